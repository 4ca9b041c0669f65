/*
 * Stand-in API server: the share and topic-admin endpoints of com.quanora.user.dialog.ShareService
 * (record a share, set top / essence inside a topic, move an article into or out of a topic, the
 * top title), working on the stored articles.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ShareEndpoints {
    private ShareEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;

        // articleId, type: counts one more share of the article.
        server.route("POST", "article/v1/share", req -> {
            JsonObject article = article(store, req.require("articleId"));
            int count = article.has("shareCount") ? article.get("shareCount").getAsInt() : 0;
            article.addProperty("shareCount", count + 1);
            return count + 1;
        });

        // articleId, optType (1 set, 2 clear), topicId: the article's top mark inside that topic.
        server.route("POST", "topic/v1/setTop", req -> {
            req.requireUser();
            JsonObject article = articleInTopic(store, req);
            boolean top = optType(req);
            article.addProperty("isTop", top);
            if (!top) {
                article.remove("topDoc");
            }
            return top;
        });

        // articleId, optType (1 set, 2 clear), topicId: the article's essence mark inside that topic.
        server.route("POST", "topic/v1/setEssence", req -> {
            req.requireUser();
            JsonObject article = articleInTopic(store, req);
            boolean essence = optType(req);
            article.addProperty("isEssential", essence);
            return essence;
        });

        // articleId, optType (1 move in, 2 take out), topicId: the article's topics; taking it out
        // also drops the top and essence marks it had there.
        server.route("POST", "topic/v1/operateArticle", req -> {
            req.requireUser();
            JsonObject article = article(store, req.require("articleId"));
            String topicId = req.require("topicId");
            JsonArray topics = topicIds(article);
            boolean add = optType(req);
            if (add) {
                if (inTopic(topics, topicId)) {
                    throw new ApiError(400, "文章已在该话题中");
                }
                topics.add(topicId);
            } else {
                if (!inTopic(topics, topicId)) {
                    throw new ApiError(400, "文章不在该话题中");
                }
                JsonArray rest = new JsonArray();
                for (JsonElement id : topics) {
                    if (!topicId.equals(id.getAsString())) {
                        rest.add(id);
                    }
                }
                article.add("topicIds", rest);
                article.addProperty("isTop", false);
                article.addProperty("isEssential", false);
                article.remove("topDoc");
            }
            return add;
        });

        // articleId, topDoc, topicId: the title a topped article shows at the top of the topic.
        server.route("POST", "topic/v1/setTopDoc", req -> {
            req.requireUser();
            JsonObject article = articleInTopic(store, req);
            if (!article.has("isTop") || !article.get("isTop").getAsBoolean()) {
                throw new ApiError(400, "文章未置顶");
            }
            String topDoc = req.require("topDoc");
            article.addProperty("topDoc", topDoc);
            return topDoc;
        });
    }

    private static JsonObject article(Store store, String articleId) {
        JsonObject article = store.articles.get(articleId);
        if (article == null) {
            throw new ApiError(100032, "内容被神秘力量删除了");
        }
        return article;
    }

    private static JsonObject articleInTopic(Store store, Request req) {
        JsonObject article = article(store, req.require("articleId"));
        if (!inTopic(topicIds(article), req.require("topicId"))) {
            throw new ApiError(400, "文章不在该话题中");
        }
        return article;
    }

    private static boolean optType(Request req) {
        String optType = req.require("optType");
        if ("1".equals(optType)) {
            return true;
        }
        if ("2".equals(optType)) {
            return false;
        }
        throw new ApiError(400, "optType must be 1 or 2");
    }

    private static JsonArray topicIds(JsonObject article) {
        if (!article.has("topicIds") || !article.get("topicIds").isJsonArray()) {
            article.add("topicIds", new JsonArray());
        }
        return article.getAsJsonArray("topicIds");
    }

    private static boolean inTopic(JsonArray topics, String topicId) {
        for (JsonElement id : topics) {
            if (topicId.equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
