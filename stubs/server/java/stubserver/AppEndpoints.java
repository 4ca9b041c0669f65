/*
 * Stand-in API server: the main screen's endpoints (com.quanora.app.service.MainService): the
 * device report and the unread messages of the user logged in, counted from the boxes' messages.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AppEndpoints {
    private AppEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;

        // encryptMap: the device's JSON ({"deviceId", "platform"}), kept for the user.
        server.route("POST", "userDevice/v2/save", req -> {
            JsonObject device = new JsonParser().parse(req.require("encryptMap")).getAsJsonObject();
            String deviceId = device.get("deviceId").getAsString();
            store.devices.put(req.requireUser(), deviceId);
            return deviceId;
        });

        // The messages to the user not handed out yet in their box, counted by kind (msgCode; a
        // notice counts as NOTICE).
        server.route("GET", "message/v1/unreadCount", req -> {
            long me = req.requireUser();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject message : store.boxMessages) {
                long to = message.get("toUserId").getAsLong();
                boolean notice = message.get("box").getAsString().equals("NOTIFY");
                boolean read = message.has("read") && message.get("read").getAsBoolean();
                if ((to == me || to == 0 && notice) && !read) {
                    counts.merge(notice ? "NOTICE" : message.get("msgCode").getAsString(), 1, Integer::sum);
                }
            }
            JsonArray list = new JsonArray();
            counts.forEach((type, count) -> {
                JsonObject item = new JsonObject();
                item.addProperty("type", type);
                item.addProperty("count", count);
                list.add(item);
            });
            return list;
        });
    }
}
