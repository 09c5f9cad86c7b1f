package stubserver;

/** The stand-in server's requests of the older generation A's start, account and more screens. */
final class ClassicAccountRoutes {
    private ClassicAccountRoutes() {
    }

    static void register(ShopServer server) {
    }
}
