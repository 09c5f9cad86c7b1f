package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The stand-in server's requests of the program's core (account, session, configuration, upgrade, privacy, ads). */
final class CoreRoutes {
    private static final String API = "/api/v1/sams/sams-user/";

    private CoreRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("core.json");
        server.on("POST", API + "authorization/send_code", r -> account(server, r.json()) == null
                ? error("USER_NOT_FOUND", "No account for this number") : ok(new JsonPrimitive(true)));
        server.on("POST", API + "authorization/mobile", r -> login(server, r.json(), false));
        // A WeChat sign-in code names a WeChat user of the seed; one without a number then binds one.
        server.on("POST", API + "authorization/wechat_app", r -> {
            JsonObject user = find(core(server).getAsJsonArray("wechatUsers"), "wxCode", r.json().get("code").getAsString());
            return user == null ? error("AUTH_FAIL", "WeChat authorization failed") : ok(session(server, user, false));
        });
        // Binding a number takes the account that holds it, by its code: the app replaces its session (needRefresh).
        server.on("POST", API + "user/bind_mobile", r -> login(server, r.json(), true));
        server.on("GET", API + "user/profile", r -> {
            JsonObject user = sessionUser(server, r);
            return user == null ? error("AUTH_FAIL", "AUTH_FAIL") : ok(user);
        });
        server.on("POST", API + "authorization/logout", r -> {
            String token = r.header("auth-token");
            if (token != null) {
                sessions(server).remove(token);
            }
            return ok(null);
        });
        server.on("POST", "/api/v1/sams/configuration/appVersionUpdate/getAppVersionUpdateInfo",
                r -> ok(core(server).get("appVersion")));
        // The start's configuration: the service stops while now lies in the seed's stop window.
        server.on("POST", "/api/v1/sams/configuration/portal/getConfig", r -> {
            JsonObject config = core(server).getAsJsonObject("portalConfig").deepCopy();
            JsonObject stop = config.getAsJsonObject("stopServiceVO");
            long now = System.currentTimeMillis();
            stop.addProperty("isStop", stop.get("startRealTime").getAsLong() <= now && now <= stop.get("endRealTime").getAsLong());
            return ok(config);
        });
    }

    /** The code the account holds logs it in with a new token; any other is refused. */
    private static Object login(ShopServer server, JsonObject body, boolean needRefresh) {
        JsonObject user = account(server, body);
        String code = body.has("code") ? body.get("code").getAsString() : "";
        if (user == null || !user.get("code").getAsString().equals(code)) {
            return error("AUTH_VALIDATE_CODE_FAILURE", core(server).get("wrongCodeMessage").getAsString());
        }
        return ok(session(server, user, needRefresh));
    }

    /** A new session token for the user. */
    private static JsonObject session(ShopServer server, JsonObject user, boolean needRefresh) {
        JsonObject sessions = sessions(server);
        String token = "token-" + user.get("uid").getAsString() + "-" + (sessions.size() + 1);
        sessions.addProperty(token, user.get("uid").getAsString());
        JsonObject login = new JsonObject();
        login.addProperty("authToken", token);
        login.addProperty("needRefresh", needRefresh);
        login.addProperty("updateTime", System.currentTimeMillis());
        login.addProperty("expireTime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        return login;
    }

    private static JsonObject account(ShopServer server, JsonObject body) {
        return find(core(server).getAsJsonArray("accounts"), "mobile", body.has("mobile") ? body.get("mobile").getAsString() : "");
    }

    private static JsonObject find(com.google.gson.JsonArray users, String key, String value) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The uid of the request's session token, or "" without a session. */
    static String sessionUid(ShopServer server, ShopServer.Request r) {
        String token = r.params.containsKey("auth-token") ? r.params.get("auth-token") : r.header("auth-token");
        JsonElement uid = token == null ? null : sessions(server).get(token);
        return uid == null ? "" : uid.getAsString();
    }

    private static JsonObject sessionUser(ShopServer server, ShopServer.Request r) {
        String uid = sessionUid(server, r);
        if (uid.isEmpty()) {
            return null;
        }
        JsonObject user = find(core(server).getAsJsonArray("accounts"), "uid", uid);
        if (user == null) {
            user = find(core(server).getAsJsonArray("wechatUsers"), "uid", uid);
        }
        if (user == null) {
            return null;
        }
        user = user.deepCopy();
        user.remove("code");
        user.remove("wxCode");
        return user;
    }

    private static JsonObject core(ShopServer server) {
        return server.data().getAsJsonObject("core");
    }

    private static JsonObject sessions(ShopServer server) {
        JsonObject core = core(server);
        if (!core.has("sessions")) {
            core.add("sessions", new JsonObject());
        }
        return core.getAsJsonObject("sessions");
    }

    static JsonObject ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("code", "Success");
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }

    static JsonObject error(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }
}
