/*
 * Serves the shop handlers over one shared JSON state, the "mivilorShop" object that register
 * seeds from mivilor-shop.json; the handlers read it and change it in place. Cart lines hold a
 * pmId, a count and a checked flag, and are addressed by "item-" plus the pmId; cart() groups them
 * into bags by bagType and works out each bag's amount, fee and free-delivery gap from its checked
 * lines. The checkout handlers change the "checkout" state and answer with checkout(), which
 * recomputes the bought lines, amounts, postage and vouchers on each call. createOrder must run
 * before submitOrder, because it sets the token that submitOrder compares with rdcheck and then
 * removes. submitOrder appends the order to MivilorClubRoutes' order list and takes the lines it
 * bought out of the cart. Search keeps the products that match the category, keyword, brand,
 * attribute value and price range, sorts them and cuts out one page.
 */
package stubserver;

import static stubserver.MivilorCoreRoutes.fail;
import static stubserver.MivilorCoreRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The stand-in server's requests of the older generation M's pay, detail, cart, category, search and scan. */
final class MivilorShopRoutes {
    private static final String SESSION = "mivilor-cart-session";
    /** The version that the app's network setup adds to every checkout path. */
    private static final String VERSION = "/v_2.1.0";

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
            JsonObject product = product(server, pmId);
            if (product == null) {
                return fail("1", "no such product");
            }
            if (product.get("stock").getAsInt() <= 0) {
                return fail("1", "out of stock");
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
        // putting another product of the series in a line's place (ProductChooseSerailActivity sends pmInfoId,
        // CartAddActivity's addType -1 pmId)
        server.on("*", "/samservice/cart/replaceSerialProduct", r -> {
            JsonObject line = line(server, r.params.getOrDefault("cartItemVoId", ""));
            long pmId = Long.parseLong(r.params.getOrDefault("pmInfoId", r.params.getOrDefault("pmId", "0")));
            if (line == null || product(server, pmId) == null) {
                return fail("1", line == null ? "the item is no longer in the cart" : "no such product");
            }
            line.addProperty("pmId", pmId);
            line.addProperty("count", Integer.parseInt(r.params.getOrDefault("num", "1")));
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
        // the bag's delivery fee and how much more buys free delivery (CartCouDanActivity, sam://coudan)
        server.on("*", "/samservice/cart/getDeliveryFeeByBag", r -> {
            JsonObject bag = MivilorClubRoutes.find(cart(server).getAsJsonArray("bags"), "bagType", r.params.get("bagType"));
            if (bag == null) {
                return fail("1", "no such bag in the cart");
            }
            JsonObject fee = new JsonObject();
            fee.add("deliveryFee", bag.getAsJsonObject("deliveryFee").get("yuan"));
            fee.add("deliveryFeeFreeCondition", bag.get("deliveryFreeCondition"));
            fee.add("deliveryFeeBuyMore", bag.get("deliveryFreeBuyMore"));
            fee.add("productAmount", bag.getAsJsonObject("productAmount").get("yuan"));
            fee.addProperty("reduceAmount", BigDecimal.ZERO);
            fee.add("payableAmount", bag.getAsJsonObject("payableAmount").get("yuan"));
            JsonObject data = new JsonObject();
            data.add("resultData", fee);
            return ok(data);
        });
        // products to make up the free-delivery gap: those in stock of the bag that the sent product ids (cartids)
        // fill and not among them, the nearest to the gap first
        server.on("*", "/samservice/brain/matchorder", r -> {
            List<String> inCart = java.util.Arrays.asList(r.params.getOrDefault("cartids", "").split(","));
            BigDecimal gap = new BigDecimal(r.params.getOrDefault("price", "0"));
            JsonObject filled = MivilorClubRoutes.find(shop(server).getAsJsonArray("products"), "productId", inCart.get(0));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement p : shop(server).getAsJsonArray("products")) {
                if (!inCart.contains(p.getAsJsonObject().get("productId").getAsString()) && filled != null
                        && java.util.Objects.equals(p.getAsJsonObject().get("bagType"), filled.get("bagType")) && p.getAsJsonObject().get("stock").getAsInt() > 0) {
                    found.add(p.getAsJsonObject());
                }
            }
            found.sort(Comparator.comparing(p -> p.get("currentPrice").getAsBigDecimal().subtract(gap).abs()));
            JsonArray result = new JsonArray();
            for (int i = 0; i < found.size() && i < Integer.parseInt(r.params.getOrDefault("returnnum", "8")); i++) {
                result.add(found.get(i));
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
            boolean inStock = p.get("stock").getAsInt() > 0;
            detail.addProperty("canBuy", inStock);
            detail.addProperty("stockStatusStr", inStock ? "in stock" : "out of stock");
            // "c": none in stock, so the page offers an arrival notice
            detail.addProperty("stockstatus", inStock ? "a" : "c");
            JsonArray pictures = new JsonArray();
            pictures.add(server.baseUrl() + "images/P200/" + p.get("pmId").getAsString() + ".png");
            detail.add("defaultPictureURL", pictures);
            // the comments row: how many seeded comments the product has, the share of good ones (4 or 5) and
            // the best one
            JsonObject best = null;
            int count = 0, good = 0;
            for (JsonElement e : shop(server).getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("productId").equals(p.get("productId"))) {
                    count++;
                    good += c.get("rate").getAsInt() >= 4 ? 1 : 0;
                    best = best == null || c.get("rate").getAsInt() > best.get("rate").getAsInt() ? c : best;
                }
            }
            if (best != null) {
                JsonObject experience = new JsonObject();
                experience.addProperty("experienceCount", count);
                experience.addProperty("goodRate", Math.round(100.0 * good / count));
                experience.add("content", best.get("content"));
                experience.add("score", best.get("rate"));
                detail.add("productDetailExperienceVo", experience);
            }
            return ok(detail);
        });
        // the product page's promotions, its description (tab 1) and specs (tab 2) as seeded, and the other
        // products that its buyers bought (ProductDetailActivity)
        server.on("*", "/samservice/detail/getPMPromotion", r -> {
            JsonObject p = product(server, Long.parseLong(r.params.getOrDefault("pmId", "0")));
            return ok(p == null || !p.has("promotions") ? new JsonArray() : p.get("promotions"));
        });
        server.on("*", "/samservice/detail/getProductDesc", r -> {
            JsonObject p = product(server, Long.parseLong(r.params.getOrDefault("pmId", "0")));
            if (p == null) {
                return fail("1", "no such product");
            }
            JsonObject desc = new JsonObject();
            desc.addProperty("tabType", 1);
            desc.add("tabDetail", p.get("desc"));
            JsonObject specs = new JsonObject();
            specs.addProperty("tabType", 2);
            specs.add("productParamsVoList", p.has("specs") ? p.get("specs") : new JsonArray());
            JsonArray tabs = new JsonArray();
            tabs.add(desc);
            tabs.add(specs);
            return ok(tabs);
        });
        server.on("*", "/samservice/brain/buyandbuy", r -> {
            JsonArray others = new JsonArray();
            for (JsonElement e : shop(server).getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.get("productId").getAsString().equals(r.params.get("productid"))) {
                    JsonObject other = new JsonObject();
                    other.add("pmId", p.get("pmId"));
                    other.add("productid", p.get("productId"));
                    other.add("merchantid", p.get("merchantId"));
                    other.add("cnName", p.get("cnName"));
                    other.add("currentPrice", p.get("currentPrice"));
                    other.add("picUrl", p.get("picUrl"));
                    others.add(other);
                }
            }
            return ok(others);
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
        // checkout (CheckoutFragment, sam://checkout): the cart's checked lines (with fastBuyFlag 1: the membership
        // just registered, at its fee), the receiver, delivery, payment and invoice chosen so far; each save answers
        // with the checkout as it now stands
        server.on("*", "/samservice/checkout/createOrder" + VERSION, r -> {
            JsonObject co = checkoutState(server);
            co.addProperty("token", "rd-" + System.nanoTime());
            co.addProperty("fastBuy", "1".equals(r.params.get("fastBuyFlag")));
            co.addProperty("checkboxStr", r.params.getOrDefault("checkboxStr", ""));
            co.addProperty("sessionId", r.params.getOrDefault("sessionId", ""));
            return ok(checkout(server, checkedLines(server).size() == 0 ? error("003000300001", "nothing in the cart is checked") : null));
        });
        server.on("*", "/samservice/checkout/showOrder" + VERSION, r -> {
            checkoutState(server).addProperty("fastBuy", "1".equals(r.params.get("fastBuyFlag")));
            return ok(checkout(server, null));
        });
        server.on("*", "/samservice/checkout/saveReceiver" + VERSION, r -> {
            JsonObject co = checkoutState(server);
            if (r.params.getOrDefault("receiverName", "").isEmpty() || r.params.getOrDefault("address1", "").isEmpty()) {
                return ok(checkout(server, error("003000300002", "the receiver needs a name and an address")));
            }
            int pickUp = Integer.parseInt(r.params.getOrDefault("selfPickUp", "0"));
            JsonObject rec = null; // a pick-up (the store's id, not a receiver's) takes the member's pick-up receiver, an address its own
            for (JsonElement e : co.getAsJsonArray("receivers")) {
                JsonObject o = e.getAsJsonObject();
                rec = o.get("selfPickUp").getAsInt() == pickUp && (pickUp == 1 || o.get("id").getAsString().equals(r.params.get("id"))) ? o : rec;
            }
            boolean fresh = rec == null;
            if (fresh) {
                rec = new JsonObject();
                rec.addProperty("id", co.get("nextReceiverId").getAsLong());
                co.addProperty("nextReceiverId", co.get("nextReceiverId").getAsLong() + 1);
            }
            rec.addProperty("name", r.params.get("receiverName"));
            rec.addProperty("address", r.params.get("address1"));
            rec.addProperty("mobileNum", r.params.getOrDefault("mobile", ""));
            rec.addProperty("phoneNum", r.params.getOrDefault("phone", ""));
            for (String[] k : new String[][] {{"provinceID", "provinceId"}, {"cityID", "cityId"}, {"countyID", "countyId"}}) {
                rec.addProperty(k[1], Long.parseLong(r.params.getOrDefault(k[0], "0")));
            }
            rec.addProperty("selfPickUp", pickUp);
            rec.addProperty("defaultAddr", "1".equals(r.params.get("defaultReceiver")) ? "1" : "");
            if (fresh) { // listed only once whole, so a reader of the state never meets a half-made receiver
                co.getAsJsonArray("receivers").add(rec);
            }
            co.addProperty("receiverId", rec.get("id").getAsLong());
            if (co.get("deliveryMethodId").getAsInt() != 50001 + pickUp) { // a store is picked up (50002), an address delivered to (50001), at a time chosen anew
                co.addProperty("deliveryMethodId", 50001 + pickUp);
                co.addProperty("deliveryDate", "");
                co.addProperty("deliveryTime", "");
            }
            return ok(checkout(server, null));
        });
        server.on("*", "/samservice/checkout/delReceiver" + VERSION, r -> {
            JsonObject co = checkoutState(server);
            JsonObject rec = receiver(server, r.params.get("receiverId"));
            if (rec == null) {
                return ok(checkout(server, error("003000300003", "no such receiver")));
            }
            co.getAsJsonArray("receivers").remove(rec);
            if (co.has("receiverId") && co.get("receiverId").getAsLong() == rec.get("id").getAsLong()) {
                co.remove("receiverId");
            }
            return ok(checkout(server, null));
        });
        server.on("*", "/samservice/checkout/saveDelivery" + VERSION, r -> {
            JsonObject co = checkoutState(server);
            co.addProperty("deliveryMethodId", Integer.parseInt(r.params.getOrDefault("deliveryMethodId", "50001")));
            co.addProperty("deliveryDate", r.params.getOrDefault("deliveryDate", ""));
            co.addProperty("deliveryTime", r.params.getOrDefault("deliveryTime", ""));
            if (r.params.containsKey("selfFetchId")) {
                co.addProperty("selfFetchId", Long.parseLong(r.params.get("selfFetchId")));
            }
            return ok(checkout(server, null));
        });
        server.on("*", "/samservice/checkout/saveSelfFetchAddr" + VERSION, r -> {
            checkoutState(server).addProperty("selfFetchId", Long.parseLong(r.params.getOrDefault("selfFechId", "0")));
            return ok(checkout(server, null));
        });
        server.on("*", "/samservice/checkout/savePayment" + VERSION, r -> {
            JsonObject co = checkoutState(server);
            co.addProperty("paymentId", Integer.parseInt(r.params.getOrDefault("methodId", "1")));
            co.addProperty("gatewayId", Integer.parseInt(r.params.getOrDefault("gatewayId", "0")));
            return ok(checkout(server, null));
        });
        server.on("*", "/samservice/checkout/saveInvoice" + VERSION, r -> {
            JsonObject invoice = checkoutState(server).getAsJsonObject("invoice");
            invoice.addProperty("need", "1".equals(r.params.get("needInvoice")));
            invoice.addProperty("title", r.params.getOrDefault("invoiceTitle", ""));
            return ok(checkout(server, null));
        });
        // vouchers (CheckoutVoucherActivity): one is used when the checked lines reach its threshold, and put back
        server.on("*", "/samservice/checkout/addCoupon" + VERSION, r -> {
            JsonObject coupon = coupon(server, r.params.get("couponnumber"));
            if (coupon == null || amount(server, checkedLines(server)).compareTo(coupon.get("threshold").getAsBigDecimal()) < 0) {
                return ok(checkout(server, error("003000300006", "the order doesn't reach the voucher's threshold")));
            }
            coupon.addProperty("used", true);
            return ok(checkout(server, null));
        });
        server.on("*", "/samservice/checkout/removeCoupon" + VERSION, r -> {
            JsonObject coupon = coupon(server, r.params.get("couponnumber"));
            if (coupon == null) {
                return ok(checkout(server, error("003000300007", "no such voucher")));
            }
            coupon.addProperty("used", false);
            return ok(checkout(server, null));
        });
        server.on("*", "/samservice/checkout/siteCanCovered" + VERSION, r -> {
            JsonObject covered = new JsonObject();
            covered.addProperty("covered", shop(server).getAsJsonArray("coveredProvinces")
                    .contains(new com.google.gson.JsonPrimitive(Long.parseLong(r.params.getOrDefault("toProvinceId", "0")))));
            return ok(covered);
        });
        // submitting makes an unpaid order of the checked lines and takes them out of the cart; the page's
        // one-time token (rdcheck) keeps a page from submitting twice. The order joins my club's order list
        // (MivilorClubRoutes), in the shape that the list and the order's detail read
        server.on("*", "/samservice/checkout/submitOrder" + VERSION, r -> {
            JsonObject co = checkoutState(server);
            if (!co.has("token") || !co.get("token").getAsString().equals(r.params.get("rdcheck"))) {
                return ok(checkout(server, error("003000300004", "this order was submitted already")));
            }
            JsonArray lines = checkedLines(server);
            if (lines.size() == 0 || receiver(server, co.has("receiverId") ? co.get("receiverId").getAsString() : null) == null) {
                return ok(checkout(server, error("003000300005", "the order needs items and a receiver")));
            }
            JsonArray orders = MivilorClubRoutes.club(server).getAsJsonArray("orders");
            long soId = 500;
            for (JsonElement e : orders) {
                soId = Math.max(soId, e.getAsJsonObject().get("soId").getAsLong());
            }
            JsonObject order = new JsonObject();
            order.addProperty("soId", soId + 1);
            order.addProperty("orderId", soId + 1);
            order.addProperty("orderCode", String.valueOf(880000 + soId + 1 - 500));
            // the used vouchers are taken off the order's amount and spent
            BigDecimal byCoupon = BigDecimal.ZERO;
            JsonArray unused = new JsonArray();
            for (JsonElement e : co.getAsJsonArray("coupons")) {
                boolean used = e.getAsJsonObject().get("used").getAsBoolean();
                byCoupon = byCoupon.add(used ? e.getAsJsonObject().get("amount").getAsBigDecimal() : BigDecimal.ZERO);
                if (!used) {
                    unused.add(e);
                }
            }
            co.add("coupons", unused);
            BigDecimal postage = postage(server, lines);
            BigDecimal total = amount(server, lines).add(postage).subtract(byCoupon).max(BigDecimal.ZERO);
            JsonObject rec = receiver(server, co.get("receiverId").getAsString());
            JsonArray items = new JsonArray();
            for (JsonElement e : lines) {
                JsonObject p = goods(server, e.getAsJsonObject().get("pmId").getAsLong());
                JsonObject item = new JsonObject();
                item.addProperty("soItemId", (soId + 1) * 10 + items.size() + 1);
                item.add("productId", p.get("productId"));
                item.add("productMerchantId", p.get("pmId"));
                item.add("productCname", p.get("cnName"));
                item.add("orderItemNum", e.getAsJsonObject().get("count"));
                item.add("orderItemPrice", p.get("currentPrice"));
                items.add(item);
            }
            order.addProperty("merchantId", 1);
            order.addProperty("orderStatus", 3);
            order.addProperty("orderStatusForString", "待付款");
            order.addProperty("orderAmount", total);
            order.addProperty("payableAmount", total);
            order.addProperty("calOrderAmount", total);
            order.addProperty("productAmount", amount(server, lines));
            order.addProperty("orderPaidByCoupon", byCoupon);
            order.addProperty("orderDeliveryFee", postage);
            order.addProperty("payServiceType", co.get("paymentId").getAsInt());
            order.addProperty("deliveryMethodType", co.get("deliveryMethodId").getAsInt());
            order.add("goodReceiverName", rec.get("name"));
            order.add("receiverMobile", rec.get("mobileNum"));
            order.add("gooodReceiverAddress", rec.get("address"));
            order.addProperty("orderCreateTime", System.currentTimeMillis());
            order.add("samOrderItemOutputVoList", items);
            order.addProperty("isCanCancel", 1);
            order.addProperty("paid", false);
            orders.add(order);
            JsonArray kept = new JsonArray();
            for (JsonElement e : shop(server).getAsJsonArray("cart")) {
                if (!lines.contains(e)) {
                    kept.add(e);
                }
            }
            shop(server).add("cart", kept);
            co.remove("token");
            JsonObject data = new JsonObject();
            data.add("orderId", order.get("orderId"));
            data.add("orderCode", order.get("orderCode"));
            return ok(data);
        });
        // categories (CategoryActivity, sam://category): the top ones, a top one's sub-categories
        server.on("*", "/samservice/mobile/getTopCategories", r -> ok(shop(server).getAsJsonArray("categories")));
        server.on("*", "/samservice/mobile/getSubCategories", r -> {
            for (JsonElement c : shop(server).getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(r.params.get("parentId"))) {
                    return ok(c.getAsJsonObject().get("childrens"));
                }
            }
            return ok(new JsonArray());
        });
        // the products of a category (or under it) and of a keyword, one page at a time
        server.on("*", "/samservice/search/searchForCloud", r -> {
            String category = r.params.get("categoryid");
            String keyword = r.params.getOrDefault("keyword", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : shop(server).getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if ((category == null || category.equals(p.get("categoryId").getAsString())
                        || category.equals(topCategoryOf(server, p.get("categoryId").getAsLong())))
                        && p.get("cnName").getAsString().toLowerCase().contains(keyword) && chosen(p, r.params)) {
                    JsonObject item = new JsonObject();
                    item.add("pmId", p.get("pmId"));
                    item.add("productId", p.get("productId"));
                    item.add("cnName", p.get("cnName"));
                    item.add("price", p.get("currentPrice"));
                    item.add("maketPrice", p.get("marketPrice"));
                    item.add("stockNum", p.get("stock"));
                    item.addProperty("canBuy", p.get("stock").getAsInt() > 0);
                    item.add("sales", p.get("sales"));
                    item.add("onShelfTime", p.get("onShelfTime"));
                    found.add(item);
                }
            }
            // sort type 3 orders by price from low to high, 4 from high to low, 2 by sales and 6 by the time on
            // the shelf, the most first; the others keep the seed's order
            String sort = r.params.get("sorttype");
            String by = "2".equals(sort) ? "sales" : "6".equals(sort) ? "onShelfTime" : "price";
            if ("3".equals(sort) || "4".equals(sort) || "2".equals(sort) || "6".equals(sort)) {
                List<JsonElement> sorted = new ArrayList<>();
                found.forEach(sorted::add);
                sorted.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get(by).getAsBigDecimal()));
                if (!"3".equals(sort)) {
                    Collections.reverse(sorted);
                }
                found = new JsonArray();
                sorted.forEach(found::add);
            }
            int size = Integer.parseInt(r.params.getOrDefault("pagesize", "10"));
            int from = (Integer.parseInt(r.params.getOrDefault("currentpage", "1")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                page.add(found.get(i));
            }
            JsonObject pageObject = new JsonObject();
            pageObject.add("objList", page);
            pageObject.addProperty("totalSize", found.size());
            JsonObject result = new JsonObject();
            result.add("page", pageObject);
            return ok(result);
        });
        // the filter panel: the brands and attribute values of the products of the category and keyword, each
        // with how many of them it holds
        server.on("*", "/samservice/search/searchAttrsForCloud", r -> {
            String category = r.params.get("categoryid");
            String keyword = r.params.getOrDefault("keyword", "").toLowerCase();
            java.util.Map<Long, Integer> counts = new java.util.HashMap<>();
            for (JsonElement e : shop(server).getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if ((category == null || category.equals(p.get("categoryId").getAsString())
                        || category.equals(topCategoryOf(server, p.get("categoryId").getAsLong())))
                        && p.get("cnName").getAsString().toLowerCase().contains(keyword)) {
                    counts.merge(-p.get("brandId").getAsLong(), 1, Integer::sum);
                    for (JsonElement v : p.getAsJsonArray("attrValueIds")) {
                        counts.merge(v.getAsLong(), 1, Integer::sum);
                    }
                }
            }
            JsonObject brand = new JsonObject();
            brand.addProperty("brandName", "Brand");
            brand.add("brandChilds", facets(shop(server).getAsJsonArray("brands"), counts, -1));
            JsonArray attributes = new JsonArray();
            for (JsonElement e : shop(server).getAsJsonArray("attributes")) {
                JsonObject attribute = new JsonObject();
                attribute.add("attrId", e.getAsJsonObject().get("attrId"));
                attribute.add("attrName", e.getAsJsonObject().get("attrName"));
                attribute.add("attrChilds", facets(e.getAsJsonObject().getAsJsonArray("values"), counts, 1));
                attributes.add(attribute);
            }
            JsonObject result = new JsonObject();
            result.add("searchBrandVO", brand);
            result.add("searchAttributes", attributes);
            return ok(result);
        });
        // the search screen's suggestions: the names of the products holding what is typed
        server.on("*", "/samservice/search/getSmartBoxKeywordsForCloud", r -> {
            String keyword = r.params.getOrDefault("keyword", "").toLowerCase();
            int max = Integer.parseInt(r.params.getOrDefault("keynum", "20"));
            JsonArray names = new JsonArray();
            for (JsonElement e : shop(server).getAsJsonArray("products")) {
                String name = e.getAsJsonObject().get("cnName").getAsString();
                if (names.size() < max && name.toLowerCase().contains(keyword)) {
                    names.add(name);
                }
            }
            return ok(names);
        });
        server.on("*", "/samservice/mobile/getBusinessTag", r -> ok(new JsonObject()));
        // the online payment's gateways, the checkout's chosen one the default (paying still answers unpaid)
        server.on("*", "/samservice/mysammobile/pay/getSamOnlineGatewayAndDefault", r -> {
            JsonArray gateways = shop(server).getAsJsonArray("payments").get(0).getAsJsonObject().getAsJsonArray("paymentPlatform").deepCopy();
            for (JsonElement g : gateways) {
                g.getAsJsonObject().addProperty("defaultGateway", g.getAsJsonObject().get("id").getAsInt() == checkoutState(server).get("gatewayId").getAsInt());
            }
            JsonObject list = new JsonObject();
            list.add("gatewayList", gateways);
            JsonObject answer = new JsonObject();
            answer.add("result", list);
            return ok(answer);
        });
        // the gateway the member picks (ChoosePaymentActivity, CheckoutPayMethodActivity) is kept as the default
        server.on("*", "/samservice/mysammobile/pay/saveSamMyDefaultGateway", r -> {
            checkoutState(server).addProperty("gatewayId", MivilorClubRoutes.body(r).get("gatewayId").getAsInt());
            return ok(MivilorClubRoutes.result("result", new com.google.gson.JsonPrimitive(true), 1));
        });
        // online payment: there is no gateway here, so every order stays unpaid
        server.on("*", "/samservice/mysammobile/pay/getSamPaymentUrlInfo", r -> fail("1", "online payment is not available: the order stays unpaid"));
    }

