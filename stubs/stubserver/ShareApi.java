package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ApiServer.Fail;
import stubserver.ApiServer.Handler;
import stubserver.ApiServer.Req;
import stubserver.Store.Comment;
import stubserver.Store.Note;
import stubserver.Store.Share;
import stubserver.Store.User;

/** Part of the stand-in API server (see ApiServer): share/, comment/, topic/, message/. */
final class ShareApi {
    private ShareApi() {
    }

    /** A visible post, or Fail 2056 with its status (1 deleted, 2 banned). */
    static Share share(Req q, String key) {
        Share s = q.st.shares.get(q.l(key));
        if (s == null) {
            throw new Fail(2056, "该动态已被删除", Json.obj("status", 1, "shareId", q.s(key), "userId", "0"));
        }
        if (!s.visible()) {
            throw new Fail(2056, s.status == 1 ? "该动态已被删除" : "该动态存在违规，已被禁止查看",
                    Json.obj("status", s.status, "shareId", String.valueOf(s.id), "userId", String.valueOf(s.uid)));
        }
        return s;
    }

    /** A like of a post from the chat socket (type 108); false when the post is gone. */
    static boolean praise(Store st, User me, long shareId) {
        Share s = st.shares.get(shareId);
        if (s == null || !s.visible() || st.blocked(me.uid, s.uid)) {
            return false;
        }
        if (!s.praisers.containsKey(me.uid)) {
            s.praisers.put(me.uid, st.now());
            note(st, s.uid, me, 1, s, 0);
        }
        return true;
    }

    /** A note for owner's message list, and the new-message push (type 109). */
    private static void note(Store st, long owner, User from, int msgType, Share s, long commentId) {
        if (owner == from.uid) {
            return;
        }
        Note n = new Note();
        n.id = st.newId();
        n.toUid = owner;
        n.fromUid = from.uid;
        n.msgType = msgType;
        n.shareId = s.id;
        n.commentId = commentId;
        n.time = st.now();
        st.notes.add(n);
        // totalNum: the new messages that this push brings (the app adds it to its banner's count)
        st.push(owner, Json.obj("type", 109, "totalNum", 1, "avatar", st.url(from.avatar()), "shareId", s.id,
                "msgType", msgType, "randId", java.util.UUID.randomUUID().toString()));
    }

    /** Posts newer (refresh "up") or older than the recentId cursor, newest first, 10 at most. */
    private static List<Share> window(List<Share> newestFirst, Req q) {
        long cursor = q.l("recentId");
        boolean up = q.s("refresh").equals("up");
        List<Share> out = new ArrayList<>();
        for (Share s : newestFirst) {
            if (cursor == 0 || (up ? s.id > cursor : s.id < cursor)) {
                out.add(s);
            }
        }
        return new ArrayList<>(out.subList(0, Math.min(10, out.size())));
    }

    private static List<Share> newestFirst(Store st) {
        List<Share> out = new ArrayList<>();
        for (Share s : st.shares.values()) {
            if (s.visible()) {
                out.add(0, s);
            }
        }
        return out;
    }

    /** One entry of the recommendation lists (RecommendShareBean.RecommendBean and CardDataBean.CardDataItem). */
    private static Map<String, Object> recommendation(Store st, Share s, User me) {
        User p = st.users.get(s.uid);
        Map<String, Object> m = Json.obj("userId", String.valueOf(p.uid), "nick", st.nickFor(me.uid, p),
                "avatar", st.url(p.avatar()), "verifyAvatar", st.url(p.avatar()), "signature", Json.str(p.basic.get("signature")),
                "distance", st.distance(me, s), "focusStatus", Store.has(st.follows, me.uid, p.uid) ? 1 : 0,
                "isPraise", s.praisers.containsKey(me.uid) ? 1 : 0, "isRecmd", st.isRecmd(s), "tags", st.tags(p),
                "commentCount", st.commentCount(s.id), "praiseCount", s.praisers.size(), "playCount", s.playCount,
                "topicId", s.topicId, "topicTitle", st.topicTitle(s.topicId));
        m.put("share", st.shareBrief(s));
        return m;
    }

