/*
 * Stand-in API server: the editor endpoints of com.quanora.user.richtext.service.UserEditApiService
 * (usual / searched / submitted tags, user search and the followed users, hot and searched topics,
 * following a topic or a user, publishing a short post or an article) and the upload of
 * com.quanora.user.oss (temporary upload credentials, then the files themselves, which the OSS SDK
 * PUTs under their object keys and the app then shows from the same server).
 *
 * Topics and tags live in store.topics and store.tags (seeded below), follows in
 * store.followedUsers / store.followedTopics, published posts in store.articles, uploads in
 * store.files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EditEndpoints {
    /** ErrorCodes.ErrorCode.unknownCode(): a failure whose message the app shows. */
    static final int UNKNOWN = 500;
    /** ErrorCodes.ErrorCode.showMessageCode(): a refusal whose message is meant for the user. */
    static final int SHOW_MESSAGE = 1000;

    private static final String BUCKET = "quanora";
    private static final Pattern TOPIC = Pattern.compile("#([^#\\n]+)#");
    private static final String[][] TOPICS = {
            {"原神", "开放世界冒险"}, {"独立游戏", "小团队的大作品"}, {"游戏开发", "引擎、美术、程序"}, {"二次元", "动画与游戏"},
            {"像素艺术", "一格一格画出来"}, {"电竞", "比赛与战队"}, {"音乐游戏", "节奏与旋律"}, {"策略游戏", "运筹帷幄"},
            {"游戏美术", "原画与建模"}, {"主机游戏", "客厅里的乐趣"}};
    private static final String[] TAGS = {"开放世界", "角色扮演", "像素风", "剧情", "联机", "二次元", "策略", "休闲", "硬核", "独立"};

    private EditEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;
        seed(store, server.baseUrl());
        /* Upload credentials handed out: securityToken -> accessKeyId. */
        Map<String, String> credentials = new ConcurrentHashMap<>();

        // The usual tags: those in use, the most used by published posts first.
        server.route("POST", "tag/v1/usualTag", req -> {
            List<JsonObject> tags = usableTags(store);
            tags.sort(Comparator.comparingInt((JsonObject tag) -> -tagUses(store, tag.get("id").getAsInt()))
                    .thenComparingInt(tag -> tag.get("id").getAsInt()));
            JsonArray list = new JsonArray();
            tags.stream().limit(10).forEach(list::add);
            return list;
        });

        // page, pageSize, tag: the tags in use whose name contains the keyword.
        server.route("POST", "tag/v1/search", req -> {
            String keyword = keyword(req.param("tag"), "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject tag : usableTags(store)) {
                if (contains(tag.get("name").getAsString(), keyword)) {
                    found.add(tag);
                }
            }
            found.sort(Comparator.comparingInt(tag -> tag.get("id").getAsInt()));
            return req.page("page", "pageSize", 0, found);
        });

        // tag: a new tag, waiting for review until it is in use.
        server.route("POST", "tag/v1/submitTag", req -> {
            req.requireUser();
            String name = keyword(req.param("tag"), "");
            if (name.isEmpty()) {
                throw new ApiError(UNKNOWN, "标签不能为空");
            }
            if (name.length() > 20) {
                throw new ApiError(UNKNOWN, "标签最多20个字");
            }
            for (JsonObject tag : store.tags.values()) {
                if (tag.get("name").getAsString().equalsIgnoreCase(name)) {
                    throw new ApiError(UNKNOWN, tag.get("status").getAsInt() == 1 ? "标签已存在" : "标签正在审核中");
                }
            }
            JsonObject tag = tag(store, name, 0);
            return tag.get("id").getAsInt();
        });

        // page, pageSize, nickname: users whose nickname contains the keyword, and whether the
        // asking user follows each.
        server.route("POST", "evk/user/v1/searchUser", req -> {
            String keyword = keyword(req.param("nickname"), "@");
            Long me = req.userId();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (user.has("nickname") && !keyword.isEmpty() && contains(user.get("nickname").getAsString(), keyword)) {
                    found.add(userItem(store, me, user));
                }
            }
            found.sort(Comparator.comparingLong(user -> user.get("userId").getAsLong()));
            return req.page("page", "pageSize", 0, found);
        });

        // The users the asking user follows (all of them unless a page size is sent).
        server.route("GET", "user/v1/following", req -> {
            long me = req.requireUser();
            List<JsonObject> found = new ArrayList<>();
            for (Long id : store.followedUsers.getOrDefault(me, new LinkedHashSet<>())) {
                JsonObject user = store.users.get(id);
                if (user != null) {
                    found.add(userItem(store, me, user));
                }
            }
            return req.page("page", "pageSize", 0, found);
        });

        // userId, optType (1 follow, 2 unfollow).
        server.route("POST", "user/v1/watchUser", req -> {
            long me = req.requireUser();
            long userId = Long.parseLong(req.require("userId"));
            if (userId == me) {
                throw new ApiError(SHOW_MESSAGE, "不能关注自己");
            }
            if (!store.users.containsKey(userId)) {
                throw new ApiError(SHOW_MESSAGE, "用户不存在");
            }
            Set<Long> followed = store.followedUsers.computeIfAbsent(me, id -> ConcurrentHashMap.newKeySet());
            return follow(req, followed, userId);
        });

        // type: 1 the most read, otherwise the most talked about; each with its counts.
        server.route("GET", "topic/v1/ranking", req -> {
            boolean byRead = "1".equals(req.param("type"));
            List<JsonObject> topics = new ArrayList<>(store.topics.values());
            topics.sort(Comparator.comparingLong((JsonObject topic) -> -topic.get(byRead ? "readCount" : "attendCount").getAsLong())
                    .thenComparing(topic -> topic.get("topicId").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject topic : topics) {
                list.add(topicItem(store, req.userId(), topic));
            }
            return list;
        });

        // page, pageSize, topic, excludeIds: topics whose name contains the keyword ('#' marks
        // dropped), the exact name first.
        server.route("POST", "topic/v1/search", req -> {
            String keyword = keyword(req.param("topic"), "#");
            Set<String> excluded = new LinkedHashSet<>();
            JsonElement exclude = req.json.get("excludeIds");
            if (exclude != null && exclude.isJsonArray()) {
                for (JsonElement id : exclude.getAsJsonArray()) {
                    excluded.add(id.getAsString());
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject topic : store.topics.values()) {
                String name = topic.get("topic").getAsString();
                if (!keyword.isEmpty() && contains(name, keyword) && !excluded.contains(topic.get("topicId").getAsString())) {
                    found.add(topicItem(store, req.userId(), topic));
                }
            }
            found.sort(Comparator.comparingInt((JsonObject topic) -> topic.get("topic").getAsString().equalsIgnoreCase(keyword) ? 0 : 1)
                    .thenComparingLong(topic -> -topic.get("attendCount").getAsLong()));
            return req.page("page", "pageSize", 0, found);
        });

        // topicId, optType (1 follow, 2 unfollow).
        server.route("POST", "topic/v1/watch", req -> {
            long me = req.requireUser();
            JsonObject topic = store.topics.get(req.require("topicId"));
            if (topic == null) {
                throw new ApiError(SHOW_MESSAGE, "话题不存在");
            }
            Set<String> followed = store.followedTopics.computeIfAbsent(me, id -> ConcurrentHashMap.newKeySet());
            boolean was = followed.contains(topic.get("topicId").getAsString());
            boolean now = follow(req, followed, topic.get("topicId").getAsString());
            if (was != now) {
                topic.addProperty("watchCount", topic.get("watchCount").getAsLong() + (now ? 1 : -1));
            }
            return now;
        });

        // tagIds, showType (1 text, 2 video), content, cover, video: a new short post.
        server.route("POST", "article/v1/shortPublish", req -> {
            long me = req.requireUser();
            String content = req.param("content");
            String video = req.param("video");
            if (isEmpty(content) && isEmpty(video) && !req.json.has("tagIds")) {
                throw new ApiError(SHOW_MESSAGE, "内容不能为空");
            }
            if ("2".equals(req.param("showType")) && (isEmpty(video) || isEmpty(req.param("cover")))) {
                throw new ApiError(SHOW_MESSAGE, "视频上传未完成");
            }
            JsonArray tagIds = tagIds(store, req.json.get("tagIds"));
            JsonObject article = article(store, me, content, new ArrayList<>());
            article.addProperty("showType", req.param("showType") == null ? 1 : Integer.parseInt(req.param("showType")));
            article.addProperty("cover", req.param("cover"));
            article.addProperty("video", req.param("video"));
            article.add("tagIds", tagIds);
            return word(article);
        });

        // title, topics, content (the editor's HTML): a new article.
        server.route("POST", "article/v1/richPublish", req -> {
            long me = req.requireUser();
            String title = req.param("title");
            String content = req.param("content");
            if (isEmpty(title)) {
                throw new ApiError(SHOW_MESSAGE, "请输入标题");
            }
            if (isEmpty(content)) {
                throw new ApiError(SHOW_MESSAGE, "请输入内容");
            }
            List<String> names = new ArrayList<>();
            JsonElement topics = req.json.get("topics");
            if (topics != null && topics.isJsonArray()) {
                for (JsonElement name : topics.getAsJsonArray()) {
                    names.add(name.getAsString());
                }
            }
            JsonObject article = article(store, me, content, names);
            article.addProperty("title", title);
            article.addProperty("showType", 3);
            article.addProperty("isRich", true);
            return word(article);
        });

        // Upload credentials for pictures and videos.
        server.route("GET", "oss/v1/token", req -> {
            req.requireUser();
            return credential(credentials, new JsonObject(), "securityToken");
        });

        // Upload credentials for an avatar, with where to put it.
        server.route("GET", "oss/v1/evkToken", req -> {
            req.requireUser();
            JsonObject entity = credential(credentials, new JsonObject(), "stsToken");
            String host = req.header("Host");
            entity.addProperty("endpoint", "http://" + (host == null ? "127.0.0.1:" + server.port() : host) + "/");
            entity.addProperty("bucket", BUCKET);
            entity.addProperty("dir", "avatar");
            return entity;
        });

        // The OSS SDK's upload: the object key is the path; the request is signed with handed-out
        // credentials.
        for (String dir : new String[]{"image/", "video/", "avatar/"}) {
            server.route("PUT", dir + "*", req -> {
                String token = req.header("x-oss-security-token");
                String accessKeyId = token == null ? null : credentials.get(token);
                String authorization = req.header("Authorization");
                // Only the key id at the start of the Authorization header is compared here, and
                // the signature after the colon is never computed or checked, unlike OSS, which
                // recomputes the signature with the AccessKeySecret and refuses a mismatch with
                // SignatureDoesNotMatch.
                if (accessKeyId == null || authorization == null || !authorization.startsWith("OSS " + accessKeyId + ":")) {
                    return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                }
                // Zero-byte uploads are refused with InvalidArgument in this stub, unlike OSS,
                // which stores an empty object.
                if (req.body.length == 0) {
                    return ossError(400, "InvalidArgument", "The request body is empty.");
                }
                store.files.put(req.path, req.body);
                return new Request.Raw("text/plain", new byte[0]);
            });
            server.route("GET", dir + "*", req -> {
                byte[] file = store.files.get(req.path);
                if (file == null) {
                    throw new ApiError(404, "NoSuchKey");
                }
                // The Content-Type here comes from the key's extension through contentType, and
                // any Content-Type sent with the upload is not stored, unlike OSS, which keeps the
                // object's Content-Type from the upload and returns it on GET.
                return new Request.Raw(contentType(req.path), file);
            });
        }
    }

    private static void seed(Store store, String baseUrl) {
        for (int i = 0; i < TOPICS.length; i++) {
            JsonObject topic = new JsonObject();
            String id = String.valueOf(5001 + i);
            topic.addProperty("topicId", id);
            topic.addProperty("topic", TOPICS[i][0]);
            topic.addProperty("content", TOPICS[i][1]);
            // each topic's picture is kept as an uploaded one, at the address uploads get
            store.files.put("image/topic/" + id + ".png", LoginEndpoints.png(8, 8, 0x3366CC + i * 0x0F0F00));
            topic.addProperty("imageUrl", baseUrl + "image/topic/" + id + ".png");
            topic.addProperty("readCount", 50000 - i * 3000);
            topic.addProperty("attendCount", 12000 - i * 1100);
            topic.addProperty("watchCount", 800 - i * 50);
            topic.addProperty("gameCount", i % 3);
            topic.addProperty("primary", i < 3 ? 1 : 0);
            store.topics.put(id, topic);
        }
        for (String name : TAGS) {
            tag(store, name, 1);
        }
    }

    private static JsonObject tag(Store store, String name, int status) {
        JsonObject tag = new JsonObject();
        int id = 300 + store.tags.size() + 1;
        tag.addProperty("id", id);
        tag.addProperty("name", name);
        tag.addProperty("status", status);
        tag.addProperty("mark", "");
        tag.addProperty("gmtCreate", String.valueOf(System.currentTimeMillis()));
        tag.addProperty("gmtModified", String.valueOf(System.currentTimeMillis()));
        store.tags.put(id, tag);
        return tag;
    }

    private static List<JsonObject> usableTags(Store store) {
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject tag : store.tags.values()) {
            if (tag.get("status").getAsInt() == 1) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private static int tagUses(Store store, int tagId) {
        int uses = 0;
        for (JsonObject article : store.articles.values()) {
            JsonElement ids = article.get("tagIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    if (id.getAsInt() == tagId) {
                        uses++;
                    }
                }
            }
        }
        return uses;
    }

    /** The tag ids sent, each one that is in use. */
    private static JsonArray tagIds(Store store, JsonElement sent) {
        JsonArray ids = new JsonArray();
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement id : sent.getAsJsonArray()) {
                JsonObject tag = store.tags.get(id.getAsInt());
                if (tag == null || tag.get("status").getAsInt() != 1) {
                    throw new ApiError(SHOW_MESSAGE, "标签不存在");
                }
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /** A stored post by [author]; the topics named and those marked "#…#" in the content take part. */
    private static JsonObject article(Store store, long author, String content, List<String> topicNames) {
        JsonObject article = new JsonObject();
        String id = String.valueOf(store.nextId());
        article.addProperty("articleId", id);
        JsonObject user = store.users.get(author);
        JsonObject authorJson = new JsonObject();
        authorJson.addProperty("userId", author);
        authorJson.addProperty("nickname", user != null && user.has("nickname") ? user.get("nickname").getAsString() : "");
        article.add("author", authorJson);
        article.addProperty("content", content == null ? "" : content);
        article.addProperty("gmtCreate", System.currentTimeMillis());
        article.addProperty("likeCount", 0);
        article.addProperty("commentCount", 0);
        article.addProperty("forwardedCount", 0);
        Set<String> names = new LinkedHashSet<>(topicNames);
        if (content != null) {
            Matcher matcher = TOPIC.matcher(content);
            while (matcher.find()) {
                names.add(matcher.group(1).trim());
            }
        }
        JsonArray topicIds = new JsonArray();
        for (String name : names) {
            for (JsonObject topic : store.topics.values()) {
                if (topic.get("topic").getAsString().equals(name.replace("#", "").trim())) {
                    topic.addProperty("attendCount", topic.get("attendCount").getAsLong() + 1);
                    topicIds.add(topic.get("topicId").getAsString());
                }
            }
        }
        article.add("topicIds", topicIds);
        article.addProperty("isTop", false);
        article.addProperty("isEssential", false);
        store.articles.put(id, article);
        return article;
    }

    private static JsonObject word(JsonObject article) {
        JsonObject word = new JsonObject();
        word.addProperty("word", article.get("articleId").getAsString());
        return word;
    }

    static <T> boolean follow(Request req, Set<T> followed, T id) {
        String optType = req.require("optType");
        if ("1".equals(optType)) {
            followed.add(id);
        } else if ("2".equals(optType)) {
            followed.remove(id);
        } else {
            throw new ApiError(400, "optType must be 1 or 2");
        }
        return followed.contains(id);
    }

    static JsonObject userItem(Store store, Long me, JsonObject user) {
        long id = user.get("userId").getAsLong();
        JsonObject item = new JsonObject();
        item.addProperty("userId", id);
        item.addProperty("nickname", user.get("nickname").getAsString());
        item.addProperty("avatar", user.has("avatar") && !user.get("avatar").isJsonNull() ? user.get("avatar").getAsString() : "");
        item.addProperty("url", "");
        item.addProperty("userGroupType", user.has("userGroupType") ? user.get("userGroupType").getAsInt() : 1);
        item.addProperty("followed", me != null && store.followedUsers.getOrDefault(me, new LinkedHashSet<>()).contains(id));
        return item;
    }

    static JsonObject topicItem(Store store, Long me, JsonObject topic) {
        JsonObject item = topic.deepCopy();
        item.addProperty("followed", me != null
                && store.followedTopics.getOrDefault(me, new LinkedHashSet<>()).contains(topic.get("topicId").getAsString()));
        return item;
    }

    /** An error as the OSS service answers it: an HTTP status and an XML body the SDK reads. */
    private static Request.Raw ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>stand-in</HostId></Error>";
        return new Request.Raw(status, "application/xml", xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject credential(Map<String, String> credentials, JsonObject entity, String tokenName) {
        String accessKeyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString().replace("-", "");
        credentials.put(token, accessKeyId);
        entity.addProperty("accessKeyId", accessKeyId);
        entity.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        entity.addProperty(tokenName, token);
        return entity;
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        switch (ext) {
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
            case "m4v":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            default:
                return path.startsWith("video/") ? "video/mp4" : "image/jpeg";
        }
    }

    private static String keyword(String value, String marks) {
        String keyword = value == null ? "" : value.trim();
        for (char mark : marks.toCharArray()) {
            keyword = keyword.replace(String.valueOf(mark), "");
        }
        return keyword.trim();
    }

    private static boolean contains(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
