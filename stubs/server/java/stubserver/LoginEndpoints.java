/*
 * Stand-in API server: the account endpoints of com.quanora.user.login.LoginService (start
 * configuration, SMS codes, register, login by password, SMS or third party, password reset,
 * user info, profile, interest tags, invite codes), working on the stored users.
 *
 * A user is kept in store.users as a JSON object with the fields of the app's AppUser (userId,
 * nickname, sex, avatar, profession, professionInfos ...) plus mobile, username, passwordHash,
 * userGroupType and tagIds. SMS codes sent are kept per phone in store.smsCodes until used.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static stubserver.Request.string;

public final class LoginEndpoints {
    /** A refusal whose message is shown to the user (ErrorCodes.ErrorCode.showMessageCode()). */
    static final int SHOW_MESSAGE = 1000;
    /** The phone number already has an account (ErrorCodes.Register.NUMBER_HAS_EXIST). */
    static final int NUMBER_HAS_EXIST = 1001;

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String[] TAGS = {"角色扮演", "策略", "休闲益智", "动作冒险", "独立游戏", "二次元", "电竞", "游戏开发", "美术设计"};
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String INVITE_PAGE = "image/invite/page.png";

    private LoginEndpoints() {
    }

    public static void register(ApiServer server) {
        Store store = server.store;
        // Invite codes nobody owns, to be drawn in the invitation dialog, each with the words shown with it.
        for (int i = 1; i <= 3; i++) {
            JsonObject code = inviteCode("QN000" + i, 0);
            code.addProperty("cw", "恭喜，你抽中了第" + i + "个邀请码！");
            code.addProperty("source", "draw");
            store.inviteCodes.put(code.get("inviteCode").getAsString(), code);
        }
        store.appConfig.addProperty("inviteMode", 1);
        store.appConfig.addProperty("testInviteMode", 2);
        store.appConfig.addProperty("openThirdLoginWay", "");
        store.appConfig.addProperty("thirdShareOn", 2);
        store.appConfig.addProperty("hasGameTab", false);
        store.appConfig.addProperty("gameTabSort", "0,1,2,3");
        // The invite page's picture, served as an uploaded image is.
        store.files.put(INVITE_PAGE, png(8, 8, 0x027AFF));

        server.route("GET", "appConfig/v1/start", req -> store.appConfig.deepCopy());

        // mobile: a new 6-digit code for that phone, replacing an unused one.
        server.route("GET", "user/v1/sendSmsCode", req -> {
            String mobile = phone(req.param("mobile"));
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.smsCodes.put(mobile, code);
            return word("");
        });

        // Two parts: info {mobile, verificationsCode, inviteCode?} and password {password}.
        server.route("POST", "user/v1/register", req -> {
            Map<String, JsonObject> parts = multipart(req);
            JsonObject info = parts.getOrDefault("info", new JsonObject());
            String mobile = phone(string(info, "mobile"));
            if (findByAccount(store, mobile) != null) {
                throw new ApiError(NUMBER_HAS_EXIST, "该手机号已注册");
            }
            String password = password(string(parts.getOrDefault("password", new JsonObject()), "password"));
            checkSmsCode(store, mobile, string(info, "verificationsCode"));
            JsonObject invite = null;
            String inviteCode = string(info, "inviteCode");
            if (inviteCode != null && !inviteCode.isEmpty()) {
                invite = store.inviteCodes.get(inviteCode);
                if (invite == null || invite.get("use").getAsBoolean()) {
                    throw new ApiError(SHOW_MESSAGE, "邀请码无效或已被使用");
                }
            }
            store.smsCodes.remove(mobile);
            JsonObject user = newUser(store, mobile);
            user.addProperty("passwordHash", hash(password));
            if (invite != null) {
                invite.addProperty("use", true);
                user.addProperty("inviteCode", inviteCode);
            }
            // Each new user gets two codes of their own to invite others with.
            for (int i = 0; i < 2; i++) {
                JsonObject own = inviteCode(newCode(store), user.get("userId").getAsLong());
                store.inviteCodes.put(own.get("inviteCode").getAsString(), own);
            }
            return word(store.issueToken(user.get("userId").getAsLong()));
        });

        // account (phone or user name), password.
        server.route("POST", "user/v1/login", req -> {
            JsonObject user = findByAccount(store, req.require("account"));
            if (user == null) {
                throw new ApiError(SHOW_MESSAGE, "账号不存在");
            }
            if (!user.has("passwordHash") || !hash(req.require("password")).equals(user.get("passwordHash").getAsString())) {
                throw new ApiError(SHOW_MESSAGE, "账号或密码错误");
            }
            return login(store, user);
        });

        // mobile, verificationsCode: the code sent to that registered phone.
        server.route("POST", "user/v1/smsLogin", req -> {
            String mobile = phone(req.param("mobile"));
            JsonObject user = findByAccount(store, mobile);
            if (user == null) {
                throw new ApiError(SHOW_MESSAGE, "该手机号未注册");
            }
            checkSmsCode(store, mobile, req.param("verificationsCode"));
            store.smsCodes.remove(mobile);
            return login(store, user);
        });

        // type, openId (token, channel ...): the account bound to that platform's user, made on first use.
        server.route("POST", "user/v1/thirdLogin", req -> {
            String key = req.require("type") + ":" + req.require("openId");
            for (JsonObject user : store.users.values()) {
                if (user.has("thirdId") && key.equals(user.get("thirdId").getAsString())) {
                    return login(store, user);
                }
            }
            JsonObject user = newUser(store, "");
            user.addProperty("thirdId", key);
            return login(store, user);
        });

        // mobile, verificationsCode, password: the new password of that phone's account.
        server.route("POST", "user/v1/resetPassword", req -> {
            String mobile = phone(req.param("mobile"));
            JsonObject user = findByAccount(store, mobile);
            if (user == null) {
                throw new ApiError(SHOW_MESSAGE, "该手机号未注册");
            }
            String password = password(req.param("password"));
            checkSmsCode(store, mobile, req.param("verificationsCode"));
            store.smsCodes.remove(mobile);
            user.addProperty("passwordHash", hash(password));
            return word("");
        });

        server.route("GET", "user/v1/info", req -> userInfo(store, req.requireUser()));

        // nickname, sex, profession, professionInfos?, avatar?: the profile made after sign-up.
        server.route("POST", "user/v1/saveUserInfo", req -> {
            JsonObject user = store.users.get(req.requireUser());
            String nickname = req.require("nickname").trim();
            if (nickname.length() > 20) {
                throw new ApiError(SHOW_MESSAGE, "昵称的长度应在1~20之间");
            }
            for (JsonObject other : store.users.values()) {
                if (other != user && nickname.equals(other.get("nickname").getAsString())) {
                    throw new ApiError(SHOW_MESSAGE, "昵称已被使用");
                }
            }
            int sex = Integer.parseInt(req.require("sex"));
            if (sex != 1 && sex != 2) {
                throw new ApiError(SHOW_MESSAGE, "请选择性别");
            }
            user.addProperty("nickname", nickname);
            user.addProperty("sex", sex);
            user.addProperty("profession", Integer.parseInt(req.require("profession")));
            if (req.json.has("professionInfos")) {
                user.add("professionInfos", req.json.get("professionInfos"));
            }
            if (req.param("avatar") != null) {
                user.addProperty("avatar", req.param("avatar"));
            }
            return appUser(user);
        });

        // Every tag, checked where the user chose it, and the chosen ones.
        server.route("GET", "user/v1/tags", req -> {
            JsonObject user = store.users.get(req.requireUser());
            JsonArray chosen = user.getAsJsonArray("tagIds");
            JsonArray tags = new JsonArray();
            JsonArray checkTags = new JsonArray();
            for (int i = 0; i < TAGS.length; i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", i + 1);
                tag.addProperty("name", TAGS[i]);
                tag.addProperty("check", chosen.contains(new JsonPrimitive(i + 1)));
                tags.add(tag);
                if (tag.get("check").getAsBoolean()) {
                    checkTags.add(tag.deepCopy());
                }
            }
            JsonObject list = new JsonObject();
            list.add("checkTags", checkTags);
            list.add("tags", tags);
            return list;
        });

        // tagIds: the tags the user chose, at least one.
        server.route("POST", "user/v1/saveTags", req -> {
            JsonObject user = store.users.get(req.requireUser());
            JsonArray ids = req.json.has("tagIds") ? req.json.getAsJsonArray("tagIds") : new JsonArray();
            if (ids.size() == 0) {
                throw new ApiError(SHOW_MESSAGE, "请至少选择一个兴趣标签");
            }
            for (JsonElement id : ids) {
                if (id.getAsInt() < 1 || id.getAsInt() > TAGS.length) {
                    throw new ApiError(SHOW_MESSAGE, "没有这个标签");
                }
            }
            user.add("tagIds", ids);
            return word("");
        });

        // A code nobody owns or has drawn, with its words; none left gives an empty one (game over).
        server.route("GET", "manageInviteCode/v1/draw", req -> {
            JsonObject drawn = new JsonObject();
            drawn.addProperty("cw", "");
            drawn.addProperty("inviteCode", "");
            drawn.addProperty("source", "");
            for (JsonObject code : store.inviteCodes.values()) {
                if (code.get("userId").getAsLong() == 0 && !code.get("use").getAsBoolean() && !code.has("drawn")) {
                    code.addProperty("drawn", true);
                    for (String key : new String[]{"cw", "inviteCode", "source"}) {
                        drawn.add(key, code.get(key));
                    }
                    break;
                }
            }
            return drawn;
        });

        // The invite page's picture at the address the app asked on; none kept gives an empty path.
        server.route("GET", "manageInviteCode/v1/invitePage", req -> {
            JsonObject page = new JsonObject();
            String host = req.header("Host");
            page.addProperty("photoPath", store.files.containsKey(INVITE_PAGE) ? "http://" + host + "/" + INVITE_PAGE : "");
            return page;
        });
    }

    /**
     * A registered user with a password, and with a profile when nickname is not empty: for tests
     * and other endpoint groups that need someone logged in. Returns the user.
     */
    public static JsonObject addUser(Store store, String mobile, String password, String nickname) {
        JsonObject user = newUser(store, mobile);
        user.addProperty("passwordHash", hash(password));
        user.addProperty("nickname", nickname);
        if (!nickname.isEmpty()) {
            user.addProperty("sex", 1);
        }
        return user;
    }

    /** The user info the app reads (UserInfoData): the profile and the account around it. */
    public static JsonObject userInfo(Store store, long userId) {
        JsonObject user = store.users.get(userId);
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        JsonObject info = new JsonObject();
        info.add("appUser", appUser(user));
        JsonObject authentication = new JsonObject();
        authentication.addProperty("userId", userId);
        authentication.addProperty("name", "");
        authentication.addProperty("message", "");
        info.add("authenticationRelationDto", authentication);
        info.addProperty("id", userId);
        info.addProperty("sex", user.get("sex").getAsInt());
        info.addProperty("userGroupType", user.get("userGroupType").getAsInt());
        info.addProperty("username", user.get("username").getAsString());
        info.addProperty("xfid", userId);
        return info;
    }

    /** The fields of the app's AppUser. */
    public static JsonObject appUser(JsonObject user) {
        JsonObject appUser = new JsonObject();
        for (String key : new String[]{"userId", "nickname", "sex", "autograph", "avatar", "company", "level",
                "profession", "professionInfos", "profile", "gmtCreate"}) {
            appUser.add(key, user.get(key));
        }
        return appUser;
    }

    private static JsonObject newUser(Store store, String mobile) {
        long id = store.nextId();
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("mobile", mobile);
        user.addProperty("username", mobile.isEmpty() ? "user" + id : mobile);
        user.addProperty("nickname", "");
        user.addProperty("sex", 0);
        user.addProperty("autograph", "");
        user.addProperty("avatar", "");
        user.addProperty("company", "");
        user.addProperty("level", "1");
        user.addProperty("profession", 0);
        user.add("professionInfos", new JsonArray());
        user.addProperty("profile", "");
        user.addProperty("gmtCreate", System.currentTimeMillis());
        user.addProperty("userGroupType", 0);
        user.add("tagIds", new JsonArray());
        store.users.put(id, user);
        return user;
    }

    /** The answer of a login (LoginNewEntity): a new token and the user's ids. */
    private static JsonObject login(Store store, JsonObject user) {
        long id = user.get("userId").getAsLong();
        JsonObject entity = new JsonObject();
        entity.addProperty("token", store.issueToken(id));
        entity.addProperty("id", String.valueOf(id));
        entity.addProperty("xfId", String.valueOf(id));
        return entity;
    }

    private static JsonObject findByAccount(Store store, String account) {
        for (JsonObject user : store.users.values()) {
            if (account.equals(user.get("mobile").getAsString()) || account.equals(user.get("username").getAsString())) {
                return user;
            }
        }
        return null;
    }

    static String phone(String mobile) {
        if (mobile == null || !PHONE.matcher(mobile).matches()) {
            throw new ApiError(SHOW_MESSAGE, "请输入正确的手机号");
        }
        return mobile;
    }

    static String password(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ApiError(SHOW_MESSAGE, "密码长度应为6-16位");
        }
        return password;
    }

    static void checkSmsCode(Store store, String mobile, String code) {
        String sent = store.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            throw new ApiError(SHOW_MESSAGE, "验证码错误");
        }
    }

    /** CommondResult. */
    static JsonObject word(String word) {
        JsonObject result = new JsonObject();
        result.addProperty("word", word);
        return result;
    }

    private static JsonObject inviteCode(String code, long ownerId) {
        JsonObject invite = new JsonObject();
        invite.addProperty("inviteCode", code);
        invite.addProperty("userId", ownerId);
        invite.addProperty("use", false);
        return invite;
    }

    private static String newCode(Store store) {
        String code;
        do {
            code = "QN" + Long.toString(store.nextId() * 7919 % 1679616, 36).toUpperCase();
        } while (store.inviteCodes.containsKey(code));
        return code;
    }

    static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON parts of a multipart/form-data body by name. */
    private static Map<String, JsonObject> multipart(Request req) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(req.contentType);
        if (!boundary.find()) {
            throw new ApiError(400, "multipart body expected");
        }
        Map<String, JsonObject> parts = new HashMap<>();
        String body = new String(req.body, StandardCharsets.UTF_8);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String content = part.substring(split + 4).trim();
                parts.put(name.group(1), content.startsWith("{") ? new JsonParser().parse(content).getAsJsonObject() : new JsonObject());
            }
        }
        return parts;
    }

    /** A PNG of one colour. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                compressed.write(buffer, 0, deflater.deflate(buffer));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16 & 0xff);
        out.write(value >>> 8 & 0xff);
        out.write(value & 0xff);
    }
}
