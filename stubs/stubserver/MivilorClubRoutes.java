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
        server.on("*", "/samservice/mysammobile/order/getOrderStatusTrackByOrderCodeList", r -> ok(result("result", new JsonObject(), 0)));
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
            JsonObject cancel = new JsonObject();
            cancel.addProperty("soId", order.get("soId").getAsLong());
            return ok(result("result", cancel, 1));
        });
        server.on("*", "/samservice/mysammobile/order/deleteSamOrderForMobile", r -> {
            JsonObject order = order(server, "soId", body(r).get("orderId").getAsString());
            if (order == null) {
                return MivilorCoreRoutes.fail("1", "no such order");
            }
            club(server).getAsJsonArray("orders").remove(order);
            return ok(result("result", new com.google.gson.JsonPrimitive(1), 1));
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
        server.on("*", "/samservice/priceRemind/cancelPriceRemindAdapter", r -> {
            JsonArray list = JsonParser.parseString(r.params.getOrDefault("params", "{}")).getAsJsonObject().getAsJsonArray("list");
            JsonArray reminds = club(server).getAsJsonArray("priceReminds");
            for (JsonElement pmId : list == null ? new JsonArray() : list) {
                for (int i = reminds.size() - 1; i >= 0; i--) {
                    if (reminds.get(i).getAsJsonObject().get("pmId").getAsString().equals(pmId.getAsString())) {
                        reminds.remove(i);
                    }
                }
            }
            return ok(new JsonObject());
        });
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
