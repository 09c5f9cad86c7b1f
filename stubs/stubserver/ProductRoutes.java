package stubserver;

/** The stand-in server's requests of the program's product details, search, category and address selection. */
final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(ShopServer server) {
    }
}
