/*
 * Registers path-keyed request handlers for accounts, profiles, albums, labels, follows, blocks
 * and school lookup into the map given to register. Each handler reads the request q, reads and
 * changes the shared Store on q.st, and then either returns a map for the JSON reply or throws
 * Fail with a code and a message. The login-style handlers need a token from user/rawToken first,
 * because decode XORs their Base64 parameters with the token kept for the device id. Most of them
 * then remove that token. SMS codes come from the get…Code handlers and are used up by checkSms. A
 * picture captcha is checked and removed when a second SMS is asked for, or after three wrong
 * passwords.
 */
package stubserver;

import com.github.promeg.pinyinhelper.Pinyin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import stubserver.ApiServer.Fail;
import stubserver.ApiServer.Handler;
import stubserver.ApiServer.Req;
import stubserver.Store.User;

/** Part of the stand-in API server (see ApiServer): user/, userInfo/, friend/, school/. */
final class UserApi {
    private static final Random RANDOM = new Random();
    private static final int PAGE = 10;

    private UserApi() {
    }

    /** Items of one page (pages from 1, 10 a page). */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** EncryptUtil.paramsEncode undone: Base64, then XOR with the rawToken handed to this device. */
    static String decode(Req q, String key) {
        String token = q.st.rawTokens.get(q.s("did"));
        if (token == null) {
            throw new Fail(2020, "请求已过期，请重试");
        }
        try {
            byte[] b = Base64.getDecoder().decode(q.s(key));
            byte[] t = token.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < b.length && t.length > 0; i++) {
                b[i] = (byte) (b[i] ^ t[i % t.length]);
            }
            return new String(b, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail(2021, "参数错误");
        }
    }

    private static User byPhone(Store st, String phone) {
        for (User u : st.users.values()) {
            if (!u.phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private static String checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1001, "手机号格式不正确");
        }
        return phone;
    }

