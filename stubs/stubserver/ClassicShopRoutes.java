package stubserver;

/** The stand-in server's requests of the older generation A's shop screens (web service). */
final class ClassicShopRoutes {
    private ClassicShopRoutes() {
    }

    static void register(ShopServer server) {
    }
}
