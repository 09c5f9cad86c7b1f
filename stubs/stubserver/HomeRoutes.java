package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The stand-in server's requests of the program's home, decoration pages, new DC and discover: the
 * decoration pages ("decorationPages", the home page under "home") with their modules (banners,
 * floors, recommended goods), the discover contents ("findContents"), the screen promotion, the ad groups,
 * the gray release switches ("grayConfig") and the home's window for visitors ("visitorWindow").
 */
final class HomeRoutes {
    private static final String PAGE = "/api/v1/sams/decoration/page/";
    private static final String FIND = "/api/v1/sams/channel/portal/contentDetail/";

    private HomeRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("home.json");
        for (java.util.Map.Entry<String, JsonElement> page : server.data().getAsJsonObject("decorationPages").entrySet()) {
            for (JsonElement module : page.getValue().getAsJsonObject().getAsJsonArray("pageModuleVOList")) {
                JsonObject content = module.getAsJsonObject().getAsJsonObject("renderContent");
                if (content != null && content.has("goodsList")) seedPictures(server, content.getAsJsonArray("goodsList"));
                if (content != null && content.has("originalItemList")) {
                    for (JsonElement e : content.getAsJsonArray("originalItemList")) seedUrls(server, e.getAsJsonObject(), "src");
                }
            }
        }
        for (JsonElement e : server.data().getAsJsonArray("adgroups")) seedUrls(server, e.getAsJsonObject(), "headImg", "headImgEn");
        for (JsonElement e : server.data().getAsJsonArray("findContents")) {
            seedUrls(server, e.getAsJsonObject().getAsJsonObject("contentDetailData"), "contentCover", "headImg");
        }
        server.on("POST", PAGE + "getPageDataByLocation", r -> page(server, "home"));
        server.on("POST", PAGE + "getPageData", r -> page(server, string(r.json(), "pageContentId")));
        server.on("POST", "/api/v1/sams/decoration/portal/show/getPageData",
                r -> page(server, string(r.json(), "pageContentId")));
        server.on("POST", PAGE + "batchGetPageModuleData", r -> modules(server, r.json()));
        server.on("POST", "/api/v1/sams/decoration/portal/show/homePageRecommendByLocation", r -> page(server, "home"));
        server.on("POST", "/api/v1/sams/decoration/portal/show/getPageModuleData", r -> modules(server, r.json()));
        server.on("POST", FIND + "getContentChannelList", r -> contents(server, r.json()));
        server.on("POST", FIND + "getContentChannelOne", r -> content(server, r.json(), "contentAdvertiserId"));
        server.on("POST", FIND + "previewContentChannel", r -> content(server, r.json(), "contentDetailId"));
        // The promotion's image is a file of the seed, served by this server at its own address.
        server.on("POST", "/api/v1/sams/sams-user/screen_promotion/get", r -> {
            JsonObject promotion = server.data().getAsJsonObject("screenPromotion").deepCopy();
            promotion.addProperty("imageUrl", seedUrl(server, string(promotion, "imageUrl")));
            return CartRoutes.ok(promotion);
        });
        server.on("GET", "/seed/*", r -> {
            try (java.io.InputStream in = ShopServer.class.getResourceAsStream("seed/" + r.path.substring("/seed/".length()))) {
                if (in == null) {
                    return CartRoutes.fail("NOT_FOUND", "no image " + r.path);
                }
                r.answerHeader("Content-Type", "image/png");
                return in.readAllBytes();
            }
        });
        server.on("POST", "/api/v1/sams/channel/portal/AdgroupData/queryAdgroup", r -> adgroups(server, r.json()));
        server.on("POST", "/api/v1/sams/configuration/portal/getGrayConfig", r -> CartRoutes.ok(server.data().get("grayConfig")));
        // The home's window: the visitors' one (no uid) asks them to sign in; a signed-in user gets none.
        server.on("POST", "/api/v1/sams/sams-user/window/get",
                r -> CartRoutes.ok(string(r.json(), "uid").isEmpty() ? server.data().get("visitorWindow") : null));
    }

    /** The ad groups ("adgroups") of the asked place (adgroupSign: the start page, a category, the member code page). */
    private static Object adgroups(ShopServer server, JsonObject body) {
        JsonArray found = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("adgroups")) {
            if (string(e.getAsJsonObject(), "adgroupSign").equals(string(body, "adgroupSign"))) {
                found.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("saasId", 1);
        data.add("adgroupDataList", found);
        return CartRoutes.ok(data);
    }

    /** The goods' pictures, named in the seed by a seed file ("promotion.png"), at the address this server serves them. */
    static void seedPictures(ShopServer server, JsonArray goods) {
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            seedUrls(server, g, "image");
            JsonArray images = g.has("images") ? g.getAsJsonArray("images") : new JsonArray();
            for (int i = 0; i < images.size(); i++) images.set(i, new JsonPrimitive(seedUrl(server, images.get(i).getAsString())));
        }
    }

    /** The named fields of an object that name a seed file (the banners', covers' and ad groups' pictures), at the address this server serves it. */
    static void seedUrls(ShopServer server, JsonObject item, String... keys) {
        for (String key : keys) {
            if (!string(item, key).isEmpty()) item.addProperty(key, seedUrl(server, string(item, key)));
        }
    }

    /** The address at which this server serves a seed file. */
    static String seedUrl(ShopServer server, String name) {
        return server.baseUrl() + "seed/" + name;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    /** A decoration page by its id (the home page when none is given); an unknown id is refused. */
    private static Object page(ShopServer server, String id) {
        JsonObject pages = server.data().getAsJsonObject("decorationPages");
        JsonObject page = pages.getAsJsonObject(id.isEmpty() ? "home" : id);
        return page == null ? CartRoutes.fail("PAGE_NOT_EXIST", "page " + id + " does not exist") : CartRoutes.ok(page);
    }

    /** The asked modules (pageModuleList: their pageModuleId, or one pageModuleId) of the page, in the page's order. */
    private static Object modules(ShopServer server, JsonObject body) {
        JsonObject page = server.data().getAsJsonObject("decorationPages")
                .getAsJsonObject(string(body, "pageContentId").isEmpty() ? "home" : string(body, "pageContentId"));
        if (page == null) {
            return CartRoutes.fail("PAGE_NOT_EXIST", "no such page");
        }
        JsonArray asked = body.has("pageModuleList") ? body.getAsJsonArray("pageModuleList") : new JsonArray();
        if (body.has("pageModuleId")) {
            asked.add(body.get("pageModuleId"));
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("pageModuleVOList")) {
            for (JsonElement a : asked) {
                String id = a.isJsonObject() ? string(a.getAsJsonObject(), "pageModuleId") : a.getAsString();
                if (id.equals(string(e.getAsJsonObject(), "pageModuleId"))) {
                    found.add(e);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("pageModuleVOList", found);
        return CartRoutes.ok(data);
    }

    /** One page (pageNum from 1, pageSize) of the discover contents. */
    private static Object contents(ShopServer server, JsonObject body) {
        int num = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        if (num < 1 || size < 1) {
            return CartRoutes.fail("PARAM_ERROR", "pageNum and pageSize start at 1");
        }
        JsonArray all = server.data().getAsJsonArray("findContents");
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("saasId", 1);
        data.addProperty("StoreId", 1);
        data.add("contentChannelDetailInfoList", list);
        return CartRoutes.ok(data);
    }

    /** One discover content: by its advertiser id (with its channel) or by its detail id (the content alone). */
    private static Object content(ShopServer server, JsonObject body, String key) {
        String id = string(body, key);
        for (JsonElement e : server.data().getAsJsonArray("findContents")) {
            JsonObject item = e.getAsJsonObject();
            String own = "contentAdvertiserId".equals(key) ? string(item, key)
                    : string(item.getAsJsonObject("contentDetailData"), key);
            if (own.equals(id) && !"contentAdvertiserId".equals(key)) {
                return CartRoutes.ok(item.get("contentDetailData"));
            }
            if (own.equals(id)) {
                JsonObject data = new JsonObject();
                data.addProperty("saasId", 1);
                data.addProperty("StoreId", 1);
                data.add("contentChannelDetailInfo", item);
                return CartRoutes.ok(data);
            }
        }
        return CartRoutes.fail("CONTENT_NOT_EXIST", "content " + id + " does not exist");
    }
}
