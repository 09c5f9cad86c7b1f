package stubserver;

/** The stand-in server's requests of the program's cart, settlement, coupons and discounts. */
final class CartRoutes {
    private CartRoutes() {
    }

    static void register(ShopServer server) {
    }
}
