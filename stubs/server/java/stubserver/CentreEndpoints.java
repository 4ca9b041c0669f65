/*
 * Stand-in API server: the profile endpoints of com.quanora.centre.service.CentreService and the
 * game and follow calls of com.quanora.home.service.HomeItemService that the centre screens make
 * (statistics, version check, a user's info, profile edit, phone binding, password change, logout,
 * fans / following / followed topics of a user, follow, a user's / my / my liked posts, games of
 * a user / a topic / a search, a game's play ticket and share content, invite codes), working on
 * the stored users, follows, topics, articles, likes and games.
 *
 * Games live in store.games: {gameId, gameName, image, status (0 not packed yet, 1 playable,
 * 2 banned), totalPlayer, gameInfo, url, createTime, userId (its author), topicId}. The app's
 * newest version is store.latestVersion. Passwords come RSA-encrypted with the key of
 * publicKey(server).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import static stubserver.Request.string;

public final class CentreEndpoints {
    /** Codes of a game that can't be played or shared (ErrorCodes.notPacked(), banned()). */
    static final int NOT_PACKED = 1101;
    static final int BANNED = 1102;

    /** The key pair of each server: the app encrypts passwords with the public half. */
    private static final Map<Store, KeyPair> KEYS = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private CentreEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;
        KEYS.put(store, newKeyPair());
        store.latestVersion.addProperty("version", "0.8.8");
        store.latestVersion.addProperty("downloadUrl", server.baseUrl() + "app/quanora.apk");
        store.latestVersion.addProperty("mark", "");
        store.latestVersion.addProperty("type", 2);
        store.latestVersion.addProperty("forceUpdate", 0);

        // The asking user's counts.
        server.route("GET", "user/v1/info/myUserStatistics", req -> {
            long me = req.requireUser();
            JsonObject dto = new JsonObject();
            dto.addProperty("attendTopicCount", store.followedTopics.getOrDefault(me, Collections.emptySet()).size());
            dto.addProperty("followedCount", fans(store, me).size());
            dto.addProperty("followingCount", store.followedUsers.getOrDefault(me, Collections.emptySet()).size());
            dto.addProperty("sendContentCount", articlesOf(store, me));
            dto.addProperty("gameCount", gamesOf(store, me).size());
            return dto;
        });

        // type, version: the newest version when it is newer than the one sent, else nothing.
        server.route("GET", "appVersion/v1/appVersionInfo", req -> {
            String sent = req.require("version");
            return newer(store.latestVersion.get("version").getAsString(), sent) ? store.latestVersion.deepCopy() : null;
        });

        // userId: that user's info, counts and whether the asking user follows them.
        server.route("GET", "evk/user/v2/findUserInfo", req -> {
            long userId = parseId(req.require("userId"));
            JsonObject info = LoginEndpoints.userInfo(store, userId);
            Long me = req.userId();
            info.addProperty("watchStatus", me == null ? 1 : watchStatus(store, me, userId));
            info.addProperty("followedCount", fans(store, userId).size());
            info.addProperty("followingCount", store.followedUsers.getOrDefault(userId, Collections.emptySet()).size());
            info.addProperty("attendTopicCount", store.followedTopics.getOrDefault(userId, Collections.emptySet()).size());
            info.addProperty("sendContentCount", articlesOf(store, userId));
            return info;
        });

        // portrait, nickname, sex: the asking user's profile.
        server.route("POST", "evk/user/v1/updateBaseUserInfo", req -> {
            JsonObject user = store.users.get(req.requireUser());
            String nickname = req.require("nickname").trim();
            if (nickname.length() > 20) {
                throw new ApiError(LoginEndpoints.SHOW_MESSAGE, "昵称的长度应在1~20之间");
            }
            for (JsonObject other : store.users.values()) {
                if (other != user && nickname.equals(other.get("nickname").getAsString())) {
                    throw new ApiError(LoginEndpoints.SHOW_MESSAGE, "昵称已被使用");
                }
            }
            int sex = Integer.parseInt(req.require("sex"));
            if (sex != 1 && sex != 2) {
                throw new ApiError(LoginEndpoints.SHOW_MESSAGE, "请选择性别");
            }
            user.addProperty("nickname", nickname);
            user.addProperty("sex", sex);
            user.addProperty("avatar", req.param("portrait") == null ? "" : req.param("portrait"));
            return LoginEndpoints.appUser(user);
        });

        // mobile, sms: the code sent to that phone binds it to the asking user's account.
        server.route("POST", "user/v1/bingdingMobile", req -> {
            JsonObject user = store.users.get(req.requireUser());
            String mobile = LoginEndpoints.phone(req.param("mobile"));
            for (JsonObject other : store.users.values()) {
                if (other != user && mobile.equals(other.get("mobile").getAsString())) {
                    throw new ApiError(LoginEndpoints.NUMBER_HAS_EXIST, "该手机号已绑定其他账号");
                }
            }
            LoginEndpoints.checkSmsCode(store, mobile, req.param("sms"));
            store.smsCodes.remove(mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("username", mobile);
            return LoginEndpoints.word("");
        });

        // newPassword, oldPassword, each encrypted with the server's public key.
        server.route("POST", "evk/user/v1/changePassword", req -> {
            JsonObject user = store.users.get(req.requireUser());
            String old = decrypt(store, req.require("oldPassword"));
            if (!user.has("passwordHash") || !LoginEndpoints.hash(old).equals(user.get("passwordHash").getAsString())) {
                throw new ApiError(LoginEndpoints.SHOW_MESSAGE, "原密码错误");
            }
            user.addProperty("passwordHash", LoginEndpoints.hash(LoginEndpoints.password(decrypt(store, req.require("newPassword")))));
            return LoginEndpoints.word("");
        });

        // The token sent stops working.
        server.route("POST", "user/v1/logout", req -> {
            req.requireUser();
            store.revokeToken(req.header("token"));
            return LoginEndpoints.word("");
        });

        // page, pageSize, userId: who follows that user / whom that user follows.
        server.route("POST", "user/v1/followerByUserId", req -> {
            long userId = parseId(req.require("userId"));
            return req.page("page", "pageSize", 10, users(store, req.userId(), fans(store, userId)));
        });
        server.route("POST", "user/v1/followingByUserId", req -> {
            long userId = parseId(req.require("userId"));
            return req.page("page", "pageSize", 10, users(store, req.userId(), new ArrayList<>(store.followedUsers.getOrDefault(userId, Collections.emptySet()))));
        });

        // page, pageSize, userId: the topics that user follows.
        server.route("POST", "topic/v1/watchListByUserId", req -> {
            long userId = parseId(req.require("userId"));
            Long me = req.userId();
            List<JsonObject> found = new ArrayList<>();
            for (String id : store.followedTopics.getOrDefault(userId, Collections.emptySet())) {
                JsonObject topic = store.topics.get(id);
                if (topic != null) {
                    JsonObject item = topic.deepCopy();
                    item.addProperty("isWatch", me != null && store.followedTopics.getOrDefault(me, Collections.emptySet()).contains(id));
                    found.add(item);
                }
            }
            found.sort(Comparator.comparing(topic -> topic.get("topicId").getAsString()));
            return req.page("page", "pageSize", 10, found);
        });

        // page, pageSize, isEssential?: the asking user's posts, newest first.
        server.route("POST", "article/v1/fetchMyArticles", req -> {
            long me = req.requireUser();
            boolean essential = "true".equals(req.param("isEssential"));
            return req.page("page", "pageSize", 10, liked(store, me, HomeEndpoints.posts(store, me, article -> authorOf(article) == me
                    && (!essential || article.get("isEssential").getAsBoolean()), false)));
        });

        // page, pageSize: the posts the asking user likes, newest first.
        server.route("POST", "article/v1/fetchMyLikedArticles", req -> {
            long me = req.requireUser();
            Set<String> liked = store.likes.getOrDefault(me, Collections.emptySet());
            return req.page("page", "pageSize", 10, liked(store, me, HomeEndpoints.posts(store, me,
                    article -> liked.contains(article.get("articleId").getAsString()), false)));
        });

        // orderBy (1 newest, 2 hottest), userId, page, pageSize: a user's posts.
        server.route("POST", "article/v1/fetchByUserId", req -> {
            long userId = parseId(req.require("userId"));
            return req.page("page", "pageSize", 10, liked(store, req.userId(), HomeEndpoints.posts(store, req.userId(),
                    article -> authorOf(article) == userId, "2".equals(req.param("orderBy")))));
        });

        // userId, optType (1 follow, 2 unfollow): the asking user's new watch status of that user.
        server.route("POST", "user/v2/watchUser", req -> {
            long me = req.requireUser();
            long userId = parseId(req.require("userId"));
            if (userId == me) {
                throw new ApiError(LoginEndpoints.SHOW_MESSAGE, "不能关注自己");
            }
            if (!store.users.containsKey(userId)) {
                throw new ApiError(LoginEndpoints.SHOW_MESSAGE, "用户不存在");
            }
            Set<Long> followed = store.followedUsers.computeIfAbsent(me, id -> ConcurrentHashMap.newKeySet());
            String optType = req.require("optType");
            if ("1".equals(optType)) {
                followed.add(userId);
            } else if ("2".equals(optType)) {
                followed.remove(userId);
            } else {
                throw new ApiError(400, "optType must be 1 or 2");
            }
            JsonObject result = new JsonObject();
            result.addProperty("watchStatus", watchStatus(store, me, userId));
            return result;
        });

        // userId, current, size: a user's games, newest first.
        server.route("GET", "evk/game/v1/getGameList", req ->
                req.page("current", "size", 10, gamesOf(store, parseId(req.require("userId")))));

        // topicId, current, size: the games of a topic.
        server.route("GET", "evk/game/v1/getGameListByTopicId", req -> {
            String topicId = req.require("topicId");
            return req.page("current", "size", 10, games(store, game -> topicId.equals(string(game, "topicId"))));
        });

        // keyword, current, size: the games whose name or description holds the keyword.
        server.route("GET", "evk/game/v1/searchByKeyword", req -> {
            String keyword = req.param("keyword") == null ? "" : req.param("keyword").trim().toLowerCase();
            return req.page("current", "size", 10, games(store, game -> !keyword.isEmpty()
                    && (game.get("gameName").getAsString().toLowerCase().contains(keyword)
                    || game.get("gameInfo").getAsString().toLowerCase().contains(keyword))));
        });

        // gameId: the address to play it at, with a ticket of the asking user.
        server.route("GET", "evk/game/v1/getGameUrlWithTicket", req -> {
            long me = req.requireUser();
            JsonObject game = playable(store, req.require("gameId"));
            game.addProperty("totalPlayer", game.get("totalPlayer").getAsInt() + 1);
            JsonObject ticket = new JsonObject();
            ticket.addProperty("fullUrl", game.get("url").getAsString() + "?ticket=" + me + "-" + UUID.randomUUID().toString().replace("-", ""));
            return ticket;
        });

        // gameId: what a share of the game shows.
        server.route("GET", "evk/game/v1/getShareContent", req -> {
            JsonObject game = playable(store, req.require("gameId"));
            JsonObject share = new JsonObject();
            share.add("title", game.get("gameName"));
            share.add("content", game.get("gameInfo"));
            share.add("image", game.get("image"));
            share.add("url", game.get("url"));
            return share;
        });

        // The asking user's own invite codes.
        server.route("GET", "manageInviteCode/v1/myInviteCode", req -> {
            long me = req.requireUser();
            JsonArray list = new JsonArray();
            store.inviteCodes.values().stream()
                    .filter(code -> code.get("userId").getAsLong() == me)
                    .sorted(Comparator.comparing(code -> code.get("inviteCode").getAsString()))
                    .forEach(code -> {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", list.size() + 1);
                        item.add("inviteCode", code.get("inviteCode"));
                        item.add("use", code.get("use"));
                        list.add(item);
                    });
            return list;
        });
    }

    /** A game by [author], kept with its picture as an upload is: for tests and the web studio's part. Returns it. */
    public static JsonObject addGame(ApiServer server, long author, String name, String info, String topicId, int status) {
        long id = server.store.nextId();
        JsonObject game = new JsonObject();
        game.addProperty("gameId", id);
        game.addProperty("gameName", name);
        server.store.files.put("image/game/" + id + ".png", LoginEndpoints.png(8, 8, 0x33AA66));
        game.addProperty("image", server.baseUrl() + "image/game/" + id + ".png");
        game.addProperty("status", status);
        game.addProperty("totalPlayer", 0);
        game.addProperty("gameInfo", info);
        game.addProperty("url", server.baseUrl() + "game/" + id + "/index.html");
        game.addProperty("createTime", System.currentTimeMillis());
        game.addProperty("userId", author);
        game.addProperty("topicId", topicId);
        server.store.games.put(id, game);
        return game;
    }

    /** The key the app encrypts passwords with (ExtraInfo.publicKeyString), Base64 X.509. */
    public static String publicKey(ApiServer server) {
        return Base64.getEncoder().encodeToString(KEYS.get(server.store).getPublic().getEncoded());
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decrypt(Store store, String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEYS.get(store).getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(LoginEndpoints.SHOW_MESSAGE, "密码无法解密");
        }
    }

    /** 1 [me] doesn't follow [other], 2 follows, 3 both follow each other. */
    private static int watchStatus(Store store, long me, long other) {
        if (!store.followedUsers.getOrDefault(me, Collections.emptySet()).contains(other)) {
            return 1;
        }
        return store.followedUsers.getOrDefault(other, Collections.emptySet()).contains(me) ? 3 : 2;
    }

    private static List<Long> fans(Store store, long userId) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> follows : store.followedUsers.entrySet()) {
            if (follows.getValue().contains(userId)) {
                fans.add(follows.getKey());
            }
        }
        Collections.sort(fans);
        return fans;
    }

    /** The users of [ids] as the follow lists show them, with the asking user's watch status of each. */
    private static List<JsonObject> users(Store store, Long me, List<Long> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (Long id : ids) {
            JsonObject user = store.users.get(id);
            if (user != null) {
                JsonObject item = new JsonObject();
                item.addProperty("userId", id);
                item.add("nickname", user.get("nickname"));
                item.add("avatar", user.get("avatar"));
                item.addProperty("url", "");
                item.add("userGroupType", user.get("userGroupType"));
                item.addProperty("watchStatus", me == null ? 1 : watchStatus(store, me, id));
                list.add(item);
            }
        }
        return list;
    }

    /** The feed items with whether [me] likes each. */
    private static List<JsonObject> liked(Store store, Long me, List<JsonObject> items) {
        Set<String> liked = me == null ? Collections.emptySet() : store.likes.getOrDefault(me, Collections.emptySet());
        for (JsonObject item : items) {
            item.addProperty("isLiked", liked.contains(item.get("articleId").getAsString()));
        }
        return items;
    }

    private static long authorOf(JsonObject article) {
        return article.getAsJsonObject("author").get("userId").getAsLong();
    }

    private static int articlesOf(Store store, long userId) {
        int count = 0;
        for (JsonObject article : store.articles.values()) {
            if (authorOf(article) == userId) {
                count++;
            }
        }
        return count;
    }

    private static List<JsonObject> gamesOf(Store store, long userId) {
        return games(store, game -> game.get("userId").getAsLong() == userId);
    }

    /** The stored games that pass [filter], newest first. */
    private static List<JsonObject> games(Store store, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject game : store.games.values()) {
            if (filter.test(game)) {
                found.add(game);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject game) -> -game.get("createTime").getAsLong())
                .thenComparingLong(game -> -game.get("gameId").getAsLong()));
        return found;
    }

    /** A game that can be played and shared, else the refusal its status gives. */
    private static JsonObject playable(Store store, String gameId) {
        JsonObject game = store.games.get(parseId(gameId));
        if (game == null) {
            throw new ApiError(LoginEndpoints.SHOW_MESSAGE, "游戏不存在");
        }
        int status = game.get("status").getAsInt();
        if (status == 0) {
            throw new ApiError(NOT_PACKED, "游戏尚未打包");
        }
        if (status == 2) {
            throw new ApiError(BANNED, "游戏已被封禁");
        }
        return game;
    }

    /** Whether version [latest] comes after [sent], compared number by number ("0.10.0" after "0.9.1"). */
    private static boolean newer(String latest, String sent) {
        String[] a = latest.split("\\.");
        String[] b = sent.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Request.parse(a[i], 0) : 0;
            int y = i < b.length ? Request.parse(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static long parseId(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad id " + value);
        }
    }
}
