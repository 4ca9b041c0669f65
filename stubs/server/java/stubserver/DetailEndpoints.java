/*
 * Stand-in API server: the post detail endpoints of com.quanora.home.service.HomeItemService
 * (a post as its detail page reads it, its comments and a comment's replies, commenting and
 * replying, likes of posts and comments, forwarding, deleting one's own post or comment), working on
 * the stored posts (store.articles), comments (store.comments) and likes (store.likes). A long
 * article's body is served as a page at its contentUrl. Following the author (user/v2/watchUser) is
 * CentreEndpoints'.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Request.string;

public final class DetailEndpoints {
    /** What the app reads as "this post is gone" and "this comment is gone". */
    static final int ARTICLE_GONE = 100032;
    static final int COMMENT_GONE = 100035;

    private DetailEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;

        // articleId, topicId: the post for the asking user, counted as read once more.
        server.route("GET", "article/v1/detail", req -> {
            JsonObject article = article(store, req.require("articleId"));
            article.addProperty("readCount", count(article, "readCount") + 1);
            return detail(store, server.baseUrl(), req.userId(), article);
        });

        // The body of a post as a page (a long article's contentUrl).
        server.route("GET", "article/page/*", req -> {
            JsonObject article = article(store, req.path.substring("article/page/".length()));
            String html = "<html><body><h1>" + string(article, "title") + "</h1>" + string(article, "content") + "</body></html>";
            return new Request.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // articleId, parentId (a comment's replies; else the post's comments), page, pageSize,
        // orderBy (1 oldest first, 2 newest first, 3 most liked first).
        server.route("POST", "comment/v1/list", req -> {
            String parentId = req.param("parentId") == null ? "" : req.param("parentId");
            if (!parentId.isEmpty()) {
                comment(store, parentId);
            } else {
                article(store, req.require("articleId"));
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject comment : siblings(store, req.param("articleId"), parentId)) {
                found.add(shown(store, req.userId(), comment));
            }
            String orderBy = req.param("orderBy");
            if ("2".equals(orderBy)) {
                Collections.reverse(found);
            } else if ("3".equals(orderBy)) {
                found.sort(Comparator.<JsonObject>comparingInt(c -> count(c, "likeCount")).reversed()
                        .thenComparing(Comparator.<JsonObject>comparingLong(c -> c.get("gmtCreate").getAsLong()).reversed()));
            }
            return req.page("page", "pageSize", 0, found);
        });

        // commentId: one comment for the asking user.
        server.route("GET", "comment/v1/detail", req -> shown(store, req.userId(), comment(store, req.require("commentId"))));

        // articleId, content, imageUrls, isRich, parentId (a reply to that comment): the new comment.
        server.route("POST", "comment/v2/save", req -> {
            long me = req.requireUser();
            JsonObject article = article(store, req.require("articleId"));
            String parentId = req.param("parentId") == null ? "" : req.param("parentId");
            JsonObject parent = parentId.isEmpty() ? null : comment(store, parentId);
            String content = req.param("content") == null ? "" : req.param("content").trim();
            JsonElement images = req.json.get("imageUrls");
            if (content.isEmpty() && (images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0)) {
                throw new ApiError(EditEndpoints.SHOW_MESSAGE, "请写出你的看法~");
            }
            JsonObject comment = new JsonObject();
            String id = String.valueOf(store.nextId());
            comment.addProperty("commentId", id);
            comment.addProperty("articleId", string(article, "articleId"));
            comment.addProperty("parentId", parentId);
            comment.addProperty("userId", me);
            comment.addProperty("content", content);
            comment.add("imageUrls", images != null && images.isJsonArray() ? images : new JsonArray());
            comment.addProperty("isRich", "true".equals(req.param("isRich")));
            comment.addProperty("gmtCreate", System.currentTimeMillis());
            comment.addProperty("likeCount", 0);
            comment.addProperty("replyCount", 0);
            store.comments.put(id, comment);
            JsonObject counted = parent == null ? article : parent;
            String field = parent == null ? "commentCount" : "replyCount";
            counted.addProperty(field, count(counted, field) + 1);
            return shown(store, me, comment);
        });

        // articleId, optType (1 like, 2 take the like back): whether the asking user likes it now.
        server.route("POST", "article/v1/like", req -> {
            long me = req.requireUser();
            return like(store, req, article(store, req.require("articleId")), req.require("articleId"), me);
        });

        // commentId, optType: the same for a comment.
        server.route("POST", "comment/v1/like", req -> {
            long me = req.requireUser();
            return like(store, req, comment(store, req.require("commentId")), req.require("commentId"), me);
        });

        // srcArticleId, content: a new post of the asking user that forwards that post (or the
        // post it forwards); answers the new post's id.
        server.route("POST", "article/v1/forward", req -> {
            long me = req.requireUser();
            JsonObject forwarded = article(store, req.require("srcArticleId"));
            String origin = string(forwarded, "srcArticleId").isEmpty() ? string(forwarded, "articleId") : string(forwarded, "srcArticleId");
            forwarded.addProperty("forwardedCount", count(forwarded, "forwardedCount") + 1);
            JsonObject article = HomeEndpoints.addPost(store, me, req.param("content") == null ? "" : req.param("content"), System.currentTimeMillis());
            article.addProperty("showType", 4);
            article.addProperty("srcArticleId", origin);
            return string(article, "articleId");
        });

        // articleId: the asking user's own post is deleted, with its comments.
        server.route("GET", "article/v1/deleteMyArticle", req -> {
            long me = req.requireUser();
            String articleId = req.require("articleId");
            if (authorId(article(store, articleId)) != me) {
                throw new ApiError(EditEndpoints.SHOW_MESSAGE, "只能删除自己的内容");
            }
            store.articles.remove(articleId);
            store.comments.values().removeIf(comment -> articleId.equals(string(comment, "articleId")));
            return articleId;
        });

        // commentId: the asking user's own comment is deleted, with its replies.
        server.route("GET", "comment/v1/delete", req -> {
            long me = req.requireUser();
            String commentId = req.require("commentId");
            JsonObject comment = comment(store, commentId);
            if (comment.get("userId").getAsLong() != me) {
                throw new ApiError(EditEndpoints.SHOW_MESSAGE, "只能删除自己的评论");
            }
            store.comments.values().removeIf(c -> commentId.equals(string(c, "commentId")) || commentId.equals(string(c, "parentId")));
            String parentId = string(comment, "parentId");
            JsonObject counted = parentId.isEmpty() ? store.articles.get(string(comment, "articleId")) : store.comments.get(parentId);
            String field = parentId.isEmpty() ? "commentCount" : "replyCount";
            if (counted != null) {
                counted.addProperty(field, Math.max(0, count(counted, field) - 1));
            }
            return commentId;
        });
    }

    /** A comment by [author] on a post, or a reply when [parentId] is not empty, [minutesAgo] minutes old (tests add them). */
    public static JsonObject addComment(Store store, String articleId, String parentId, long author, String content, int minutesAgo) {
        JsonObject comment = new JsonObject();
        String id = String.valueOf(store.nextId());
        comment.addProperty("commentId", id);
        comment.addProperty("articleId", articleId);
        comment.addProperty("parentId", parentId);
        comment.addProperty("userId", author);
        comment.addProperty("content", content);
        comment.add("imageUrls", new JsonArray());
        comment.addProperty("isRich", false);
        comment.addProperty("gmtCreate", System.currentTimeMillis() - minutesAgo * 60_000L);
        comment.addProperty("likeCount", 0);
        comment.addProperty("replyCount", 0);
        store.comments.put(id, comment);
        JsonObject counted = parentId.isEmpty() ? store.articles.get(articleId) : store.comments.get(parentId);
        String field = parentId.isEmpty() ? "commentCount" : "replyCount";
        counted.addProperty(field, count(counted, field) + 1);
        return comment;
    }

    private static JsonObject article(Store store, String articleId) {
        JsonObject article = store.articles.get(articleId);
        if (article == null) {
            throw new ApiError(ARTICLE_GONE, "内容被神秘力量删除了");
        }
        return article;
    }

    private static JsonObject comment(Store store, String commentId) {
        JsonObject comment = store.comments.get(commentId);
        if (comment == null) {
            throw new ApiError(COMMENT_GONE, "评论被神秘力量删除了");
        }
        return comment;
    }

    /** The comments of a post ([parentId] empty) or the replies of a comment, oldest first. */
    private static List<JsonObject> siblings(Store store, String articleId, String parentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : store.comments.values()) {
            if (parentId.equals(string(comment, "parentId")) && (!parentId.isEmpty() || string(comment, "articleId").equals(articleId))) {
                found.add(comment);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> c.get("gmtCreate").getAsLong())
                .thenComparingLong(c -> Long.parseLong(string(c, "commentId"))));
        return found;
    }

    /** A stored comment as the app reads it (Comment, CommentDetailEntity) for [me]: author, floor, like and follow. */
    private static JsonObject shown(Store store, Long me, JsonObject comment) {
        JsonObject shown = comment.deepCopy();
        long authorId = comment.get("userId").getAsLong();
        shown.add("author", author(store, authorId));
        shown.addProperty("isLiked", likes(store, me, string(comment, "commentId")));
        shown.addProperty("isWatchAuthor", follows(store, me, authorId));
        shown.addProperty("floor", siblings(store, string(comment, "articleId"), string(comment, "parentId")).indexOf(comment) + 1);
        return shown;
    }

    /** A stored post as the detail page reads it (DetailEntity) for [me]: the feed's item and what the page adds. */
    private static JsonObject detail(Store store, String baseUrl, Long me, JsonObject article) {
        JsonObject detail = HomeEndpoints.item(store, me, article);
        String id = string(article, "articleId");
        detail.addProperty("showType", article.has("showType") ? article.get("showType").getAsInt() : 1);
        detail.addProperty("isCommentable", true);
        detail.addProperty("isLikable", true);
        detail.addProperty("contentUrl", baseUrl + "article/page/" + id);
        detail.addProperty("shareUrl", baseUrl + "article/page/" + id);
        JsonObject origin = detail.getAsJsonObject("originArticle");
        if (origin != null && origin.has("articleId")) {
            origin.addProperty("contentUrl", baseUrl + "article/page/" + string(origin, "articleId"));
        }
        return detail;
    }

    private static Object like(Store store, Request req, JsonObject liked, String id, long me) {
        Set<String> mine = store.likes.computeIfAbsent(me, key -> ConcurrentHashMap.newKeySet());
        boolean before = mine.contains(id);
        boolean now = EditEndpoints.follow(req, mine, id);
        liked.addProperty("likeCount", Math.max(0, count(liked, "likeCount") + (now ? 1 : 0) - (before ? 1 : 0)));
        return now;
    }

    private static JsonObject author(Store store, long userId) {
        JsonObject user = store.users.get(userId);
        JsonObject author = new JsonObject();
        author.addProperty("userId", userId);
        author.addProperty("nickname", user != null && user.has("nickname") ? user.get("nickname").getAsString() : "");
        author.addProperty("avatar", user != null && user.has("avatar") && !user.get("avatar").isJsonNull() ? user.get("avatar").getAsString() : "");
        author.addProperty("userGroupType", user != null && user.has("userGroupType") ? user.get("userGroupType").getAsInt() : 1);
        return author;
    }

    private static long authorId(JsonObject article) {
        return article.getAsJsonObject("author").get("userId").getAsLong();
    }

    private static boolean follows(Store store, Long me, long userId) {
        return me != null && store.followedUsers.getOrDefault(me, Collections.emptySet()).contains(userId);
    }

    private static boolean likes(Store store, Long me, String id) {
        return me != null && store.likes.getOrDefault(me, Collections.emptySet()).contains(id);
    }

    private static int count(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsInt() : 0;
    }
}