    private static Map<String, Object> publish(Req q) {
        User me = q.me();
        Share s = new Share();
        s.type = q.i("type", 1);
        s.content = q.s("content");
        s.address = q.s("address");
        s.lat = q.d("lat");
        s.lng = q.d("lng");
        s.topicId = q.i("topicId", 0);
        s.sendTime = q.l("sendTime");
        if (s.topicId != 0 && q.st.topic(s.topicId) == null) {
            throw new Fail(1001, "话题不存在");
        }
        for (int i = 0; q.files.containsKey("shareImages[" + i + "]"); i++) {
            ApiServer.Upload up = q.files.get("shareImages[" + i + "]");
            String url = q.st.saveUpload(up, "share");
            int[] size = Png.size(up.data);
            s.images.add(Json.obj("smallImage", url, "bigImage", url, "imgW", size[0], "imgH", size[1]));
        }
        ApiServer.Upload video = q.files.get("shareVideo");
        if (video != null) {
            s.video = Json.obj("videoUrl", q.st.saveUpload(video, "video"), "coverImg", "seed/cover-video.png", "imgW", 240, "imgH", 240);
        }
        if (s.type == 1 && s.content.isEmpty()) {
            throw new Fail(1001, "内容不能为空");
        }
        if ((s.type == 2 && s.images.isEmpty()) || (s.type == 3 && s.video == null)) {
            throw new Fail(1001, "请选择要发布的图片或视频");
        }
        if (s.lat == 0 && s.lng == 0) {
            s.lat = me.lat;
            s.lng = me.lng;
        }
        s.id = q.st.newId();
        s.uid = me.uid;
        s.addTime = q.st.now();
        q.st.shares.put(s.id, s);
        return Json.obj("shareId", String.valueOf(s.id), "sendTime", String.valueOf(s.sendTime),
                "videoUrl", s.video == null ? "" : q.st.url(Json.str(s.video.get("videoUrl"))), "isRequestSuccess", true);
    }

