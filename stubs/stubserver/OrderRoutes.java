/*
 * Registers POST and GET handlers on the ShopServer, after seeding "order.json", that read and
 * change JSON arrays kept in server.data(): "orders", "cartOrders", "ticketOrders", "rights",
 * "personComments", "invoiceTitles" and "orderSearchKeys". Order handlers look orders up through
 * all(), which builds each cart order afresh with fromCart() and puts them, newest first, ahead of
 * the seeded ones. Because of that, cancelling, invoicing and commenting write their changes to
 * the object stored() returns, not to the one find() gave. After-sales are records of a "rights"
 * object, its "rightsItem" lines and a history, and inRights() sums their quantities, so a return
 * can never exceed what was bought. Lists are cut into pages by page() or, for comments, by
 * personComments() itself.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.CartRoutes.fail;
import static stubserver.CartRoutes.ok;

/**
 * The stand-in server's requests of the program's orders, after-sale, invoices and comments: the
 * orders of the seed ("orders") and those the cart made ("cartOrders", unpaid), listed by state, shown,
 * cancelled with a reason, deleted and bought again.
 */
final class OrderRoutes {
    private static final String ORDER = "/api/v1/sams/trade/order/";
    private static final String COMMENT = "/api/v1/sams/comment/goodscomment/";
    /** The paths of the developers' mock server, which the setting shop.mockUrl points here. */
    private static final String MOCK = "/app/mock/16/";
    private static final String RIGHTS = "/api/v1/sams/trade/rights/";
    /** An after-sale's states: 10 under review, 50 completed, 60 cancelled (its goods may go into another). */
    private static final int CANCELLED_RIGHTS = 60;
    /** Order states as the app reads them: 5 unpaid, 40 on its way, 60 finished, 80 cancelled. */
    static final int UNPAID = 5;
    static final int CANCELLED = 80;

