package stubserver;

/** The stand-in server's requests of the program's home, decoration pages, new DC and discover. */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(ShopServer server) {
    }
}
