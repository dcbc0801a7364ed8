package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The state that the stand-in API server and chat server share, in memory: users and sessions, posts,
 * comments, likes, follows, black lists, groups, albums, emoji, watch history and served files.
 * Content that the app only reads comes from seed.json beside this class. Callers lock on the store.
 */
final class Store {
    static final String ZIP_PASSWORD = "PaoMianFace2017";
    private static Store instance;

    /** Where the chat server takes pushes to online users; null while it is not running. */
    interface Pusher {
        void push(long uid, Map<String, Object> frame);
    }

    static final class User {
        long uid;
        String phone = "";
        String password = "";
        String sid = "";
        String thirdKey;
        boolean official;
        int isNew = 1;
        int isThird;
        int showStep = 1;
        int verifyAuth;
        int verityStatus;
        String bgImage = "";
        double lat;
        double lng;
        long lastActive;
        long looksReadAt;
        long likesReadAt;
        final Map<String, Object> basic = new LinkedHashMap<>();
        final Map<String, Object> school = new LinkedHashMap<>();
        final Map<String, Object> friend = new LinkedHashMap<>();
        final Map<String, Object> privacy = new LinkedHashMap<>();
        final List<Album> albums = new ArrayList<>();

        String nick() {
            return Json.str(basic.get("nick"));
        }

        String avatar() {
            return Json.str(basic.get("avatar"));
        }

        @SuppressWarnings("unchecked")
        List<String> labels() {
            Object o = basic.get("psLabels");
            return o instanceof List ? (List<String>) o : new ArrayList<String>();
        }
    }

    static final class Album {
        long id;
        String url;
        int w;
        int h;
    }

    static final class Share {
        long id;
        long uid;
        int type;
        String content = "";
        String address = "";
        double lat;
        double lng;
        long addTime;
        long sendTime;
        int topicId;
        int playCount;
        int status;
        final List<Map<String, Object>> images = new ArrayList<>();
        Map<String, Object> video;
        final Map<Long, Long> praisers = new LinkedHashMap<>();
        final Set<Long> reporters = new LinkedHashSet<>();

        boolean visible() {
            return status == 0;
        }

        String firstImage() {
            if (!images.isEmpty()) {
                return Json.str(images.get(0).get("smallImage"));
            }
            return video != null ? Json.str(video.get("coverImg")) : "";
        }
    }

    static final class Comment {
        long id;
        long shareId;
        long uid;
        long toUid;
        String content;
        long addTime;
        long sendTime;
        boolean deleted;
    }

    /** A note in someone's message list: msgType 1 a like of a post, 2 a comment on it. */
    static final class Note {
        long id;
        long toUid;
        long fromUid;
        int msgType;
        long shareId;
        long commentId;
        long time;
        boolean read;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, Long> oldSessions = new HashMap<>();
    final Map<String, String> rawTokens = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Integer> failures = new HashMap<>();
    final Map<Long, Share> shares = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();
    /** who follows whom: follower to the followed, with the time */
    final Map<Long, Map<Long, Long>> follows = new HashMap<>();
    final Map<Long, Map<Long, Long>> blacks = new HashMap<>();
    /** user likes (the swipe cards): liker to the liked, with the time */
    final Map<Long, Map<Long, Long>> userLikes = new HashMap<>();
    /** users passed over on the swipe cards: user to the ignored, with the time */
    final Map<Long, Map<Long, Long>> userIgnores = new HashMap<>();
    /** new posts of followed users that a user has not looked at: user to the post ids */
    final Map<Long, Set<Long>> unseen = new HashMap<>();
    /** visits: visited user to visitor, with the time of the last visit */
    final Map<Long, Map<Long, Long>> looks = new HashMap<>();
    final Map<Long, Map<Long, String>> remarks = new HashMap<>();
    /** privacy grants: "owner:viewer" to 1 applied, 2 refused, 3 granted */
    final Map<String, Integer> grants = new HashMap<>();
    final Map<Long, Set<Long>> praiseCleared = new HashMap<>();
    final Map<String, Set<Long>> served = new HashMap<>();
    final Map<String, Set<Long>> groupMembers = new HashMap<>();
    final Map<String, Set<Long>> groupQuiet = new HashMap<>();
    final Map<Long, List<Map<String, Object>>> userEmoji = new HashMap<>();
    final Map<Long, Set<String>> downloadedPackages = new HashMap<>();
    final Map<Long, List<Map<String, Object>>> watchHistory = new HashMap<>();
    final List<Map<String, Object>> labels = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<String> chatLogs = new ArrayList<>();
    final Map<String, Integer> emojiSends = new HashMap<>();
    final Map<String, Integer> searches = new HashMap<>();
    final Map<String, Integer> downloads = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Object> seed;
    String base = "http://127.0.0.1";
    Pusher pusher;
    private long nextUid = 10001;
    private long nextId = 1;

