package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's requests of the program's cart, settlement, coupons and discounts: the cart
 * lives in the data ("cart", its lines named in the catalogue "products"), members and visitors share it, and an order
 * is made from its selected goods on commitPay. Payment never completes here, so an order stays unpaid.
 */
final class CartRoutes {
    private static final String CART = "/api/v1/sams/trade/cart/";

    private CartRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("cart.json");
        for (String prefix : new String[]{CART, CART + "visitor/"}) {
            server.on("POST", prefix + "getUserCart", r -> ok(cart(server, r.json())));
            server.on("POST", prefix + "getTotalGoodsNum", r -> ok(totalNum(server)));
            server.on("POST", prefix + "addCartGoodsInfo", r -> add(server, r.json()));
            server.on("POST", prefix + "modifyCartGoodsInfo", r -> modify(server, r.json()));
            server.on("POST", prefix + "selectedAllGoods", r -> selectAll(server, r.json()));
            server.on("POST", prefix + "batchDelGoods", r -> delete(server, r.json()));
            server.on("POST", prefix + "clearInvalidGoods", r -> delete(server, r.json()));
        }
        server.on("POST", CART + "getPreSettleInfo", r -> preSettle(server));
        server.on("POST", CART + "getDeliveryAddressDetail", r -> addressDetail(server));
        // Members and visitors share one cart here, so a visitor's goods are already the member's.
        server.on("POST", CART + "mergeVisitorGoods", r -> ok(result(true)));
        server.on("POST", "/api/v1/sams/delivery/portal/getCapacityData", r -> capacity(server, r.json()));
        server.on("POST", CART + "checkPickUpInfo", r -> ok(selfPick(server, r.json())));
        server.on("POST", "/api/v1/sams/delivery/portal/getStorePickUpSiteList", r -> ok(pickUpSites(server, r.json())));
        server.on("POST", "/api/v1/sams/promotion/couponList", r -> coupons(server, amount(selected(server))));
        server.on("POST", "/api/v1/sams/trade/settlement/getSettleInfo", r -> settleInfo(server, r.json()));
        server.on("POST", "/api/v1/sams/trade/settlement/checkGoodsInfo", r -> checkGoods(server));
        server.on("POST", "/api/v1/sams/trade/settlement/commitPay", r -> commitPay(server, r.json()));
        server.on("POST", "/api/v1/sams/trade/order/queryPayCallbackInfo", r -> payCallback(server, r.json()));
        server.on("POST", "/api/v1/sams/configuration/paymentStore4C/querylist", r -> payTypes(server));
        server.on("POST", "/tx-payment/api/v1/tx/coupon/queryCouponCard", r -> giftCards(server, r.json()));
        server.on("POST", "/api/v1/sams/coupon/template/query", r -> couponTemplates(server, r.json()));
        server.on("POST", "/api/v1/sams/coupon/receive", r -> receiveCoupons(server, r.json()));
        server.on("POST", "/api/v1/sams/coupon/coupon/query", r -> myCoupons(server, r.json()));
        server.on("POST", "/api/v1/sams/coupon/template/detail", r -> couponDetail(server, r.json()));
        server.on("POST", "/api/v1/sams/promotion/storesTicket", r -> couponStores(server, r.json()));
        server.on("POST", "/api/v1/sams/promotion/goodsTicket", r -> couponGoods(server, r.json()));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("code", "Success");
        answer.put("msg", "");
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static JsonArray lines(ShopServer server) {
        return server.data().getAsJsonArray("cart");
    }

