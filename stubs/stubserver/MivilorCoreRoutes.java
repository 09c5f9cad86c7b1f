package stubserver;

/** The stand-in server's requests of the older generation M's start, core, home, login and web. */
final class MivilorCoreRoutes {
    private MivilorCoreRoutes() {
    }

    static void register(ShopServer server) {
    }
}