    /** Whether a product is of one of the chosen brands (brandids), holds one of the chosen attribute values (attributes) and is priced within pricerange ("lo,hi"). */
    private static boolean chosen(JsonObject p, java.util.Map<String, String> params) {
        String brands = params.getOrDefault("brandids", "");
        String values = params.getOrDefault("attributes", "");
        boolean valueChosen = values.isEmpty();
        for (JsonElement v : p.getAsJsonArray("attrValueIds")) {
            valueChosen |= java.util.Arrays.asList(values.split(",")).contains(v.getAsString());
        }
        // pricerange "low,high" (yuan) keeps the products whose price lies between the two
        String[] range = params.getOrDefault("pricerange", "").split(",");
        BigDecimal price = p.get("currentPrice").getAsBigDecimal();
        boolean priced = range.length < 2 || price.compareTo(new BigDecimal(range[0])) >= 0 && price.compareTo(new BigDecimal(range[1])) <= 0;
        return (brands.isEmpty() || java.util.Arrays.asList(brands.split(",")).contains(p.get("brandId").getAsString())) && valueChosen && priced;
    }

    /** The values that the found products hold (counted under sign times their id), as FacetValues with their counts. */
    private static JsonArray facets(JsonArray values, java.util.Map<Long, Integer> counts, int sign) {
        JsonArray facets = new JsonArray();
        for (JsonElement e : values) {
            Integer num = counts.get(sign * e.getAsJsonObject().get("id").getAsLong());
            if (num != null) {
                JsonObject facet = e.getAsJsonObject().deepCopy();
                facet.addProperty("num", num);
                facets.add(facet);
            }
        }
        return facets;
    }

