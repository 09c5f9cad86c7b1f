package stubserver;

/** The stand-in server's requests of the program's orders, after-sale, invoices and comments. */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(ShopServer server) {
    }
}
