package stubserver;

import com.google.gson.JsonObject;

/** The stand-in server's requests of the older generation A's start, account and more screens. */
final class ClassicAccountRoutes {
    private ClassicAccountRoutes() {
    }

    static void register(ShopServer server) {
        server.seed("classic-account.json");
        server.on("GET", "/configuration.egg", r -> server.data().get("classicConfiguration"));
        server.on("GET", "/StoreCityList.egg", r -> server.data().get("classicCities"));
        server.on("GET", "/SameStoreInfos.egg", r -> server.data().get("classicStores"));
        // A feedback is kept; an empty one is refused.
        server.on("POST", "/FeedBack.egg", r -> {
            JsonObject answer = new JsonObject();
            JsonObject feedback = r.json();
            boolean empty = feedback.entrySet().isEmpty();
            if (!empty) {
                server.data().getAsJsonArray("classicFeedback").add(feedback);
            }
            answer.addProperty("Status", empty ? 0 : 1);
            answer.addProperty("Description", empty ? "请填写反馈内容" : "提交成功");
            return answer;
        });
    }
}