    /** The id of the top category that holds a sub-category (null when it is a top one or unknown). */
    private static String topCategoryOf(ShopServer server, long categoryId) {
        for (JsonElement c : shop(server).getAsJsonArray("categories")) {
            for (JsonElement child : c.getAsJsonObject().getAsJsonArray("childrens")) {
                if (child.getAsJsonObject().get("id").getAsLong() == categoryId) {
                    return c.getAsJsonObject().get("id").getAsString();
                }
            }
        }
        return null;
    }

    static JsonObject checkoutState(ShopServer server) {
        return shop(server).getAsJsonObject("checkout");
    }

    private static JsonObject error(String code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        return e;
    }

    private static JsonObject coupon(ShopServer server, String number) {
        for (JsonElement e : checkoutState(server).getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("couponNumber").getAsString().equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject receiver(ShopServer server, String id) {
        for (JsonElement e : checkoutState(server).getAsJsonArray("receivers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The lines the checkout buys: the cart's checked ones (of those that the cart's checkboxStr, "item-101=1,...", marks 1, when
     * it was given one), or in a fast buy the membership just registered.
     */
    private static JsonArray checkedLines(ShopServer server) {
        JsonArray lines = new JsonArray();
        JsonObject co = checkoutState(server);
        if (co.has("fastBuy") && co.get("fastBuy").getAsBoolean()) {
            if (MivilorClubRoutes.club(server).getAsJsonArray("registrations").size() > 0) {
                JsonObject line = new JsonObject();
                line.add("pmId", shop(server).getAsJsonObject("membership").get("pmId"));
                line.addProperty("count", 1);
                line.addProperty("checked", true);
                lines.add(line);
            }
            return lines;
        }
        String chosen = "," + (co.has("checkboxStr") ? co.get("checkboxStr").getAsString() : "") + ",";
        for (JsonElement e : shop(server).getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("checked").getAsBoolean()
                    && (!chosen.contains("=") || chosen.contains(",item-" + e.getAsJsonObject().get("pmId").getAsLong() + "=1,"))) {
                lines.add(e);
            }
        }
        return lines;
    }

    private static BigDecimal amount(ShopServer server, JsonArray lines) {
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            amount = amount.add(goods(server, line.get("pmId").getAsLong()).get("currentPrice").getAsBigDecimal()
                    .multiply(new BigDecimal(line.get("count").getAsInt())));
        }
        return amount;
    }

    /** The delivery fee of the bags that the lines fill, as the cart counts it; a fast buy's membership and a store pick-up (delivery method 50002) are not delivered. */
    private static BigDecimal postage(ShopServer server, JsonArray lines) {
        BigDecimal fee = BigDecimal.ZERO;
        JsonObject co = checkoutState(server);
        if ((!co.has("fastBuy") || !co.get("fastBuy").getAsBoolean()) && co.get("deliveryMethodId").getAsInt() != 50002) {
            for (JsonElement bag : cart(server, lines).getAsJsonArray("bags")) {
                fee = fee.add(bag.getAsJsonObject().getAsJsonObject("deliveryFee").get("yuan").getAsBigDecimal());
            }
        }
        return fee;
    }

    /** Delivery's next two days (timestamps), each with the store's time slots; the saved date and time checked. */
    private static JsonArray deliveryDates(JsonObject co, boolean selected) {
        JsonArray dates = new JsonArray();
        long day = 24L * 3600 * 1000;
        long today = System.currentTimeMillis() / day * day;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (int i = 1; i <= 2; i++) {
            JsonObject date = new JsonObject();
            String text = format.format(new java.util.Date(today + i * day));
            boolean dateChecked = selected && text.equals(co.get("deliveryDate").getAsString().trim());
            date.addProperty("date", today + i * day);
            date.addProperty("checked", dateChecked);
            JsonArray times = new JsonArray();
            for (String slot : new String[] {"09:00-12:00", "14:00-18:00"}) {
                JsonObject time = new JsonObject();
                time.addProperty("startTime", slot.substring(0, 5));
                time.addProperty("endTime", slot.substring(6));
                time.addProperty("checked", dateChecked && slot.equals(co.get("deliveryTime").getAsString()));
                times.add(time);
            }
            date.add("deliveryTimes", times);
            dates.add(date);
        }
        return dates;
    }

    /** The checkout as ShoppingCheckoutDTO: products, receivers, delivery, payments and invoice. */
    static JsonObject checkout(ShopServer server, JsonObject error) {
        JsonObject co = checkoutState(server);
        JsonArray lines = checkedLines(server);
        JsonObject products = new JsonObject();
        int totalNum = 0;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = goods(server, line.get("pmId").getAsLong());
            JsonObject sp = new JsonObject();
            sp.add("productId", p.get("productId"));
            sp.add("pmId", p.get("pmId"));
            sp.addProperty("merchantId", 1);
            sp.add("name", p.get("cnName"));
            sp.add("imgURL4040", p.get("picUrl"));
            sp.add("price", p.get("currentPrice"));
            sp.add("quantity", line.get("count"));
            sp.addProperty("return7day", true);
            sp.addProperty("supportReturnDays", 7);
            products.add(p.get("pmId").getAsString(), sp);
            totalNum += line.get("count").getAsInt();
        }
        JsonObject chosen = receiver(server, co.has("receiverId") ? co.get("receiverId").getAsString() : null);
        JsonObject receivers = new JsonObject();
        receivers.add("receiverDTO", chosen);
        receivers.add("receiverDTOs", co.getAsJsonArray("receivers").deepCopy());

        int method = co.get("deliveryMethodId").getAsInt();
        JsonArray supported = new JsonArray();
        for (int id : new int[] {50001, 50002}) {
            JsonObject d = new JsonObject();
            d.addProperty("id", id);
            d.addProperty("deliveryId", id - 50000);
            d.addProperty("deliveryServiceType", 2);
            d.add("deliveryDates", deliveryDates(co, id == method));
            supported.add(d);
        }
        JsonObject selected = new JsonObject();
        selected.addProperty("deliveryMethodId", method);
        selected.addProperty("deliveryId", method - 50000);
        selected.addProperty("deliveryServiceType", 2);
        selected.add("deliveryDates", deliveryDates(co, true));
        JsonObject pack = new JsonObject();
        pack.add("selectedDelivery", selected);
        pack.add("supportedDeliverys", supported);
        JsonArray packs = new JsonArray();
        packs.add(pack);
        JsonObject group = new JsonObject();
        group.add("packages", packs);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonArray stores = shop(server).getAsJsonArray("selfFetchStores").deepCopy();
        for (JsonElement e : stores) {
            e.getAsJsonObject().addProperty("checked", co.has("selfFetchId")
                    && e.getAsJsonObject().get("id").getAsLong() == co.get("selfFetchId").getAsLong());
        }
        JsonObject merchant = new JsonObject();
        merchant.addProperty("merchanteId", 1);
        merchant.add("deliveryGroups", groups);
        merchant.add("selfFetchVoList", stores);
        JsonArray merchants = new JsonArray();
        merchants.add(merchant);
        JsonObject merchantList = new JsonObject();
        merchantList.add("merchants", merchants);

        JsonArray payments = shop(server).getAsJsonArray("payments").deepCopy();
        JsonObject payment = null;
        for (JsonElement e : payments) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsInt() == co.get("paymentId").getAsInt()) {
                payment = p;
            }
            if (p.has("paymentPlatform")) {
                for (JsonElement g : p.getAsJsonArray("paymentPlatform")) {
                    g.getAsJsonObject().addProperty("defaultGateway", g.getAsJsonObject().get("id").getAsInt() == co.get("gatewayId").getAsInt());
                }
            }
        }
        BigDecimal amount = amount(server, lines);
        BigDecimal postage = postage(server, lines);
        JsonArray coupons = co.getAsJsonArray("coupons").deepCopy();
        BigDecimal byCoupon = BigDecimal.ZERO;
        for (JsonElement e : coupons) {
            e.getAsJsonObject().addProperty("canUse", amount.compareTo(e.getAsJsonObject().get("threshold").getAsBigDecimal()) >= 0);
            byCoupon = byCoupon.add(e.getAsJsonObject().get("used").getAsBoolean() ? e.getAsJsonObject().get("amount").getAsBigDecimal() : BigDecimal.ZERO);
        }
        JsonObject couponGroup = new JsonObject();
        couponGroup.add("multipleCouponList", coupons);
        couponGroup.add("mutexCouponList", new JsonArray());
        JsonArray couponGroups = new JsonArray();
        couponGroups.add(couponGroup);
        JsonObject paymentCoupon = new JsonObject();
        paymentCoupon.add("couponGroups", couponGroups);
        JsonObject selectedPayment = new JsonObject();
        selectedPayment.add("payment", payment);
        selectedPayment.addProperty("paidByCoupon", byCoupon);
        selectedPayment.addProperty("postage", postage);
        selectedPayment.addProperty("amountNeed2Pay", amount.add(postage).subtract(byCoupon).max(BigDecimal.ZERO));
        selectedPayment.addProperty("productAmount", amount);
        JsonObject paymentList = new JsonObject();
        paymentList.add("payments", payments);
        paymentList.add("selectedPayment", selectedPayment);
        paymentList.add("paymentCoupon", paymentCoupon);

