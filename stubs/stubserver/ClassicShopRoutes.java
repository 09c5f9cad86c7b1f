package stubserver;

/** The stand-in server's requests of the older generation A's shop screens (web service). */
final class ClassicShopRoutes {
    private ClassicShopRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("classic-shop.json");
        server.on("GET", "/startpage.egg", r -> server.data().get("classicStartPage"));
        server.on("GET", "/category.egg", r -> server.data().get("classicCategories"));
    }
}
