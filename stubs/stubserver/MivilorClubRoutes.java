package stubserver;

import static stubserver.MivilorCoreRoutes.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The stand-in server's requests of the older generation M's my club and chat. */
final class MivilorClubRoutes {
    private MivilorClubRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("mivilor-club.json");
        // feedback (FeedbackActivity): kept with its type; empty or overlong content is refused
        server.on("*", "/samservice/mobile/addFeedback", r -> {
            String content = r.params.getOrDefault("FeedbackContext", "").trim();
            JsonObject answer = new JsonObject();
            if (content.isEmpty() || content.length() > 500) {
                answer.addProperty("resultCode", "0");
                answer.addProperty("resultInfo", "feedback refused");
                return ok(answer);
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("type", r.params.getOrDefault("type", ""));
            feedback.addProperty("content", content);
            club(server).getAsJsonArray("feedbacks").add(feedback);
            answer.addProperty("resultCode", "1");
            answer.addProperty("resultInfo", "");
            return ok(answer);
        });
        // online orders (OrderView): by status (none given: all), a page from startPosition
        server.on("*", "/samservice/mysammobile/order/getOnlineOrderInfoList", r -> {
            JsonObject body = body(r);
            JsonArray statuses = body.has("orderStatusList") ? body.getAsJsonArray("orderStatusList") : new JsonArray();
            JsonArray found = new JsonArray();
            for (JsonElement order : club(server).getAsJsonArray("orders")) {
                if (statuses.size() == 0 || statuses.contains(order.getAsJsonObject().get("orderStatus"))) {
                    found.add(order);
                }
            }
            int start = body.has("startPosition") ? body.get("startPosition").getAsInt() : 0;
            int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(found.size(), start + size); i++) {
                page.add(found.get(i));
            }
            return ok(result("resultList", page, found.size()));
        });
        // one order (OrderDetailActivity), by its code
        server.on("*", "/samservice/mysammobile/order/getSamOrderDetail", r -> {
            JsonArray codes = body(r).getAsJsonArray("orderCodeList");
            JsonObject order = codes == null || codes.size() == 0 ? null : order(server, "orderCode", codes.get(0).getAsString());
            return order == null ? MivilorCoreRoutes.fail("1", "no such order") : ok(result("result", order, 1));
        });
        // an order's status track (OrderDetailActivity, OrderStatusActivity): the seeded steps of each code asked, newest first
        server.on("*", "/samservice/mysammobile/order/getOrderStatusTrackByOrderCodeList", r -> {
            JsonObject tracks = new JsonObject();
            for (JsonElement code : body(r).has("orderCodeList") ? body(r).getAsJsonArray("orderCodeList") : new JsonArray()) {
                JsonElement track = club(server).getAsJsonObject("tracks").get(code.getAsString());
                tracks.add(code.getAsString(), track == null ? new JsonArray() : track);
            }
            return ok(result("result", tracks, tracks.size()));
        });
        server.on("*", "/samservice/mysammobile/invoice/getOrderInvonice", r -> ok(new JsonObject()));
        server.on("*", "/samservice/mysammobile/order/getCancelReasonRemarkList",
                r -> ok(result("resultList", club(server).getAsJsonArray("cancelReasons"), 2)));
        // cancelling (only an order that waits for payment, status 3, can be cancelled: it becomes 34)
        server.on("*", "/samservice/mysammobile/order/cancelOrderForSam", r -> {
            JsonArray ids = body(r).getAsJsonArray("soIdList");
            JsonObject order = ids == null || ids.size() == 0 ? null : order(server, "soId", ids.get(0).getAsString());
            if (order == null || order.get("orderStatus").getAsInt() != 3) {
                return MivilorCoreRoutes.fail("1", "the order can't be cancelled");
            }
            order.addProperty("orderStatus", 34);
            order.addProperty("orderStatusForString", "已取消");
            order.addProperty("isCanCancel", 0);
            JsonObject cancel = new JsonObject();
            cancel.addProperty("soId", order.get("soId").getAsLong());
            cancel.addProperty("isCancelled", true);
            JsonArray cancels = new JsonArray();
            cancels.add(cancel);
            return ok(result("resultList", cancels, 1));
        });
        server.on("*", "/samservice/mysammobile/order/deleteSamOrderForMobile", r -> {
            JsonObject order = order(server, "soId", body(r).get("orderId").getAsString());
            if (order == null) {
                return MivilorCoreRoutes.fail("1", "no such order");
            }
            club(server).getAsJsonArray("orders").remove(order);
            return ok(result("result", new com.google.gson.JsonPrimitive(1), 1));
        });
        // the member's evaluations (AddEvaluationActivity, AlterEvaluationActivity): one by its id, a follow-up
        // added once to one that takes it, a changed text and score
        server.on("*", "/samservice/mobile-pe/queryPeById", r -> {
            JsonObject pe = find(club(server).getAsJsonArray("evaluations"), "id", r.params.getOrDefault("peid", ""));
            JsonArray out = new JsonArray();
            if (pe != null) {
                out.add(pe);
            }
            return pe == null ? MivilorCoreRoutes.fail("1", "no such evaluation") : ok(result("out", out, 1));
        });
        server.on("*", "/samservice/mobile-pe/addPeAppend", r -> {
            JsonObject pe = find(club(server).getAsJsonArray("evaluations"), "id", r.params.getOrDefault("productexperienceid", ""));
            String content = r.params.getOrDefault("content", "").trim();
            boolean added = pe != null && pe.get("canAppend").getAsInt() == 1 && content.length() >= 2;
            if (added) {
                JsonObject append = new JsonObject();
                append.addProperty("content", content);
                append.addProperty("createTime", System.currentTimeMillis());
                pe.add("productExpAppend", append);
                pe.addProperty("canAppend", 0);
            }
            return ok(new com.google.gson.JsonPrimitive(added));
        });
        server.on("*", "/samservice/mobile-pe/modifyPe", r -> {
            JsonObject pe = find(club(server).getAsJsonArray("evaluations"), "id", r.params.getOrDefault("productexperienceid", ""));
            int score = Integer.parseInt(r.params.getOrDefault("score", "0"));
            boolean changed = pe != null && pe.get("canEdit").getAsInt() == 1 && score >= 1 && score <= 5;
            if (changed) {
                pe.addProperty("contentGood", r.params.getOrDefault("content", ""));
                pe.addProperty("score", score);
                for (String[] k : new String[][] {{"qualityscore", "qualityScore"}, {"deliveryscore", "deliveryScore"}, {"servicescore", "serviceScore"}}) {
                    pe.addProperty(k[1], Integer.parseInt(r.params.getOrDefault(k[0], "5")));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("out", changed);
            return ok(answer);
        });
        // price-drop notices (ShoppingPriceNoticeActivity): the list, and cancelling some of them
        server.on("*", "/samservice/priceRemind/getPriceRemindListAdapter", r -> {
            JsonObject data = new JsonObject();
            JsonArray reminds = club(server).getAsJsonArray("priceReminds");
            data.add("objlist", reminds);
            data.add("samMyCategoryOutVoList", new JsonArray());
            data.addProperty("totalNum", reminds.size());
            return ok(data);
        });
        // (the list comes as a text holding [{product_id, merchant_id, pm_id}], each matched by its product_id;
        // the status tells whether any was taken off)
        server.on("*", "/samservice/priceRemind/cancelPriceRemindAdapter", r -> {
            JsonElement given = JsonParser.parseString(r.params.getOrDefault("params", "{}")).getAsJsonObject().get("list");
            JsonArray list = given == null ? new JsonArray() : given.isJsonArray() ? given.getAsJsonArray() : JsonParser.parseString(given.getAsString()).getAsJsonArray();
            JsonArray reminds = club(server).getAsJsonArray("priceReminds");
            int before = reminds.size();
            for (JsonElement entry : list) {
                for (int i = reminds.size() - 1; i >= 0; i--) {
                    if (reminds.get(i).getAsJsonObject().get("productId").getAsString().equals(entry.getAsJsonObject().get("product_id").getAsString())) {
                        reminds.remove(i);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", reminds.size() < before ? "success" : "failure");
            return ok(answer);
        });
        // arrival notices (ShoppingArriveNoticeActivity) and the shopping list (ShoppingListActivity): a page of
        // the products, of one top category when one is asked, with the top categories and their counts
        server.on("*", "/samservice/pmArrival/getSamPmArrivalList", r -> {
            JsonArray arrivals = ofCategory(club(server).getAsJsonArray("arrivals"), r.params.get("categoryid"));
            JsonObject data = new JsonObject();
            data.add("objlist", page(arrivals, (number(r.params.get("currentpage"), 1) - 1) * number(r.params.get("pagesize"), 10), number(r.params.get("pagesize"), 10)));
            data.add("samMyCategoryOutVoList", categories(club(server).getAsJsonArray("arrivals")));
            data.addProperty("totalNum", arrivals.size());
            return ok(data);
        });
        server.on("*", "/samservice/mysammobile/favorite/getSamMyFavoriteListForMobile", r -> {
            JsonObject body = body(r);
            int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
            int from = ((body.has("currentPage") ? body.get("currentPage").getAsInt() : 1) - 1) * size;
            JsonObject list = new JsonObject();
            list.add("samMyCategoryOutVoList", categories(club(server).getAsJsonArray("favorites")));
            list.add("samMyFavoriteOutVoList", page(ofCategory(club(server).getAsJsonArray("favorites"),
                    body.has("topCategoryId") ? body.get("topCategoryId").getAsString() : null), from, size));
            return ok(result("result", list, 0));
        });
        // "Keep" on the product page and in the cart: the product joins the shopping list once, under its top category
        server.on("*", "/samservice/mysammobile/favorite/addSamProductFavorite", r -> {
            JsonArray favorites = club(server).getAsJsonArray("favorites");
            String pmId = body(r).has("pminfoId") ? body(r).get("pminfoId").getAsString() : "";
            JsonObject favorite = find(favorites, "pmInfoId", pmId);
            JsonObject answer = new JsonObject();
            answer.addProperty("serviceResult", favorite != null ? "S_SAM_FAVORITE_EXIST" : "SUCCESS");
            JsonObject product = pmId.matches("\\d+") ? MivilorShopRoutes.product(server, Long.parseLong(pmId)) : null;
            if (favorite == null && product != null) {
                favorite = new JsonObject();
                long id = 1;
                for (JsonElement f : favorites) {
                    id = Math.max(id, f.getAsJsonObject().get("id").getAsLong() + 1);
                }
                favorite.addProperty("id", id);
                favorite.add("pmInfoId", product.get("pmId"));
                favorite.add("productId", product.get("productId"));
                favorite.add("productCname", product.get("cnName"));
                favorite.add("favoritePrice", product.get("currentPrice"));
                favorite.add("productUrl", product.get("picUrl"));
                topCategory(server, product, favorite);
                favorites.add(favorite);
            } else if (favorite == null) {
                answer.addProperty("serviceResult", "FAILURE");
            }
            answer.add("result", favorite);
            return ok(answer);
        });
        // buy again and the shopping list's Add to cart: the pmId now sold of the product that a pmId named (in the
        // catalogue, an order's line or the shopping list), -1 when the catalogue has it no more
        server.on("*", "/samservice/mysammobile/pss/samSwitchPmid", r -> {
            String pmId = body(r).has("pmInfoId") ? body(r).get("pmInfoId").getAsString() : "";
            JsonArray named = new JsonArray();
            MivilorShopRoutes.shop(server).getAsJsonArray("products").forEach(p -> named.add(pair(p, "pmId")));
            club(server).getAsJsonArray("orders").forEach(o -> o.getAsJsonObject().getAsJsonArray("samOrderItemOutputVoList")
                    .forEach(line -> named.add(pair(line, "productMerchantId"))));
            club(server).getAsJsonArray("favorites").forEach(f -> named.add(pair(f, "pmInfoId")));
            JsonObject was = find(named, "pmId", pmId);
            JsonObject now = was == null ? null : find(MivilorShopRoutes.shop(server).getAsJsonArray("products"), "productId", was.get("productId").getAsString());
            return ok(result("result", now == null ? new com.google.gson.JsonPrimitive(-1) : now.get("pmId"), 1));
        });
        // my coupons (ShoppingCouponActivity): a page of the coupons of the kind asked (unused, used, expired)
        server.on("*", "/samservice/promotion/queryMyCoupon", r -> {
            JsonObject query = JsonParser.parseString(r.params.getOrDefault("promotionjsonbody", "{}")).getAsJsonObject();
            JsonArray coupons = new JsonArray();
            for (JsonElement c : club(server).getAsJsonArray("coupons")) {
                if (query.has("chooseType") && c.getAsJsonObject().get("chooseType").equals(query.get("chooseType"))) {
                    coupons.add(c);
                }
            }
            int size = query.has("pageMaxNum") ? query.get("pageMaxNum").getAsInt() : 10;
            JsonObject data = new JsonObject();
            data.add("couponList", page(coupons, ((query.has("currentPage") ? query.get("currentPage").getAsInt() : 1) - 1) * size, size));
            data.addProperty("totalNum", coupons.size());
            return ok(data);
        });
        // the message centre (MessageCenterActivity): each type with its messages, newest first; a type's
        // messages (MessageDetailsActivity) from startIndex (counted from 1)
        server.on("*", "/samservice/msgCenter/getMessagesTypeWithUserIdForPlatform", r -> {
            JsonArray types = new JsonArray();
            for (JsonElement t : club(server).getAsJsonArray("messageTypes")) {
                JsonObject type = t.getAsJsonObject().deepCopy();
                type.add("infoList", messages(server, type.get("typeId").getAsString()));
                types.add(type);
            }
            return ok(types);
        });
        server.on("*", "/samservice/msgCenter/getMessagesWithMSrcForPlatform", r -> ok(page(messages(server, r.params.get("messageType")),
                number(r.params.get("startIndex"), 1) - 1, number(r.params.get("size"), 10))));
        // my evaluations (MyEvaluationActivity): a page of them; orders awaiting one (OrderView, paged by page
        // number from 1): the completed orders (status 24) that no evaluation names
        server.on("*", "/samservice/mobile-pe/myCommentedList", r -> {
            JsonArray evaluations = club(server).getAsJsonArray("evaluations");
            int size = number(r.params.get("pagesize"), 10);
            JsonObject data = new JsonObject();
            data.add("result", page(evaluations, (number(r.params.get("pageno"), 1) - 1) * size, size));
            data.addProperty("totalRownum", evaluations.size());
            return ok(data);
        });
        server.on("*", "/samservice/mysammobile/order/getAwaitCommentOrderInfoList", r -> {
            JsonArray waiting = new JsonArray();
            for (JsonElement order : club(server).getAsJsonArray("orders")) {
                if (order.getAsJsonObject().get("orderStatus").getAsInt() == 24
                        && find(club(server).getAsJsonArray("evaluations"), "soId", order.getAsJsonObject().get("soId").getAsString()) == null) {
                    waiting.add(order);
                }
            }
            JsonObject body = body(r);
            int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
            return ok(result("resultList", page(waiting, ((body.has("startPosition") ? body.get("startPosition").getAsInt() : 1) - 1) * size, size), waiting.size()));
        });
        // an order's bank transfer accounts (TransferAccountInfoActivity), by its merchant's app id SAM_<merchantId>
        server.on("*", "/samservice/mysammobile/pay/getSamTransferBankInfo", r -> {
            String appId = body(r).has("appId") ? body(r).get("appId").getAsString() : "";
            JsonElement accounts = club(server).getAsJsonObject("transferAccounts").get(appId.replaceFirst("^SAM_", ""));
            return ok(result("resultList", accounts == null ? new JsonArray() : accounts, accounts == null ? 0 : accounts.getAsJsonArray().size()));
        });
        // the store order tab (StoreOrderFragment): a page of the store orders of the membership code
        server.on("*", "/samservice/mysammobile/order/getOfflineOrderInfoList", r -> {
            JsonObject body = body(r);
            String code = body.has("membershipCode") ? body.get("membershipCode").getAsString() : "";
            JsonArray found = new JsonArray();
            for (JsonElement order : club(server).getAsJsonArray("storeOrders")) {
                if (order.getAsJsonObject().get("membershipCode").getAsString().equals(code)) {
                    found.add(order);
                }
            }
            int start = body.has("startPosition") ? body.get("startPosition").getAsInt() : 0;
            return ok(result("resultList", page(found, start, body.has("pageSize") ? body.get("pageSize").getAsInt() : 50), found.size()));
        });
        // whether a product is on the shopping list (the product page's Keep), and taking favourites off it
        server.on("*", "/samservice/mysammobile/favorite/checkUserIsContainsFavorite", r -> {
            JsonObject favorite = find(club(server).getAsJsonArray("favorites"), "pmInfoId",
                    body(r).has("pminfoId") ? body(r).get("pminfoId").getAsString() : "");
            JsonObject status = new JsonObject();
            status.addProperty("isContainProduct", String.valueOf(favorite != null));
            if (favorite != null) {
                status.addProperty("favoriteId", favorite.get("id").getAsString());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("serviceResult", "SUCCESS");
            answer.add("result", status);
            return ok(answer);
        });
        server.on("*", "/samservice/mysammobile/favorite/batchDeleteSamFavotites", r -> {
            JsonArray favorites = club(server).getAsJsonArray("favorites");
            boolean removed = false;
            for (JsonElement id : body(r).has("favoriteIds") ? body(r).getAsJsonArray("favoriteIds") : new JsonArray()) {
                removed |= favorites.remove(find(favorites, "id", id.getAsString()));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("serviceResult", "SUCCESS");
            answer.addProperty("result", removed);
            return ok(answer);
        });
        // evaluating an order (CommentActivity): the order's lines that no evaluation names yet, and a new
        // evaluation of one of them by the signed-in user (a user id is wanted)
        server.on("*", "/samservice/mobile-pe/getCanCommentPeProductsBySoId", r -> {
            JsonObject order = order(server, "soId", r.params.getOrDefault("soId", ""));
            JsonArray lines = new JsonArray();
            for (JsonElement e : order == null ? new JsonArray() : order.getAsJsonArray("samOrderItemOutputVoList")) {
                JsonObject item = e.getAsJsonObject();
                if (evaluation(server, order.get("soId").getAsString(), item.get("productId").getAsString()) == null) {
                    JsonObject line = new JsonObject();
                    line.add("soId", order.get("soId"));
                    line.add("soItemId", item.get("soItemId"));
                    line.add("merchantId", order.get("merchantId"));
                    line.add("productId", item.get("productId"));
                    line.add("productCname", item.get("productCname"));
                    line.add("orderCreateTime", order.get("orderCreateTime"));
                    line.addProperty("picUrl", "");
                    line.addProperty("productCombineId", 0);
                    line.addProperty("productType", 0);
                    line.add("labelVos", new JsonArray());
                    lines.add(line);
                }
            }
            return ok(lines);
        });
        server.on("*", "/samservice/mobile-pe/addExp", r -> {
            JsonObject order = order(server, "soId", r.params.getOrDefault("soId", ""));
            String productId = r.params.getOrDefault("productId", "");
            JsonObject item = order == null ? null : find(order.getAsJsonArray("samOrderItemOutputVoList"), "productId", productId);
            if (item == null || r.params.getOrDefault("userId", "").isEmpty() || evaluation(server, order.get("soId").getAsString(), productId) != null) {
                return MivilorCoreRoutes.fail("1", "nothing to evaluate");
            }
            JsonArray evaluations = club(server).getAsJsonArray("evaluations");
            long id = 1;
            for (JsonElement e : evaluations) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
            }
            JsonObject pe = new JsonObject();
            pe.addProperty("id", id);
            pe.add("soId", order.get("soId"));
            pe.add("orderCode", order.get("orderCode"));
            pe.add("productID", item.get("productId"));
            pe.add("productCname", item.get("productCname"));
            pe.addProperty("defaultPictureURL", "");
            pe.addProperty("score", Integer.parseInt(r.params.getOrDefault("rate", "5")));
            pe.addProperty("contentGood", r.params.getOrDefault("content", ""));
            pe.addProperty("createtime", System.currentTimeMillis());
            pe.addProperty("canEdit", 1);
            pe.addProperty("canAppend", 1);
            pe.addProperty("userID", r.params.get("userId"));
            evaluations.add(pe);
            boolean allEvaluated = true;
            for (JsonElement line : order.getAsJsonArray("samOrderItemOutputVoList")) {
                allEvaluated &= evaluation(server, order.get("soId").getAsString(), line.getAsJsonObject().get("productId").getAsString()) != null;
            }
            order.addProperty("isCanComment", allEvaluated ? 0 : 1);
            return ok(new com.google.gson.JsonPrimitive(id));
        });
        // a price-drop notice on a product (PriceOffProductNoticeActivity) at the price hoped for; code 0 kept
        server.on("*", "/samservice/priceRemind/addPriceRemindAdapter", r -> {
            JsonObject product = find(MivilorShopRoutes.shop(server).getAsJsonArray("products"), "productId", r.params.getOrDefault("product_id", ""));
            JsonObject answer = new JsonObject();
            JsonArray reminds = club(server).getAsJsonArray("priceReminds");
            if (product == null || !r.params.getOrDefault("price", "").matches("\\d+(\\.\\d+)?")) {
                answer.addProperty("code", "1");
                answer.addProperty("msg", "设置失败");
                return ok(answer);
            }
            JsonObject remind = find(reminds, "productId", product.get("productId").getAsString());
            if (remind == null) {
                remind = new JsonObject();
                remind.add("pmId", product.get("pmId"));
                remind.add("productId", product.get("productId"));
                remind.add("merchantId", product.get("merchantId"));
                remind.add("productCname", product.get("cnName"));
                remind.add("currentPrice", product.get("currentPrice"));
                remind.addProperty("canSale", 1);
                reminds.add(remind);
            }
            remind.addProperty("hopePrice", new java.math.BigDecimal(r.params.get("price")));
            answer.addProperty("code", "0");
            answer.addProperty("msg", "设置成功");
            return ok(answer);
        });
        // arrival notices from the product page: subscribing once (code 0, 3 when already), whether one
        // is kept (its ids), and cancelling by the notices' ids
        server.on("*", "/samservice/pmArrival/addpmArrival", r -> {
            JsonArray arrivals = club(server).getAsJsonArray("arrivals");
            String pmId = r.params.getOrDefault("pminfoid", "");
            JsonObject product = pmId.matches("\\d+") ? MivilorShopRoutes.product(server, Long.parseLong(pmId)) : null;
            JsonObject answer = new JsonObject();
            answer.addProperty("code", product == null ? 1 : find(arrivals, "pmId", pmId) != null ? 3 : 0);
            if (product != null && find(arrivals, "pmId", pmId) == null) {
                long id = 41;
                for (JsonElement a : arrivals) {
                    for (JsonElement i : a.getAsJsonObject().getAsJsonArray("ids")) {
                        id = Math.max(id, i.getAsLong() + 1);
                    }
                }
                JsonObject arrival = new JsonObject();
                JsonArray ids = new JsonArray();
                ids.add(id);
                arrival.add("ids", ids);
                arrival.add("pmId", product.get("pmId"));
                arrival.add("productId", product.get("productId"));
                arrival.add("productCname", product.get("cnName"));
                arrival.add("currentPrice", product.get("currentPrice"));
                arrival.add("currentStockNum", product.get("stock"));
                arrival.addProperty("canSale", 1);
                arrival.add("pictureUrl", product.get("picUrl"));
                topCategory(server, product, arrival);
                arrivals.add(arrival);
            }
            return ok(answer);
        });
        server.on("*", "/samservice/pmArrival/checkPmArrivalExist", r -> {
            JsonObject arrival = find(club(server).getAsJsonArray("arrivals"), "pmId", r.params.getOrDefault("pminfoid", ""));
            JsonObject answer = new JsonObject();
            answer.add("ids", arrival == null ? new JsonArray() : arrival.get("ids"));
            return ok(answer);
        });
        server.on("*", "/samservice/pmArrival/cancelpmArrival", r -> {
            JsonArray ids = JsonParser.parseString(r.params.getOrDefault("ids", "[]")).getAsJsonArray();
            JsonArray arrivals = club(server).getAsJsonArray("arrivals");
            boolean removed = false;
            for (int i = arrivals.size() - 1; i >= 0; i--) {
                for (JsonElement id : arrivals.get(i).getAsJsonObject().getAsJsonArray("ids")) {
                    if (ids.contains(id)) {
                        arrivals.remove(i);
                        removed = true;
                        break;
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", removed ? "success" : "failure");
            return ok(answer);
        });
        // a message shown in its type's list (MessageDetailsActivity) is marked read
        server.on("*", "/msgCenter/updateMessagesISRead", r -> {
            JsonArray changed = new JsonArray();
            for (String id : r.params.getOrDefault("messageids", "").split(",")) {
                JsonObject message = find(club(server).getAsJsonArray("messages"), "messageId", id.trim());
                if (message != null) {
                    message.addProperty("isRead", 1);
                    changed.add(message);
                }
            }
            return ok(changed);
        });
        // buying a membership (BuyMemberFillUserInfoActivity): the app's code sent to a mainland phone
        // (kept as sent), then the buyer's name, phone and certificate kept (result 0) before checkout
        server.on("*", "/samservice/mobile/sendSMS", r -> {
            String mobile = r.params.getOrDefault("mobile", "");
            if (mobile.matches("1\\d{10}")) {
                club(server).getAsJsonObject("smsSent").addProperty(mobile, r.params.getOrDefault("msg", ""));
            }
            return ok(new com.google.gson.JsonPrimitive(mobile.matches("1\\d{10}")));
        });
        server.on("*", "/samservice/samclubvip/regist", r -> {
            JsonObject regist = new JsonObject();
            for (String k : new String[] {"userrealname", "cellphone", "certtype", "certno", "recommondid", "ordertype"}) {
                regist.addProperty(k, r.params.getOrDefault(k, ""));
            }
            boolean renewal = "2".equals(regist.get("ordertype").getAsString());
            boolean complete = !regist.get("userrealname").getAsString().trim().isEmpty()
                    && regist.get("cellphone").getAsString().matches("\\d{6,}") && !regist.get("certno").getAsString().trim().isEmpty();
            boolean kept = renewal ? club(server).getAsJsonArray("cards").size() > 0 : complete;
            if (kept) {
                club(server).getAsJsonArray("registrations").add(regist);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("result", kept ? 0 : 1);
            return ok(answer);
        });
        // delivery addresses (DeliveryAddressActivity, NewDeliveryAddressActivity): listed, added, updated, deleted
        server.on("*", "/samservice/mysammobile/address/getGoodReceiverList",
                r -> ok(result("resultList", club(server).getAsJsonArray("addresses"), club(server).getAsJsonArray("addresses").size())));
        server.on("*", "/samservice/mysammobile/address/addGoodReceiver", r -> {
            JsonObject address = body(r);
            String name = address.has("receiveName") ? address.get("receiveName").getAsString().trim() : "";
            if (name.isEmpty() || !address.has("address1") || !address.has("provinceId")) {
                return MivilorCoreRoutes.fail("SMMYD00708007", "");
            }
            JsonArray addresses = club(server).getAsJsonArray("addresses");
            long id = 1;
            for (JsonElement a : addresses) {
                id = Math.max(id, a.getAsJsonObject().get("id").getAsLong() + 1);
            }
            address.addProperty("id", id);
            setDefault(addresses, address);
            addresses.add(address);
            return ok(result("result", new com.google.gson.JsonPrimitive(true), 1));
        });
        server.on("*", "/samservice/mysammobile/address/updateGoodReceiver", r -> {
            JsonObject changed = body(r);
            JsonObject address = changed.has("id") ? find(club(server).getAsJsonArray("addresses"), "id", changed.get("id").getAsString()) : null;
            if (address == null) {
                return MivilorCoreRoutes.fail("1", "no such address");
            }
            for (java.util.Map.Entry<String, JsonElement> e : changed.entrySet()) {
                address.add(e.getKey(), e.getValue());
            }
            setDefault(club(server).getAsJsonArray("addresses"), address);
            return ok(result("result", new com.google.gson.JsonPrimitive(true), 1));
        });
        server.on("*", "/samservice/mysammobile/address/delGoodReceiver", r -> {
            JsonArray addresses = club(server).getAsJsonArray("addresses");
            JsonObject address = find(addresses, "id", body(r).get("goodReciverId").getAsString());
            return ok(result("result", new com.google.gson.JsonPrimitive(address != null && addresses.remove(address)), 1));
        });
        // the membership card bound to the user (MyClubCardActivity, MyclubSamCardActivity), and claiming the plastic card
        server.on("*", "/samservice/samclubvip/show", r -> ok(club(server).getAsJsonArray("cards")));
        // a member has a card; unbinding the card of that number removes it (result 0), an unknown number fails (1)
        server.on("*", "/samservice/samclubvip/isMember", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("samMember", club(server).getAsJsonArray("cards").size() > 0);
            return ok(data);
        });
        server.on("*", "/samservice/samclubvip/unbind", r -> {
            JsonObject card = find(club(server).getAsJsonArray("cards"), "samCardNo", r.params.getOrDefault("samcardno", ""));
            JsonObject data = new JsonObject();
            data.add("endUserId", club(server).getAsJsonObject("user").get("id"));
            data.addProperty("samCardNo", r.params.getOrDefault("samcardno", ""));
            data.addProperty("result", card != null && club(server).getAsJsonArray("cards").remove(card) ? 0 : 1);
            return ok(data);
        });
        server.on("*", "/samservice/samclubvip/receiveEntityCard", r -> {
            JsonObject card = find(club(server).getAsJsonArray("cards"), "samCardNo", r.params.getOrDefault("samcardno", ""));
            boolean claimed = card != null && card.get("entityCardStatus").getAsInt() == 0;
            if (claimed) {
                card.addProperty("entityCardStatus", 1);
            }
            return ok(new com.google.gson.JsonPrimitive(claimed));
        });
        // an issued membership card (BindCardActivity, SamAccountRegistrationActivity): whether it is free (0) or
        // bound (1), whether its joining date is the one given, and binding it to the signed-in user
        server.on("*", "/samservice/samclubvip/check_v2", r -> {
            JsonObject card = find(club(server).getAsJsonArray("issuedCards"), "samCardNo", r.params.getOrDefault("samcardno", ""));
            return card == null ? MivilorCoreRoutes.fail("1", "无此会员卡") : ok(new com.google.gson.JsonPrimitive(card.get("bound").getAsBoolean() ? 1 : 0));
        });
        server.on("*", "/samservice/samclubvip/valid", r -> {
            JsonObject card = issuedCard(server, r.params.getOrDefault("samcardno", ""), r.params.getOrDefault("startdate", ""));
            return card == null ? MivilorCoreRoutes.fail("1", "会员卡号与入会日期不符") : ok(card);
        });
        server.on("*", "/samservice/samclubvip/bind_v2", r -> {
            JsonObject card = issuedCard(server, r.params.getOrDefault("samcardno", ""), r.params.getOrDefault("startdate", ""));
            JsonObject bind = new JsonObject();
            bind.addProperty("result", card == null ? 1 : 0);
            if (card == null) {
                JsonObject refused = ok(bind);
                refused.addProperty("rtn_msg", "会员卡号与入会日期不符");
                return refused;
            }
            card.addProperty("bound", true);
            JsonObject shown = new JsonObject();
            shown.add("samCardNo", card.get("samCardNo"));
            shown.add("userName", card.get("userRealName"));
            shown.addProperty("cardType", "10");
            shown.addProperty("entityCardStatus", 0);
            shown.addProperty("renewalFlag", false);
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-M-d");
            shown.addProperty("startDate", day.parse(card.get("startDate").getAsString()).getTime());
            shown.addProperty("expireDate", day.parse(card.get("expireDate").getAsString()).getTime());
            club(server).getAsJsonArray("cards").add(shown);
            return ok(bind);
        });
        // the user's profile and membership (SettingActivity, PersonageDataActivity) and signing out
        server.on("*", "/samservice/mysammobile/user/getSamUserInfo", r -> ok(result("result", club(server).get("user"), 1)));
        server.on("*", "/samservice/mysammobile/user/getSamMemberInfo", r -> ok(result("result", club(server).get("member"), 1)));
        server.on("*", "/samservice/passport/sam/loginOut", r -> ok(new JsonObject()));
        // customer service chat (CustomerServiceFragment, IMReceiveMsgService): one conversation with the customer
        // service agent; what the customer sends is kept, the agent's messages are delivered once by recMsg
        server.on("*", "/app/customer/isLoginWithSut.action", r -> {
            JsonObject check = new JsonObject();
            check.addProperty("result", 0);
            check.addProperty("sut", "sut-" + chat(server).get("userId").getAsString());
            return ok(check);
        });
        server.on("*", "/app/customer/login.action", r -> {
            if (!r.params.getOrDefault("sut", "").startsWith("sut-")) {
                return MivilorCoreRoutes.fail("11101", "not signed in");
            }
            JsonObject user = new JsonObject();
            user.addProperty("cid", "cid-" + chat(server).get("userId").getAsString());
            user.addProperty("userId", chat(server).get("userId").getAsString());
            return ok(user);
        });
        server.on("*", "/app/customer/route.action", r -> {
            JsonObject route = chat(server).getAsJsonObject("csr").deepCopy();
            route.addProperty("result", 0);
            route.addProperty("sid", "sid-" + r.params.getOrDefault("merchantId", ""));
            return ok(route);
        });
        server.on("*", "/app/customer/offlineMsg.action", r -> ok(new JsonObject()));
        server.on("*", "/app/customer/hisMsg.action", r -> {
            JsonArray messages = chat(server).getAsJsonArray("messages");
            int page = Integer.parseInt(r.params.getOrDefault("curPage", "1"));
            int rows = Integer.parseInt(r.params.getOrDefault("rows", "10"));
            JsonArray msgs = new JsonArray();
            // newest first, a page of rows
            for (int i = messages.size() - 1 - (page - 1) * rows; i >= 0 && msgs.size() < rows; i--) {
                msgs.add(messages.get(i));
            }
            JsonObject history = new JsonObject();
            history.add("msgs", msgs);
            return ok(history);
        });
        server.on("*", "/app/customer/sendMsg.action", r -> {
            JsonObject sent = new JsonObject();
            String body = r.params.getOrDefault("messageBody", "").trim();
            if (!r.params.getOrDefault("sid", "").startsWith("sid-") || body.isEmpty()) {
                sent.addProperty("errorCode", 11304);
                sent.addProperty("desc", "会话已失效，请重新进入");
                return ok(sent);
            }
            JsonArray messages = chat(server).getAsJsonArray("messages");
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            JsonObject message = new JsonObject();
            message.addProperty("msgId", "m" + (messages.size() + 1));
            message.addProperty("messageBody", body);
            message.addProperty("messageType", 1);
            message.addProperty("sendType", 1);
            message.addProperty("customerId", chat(server).get("userId").getAsString());
            message.addProperty("csrId", r.params.getOrDefault("csrIdForError", ""));
            message.addProperty("createTime", now);
            message.addProperty("sendTime", now);
            messages.add(message);
            chat(server).addProperty("contactDeleted", false);
            sent.addProperty("errorCode", 0);
            sent.addProperty("msgId", message.get("msgId").getAsString());
            sent.addProperty("sendTime", now);
            return ok(sent);
        });
        server.on("*", "/app/customer/recMsg", r -> {
            JsonArray messages = chat(server).getAsJsonArray("messages");
            JsonArray msgs = new JsonArray();
            int delivered = chat(server).get("delivered").getAsInt();
            for (int i = delivered; i < messages.size(); i++) {
                if (messages.get(i).getAsJsonObject().get("sendType").getAsInt() == 2) {
                    msgs.add(messages.get(i));
                }
            }
            chat(server).addProperty("delivered", messages.size());
            JsonObject received = new JsonObject();
            received.addProperty("result", 0);
            received.addProperty("recTicket", String.valueOf(messages.size()));
            received.add("msgs", msgs);
            return ok(received);
        });
        // the conversations (ServiceMessagelistActivity): deleting the agent's takes it off the list until the
        // customer writes again
        server.on("*", "/app/customer/delContact.action", r -> {
            if (!r.params.getOrDefault("sut", "").startsWith("sut-")
                    || !chat(server).getAsJsonObject("csr").get("csrId").getAsString().equals(r.params.get("csrId"))) {
                return MivilorCoreRoutes.fail("1", "no such contact");
            }
            chat(server).addProperty("contactDeleted", true);
            return ok(new JsonObject());
        });
        server.on("*", "/app/customer/history.action", r -> {
            JsonArray contacts = new JsonArray();
            if (chat(server).has("contactDeleted") && chat(server).get("contactDeleted").getAsBoolean()) {
                return ok(contacts);
            }
            JsonObject contact = chat(server).getAsJsonObject("csr").deepCopy();
            // the conversation's unread count (IMGetHistoryContactService): the agent's messages not yet delivered
            JsonArray messages = chat(server).getAsJsonArray("messages");
            int unread = 0;
            for (int i = chat(server).get("delivered").getAsInt(); i < messages.size(); i++) {
                unread += messages.get(i).getAsJsonObject().get("sendType").getAsInt() == 2 ? 1 : 0;
            }
            contact.addProperty("num", unread);
            contacts.add(contact);
            return ok(contacts);
        });
        server.on("*", "/app/customer/logout.action", r -> ok(new JsonObject()));
        // a store's page from the chat's shop menu (CustomerServiceFragment): the address of the page below
        server.on("*", "/mobileservice/getMerchantH5Url", r -> ok(new com.google.gson.JsonPrimitive(
                server.baseUrl() + "mobileservice/merchant/" + r.params.getOrDefault("brandId", ""))));
        server.on("GET", "/mobileservice/merchant/*", r -> {
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            String name = "会员店";
            for (JsonElement m : MivilorCoreRoutes.core(server).getAsJsonArray("merchants")) {
                if (m.getAsJsonObject().get("merchantId").getAsString().equals(id)) {
                    name = m.getAsJsonObject().get("merchantName").getAsString();
                }
            }
            r.answerHeader("Content-Type", "text/html; charset=utf-8");
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                    + name + "</h1></body></html>";
        });
        // the avatar (PersonageDataActivity): the picture's upload (multipart, its file in "fileupload") answers the
        // list of the kept pictures' addresses, then the user's picture is set to one of them
        server.on("POST", "/centralmobile/servlet/ImageUploadServlet", r -> {
            JsonArray kept = new JsonArray();
            for (int part = r.body.indexOf("name=\"fileupload\""); part >= 0; part = r.body.indexOf("name=\"fileupload\"", part + 1)) {
                JsonArray uploads = club(server).has("uploads") ? club(server).getAsJsonArray("uploads") : new JsonArray();
                club(server).add("uploads", uploads);
                String file = server.baseUrl() + "uploads/" + chat(server).get("userId").getAsString() + "-" + (uploads.size() + 1) + ".jpg";
                uploads.add(file);
                kept.add(file);
            }
            return kept.size() == 0 ? "" : kept;
        });
        server.on("*", "/samservice/mysammobile/user/updateSamUserPic", r -> {
            String pic = body(r).has("endUserPic") ? body(r).get("endUserPic").getAsString() : "";
            boolean uploaded = club(server).has("uploads") && club(server).getAsJsonArray("uploads").contains(new com.google.gson.JsonPrimitive(pic));
            if (uploaded) {
                club(server).getAsJsonObject("user").addProperty("endUserPic", pic);
            }
            return ok(result("result", new com.google.gson.JsonPrimitive(uploaded), 1));
        });
    }

    /** A new or changed default address makes every other address not the default. */
    static void setDefault(JsonArray addresses, JsonObject address) {
        if (address.has("isDefault") && address.get("isDefault").getAsInt() == 1) {
            for (JsonElement a : addresses) {
                if (a != address) {
                    a.getAsJsonObject().addProperty("isDefault", 0);
                }
            }
        }
    }

    /** Names on the entry the top category that holds the product's category (its id and name). */
    static void topCategory(ShopServer server, JsonObject product, JsonObject entry) {
        for (JsonElement top : MivilorShopRoutes.shop(server).getAsJsonArray("categories")) {
            if (find(top.getAsJsonObject().getAsJsonArray("childrens"), "categoryId", product.get("categoryId").getAsString()) != null) {
                entry.add("topCategoryId", top.getAsJsonObject().get("categoryId"));
                entry.add("topCategoryName", top.getAsJsonObject().get("name"));
            }
        }
    }

    /** The items from index from, at most size of them. */
    static JsonArray page(JsonArray items, int from, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(items.size(), from + size); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    static int number(String text, int otherwise) {
        return text != null && text.matches("\\d+") ? Integer.parseInt(text) : otherwise;
    }

    /** The items of one top category; all of them when none (or 0) is asked. */
    static JsonArray ofCategory(JsonArray items, String topCategoryId) {
        if (topCategoryId == null || !topCategoryId.matches("[1-9]\\d*")) {
            return items;
        }
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("topCategoryId").getAsString().equals(topCategoryId)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The top categories of the items, each with its count of them. */
    static JsonArray categories(JsonArray items) {
        JsonArray categories = new JsonArray();
        for (JsonElement item : items) {
            JsonObject category = find(categories, "topCategoryId", item.getAsJsonObject().get("topCategoryId").getAsString());
            if (category == null) {
                category = new JsonObject();
                category.add("topCategoryId", item.getAsJsonObject().get("topCategoryId"));
                category.add("topCategoryName", item.getAsJsonObject().get("topCategoryName"));
                category.addProperty("categoryNum", 0);
                categories.add(category);
            }
            category.addProperty("categoryNum", category.get("categoryNum").getAsInt() + 1);
        }
        return categories;
    }

    /** The messages of one type, newest first. */
    static JsonArray messages(ShopServer server, String type) {
        java.util.List<JsonElement> found = new java.util.ArrayList<>();
        for (JsonElement m : club(server).getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("messageType").getAsString().equals(type)) {
                found.add(m);
            }
        }
        found.sort(java.util.Comparator.comparingLong((JsonElement m) -> m.getAsJsonObject().get("createTime").getAsLong()).reversed());
        JsonArray messages = new JsonArray();
        found.forEach(messages::add);
        return messages;
    }

    /** An issued card that is not bound yet and joined on the given date (year-month-day, padded or not). */
    static JsonObject issuedCard(ShopServer server, String number, String startDate) {
        JsonObject card = find(club(server).getAsJsonArray("issuedCards"), "samCardNo", number);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-M-d");
        try {
            return card != null && !card.get("bound").getAsBoolean()
                    && day.parse(card.get("startDate").getAsString()).equals(day.parse(startDate)) ? card : null;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The pmId that an entry names under the key, with its productId. */
    private static JsonObject pair(JsonElement entry, String key) {
        JsonObject pair = new JsonObject();
        pair.add("pmId", entry.getAsJsonObject().get(key));
        pair.add("productId", entry.getAsJsonObject().get("productId"));
        return pair;
    }

    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().has(key) && item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The evaluation of one product of one order, or null. */
    static JsonObject evaluation(ShopServer server, String soId, String productId) {
        for (JsonElement e : club(server).getAsJsonArray("evaluations")) {
            JsonObject pe = e.getAsJsonObject();
            if (pe.get("soId").getAsString().equals(soId) && pe.get("productID").getAsString().equals(productId)) {
                return pe;
            }
        }
        return null;
    }

    static JsonObject chat(ShopServer server) {
        return club(server).getAsJsonObject("chat");
    }

    /** The JSON body that ParamHelper.jsonParam sends as methodBody. */
    static JsonObject body(ShopServer.Request r) {
        String body = r.params.getOrDefault("methodBody", "");
        return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
    }

    static JsonObject order(ShopServer server, String key, String value) {
        for (JsonElement order : club(server).getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get(key).getAsString().equals(value)) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /** A ServiceResultVo: one result or a list, with the count. */
    static JsonObject result(String key, JsonElement value, int total) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        o.addProperty("totalNum", total);
        return o;
    }

    static JsonObject club(ShopServer server) {
        return server.data().getAsJsonObject("mivilorClub");
    }
}
