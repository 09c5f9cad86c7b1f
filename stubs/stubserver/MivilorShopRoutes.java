package stubserver;

/** The stand-in server's requests of the older generation M's pay, detail, cart, category, search and scan. */
final class MivilorShopRoutes {
    private MivilorShopRoutes() {
    }

    static void register(ShopServer server) {
    }
}
