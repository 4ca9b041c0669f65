/*
 * Stand-in API server: the find module's endpoints (topic ranking, knowledge lists, topic
 * details, a topic's posts, topic editing by its master, child topics, game platforms and types).
 * Topics are store.topics (seeded by EditEndpoints); a topic's master is its "topicMasterUserId",
 * its related and child topics "relateTopicIds" and "childTopicIds", its game info "gameResp".
 * The knowledge articles are store.knowledge (seeded below); their covers are kept in store.files as uploaded pictures are.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class FindEndpoints {
    /** Knowledge categories 1 to 6 (product, tech, art, market, operation, other) and their articles. */
    private static final String[][] KNOWLEDGE = {
            {"需求文档怎么写", "从一页纸开始"}, {"着色器入门", "从顶点到像素"}, {"角色原画流程", "草图、线稿、上色"},
            {"买量的基本账", "留存和回收"}, {"社区活动策划", "让玩家留下来"}, {"独立开发者的一年", "一个人的项目"}};
    private static final Object[][] PLATFORMS = {{1, "PC"}, {2, "iOS"}, {3, "Android"}, {4, "Switch"}, {5, "PS5"}};
    /** Errors the child topic editor shows with the server's own message (100021 to 100027). */
    static final int SUB_TOPIC_EXISTS = 100021;
    static final int SUB_TOPIC_SELF = 100022;
    static final int TOPIC_NOT_FOUND = 100032;

    private FindEndpoints() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        byte[] cover = LoginEndpoints.png(8, 8, 0xCC9933);
        for (int i = 0; i < KNOWLEDGE.length * 2; i++) {
            JsonObject article = new JsonObject();
            String id = "k" + (9001 + i);
            article.addProperty("articleId", id);
            article.addProperty("knowledgeCategory", i % KNOWLEDGE.length + 1);
            article.addProperty("title", KNOWLEDGE[i % KNOWLEDGE.length][0] + (i < KNOWLEDGE.length ? "" : "（下）"));
            article.addProperty("subTitle", KNOWLEDGE[i % KNOWLEDGE.length][1]);
            store.files.put("image/knowledge/" + id + ".png", cover);
            article.addProperty("cover", server.baseUrl() + "image/knowledge/" + id + ".png");
            store.knowledge.put(id, article);
        }

        // page, pageSize: topics by heat (reads plus ten times the talk), with place and heat level.
        server.route("GET", "topic/v2/ranking", req -> {
            List<JsonObject> topics = new ArrayList<>(store.topics.values());
            topics.sort(Comparator.comparingLong((JsonObject topic) -> -heat(topic)).thenComparing(topic -> topic.get("topicId").getAsString()));
            List<JsonObject> ranked = new ArrayList<>();
            for (int i = 0; i < topics.size(); i++) {
                JsonObject item = brief(topics.get(i));
                item.addProperty("ranking", i + 1);
                item.addProperty("hotLevel", i == 0 ? 4 : i < 3 ? 3 : i < 6 ? 2 : 1);
                ranked.add(item);
            }
            return req.page("page", "pageSize", 0, ranked);
        });

        // page, pageSize, categoryId: the knowledge articles of one category.
        server.route("POST", "article/v1/fetchByKnowledgeCategory", req -> {
            int category = Integer.parseInt(req.require("categoryId"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject article : store.knowledge.values()) {
                if (article.has("knowledgeCategory") && article.get("knowledgeCategory").getAsInt() == category) {
                    JsonObject item = article.deepCopy();
                    item.addProperty("categoryId", category);
                    found.add(item);
                }
            }
            found.sort(Comparator.comparing(article -> article.get("articleId").getAsString()));
            return req.page("page", "pageSize", 0, found);
        });

        // topicId, or topic ("#name#"): the topic with its counts, master, related and child topics.
        server.route("GET", "topic/v1/detail", req -> {
            JsonObject topic = find(store, req.param("topicId"), req.param("topic"));
            Long me = req.userId();
            Set<String> followed = me == null ? new LinkedHashSet<>() : store.followedTopics.getOrDefault(me, new LinkedHashSet<>());
            JsonObject detail = brief(topic);
            String id = topic.get("topicId").getAsString();
            detail.addProperty("watchCount", topic.get("watchCount").getAsLong());
            detail.addProperty("isWatch", followed.contains(id));
            detail.addProperty("brief", text(topic, "brief", topic.get("content").getAsString()));
            detail.addProperty("announcement", text(topic, "announcement", ""));
            detail.addProperty("category", topic.get("primary").getAsInt() == 1 ? "游戏" : "兴趣");
            JsonObject categoryValue = new JsonObject();
            categoryValue.addProperty("name", detail.get("category").getAsString());
            categoryValue.addProperty("value", topic.get("primary").getAsInt() == 1 ? "3" : "1");
            detail.add("categoryValue", categoryValue);
            detail.addProperty("url", "");
            JsonObject user = topic.has("topicMasterUserId") ? store.users.get(topic.get("topicMasterUserId").getAsLong()) : null;
            if (user != null) {
                JsonObject master = new JsonObject();
                long userId = user.get("userId").getAsLong();
                master.addProperty("userId", userId);
                master.addProperty("nickname", user.get("nickname").getAsString());
                master.addProperty("avatar", user.has("avatar") && !user.get("avatar").isJsonNull() ? user.get("avatar").getAsString() : "");
                master.addProperty("userGroupType", user.has("userGroupType") ? user.get("userGroupType").getAsInt() : 1);
                detail.add("topicMaster", master);
                detail.addProperty("topicMasterUserId", userId);
                detail.addProperty("isWatchMaster", me != null && store.followedUsers.getOrDefault(me, new LinkedHashSet<>()).contains(userId));
            }
            detail.add("relateTopics", topics(store, topic, "relateTopicIds", followed));
            detail.add("childrenTopics", topics(store, topic, "childTopicIds", followed));
            if (topic.has("gameResp")) {
                detail.add("gameResp", topic.get("gameResp"));
            }
            return detail;
        });

        // page, pageSize, topicId, isEssential: the posts of a topic, newest first, as the home feeds answer them.
        server.route("POST", "article/v2/fetchByTopic", req -> {
            Set<String> topicId = Collections.singleton(find(store, req.param("topicId"), null).get("topicId").getAsString());
            boolean essential = "true".equals(req.param("isEssential"));
            return req.page("page", "pageSize", 0, HomeEndpoints.posts(store, req.userId(), article -> HomeEndpoints.inTopics(article, topicId)
                    && (!essential || article.has("isEssential") && article.get("isEssential").getAsBoolean()), false));
        });

        // topicId and what changes (announcement, imageUrl, brief, relateTopicIds, gameReq): only the master saves.
        server.route("POST", "topic/v1/save", req -> {
            JsonObject topic = mastered(store, req, req.require("topicId"));
            for (String key : new String[]{"announcement", "imageUrl", "brief"}) {
                if (req.param(key) != null) {
                    topic.addProperty(key, req.param(key));
                }
            }
            JsonElement relate = req.json.get("relateTopicIds");
            if (relate != null && relate.isJsonArray()) {
                JsonArray ids = new JsonArray();
                for (JsonElement id : relate.getAsJsonArray()) {
                    find(store, id.getAsString(), null);
                    ids.add(id.getAsString());
                }
                topic.add("relateTopicIds", ids);
            }
            JsonElement game = req.json.get("gameReq");
            if (game != null && game.isJsonObject()) {
                topic.add("gameResp", gameResp(game.getAsJsonObject()));
            }
            return "ok";
        });

        // The topics the logged-in user is master of.
        server.route("POST", "topic/v1/managed", req -> {
            long me = req.requireUser();
            JsonArray list = new JsonArray();
            store.topics.values().stream()
                    .filter(topic -> topic.has("topicMasterUserId") && topic.get("topicMasterUserId").getAsLong() == me)
                    .sorted(Comparator.comparing(topic -> topic.get("topicId").getAsString()))
                    .forEach(topic -> list.add(brief(topic)));
            return list;
        });

        // optType (1 add, 2 remove), primaryTopicId, subTopicId: the master links or unlinks a child topic.
        server.route("POST", "topic/v1/optTopicPrimarySub", req -> {
            JsonObject primary = mastered(store, req, req.require("primaryTopicId"));
            String sub = find(store, req.require("subTopicId"), null).get("topicId").getAsString();
            if (sub.equals(primary.get("topicId").getAsString())) {
                throw new ApiError(SUB_TOPIC_SELF, "不能关联话题自己");
            }
            JsonArray children = primary.has("childTopicIds") ? primary.getAsJsonArray("childTopicIds") : new JsonArray();
            JsonElement subId = new com.google.gson.JsonPrimitive(sub);
            if ("1".equals(req.require("optType"))) {
                if (children.contains(subId)) {
                    throw new ApiError(SUB_TOPIC_EXISTS, "该话题已经是子话题了");
                }
                children.add(sub);
            } else {
                children.remove(subId);
            }
            primary.add("childTopicIds", children);
            return "ok";
        });

        server.route("GET", "game/v1/issuePlatforms", req -> named("issuePlatforms", PLATFORMS));

        server.route("GET", "game/v1/gameTypes", req -> named("gameTypes", HomeEndpoints.GAME_TYPES));
    }

    private static long heat(JsonObject topic) {
        return topic.get("readCount").getAsLong() + 10 * topic.get("attendCount").getAsLong();
    }

    private static JsonObject brief(JsonObject topic) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"topicId", "topic", "imageUrl", "readCount", "attendCount", "gameCount", "primary"}) {
            item.add(key, topic.get(key));
        }
        return item;
    }

    private static String text(JsonObject topic, String key, String fallback) {
        return topic.has(key) ? topic.get(key).getAsString() : fallback;
    }

    /** A topic by id, else by name (with or without its '#' marks); 100032 when there is none. */
    private static JsonObject find(Store store, String topicId, String name) {
        JsonObject topic = topicId == null || topicId.isEmpty() ? null : store.topics.get(topicId);
        String plain = name == null ? "" : name.replace("#", "");
        if (topic == null && !plain.isEmpty()) {
            topic = store.topics.values().stream().filter(t -> t.get("topic").getAsString().equals(plain)).findFirst().orElse(null);
        }
        if (topic == null) {
            throw new ApiError(TOPIC_NOT_FOUND, "话题不存在");
        }
        return topic;
    }

    /** The topic, when the logged-in user is its master. */
    private static JsonObject mastered(Store store, Request req, String topicId) {
        long me = req.requireUser();
        JsonObject topic = find(store, topicId, null);
        if (!topic.has("topicMasterUserId") || topic.get("topicMasterUserId").getAsLong() != me) {
            throw new ApiError(EditEndpoints.SHOW_MESSAGE, "只有话题主可以编辑话题");
        }
        return topic;
    }

    private static JsonArray topics(Store store, JsonObject topic, String key, Set<String> followed) {
        JsonArray list = new JsonArray();
        if (topic.has(key)) {
            for (JsonElement id : topic.getAsJsonArray(key)) {
                JsonObject other = store.topics.get(id.getAsString());
                if (other != null) {
                    JsonObject item = brief(other);
                    item.addProperty("isWatch", followed.contains(id.getAsString()));
                    item.addProperty("url", "");
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** What the editor sent as gameReq, in the form the details answer (gameResp): types by value and name. */
    private static JsonObject gameResp(JsonObject game) {
        JsonObject resp = new JsonObject();
        resp.addProperty("company", game.has("company") ? game.get("company").getAsString() : "");
        resp.addProperty("introduce", game.has("introduce") ? game.get("introduce").getAsString() : "");
        resp.addProperty("icon", "");
        resp.add("platforms", game.has("platforms") ? game.get("platforms") : new JsonArray());
        JsonArray types = new JsonArray();
        if (game.has("gameTypes")) {
            for (JsonElement value : game.getAsJsonArray("gameTypes")) {
                for (Object[] type : HomeEndpoints.GAME_TYPES) {
                    if (String.valueOf(type[0]).equals(value.getAsString())) {
                        types.add(nameValue(type));
                    }
                }
            }
        }
        resp.add("gameTypeValues", types);
        return resp;
    }

    /** Rows {value, name, ...} as {name, value} under [key]. */
    private static JsonObject named(String key, Object[][] values) {
        JsonArray list = new JsonArray();
        for (Object[] value : values) {
            list.add(nameValue(value));
        }
        JsonObject result = new JsonObject();
        result.add(key, list);
        return result;
    }

    private static JsonObject nameValue(Object[] row) {
        JsonObject item = new JsonObject();
        item.addProperty("name", (String) row[1]);
        item.addProperty("value", String.valueOf(row[0]));
        return item;
    }
}
