package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** The stand-in server's requests of the older generation M's start, core, home, login and web. */
final class MivilorCoreRoutes {
    private MivilorCoreRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("mivilor-core.json");
        // the app encrypts the account and other secure texts with this server's public key (RSA)
        System.setProperty("shop.rsaPublicKey", core(server).get("rsaPublicKey").getAsString());
        // the signing key and the server's clock (AppContext.resetKey)
        server.on("*", "/samservice/mobile/getMySecretKey", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("ckey", core(server).get("secretKey").getAsString());
            data.addProperty("stime", System.currentTimeMillis());
            return ok(data);
        });
        // what the start screen shows (LoadingActivity)
        server.on("*", "/samservice/mobile/getAppLaunchData", r -> ok(core(server).get("launch")));
        // home: the stores that serve an address (their city is named in it), the cities served,
        // the home page's cards and the products' business tags
        server.on("*", "/samservice/mobile/getMerchantByAddress", r -> {
            String address = r.params.getOrDefault("address", "");
            JsonArray found = new JsonArray();
            for (JsonElement m : core(server).getAsJsonArray("merchants")) {
                if (!address.isEmpty() && address.contains(m.getAsJsonObject().get("city").getAsString())) {
                    found.add(m);
                }
            }
            return ok(found);
        });
        server.on("*", "/samservice/mobile/findSupportCitys", r -> {
            JsonArray cities = new JsonArray();
            for (JsonElement m : core(server).getAsJsonArray("merchants")) {
                JsonObject city = new JsonObject();
                city.addProperty("id", m.getAsJsonObject().get("merchantId").getAsLong());
                city.add("cityName", m.getAsJsonObject().get("city"));
                JsonObject address = new JsonObject();
                address.add("city", city);
                cities.add(address);
            }
            return ok(cities);
        });
        // a served city by its name, with its province; a city no store serves has no data
        server.on("*", "/samservice/mobile/getCidByCname", r -> {
            for (JsonElement e : core(server).getAsJsonArray("merchants")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("city").getAsString().equalsIgnoreCase(r.params.getOrDefault("cityName", "").trim())) {
                    JsonObject city = new JsonObject();
                    city.add("id", m.get("cityId"));
                    city.add("cityName", m.get("city"));
                    JsonObject province = new JsonObject();
                    province.add("id", m.get("provinceId"));
                    province.add("name", m.get("province"));
                    JsonObject address = new JsonObject();
                    address.add("province", province);
                    address.add("city", city);
                    return ok(address);
                }
            }
            return ok(null);
        });
        // the counties of a city (the product page's delivery area)
        server.on("*", "/samservice/mobile/findCountysByCityId", r -> {
            JsonArray counties = new JsonArray();
            for (JsonElement c : core(server).getAsJsonArray("counties")) {
                if (c.getAsJsonObject().get("cityId").getAsString().equals(r.params.getOrDefault("cityid", ""))) {
                    counties.add(c);
                }
            }
            return ok(counties);
        });
        // login: the account and password come encrypted with the server's public key; a user of that
        // name with that password logs in, else the password is refused; names taken are counted for
        // the register screens
        server.on("*", "/samservice/passport/sam/login", r -> {
            String account = decrypt(server, r.params.get("account"));
            for (JsonElement e : core(server).getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!account.isEmpty() && u.get("userName").getAsString().equals(account)
                        && u.get("pwd").getAsString().equals(decrypt(server, r.params.get("pwd")))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("ut", "ut-" + u.get("endUserId").getAsString() + "-" + System.nanoTime());
                    data.add("endUserId", u.get("endUserId"));
                    data.add("email", u.get("email"));
                    return ok(data);
                }
            }
            return fail("011001000001", "用户名不存在或密码不匹配");
        });
        server.on("*", "/samservice/passport/sam/getCaptchaUrl", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("captchaClientKey", Long.toHexString(System.nanoTime()));
            data.addProperty("captchaUrl", server.baseUrl() + "captcha/" + data.get("captchaClientKey").getAsString() + ".png");
            return ok(data);
        });
        server.on("*", "/samservice/passport/sam/checkAccount", r -> {
            int count = 0;
            for (JsonElement e : core(server).getAsJsonArray("users")) {
                count += e.getAsJsonObject().get("userName").getAsString().equalsIgnoreCase(r.params.getOrDefault("account", "")) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return ok(data);
        });
        // registering (CheckRegisterActivity): the phone, e-mail, name, card number and password come
        // encrypted; a code is sent to a phone no user has, and a mainland phone ("0") must give it back;
        // a name (the card number when registering by card), phone or e-mail already taken is refused,
        // else the user is added and signed in, with a state that names them for changing the e-mail
        server.on("*", "/samservice/passport/sam/sendSmsCaptcha", r -> {
            String phone = decrypt(server, r.params.get("cellPhone"));
            for (JsonElement e : core(server).getAsJsonArray("users")) {
                if (phone.equals(e.getAsJsonObject().get("cellphone").getAsString())) {
                    return fail("011004000002", "手机号已被注册");
                }
            }
            core(server).getAsJsonObject("smsCaptchas").addProperty(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            return ok(new JsonPrimitive(!phone.isEmpty()));
        });
        for (String path : new String[] {"register", "registerByCard"}) {
            server.on("*", "/samservice/passport/sam/" + path, r -> {
                String name = decrypt(server, r.params.get("register".equals(path) ? "username" : "samcard"));
                String phone = decrypt(server, r.params.get("cellphone"));
                String email = decrypt(server, r.params.get("email"));
                JsonElement code = core(server).getAsJsonObject("smsCaptchas").get(phone);
                if ("0".equals(r.params.get("mobileNationality")) && (code == null || !code.getAsString().equals(r.params.get("smsCaptcha")))) {
                    return fail("011005000008", "验证码错误");
                }
                JsonArray users = core(server).getAsJsonArray("users");
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.get("userName").getAsString().equalsIgnoreCase(name)) {
                        return fail("011007000026", "用户名已存在");
                    } else if (u.get("cellphone").getAsString().equals(phone)) {
                        return fail("011007000005", "手机号码已被注册或绑定");
                    } else if (u.get("email").getAsString().equalsIgnoreCase(email)) {
                        return fail("011007000012", "邮箱已被绑定");
                    }
                }
                JsonObject user = new JsonObject();
                user.addProperty("userName", name);
                user.addProperty("pwd", decrypt(server, r.params.get("pwd")));
                user.addProperty("endUserId", String.valueOf(9001 + users.size()));
                user.addProperty("email", email);
                user.addProperty("cellphone", phone);
                user.addProperty("state", "state-" + user.get("endUserId").getAsString());
                users.add(user);
                JsonObject data = new JsonObject();
                data.addProperty("ut", "ut-" + user.get("endUserId").getAsString() + "-" + System.nanoTime());
                data.add("endUserId", user.get("endUserId"));
                data.add("email", user.get("email"));
                data.add("state", user.get("state"));
                return ok(data);
            });
        }
        // the activation mail to a user's e-mail (RegisterSuccessActivity): counted on the user
        server.on("*", "/samservice/passport/sam/sendMail", r -> {
            for (JsonElement e : core(server).getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("endUserId").getAsString().equals(r.params.get("userId")) && u.get("email").getAsString().equals(r.params.get("email"))) {
                    u.addProperty("mailsSent", u.has("mailsSent") ? u.get("mailsSent").getAsInt() + 1 : 1);
                    return ok(new JsonPrimitive(true));
                }
            }
            return ok(new JsonPrimitive(false));
        });
        // a new e-mail (encrypted) for the user the state names (ModifyEmailActivity): not empty, not the
        // same, and no other user's
        server.on("*", "/samservice/passport/sam/updateUserEmail", r -> {
            String email = decrypt(server, r.params.get("email"));
            JsonObject user = null;
            for (JsonElement e : core(server).getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("state") && u.get("state").getAsString().equals(r.params.get("state"))) {
                    user = u;
                } else if (u.get("email").getAsString().equalsIgnoreCase(email)) {
                    return fail("0110160130008", "邮箱已存在");
                }
            }
            if (email.isEmpty()) {
                return fail("0110160130002", "邮箱不能为空");
            } else if (user != null && user.get("email").getAsString().equalsIgnoreCase(email)) {
                return fail("0110160130006", "新邮箱与旧邮箱不能相同");
            } else if (user != null) {
                user.addProperty("email", email);
            }
            return ok(new JsonPrimitive(user != null));
        });
        // the home's cards; a link's {base} is this server's address, whose pages (mivilor/pages/{name}) it serves
        server.on("*", "/samservice/mobile/getPrecisionHomePageAD", r -> ok(home(server)));
        server.on("*", "/samservice/mobile/getPrecisionHomePageADV2", r -> ok(home(server)));
        server.on("GET", "/mivilor/pages/*", r -> {
            JsonElement page = core(server).getAsJsonObject("pages").get(r.path.substring("/mivilor/pages/".length()));
            r.answerHeader("Content-Type", "text/html; charset=utf-8");
            return page == null ? "<html><body>no such page</body></html>" : page.getAsString();
        });
        server.on("*", "/samservice/mobile/getBusinessTag", r -> {
            JsonObject tags = new JsonObject();
            JsonObject all = core(server).getAsJsonObject("businessTags");
            for (String id : r.params.getOrDefault("pmInfoIds", "").split(",")) {
                if (all.has(id.trim())) {
                    tags.add(id.trim(), all.get(id.trim()));
                }
            }
            return ok(tags);
        });
        server.on("*", "/samservice/msgCenter/getNoReadCountWithUserIdForPlatform", r -> ok(new JsonPrimitive(0)));
    }

    static JsonElement home(ShopServer server) {
        return com.google.gson.JsonParser.parseString(core(server).get("home").toString()
                .replace("{base}", java.net.URLEncoder.encode(server.baseUrl(), StandardCharsets.UTF_8)));
    }

    static JsonObject core(ShopServer server) {
        return server.data().getAsJsonObject("mivilorCore");
    }

    /** A text the app encrypted with the server's public key (RSA, Base64), in plain; "" when it can't be read. */
    static String decrypt(ShopServer server, String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getDecoder().decode(core(server).get("rsaPrivateKey").getAsString()))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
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
