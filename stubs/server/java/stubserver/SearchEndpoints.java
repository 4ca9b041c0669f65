/*
 * Stand-in API server: the search endpoints of com.quanora.search.service.SearchApiService (hot
 * words, the results for a keyword: users, topics and posts, the newest and the hottest posts).
 * Results come from the users, topics and posts in the Store; the hot words from what was searched
 * on this server, then the most read topics.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Request.string;

public final class SearchEndpoints {
    private static final int HOT_WORDS = 10;
    /** How many of each kind the combined results show. */
    private static final int GLOBAL = 3;

    private SearchEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;
        /* How often each keyword was searched. */
        Map<String, Integer> searched = new ConcurrentHashMap<>();

        // The keywords searched most, then the names of the most read topics.
        server.route("GET", "search/v1/suggestion/list", req -> {
            Set<String> words = new LinkedHashSet<>();
            List<Map.Entry<String, Integer>> counts = new ArrayList<>(searched.entrySet());
            counts.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
            counts.forEach(count -> words.add(count.getKey()));
            List<JsonObject> topics = new ArrayList<>(store.topics.values());
            topics.sort(Comparator.comparingLong(topic -> -topic.get("readCount").getAsLong()));
            topics.forEach(topic -> words.add(topic.get("topic").getAsString()));
            JsonArray list = new JsonArray();
            words.stream().limit(HOT_WORDS).forEach(list::add);
            return list;
        });

        // keyword: the first users, topics and posts that match it.
        server.route("POST", "search/v1/global", req -> {
            String keyword = keyword(req);
            if (!keyword.isEmpty()) {
                searched.merge(keyword, 1, Integer::sum);
            }
            Long me = req.userId();
            JsonArray users = new JsonArray();
            store.users.values().stream()
                    .filter(user -> user.has("nickname") && contains(user.get("nickname").getAsString(), keyword))
                    .sorted(Comparator.comparingLong(user -> user.get("userId").getAsLong()))
                    .limit(GLOBAL).forEach(user -> users.add(EditEndpoints.userItem(store, me, user)));
            JsonArray topics = new JsonArray();
            store.topics.values().stream()
                    .filter(topic -> contains(topic.get("topic").getAsString(), keyword))
                    .sorted(Comparator.comparingLong(topic -> -topic.get("attendCount").getAsLong()))
                    .limit(GLOBAL).forEach(topic -> topics.add(EditEndpoints.topicItem(store, me, topic)));
            JsonArray articles = new JsonArray();
            posts(store, req, true).stream().limit(GLOBAL).forEach(articles::add);
            JsonObject result = new JsonObject();
            result.add("users", users);
            result.add("topics", topics);
            result.add("articles", articles);
            return result;
        });

        // keyword, page, pageSize: the posts that match, the newest first.
        server.route("POST", "search/v1/latest", req -> req.page("page", "pageSize", 0, posts(store, req, false)));

        // keyword, page, pageSize: the posts that match, the most liked and commented first.
        server.route("POST", "search/v1/hot", req -> req.page("page", "pageSize", 0, posts(store, req, true)));
    }

    /** The posts whose title or text holds the keyword (none for an empty one), as feed items. */
    private static List<JsonObject> posts(Store store, Request req, boolean hottest) {
        String keyword = keyword(req);
        return HomeEndpoints.posts(store, req.userId(),
                article -> contains(string(article, "title") + "\n" + string(article, "content"), keyword), hottest);
    }

    private static String keyword(Request req) {
        String keyword = req.param("keyword");
        return keyword == null ? "" : keyword.trim();
    }

    private static boolean contains(String text, String keyword) {
        return !keyword.isEmpty() && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }
}
