package stubserver;

/** The stand-in server's requests of the older generation M's my club and chat. */
final class MivilorClubRoutes {
    private MivilorClubRoutes() {
    }

    static void register(ShopServer server) {
    }
}
