package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's requests of the program's members, personal centre, settings and messages:
 * the signed-in user ("memberUser"), the membership card bound to them ("memberCard", bound from the
 * issued "memberCodes"), favourites, system messages, price-drop and arrival subscriptions and feedback.
 * Buying or renewing a membership makes an order that payment never completes, so the card stays as it is.
 */
final class MemberRoutes {
    private static final String USER = "/api/v1/sams/sams-user/";

    private MemberRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("member.json");
        server.on("GET", USER + "user/personal_center_info", r -> CartRoutes.ok(personalCenter(server, r)));
        server.on("GET", USER + "user/member_card_info", r -> CartRoutes.ok(cardInfo(server)));
        server.on("GET", USER + "membership/mem_card_page_info", r -> cardPage(server));
        server.on("GET", USER + "membership/mem_qr_code_info", r -> qrCode(server));
        server.on("GET", USER + "membership/mem_code_page_info", r -> codePage(server));
        server.on("POST", USER + "membership/mem_code_verify_info", r -> verify(server, r.json()));
        server.on("POST", USER + "membership/bind_mem_code", r -> bind(server, r.json()));
        server.on("GET", USER + "membership/trans/get_buy_window", r -> CartRoutes.ok(server.data().get("buyWindow")));
        server.on("POST", USER + "membership/trans/buy", r -> order(server, r.json(), "BUY"));
        server.on("POST", USER + "membership/trans/renew", r -> order(server, r.json(), "RENEW"));
        server.on("GET", USER + "membership/trans/get_renew_info", r -> renewInfo(server));
        server.on("GET", USER + "membership/trans/get_renew_type_list", r -> renewTypes(server));
        server.on("GET", USER + "invite/generate_code", r -> invite(server));
        server.on("POST", USER + "membership/gift_card/create_invitation", r -> giftInvitation(server));
        server.on("POST", USER + "redeem-code/check", r -> redeemCheck(server, r.json()));
        server.on("POST", USER + "redeem-code/activate", r -> redeemActivate(server, r.json()));
        server.on("POST", USER + "user/modify_profile", r -> modifyProfile(server, r.json()));
        server.on("POST", USER + "user/language", r -> language(server, r.json()));
        server.on("GET", USER + "user/complete_info/tags", r -> completeInfoTags(server));
        server.on("POST", USER + "user/complete_info/commit", r -> commitCompleteInfo(server, r.json()));
        server.on("POST", USER + "user/user_feedback/add", r -> feedback(server, r));
        server.on("GET", USER + "help-center/list", r -> helpCenter(server));
        // The personal centre's goods: identity 1 gets the member's recommendations, 0 the crown goods.
        server.on("GET", USER + "user/get_user_identity", r -> CartRoutes.ok(identity(user(server))));
        server.on("GET", USER + "user/get_save_money_copy", r -> CartRoutes.ok(server.data().get("saveMoneyCopy")));
        server.on("POST", "/api/v1/sams/configuration/customerServiceConf/query",
                r -> CartRoutes.ok(server.data().get("customerServicePhone")));
        server.on("POST", "/api/v1/sams/goods-portal/favorite/list", r -> favorites(server));
        server.on("POST", "/api/v1/sams/goods-portal/favorite/add", r -> addFavorite(server, r.json()));
        server.on("POST", "/api/v1/sams/goods-portal/favorite/remove", r -> removeFavorite(server, r.json()));
        server.on("POST", "/api/v1/sams/message/portal/systemMessage/getSystemMessageList", r -> messages(server, r.json()));
        server.on("POST", "/api/v1/sams/message/portal/systemMessage/getTotalUnreadCount", r -> unread(server, r.json()));
        server.on("POST", "/api/v1/sams/message/portal/systemMessage/markMessageRead", r -> markRead(server, r.json()));
        server.on("GET", "/api/v1/sams/goods-portal/goods-subscription/listByStoreIdAndType",
                r -> subscriptions(server, r.params.get("type")));
        server.on("POST", "/api/v1/sams/goods-portal/goods-subscription/delete",
                r -> deleteSubscriptions(server, r.params.get("ids")));
        server.on("POST", USER + "receiver_address/delete", r -> changeAddress(server, r.json(), "delete"));
        server.on("POST", USER + "receiver_address/modify", r -> changeAddress(server, r.json(), "modify"));
        server.on("POST", USER + "receiver_address/set_default", r -> changeAddress(server, r.json(), "default"));
        server.on("POST", "/api/v1/sams/configuration/portal/userGoodsConfiguration/getUserGoodsConfiguration",
                r -> goodsConfiguration(server, r.json()));
    }

    /** The goods a page offers its user (the personal centre, a membership's result screen): those in stock, a page at a time. */
    private static Object goodsConfiguration(ShopServer server, JsonObject body) {
        JsonObject found = ProductRoutes.page(ProductRoutes.inStock(server.data()), body);
        JsonObject page = new JsonObject();
        page.add("goodsInfo", found.get("dataList"));
        page.addProperty("end", !found.get("hasNextPage").getAsBoolean());
        return CartRoutes.ok(page);
    }

    /** Deletes, rewrites or makes default one of the user's receiver addresses (kept with the product data). */
    private static Object changeAddress(ShopServer server, JsonObject body, String change) {
        JsonArray addresses = server.data().getAsJsonArray("receiverAddresses");
        long id = body.has("addressId") ? body.get("addressId").getAsLong() : -1;
        for (int i = 0; i < addresses.size(); i++) {
            JsonObject address = addresses.get(i).getAsJsonObject();
            if (address.get("addressId").getAsLong() != id) {
                continue;
            }
            if (change.equals("delete")) {
                addresses.remove(i);
            } else if (change.equals("modify")) {
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    address.add(field.getKey(), field.getValue());
                }
            } else {
                for (JsonElement other : addresses) {
                    other.getAsJsonObject().addProperty("isDefault", other == address ? 1 : 0);
                }
            }
            return CartRoutes.ok(null);
        }
        return CartRoutes.fail("ADDRESS_NOT_EXIST", "no such address");
    }

    private static JsonObject identity(JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("userIdentity", user.get("userIdentity"));
        return data;
    }

    private static Object helpCenter(ShopServer server) {
        JsonObject data = new JsonObject();
        data.add("helpCenterData", server.data().getAsJsonArray("helpCenter"));
        return CartRoutes.ok(data);
    }

    private static JsonObject user(ShopServer server) {
        return server.data().getAsJsonObject("memberUser");
    }

    private static JsonObject boundCard(ShopServer server) {
        JsonElement card = server.data().get("memberCard");
        return card == null || card.isJsonNull() ? null : card.getAsJsonObject();
    }

    /** The home's member card: whether the user has bound one, and its name and number. */
    private static JsonObject cardInfo(ShopServer server) {
        JsonObject card = boundCard(server);
        JsonObject data = new JsonObject();
        data.addProperty("bindMemCard", card != null);
        data.addProperty("autoRenew", false);
        if (card != null) {
            for (String key : new String[] {"cardName", "memCode", "memName"}) {
                data.add(key, card.get(key));
            }
        }
        return data;
    }

    private static JsonObject personalCenter(ShopServer server, ShopServer.Request r) {
        JsonObject data = new JsonObject();
        JsonObject card = boundCard(server);
        data.addProperty("bindMemCard", card != null);
        data.add("memInfo", card == null ? new JsonObject() : card);
        data.addProperty("collectNum", server.data().getAsJsonArray("favorites").size());
        data.addProperty("couponNum", CartRoutes.coupons(server, CoreRoutes.sessionUid(server, r), 1).size());
        data.addProperty("pointNum", user(server).get("pointNum").getAsInt());
        data.addProperty("waitPayNum", OrderRoutes.count(server, OrderRoutes.UNPAID));
        data.addProperty("waitSendNum", OrderRoutes.count(server, 10));
        data.addProperty("waitReceiveNum", OrderRoutes.count(server, 40));
        data.addProperty("waitEvaluationNum", OrderRoutes.count(server, 42));
        return data;
    }

    /** The bound card's QR code of its number and this moment, which the member code page shows and refreshes. */
    private static Object qrCode(ShopServer server) {
        JsonObject card = boundCard(server);
        if (card == null) {
            return CartRoutes.fail("NOT_BIND_CARD", "no membership card is bound");
        }
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.addProperty("cardNo", card.get("memCode").getAsString());
        data.addProperty("qrCode", codeImage(card.get("memCode").getAsString() + ":" + now, BarcodeFormat.QR_CODE, 200, 200));
        data.addProperty("timestamp", now);
        return CartRoutes.ok(data);
    }

    /** A PNG of the text in the given code, as a data URL (the app decodes what follows the comma). */
    private static String codeImage(String text, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix bits = new MultiFormatWriter().encode(text, format, width, height);
            BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < bits.getWidth(); x++) {
                for (int y = 0; y < bits.getHeight(); y++) {
                    image.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member code page: the bound card with its number as a bar code, stamped now. */
    private static Object codePage(ShopServer server) {
        JsonObject card = boundCard(server);
        if (card == null) {
            return CartRoutes.fail("NOT_BIND_CARD", "no membership card is bound");
        }
        JsonObject page = new JsonObject();
        page.add("memInfo", card);
        page.addProperty("mainCardAutoRenew", false); // a renewal is never paid here, so none is on automatically
        page.addProperty("timestamp", System.currentTimeMillis());
        page.addProperty("barCodeImg", codeImage(card.get("memCode").getAsString(), BarcodeFormat.CODE_128, 300, 80));
        return CartRoutes.ok(page);
    }

    /** The card details page: the bound card first; a second (a relative's) card is not issued here. */
    private static Object cardPage(ShopServer server) {
        JsonObject card = boundCard(server);
        if (card == null) {
            return CartRoutes.fail("NOT_BIND_CARD", "no membership card is bound");
        }
        JsonObject data = new JsonObject();
        data.add("first", card);
        return CartRoutes.ok(data);
    }

    private static JsonObject issued(ShopServer server, String memCode) {
        for (JsonElement e : server.data().getAsJsonArray("memberCodes")) {
            if (e.getAsJsonObject().get("memCode").getAsString().equals(memCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    /** An issued card that no one holds: its names and join date, which the binding screen checks the entry against. */
    private static Object verify(ShopServer server, JsonObject body) {
        JsonObject code = issued(server, str(body, "memCode"));
        if (code == null) {
            return CartRoutes.fail("MEMBERSHIP_CARD_NOT_EXIST", "no such membership card");
        }
        if (code.has("uid")) {
            return CartRoutes.fail("MEMBER_CARD_BINDED_FAILURE", "the card is already bound");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"memCode", "cardType", "lastName", "firstName", "joinTime"}) {
            data.add(key, code.get(key));
        }
        return CartRoutes.ok(data);
    }

    /** Binds an issued card whose last name matches to the user; a card already bound to someone is refused. */
    private static Object bind(ShopServer server, JsonObject body) {
        JsonObject code = issued(server, str(body, "memCode"));
        if (code == null) {
            return CartRoutes.fail("MEM_CODE_ERROR", "no such membership card");
        }
        if (!code.get("lastName").getAsString().equalsIgnoreCase(str(body, "lastName"))) {
            return CartRoutes.fail("MEM_CODE_NAME_ERROR", "the name does not match the card");
        }
        if (code.has("uid")) {
            return CartRoutes.fail("MEM_CODE_ALREADY_BIND", "the card is already bound");
        }
        code.addProperty("uid", user(server).get("uid").getAsString());
        JsonObject card = code.deepCopy();
        card.addProperty("memName", code.get("firstName").getAsString() + " " + code.get("lastName").getAsString());
        card.addProperty("headUrl", user(server).get("headUrl").getAsString());
        server.data().add("memberCard", card);
        return CartRoutes.ok(card);
    }

    /** A membership order waiting for a payment that never completes here. */
    private static Object order(ShopServer server, JsonObject body, String kind) {
        if ("RENEW".equals(kind) && boundCard(server) == null) {
            return CartRoutes.fail("NOT_BIND_CARD", "no membership card to renew");
        }
        if ("BUY".equals(kind) && str(body, "lastName").isEmpty()) {
            return CartRoutes.fail("PARAM_ERROR", "the name is missing");
        }
        JsonObject renewal = "RENEW".equals(kind) ? renewType(server, str(body, "renewType")) : null;
        if ("RENEW".equals(kind) && renewal == null) {
            return CartRoutes.fail("RENEW_TYPE_ERROR", "the card can't be renewed that way");
        }
        JsonArray orders = server.data().getAsJsonArray("memberOrders");
        JsonObject order = new JsonObject();
        order.addProperty("interactId", orders.size() + 1);
        order.addProperty("orderNo", "M" + (900000 + orders.size() + 1));
        order.addProperty("kind", kind);
        order.addProperty("memType", str(body, "memType"));
        order.addProperty("amount", renewal != null ? renewal.get("renewAmount").getAsString()
                : "1".equals(str(body, "memType")) || str(body, "memType").isEmpty() ? "26000" : "68000");
        order.addProperty("renewType", str(body, "renewType"));
        order.addProperty("state", "UNPAID");
        orders.add(order);
        JsonObject answer = order.deepCopy();
        answer.addProperty("channel", str(body, "channel"));
        answer.add("payInfo", new JsonObject());
        return CartRoutes.ok(answer);
    }

    /** The ways the bound card can be renewed (or, for an ordinary card, upgraded), with the card. */
    private static Object renewTypes(ShopServer server) {
        JsonObject card = boundCard(server);
        if (card == null) {
            return CartRoutes.fail("NOT_BIND_CARD", "no membership card to renew");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("renewTypes")) {
            if (e.getAsJsonObject().get("memType").getAsInt() == card.get("memType").getAsInt()) {
                list.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("memInfo", card);
        return CartRoutes.ok(data);
    }

    private static JsonObject renewType(ShopServer server, String renewType) {
        JsonObject card = boundCard(server);
        for (JsonElement e : server.data().getAsJsonArray("renewTypes")) {
            JsonObject type = e.getAsJsonObject();
            if (type.get("memType").getAsInt() == card.get("memType").getAsInt()
                    && type.get("renewType").getAsString().equals(renewType)) {
                return type;
            }
        }
        return null;
    }

    /** The bound card with its plain renewal's and upgrade's prices and the day it runs out. */
    private static Object renewInfo(ShopServer server) {
        JsonObject card = boundCard(server);
        if (card == null) {
            return CartRoutes.fail("NOT_BIND_CARD", "no membership card to renew");
        }
        JsonObject data = new JsonObject();
        data.add("memInfo", card);
        JsonObject renew = renewType(server, card.get("memType").getAsInt() == 2 ? "4" : "2");
        JsonObject upgrade = card.get("memType").getAsInt() == 2 ? null : renewType(server, "4");
        data.add("renewAmount", renew.get("renewAmount"));
        data.add("originalAmount", renew.get("originalAmount"));
        data.add("deductAmount", renew.get("deductAmount"));
        data.addProperty("upgradeAmount", upgrade == null ? "0" : upgrade.get("renewAmount").getAsString());
        data.addProperty("renewCopy", "Valid until " + java.time.Instant.ofEpochMilli(card.get("expireTime").getAsLong())
                .atZone(java.time.ZoneOffset.UTC).toLocalDate());
        data.add("telephone", server.data().getAsJsonObject("customerServicePhone").get("telephoneNumbers"));
        return CartRoutes.ok(data);
    }

    private static Object invite(ShopServer server) {
        JsonObject card = boundCard(server);
        if (card == null) {
            return CartRoutes.fail("NOT_BIND_CARD", "only members can invite");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("inviteCode", "INV" + card.get("memCode").getAsString());
        data.put("invitationCode", "INV" + card.get("memCode").getAsString());
        data.put("lastName", card.get("lastName").getAsString());
        data.put("firstName", card.get("firstName").getAsString());
        data.put("h5InviteUrl", server.baseUrl() + "invite");
        data.put("qrCode", codeImage(server.baseUrl() + "invite?inviteCode=" + data.get("inviteCode"), BarcodeFormat.QR_CODE, 200, 200));
        return CartRoutes.ok(data);
    }

    /** A bound member's invitation card for a friend: their name, card type, the page the friend opens and its QR code. */
    private static Object giftInvitation(ShopServer server) {
        JsonObject card = boundCard(server);
        if (card == null) {
            return CartRoutes.fail("NOT_BIND_CARD", "only members can invite");
        }
        JsonObject data = new JsonObject();
        data.addProperty("lastName", card.get("lastName").getAsString());
        data.addProperty("firstName", card.get("firstName").getAsString());
        data.addProperty("memType", card.get("memType").getAsInt());
        data.addProperty("encryptionInfo", "INV" + card.get("memCode").getAsString());
        data.addProperty("h5FriendCardUrl", server.baseUrl() + "friend-card");
        data.addProperty("qrCode", codeImage(server.baseUrl() + "friend-card?lastName=" + card.get("lastName").getAsString() + "&firstName="
                + card.get("firstName").getAsString() + "&memType=" + card.get("memType").getAsInt() + "&encryptionInfo=INV" + card.get("memCode").getAsString(),
                BarcodeFormat.QR_CODE, 200, 200));
        return CartRoutes.ok(data);
    }

    private static JsonObject redeemCode(ShopServer server, String code) {
        for (JsonElement e : server.data().getAsJsonArray("redeemCodes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A code not used yet answers with the ticket (the code itself) that its activation later names. */
    private static Object redeemCheck(ShopServer server, JsonObject body) {
        JsonObject code = redeemCode(server, str(body, "redeemCode"));
        if (code == null || code.get("used").getAsBoolean()) {
            return CartRoutes.fail("REDEEM_CODE_ERROR", code == null ? "no such code" : "the code is used");
        }
        JsonObject ticket = code.deepCopy();
        ticket.addProperty("ticket", code.get("code").getAsString());
        return CartRoutes.ok(ticket);
    }

    /** Activating a checked code (by its ticket) makes the user a member of the code's type; each code once. */
    private static Object redeemActivate(ShopServer server, JsonObject body) {
        JsonObject code = redeemCode(server, str(body, "ticket"));
        if (code == null || code.get("used").getAsBoolean()) {
            return CartRoutes.fail("REDEEM_CODE_ERROR", code == null ? "no such code" : "the code is used");
        }
        code.addProperty("used", true);
        JsonObject card = new JsonObject();
        card.addProperty("uid", user(server).get("uid").getAsString());
        card.addProperty("memCode", "2000000000" + server.data().getAsJsonArray("memberCodes").size());
        card.addProperty("lastName", str(body, "lastName"));
        card.addProperty("firstName", str(body, "firstName"));
        card.addProperty("memType", code.get("memType").getAsInt());
        card.addProperty("cardType", code.get("memType").getAsInt());
        card.addProperty("cardStatus", 1);
        server.data().getAsJsonArray("memberCodes").add(card.deepCopy());
        server.data().add("memberCard", card);
        return CartRoutes.ok(true);
    }

    private static Object modifyProfile(ShopServer server, JsonObject body) {
        String nickName = str(body, "nickname");
        if (body.has("nickname") && (nickName.isEmpty() || nickName.length() > 20)) {
            return CartRoutes.fail("NICK_NAME_ERROR", "a name of 1 to 20 characters");
        }
        for (String key : new String[]{"nickname", "headUrl", "gender", "birthday"}) {
            if (body.has(key)) {
                user(server).add(key, body.get(key));
            }
        }
        return CartRoutes.ok(user(server));
    }

    /** The profile questions, each answer selected when the user keeps it. */
    private static Object completeInfoTags(ShopServer server) {
        JsonArray kept = user(server).has("completeInfoTagIds") ? user(server).getAsJsonArray("completeInfoTagIds") : new JsonArray();
        JsonArray tags = server.data().getAsJsonArray("completeInfoTags").deepCopy();
        for (JsonElement tag : tags) {
            for (JsonElement value : tag.getAsJsonObject().getAsJsonArray("tagValues")) {
                value.getAsJsonObject().addProperty("isSelect", kept.contains(value.getAsJsonObject().get("tagId")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("tagList", tags);
        return CartRoutes.ok(data);
    }

    /**
     * Keeps the chosen answers: at least one, each a known answer, one at most for a one-answer question, and a
     * "none of these" answer alone in its question; anything else is refused and the kept answers stay.
     */
    private static Object commitCompleteInfo(ShopServer server, JsonObject body) {
        JsonArray ids = body.has("tagIds") ? body.getAsJsonArray("tagIds") : new JsonArray();
        if (ids.size() == 0) {
            return CartRoutes.fail("PARAM_ERROR", "choose at least one answer");
        }
        int known = 0;
        for (JsonElement tag : server.data().getAsJsonArray("completeInfoTags")) {
            int chosen = 0;
            boolean mutex = false;
            for (JsonElement value : tag.getAsJsonObject().getAsJsonArray("tagValues")) {
                if (ids.contains(value.getAsJsonObject().get("tagId"))) {
                    chosen++;
                    mutex |= "1".equals(str(value.getAsJsonObject(), "mutex"));
                }
            }
            if (chosen > 1 && ("1".equals(str(tag.getAsJsonObject(), "interactive")) || mutex)) {
                return CartRoutes.fail("PARAM_ERROR", "too many answers to " + str(tag.getAsJsonObject(), "baseTagName"));
            }
            known += chosen;
        }
        if (known != ids.size()) {
            return CartRoutes.fail("PARAM_ERROR", "unknown answer");
        }
        user(server).add("completeInfoTagIds", ids);
        return CartRoutes.ok(true);
    }

    private static Object language(ShopServer server, JsonObject body) {
        user(server).addProperty("language", str(body, "language"));
        return CartRoutes.ok(null);
    }

    private static Object feedback(ShopServer server, ShopServer.Request r) {
        JsonObject body = r.json();
        if (str(body, "feedbackContent").isEmpty()) {
            return CartRoutes.fail("PARAM_ERROR", "the feedback is empty");
        }
        server.data().getAsJsonArray("feedbacks").add(body);
        return CartRoutes.ok(null);
    }

    private static Object favorites(ShopServer server) {
        JsonArray list = new JsonArray();
        for (JsonElement id : server.data().getAsJsonArray("favorites")) {
            list.add(favoriteProduct(server, id.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return CartRoutes.ok(data);
    }

    private static Object addFavorite(ShopServer server, JsonObject body) {
        String spuId = str(body, "spuId");
        JsonArray favorites = server.data().getAsJsonArray("favorites");
        if (favoriteProduct(server, spuId) == null) {
            return CartRoutes.fail("GOODS_NOT_EXIST", "no such product");
        }
        for (JsonElement e : favorites) {
            if (e.getAsString().equals(spuId)) {
                return CartRoutes.ok(true);
            }
        }
        favorites.add(spuId);
        return CartRoutes.ok(true);
    }

    /** A favourite as the list shows it, priced in yuan: a seeded one, else the catalogue's goods (product.json); null when neither has it. */
    private static JsonObject favoriteProduct(ShopServer server, String spuId) {
        for (JsonElement p : server.data().getAsJsonArray("favoriteProducts")) {
            if (p.getAsJsonObject().get("spuId").getAsString().equals(spuId)) {
                return p.getAsJsonObject();
            }
        }
        for (JsonElement e : server.data().getAsJsonArray("products")) {
            JsonObject goods = e.getAsJsonObject();
            if (goods.get("spuId").getAsString().equals(spuId)) {
                JsonObject p = new JsonObject();
                p.addProperty("spuId", spuId);
                for (String key : new String[] {"image", "title", "subTitle", "storeId"}) {
                    p.add(key, goods.get(key));
                }
                p.addProperty("price", goods.get("price").getAsBigDecimal().movePointLeft(2).toPlainString()); // cents to yuan
                p.add("beltInfo", new JsonArray());
                return p;
            }
        }
        return null;
    }

    private static Object removeFavorite(ShopServer server, JsonObject body) {
        JsonArray favorites = server.data().getAsJsonArray("favorites");
        if (body.has("spuIdList")) {
            for (JsonElement id : body.getAsJsonArray("spuIdList")) {
                favorites.remove(new com.google.gson.JsonPrimitive(id.getAsString()));
            }
        }
        return CartRoutes.ok(true);
    }

    /** The system messages of the asked type (every type when none is asked), newest first as seeded. */
    private static Object messages(ShopServer server, JsonObject body) {
        JsonObject query = body.has("queryParameter") ? body.getAsJsonObject("queryParameter") : new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("systemMessages")) {
            if (!query.has("type") || query.get("type").getAsInt() == e.getAsJsonObject().get("type").getAsInt()) {
                list.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("pageList", list);
        data.addProperty("total", list.size());
        return CartRoutes.ok(data);
    }

    /** How many system messages (of the asked type, or of every type) are not read yet. */
    private static Object unread(ShopServer server, JsonObject body) {
        int count = 0;
        for (JsonElement e : server.data().getAsJsonArray("systemMessages")) {
            JsonObject message = e.getAsJsonObject();
            boolean read = message.has("read") && message.get("read").getAsBoolean();
            if (!read && (!body.has("type") || body.get("type").getAsInt() == message.get("type").getAsInt())) {
                count++;
            }
        }
        return CartRoutes.ok(count);
    }

    private static Object markRead(ShopServer server, JsonObject body) {
        if (!body.has("messageIdList")) {
            return CartRoutes.fail("PARAM_ERROR", "no message named");
        }
        for (JsonElement id : body.getAsJsonArray("messageIdList")) {
            for (JsonElement e : server.data().getAsJsonArray("systemMessages")) {
                if (e.getAsJsonObject().get("messageId").getAsString().equals(id.getAsString())) {
                    e.getAsJsonObject().addProperty("read", true);
                }
            }
        }
        return CartRoutes.ok(null);
    }

    private static Object subscriptions(ShopServer server, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("subscriptions")) {
            if (type == null || type.equals(e.getAsJsonObject().get("type").getAsString())) {
                list.add(e);
            }
        }
        return CartRoutes.ok(list);
    }

    private static Object deleteSubscriptions(ShopServer server, String ids) {
        if (ids == null || ids.trim().isEmpty()) {
            return CartRoutes.fail("PARAM_ERROR", "nothing to delete");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("subscriptions")) {
            boolean drop = false;
            for (String id : ids.split(",")) {
                drop |= e.getAsJsonObject().get("id").getAsString().equals(id.trim());
            }
            if (!drop) {
                kept.add(e);
            }
        }
        server.data().add("subscriptions", kept);
        return CartRoutes.ok(true);
    }
}
