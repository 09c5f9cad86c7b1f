package stubserver;

import static stubserver.MivilorCoreRoutes.ok;

import com.google.gson.JsonObject;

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
    }

    static JsonObject club(ShopServer server) {
        return server.data().getAsJsonObject("mivilorClub");
    }
}
