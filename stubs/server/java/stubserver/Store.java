/* Stand-in API server: what it keeps in memory and shares between endpoint groups. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Users by id, each a JSON object shaped like the app's user entities. */
    public final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone, until it is used (LoginEndpoints). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Invite codes by code: {inviteCode, userId (owner, 0 for none), use}. */
    public final Map<String, JsonObject> inviteCodes = new ConcurrentHashMap<>();
    /** The start configuration the app loads on its splash: invite modes, login and share switches, game tab (LoginEndpoints). */
    public final JsonObject appConfig = new JsonObject();
    /** Articles by articleId, each a JSON object shaped like the app's DetailEntity (topicIds, isTop, isEssential ...). */
    public final Map<String, JsonObject> articles = new ConcurrentHashMap<>();
    /** Knowledge articles by articleId: {articleId, knowledgeCategory (1 to 6), title, subTitle, cover} (FindEndpoints). */
    public final Map<String, JsonObject> knowledge = new ConcurrentHashMap<>();

    /** Topics by topicId: {topicId, topic, imageUrl, content, readCount, attendCount, watchCount, primary} (EditEndpoints). */
    public final Map<String, JsonObject> topics = new ConcurrentHashMap<>();
    /** Tags by id: {id, name, status (1 in use, 0 submitted and waiting for review), mark, gmtCreate} (EditEndpoints). */
    public final Map<Integer, JsonObject> tags = new ConcurrentHashMap<>();
    /** The users each user follows, by user id (EditEndpoints). */
    public final Map<Long, Set<Long>> followedUsers = new ConcurrentHashMap<>();
    /** The topics each user follows, by user id (EditEndpoints). */
    public final Map<Long, Set<String>> followedTopics = new ConcurrentHashMap<>();
    /** Uploaded files by object key, the stand-in for the OSS bucket (EditEndpoints). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Private letters: {letterId, content, letterType, letterScene, gmtCreate, senderId, receiverId, read} (MessageEndpoints). */
    public final List<JsonObject> letters = new CopyOnWriteArrayList<>();
    /**
     * The messages of the boxes: {box (REMIND, COMMENT, FORWARD, PRAISE, NOTIFY), toUserId (0 for everyone), msgCode,
     * gmtCreate} with operatorId, articleId ... for a box, infoType, content, jumpUrl ... for a notice (MessageEndpoints).
     */
    public final List<JsonObject> boxMessages = new CopyOnWriteArrayList<>();
    /** The box push switches each user has turned off, by user id (MessageEndpoints). */
    /** The device each user reported last, by user id (AppEndpoints). */
    public final Map<Long, String> devices = new ConcurrentHashMap<>();
    public final Map<Long, Set<String>> switchesOff = new ConcurrentHashMap<>();
    /** Games by gameId, each shaped like the app's GameEntity plus its author's userId and topicId (CentreEndpoints). */
    public final Map<Long, JsonObject> games = new ConcurrentHashMap<>();
    /** The app's newest version, as the version check answers it (CentreEndpoints). */
    public final JsonObject latestVersion = new JsonObject();
    /** The posts and comments each user likes (their ids), by user id (DetailEndpoints; CentreEndpoints lists the posts). */
    public final Map<Long, Set<String>> likes = new ConcurrentHashMap<>();
    /** Comments and replies by commentId: {commentId, articleId, parentId ("" for a comment on the post), userId, content, imageUrls, gmtCreate, likeCount, replyCount} (DetailEndpoints). */
    public final Map<String, JsonObject> comments = new ConcurrentHashMap<>();

    public long nextId() {
        return ids.incrementAndGet();
    }

    public String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public void revokeToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    public Long userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }
}
