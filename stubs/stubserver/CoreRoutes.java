package stubserver;

/** The stand-in server's requests of the program's core (account, session, configuration, upgrade, privacy, ads). */
final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(ShopServer server) {
    }
}
