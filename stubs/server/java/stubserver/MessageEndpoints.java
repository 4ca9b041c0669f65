/*
 * Stand-in API server: the message endpoints of com.quanora.message (MessageApiService, UserService,
 * ChatService): the boxes' pages, private letters between two users, marking letters read, the
 * boxes' push switches and another user's profile, working on store.letters, store.boxMessages
 * and store.switchesOff.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Request.string;

public final class MessageEndpoints {
    /** The boxes' push switches: boxCode and name. */
    private static final Map<String, String> BOXES = new LinkedHashMap<>();

    static {
        BOXES.put("AT", "@我的");
        BOXES.put("COMMENT", "评论");
        BOXES.put("FORWARD", "转发");
        BOXES.put("PRAISE", "点赞");
        BOXES.put("ADVICE", "通知");
        BOXES.put("SCRTLTR", "私信");
    }

    private MessageEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;

        // page, pageSize: the box's messages to the user logged in, newest first.
        for (String box : new String[]{"remind", "comment", "praise", "forward", "notify"}) {
            String name = box.toUpperCase();
            server.route("POST", "message/v1/" + box + "List", req -> {
                long me = req.requireUser();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject message : store.boxMessages) {
                    long to = message.get("toUserId").getAsLong();
                    if (message.get("box").getAsString().equals(name) && (to == me || to == 0 && name.equals("NOTIFY"))) {
                        list.add(message);
                    }
                }
                list.sort(Comparator.comparingLong((JsonObject m) -> m.get("gmtCreate").getAsLong()).reversed());
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject message : list) {
                    message.addProperty("read", true);
                    items.add(name.equals("NOTIFY") ? notice(message) : boxMessage(store, message));
                }
                return req.page("page", "pageSize", 10, items);
            });
        }

        // personId, futureDirection, lastLetterId, quantity (-1 all): the letters of the conversation after
        // (or before) the anchor letter, oldest first; the other user's letters handed out are read.
        server.route("POST", "letter/v1/userChatLetters", req -> {
            long me = req.requireUser();
            long person = Long.parseLong(req.require("personId"));
            List<JsonObject> chat = conversation(store, me, person);
            int anchor = -1;
            for (int i = 0; i < chat.size(); i++) {
                if (chat.get(i).get("letterId").getAsString().equals(req.param("lastLetterId"))) {
                    anchor = i;
                }
            }
            boolean future = Boolean.parseBoolean(req.param("futureDirection"));
            int quantity = req.param("quantity") == null ? -1 : Integer.parseInt(req.param("quantity"));
            List<JsonObject> part = future ? chat.subList(anchor + 1, chat.size()) : chat.subList(0, anchor < 0 ? chat.size() : anchor);
            if (quantity >= 0 && part.size() > quantity) {
                part = future ? part.subList(0, quantity) : part.subList(part.size() - quantity, part.size());
            }
            JsonArray list = new JsonArray();
            for (JsonObject letter : part) {
                if (letter.get("receiverId").getAsLong() == me) {
                    letter.addProperty("read", true);
                }
                list.add(letter(store, me, letter));
            }
            JsonObject result = new JsonObject();
            result.add("chatList", list);
            return result;
        });

        // content, letterType, receiverId: a new letter from the user logged in.
        server.route("POST", "letter/v1/send", req -> {
            long me = req.requireUser();
            long receiver = Long.parseLong(req.require("receiverId"));
            if (!store.users.containsKey(receiver) || receiver == me) {
                throw new ApiError(400, "收信人不存在");
            }
            List<JsonObject> chat = conversation(store, me, receiver);
            long time = System.currentTimeMillis();
            if (!chat.isEmpty()) {
                time = Math.max(time, chat.get(chat.size() - 1).get("gmtCreate").getAsLong() + 1);
            }
            JsonObject letter = new JsonObject();
            letter.addProperty("letterId", String.valueOf(store.nextId()));
            letter.addProperty("content", req.require("content"));
            letter.addProperty("letterType", req.param("letterType") == null ? 1 : Long.parseLong(req.param("letterType")));
            letter.addProperty("letterScene", 1);
            letter.addProperty("gmtCreate", time);
            letter.addProperty("senderId", me);
            letter.addProperty("receiverId", receiver);
            letter.addProperty("read", false);
            store.letters.add(letter);
            JsonObject sent = new JsonObject();
            sent.add("letterId", letter.get("letterId"));
            sent.addProperty("gmtCreate", time);
            return sent;
        });

        // userId: that user's letters to the user logged in are read; answers how many were unread.
        server.route("POST", "letter/v1/markRead", req -> {
            long me = req.requireUser();
            long from = Long.parseLong(req.require("userId"));
            int count = 0;
            for (JsonObject letter : store.letters) {
                if (letter.get("senderId").getAsLong() == from && letter.get("receiverId").getAsLong() == me
                        && !letter.get("read").getAsBoolean()) {
                    letter.addProperty("read", true);
                    count++;
                }
            }
            return String.valueOf(count);
        });

        server.route("GET", "user/v1/infoById", req -> LoginEndpoints.userInfo(store, Long.parseLong(req.require("userId"))));

        // Every box's switch for the user logged in: {boxCode, boxName, on}.
        server.route("GET", "message/v1/switch/all", req -> {
            Set<String> off = switchesOff(store, req.requireUser());
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> box : BOXES.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("boxCode", box.getKey());
                item.addProperty("boxName", box.getValue());
                item.addProperty("on", !off.contains(box.getKey()));
                list.add(item);
            }
            return list;
        });

        // boxCode: turns that box's pushes on or off; answers the new state.
        for (String state : new String[]{"on", "off"}) {
            server.route("POST", "message/v1/switch/" + state, req -> {
                Set<String> off = switchesOff(store, req.requireUser());
                String box = req.require("boxCode");
                if (!BOXES.containsKey(box)) {
                    throw new ApiError(400, "没有这个消息类型: " + box);
                }
                if (state.equals("on")) {
                    off.remove(box);
                } else {
                    off.add(box);
                }
                return state;
            });
        }
    }

    private static Set<String> switchesOff(Store store, long userId) {
        return store.switchesOff.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet());
    }

    /** The letters between two users, oldest first. */
    private static List<JsonObject> conversation(Store store, long me, long other) {
        List<JsonObject> chat = new ArrayList<>();
        for (JsonObject letter : store.letters) {
            long from = letter.get("senderId").getAsLong();
            long to = letter.get("receiverId").getAsLong();
            if (from == me && to == other || from == other && to == me) {
                chat.add(letter);
            }
        }
        chat.sort(Comparator.comparingLong((JsonObject l) -> l.get("gmtCreate").getAsLong()));
        return chat;
    }

    /** A letter as the app's LetterEntity, seen by [me]. */
    private static JsonObject letter(Store store, long me, JsonObject letter) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"letterId", "content", "gmtCreate", "letterScene", "letterType"}) {
            item.add(key, letter.get(key));
        }
        item.addProperty("attachment", "");
        long sender = letter.get("senderId").getAsLong();
        item.add("sender", person(store, sender));
        item.add("receiver", person(store, letter.get("receiverId").getAsLong()));
        item.addProperty("status", 1);
        item.addProperty("isSend", sender == me ? 1 : 0);
        return item;
    }

    /** A user as the app's LetterUserEntity / Operator. */
    private static JsonObject person(Store store, long userId) {
        JsonObject user = store.users.getOrDefault(userId, new JsonObject());
        JsonObject person = new JsonObject();
        person.addProperty("userId", userId);
        person.addProperty("nickname", string(user, "nickname"));
        person.addProperty("avatar", string(user, "avatar"));
        person.addProperty("userGroupType", user.has("userGroupType") ? user.get("userGroupType").getAsInt() : 1);
        person.addProperty("sex", user.has("sex") && !user.get("sex").isJsonNull() ? user.get("sex").getAsInt() : 0);
        return person;
    }

    /** A box message as the app's Message: who did it, and the card of the stored post it is about. */
    private static JsonObject boxMessage(Store store, JsonObject message) {
        JsonObject item = new JsonObject();
        String articleId = string(message, "articleId");
        item.addProperty("articleId", articleId);
        item.addProperty("ascIndex", message.has("ascIndex") ? message.get("ascIndex").getAsInt() : -1);
        item.addProperty("firstLevelCommentId", string(message, "firstLevelCommentId"));
        item.addProperty("forwardedArticleId", string(message, "forwardedArticleId"));
        item.add("gmtCreate", message.get("gmtCreate"));
        item.addProperty("infoContent", string(message, "infoContent"));
        item.add("msgCode", message.get("msgCode"));
        item.add("operator", person(store, message.get("operatorId").getAsLong()));
        JsonObject card = new JsonObject();
        JsonObject article = store.articles.get(articleId);
        String content = article == null ? "" : string(article, "content");
        card.addProperty("nickname", article == null ? "" : string(article.getAsJsonObject("author"), "nickname"));
        card.addProperty("summary", content.length() > 50 ? content.substring(0, 50) : content);
        JsonElement images = article == null ? null : article.get("images");
        card.addProperty("imageUrl", images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0
                ? images.getAsJsonArray().get(0).getAsString() : "");
        item.add("originArticleMessage", card);
        return item;
    }

    /** A notice as the app's Notify. */
    private static JsonObject notice(JsonObject message) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"msgCode", "infoType", "content", "icon", "jumpUrl", "topicId", "topic", "categoryId"}) {
            item.addProperty(key, string(message, key));
        }
        item.add("gmtCreate", message.get("gmtCreate"));
        item.add("articleId", message.get("articleId"));
        return item;
    }

}
