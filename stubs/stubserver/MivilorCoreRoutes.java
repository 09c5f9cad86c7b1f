package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stand-in server's requests of the older generation M's start, core, home, login and web. */
final class MivilorCoreRoutes {
    private MivilorCoreRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("mivilor-core.json");
        // the signing key and the server's clock (AppContext.resetKey)
        server.on("*", "/samservice/mobile/getMySecretKey", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("ckey", core(server).get("secretKey").getAsString());
            data.addProperty("stime", System.currentTimeMillis());
            return ok(data);
        });
        // what the start screen shows (LoadingActivity)
        server.on("*", "/samservice/mobile/getAppLaunchData", r -> ok(core(server).get("launch")));
    }

    static JsonObject core(ShopServer server) {
        return server.data().getAsJsonObject("mivilorCore");
    }

    /** The generation's answer: rtn_code "0" and the data. */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("rtn_code", "0");
        o.addProperty("rtn_msg", "");
        o.add("data", data);
        return o;
    }

    /** A refused request: its code and message, no data. */
    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rtn_code", code);
        o.addProperty("rtn_msg", msg);
        return o;
    }
}