    private static int running;

    /** The store of the running servers; a server started when none runs gets a fresh one. */
    static synchronized Store acquire() {
        if (instance == null) {
            instance = new Store(readSeed());
        }
        running++;
        return instance;
    }

    static synchronized void release() {
        if (--running <= 0) {
            running = 0;
            instance = null;
        }
    }

    private Store(Map<String, Object> seed) {
        this.seed = seed;
        for (Object o : Json.arr(seed.get("labels"))) {
            labels.add(Json.map(o));
        }
        for (Object o : Json.arr(seed.get("users"))) {
            Map<String, Object> s = Json.map(o);
            User u = new User();
            u.uid = Json.num(s.get("uid"));
            u.official = true;
            u.isNew = 0;
            u.basic.put("nick", Json.str(s.get("nick")));
            u.basic.put("sex", Json.str(s.get("sex")));
            u.basic.put("signature", Json.str(s.get("signature")));
            u.basic.put("avatar", "seed/avatar-" + u.uid + ".png");
            users.put(u.uid, u);
        }
        for (Object o : Json.arr(seed.get("groups"))) {
            Map<String, Object> g = Json.map(o);
            Set<Long> members = new LinkedHashSet<>();
            members.add(Json.num(g.get("owner")));
            groupMembers.put(Json.str(g.get("groupId")), members);
        }
    }