    private OrderRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("order.json");
        server.on("POST", ORDER + "queryOrderList", r -> list(server, r.json()));
        server.on("POST", ORDER + "queryOrderDetail", r -> detail(server, r.json()));
        server.on("POST", ORDER + "cancelList", r -> reasons(server));
        server.on("POST", ORDER + "getIDNumber", r -> ticketHolder(server, r.json()));
        server.on("POST", ORDER + "activateDisneyOrder", r -> activateTicket(server, r.json()));
        server.on("POST", ORDER + "cancelOrder", r -> cancel(server, r.json()));
        server.on("POST", ORDER + "deleteOrder", r -> delete(server, r.json()));
        server.on("POST", ORDER + "getOrderItems", r -> againBuy(server, r.json()));
        server.on("POST", ORDER + "applyInvoice", r -> applyInvoice(server, r.json()));
        server.on("POST", ORDER + "queryInvoice", r -> {
            JsonObject order = find(server, r.json());
            if (order == null || !order.has("invoice")) {
                return fail("INVOICE_NOT_FOUND", "no invoice has been requested for this order");
            }
            return ok(order.get("invoice"));
        });
        server.on("POST", ORDER + "getUserTitleTaxTate", r -> {
            JsonObject data = new JsonObject();
            data.add("userTitles", server.data().getAsJsonArray("invoiceTitles"));
            return ok(data);
        });
        server.on("POST", ORDER + "saveUserTitleTaxTate", r -> saveTitle(server, r.json()));
        server.on("POST", "/api/v1/sams/trade/rights/create", r -> createRights(server, r.json()));
        server.on("POST", "/api/v1/sams/trade/rights/detail", r -> {
            JsonObject rights = rights(server, r.json().has("rightsNo") ? r.json().get("rightsNo").getAsString() : "");
            return rights == null ? fail("RIGHTS_NOT_FOUND", "no such after-sale") : ok(rights);
        });
        server.on("POST", "/api/v1/sams/trade/rights/getCanApplyRightsItems", r -> canApplyItems(server, r.json()));
        server.on("POST", "/api/v1/sams/trade/rights/saveRightsLogistic", r -> saveLogistic(server, r.json()));
        // The parcel companies a return may go back with, as seeded (sorted by first letter, as the list groups them).
        server.on("POST", "/api/v1/sams/trade/rights/getDeliverCompanyList", r -> {
            JsonObject data = new JsonObject();
            data.add("deliveryComanyList", server.data().getAsJsonArray("deliverCompanies"));
            return ok(data);
        });
        server.on("POST", "/api/v1/sams/merchant/storeApi/getBackStoreAddressList", r -> backStores(server));
        server.on("POST", RIGHTS + "getRightsReasonType", r -> {
            JsonObject data = new JsonObject();
            data.add("rightsReasonTypeList", server.data().getAsJsonArray("rightsReasonTypes"));
            return ok(data);
        });
        server.on("POST", RIGHTS + "verifyCanApplyRightsOrder", r -> {
            JsonObject order = find(server, r.json());
            JsonObject data = new JsonObject();
            data.addProperty("canApplyRights", order != null && left(server, order) > 0);
            data.addProperty("message", order == null ? "no such order" : "nothing of this order can be returned");
            return ok(data);
        });
        server.on("POST", RIGHTS + "queryCanApplyOrderList", r -> canApplyOrders(server, r.json()));
        server.on("POST", RIGHTS + "getRightsList", r -> rightsList(server, r.json()));
        server.on("POST", RIGHTS + "cancelRights", r -> {
            JsonObject record = underReview(server, r.json());
            if (record == null) {
                return fail("RIGHTS_NOT_CANCELLABLE", "only an after-sale under review can be cancelled");
            }
            record.getAsJsonObject("rights").addProperty("rightsStatus", CANCELLED_RIGHTS);
            record.getAsJsonObject("rights").addProperty("rightsStatusName", "Cancelled");
            record.addProperty("hasLogisticsButton", false);
            return ok(null);
        });
        server.on("POST", RIGHTS + "updateRights", r -> {
            JsonObject record = underReview(server, r.json());
            if (record == null) {
                return fail("RIGHTS_NOT_EDITABLE", "only an after-sale under review can be changed");
            }
            record.getAsJsonObject("rights").add("rightsImageUrls", r.json().get("rightsImageUrls"));
            return ok(null);
        });
        // The storage ticket an after-sale's photos are uploaded with (the storage stand-in then refuses each upload).
        server.on("POST", "/api/v1/tx/material/cos/getTmpCredential", r -> ok(com.google.gson.JsonParser.parseString(
                "{\"bucket\": \"aftersale\", \"bucketName\": \"aftersale\", \"region\": \"ap-shanghai\", \"regionName\": \"ap-shanghai\","
                + " \"tmpDir\": \"tmp\", \"tmpSecretId\": \"id\", \"tmpSecretKey\": \"key\", \"sessionToken\": \"token\","
                + " \"expiration\": \"\", \"expiredTime\": 0, \"startTime\": 0, \"requestId\": \"1\","
                + " \"credentials\": {\"sessionToken\": \"token\", \"tmpSecretId\": \"id\", \"tmpSecretKey\": \"key\"}}")));
        server.on("POST", COMMENT + "addGoodsComments", r -> addComments(server, r.json()));
        server.on("POST", COMMENT + "getPersonCommentList", r -> personComments(server, r.json()));
        server.on("POST", COMMENT + "getOrderCommentList", r -> orderComments(server, r.json()));
        server.on("GET", MOCK + "aftersale/cmtLabels", r -> ok(server.data().getAsJsonArray("afterSaleCmtLabels")));
        server.on("POST", MOCK + "aftersale/comment", r -> afterSaleComment(server, r));
        server.on("POST", ORDER + "getUserOrderSearchRecord", r -> {
            JsonObject data = new JsonObject();
            data.add("searchKeys", list(server, "orderSearchKeys"));
            return ok(data);
        });
        server.on("POST", ORDER + "clearUserOrderSearchRecord", r -> {
            server.data().add("orderSearchKeys", new JsonArray());
            return ok(null);
        });
        server.on("GET", "/api/v1/sams/goods-portal/comment-tag/listBySpuIds", r -> {
            JsonObject tags = server.data().getAsJsonObject("commentTags");
            JsonObject data = new JsonObject();
            for (String spuId : r.params.getOrDefault("spuIds", "").split(",")) {
                if (!spuId.isEmpty() && tags.has(spuId)) {
                    data.add(spuId, tags.get(spuId));
                }
            }
            return ok(data);
        });
        server.on("POST", "/api/v1/sams/configuration/evaluation/getEvaluationNotes", r -> {
            JsonObject notes = server.data().getAsJsonObject("evaluationNotes");
            String place = r.json().has("showPlace") ? r.json().get("showPlace").getAsString() : "";
            JsonObject data = new JsonObject();
            data.add("commentRuleWord", notes.get(place));
            return ok(data);
        });
    }

    /** The after-sale survey: a score of 1 to 5, the labels chosen and a text, kept in "afterSaleComments". */
    private static Object afterSaleComment(ShopServer server, ShopServer.Request r) {
        int stars = Integer.parseInt(r.params.getOrDefault("starNum", "0"));
        if (stars < 1 || stars > 5) {
            return fail("STAR_NUM_INVALID", "give a score of 1 to 5");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("returnExplain", r.params.getOrDefault("returnExplain", ""));
        comment.addProperty("starNum", stars);
        JsonArray labels = new JsonArray();
        for (String pair : r.body.split("&")) {
            if (pair.startsWith("commentArray=")) {
                labels.add(Long.parseLong(pair.substring("commentArray=".length())));
            }
        }
        comment.add("commentArray", labels);
        list(server, "afterSaleComments").add(comment);
        return ok(null);
    }

    /** A searched key goes first in the user's order search record (once, ten at most). */
    private static void recordSearch(ShopServer server, String key) {
        JsonArray keys = list(server, "orderSearchKeys");
        JsonArray kept = new JsonArray();
        kept.add(key);
        for (int i = 0; i < keys.size() && kept.size() < 10; i++) {
            if (!keys.get(i).getAsString().equals(key)) {
                kept.add(keys.get(i));
            }
        }
        server.data().add("orderSearchKeys", kept);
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
            item.add("storeId", goods.get("storeId"));
            item.add("goodsName", goods.get("goodsName"));
            item.add("goodsPictureUrl", goods.get("goodsImage"));
            item.add("buyQuantity", goods.get("quantity"));
            item.add("goodsPaymentPrice", goods.get("price"));
            item.add("originPrice", goods.get("originPrice"));
            item.addProperty("itemPaymentAmount", goods.get("price").getAsLong() * goods.get("quantity").getAsInt());
            item.add("specifications", new JsonArray());
            item.addProperty("sevenDaysReturn", false);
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
        if (key != null && pageNum == 1) {
            recordSearch(server, key);
        }
        JsonArray matching = new JsonArray();
        for (JsonElement e : all(server)) {
            JsonObject order = e.getAsJsonObject();
            if (body.has("orderStatus") && !inState(order, body.get("orderStatus").getAsInt())) {
                continue;
            }
            if (key != null && !order.get("orderNo").getAsString().contains(key) && !order.toString().contains(key)) {
                continue;
            }
            matching.add(order);
        }
        return ok(page(matching, "orders", pageNum, pageSize));
    }

    /** Whether the order lies in the asked state; 42 (to review) is a finished order (50, 60) not yet commented. */
    private static boolean inState(JsonObject order, int asked) {
        int status = order.get("orderStatus").getAsInt();
        if (asked == 42) {
            return (status == 50 || status == 60) && !(order.has("isComment") && order.get("isComment").getAsBoolean());
        }
        return status == asked;
    }

    /** How many orders lie in the state (the order list's badge). */
    static int count(ShopServer server, int state) {
        int n = 0;
        for (JsonElement e : all(server)) {
            n += inState(e.getAsJsonObject(), state) ? 1 : 0;
        }
        return n;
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
        JsonObject ticket = order == null ? null : ticket(server, body);
        if (ticket != null) { // a ticket order tells its ticket's activation state
            order = order.deepCopy();
            order.add("activityStatus", ticket.get("activityStatus"));
        }
        return order == null ? fail("ORDER_NOT_FOUND", "no such order") : ok(order);
    }

    /** The ticket order of that number ("ticketOrders": the holder's ID and the activation state), or null. */
    private static JsonObject ticket(ShopServer server, JsonObject body) {
        String orderNo = body.has("orderNo") ? body.get("orderNo").getAsString() : "";
        for (JsonElement e : server.data().getAsJsonArray("ticketOrders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A ticket's holder ID, masked but for its first and last four characters. */
    private static Object ticketHolder(ShopServer server, JsonObject body) {
        JsonObject ticket = ticket(server, body);
        if (ticket == null) {
            return fail("ORDER_NOT_FOUND", "no such ticket order");
        }
        String id = ticket.get("idNumber").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("idType", ticket.get("idType").getAsInt());
        data.addProperty("idNumber", id.substring(0, 4) + "*".repeat(id.length() - 8) + id.substring(id.length() - 4));
        data.addProperty("docDesc", "");
        return ok(data);
    }

    /** A ticket is activated (status 2) by its holder's whole ID number; another number is refused. */
    private static Object activateTicket(ShopServer server, JsonObject body) {
        JsonObject ticket = ticket(server, body);
        if (ticket == null) {
            return fail("ORDER_NOT_FOUND", "no such ticket order");
        }
        String id = body.has("idNumber") ? body.get("idNumber").getAsString() : "";
        if (!id.equalsIgnoreCase(ticket.get("idNumber").getAsString())) {
            return fail("ID_CARD_CHECK_INVALID_ERROR", "the ID number is not the ticket holder's");
        }
        ticket.addProperty("activityStatus", 2);
        JsonObject data = new JsonObject();
        data.addProperty("activityStatus", 2);
        return ok(data);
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

    /** Buy again: the order's goods as cart goods (each of its store), those out of stock apart. */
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
            goods.add("storeId", item.get("storeId"));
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

    /** The stock the catalogue's products give (none for a product the shop no longer has). */
    private static int stock(ShopServer server, long spuId) {
        JsonArray products = server.data().getAsJsonArray("products");
        for (int i = 0; products != null && i < products.size(); i++) {
            JsonObject p = products.get(i).getAsJsonObject();
            if (p.get("spuId").getAsLong() == spuId) {
                return p.get("stockQuantity").getAsInt();
            }
        }
        return 0;
    }

    /** An invoice for a paid order, once: its title and tax number are kept on the order. */
    private static Object applyInvoice(ShopServer server, JsonObject body) {
        JsonObject order = find(server, body);
        if (order == null) {
            return fail("ORDER_NOT_FOUND", "no such order");
        }
        if (order.get("orderStatus").getAsInt() == UNPAID || order.get("orderStatus").getAsInt() == CANCELLED) {
            return fail("INVOICE_NOT_ALLOWED", "only a paid order gets an invoice");
        }
        if (order.has("invoice")) {
            return fail("INVOICE_EXISTS", "an invoice has already been requested");
        }
        if (!body.has("buyerName") || body.get("buyerName").getAsString().isEmpty()) {
            return fail("INVOICE_TITLE_MISSING", "enter the invoice title");
        }
        JsonObject invoice = new JsonObject();
        for (String key : new String[]{"buyerName", "buyerTaxNo", "titleType", "invoiceType", "contentType"}) {
            if (body.has(key)) {
                invoice.add(key, body.get(key));
            }
        }
        invoice.addProperty("status", 20);
        stored(server, order.get("orderNo").getAsString()).add("invoice", invoice);
        return ok(null);
    }

    /** A company title is kept (one per title, the newest first) for the next invoice. */
    private static Object saveTitle(ShopServer server, JsonObject body) {
        JsonArray titles = server.data().getAsJsonArray("invoiceTitles");
        if (titles == null) {
            titles = new JsonArray();
            server.data().add("invoiceTitles", titles);
        }
        JsonObject title = new JsonObject();
        title.add("title", body.get("title"));
        title.add("buyerTaxNo", body.get("buyerTaxNo"));
        for (int i = titles.size() - 1; i >= 0; i--) {
            if (titles.get(i).getAsJsonObject().get("title").equals(body.get("title"))) {
                titles.remove(i);
            }
        }
        JsonArray kept = new JsonArray();
        kept.add(title);
        kept.addAll(titles);
        server.data().add("invoiceTitles", kept);
        return ok(null);
    }

    private static JsonArray list(ShopServer server, String key) {
        JsonArray list = server.data().getAsJsonArray(key);
        if (list == null) {
            list = new JsonArray();
            server.data().add(key, list);
        }
        return list;
    }

    private static JsonObject rights(ShopServer server, String rightsNo) {
        for (JsonElement e : list(server, "rights")) {
            if (e.getAsJsonObject().getAsJsonObject("rights").get("rightsNo").getAsString().equals(rightsNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many of a sku of an order are already in an after-sale. */
    private static int inRights(ShopServer server, String orderNo, long skuId) {
        int n = 0;
        for (JsonElement e : list(server, "rights")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.getAsJsonObject("rights").get("orderNo").getAsString().equals(orderNo)
                    || r.getAsJsonObject("rights").get("rightsStatus").getAsInt() == CANCELLED_RIGHTS) {
                continue;
            }
            for (JsonElement i : r.getAsJsonArray("rightsItem")) {
                if (i.getAsJsonObject().get("skuId").getAsLong() == skuId) {
                    n += i.getAsJsonObject().get("rightsQuantity").getAsInt();
                }
            }
        }
        return n;
    }

    /** The parcel in which an after-sale's goods go back: kept on an after-sale that returns goods, with a company and a number. */
    private static Object saveLogistic(ShopServer server, JsonObject body) {
        JsonObject record = rights(server, body.has("rightsNo") ? body.get("rightsNo").getAsString() : "");
        if (record == null) {
            return fail("RIGHTS_NOT_FOUND", "no such after-sale");
        }
        if (!record.get("hasLogisticsButton").getAsBoolean()) {
            return fail("RIGHTS_NO_LOGISTICS", "nothing goes back for this after-sale");
        }
        if (!body.has("logisticsNo") || body.get("logisticsNo").getAsString().trim().isEmpty()
                || !body.has("logisticsCompanyCode") || body.get("logisticsCompanyCode").getAsString().isEmpty()) {
            return fail("LOGISTICS_EMPTY", "enter the company and the number");
        }
        JsonObject parcel = new JsonObject();
        parcel.add("logisticsCompanyCode", body.get("logisticsCompanyCode"));
        parcel.add("logisticsCompanyName", body.get("logisticsCompanyName"));
        parcel.add("logisticsNo", body.get("logisticsNo"));
        parcel.add("logisticsVoucherUrls", body.get("imageUrls"));
        record.add("logisticsVO", parcel);
        JsonObject history = new JsonObject();
        history.addProperty("operateRole", 1);
        history.addProperty("operateCode", "LOGISTICS");
        history.addProperty("operateDoc", "Goods sent back");
        history.addProperty("operateTime", System.currentTimeMillis());
        history.add("rightsNo", body.get("rightsNo"));
        record.getAsJsonArray("rightsHistoryList").add(history);
        return ok(new JsonObject());
    }

    /** The goods of an order that allows an after-sale, each with how many may still go into one. */
    private static Object canApplyItems(ShopServer server, JsonObject body) {
        JsonObject order = find(server, body);
        if (order == null || !order.has("canApplyRights") || !order.get("canApplyRights").getAsBoolean()) {
            return fail("RIGHTS_NOT_ALLOWED", "this order can't be returned");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("orderItemVOs")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            int bought = item.get("buyQuantity").getAsInt();
            int left = bought - inRights(server, order.get("orderNo").getAsString(), item.get("skuId").getAsLong());
            item.addProperty("goodsType", 1);
            item.addProperty("numOfRightsAvailable", left);
            item.addProperty("numOfRightsNotAvailable", bought - left);
            item.add("singlePrice", item.get("goodsPaymentPrice"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("orderNo", order.get("orderNo"));
        data.add("storeId", order.get("storeId"));
        data.add("orderSubType", order.get("orderSubType"));
        data.add("remainItems", items);
        data.addProperty("nowTime", System.currentTimeMillis());
        return ok(data);
    }

    /** A return or exchange of an order that allows one, for no more of each goods than was bought and not yet returned. */
    private static Object createRights(ShopServer server, JsonObject body) {
        JsonObject asked = body.getAsJsonObject("rights");
        JsonObject order = asked == null ? null : find(server, asked);
        if (order == null) {
            return fail("ORDER_NOT_FOUND", "no such order");
        }
        if (!order.has("canApplyRights") || !order.get("canApplyRights").getAsBoolean()) {
            return fail("RIGHTS_NOT_ALLOWED", "this order can't be returned");
        }
        String orderNo = order.get("orderNo").getAsString();
        String rightsNo = "R" + orderNo.substring(1) + (list(server, "rights").size() + 1);
        JsonArray items = new JsonArray();
        long refund = 0;
        for (JsonElement e : body.getAsJsonArray("rightsItem")) {
            JsonObject wanted = e.getAsJsonObject();
            JsonObject bought = null;
            for (JsonElement o : order.getAsJsonArray("orderItemVOs")) {
                if (o.getAsJsonObject().get("skuId").getAsLong() == wanted.get("skuId").getAsLong()) {
                    bought = o.getAsJsonObject();
                }
            }
            int quantity = wanted.get("rightsQuantity").getAsInt();
            if (bought == null || quantity <= 0
                    || quantity + inRights(server, orderNo, wanted.get("skuId").getAsLong()) > bought.get("buyQuantity").getAsInt()) {
                return fail("RIGHTS_QUANTITY", "more than can be returned");
            }
            JsonObject item = wanted.deepCopy();
            item.add("goodsName", bought.get("goodsName"));
            item.add("goodsPictureUrl", bought.get("goodsPictureUrl"));
            item.addProperty("orderNo", orderNo);
            item.addProperty("rightsNo", rightsNo);
            refund += bought.get("goodsPaymentPrice").getAsLong() * quantity;
            items.add(item);
        }
        if (items.size() == 0) {
            return fail("RIGHTS_QUANTITY", "choose the goods to return");
        }
        long now = System.currentTimeMillis();
        JsonObject rights = asked.deepCopy();
        rights.addProperty("rightsNo", rightsNo);
        rights.add("storeId", body.get("storeId"));
        // A return taken to a store (method 30) keeps the store and day the user picked.
        for (String key : new String[] {"backStoreId", "backStoreName", "backStoreAddress", "backTime"}) {
            if (body.has(key)) {
                rights.add(key, body.get(key));
            }
        }
        rights.addProperty("createTime", now);
        rights.addProperty("bizRightsStatus", 10);
        rights.addProperty("bizRightsStatusName", "Under review");
        rights.addProperty("rightsStatus", 10);
        rights.addProperty("rightsStatusName", "Under review");
        JsonArray progresses = new JsonArray();
        for (String step : new String[] {"Applied", "Under review", "Refunded"}) {
            JsonObject progress = new JsonObject();
            progress.addProperty("status", step);
            progress.addProperty("finished", progresses.size() == 0);
            JsonArray info = new JsonArray();
            info.add(progresses.size() == 0 ? "After-sale applied" : "");
            progress.add("progressInfo", info);
            if (progresses.size() == 0) {
                progress.addProperty("timestamp", now);
            }
            progresses.add(progress);
        }
        rights.add("rightsProgressVO", progresses);
        rights.add("lastRightsProgressVO", progresses.get(1));
        rights.addProperty("refundAmount", refund);
        rights.addProperty("totalAmount", refund);
        JsonObject history = new JsonObject();
        history.addProperty("operateRole", 1);
        history.addProperty("operateCode", "CREATE");
        history.addProperty("operateDoc", "After-sale applied");
        history.addProperty("operateTime", now);
        history.addProperty("rightsNo", rightsNo);
        JsonArray histories = new JsonArray();
        histories.add(history);
        JsonObject record = new JsonObject();
        record.add("rights", rights);
        record.add("rightsItem", items);
        record.add("rightsHistoryList", histories);
        record.addProperty("hasLogisticsButton", rights.has("rightsType") && rights.get("rightsType").getAsInt() != 20);
        list(server, "rights").add(record);
        JsonObject data = new JsonObject();
        data.addProperty("rightsNo", rightsNo);
        data.addProperty("orderNo", orderNo);
        data.addProperty("refundAmount", refund);
        data.add("storeId", body.get("storeId"));
        return ok(data);
    }

    /** The stores goods may go back to (the seeded stores), grouped by city. */
    private static Object backStores(ShopServer server) {
        java.util.Map<String, JsonObject> cities = new java.util.LinkedHashMap<>();
        for (JsonElement e : server.data().getAsJsonArray("stores")) {
            JsonObject seeded = e.getAsJsonObject();
            JsonObject city = cities.computeIfAbsent(seeded.get("cityName").getAsString(), name -> {
                JsonObject c = new JsonObject();
                c.addProperty("cityName", name);
                c.add("provinceName", seeded.get("provinceName"));
                c.add("storeList", new JsonArray());
                return c;
            });
            JsonObject store = new JsonObject();
            store.addProperty("storeId", seeded.get("storeId").getAsString());
            for (String key : new String[] {"storeName", "storeType", "cityName", "provinceName", "districtName", "latitude", "longitude"}) {
                store.add(key, seeded.get(key));
            }
            store.add("storeAddress", seeded.get("address"));
            city.getAsJsonArray("storeList").add(store);
        }
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        cities.values().forEach(list::add);
        data.add("addressList", list);
        return ok(data);
    }

    /** The after-sale the body names (rightsNo) while it is under review (status 10); null otherwise. */
    private static JsonObject underReview(ShopServer server, JsonObject body) {
        JsonObject record = rights(server, body.has("rightsNo") ? body.get("rightsNo").getAsString() : "");
        return record != null && record.getAsJsonObject("rights").get("rightsStatus").getAsInt() == 10 ? record : null;
    }

    /** How many goods of an order that allows an after-sale may still go into one. */
    private static int left(ShopServer server, JsonObject order) {
        int left = 0;
        for (JsonElement e : order.getAsJsonArray("orderItemVOs")) {
            JsonObject item = e.getAsJsonObject();
            left += item.get("buyQuantity").getAsInt() - inRights(server, order.get("orderNo").getAsString(), item.get("skuId").getAsLong());
        }
        return order.has("canApplyRights") && order.get("canApplyRights").getAsBoolean() ? left : 0;
    }

    private static boolean within(JsonObject body, String key, long time) {
        return !body.has(key) || time >= body.getAsJsonArray(key).get(0).getAsLong() && time <= body.getAsJsonArray(key).get(1).getAsLong();
    }

    private static JsonObject page(JsonArray matching, String key, int pageNum, int pageSize) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * pageSize); i < Math.min(matching.size(), pageNum * pageSize); i++) {
            rows.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, rows);
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", matching.size());
        return data;
    }

    /** The orders that allow an after-sale, by goods name or order number, a page at a time; applyReturnStatus 0 while goods are left. */
    private static Object canApplyOrders(ShopServer server, JsonObject body) {
        JsonObject page = body.has("page") ? body.getAsJsonObject("page") : new JsonObject();
        String key = body.has("goodsTitle") ? body.get("goodsTitle").getAsString() : "";
        JsonArray matching = new JsonArray();
        for (JsonElement e : all(server)) {
            JsonObject order = e.getAsJsonObject();
            if (!order.has("canApplyRights") || !order.get("canApplyRights").getAsBoolean()
                    || !within(body, "createTimeInterval", order.get("createTime").getAsLong())
                    || !order.get("orderNo").getAsString().contains(key) && !order.getAsJsonArray("orderItemVOs").toString().contains(key)) {
                continue;
            }
            JsonObject row = order.deepCopy();
            row.add("orderRightItemVO", row.remove("orderItemVOs"));
            row.addProperty("applyReturnStatus", left(server, order) > 0 ? 0 : 1);
            if (!row.has("logisticsVO")) {
                row.add("logisticsVO", new JsonObject());
            }
            matching.add(row);
        }
        return ok(page(matching, "orders", page.has("pageNum") ? page.get("pageNum").getAsInt() : 1,
                page.has("pageSize") ? page.get("pageSize").getAsInt() : 10));
    }

    /** The after-sales, newest first, by state (rightsStatus), order number and times, a page at a time. */
    private static Object rightsList(ShopServer server, JsonObject body) {
        String orderNo = body.has("orderNo") ? body.get("orderNo").getAsString() : "";
        JsonArray all = list(server, "rights");
        JsonArray matching = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject rights = all.get(i).getAsJsonObject().getAsJsonObject("rights");
            JsonObject order = find(server, rights);
            if (body.has("rightsStatus") && rights.get("rightsStatus").getAsInt() != body.get("rightsStatus").getAsInt()
                    || !rights.get("orderNo").getAsString().contains(orderNo)
                    || !within(body, "createTimeInterval", rights.get("createTime").getAsLong())
                    || order != null && !within(body, "orderCreateTimeInterval", order.get("createTime").getAsLong())) {
                continue;
            }
            matching.add(all.get(i));
        }
        return ok(page(matching, "rightsInfo", body.has("pageNum") ? body.get("pageNum").getAsInt() : 1,
                body.has("pageSize") ? body.get("pageSize").getAsInt() : 10));
    }

    /** First comments of an order's goods (one each, content and a score needed) and follow-up comments on them. */
    private static Object addComments(ShopServer server, JsonObject body) {
        JsonArray comments = list(server, "personComments");
        for (JsonElement e : body.getAsJsonArray("goodsCommentList")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject first = null;
            for (JsonElement k : comments) {
                JsonObject kept = k.getAsJsonObject();
                if (kept.get("orderNo").equals(body.get("orderNo")) && kept.get("spuId").getAsString().equals(c.get("spuId").getAsString())) {
                    first = kept;
                }
            }
            boolean again = c.has("isAgainComment") && c.get("isAgainComment").getAsBoolean();
            if (!c.has("commentContent") || c.get("commentContent").getAsString().trim().isEmpty()) {
                return fail("COMMENT_EMPTY", "write a comment");
            }
            if (again ? first == null : first != null) {
                return fail("COMMENT_STATE", again ? "comment first" : "already commented");
            }
            if (again) {
                JsonObject more = new JsonObject();
                more.addProperty("commentCheckStatus", 1);
                more.add("commentContent", c.get("commentContent"));
                more.addProperty("commentTime", System.currentTimeMillis());
                first.getAsJsonArray("againCommentDtoList").add(more);
                first.addProperty("hasAgainComment", true);
                continue;
            }
            int score = c.has("commentScore") ? c.get("commentScore").getAsInt() : 0;
            if (score < 1 || score > 5) {
                return fail("COMMENT_SCORE", "choose a score");
            }
            JsonObject kept = new JsonObject();
            kept.add("orderNo", body.get("orderNo"));
            kept.addProperty("spuId", c.get("spuId").getAsString());
            kept.add("storeId", body.get("storeId"));
            kept.add("uid", body.get("uid"));
            kept.add("commentContent", c.get("commentContent"));
            kept.addProperty("commentScore", score);
            kept.addProperty("commentTime", System.currentTimeMillis());
            kept.add("productName", c.get("goodsName"));
            kept.add("productImage", c.get("goodsPic"));
            kept.add("commentImageUrls", c.has("commentImageUrls") ? c.get("commentImageUrls") : new JsonArray());
            kept.addProperty("hasAgainComment", false);
            kept.add("againCommentDtoList", new JsonArray());
            kept.add("isAutoComment", c.get("isAutoComment"));
            kept.addProperty("isGoodComment", score >= 4);
            comments.add(kept);
            JsonObject order = stored(server, body.get("orderNo").getAsString());
            if (order != null) {
                order.addProperty("isComment", true);
            }
        }
        return ok(null);
    }

    /** An order's first comments on the goods asked for (spuIdList), to be followed up. */
    private static Object orderComments(ShopServer server, JsonObject body) {
        JsonArray spuIds = body.has("spuIdList") ? body.getAsJsonArray("spuIdList") : new JsonArray();
        JsonArray found = new JsonArray();
        for (JsonElement e : list(server, "personComments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("orderNo").equals(body.get("orderNo")) && spuIds.contains(new JsonPrimitive(c.get("spuId").getAsString()))) {
                JsonObject row = c.deepCopy();
                row.add("goodsName", c.get("productName"));
                row.add("goodsPic", c.get("productImage"));
                found.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("orderCommentList", found);
        return ok(data);
    }

    /** A user's comments, newest first, one page. */
    private static Object personComments(ShopServer server, JsonObject body) {
        JsonObject query = body.has("queryParameter") ? body.getAsJsonObject("queryParameter") : new JsonObject();
        int pageNum = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        JsonArray mine = new JsonArray();
        JsonArray comments = list(server, "personComments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (!query.has("uid") || String.valueOf(c.get("uid")).equals(String.valueOf(query.get("uid")))) {
                mine.add(c);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(mine.size(), pageNum * pageSize); i++) {
            page.add(mine.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("pageList", page);
        return ok(data);
    }
}