    private static void checkSms(Store st, String phone, String code) {
        String sent = st.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(2002, "验证码错误");
        }
        st.smsCodes.remove(phone);
    }

    /** The picture captcha of this device for the given use ("login" or "message"). */
    private static void checkCaptcha(Req q, String use, String code, String askMessage) {
        if (code.isEmpty()) {
            throw new Fail(2011, askMessage);
        }
        String shown = q.st.captchas.remove(use + ":" + q.s("did"));
        if (shown == null || !shown.equals(code)) {
            throw new Fail(2030, "图片验证码错误");
        }
    }

    private static Map<String, Object> signIn(Store st, User u) {
        st.login(u);
        return st.userInfor(u);
    }

    static void register(Map<String, Handler> t) {
        t.put("user/rawToken", q -> {
            String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            q.st.rawTokens.put(q.s("did"), token);
            return Json.obj("token", token);
        });
        Handler code = q -> {
            String phone = checkPhone(q.s("phone"));
            boolean known = byPhone(q.st, phone) != null;
            if (q.path.endsWith("getRegCode") && known) {
                throw new Fail(1005, "该手机号已注册，请直接登录");
            }
            if (!q.path.endsWith("getRegCode") && !known) {
                throw new Fail(2003, "该手机号还未注册");
            }
            // a second code for the same number needs the picture captcha
            if (q.st.smsCodes.containsKey(phone)) {
                checkCaptcha(q, "message", q.s("code"), "请输入图片验证码");
            }
            String sms = String.format("%04d", RANDOM.nextInt(10000));
            q.st.smsCodes.put(phone, sms);
            ApiServer.log("SMS to " + phone + ": " + sms);
            q.message = "验证码已发送";
            return null;
        };
        t.put("user/getRegCode", code);
        t.put("user/getLoginCode", code);
        t.put("user/getForgetCode", code);
        t.put("user/regByPhone", q -> {
            String phone = checkPhone(decode(q, "phone"));
            String password = decode(q, "password");
            if (byPhone(q.st, phone) != null) {
                throw new Fail(1005, "该手机号已注册，请直接登录");
            }
            if (password.length() < 6) {
                throw new Fail(1003, "密码至少6位");
            }
            checkSms(q.st, phone, q.s("code"));
            q.st.rawTokens.remove(q.s("did"));
            User u = q.st.newUser();
            u.phone = phone;
            u.password = password;
            return signIn(q.st, u);
        });
        t.put("user/pwdLogin", q -> {
            String phone = decode(q, "phone");
            String password = decode(q, "password");
            q.st.rawTokens.remove(q.s("did"));
            Integer failed = q.st.failures.get(phone);
            if (failed != null && failed >= 3) {
                checkCaptcha(q, "login", q.s("code"), "请输入图片验证码");
            }
            User u = byPhone(q.st, phone);
            if (u == null) {
                throw new Fail(2003, "该手机号还未注册");
            }
            if (!u.password.equals(password)) {
                int n = failed == null ? 1 : failed + 1;
                q.st.failures.put(phone, n);
                throw new Fail(n >= 3 ? 2011 : 2001, n >= 3 ? "密码错误，请输入图片验证码" : "手机号或密码错误");
            }
            q.st.failures.remove(phone);
            return signIn(q.st, u);
        });
        t.put("user/loginByCodePhone", q -> {
            String phone = checkPhone(decode(q, "phone"));
            q.st.rawTokens.remove(q.s("did"));
            checkSms(q.st, phone, q.s("code"));
            User u = byPhone(q.st, phone);
            if (u == null) {
                u = q.st.newUser();
                u.phone = phone;
            }
            return signIn(q.st, u);
        });
        t.put("user/forgetResetPwd", q -> {
            String phone = checkPhone(decode(q, "phone"));
            String password = decode(q, "password");
            q.st.rawTokens.remove(q.s("did"));
            User u = byPhone(q.st, phone);
            if (u == null) {
                throw new Fail(2003, "该手机号还未注册");
            }
            if (password.length() < 6) {
                throw new Fail(1003, "密码至少6位");
            }
            checkSms(q.st, phone, q.s("code"));
            u.password = password;
            q.st.failures.remove(phone);
            return null;
        });
        t.put("user/thirdPartLogin", q -> {
            String openId = decode(q, "uid");
            String unionId = decode(q, "unionid");
            decode(q, "accessToken");
            q.st.rawTokens.remove(q.s("did"));
            if (openId.isEmpty()) {
                throw new Fail(1001, "第三方账号无效");
            }
            String key = q.s("type") + ":" + (unionId.isEmpty() ? openId : unionId);
            User found = null;
            for (User u : q.st.users.values()) {
                if (key.equals(u.thirdKey)) {
                    found = u;
                }
            }
            if (found == null) {
                found = q.st.newUser();
                found.thirdKey = key;
                found.isThird = 1;
            }
            return signIn(q.st, found);
        });
        t.put("user/modifyPwd", q -> {
            String oldPwd = decode(q, "oldPwd");
            String newPwd = decode(q, "newPwd");
            q.st.rawTokens.remove(q.s("did"));
            User u = q.me();
            if (!u.password.equals(oldPwd)) {
                throw new Fail(2001, "原密码错误");
            }
            if (newPwd.length() < 6) {
                throw new Fail(1003, "密码至少6位");
            }
            u.password = newPwd;
            return Json.obj("sid", q.st.login(u));
        });

        t.put("userInfo/updateBasicInfo", q -> {
            User u = q.me();
            if (q.s("nick").isEmpty()) {
                throw new Fail(1001, "请填写昵称");
            }
            u.basic.put("nick", q.s("nick"));
            u.basic.put("sex", q.s("sex"));
            ApiServer.Upload avatar = q.files.get("avatarImage");
            if (avatar != null) {
                u.basic.put("avatar", q.st.saveUpload(avatar, "avatar"));
            }
            u.isNew = 0;
            return Json.obj("avatar", q.st.url(u.avatar()), "nick", u.nick());
        });
        t.put("userInfo/updateUserInfo", UserApi::updateInfo);
        t.put("userInfo/myInfo", q -> {
            User u = q.me();
            if (q.d("lat") != 0 || q.d("lng") != 0) {
                u.lat = q.d("lat");
                u.lng = q.d("lng");
            }
            Map<Long, Long> looks = q.st.looks.get(u.uid);
            int lookNew = 0;
            List<Object> lookers = new ArrayList<>();
            if (looks != null) {
                List<Long> ids = new ArrayList<>(looks.keySet());
                Collections.reverse(ids);
                for (long id : ids) {
                    if (looks.get(id) > u.looksReadAt) {
                        lookNew++;
                    }
                    if (lookers.size() < 5) {
                        lookers.add(q.st.url(q.st.users.get(id).avatar()));
                    }
                }
            }
            int likeNew = 0;
            List<Long> likers = likers(q.st, u.uid);
            for (long id : likers) {
                if (q.st.userLikes.get(id).get(u.uid) > u.likesReadAt) {
                    likeNew++;
                }
            }
            int likedShares = 0;
            for (Store.Share s : q.st.shares.values()) {
                if (s.visible() && s.praisers.containsKey(u.uid)) {
                    likedShares++;
                }
            }
            Map<Long, Long> mine = q.st.userLikes.get(u.uid);
            Map<String, Object> m = profile(q.st, u, u.uid);
            m.put("looksMeNum", Json.obj("notRead", lookNew, "hadRead", (looks == null ? 0 : looks.size()) - lookNew));
            m.put("likesMeNum", Json.obj("notRead", likeNew, "hadRead", likers.size() - likeNew));
            m.put("myLikesNum", Json.obj("person", mine == null ? 0 : mine.size(), "share", likedShares));
            m.put("looksMeUsers", lookers);
            m.put("verifyStatus", u.verityStatus);
            m.put("verifyAuth", u.verifyAuth);
            return m;
        });
        t.put("userInfo/targetInfo", q -> {
            User me = q.me();
            User u = q.other("targetUserId");
            if (me.uid != u.uid) {
                Store.put(q.st.looks, u.uid, me.uid, q.st.now());
                q.st.push(u.uid, Json.obj("type", 116, "targetUserId", String.valueOf(me.uid), "randId", UUID.randomUUID().toString()));
            }
            Map<String, Object> m = profile(q.st, u, me.uid);
            m.put("remarkName", q.st.remark(me.uid, u.uid));
            m.put("focusStatus", q.st.focusStatus(me.uid, u.uid));
            m.put("basicInfo", q.st.basicInfo(u));
            m.put("schoolInfo", q.st.schoolInfo(u));
            m.put("friendInfo", q.st.friendInfo(u));
            m.put("privacyInfo", q.st.privacyInfo(u, me.uid));
            return m;
        });
        t.put("userInfo/getChatUserInfo", q -> {
            User u = q.other("targetUserId");
            return Json.obj("userId", u.uid, "nick", q.st.nickFor(q.me().uid, u), "avatar", q.st.url(u.avatar()),
                    "fromAdmin", u.official ? 1 : 0);
        });
        t.put("userInfo/userLabels", q -> {
            List<Object> out = new ArrayList<>();
            List<String> mine = q.me().labels();
            for (Map<String, Object> l : q.st.labels) {
                Object owner = l.get("owner");
                if (owner == null || Json.num(owner) == q.me().uid) {
                    out.add(Json.obj("lid", Json.str(l.get("lid")), "labelName", l.get("labelName"),
                            "selected", mine.contains(Json.str(l.get("labelName"))) ? 1 : 0));
                }
            }
            return Json.obj("labels", out);
        });
        t.put("userInfo/createLabel", q -> {
            String name = q.s("labelName");
            if (name.isEmpty() || name.length() > 10) {
                throw new Fail(1001, "标签为1到10个字");
            }
            for (Map<String, Object> l : q.st.labels) {
                Object owner = l.get("owner");
                if (name.equals(l.get("labelName")) && (owner == null || Json.num(owner) == q.me().uid)) {
                    return Json.obj("lid", Json.str(l.get("lid")));
                }
            }
            String lid = String.valueOf(1000 + q.st.newId());
            q.st.labels.add(Json.obj("lid", lid, "labelName", name, "owner", q.me().uid));
            return Json.obj("lid", lid);
        });
        t.put("userInfo/uploadAlbumImages", q -> {
            User u = q.me();
            List<Object> added = new ArrayList<>();
            // new photos go after the cover, as the album screen shows them (AlbumAdapter.insertToHeader)
            int after = u.albums.isEmpty() ? 0 : 1;
            for (Map.Entry<String, ApiServer.Upload> e : q.files.entrySet()) {
                if (!e.getKey().startsWith("albumImgs")) {
                    continue;
                }
                Store.Album a = new Store.Album();
                a.id = q.st.newId();
                a.url = q.st.saveUpload(e.getValue(), "album");
                int[] size = Png.size(e.getValue().data);
                a.w = size[0];
                a.h = size[1];
                u.albums.add(after + added.size(), a);
                added.add(a);
            }
            if (added.isEmpty()) {
                throw new Fail(1001, "请选择图片");
            }
            q.st.review(u);
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < added.size(); i++) {
                out.add(q.st.album((Store.Album) added.get(i), i));
            }
            return Json.obj("albums", out);
        });
        t.put("userInfo/userAlbum", q -> {
            User u = q.s("targetUserId").isEmpty() ? q.me() : q.other("targetUserId");
            List<Map<String, Object>> all = q.st.albums(u);
            return Json.obj("albums", page(all, q.page()));
        });
        t.put("userInfo/deleteUserAlbums", q -> {
            List<String> ids = java.util.Arrays.asList(q.s("imageIds").split(","));
            User u = q.me();
            u.albums.removeIf(a -> ids.contains(String.valueOf(a.id)));
            q.st.review(u);
            return Json.obj("albums", page(q.st.albums(u), 1));
        });
        t.put("userInfo/swapAlbumImage", q -> {
            User u = q.me();
            List<String> ids = java.util.Arrays.asList(q.s("imgIds").split(","));
            List<String> at = q.s("imgIndexes").isEmpty() ? null : java.util.Arrays.asList(q.s("imgIndexes").split(","));
            int start = q.i("startIndex", 0);
            Map<String, Store.Album> byId = new LinkedHashMap<>();
            for (Store.Album a : u.albums) {
                byId.put(String.valueOf(a.id), a);
            }
            for (int i = 0; i < ids.size(); i++) {
                Store.Album a = byId.get(ids.get(i).trim());
                int index = at != null && i < at.size() ? Integer.parseInt(at.get(i).trim()) : start + i;
                if (a == null || index < 0 || index >= u.albums.size()) {
                    throw new Fail(1001, "相册已变更，请刷新");
                }
                u.albums.remove(a);
                u.albums.add(index, a);
            }
            if (!u.albums.isEmpty()) {
                u.basic.put("avatar", u.albums.get(0).url);
            }
            q.st.review(u);
            return Json.obj("albums", page(q.st.albums(u), 1));
        });
        t.put("userInfo/updateUserCover", q -> {
            for (Store.Album a : q.me().albums) {
                if (String.valueOf(a.id).equals(q.s("id"))) {
                    q.me().bgImage = a.url;
                    return null;
                }
            }
            throw new Fail(1001, "图片不存在");
        });
        t.put("userInfo/userLooksMe", q -> {
            User u = q.me();
            List<Object> out = new ArrayList<>();
            Map<Long, Long> looks = q.st.looks.get(u.uid);
            if (looks != null) {
                List<Long> ids = new ArrayList<>(looks.keySet());
                Collections.reverse(ids);
                for (long id : ids) {
                    out.add(q.st.brief(q.st.users.get(id), looks.get(id)));
                }
            }
            u.looksReadAt = q.st.now();
            return Json.obj("users", page(out, q.page()));
        });
        t.put("userInfo/userLikesMe", q -> {
            User u = q.me();
            List<Object> out = new ArrayList<>();
            for (long id : likers(q.st, u.uid)) {
                out.add(q.st.brief(q.st.users.get(id), q.st.userLikes.get(id).get(u.uid)));
            }
            u.likesReadAt = q.st.now();
            return Json.obj("totalNum", out.size(), "users", page(out, q.page()));
        });
        t.put("userInfo/grantApply", q -> {
            User me = q.me();
            User other = q.other("toUserId");
            String type = q.s("grantType");
            if (type.equals("grant1")) {
                if (!q.st.friends(me.uid, other.uid)) {
                    throw new Fail(1010, "互相关注后才能申请");
                }
                q.st.grants.put(other.uid + ":" + me.uid, 1);
            } else if (type.equals("grant2") || type.equals("grant3")) {
                Integer asked = q.st.grants.get(me.uid + ":" + other.uid);
                if (asked == null) {
                    throw new Fail(1001, "对方没有申请");
                }
                q.st.grants.put(me.uid + ":" + other.uid, type.equals("grant3") ? 3 : 2);
            } else {
                throw new Fail(1001, "参数错误");
            }
            return null;
        });

        t.put("friend/userRelation", q -> {
            User me = q.me();
            User other = q.other("toUserId");
            if (other.uid == me.uid) {
                throw new Fail(1001, "不能关注自己");
            }
            if (q.i("type", 0) != 1) {
                Store.remove(q.st.follows, me.uid, other.uid);
                return null;
            }
            if (q.st.blocked(me.uid, other.uid)) {
                throw new Fail(1010, "你们之间有拉黑关系，无法关注");
            }
            if (!Store.has(q.st.follows, me.uid, other.uid)) {
                Store.put(q.st.follows, me.uid, other.uid, q.st.now());
                q.st.push(other.uid, Json.obj("type", 113, "hasNews", 1, "randId", UUID.randomUUID().toString()));
            }
            Map<String, Object> m = Json.obj("userId", String.valueOf(other.uid), "focusStatus", q.st.focusStatus(me.uid, other.uid));
            m.put("basicInfo", q.st.basicInfo(other));
            m.put("schoolInfo", q.st.schoolInfo(other));
            m.put("friendInfo", q.st.friendInfo(other));
            m.put("privacyInfo", q.st.privacyInfo(other, me.uid));
            return m;
        });
        t.put("friend/friendList", q -> {
            User me = q.me();
            TreeMap<String, List<Object>> groups = new TreeMap<>();
            Map<Long, Long> mine = q.st.follows.get(me.uid);
            if (mine != null) {
                for (long id : mine.keySet()) {
                    User u = q.st.users.get(id);
                    String name = q.st.nickFor(me.uid, u);
                    String letter = name.isEmpty() ? "#" : Pinyin.toPinyin(name.charAt(0)).substring(0, 1).toUpperCase();
                    if (!letter.matches("[A-Z]")) {
                        letter = "#";
                    }
                    List<Object> l = groups.get(letter);
                    if (l == null) {
                        l = new ArrayList<>();
                        groups.put(letter, l);
                    }
                    l.add(Json.obj("userId", String.valueOf(u.uid), "nick", u.nick(), "avatar", q.st.url(u.avatar()),
                            "remarkName", q.st.remark(me.uid, u.uid)));
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
                if (!e.getKey().equals("#")) {
                    out.add(Json.obj("alphabet", e.getKey(), "users", e.getValue()));
                }
            }
            if (groups.containsKey("#")) {
                out.add(Json.obj("alphabet", "#", "users", groups.get("#")));
            }
            return Json.obj("friendList", out);
        });
        t.put("friend/focusOnMe", q -> {
            List<Object> out = new ArrayList<>();
            for (long id : q.st.followers(q.me().uid)) {
                out.add(q.st.brief(q.st.users.get(id), q.st.follows.get(id).get(q.me().uid)));
            }
            return Json.obj("total", out.size(), "focusList", page(out, q.page()));
        });
        t.put("friend/applyCount", q -> {
            int n = 0;
            for (Map.Entry<String, Integer> e : q.st.grants.entrySet()) {
                if (e.getKey().startsWith(q.me().uid + ":") && e.getValue() == 1) {
                    n++;
                }
            }
            return Json.obj("count", n);
        });
        t.put("friend/defriend", q -> {
            User me = q.me();
            User other = q.other("toUserId");
            if (q.i("type", 0) == 1) {
                Store.put(q.st.blacks, me.uid, other.uid, q.st.now());
                Store.remove(q.st.follows, me.uid, other.uid);
                Store.remove(q.st.follows, other.uid, me.uid);
            } else {
                Store.remove(q.st.blacks, me.uid, other.uid);
            }
            return null;
        });
        t.put("friend/defriendList", q -> {
            List<Object> out = new ArrayList<>();
            Map<Long, Long> black = q.st.blacks.get(q.me().uid);
            if (black != null) {
                List<Long> ids = new ArrayList<>(black.keySet());
                Collections.reverse(ids);
                for (long id : ids) {
                    out.add(q.st.brief(q.st.users.get(id), black.get(id)));
                }
            }
            return Json.obj("defriendList", page(out, q.page()));
        });
        t.put("friend/friendSetting", q -> {
            User other = q.other("toUserId");
            return Json.obj("status", Store.has(q.st.blacks, q.me().uid, other.uid) ? 1 : 0,
                    "remarkName", q.st.remark(q.me().uid, other.uid));
        });
        t.put("friend/remarkUserNick", q -> {
            User other = q.other("toUserId");
            String name = q.s("remarkName");
            if (name.length() > 16) {
                throw new Fail(1001, "备注最多16个字");
            }
            Map<Long, String> m = q.st.remarks.get(q.me().uid);
            if (m == null) {
                m = new LinkedHashMap<>();
                q.st.remarks.put(q.me().uid, m);
            }
            if (name.isEmpty()) {
                m.remove(other.uid);
            } else {
                m.put(other.uid, name);
            }
            return Json.obj("status", Store.has(q.st.blacks, q.me().uid, other.uid) ? 1 : 0, "remarkName", name);
        });

        t.put("school/searchSchool", q -> {
            String kw = q.s("keyword");
            String city = q.s("cityName").replace("市", "");
            List<Object> out = new ArrayList<>();
            for (Object o : Json.arr(q.st.seed.get("schools"))) {
                Map<String, Object> s = Json.map(o);
                String name = Json.str(s.get("name"));
                boolean hit = kw.isEmpty() ? city.isEmpty() || Json.str(s.get("city")).contains(city) : name.contains(kw);
                if (hit) {
                    out.add(Json.obj("id", Json.str(s.get("id")), "name", name));
                }
            }
            return Json.obj("school", page(out, q.page()));
        });
        t.put("school/getAcademy", q -> {
            Map<String, Object> s = school(q.st, q.s("schoolId"));
            if (s == null) {
                throw new Fail(1001, "学校不存在");
            }
            List<Object> out = new ArrayList<>();
            for (Object o : Json.arr(s.get("academies"))) {
                Map<String, Object> a = Json.map(o);
                out.add(Json.obj("id", Json.str(a.get("id")), "name", a.get("name")));
            }
            return Json.obj("academy", out);
        });
    }

    private static Map<String, Object> school(Store st, String id) {
        for (Object o : Json.arr(st.seed.get("schools"))) {
            if (Json.str(Json.map(o).get("id")).equals(id)) {
                return Json.map(o);
            }
        }
        return null;
    }

    /** The users that like uid (the swipe cards), newest first. */
    static List<Long> likers(Store st, long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Long>> e : st.userLikes.entrySet()) {
            if (e.getValue().containsKey(uid)) {
                out.add(e.getKey());
            }
        }
        out.sort((a, b) -> Long.compare(st.userLikes.get(b).get(uid), st.userLikes.get(a).get(uid)));
        return out;
    }

    /** The fields that UserDataBean and TAUserBean share. */
    private static Map<String, Object> profile(Store st, User u, long viewer) {
        List<String> images = new ArrayList<>();
        List<String> types = new ArrayList<>();
        for (Store.Share s : st.sharesOf(u.uid)) {
            if (images.size() == 4) {
                break;
            }
            images.add(s.type == 1 ? s.content : st.url(s.firstImage()));
            types.add(String.valueOf(s.type));
        }
        Map<String, Object> m = Json.obj("userId", String.valueOf(u.uid), "nick", u.nick(), "avatar", st.url(u.avatar()),
                "bgImage", st.url(u.bgImage.isEmpty() && !u.albums.isEmpty() ? u.albums.get(0).url : u.bgImage),
                "recent", u.lastActive == 0 ? "" : Store.timeStr(u.lastActive), "showStep", u.showStep);
        m.put("albums", page(st.albums(u), 1));
        m.put("tags", u.labels());
        m.put("shareImages", images);
        m.put("shareType", types);
        m.put("footStep", u.showStep == 1 || viewer == u.uid ? st.footSteps(u.uid) : new ArrayList<String>());
        return m;
    }

    /** userInfo/updateUserInfo: each parameter named as the field of UserInforBean that it sets. */
    private static Object updateInfo(Req q) {
        User u = q.me();
        for (Map.Entry<String, String> e : q.p.entrySet()) {
            String k = e.getKey();
            String v = e.getValue().trim();
            switch (k) {
                case "nick":
                    if (v.isEmpty()) {
                        throw new Fail(1001, "昵称不能为空");
                    }
                    u.basic.put(k, v);
                    break;
                case "sex":
                case "hometown":
                case "height":
                case "signature":
                    u.basic.put(k, v);
                    break;
                case "birthday":
                    u.basic.put(k, v);
                    birthday(u, v);
                    break;
                case "psLabels":
                    List<String> names = new ArrayList<>();
                    for (String lid : v.split(",")) {
                        for (Map<String, Object> l : q.st.labels) {
                            if (Json.str(l.get("lid")).equals(lid.trim())) {
                                names.add(Json.str(l.get("labelName")));
                            }
                        }
                    }
                    u.basic.put(k, names);
                    break;
                case "school":
                case "schoolId":
                    Map<String, Object> s = school(q.st, v);
                    u.school.put("schoolId", s == null ? "" : v);
                    u.school.put("school", s == null ? v : Json.str(s.get("name")));
                    if (s == null || !v.equals(Json.str(u.school.get("schoolId")))) {
                        u.school.put("academy", "");
                    }
                    break;
                case "academy":
                case "academyId":
                case "college":
                    String name = v;
                    Map<String, Object> sc = school(q.st, Json.str(u.school.get("schoolId")));
                    for (Object o : sc == null ? new ArrayList<>() : Json.arr(sc.get("academies"))) {
                        if (Json.str(Json.map(o).get("id")).equals(v)) {
                            name = Json.str(Json.map(o).get("name"));
                        }
                    }
                    u.school.put("academy", name);
                    break;
                case "grade":
                case "major":
                case "association":
                    u.school.put(k, v);
                    break;
                case "job":
                case "friendViews":
                case "loveViews":
                case "emotionStatus":
                case "invitation":
                case "skills":
                    u.friend.put(k, v);
                    break;
                case "favBody":
                case "contact":
                    u.privacy.put(k, v);
                    break;
                case "showStep":
                    u.showStep = "1".equals(v) ? 1 : 0;
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    /** Age and star sign follow the birthday (yyyy-MM-dd). */
    private static void birthday(User u, String v) {
        String[] p = v.split("\\D+");
        if (p.length < 3) {
            return;
        }
        try {
            int y = Integer.parseInt(p[0]);
            int m = Integer.parseInt(p[1]);
            int d = Integer.parseInt(p[2]);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - y;
            if (now.get(Calendar.MONTH) + 1 < m || (now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
                age--;
            }
            u.basic.put("age", String.valueOf(Math.max(0, age)));
            String[] signs = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
            int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
            u.basic.put("starSign", signs[d < starts[m - 1] ? m - 1 : m]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            throw new Fail(1001, "生日格式不正确");
        }
    }
}
