package stubserver;

import static stubserver.MivilorCoreRoutes.fail;
import static stubserver.MivilorCoreRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

/** The stand-in server's requests of the older generation M's pay, detail, cart, category, search and scan. */
final class MivilorShopRoutes {
    private static final String SESSION = "mivilor-cart-session";

    private MivilorShopRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("mivilor-shop.json");
        // the cart (CartFragment): its items in one bag, the checked ones counted in its amounts
        server.on("*", "/samservice/cart/getCart", r -> {
            String checkbox = r.params.get("checkbox");
            if (checkbox != null && checkbox.startsWith("{")) {
                for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(checkbox).getAsJsonObject().entrySet()) {
                    JsonObject line = line(server, e.getKey());
                    if (line != null) {
                        line.addProperty("checked", e.getValue().getAsBoolean());
                    }
                }
            }
            return ok(cart(server));
        });
        // adding a product (CartAddActivity, sam://addcart)
        server.on("*", "/samservice/cart/addNormal", r -> {
            long pmId = Long.parseLong(r.params.getOrDefault("pmId", "0"));
            int num = Integer.parseInt(r.params.getOrDefault("num", "1"));
            if (product(server, pmId) == null) {
                return fail("1", "no such product");
            }
            if (num <= 0) {
                return fail("1", "the count must be at least 1");
            }
            JsonObject line = line(server, "item-" + pmId);
            if (line == null) {
                line = new JsonObject();
                line.addProperty("pmId", pmId);
                line.addProperty("count", 0);
                line.addProperty("checked", true);
                shop(server).getAsJsonArray("cart").add(line);
            }
            line.addProperty("count", line.get("count").getAsInt() + num);
            return ok(base());
        });
        // changing a line's count (CartNumView)
        server.on("*", "/samservice/cart/modifyNum", r -> {
            JsonObject line = line(server, r.params.getOrDefault("cartItemVoId", ""));
            int num = Integer.parseInt(r.params.getOrDefault("num", "0"));
            if (line == null) {
                return fail("1", "the item is no longer in the cart");
            }
            if (num <= 0) {
                return fail("1", "the count must be at least 1");
            }
            line.addProperty("count", num);
            return ok(base());
        });
        // removing lines (slide delete, edit mode)
        server.on("*", "/samservice/cart/deleteItem", r -> {
            JsonArray ids = JsonParser.parseString(r.params.getOrDefault("deleteIds", "[]")).getAsJsonArray();
            JsonArray kept = new JsonArray();
            for (JsonElement e : shop(server).getAsJsonArray("cart")) {
                if (!ids.contains(new com.google.gson.JsonPrimitive("item-" + e.getAsJsonObject().get("pmId").getAsLong()))) {
                    kept.add(e);
                }
            }
            shop(server).add("cart", kept);
            return ok(new JsonObject());
        });
        // the number of items in the cart (the bottom bar, detail)
        server.on("*", "/samservice/cart/countCart", r -> {
            int num = 0;
            for (JsonElement e : shop(server).getAsJsonArray("cart")) {
                num += e.getAsJsonObject().get("count").getAsInt();
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("num", num);
            JsonObject data = new JsonObject();
            data.add("resultData", counts);
            return ok(data);
        });
        // products to suggest beside the cart: those not in it
        server.on("*", "/samservice/brain/cartGuessUlike", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement p : shop(server).getAsJsonArray("products")) {
                if (line(server, "item-" + p.getAsJsonObject().get("pmId").getAsLong()) == null) {
                    result.add(p);
                }
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return ok(data);
        });
        // product detail (ProductDetailActivity, sam://productdetail): the seeded product of the pmId
        server.on("*", "/samservice/detail/getProductDetail", r -> {
            JsonObject p = product(server, Long.parseLong(r.params.getOrDefault("pmId", "0")));
            if (p == null) {
                return fail("1", "no such product");
            }
            JsonObject detail = p.deepCopy();
            detail.addProperty("canBuy", true);
            detail.addProperty("stockStatusStr", "in stock");
            return ok(detail);
        });
        // a product's comments (CommentListFragment), by flag: total, good (score 4-5), medium (3), poor (below 3)
        server.on("*", "/samservice/mobile-pe/detailPeList", r -> {
            long productId = Long.parseLong(r.params.getOrDefault("productId", "0"));
            String flag = r.params.getOrDefault("commentFlag", "total");
            JsonArray list = new JsonArray();
            int good = 0, medium = 0, poor = 0;
            for (JsonElement e : shop(server).getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("productId").getAsLong() != productId) {
                    continue;
                }
                int score = c.get("rate").getAsInt();
                String kind = score >= 4 ? "good" : score == 3 ? "medium" : "poor";
                good += "good".equals(kind) ? 1 : 0;
                medium += "medium".equals(kind) ? 1 : 0;
                poor += "poor".equals(kind) ? 1 : 0;
                if (!flag.equals("good") && !flag.equals("medium") && !flag.equals("poor") || flag.equals(kind)) {
                    list.add(c);
                }
            }
            JsonObject page = new JsonObject();
            page.add("details", list);
            page.addProperty("totalCount", good + medium + poor);
            page.addProperty("goodComment", good);
            page.addProperty("mediumComment", medium);
            page.addProperty("poorComment", poor);
            return ok(page);
        });
        server.on("*", "/samservice/mobile-pe/detailLabelList", r -> ok(new JsonArray()));
        // online payment: there is no gateway here, so every order stays unpaid
        server.on("*", "/samservice/mysammobile/pay/getSamPaymentUrlInfo", r -> fail("1", "online payment is not available: the order stays unpaid"));
    }

    static JsonObject shop(ShopServer server) {
        return server.data().getAsJsonObject("mivilorShop");
    }

    static JsonObject product(ShopServer server, long pmId) {
        for (JsonElement p : shop(server).getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("pmId").getAsLong() == pmId) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The cart line of an item identifier ("item-" and the product's pmId). */
    static JsonObject line(ShopServer server, String identifier) {
        for (JsonElement e : shop(server).getAsJsonArray("cart")) {
            if (identifier.equals("item-" + e.getAsJsonObject().get("pmId").getAsLong())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject base() {
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", SESSION);
        data.add("resultData", new JsonObject());
        return data;
    }

    private static JsonObject price(BigDecimal yuan) {
        JsonObject o = new JsonObject();
        o.addProperty("yuan", yuan);
        return o;
    }

    /** The cart as SamCart: no bags when it is empty, else one bag of one group. */
    static JsonObject cart(ShopServer server) {
        JsonArray items = new JsonArray();
        BigDecimal amount = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : shop(server).getAsJsonArray("cart")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = product(server, line.get("pmId").getAsLong());
            int n = line.get("count").getAsInt();
            BigDecimal each = p.get("currentPrice").getAsBigDecimal();
            JsonObject item = new JsonObject();
            item.addProperty("identifier", "item-" + p.get("pmId").getAsLong());
            item.addProperty("checked", line.get("checked").getAsBoolean());
            item.addProperty("pmId", p.get("pmId").getAsLong());
            item.addProperty("productId", p.get("productId").getAsLong());
            item.addProperty("productName", p.get("cnName").getAsString());
            item.addProperty("picUrl", p.get("picUrl").getAsString());
            item.addProperty("count", n);
            item.add("price", price(each));
            item.add("originalPrice", price(p.get("marketPrice").getAsBigDecimal()));
            item.add("amount", price(each.multiply(new BigDecimal(n))));
            items.add(item);
            if (line.get("checked").getAsBoolean()) {
                amount = amount.add(each.multiply(new BigDecimal(n)));
                count += n;
            }
        }
        JsonArray bags = new JsonArray();
        if (items.size() > 0) {
            JsonObject group = new JsonObject();
            group.add("items", items);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject bag = new JsonObject();
            bag.addProperty("bagType", 1);
            bag.add("groups", groups);
            bag.add("productAmount", price(amount));
            bag.add("payableAmount", price(amount));
            bag.addProperty("totalCount", count);
            bags.add(bag);
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("sessionId", SESSION);
        cart.add("bags", bags);
        return cart;
    }
}
