package stubserver;

/** The stand-in server's requests of the program's members, personal centre, settings and messages. */
final class MemberRoutes {
    private MemberRoutes() {
    }

    static void register(ShopServer server) {
    }
}
