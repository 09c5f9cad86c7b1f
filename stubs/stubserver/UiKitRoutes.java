package stubserver;

/** The stand-in server's requests of the program's UI kit and utilities. */
final class UiKitRoutes {
    private UiKitRoutes() {
    }

    static void register(ShopServer server) {
    }
}