    private static Map<String, Object> readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/seed.json is not on the class path");
            }
            return Json.parse(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    long newId() {
        return nextId++;
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    User newUser() {
        User u = new User();
        u.uid = nextUid++;
        u.basic.put("nick", "");
        u.basic.put("psLabels", new ArrayList<String>());
        users.put(u.uid, u);
        return u;
    }

    /** A new session for u; the old one is kept to tell "signed in elsewhere" from "unknown". */
    String login(User u) {
        if (!u.sid.isEmpty()) {
            sessions.remove(u.sid);
            oldSessions.put(u.sid, u.uid);
        }
        u.sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.sid, u.uid);
        u.lastActive = now();
        return u.sid;
    }

    // ------------------------------------------------------------------ files

    /** Stores bytes under /files/name and gives the full URL. */
    String putFile(String name, byte[] data) {
        files.put(name, data);
        return url(name);
    }

    String url(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : base + "/files/" + name;
    }

    /** A file by name; seed pictures, sounds and emoji packages are made on first use. */
    byte[] file(String name) {
        byte[] b = files.get(name);
        if (b == null && name.startsWith("seed/")) {
            b = Media.make(this, name.substring(5));
            if (b != null) {
                files.put(name, b);
            }
        }
        return b;
    }

    String saveUpload(ApiServer.Upload up, String kind) {
        String ext = up.filename.contains(".") ? up.filename.substring(up.filename.lastIndexOf('.')) : "";
        return putFile("up/" + kind + "-" + newId() + ext.toLowerCase(), up.data);
    }

    /**
     * The cover review (the first album picture): 0 no cover, 3 passed (verifyAuth 1), 2 refused
     * when it is not a picture of at least 100 x 100. The result goes to the user as type 117.
     */
    void review(User u) {
        int status = 0;
        if (!u.albums.isEmpty()) {
            Album a = u.albums.get(0);
            status = a.w >= 100 && a.h >= 100 ? 3 : 2;
        }
        if (status != u.verityStatus) {
            u.verityStatus = status;
            u.verifyAuth = status == 3 ? 1 : 0;
            push(u.uid, Json.obj("type", 117, "verifyStatus", u.verityStatus, "verifyAuth", u.verifyAuth));
        }
    }

    // ------------------------------------------------------------------ relations

    static boolean has(Map<Long, Map<Long, Long>> rel, long a, long b) {
        Map<Long, Long> m = rel.get(a);
        return m != null && m.containsKey(b);
    }

    static void put(Map<Long, Map<Long, Long>> rel, long a, long b, long time) {
        Map<Long, Long> m = rel.get(a);
        if (m == null) {
            m = new LinkedHashMap<>();
            rel.put(a, m);
        }
        m.remove(b);
        m.put(b, time);
    }

    static void remove(Map<Long, Map<Long, Long>> rel, long a, long b) {
        Map<Long, Long> m = rel.get(a);
        if (m != null) {
            m.remove(b);
        }
    }

    /** The users that follow uid, newest first. */
    List<Long> followers(long uid) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Long>> e : follows.entrySet()) {
            if (e.getValue().containsKey(uid)) {
                out.add(e.getKey());
            }
        }
        final long target = uid;
        out.sort((a, b) -> Long.compare(follows.get(b).get(target), follows.get(a).get(target)));
        return out;
    }

    /** Friends are users that follow each other. */
    boolean friends(long a, long b) {
        return has(follows, a, b) && has(follows, b, a);
    }

    boolean blocked(long a, long b) {
        return has(blacks, a, b) || has(blacks, b, a);
    }

    /** Profile status: 1 none, 2 I follow, 3 follows me, 4 both. */
    int focusStatus(long me, long other) {
        boolean mine = has(follows, me, other);
        boolean theirs = has(follows, other, me);
        return mine && theirs ? 4 : mine ? 2 : theirs ? 3 : 1;
    }

    /** Post lists: 1 I follow the poster, 0 not, -1 the post is mine. */
    int feedFocus(long me, long poster) {
        return me == poster ? -1 : has(follows, me, poster) ? 1 : 0;
    }

    String remark(long me, long other) {
        Map<Long, String> m = remarks.get(me);
        return m == null || m.get(other) == null ? "" : m.get(other);
    }

    void push(long uid, Map<String, Object> frame) {
        Pusher p = pusher;
        if (p != null) {
            p.push(uid, frame);
        }
    }

    // ------------------------------------------------------------------ views

    static String timeStr(long sec) {
        long d = System.currentTimeMillis() / 1000 - sec;
        if (d < 60) {
            return "刚刚";
        }
        if (d < 3600) {
            return d / 60 + "分钟前";
        }
        if (d < 86400) {
            return d / 3600 + "小时前";
        }
        if (d < 86400 * 30) {
            return d / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000));
    }

    static String distance(double lat1, double lng1, double lat2, double lng2) {
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) {
            return "";
        }
        double r = Math.toRadians(lat2 - lat1);
        double s = Math.toRadians(lng2 - lng1);
        double a = Math.sin(r / 2) * Math.sin(r / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(s / 2) * Math.sin(s / 2);
        double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return km < 1 ? Math.max(10, Math.round(km * 1000)) + "m" : String.format("%.1fkm", km);
    }

    String distance(User me, Share s) {
        return me == null ? "" : distance(me.lat, me.lng, s.lat, s.lng);
    }

    /** The first three labels of a user, as the posts show them. */
    List<String> tags(User u) {
        List<String> l = u.labels();
        return new ArrayList<>(l.subList(0, Math.min(3, l.size())));
    }

    /** Percent of the filled fields of one part of a profile, as text. */
    static String complete(Map<String, Object> part, String... keys) {
        int n = 0;
        for (String k : keys) {
            Object v = part.get(k);
            if (v != null && !(v instanceof List ? ((List<?>) v).isEmpty() : Json.str(v).isEmpty())) {
                n++;
            }
        }
        return String.valueOf(n * 100 / keys.length);
    }

    Map<String, Object> basicInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"nick", "sex", "age", "hometown", "height", "birthday", "starSign", "signature"}) {
            m.put(k, Json.str(u.basic.get(k)));
        }
        m.put("avatar", url(u.avatar()));
        m.put("psLabels", u.labels());
        m.put("complete", complete(m, "avatar", "nick", "sex", "age", "hometown", "height", "birthday", "starSign", "signature", "psLabels"));
        return m;
    }

    static Map<String, Object> part(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, Json.str(src.get(k)));
        }
        m.put("complete", complete(m, keys));
        return m;
    }

    Map<String, Object> schoolInfo(User u) {
        return part(u.school, "schoolId", "school", "academy", "grade", "major", "association");
    }

    Map<String, Object> friendInfo(User u) {
        return part(u.friend, "job", "friendViews", "loveViews", "emotionStatus", "invitation", "skills");
    }

    Map<String, Object> privacyInfo(User u, long viewer) {
        Map<String, Object> m = part(u.privacy, "favBody", "contact");
        Integer g = grants.get(u.uid + ":" + viewer);
        int status = viewer == u.uid ? 3 : g == null ? 0 : g;
        if (status != 3) {
            m.put("favBody", "");
            m.put("contact", "");
        }
        m.put("applyStatus", status);
        m.put("applyTitle", status == 1 ? "申请中" : status == 2 ? "对方已拒绝，再次申请" : "申请查看隐私资料");
        return m;
    }

    /** The shape of UserInforBean, for the signed-in user. */
    Map<String, Object> userInfor(User u) {
        Map<String, Object> m = Json.obj("uid", u.uid, "sid", u.sid, "showStep", u.showStep, "verifyAuth", u.verifyAuth,
                "verityStatus", u.verityStatus, "isThirdLogin", u.isThird, "isNew", u.isNew, "focusStatus", 0);
        m.put("basicInfo", basicInfo(u));
        m.put("schoolInfo", schoolInfo(u));
        m.put("friendInfo", friendInfo(u));
        m.put("privacyInfo", privacyInfo(u, u.uid));
        return m;
    }

    List<Map<String, Object>> albums(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < u.albums.size(); i++) {
            out.add(album(u.albums.get(i), i));
        }
        return out;
    }

    Map<String, Object> album(Album a, int index) {
        return Json.obj("id", String.valueOf(a.id), "smallImage", url(a.url), "bigImage", url(a.url),
                "imgIndex", index, "imgW", a.w, "imgH", a.h);
    }

    /** Posts of u that viewer may see, newest first. */
    List<Share> sharesOf(long uid) {
        List<Share> out = new ArrayList<>();
        for (Share s : shares.values()) {
            if (s.uid == uid && s.visible()) {
                out.add(0, s);
            }
        }
        return out;
    }

    /** The places u posted from, the newest first, each once. */
    List<String> footSteps(long uid) {
        Set<String> out = new LinkedHashSet<>();
        for (Share s : sharesOf(uid)) {
            if (!s.address.isEmpty()) {
                out.add(s.address);
            }
        }
        return new ArrayList<>(out);
    }

    Map<String, Object> video(Share s) {
        if (s.video == null) {
            return null;
        }
        Map<String, Object> v = new LinkedHashMap<>(s.video);
        v.put("videoUrl", url(Json.str(v.get("videoUrl"))));
        v.put("coverImg", url(Json.str(v.get("coverImg"))));
        return v;
    }

    List<Map<String, Object>> images(Share s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : s.images) {
            Map<String, Object> m = new LinkedHashMap<>(i);
            m.put("smallImage", url(Json.str(i.get("smallImage"))));
            m.put("bigImage", url(Json.str(i.get("bigImage"))));
            out.add(m);
        }
        return out;
    }

    List<String> imageUrls(Share s) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> i : s.images) {
            out.add(url(Json.str(i.get("smallImage"))));
        }
        return out;
    }

    String topicTitle(int topicId) {
        Map<String, Object> t = topic(topicId);
        return t == null ? "" : Json.str(t.get("topicTitle"));
    }

    Map<String, Object> topic(long topicId) {
        for (Object o : Json.arr(seed.get("topics"))) {
            if (Json.num(Json.map(o).get("topicId")) == topicId) {
                return Json.map(o);
            }
        }
        return null;
    }

    int commentCount(long shareId) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.shareId == shareId && !c.deleted) {
                n++;
            }
        }
        return n;
    }

    int isRecmd(Share s) {
        return s.praisers.size() >= 3 ? 1 : 0;
    }

    /** One post with its poster, in the field names that the post beans share. */
    Map<String, Object> shareItem(Share s, User me) {
        User p = users.get(s.uid);
        long viewer = me == null ? 0 : me.uid;
        Map<String, Object> m = Json.obj("shareId", s.id, "type", s.type, "userId", String.valueOf(s.uid),
                "avatar", url(p.avatar()), "nick", nickFor(viewer, p), "content", s.content, "address", s.address,
                "timeStr", timeStr(s.addTime), "addTime", s.addTime, "distance", distance(me, s), "lat", s.lat, "lng", s.lng,
                "isPraise", s.praisers.containsKey(viewer) ? 1 : 0, "praiseCount", s.praisers.size(),
                "commentCount", commentCount(s.id), "playCount", s.playCount, "topicId", s.topicId,
                "topicTitle", topicTitle(s.topicId), "focusStatus", feedFocus(viewer, s.uid), "isRecmd", isRecmd(s),
                "tags", tags(p), "imageCount", s.images.size(), "status", s.status);
        m.put("shareImages", images(s));
        m.put("shareVideo", video(s));
        return m;
    }

    /** The post inside a recommendation (RecommendShareBean.ShareBean, CardDataBean.HomeShare). */
    Map<String, Object> shareBrief(Share s) {
        Map<String, Object> v = video(s);
        Map<String, Object> m = Json.obj("shareId", String.valueOf(s.id), "type", s.type, "content", s.content,
                "addTime", s.addTime, "timeStr", timeStr(s.addTime),
                "shareImages", s.images.isEmpty() ? null : imageUrls(s), "totalImg", s.images.size());
        m.put("videoUrl", v == null ? "" : v.get("videoUrl"));
        m.put("coverImg", v != null ? v.get("coverImg") : s.images.isEmpty() ? "" : url(Json.str(s.images.get(0).get("smallImage"))));
        Map<String, Object> size = v != null ? v : s.images.isEmpty() ? Json.obj() : s.images.get(0);
        m.put("imgW", Json.num(size.get("imgW")));
        m.put("imgH", Json.num(size.get("imgH")));
        return m;
    }

    String nickFor(long viewer, User u) {
        String r = remark(viewer, u.uid);
        return r.isEmpty() ? u.nick() : r;
    }

    /** The small user record that many lists carry. */
    Map<String, Object> brief(User u, long time) {
        return Json.obj("userId", String.valueOf(u.uid), "nick", u.nick(), "avatar", url(u.avatar()),
                "addTime", timeStr(time));
    }

    Map<String, Object> emojiPackage(String id) {
        for (Object o : Json.arr(seed.get("emojiPackages"))) {
            if (Json.str(Json.map(o).get("id")).equals(id)) {
                return Json.map(o);
            }
        }
        return null;
    }

    Map<String, Object> group(String groupId) {
        for (Object o : Json.arr(seed.get("groups"))) {
            if (Json.str(Json.map(o).get("groupId")).equals(groupId)) {
                return Json.map(o);
            }
        }
        return null;
    }

    Map<String, Object> video(String vodId) {
        for (Object o : Json.arr(seed.get("videos"))) {
            if (Json.str(Json.map(o).get("vod_id")).equals(vodId)) {
                return Json.map(o);
            }
        }
        return null;
    }
}