        JsonObject invoice = new JsonObject();
        invoice.add("invoices", co.getAsJsonObject("invoice").deepCopy());
        invoice.add("orderRundomString", co.get("token"));

        JsonObject dto = new JsonObject();
        dto.addProperty("currentStep", chosen == null ? "CONFIRMING_RECEIVER" : "CONFIRMING_ORDER");
        dto.addProperty("totalNum", totalNum);
        dto.add("productsMap", products);
        dto.add("receiverDTOList", receivers);
        dto.add("merchantList", merchantList);
        dto.add("paymentList", paymentList);
        dto.add("invoiceDTO", invoice);
        dto.add("checkoutError", error);
        return dto;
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

    /** A product of the catalogue, or the membership that a fast buy checks out. */
    private static JsonObject goods(ShopServer server, long pmId) {
        JsonObject membership = shop(server).getAsJsonObject("membership");
        return membership.get("pmId").getAsLong() == pmId ? membership : product(server, pmId);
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

    /** The cart as SamCart: a bag of one group for each bag type of its products (1 unless the product names one), in type order. */
    static JsonObject cart(ShopServer server) {
        return cart(server, shop(server).getAsJsonArray("cart"));
    }

    /** The given cart lines in bags, as the cart shows them. */
    private static JsonObject cart(ShopServer server, JsonArray lines) {
        java.util.TreeMap<Integer, JsonArray> itemsByType = new java.util.TreeMap<>();
        java.util.Map<Integer, BigDecimal> amounts = new java.util.HashMap<>();
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = product(server, line.get("pmId").getAsLong());
            int type = p.has("bagType") ? p.get("bagType").getAsInt() : 1;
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
            item.add("currentRealStockNum", p.get("stock"));
            item.add("price", price(each));
            item.add("originalPrice", price(p.get("marketPrice").getAsBigDecimal()));
            item.add("amount", price(each.multiply(new BigDecimal(n))));
            if (line.has("extendedWarrantyItems")) {
                item.add("extendedWarrantyItems", line.get("extendedWarrantyItems"));
            }
            itemsByType.computeIfAbsent(type, t -> new JsonArray()).add(item);
            amounts.merge(type, line.get("checked").getAsBoolean() ? each.multiply(new BigDecimal(n)) : BigDecimal.ZERO, BigDecimal::add);
            counts.merge(type, line.get("checked").getAsBoolean() ? n : 0, Integer::sum);
        }
        JsonArray bags = new JsonArray();
        for (java.util.Map.Entry<Integer, JsonArray> typed : itemsByType.entrySet()) {
            BigDecimal amount = amounts.get(typed.getKey());
            JsonObject group = new JsonObject();
            group.add("items", typed.getValue());
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject bag = new JsonObject();
            bag.addProperty("bagType", typed.getKey());
            bag.add("bagDesc", shop(server).getAsJsonArray("bagDescs").get(typed.getKey() - 1));
            bag.add("groups", groups);
            bag.add("productAmount", price(amount));
            JsonObject delivery = shop(server).getAsJsonObject("delivery");
            BigDecimal free = delivery.get("freeCondition").getAsBigDecimal();
            // a bag with nothing ticked is not delivered, so it has no fee
            BigDecimal fee = counts.get(typed.getKey()) > 0 && amount.compareTo(free) < 0 ? delivery.get("fee").getAsBigDecimal() : BigDecimal.ZERO;
            bag.add("deliveryFee", price(fee));
            bag.addProperty("deliveryFreeCondition", free);
            bag.addProperty("deliveryFreeBuyMore", free.subtract(amount).max(BigDecimal.ZERO));
            bag.add("payableAmount", price(amount.add(fee)));
            bag.addProperty("totalCount", counts.get(typed.getKey()));
            bags.add(bag);
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("sessionId", SESSION);
        cart.add("bags", bags);
        return cart;
    }
}
