package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.CartRoutes.fail;
import static stubserver.CartRoutes.ok;

/**
 * The stand-in server's requests of the program's orders, after-sale, invoices and comments: the
 * orders of the seed ("orders") and those the cart made ("cartOrders", unpaid), listed by state, shown,
 * cancelled with a reason, deleted and bought again.
 */
final class OrderRoutes {
    private static final String ORDER = "/api/v1/sams/trade/order/";
    /** Order states as the app reads them: 10 unpaid, 40 finished, 60 cancelled. */
    static final int UNPAID = 10;
    static final int CANCELLED = 60;

    private OrderRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("order.json");
        server.on("POST", ORDER + "queryOrderList", r -> list(server, r.json()));
        server.on("POST", ORDER + "queryOrderDetail", r -> detail(server, r.json()));
        server.on("POST", ORDER + "cancelList", r -> reasons(server));
        server.on("POST", ORDER + "cancelOrder", r -> cancel(server, r.json()));
        server.on("POST", ORDER + "deleteOrder", r -> delete(server, r.json()));
        server.on("POST", ORDER + "getOrderItems", r -> againBuy(server, r.json()));
    }

    /** The cart's orders in the order list's form (unpaid, goods from the cart's lines). */
    private static JsonObject fromCart(JsonObject made) {
        JsonObject order = new JsonObject();
        order.add("orderNo", made.get("orderNo"));
        boolean cancelled = made.has("orderStatus");
        order.addProperty("orderStatus", cancelled ? made.get("orderStatus").getAsInt() : UNPAID);
        order.add("paymentAmount", made.get("payAmount"));
        order.add("goodsAmount", made.get("payAmount"));
        order.addProperty("canApplyCancel", !cancelled);
        order.addProperty("canApplyRights", false);
        order.add("preSellVO", new JsonObject());
        JsonArray items = new JsonArray();
        for (JsonElement e : made.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("spuId", goods.get("spuId"));
            item.add("skuId", goods.get("skuId"));
            item.add("goodsName", goods.get("goodsName"));
            item.add("goodsPictureUrl", goods.get("goodsImage"));
            item.add("buyQuantity", goods.get("quantity"));
            item.add("goodsPaymentPrice", goods.get("price"));
            item.add("originPrice", goods.get("originPrice"));
            item.addProperty("itemPaymentAmount", goods.get("price").getAsLong() * goods.get("quantity").getAsInt());
            item.add("specifications", new JsonArray());
            items.add(item);
        }
        order.add("orderItemVOs", items);
        return order;
    }

    /** Every order, newest first: the cart's, then the seed's. */
    private static JsonArray all(ShopServer server) {
        JsonArray all = new JsonArray();
        JsonArray made = server.data().getAsJsonArray("cartOrders");
        for (int i = made == null ? -1 : made.size() - 1; i >= 0; i--) {
            all.add(fromCart(made.get(i).getAsJsonObject()));
        }
        all.addAll(server.data().getAsJsonArray("orders"));
        return all;
    }

    /** The stored order (seed or cart) of that number, or null. */
    private static JsonObject stored(ShopServer server, String orderNo) {
        for (String key : new String[]{"orders", "cartOrders"}) {
            JsonArray orders = server.data().getAsJsonArray(key);
            for (int i = 0; orders != null && i < orders.size(); i++) {
                if (orders.get(i).getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                    return orders.get(i).getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static Object list(ShopServer server, JsonObject body) {
        JsonObject page = body.has("page") ? body.getAsJsonObject("page") : new JsonObject();
        int pageNum = page.has("pageNum") ? page.get("pageNum").getAsInt() : 1;
        int pageSize = page.has("pageSize") ? page.get("pageSize").getAsInt() : 10;
        String key = body.has("searchKey") ? body.get("searchKey").getAsString() : null;
        JsonArray matching = new JsonArray();
        for (JsonElement e : all(server)) {
            JsonObject order = e.getAsJsonObject();
            if (body.has("orderStatus") && order.get("orderStatus").getAsInt() != body.get("orderStatus").getAsInt()) {
                continue;
            }
            if (key != null && !order.get("orderNo").getAsString().contains(key) && !order.toString().contains(key)) {
                continue;
            }
            matching.add(order);
        }
        JsonArray orders = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * pageSize); i < Math.min(matching.size(), pageNum * pageSize); i++) {
            orders.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", matching.size());
        return ok(data);
    }

    private static JsonObject find(ShopServer server, JsonObject body) {
        String orderNo = body.has("orderNo") ? body.get("orderNo").getAsString() : "";
        for (JsonElement e : all(server)) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object detail(ShopServer server, JsonObject body) {
        JsonObject order = find(server, body);
        return order == null ? fail("ORDER_NOT_FOUND", "no such order") : ok(order);
    }

    private static Object reasons(ShopServer server) {
        JsonObject data = new JsonObject();
        data.add("reasons", server.data().getAsJsonArray("orderCancelReasons"));
        return ok(data);
    }

    /** Only an order that may still be cancelled is; its reason is kept. */
    private static Object cancel(ShopServer server, JsonObject body) {
        JsonObject order = find(server, body);
        if (order == null) {
            return fail("ORDER_NOT_FOUND", "no such order");
        }
        if (!order.has("canApplyCancel") || !order.get("canApplyCancel").getAsBoolean()) {
            return fail("ORDER_CANNOT_CANCEL", "this order can no longer be cancelled");
        }
        if (!body.has("cancelReasonId") || body.get("cancelReasonId").getAsString().isEmpty()) {
            return fail("CANCEL_REASON_MISSING", "choose a reason");
        }
        JsonObject kept = stored(server, order.get("orderNo").getAsString());
        kept.addProperty("orderStatus", CANCELLED);
        kept.addProperty("orderStatusName", "Cancelled");
        kept.addProperty("canApplyCancel", false);
        kept.add("cancelReason", body.get("cancelReason"));
        return ok(null);
    }

    /** Only a cancelled or finished order may be deleted. */
    private static Object delete(ShopServer server, JsonObject body) {
        JsonObject order = find(server, body);
        if (order == null) {
            return fail("ORDER_NOT_FOUND", "no such order");
        }
        if (order.get("orderStatus").getAsInt() == UNPAID) {
            return fail("ORDER_CANNOT_DELETE", "cancel the order first");
        }
        for (String key : new String[]{"orders", "cartOrders"}) {
            JsonArray orders = server.data().getAsJsonArray(key);
            for (int i = 0; orders != null && i < orders.size(); i++) {
                if (orders.get(i).getAsJsonObject().get("orderNo").equals(order.get("orderNo"))) {
                    orders.remove(i);
                    return ok(null);
                }
            }
        }
        return ok(null);
    }

    /** Buy again: the order's goods as cart goods, those out of stock apart. */
    private static Object againBuy(ShopServer server, JsonObject body) {
        JsonObject order = find(server, body);
        if (order == null) {
            return fail("ORDER_NOT_FOUND", "no such order");
        }
        JsonArray normal = new JsonArray();
        JsonArray exception = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("orderItemVOs")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = new JsonObject();
            goods.add("spuId", item.get("spuId"));
            goods.add("skuId", item.get("skuId"));
            goods.add("goodsName", item.get("goodsName"));
            goods.add("goodsImage", item.get("goodsPictureUrl"));
            goods.add("quantity", item.get("buyQuantity"));
            goods.add("price", item.get("goodsPaymentPrice"));
            int stock = stock(server, item.get("spuId").getAsLong());
            goods.addProperty("stockQuantity", stock);
            goods.addProperty("stockStatus", stock > 0);
            goods.addProperty("isAvailable", stock > 0);
            goods.addProperty("isPutOnSale", true);
            (stock > 0 ? normal : exception).add(goods);
        }
        JsonObject data = new JsonObject();
        data.add("normalGoodsList", normal);
        data.add("exceptionGoodsList", exception);
        return ok(data);
    }

    /** The stock the cart's products give (none for a product the shop no longer has). */
    private static int stock(ShopServer server, long spuId) {
        JsonArray products = server.data().getAsJsonArray("cartProducts");
        for (int i = 0; products != null && i < products.size(); i++) {
            JsonObject p = products.get(i).getAsJsonObject();
            if (p.get("spuId").getAsLong() == spuId) {
                return p.get("stockQuantity").getAsInt();
            }
        }
        return 0;
    }
}
