/*
 * Stand-in API server: the feed endpoints of com.quanora.home.service.HomeItemService and
 * GameService (the posts of followed users and topics, the latest posts, a category's or a tag's
 * posts, the category tree and the interests a user saves, the game topic rankings), computed
 * from the stored posts (store.articles), users, follows, tags and topics.
 *
 * Categories and game types are seeded below; a post belongs to the category in its "categoryId",
 * a topic to the game type in its "gameType".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.Request.string;

public final class HomeEndpoints {
    /** Categories: {id, name, children (id, name)}. */
    private static final Object[][] CATEGORIES = {
            {1, "游戏", new Object[][]{{11, "角色扮演"}, {12, "射击"}, {13, "策略"}, {14, "休闲"}, {15, "动作"}, {16, "音乐"}, {17, "模拟"}}},
            {2, "动漫", new Object[][]{{21, "新番"}, {22, "经典"}}},
            {3, "科技", new Object[][]{{31, "硬件"}, {32, "软件"}}}};
    /** Game types: {type, name, categoryId (1 mobile, 2 PC, 3 console)}; FindEndpoints lists them to the game info editor. */
    static final Object[][] GAME_TYPES = {{1, "角色扮演", 1}, {2, "射击", 2}, {3, "动作", 3}, {4, "休闲", 1}, {5, "策略", 2}};
    /** Posts a latest-feed answer holds at most. */
    private static final int LATEST_MAX = 50;

    private HomeEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;
        int index = 0;
        for (JsonObject topic : store.topics.values()) {
            if (!topic.has("gameType")) {
                topic.addProperty("gameType", (int) GAME_TYPES[index++ % GAME_TYPES.length][0]);
            }
        }
        // the categories' and game types' pictures, kept as uploaded ones are, at the address uploads get
        byte[] categoryPicture = LoginEndpoints.png(8, 8, 0x9966CC);
        byte[] gamePicture = LoginEndpoints.png(8, 8, 0x33AA66);
        for (Object[] group : CATEGORIES) {
            store.files.put("image/category/" + group[0] + ".png", categoryPicture);
            for (Object[] child : (Object[][]) group[2]) {
                store.files.put("image/category/" + child[0] + ".png", categoryPicture);
            }
        }
        for (Object[] type : GAME_TYPES) {
            store.files.put("image/game/" + type[0] + ".png", gamePicture);
        }

        // page, pageSize: the posts of the users the asking user follows, newest first.
        server.route("POST", "feed/v1/watchLatest", req -> {
            long me = req.requireUser();
            Set<Long> users = store.followedUsers.getOrDefault(me, new LinkedHashSet<>());
            return req.page("page", "pageSize", 10, posts(store, me, article -> users.contains(author(article)), false));
        });

        // page, pageSize: the posts in the topics the asking user follows, newest first.
        server.route("POST", "feed/v1/fetchByMyTopics", req -> {
            long me = req.requireUser();
            Set<String> topics = store.followedTopics.getOrDefault(me, new LinkedHashSet<>());
            return req.page("page", "pageSize", 10, posts(store, me, article -> inTopics(article, topics), false));
        });

        // page, pageSize: both of the above.
        server.route("POST", "feed/v1/watchAllLatest", req -> {
            long me = req.requireUser();
            Set<Long> users = store.followedUsers.getOrDefault(me, new LinkedHashSet<>());
            Set<String> topics = store.followedTopics.getOrDefault(me, new LinkedHashSet<>());
            JsonObject page = req.page("page", "pageSize", 10, posts(store, me, article -> users.contains(author(article)) || inTopics(article, topics), false));
            for (JsonElement item : page.getAsJsonArray("list")) {
                item.getAsJsonObject().addProperty("isAllAttention", true);
            }
            return page;
        });

        // page, pageSize, categoryId, orderBy (2 hottest first, else newest first): the posts of
        // that category or of its sub-categories.
        server.route("POST", "article/v1/fetchByCategory", req -> {
            int categoryId = Integer.parseInt(req.require("categoryId"));
            boolean hot = "2".equals(req.param("orderBy"));
            return req.page("page", "pageSize", 10, posts(store, req.userId(), article -> inCategory(article, categoryId), hot));
        });

        // page, pageSize, tagId, orderBy: the posts with that tag.
        server.route("POST", "article/v1/fetchByTag", req -> {
            int tagId = Integer.parseInt(req.require("tagId"));
            if (!store.tags.containsKey(tagId)) {
                throw new ApiError(100032, "标签不存在");
            }
            boolean hot = "2".equals(req.param("orderBy"));
            return req.page("page", "pageSize", 10, posts(store, req.userId(), article -> hasTag(article, tagId), hot));
        });

        // last: the posts published after that time, newest first; "last" of the answer is the
        // newest time the app has then seen.
        server.route("GET", "feed/v2/latest", req -> {
            long last = Long.parseLong(req.param("last") == null ? "0" : req.param("last"));
            List<JsonObject> posts = posts(store, req.userId(), article -> time(article) > last, false);
            JsonArray list = new JsonArray();
            long newest = last;
            for (JsonObject post : posts.subList(0, Math.min(LATEST_MAX, posts.size()))) {
                list.add(post);
                newest = Math.max(newest, post.get("publishTime").getAsLong());
            }
            JsonObject result = new JsonObject();
            result.addProperty("page", 1);
            result.addProperty("pageSize", LATEST_MAX);
            result.addProperty("totalPage", 1);
            result.addProperty("hasNext", false);
            result.addProperty("last", newest);
            result.add("list", list);
            return result;
        });

        // The category tree; each category says whether the asking user chose it ("zt").
        server.route("GET", "category/v1/findTree", req -> tree(server.baseUrl(), chosen(store, req.userId())));

        // categoryList: the categories the user is interested in; answers them.
        server.route("POST", "user/v1/category/saveOrUpdate", req -> {
            long me = req.requireUser();
            JsonElement sent = req.json.get("categoryList");
            if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
                throw new ApiError(EditEndpoints.SHOW_MESSAGE, "至少选择一项");
            }
            JsonArray ids = new JsonArray();
            JsonArray chosen = new JsonArray();
            for (JsonElement id : sent.getAsJsonArray()) {
                JsonObject category = category(server.baseUrl(), id.getAsInt());
                if (category == null) {
                    throw new ApiError(EditEndpoints.SHOW_MESSAGE, "分类不存在");
                }
                ids.add(id.getAsInt());
                category.addProperty("zt", true);
                chosen.add(category);
            }
            store.users.get(me).add("categoryIds", ids);
            return chosen;
        });

        // The ranking card of each game type: its ten most talked-about topics.
        server.route("GET", "topic/v1/gameTopicRanking", req -> {
            JsonArray cards = new JsonArray();
            for (Object[] type : GAME_TYPES) {
                cards.add(charts(store, server.baseUrl(), type, 10));
            }
            return cards;
        });

        // type: the charts of one game type, all its topics.
        server.route("GET", "topic/v1/rankingWithInfoByType", req -> {
            int type = Integer.parseInt(req.require("type"));
            for (Object[] gameType : GAME_TYPES) {
                if ((int) gameType[0] == type) {
                    return charts(store, server.baseUrl(), gameType, Integer.MAX_VALUE);
                }
            }
            throw new ApiError(EditEndpoints.SHOW_MESSAGE, "游戏类型不存在");
        });
    }

    /** A post by [author] published at [time], shaped as EditEndpoints stores posts (tests add them). */
    public static JsonObject addPost(Store store, long author, String content, long time) {
        JsonObject article = new JsonObject();
        String id = String.valueOf(store.nextId());
        article.addProperty("articleId", id);
        article.addProperty("content", content);
        article.addProperty("gmtCreate", time);
        article.addProperty("showType", 1);
        article.addProperty("likeCount", 0);
        article.addProperty("commentCount", 0);
        article.addProperty("forwardedCount", 0);
        article.add("topicIds", new JsonArray());
        article.add("tagIds", new JsonArray());
        article.addProperty("isTop", false);
        article.addProperty("isEssential", false);
        JsonObject authorJson = new JsonObject();
        authorJson.addProperty("userId", author);
        article.add("author", authorJson);
        store.articles.put(id, article);
        return article;
    }

    private static long author(JsonObject article) {
        return article.getAsJsonObject("author").get("userId").getAsLong();
    }

    private static long time(JsonObject article) {
        return article.has("gmtCreate") ? article.get("gmtCreate").getAsLong() : 0;
    }

    static boolean inTopics(JsonObject article, Set<String> topics) {
        JsonElement ids = article.get("topicIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (topics.contains(id.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasTag(JsonObject article, int tagId) {
        JsonElement ids = article.get("tagIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (id.getAsInt() == tagId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean inCategory(JsonObject article, int categoryId) {
        if (!article.has("categoryId")) {
            return false;
        }
        int id = article.get("categoryId").getAsInt();
        return id == categoryId || id / 10 == categoryId;
    }

    /** The stored posts that [filter] keeps, as feed items for [me], newest or hottest first. */
    static List<JsonObject> posts(Store store, Long me, Predicate<JsonObject> filter, boolean hot) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : store.articles.values()) {
            if (filter.test(article)) {
                found.add(article);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong(HomeEndpoints::time).reversed();
        found.sort(hot ? Comparator.<JsonObject>comparingInt(a -> a.get("likeCount").getAsInt() + a.get("commentCount").getAsInt())
                .reversed().thenComparing(newest) : newest);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject article : found) {
            items.add(item(store, me, article));
        }
        return items;
    }

    /** A stored post as the app's feed entity (Data) reads it, for [me]; a forward carries the post it forwards. */
    static JsonObject item(Store store, Long me, JsonObject article) {
        JsonObject item = article.deepCopy();
        long authorId = author(article);
        JsonObject user = store.users.get(authorId);
        JsonObject author = new JsonObject();
        author.addProperty("userId", authorId);
        author.addProperty("nickname", user != null && user.has("nickname") ? user.get("nickname").getAsString() : "");
        author.addProperty("avatar", user != null && user.has("avatar") && !user.get("avatar").isJsonNull() ? user.get("avatar").getAsString() : "");
        author.addProperty("userGroupType", user != null && user.has("userGroupType") ? user.get("userGroupType").getAsInt() : 1);
        item.add("author", author);
        item.addProperty("publishTime", time(article));
        item.addProperty("isWatchAuthor", me != null && store.followedUsers.getOrDefault(me, new LinkedHashSet<>()).contains(authorId));
        item.addProperty("isLiked", me != null && store.likes.getOrDefault(me, new LinkedHashSet<>()).contains(article.get("articleId").getAsString()));
        JsonArray tags = new JsonArray();
        JsonElement tagIds = article.get("tagIds");
        if (tagIds != null && tagIds.isJsonArray()) {
            for (JsonElement id : tagIds.getAsJsonArray()) {
                JsonObject tag = store.tags.get(id.getAsInt());
                if (tag != null) {
                    JsonObject shown = new JsonObject();
                    shown.addProperty("id", tag.get("id").getAsString());
                    shown.addProperty("name", tag.get("name").getAsString());
                    tags.add(shown);
                }
            }
        }
        item.add("tags", tags);
        JsonElement topicIds = article.get("topicIds");
        if (topicIds != null && topicIds.isJsonArray() && topicIds.getAsJsonArray().size() > 0) {
            JsonObject topic = store.topics.get(topicIds.getAsJsonArray().get(0).getAsString());
            if (topic != null) {
                item.add("firstTopic", topic.deepCopy());
            }
        }
        if (!string(article, "srcArticleId").isEmpty()) {
            JsonObject source = store.articles.get(string(article, "srcArticleId"));
            JsonObject origin = source == null ? new JsonObject() : item(store, me, source);
            if (source != null) {
                origin.addProperty("authorName", origin.getAsJsonObject("author").get("nickname").getAsString());
            }
            item.add("originArticle", origin);
        }
        return item;
    }

    private static Set<Integer> chosen(Store store, Long me) {
        Set<Integer> ids = new LinkedHashSet<>();
        JsonObject user = me == null ? null : store.users.get(me);
        if (user != null && user.has("categoryIds")) {
            for (JsonElement id : user.getAsJsonArray("categoryIds")) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    private static JsonObject label(String baseUrl, int id, String name, int parent, boolean chosen) {
        JsonObject label = new JsonObject();
        label.addProperty("id", id);
        label.addProperty("name", name);
        label.addProperty("pId", parent);
        label.addProperty("icon", baseUrl + "image/category/" + id + ".png");
        label.addProperty("mark", "");
        label.addProperty("gmtCreate", "2019-01-01 00:00:00");
        label.addProperty("gmtModified", "2019-01-01 00:00:00");
        label.addProperty("zt", chosen);
        label.add("child", new JsonArray());
        return label;
    }

    private static JsonArray tree(String baseUrl, Set<Integer> chosen) {
        JsonArray tree = new JsonArray();
        for (Object[] group : CATEGORIES) {
            JsonObject parent = label(baseUrl, (int) group[0], (String) group[1], 0, chosen.contains((int) group[0]));
            for (Object[] child : (Object[][]) group[2]) {
                parent.getAsJsonArray("child").add(label(baseUrl, (int) child[0], (String) child[1], (int) group[0], chosen.contains((int) child[0])));
            }
            tree.add(parent);
        }
        return tree;
    }

    private static JsonObject category(String baseUrl, int id) {
        for (JsonElement group : tree(baseUrl, new LinkedHashSet<>())) {
            if (group.getAsJsonObject().get("id").getAsInt() == id) {
                return group.getAsJsonObject();
            }
            for (JsonElement child : group.getAsJsonObject().getAsJsonArray("child")) {
                if (child.getAsJsonObject().get("id").getAsInt() == id) {
                    return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A game type's charts: its topics, most talked about first, at most [max] of them. */
    private static JsonObject charts(Store store, String baseUrl, Object[] type, int max) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : store.topics.values()) {
            if (topic.has("gameType") && topic.get("gameType").getAsInt() == (int) type[0]) {
                topics.add(topic);
            }
        }
        topics.sort(Comparator.<JsonObject>comparingLong(t -> t.get("attendCount").getAsLong()).reversed());
        JsonArray ranks = new JsonArray();
        for (int i = 0; i < Math.min(max, topics.size()); i++) {
            JsonObject rank = topics.get(i).deepCopy();
            rank.addProperty("ranking", i + 1);
            ranks.add(rank);
        }
        JsonObject card = new JsonObject();
        card.addProperty("type", (int) type[0]);
        card.addProperty("name", (String) type[1]);
        card.addProperty("categoryId", (int) type[2]);
        card.addProperty("brief", topics.size() + "个话题");
        card.addProperty("imageUrl", baseUrl + "image/game/" + type[0] + ".png");
        card.addProperty("rankCount", topics.size());
        card.addProperty("topTopicRecordTypeId", String.valueOf(type[0]));
        card.add("rankList", ranks);
        return card;
    }
}