    /** The catalogue's goods ("products") of that number in that store. */
    private static JsonObject product(ShopServer server, long spuId, long storeId) {
        for (JsonElement e : server.data().getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("spuId").getAsLong() == spuId && e.getAsJsonObject().get("storeId").getAsLong() == storeId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject line(ShopServer server, long spuId, long storeId) {
        for (JsonElement e : lines(server)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("spuId").getAsLong() == spuId && o.get("storeId").getAsLong() == storeId) {
                return o;
            }
        }
        return null;
    }

    /** One cart line as the app's GoodsItem: the product with the line's quantity and selection. */
    private static JsonObject goods(ShopServer server, JsonObject line) {
        JsonObject goods = product(server, line.get("spuId").getAsLong(), line.get("storeId").getAsLong()).deepCopy();
        goods.add("goodsImage", goods.get("image"));
        goods.add("quantity", line.get("quantity"));
        goods.add("isSelected", line.get("isSelected"));
        goods.addProperty("stockStatus", goods.get("stockQuantity").getAsInt() > 0);
        goods.addProperty("putOnSale", true);
        return goods;
    }

    /** The cart as delivered (deliveryType 1) or, when asked (2), picked up at the first store, which it names. */
    private static JsonObject cart(ShopServer server, JsonObject body) {
        int type = body.has("deliveryType") && body.get("deliveryType").getAsInt() == 2 ? 2 : 1;
        JsonArray normal = new JsonArray();
        JsonArray outOfStock = new JsonArray();
        long amount = 0;
        int number = 0;
        for (JsonElement e : lines(server)) {
            JsonObject goods = goods(server, e.getAsJsonObject());
            if (goods.get("stockQuantity").getAsInt() <= 0) {
                outOfStock.add(goods);
                continue;
            }
            normal.add(goods);
            if (goods.get("isSelected").getAsBoolean()) {
                int quantity = goods.get("quantity").getAsInt();
                number += quantity;
                amount += quantity * goods.get("price").getAsLong();
            }
        }
        JsonArray floors = new JsonArray();
        if (lines(server).size() > 0) {
            JsonObject floor = new JsonObject();
            floor.addProperty("floorId", 1);
            floor.addProperty("floorName", type == 2 ? "Pick up" : "Delivery");
            floor.addProperty("deliveryType", type);
            floor.addProperty("deliveryTypeNum", 1);
            floor.addProperty("couponNum", server.data().getAsJsonArray("cartCoupons").size());
            floor.addProperty("quantity", number);
            floor.addProperty("deliveryDesc", "");
            floor.addProperty("freightTip", "");
            floor.addProperty("weight", "0");
            floor.add("normalGoodsList", normal);
            floor.add("outOfStockGoodsList", outOfStock);
            floors.add(floor);
        }
        JsonObject item = new JsonObject();
        JsonObject address = deliveryAddress(server);
        if (address != null) {
            JsonObject shown = new JsonObject();
            for (String key : new String[]{"detailAddress", "addressId", "provinceName", "cityName", "districtName", "name", "mobile", "receiverAddress"}) {
                shown.add(key, address.get(key));
            }
            shown.addProperty("addressTag", "");
            shown.addProperty("countryName", "");
            shown.addProperty("isDefault", isDefault(address) ? "1" : "0");
            item.add("deliveryAddress", shown);
        }
        if (type == 2) {
            JsonObject store = server.data().getAsJsonArray("stores").get(0).getAsJsonObject();
            JsonObject site = new JsonObject();
            for (String key : new String[]{"storeId", "storeType", "address", "cityName"}) {
                site.addProperty(key, store.get(key).getAsString());
            }
            site.add("siteName", store.get("storeName"));
            item.add("defaultPickUpSite", site);
        }
        item.add("floorInfoList", floors);
        item.addProperty("selectedAmount", amount);
        item.addProperty("selectedNumber", number);
        item.addProperty("supportPickUp", 0);
        return item;
    }

    /** The receiver address the cart delivers to: the one saved with saveDeliveryAddress, else the default one. */
    private static JsonObject deliveryAddress(ShopServer server) {
        JsonElement saved = server.data().get("deliveryAddressId");
        JsonObject chosen = null;
        for (JsonElement e : server.data().getAsJsonArray("receiverAddresses")) {
            JsonObject address = e.getAsJsonObject();
            if (address.get("addressId").equals(saved)) {
                return address;
            }
            if (chosen == null && isDefault(address)) {
                chosen = address;
            }
        }
        return chosen;
    }

    private static boolean isDefault(JsonObject address) {
        return address.has("isDefault") && ("1".equals(address.get("isDefault").getAsString()) || "true".equals(address.get("isDefault").getAsString()));
    }

    /** The cart's receiver address (as the home shows it), or a refusal when the user has none. */
    private static Object addressDetail(ShopServer server) {
        JsonObject address = deliveryAddress(server);
        if (address == null) {
            return fail("ADDRESS_NOT_EXIST", "no receiver address");
        }
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"addressId", "provinceName", "cityName", "districtName", "detailAddress", "latitude", "longitude", "name"}) {
            detail.add(key, address.get(key));
        }
        detail.addProperty("addressTag", "");
        detail.addProperty("countryName", "");
        detail.addProperty("isDefault", isDefault(address));
        detail.add("phone", address.get("mobile"));
        return ok(detail);
    }

    /**
     * The self-pick check: the cart's selected goods in stock as the asked floor, those named in invalidSpuIdList
     * apart on floor 7 (they can't be picked up), with the amount and number of the rest.
     */
    private static JsonObject selfPick(ShopServer server, JsonObject body) {
        JsonArray invalidIds = body.has("invalidSpuIdList") ? body.getAsJsonArray("invalidSpuIdList") : new JsonArray();
        JsonArray valid = new JsonArray();
        JsonArray invalid = new JsonArray();
        long amount = 0;
        int number = 0;
        for (JsonElement e : lines(server)) {
            JsonObject goods = goods(server, e.getAsJsonObject());
            if (!goods.get("isSelected").getAsBoolean() || goods.get("stockQuantity").getAsInt() <= 0) {
                continue;
            }
            if (invalidIds.contains(goods.get("spuId"))) {
                invalid.add(goods);
                continue;
            }
            valid.add(goods);
            number += goods.get("quantity").getAsInt();
            amount += goods.get("quantity").getAsInt() * goods.get("price").getAsLong();
        }
        JsonArray floors = new JsonArray();
        for (Object[] f : new Object[][]{{body.get("floorId").getAsInt(), valid}, {7, invalid}}) {
            if (((JsonArray) f[1]).size() > 0) {
                JsonObject floor = new JsonObject();
                floor.addProperty("floorId", (Integer) f[0]);
                floor.addProperty("deliveryType", 2);
                floor.add("normalGoodsList", (JsonArray) f[1]);
                floors.add(floor);
            }
        }
        JsonObject item = new JsonObject();
        item.add("floorInfoList", floors);
        item.addProperty("selectedAmount", amount);
        item.addProperty("selectedNumber", number);
        item.addProperty("supportPickUp", 1);
        return item;
    }

    private static Map<String, Object> totalNum(ShopServer server) {
        int total = 0;
        for (JsonElement e : lines(server)) {
            total += e.getAsJsonObject().get("quantity").getAsInt();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalGoodsNum", total);
        return data;
    }

    private static Object add(ShopServer server, JsonObject body) {
        JsonArray items = body.getAsJsonArray("cartGoodsInfoList");
        if (items == null || items.size() == 0) {
            return fail("CART_EMPTY_REQUEST", "no goods to add");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            long spuId = item.get("spuId").getAsLong();
            long storeId = item.get("storeId").getAsLong();
            JsonObject product = product(server, spuId, storeId);
            if (product == null) {
                return fail("GOODS_NOT_FOUND", "no such goods: " + spuId);
            }
            int increase = item.has("increaseQuantity") ? item.get("increaseQuantity").getAsInt() : 1;
            JsonObject line = line(server, spuId, storeId);
            int quantity = (line == null ? 0 : line.get("quantity").getAsInt()) + increase;
            if (quantity > product.get("stockQuantity").getAsInt()) {
                return fail("STOCK_NOT_ENOUGH", "not enough stock");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("spuId", spuId);
                line.add("skuId", product.get("skuId"));
                line.addProperty("storeId", storeId);
                lines(server).add(line);
            }
            line.addProperty("quantity", quantity);
            line.addProperty("isSelected", !item.has("isSelected") || item.get("isSelected").getAsBoolean());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", true);
        data.put("visitorId", body.has("visitorId") && !body.get("visitorId").getAsString().isEmpty()
                ? body.get("visitorId").getAsString() : "visitor-1");
        return ok(data);
    }

    private static Object modify(ShopServer server, JsonObject body) {
        JsonObject info = body.getAsJsonObject("cartGoodsInfo");
        JsonObject line = info == null ? null : line(server, info.get("spuId").getAsLong(), info.get("storeId").getAsLong());
        if (line == null) {
            return fail("GOODS_NOT_IN_CART", "the goods are not in the cart");
        }
        int quantity = info.get("quantity").getAsInt();
        if (quantity < 1) {
            return fail("QUANTITY_TOO_SMALL", "the quantity must be at least 1");
        }
        if (quantity > product(server, line.get("spuId").getAsLong(), line.get("storeId").getAsLong()).get("stockQuantity").getAsInt()) {
            return fail("STOCK_NOT_ENOUGH", "not enough stock");
        }
        line.addProperty("quantity", quantity);
        if (info.has("isSelected")) {
            line.add("isSelected", info.get("isSelected"));
        }
        return ok(result(true));
    }

    private static Object selectAll(ShopServer server, JsonObject body) {
        JsonElement all = body.get("selectedAll");
        // The app sends 1 or 0.
        boolean selected = all == null || (all.getAsJsonPrimitive().isNumber() ? all.getAsInt() != 0 : all.getAsBoolean());
        for (JsonElement e : lines(server)) {
            e.getAsJsonObject().addProperty("isSelected", selected);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("storeGoods", new JsonArray());
        return ok(data);
    }

    private static Object delete(ShopServer server, JsonObject body) {
        JsonArray goods = body.getAsJsonArray("cartGoodsList");
        if (goods == null || goods.size() == 0) {
            return fail("CART_EMPTY_REQUEST", "no goods to delete");
        }
        for (JsonElement e : goods) {
            JsonObject line = line(server, e.getAsJsonObject().get("spuId").getAsLong(), e.getAsJsonObject().get("storeId").getAsLong());
            if (line != null) {
                lines(server).remove(line);
            }
        }
        return ok(result(true));
    }

    private static Map<String, Object> result(boolean result) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", result);
        return data;
    }

    private static JsonArray selected(ShopServer server) {
        JsonArray selected = new JsonArray();
        for (JsonElement e : lines(server)) {
            if (e.getAsJsonObject().get("isSelected").getAsBoolean()) {
                selected.add(goods(server, e.getAsJsonObject()));
            }
        }
        return selected;
    }

    /** The pick-up sites: each seeded store is one, with the delivery slots of the asked days as its pick-up times. */
    private static JsonObject pickUpSites(ShopServer server, JsonObject body) {
        JsonArray sites = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            JsonObject site = new JsonObject();
            site.addProperty("pickUpSiteId", store.get("storeId").getAsString());
            site.add("siteName", store.get("storeName"));
            site.addProperty("siteTel", "");
            for (String key : new String[]{"provinceName", "cityName", "address", "latitude", "longitude", "provinceCode", "cityCode", "countyCode", "countyName"}) {
                site.addProperty(key, store.get(key).getAsString());
            }
            site.add("areaName", store.get("districtName"));
            JsonObject id = new JsonObject();
            id.addProperty("storeDeliveryPickupSiteInfoId", store.get("storeId").getAsString());
            JsonObject times = new JsonObject();
            times.add("performanceTime", days(server, body));
            times.add("isPreappoint", server.data().getAsJsonObject("deliveryTemplate").get("isPreappoint"));
            times.addProperty("deliveryDesc", "");
            JsonObject item = new JsonObject();
            item.add("pickUpSiteInfoData", site);
            item.add("storeDeliveryPickupSiteInfoData", id);
            item.add("selfPickUpPerformanceTimeResponse", times);
            sites.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("getStorePickUpSiteInfoResponseList", sites);
        return data;
    }

    /** The delivery slots ("deliverySlots") of each asked day (perDateList, yyyy-MM-dd); today's slots that have ended are disabled. */
    private static Object capacity(ShopServer server, JsonObject body) {
        JsonObject data = new JsonObject();
        data.add("capcityResponseList", days(server, body));
        data.add("getPortalPerformanceTemplateResponse", server.data().get("deliveryTemplate"));
        return ok(data);
    }

    /** Each asked day (perDateList) with the seeded slots, those of today that have ended disabled. */
    private static JsonArray days(ShopServer server, JsonObject body) {
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(now);
        JsonArray days = new JsonArray();
        for (JsonElement date : body.has("perDateList") ? body.getAsJsonArray("perDateList") : new JsonArray()) {
            JsonArray slots = new JsonArray();
            for (JsonElement s : server.data().getAsJsonArray("deliverySlots")) {
                JsonObject slot = s.getAsJsonObject().deepCopy();
                slot.addProperty("disabled", date.getAsString().equals(today) && slot.get("endTime").getAsString().compareTo(time) <= 0);
                slots.add(slot);
            }
            JsonObject day = new JsonObject();
            day.addProperty("strDate", date.getAsString().replace('-', '/'));
            day.add("list", slots);
            days.add(day);
        }
        return days;
    }

    private static Object preSettle(ShopServer server) {
        JsonArray selected = selected(server);
        if (selected.size() == 0) {
            return fail("CART_EMPTY", "no goods selected");
        }
        JsonArray outOfStock = new JsonArray();
        for (JsonElement e : selected) {
            if (e.getAsJsonObject().get("stockQuantity").getAsInt() < e.getAsJsonObject().get("quantity").getAsInt()) {
                outOfStock.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isLogin", true);
        data.addProperty("isChooseAddress", true);
        data.addProperty("isHasException", outOfStock.size() > 0);
        data.addProperty("isHasOutOfStock", outOfStock.size() > 0);
        data.add("outOfStockGoodsList", outOfStock);
        data.add("preSettleInfoList", new JsonArray());
        return ok(data);
    }

    /** The cart's coupons for the selected goods: usable (status 0) where their amount reaches the threshold, else -1. */
    private static Object coupons(ShopServer server, long amount) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("cartCoupons")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject promotion = new JsonObject();
            JsonObject condition = new JsonObject();
            condition.addProperty("type", 1);
            condition.add("value", c.get("condition"));
            JsonObject discount = new JsonObject();
            discount.add("value", c.get("discount"));
            promotion.add("condition", condition);
            promotion.add("discount", discount);
            JsonObject vo = c.deepCopy();
            vo.add("promotion", promotion);
            JsonObject model = new JsonObject();
            model.add("couponVO", vo);
            boolean reached = amount >= c.get("condition").getAsLong();
            model.addProperty("status", reached ? 0 : -1);
            model.addProperty("disabledReason", reached ? null : "threshold not reached");
            model.addProperty("receiveStatus", 0);
            list.add(model);
        }
        JsonObject data = new JsonObject();
        data.addProperty("floorId", 1);
        data.addProperty("description", "");
        data.add("couponList", list);
        return ok(data);
    }

    /** The settlement of the cart's selected goods: the goods, their floor named as the cart names it (by the cart's delivery type), their count, the amount to pay and the receiver address it names. */
    private static Object settleInfo(ShopServer server, JsonObject body) {
        JsonArray selected = selected(server);
        if (selected.size() == 0) {
            return fail("CART_EMPTY", "no goods selected");
        }
        long amount = amount(selected);
        int number = 0;
        for (JsonElement e : selected) {
            number += e.getAsJsonObject().get("quantity").getAsInt();
        }
        Object couponFee = couponFee(server, body, amount);
        if (!(couponFee instanceof Long)) {
            return couponFee;
        }
        JsonObject goods = new JsonObject();
        goods.addProperty("amount", amount);
        goods.addProperty("number", number);
        goods.add("goodsList", selected);
        JsonObject data = new JsonObject();
        data.add("floorId", body.get("floorId"));
        data.addProperty("floorName", body.has("cartDeliveryType") && body.get("cartDeliveryType").getAsInt() == 2 ? "Pick up" : "Delivery");
        data.add("goodsInfo", goods);
        for (JsonElement e : server.data().getAsJsonArray("receiverAddresses")) {
            if (e.getAsJsonObject().get("addressId").equals(body.get("addressId"))) {
                JsonObject address = e.getAsJsonObject().deepCopy();
                address.add("phone", address.get("mobile"));
                data.add("deliveryAddress", address);
            }
        }
        for (String fee : new String[]{"deliveryFee", "packageFee", "promotionFee"}) {
            data.addProperty(fee, "0");
        }
        data.addProperty("couponFee", (Long) couponFee);
        data.addProperty("paymentFee", String.valueOf(amount - (Long) couponFee));
        data.addProperty("totalAmount", String.valueOf(amount - (Long) couponFee));
        data.addProperty("invoice", "");
        data.add("inCaseOfShortageList", new JsonArray());
        // The goods' store is one of the pick-up sites (getStorePickUpSiteList): delivery or pick-up (status 2).
        String store = selected.get(0).getAsJsonObject().get("storeId").getAsString();
        for (JsonElement e : server.data().getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("storeId").getAsString().equals(store)) {
                JsonObject pickup = new JsonObject();
                pickup.addProperty("standardPickupStatus", 2);
                data.add("settleStandardPickupVO", pickup);
            }
        }
        return ok(data);
    }

    private static long amount(JsonArray goods) {
        long amount = 0;
        for (JsonElement e : goods) {
            amount += e.getAsJsonObject().get("price").getAsLong() * e.getAsJsonObject().get("quantity").getAsInt();
        }
        return amount;
    }

    /**
     * What the coupons an order sends ("couponList", by promotion id: a cart coupon's rule id) take off its amount:
     * each must reach its threshold, and an order takes one delivery coupon (type 3) and one of the other types.
     * The discount, or the refusal.
     */
    private static Object couponFee(ShopServer server, JsonObject body, long amount) {
        long fee = 0;
        java.util.Set<Boolean> kinds = new java.util.HashSet<>();
        JsonArray sent = body.has("couponList") ? body.getAsJsonArray("couponList") : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject coupon = null;
            for (JsonElement c : server.data().getAsJsonArray("cartCoupons")) {
                if (c.getAsJsonObject().get("ruleId").getAsString().equals(e.getAsJsonObject().get("promotionId").getAsString())) {
                    coupon = c.getAsJsonObject();
                }
            }
            if (coupon == null || amount < coupon.get("condition").getAsLong()) {
                return fail("COUPON_NOT_USABLE", "the coupon does not apply to this order");
            }
            if (!kinds.add(coupon.get("couponType").getAsInt() == 3)) {
                return fail("COUPON_ONE_PER_ORDER", "one coupon of a kind per order");
            }
            fee += coupon.get("discount").getAsLong();
        }
        return fee;
    }

    /** Before paying: whether a selected line asks more than its stock. */
    private static Object checkGoods(ShopServer server) {
        boolean short_ = false;
        for (JsonElement e : selected(server)) {
            short_ |= e.getAsJsonObject().get("stockQuantity").getAsInt() < e.getAsJsonObject().get("quantity").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("isHasException", short_);
        return ok(data);
    }

    /** Makes an unpaid order of the selected goods (with the pay type and gift cards sent) and takes them out of the cart. */
    private static Object commitPay(ShopServer server, JsonObject body) {
        JsonArray selected = selected(server);
        if (selected.size() == 0) {
            return fail("CART_EMPTY", "no goods selected");
        }
        Object couponFee = couponFee(server, body, amount(selected));
        if (!(couponFee instanceof Long)) {
            return couponFee;
        }
        long amount = amount(selected) - (Long) couponFee;
        JsonArray orders = server.data().getAsJsonArray("cartOrders");
        String orderNo = "P4" + (100000 + orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("payAmount", amount);
        order.addProperty("paid", false);
        order.add("goods", selected);
        if (body.has("payType")) {
            order.add("payType", body.get("payType"));
        }
        if (body.has("shoppingCard")) {
            order.add("shoppingCard", body.get("shoppingCard"));
        }
        orders.add(order);
        JsonArray rest = new JsonArray();
        for (JsonElement e : lines(server)) {
            if (!e.getAsJsonObject().get("isSelected").getAsBoolean()) {
                rest.add(e);
            }
        }
        server.data().add("cart", rest);
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        data.addProperty("payAmount", amount);
        data.addProperty("isSuccess", true);
        data.addProperty("failCode", "");
        data.addProperty("saasId", "");
        data.addProperty("uid", "");
        data.add("payInfo", prepay(orderNo));
        return ok(data);
    }

    /** The pay types the stores take (the app keeps those its order type allows). */
    private static Object payTypes(ShopServer server) {
        JsonObject data = new JsonObject();
        data.add("paymentStoreInfoList", server.data().getAsJsonArray("payTypes"));
        return ok(data);
    }

    /** The gift cards a member holds ("giftCards", by uid); one who is not signed in is no member to hold any. */
    private static Object giftCards(ShopServer server, JsonObject body) {
        String uid = body.has("loginId") && !body.get("loginId").isJsonNull() ? body.get("loginId").getAsString() : "";
        if (uid.isEmpty()) {
            return fail("UID_NOT_EXISTENT", "no such member");
        }
        JsonArray cards = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("giftCards")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                cards.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cardList", cards);
        return ok(data);
    }

    /** A prepay order for the pay app; the app hands it to the pay SDK, which never completes it here. */
    private static JsonObject prepay(String orderNo) {
        JsonObject pay = new JsonObject();
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("paySign", "");
        pay.addProperty("appid", "");
        pay.addProperty("partnerid", "");
        pay.addProperty("prepayid", orderNo);
        pay.addProperty("noncestr", orderNo);
        pay.addProperty("tradeType", "APP");
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return pay;
    }

    private static Object payCallback(ShopServer server, JsonObject body) {
        String orderNo = body.has("orderNo") ? body.get("orderNo").getAsString() : "";
        for (JsonElement e : server.data().getAsJsonArray("cartOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("orderNo").getAsString().equals(orderNo)) {
                JsonObject data = new JsonObject();
                data.addProperty("paymentStatus", order.get("paid").getAsBoolean() ? 1 : 0);
                data.addProperty("amount", String.valueOf(order.get("payAmount").getAsLong()));
                data.addProperty("discountAmount", "0");
                data.addProperty("styleType", 1);
                data.addProperty("arrivalEndTimeDesc", "");
                data.addProperty("distributionTitle", "");
                data.addProperty("isBankTrans", false);
                data.addProperty("isPaySuccess", order.get("paid").getAsBoolean());
                return ok(data);
            }
        }
        return fail("ORDER_NOT_FOUND", "no such order: " + orderNo);
    }

    /** How many of a template the user has received ("couponReceived", by uid and template id). */
    private static JsonObject received(ShopServer server, JsonObject body) {
        JsonObject all = server.data().getAsJsonObject("couponReceived");
        String uid = body.has("uid") && !body.get("uid").isJsonNull() ? body.get("uid").getAsString() : "";
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        return all.getAsJsonObject(uid);
    }

    /** 1: may be received; 4: received up to its limit, to be used. */
    private static int receiveStatus(JsonObject template, JsonObject mine) {
        String id = template.get("templateId").getAsString();
        int count = mine.has(id) ? mine.get(id).getAsInt() : 0;
        return count >= template.get("limit").getAsInt() ? 4 : 1;
    }

    /** The coupon centre's templates, each with the user's receive status. */
    private static Object couponTemplates(ShopServer server, JsonObject body) {
        JsonObject mine = received(server, body);
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("couponTemplates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("receiveStatus", receiveStatus(e.getAsJsonObject(), mine));
            list.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("templateInfo", list);
        return ok(data);
    }

    /** Receives each asked template once per user up to its limit; past it, or out of stock, it is refused (opStatus 0). */
    private static Object receiveCoupons(ShopServer server, JsonObject body) {
        JsonObject mine = received(server, body);
        JsonArray results = new JsonArray();
        for (JsonElement n : body.getAsJsonArray("couponNums")) {
            String id = n.getAsJsonObject().get("templateId").getAsString();
            JsonObject template = null;
            for (JsonElement e : server.data().getAsJsonArray("couponTemplates")) {
                if (e.getAsJsonObject().get("templateId").getAsString().equals(id)) {
                    template = e.getAsJsonObject();
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("templateId", id);
            if (template == null) {
                result.addProperty("code", "");
                result.addProperty("opStatus", 0);
                result.addProperty("errorCode", "TEMPLATE_NOT_FOUND");
                result.addProperty("msg", "no such coupon");
                result.addProperty("receiveStatus", 3);
                results.add(result);
                continue;
            }
            JsonObject inventory = template.getAsJsonObject("inventory");
            int stock = inventory.get("stock").getAsInt();
            if (receiveStatus(template, mine) == 4 || stock <= 0) {
                result.addProperty("code", "");
                result.addProperty("opStatus", 0);
                result.addProperty("errorCode", stock <= 0 ? "TEMPLATE_NO_STOCK" : "TEMPLATE_RECEIVE_LIMIT");
                result.addProperty("msg", stock <= 0 ? "coupon is gone" : "coupon already received");
            } else {
                mine.addProperty(id, (mine.has(id) ? mine.get(id).getAsInt() : 0) + 1);
                inventory.addProperty("stock", stock - 1);
                JsonArray coupons = server.data().getAsJsonArray("myCoupons");
                JsonObject coupon = new JsonObject();
                coupon.add("uid", body.has("uid") ? body.get("uid") : new com.google.gson.JsonPrimitive(""));
                coupon.addProperty("code", "C" + (20001 + coupons.size()));
                coupon.addProperty("templateId", id);
                coupon.addProperty("status", 1);
                coupon.add("expireStart", template.getAsJsonObject("useExpire").get("useExpireStart"));
                coupon.add("expireEnd", template.getAsJsonObject("useExpire").get("useExpireEnd"));
                coupons.add(coupon);
                result.add("code", coupon.get("code"));
                result.addProperty("opStatus", 1);
                result.addProperty("errorCode", "");
                result.addProperty("msg", "");
            }
            result.addProperty("receiveStatus", stock <= 0 ? 3 : receiveStatus(template, mine));
            result.add("inventory", inventory.deepCopy());
            results.add(result);
        }
        JsonObject data = new JsonObject();
        data.add("templateResults", results);
        return ok(data);
    }

    /** A template by its id, or by its rule id (the promotion id the goods and stores requests send). */
    private static JsonObject template(ShopServer server, String key, JsonElement value) {
        for (JsonElement e : server.data().getAsJsonArray("couponTemplates")) {
            JsonObject t = e.getAsJsonObject();
            if (value != null && !value.isJsonNull() && t.has(key) && t.get(key).getAsString().equals(value.getAsString())) {
                return t;
            }
        }
        return null;
    }

    private static Object myCoupons(ShopServer server, JsonObject body) {
        String uid = body.has("uid") && !body.get("uid").isJsonNull() ? body.get("uid").getAsString() : "";
        JsonObject data = new JsonObject();
        data.add("couponInfoList", coupons(server, uid, body.get("status").getAsInt()));
        return ok(data);
    }

    /** The uid's coupons ("myCoupons") in one state: 1 unused and still valid, 2 used, 3 expired (unused past its end). */
    static JsonArray coupons(ShopServer server, String uid, int asked) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("myCoupons")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject t = template(server, "templateId", c.get("templateId"));
            if (t == null || !c.get("uid").getAsString().equals(uid)) {
                continue;
            }
            int status = c.get("status").getAsInt();
            if (status == 1 && c.get("expireEnd").getAsLong() < now) {
                status = 3;
            }
            if (status == asked) {
                JsonObject item = t.deepCopy();
                item.add("code", c.get("code"));
                item.add("expireStart", c.get("expireStart"));
                item.add("expireEnd", c.get("expireEnd"));
                item.addProperty("status", status);
                list.add(item);
            }
        }
        return list;
    }

    /** A template's detail, with the user's receive status. */
    private static Object couponDetail(ShopServer server, JsonObject body) {
        JsonObject t = template(server, "templateId", body.get("templateId"));
        if (t == null) {
            return fail("TEMPLATE_NOT_FOUND", "no such coupon");
        }
        JsonObject info = t.deepCopy();
        info.addProperty("receiveStatus", receiveStatus(t, received(server, body)));
        JsonObject rule = t.getAsJsonObject("rule");
        if (rule.get("adaptStoreType").getAsInt() != 1) {
            JsonArray named = new JsonArray();
            for (JsonElement e : server.data().getAsJsonArray("stores")) {
                if (appliesTo(rule, e.getAsJsonObject().get("storeId").getAsLong())) {
                    JsonObject store = new JsonObject();
                    store.add("id", e.getAsJsonObject().get("storeId"));
                    store.add("name", e.getAsJsonObject().get("storeName"));
                    named.add(store);
                }
            }
            JsonObject objectInfo = new JsonObject();
            objectInfo.add("store", named);
            info.add("objectInfo", objectInfo);
        }
        JsonObject data = new JsonObject();
        data.add("templateInfo", info);
        return ok(data);
    }

    /** Whether a coupon's rule takes a store: every store (adaptStoreType 1) or those it names. */
    private static boolean appliesTo(JsonObject rule, long storeId) {
        if (rule.get("adaptStoreType").getAsInt() == 1) {
            return true;
        }
        for (JsonElement id : rule.getAsJsonObject("includeStore").getAsJsonArray("storeIds")) {
            if (id.getAsLong() == storeId) {
                return true;
            }
        }
        return false;
    }

    /** The stores a coupon (by its rule id) applies to, and which of the sent nearby stores are among them. */
    private static Object couponStores(ShopServer server, JsonObject body) {
        JsonObject t = template(server, "ruleId", body.get("promotionId"));
        if (t == null) {
            return fail("PROMOTION_NOT_FOUND", "no such coupon");
        }
        JsonObject rule = t.getAsJsonObject("rule");
        JsonArray scope = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (appliesTo(rule, s.get("storeId").getAsLong())) {
                JsonObject store = new JsonObject();
                store.add("storeId", s.get("storeId"));
                store.add("storeName", s.get("storeName"));
                store.add("storeAddress", s.get("address"));
                scope.add(store);
            }
        }
        JsonArray nearby = new JsonArray();
        if (body.has("locationStoreList")) {
            for (JsonElement e : body.getAsJsonArray("locationStoreList")) {
                if (appliesTo(rule, e.getAsJsonObject().get("storeId").getAsLong())) {
                    nearby.add(e);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("promotionId", body.get("promotionId"));
        data.add("scopeType", rule.get("adaptStoreType"));
        data.add("storeScopeList", scope);
        data.add("storeInfoList", nearby);
        return ok(data);
    }

    /** The goods a coupon (by its rule id) applies to: its named goods (adaptProductType 2) or all, in the asked stores, by keyword, one page. */
    private static Object couponGoods(ShopServer server, JsonObject body) {
        JsonObject t = template(server, "ruleId", body.get("promotionId"));
        if (t == null) {
            return fail("PROMOTION_NOT_FOUND", "no such coupon");
        }
        JsonObject rule = t.getAsJsonObject("rule");
        String keyword = body.has("keyword") ? body.get("keyword").getAsString().toLowerCase() : "";
        JsonArray stores = body.has("storeInfo") ? body.getAsJsonArray("storeInfo") : new JsonArray();
        JsonArray goods = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            boolean inStore = stores.size() == 0;
            for (JsonElement s : stores) {
                inStore |= s.getAsJsonObject().get("storeId").getAsLong() == p.get("storeId").getAsLong();
            }
            boolean named = rule.get("adaptProductType").getAsInt() != 2
                    || rule.getAsJsonObject("includeProduct").getAsJsonArray("spuIds").contains(p.get("spuId"));
            if (inStore && named && appliesTo(rule, p.get("storeId").getAsLong())
                    && p.get("title").getAsString().toLowerCase().contains(keyword)) {
                JsonObject g = new JsonObject();
                for (String key : new String[]{"spuId", "storeId", "title", "subTitle", "priceInfo", "deliveryAttr"}) {
                    g.add(key, p.get(key));
                }
                g.add("primaryImage", p.get("image"));
                g.addProperty("isAvailable", p.get("isAvailable").getAsBoolean() ? 1 : 0);
                g.addProperty("isPutOnSale", p.get("putOnSale").getAsBoolean() ? 1 : 0);
                g.addProperty("isSoldOut", p.get("stockQuantity").getAsInt() <= 0);
                g.addProperty("spuStockQuantity", p.get("stockQuantity").getAsInt());
                g.add("stockInfo", p.get("stockInfo"));
                g.addProperty("addCartSwitch", true);
                g.add("spuTagList", new JsonArray());
                goods.add(g);
            }
        }
        int page = body.get("pageNum").getAsInt();
        int size = body.get("pageSize").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
            list.add(goods.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        data.addProperty("hasNextPage", page * size < goods.size());
        data.addProperty("msg", "");
        return ok(data);
    }
}