    static void register(Map<String, Handler> t) {
        t.put("share/share", ShareApi::publish);
        t.put("share/shareDetail", q -> {
            Share s = share(q, "shareId");
            Map<String, Object> m = q.st.shareItem(s, q.me());
            m.put("shareId", String.valueOf(s.id));
            return m;
        });
        t.put("share/deleteUserShares", q -> {
            Share s = q.st.shares.get(q.l("shareId"));
            if (s == null || s.status == 1) {
                return null;
            }
            if (s.uid != q.me().uid) {
                throw new Fail(1010, "只能删除自己的动态");
            }
            s.status = 1;
            return null;
        });
        t.put("share/shareLists", q -> {
            User me = q.me();
            List<Share> mine = new ArrayList<>();
            for (Share s : newestFirst(q.st)) {
                if (s.uid == me.uid || (Store.has(q.st.follows, me.uid, s.uid) && !q.st.blocked(me.uid, s.uid))) {
                    mine.add(s);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Share s : window(mine, q)) {
                out.add(q.st.shareItem(s, me));
            }
            q.st.unseen.remove(me.uid);
            return Json.obj("shareList", out);
        });
        t.put("share/userShares", q -> {
            User me = q.me();
            User u = q.s("targetUserId").isEmpty() ? me : q.other("targetUserId");
            if (q.st.blocked(me.uid, u.uid)) {
                throw new Fail(2050, "你们之间有拉黑关系，看不到TA的动态");
            }
            List<Object> out = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            int lastYear = c.get(Calendar.YEAR);
            for (Share s : window(q.st.sharesOf(u.uid), q)) {
                Map<String, Object> m = q.st.shareItem(s, me);
                c.setTimeInMillis(s.addTime * 1000);
                m.put("year", c.get(Calendar.YEAR));
                m.put("showYear", c.get(Calendar.YEAR) != lastYear);
                lastYear = c.get(Calendar.YEAR);
                out.add(m);
            }
            return Json.obj("shareList", out);
        });
        t.put("share/recommendShares", q -> {
            User me = q.me();
            if (q.d("lat") != 0 || q.d("lng") != 0) {
                me.lat = q.d("lat");
                me.lng = q.d("lng");
            }
            List<Share> all = new ArrayList<>();
            for (Share s : newestFirst(q.st)) {
                if (s.uid != me.uid && !q.st.blocked(me.uid, s.uid)) {
                    all.add(s);
                }
            }
            List<Object> out = new ArrayList<>();
            if (q.p.containsKey("type")) {
                // the recommend tab (1) by likes, the newest tab (2) by time; each call gives the next ten
                if (q.s("type").equals("1")) {
                    all.sort(Comparator.comparingInt((Share s) -> -s.praisers.size()));
                }
                String key = me.uid + ":" + q.s("type");
                Set<Long> seen = q.st.served.get(key);
                if (seen == null) {
                    seen = new LinkedHashSet<>();
                    q.st.served.put(key, seen);
                }
                for (Share s : all) {
                    if (out.size() < 10 && !seen.contains(s.id)) {
                        seen.add(s.id);
                        out.add(recommendation(q.st, s, me));
                    }
                }
                if (out.isEmpty()) {
                    seen.clear();
                }
            } else {
                // the home cards: each user's newest post, nearest first
                Map<Long, Share> latest = new LinkedHashMap<>();
                for (Share s : all) {
                    if (!latest.containsKey(s.uid)) {
                        latest.put(s.uid, s);
                    }
                }
                List<Share> list = new ArrayList<>(latest.values());
                list.sort(Comparator.comparingDouble((Share s) -> km(me, s)));
                for (Share s : UserApi.page(list, q.page())) {
                    Map<String, Object> m = recommendation(q.st, s, me);
                    m.put("praiseCount", String.valueOf(s.praisers.size()));
                    m.put("playCount", String.valueOf(s.playCount));
                    out.add(m);
                }
            }
            return Json.obj("recommendUsers", out);
        });
        t.put("share/recommendUsers", q -> {
            User me = q.me();
            if (q.st.sharesOf(me.uid).isEmpty()) {
                throw new Fail(2000, "发布一条动态后就能遇见附近的人了");
            }
            if (q.d("lat") != 0 || q.d("lng") != 0) {
                me.lat = q.d("lat");
                me.lng = q.d("lng");
            }
            List<User> list = new ArrayList<>();
            for (User u : q.st.users.values()) {
                if (u.uid != me.uid && !u.official && !u.nick().isEmpty() && !q.st.blocked(me.uid, u.uid)
                        && !Store.has(q.st.userLikes, me.uid, u.uid) && !Store.has(q.st.userIgnores, me.uid, u.uid)) {
                    list.add(u);
                }
            }
            list.sort(Comparator.comparingDouble((User u) -> km(me, u.lat, u.lng)));
            List<Object> out = new ArrayList<>();
            for (User u : list.subList(0, Math.min(10, list.size()))) {
                out.add(Json.obj("userId", String.valueOf(u.uid), "nick", u.nick(), "avatar", q.st.url(u.avatar()),
                        "verifyAvatar", q.st.url(u.avatar()), "distance", Store.distance(me.lat, me.lng, u.lat, u.lng),
                        "signature", Json.str(u.basic.get("signature")), "isPraise", Store.has(q.st.userLikes, u.uid, me.uid) ? 1 : 0,
                        "tags", Json.obj("age", Json.num(u.basic.get("age")), "sex", Json.num(u.basic.get("sex")))));
            }
            return Json.obj("recommendUsers", out);
        });
        t.put("share/reportShare", q -> {
            User me = q.me();
            q.st.reports.add(Json.obj("uid", me.uid, "targetId", q.s("targetId"), "type", q.s("type"),
                    "categoryId", q.s("categoryId"), "time", q.st.now()));
            if (q.s("type").equals("1")) {
                Share s = share(q, "targetId");
                s.reporters.add(me.uid);
                if (s.reporters.size() >= 3) {
                    s.status = 2;
                }
            }
            q.message = "举报成功";
            return null;
        });
        t.put("share/shareVideoPlay", q -> {
            share(q, "shareId").playCount++;
            return null;
        });
        t.put("share/ignoreFocus", q -> {
            q.st.unseen.remove(q.me().uid);
            return null;
        });

        t.put("comment/shareComments", q -> {
            Share s = share(q, "shareId");
            List<Comment> list = new ArrayList<>();
            for (Comment c : q.st.comments.values()) {
                if (c.shareId == s.id && !c.deleted) {
                    list.add(0, c);
                }
            }
            Comment first = q.st.comments.get(q.l("commentId"));
            if (first != null && list.remove(first)) {
                list.add(0, first);
            }
            List<Object> out = new ArrayList<>();
            for (Comment c : UserApi.page(list, q.page())) {
                User u = q.st.users.get(c.uid);
                User to = q.st.users.get(c.toUid);
                out.add(Json.obj("commentId", String.valueOf(c.id), "content", c.content, "addTime", Store.timeStr(c.addTime),
                        "sendTime", c.sendTime, "userId", u.uid, "userNick", q.st.nickFor(q.me().uid, u),
                        "userAvatar", q.st.url(u.avatar()), "toUserId", to == null || c.toUid == s.uid ? "" : String.valueOf(to.uid),
                        "toUserNick", to == null || c.toUid == s.uid ? "" : q.st.nickFor(q.me().uid, to)));
            }
            return Json.obj("commentList", out, "page", q.page(), "totalNum", list.size(), "totalPage", (list.size() + 9) / 10);
        });
        t.put("comment/commentShare", q -> {
            User me = q.me();
            Share s = share(q, "shareId");
            if (q.s("content").isEmpty()) {
                throw new Fail(1001, "评论内容不能为空");
            }
            if (q.st.blocked(me.uid, s.uid)) {
                throw new Fail(1010, "你们之间有拉黑关系，不能评论");
            }
            Comment c = new Comment();
            c.id = q.st.newId();
            c.shareId = s.id;
            c.uid = me.uid;
            c.toUid = q.l("toUserId") == 0 ? s.uid : q.l("toUserId");
            c.content = q.s("content");
            c.addTime = q.st.now();
            c.sendTime = q.l("sendTime");
            q.st.comments.put(c.id, c);
            note(q.st, s.uid, me, 2, s, c.id);
            if (c.toUid != s.uid && q.st.users.containsKey(c.toUid)) {
                note(q.st, c.toUid, me, 2, s, c.id);
            }
            return Json.obj("commentId", String.valueOf(c.id), "sendTime", c.sendTime);
        });
        t.put("comment/deleteShareComment", q -> {
            Comment c = q.st.comments.get(q.l("commentId"));
            Share s = q.st.shares.get(q.l("shareId"));
            if (c == null || c.deleted) {
                throw new Fail(1001, "评论不存在");
            }
            if (c.uid != q.me().uid && (s == null || s.uid != q.me().uid)) {
                throw new Fail(1010, "只能删除自己的评论");
            }
            c.deleted = true;
            return Json.obj("commentId", String.valueOf(c.id), "sendTime", c.sendTime);
        });

        t.put("topic/getTopicEntrance", q -> {
            for (Object o : Json.arr(q.st.seed.get("topics"))) {
                Map<String, Object> tp = Json.map(o);
                if (Boolean.TRUE.equals(tp.get("recmd")) && Json.num(tp.get("isend")) == 0) {
                    return Json.obj("topicId", Json.num(tp.get("topicId")), "recmdImage", q.st.url("seed/topic-banner-" + Json.str(tp.get("topicId")) + ".png"));
                }
            }
            throw new Fail(1001, "暂无推荐话题");
        });
        t.put("topic/topicList", q -> {
            List<Object> all = new ArrayList<>();
            for (Object o : Json.arr(q.st.seed.get("topics"))) {
                Map<String, Object> tp = Json.map(o);
                long id = Json.num(tp.get("topicId"));
                List<Share> inTopic = topicShares(q.st, id, true);
                List<Object> hot = new ArrayList<>();
                int plays = 0;
                for (Share s : inTopic) {
                    plays += s.playCount + s.praisers.size();
                    if (hot.size() < 3 && s.type != 1) {
                        hot.add(Json.obj("type", s.type, "shareId", String.valueOf(s.id), "firstImage", q.st.url(s.firstImage())));
                    }
                }
                all.add(Json.obj("topicId", id, "topicTitle", tp.get("topicTitle"), "smallImage", q.st.url("seed/topic-" + id + ".png"),
                        "playCount", plays, "hotImages", hot));
            }
            return Json.obj("topicList", UserApi.page(all, q.page()));
        });
        t.put("topic/topicDetail", q -> {
            Map<String, Object> tp = q.st.topic(q.l("topicId"));
            if (tp == null) {
                throw new Fail(1001, "话题不存在");
            }
            long id = q.l("topicId");
            return Json.obj("topicId", id, "topicTitle", tp.get("topicTitle"), "desc", tp.get("desc"),
                    "smallImage", q.st.url("seed/topic-" + id + ".png"), "timeStr", tp.get("timeStr"),
                    "shareCount", String.valueOf(topicShares(q.st, id, false).size()), "isend", Json.num(tp.get("isend")));
        });
        t.put("topic/topicShareLists", q -> {
            if (q.st.topic(q.l("topicId")) == null) {
                throw new Fail(1001, "话题不存在");
            }
            List<Object> out = new ArrayList<>();
            for (Share s : UserApi.page(topicShares(q.st, q.l("topicId"), q.s("groupId").equals("2")), q.page())) {
                User p = q.st.users.get(s.uid);
                Map<String, Object> m = q.st.shareBrief(s);
                m.put("shareId", s.id);
                m.put("userId", String.valueOf(p.uid));
                m.put("nick", q.st.nickFor(q.me().uid, p));
                m.put("avatar", q.st.url(p.avatar()));
                m.put("isOfficial", p.official ? 1 : 0);
                out.add(m);
            }
            return Json.obj("shareLists", out);
        });

        t.put("message/userMessages", q -> {
            User me = q.me();
            List<Note> mine = new ArrayList<>();
            for (Note n : q.st.notes) {
                if (n.toUid == me.uid) {
                    mine.add(0, n);
                }
            }
            // latest=1 (from the new-messages banner): the unread ones, all on the first page
            List<Note> list;
            if (q.i("latest", 0) > 0) {
                list = new ArrayList<>();
                for (Note n : mine) {
                    if (!n.read && q.page() == 1) {
                        list.add(n);
                    }
                }
            } else {
                list = UserApi.page(mine, q.page());
            }
            List<Object> out = new ArrayList<>();
            for (Note n : list) {
                out.add(message(q.st, n));
                n.read = true;
            }
            return Json.obj("messages", out);
        });
        t.put("message/deleteUserMessages", q -> {
            q.st.notes.removeIf(n -> n.toUid == q.me().uid);
            return null;
        });
        t.put("message/myPraiseMessages", q -> {
            User me = q.me();
            Set<Long> cleared = q.st.praiseCleared.get(me.uid);
            List<Share> list = praised(q.st, me.uid);
            List<Object> out = new ArrayList<>();
            for (Share s : list) {
                if (cleared != null && cleared.contains(s.id)) {
                    continue;
                }
                User p = q.st.users.get(s.uid);
                long at = s.praisers.get(me.uid);
                out.add(Json.obj("msgId", String.valueOf(s.id), "shareId", String.valueOf(s.id), "type", s.type,
                        "firstImage", q.st.url(s.firstImage()), "content", s.content, "nick", q.st.nickFor(me.uid, p),
                        "addTime", s.addTime, "timeStr", Store.timeStr(s.addTime), "praiseTime", Store.timeStr(at),
                        "topicId", s.topicId, "topicTitle", q.st.topicTitle(s.topicId)));
            }
            return Json.obj("messages", UserApi.page(out, q.page()));
        });
        t.put("message/deletePraiseMessages", q -> {
            Set<Long> cleared = q.st.praiseCleared.get(q.me().uid);
            if (cleared == null) {
                cleared = new LinkedHashSet<>();
                q.st.praiseCleared.put(q.me().uid, cleared);
            }
            for (Share s : praised(q.st, q.me().uid)) {
                cleared.add(s.id);
            }
            return null;
        });
        t.put("message/myLikesList", q -> {
            User me = q.me();
            List<Object> out = new ArrayList<>();
            if (q.s("type").equals("1")) {
                for (Share s : praised(q.st, me.uid)) {
                    out.add(Json.obj("msgId", String.valueOf(s.id), "shareId", String.valueOf(s.id), "firstImage", q.st.url(s.firstImage()),
                            "isRecmd", q.st.isRecmd(s), "type", s.type, "praiseCount", s.praisers.size(), "content", s.content));
                }
            } else {
                Map<Long, Long> liked = q.st.userLikes.get(me.uid);
                if (liked != null) {
                    List<Long> ids = new ArrayList<>(liked.keySet());
                    java.util.Collections.reverse(ids);
                    for (long id : ids) {
                        out.add(q.st.brief(q.st.users.get(id), liked.get(id)));
                    }
                }
            }
            return Json.obj("messages", UserApi.page(out, q.page()));
        });
    }

    /** The posts that uid liked, the latest like first. */
    private static List<Share> praised(Store st, long uid) {
        List<Share> out = new ArrayList<>();
        for (Share s : st.shares.values()) {
            if (s.visible() && s.praisers.containsKey(uid)) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingLong((Share s) -> -s.praisers.get(uid)));
        return out;
    }

    /** A topic's photo and video posts (its pages show covers). */
    private static List<Share> topicShares(Store st, long topicId, boolean hot) {
        List<Share> out = new ArrayList<>();
        for (Share s : newestFirst(st)) {
            if (s.topicId == topicId && s.type != 1) {
                out.add(s);
            }
        }
        if (hot) {
            out.sort(Comparator.comparingInt((Share s) -> -(s.praisers.size() + st.commentCount(s.id))));
        }
        return out;
    }

    /** A note in the fields of MessageListBean.MessageItem and CommentMsgBean.CommentMsg together. */
    private static Map<String, Object> message(Store st, Note n) {
        User from = st.users.get(n.fromUid);
        Share s = st.shares.get(n.shareId);
        Comment c = st.comments.get(n.commentId);
        User cmtTo = c == null ? null : st.users.get(c.toUid);
        Map<String, Object> typeData = Json.obj("type", s.type, "targetId", String.valueOf(s.id), "content", s.content,
                "shareContent", s.content, "firstImage", st.url(s.firstImage()),
                "commentId", c == null ? "" : String.valueOf(c.id), "commentHasDel", c != null && c.deleted ? 1 : 0,
                "commentContent", c == null ? "" : c.content,
                "cmtToNick", cmtTo == null || c.toUid == s.uid ? "" : cmtTo.nick(),
                "cmtToUserId", cmtTo == null || c.toUid == s.uid ? "" : String.valueOf(cmtTo.uid));
        String title = n.msgType == 1 ? "赞了你的动态" : (c == null || c.deleted ? "评论了你的动态" : "评论：" + c.content);
        return Json.obj("msgId", String.valueOf(n.id), "msgType", n.msgType, "type", n.msgType, "from", String.valueOf(from.uid),
                "fromUserName", from.nick(), "fromUserAvatar", st.url(from.avatar()), "title", title,
                "timeStr", Store.timeStr(n.time), "topicId", s.topicId, "topicTitle", st.topicTitle(s.topicId), "typeData", typeData);
    }

    private static double km(User me, Share s) {
        return km(me, s.lat, s.lng);
    }

    private static double km(User me, double lat, double lng) {
        if ((me.lat == 0 && me.lng == 0) || (lat == 0 && lng == 0)) {
            return Double.MAX_VALUE;
        }
        double dx = (lng - me.lng) * Math.cos(Math.toRadians(me.lat));
        double dy = lat - me.lat;
        return dx * dx + dy * dy;
    }
}
