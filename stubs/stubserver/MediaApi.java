package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ApiServer.Fail;
import stubserver.ApiServer.Handler;
import stubserver.ApiServer.Req;
import stubserver.Store.User;

/**
 * Part of the stand-in API server (see ApiServer): emoji/, video/, media/, h5Game/, micro/, data/,
 * index/, version/ and EasemobGroup/.
 */
final class MediaApi {
    private MediaApi() {
    }

    /** The emoji packages that a user holds; the seed's default ones at first. */
    private static Set<String> packages(Store st, long uid) {
        Set<String> s = st.downloadedPackages.get(uid);
        if (s == null) {
            s = new LinkedHashSet<>();
            for (Object o : Json.arr(st.seed.get("emojiPackages"))) {
                if (Boolean.TRUE.equals(Json.map(o).get("default"))) {
                    s.add(Json.str(Json.map(o).get("id")));
                }
            }
            st.downloadedPackages.put(uid, s);
        }
        return s;
    }

    private static List<Map<String, Object>> collection(Store st, long uid) {
        List<Map<String, Object>> l = st.userEmoji.get(uid);
        if (l == null) {
            l = new ArrayList<>();
            st.userEmoji.put(uid, l);
        }
        return l;
    }

    private static List<String> faces(Store st, Map<String, Object> pack) {
        List<String> out = new ArrayList<>();
        String id = Json.str(pack.get("id"));
        for (Object f : Json.arr(pack.get("faces"))) {
            out.add(st.url("seed/emoji/" + id + "/" + Json.str(Json.map(f).get("name")) + ".png"));
        }
        return out;
    }

    private static Map<String, Object> packageItem(Store st, Map<String, Object> p, long uid) {
        String id = Json.str(p.get("id"));
        return Json.obj("id", id, "title", p.get("title"), "desc", p.get("desc"), "coverImage", st.url("seed/emoji/" + id + "/cover.png"),
                "firstImage", st.url("seed/emoji/" + id + "/cover.png"), "link", st.url("seed/emoji-" + id + ".zip"),
                "pathUrl", st.url("seed/emoji/" + id + "/"), "isDownload", packages(st, uid).contains(id) ? 1 : 0,
                "lastTime", Json.num(p.get("lastTime")));
    }

    private static Map<String, Object> upload(Req q, String field, String kind) {
        ApiServer.Upload up = q.files.get(field);
        if (up == null || up.data.length == 0) {
            throw new Fail(1001, "请选择文件");
        }
        int[] size = Png.size(up.data);
        return Json.obj("url", q.st.saveUpload(up, kind), "width", size[0], "height", size[1]);
    }

    private static Map<String, Object> videoBean(Store st, Map<String, Object> v) {
        return Json.obj("vod_id", Json.str(v.get("vod_id")), "vod_name", v.get("vod_name"),
                "vod_pic", st.url("seed/vod-" + Json.str(v.get("vod_id")) + ".png"), "vod_addtime", v.get("vod_addtime"),
                "list_name", category(st, Json.str(v.get("list_id"))));
    }

    private static String category(Store st, String listId) {
        for (Object o : Json.arr(st.seed.get("videoCategories"))) {
            if (Json.str(Json.map(o).get("list_id")).equals(listId)) {
                return Json.str(Json.map(o).get("list_name"));
            }
        }
        return "";
    }

    /** The episodes of a video, played from seed clips. */
    private static List<Object> episodes(Store st, Map<String, Object> v) {
        List<Object> out = new ArrayList<>();
        String id = Json.str(v.get("vod_id"));
        long n = Math.max(1, Json.num(v.get("episodes")));
        for (int i = 1; i <= n; i++) {
            out.add(Json.obj("subVid", id + "-" + i, "title", n == 1 ? Json.str(v.get("vod_name")) : "第" + i + "集",
                    "url", st.url("seed/vod-" + id + "-" + i + ".mp4")));
        }
        return out;
    }

    private static Map<String, Object> videoList(Store st, List<Map<String, Object>> all, int page) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : UserApi.page(all, page)) {
            out.add(videoBean(st, v));
        }
        return Json.obj("list", out, "totalPage", (all.size() + 9) / 10);
    }

    private static List<Map<String, Object>> videos(Store st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.arr(st.seed.get("videos"))) {
            out.add(Json.map(o));
        }
        return out;
    }

    private static Map<String, Object> group(Req q) {
        Map<String, Object> g = q.st.group(q.s("groupId"));
        if (g == null) {
            throw new Fail(605, "群组不存在");
        }
        return g;
    }

    /** The id of the group that watches a video's category together ("" when none does). */
    private static String listGroup(Store st, Map<String, Object> video) {
        for (Object o : Json.arr(st.seed.get("groups"))) {
            if (Json.str(Json.map(o).get("list_id")).equals(Json.str(video.get("list_id")))) {
                return Json.str(Json.map(o).get("groupId"));
            }
        }
        return "";
    }

    /** A member as the IM service lists it: the owner's uid under "owner", any other's under "member". */
    private static Map<String, Object> groupUser(Store st, Map<String, Object> g, User u) {
        boolean owner = g != null && Json.num(g.get("owner")) == u.uid;
        return Json.obj("userId", u.uid, "nick", u.nick(), "avatar", st.url(u.avatar()),
                "owner", owner ? String.valueOf(u.uid) : "", "member", owner ? "" : String.valueOf(u.uid));
    }

    static void register(Map<String, Handler> t) {
        t.put("emoji/getMyEmoji", q -> {
            List<Object> plat = new ArrayList<>();
            for (Object o : Json.arr(q.st.seed.get("emojiPackages"))) {
                plat.add(packageItem(q.st, Json.map(o), q.me().uid));
            }
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> e : collection(q.st, q.me().uid)) {
                mine.add(Json.obj("id", e.get("id"), "link", q.st.url(Json.str(e.get("link")))));
            }
            return Json.obj("platEmoji", plat, "userEmoji", mine);
        });
        t.put("emoji/addEmoji", q -> {
            String link = q.s("link");
            if (q.s("type").equals("1")) {
                for (Object o : Json.arr(q.st.seed.get("emojiPackages"))) {
                    String id = Json.str(Json.map(o).get("id"));
                    if (id.equals(link) || q.st.url("seed/emoji-" + id + ".zip").equals(link)) {
                        packages(q.st, q.me().uid).add(id);
                        return Json.obj("id", id);
                    }
                }
                throw new Fail(1001, "表情包不存在");
            }
            if (link.isEmpty()) {
                throw new Fail(1001, "表情地址为空");
            }
            List<Map<String, Object>> mine = collection(q.st, q.me().uid);
            for (Map<String, Object> e : mine) {
                if (link.equals(e.get("link"))) {
                    throw new Fail(1002, "已经添加过这个表情了");
                }
            }
            String id = String.valueOf(q.st.newId());
            mine.add(0, Json.obj("id", id, "link", link));
            return Json.obj("id", id, "link", link);
        });
        t.put("emoji/deleteEmoji", q -> {
            List<String> ids = Arrays.asList(q.s("link").split(","));
            if (q.s("type").equals("1")) {
                packages(q.st, q.me().uid).removeAll(ids);
            } else {
                collection(q.st, q.me().uid).removeIf(e -> ids.contains(Json.str(e.get("id"))));
            }
            return null;
        });
        t.put("emoji/uploadEmoji", q -> {
            Map<String, Object> up = upload(q, "uploadEmoji", "emoji");
            String url = Json.str(up.get("url"));
            String ext = url.contains(".") ? url.substring(url.lastIndexOf('.') + 1) : "";
            String id = String.valueOf(q.st.newId());
            collection(q.st, q.me().uid).add(0, Json.obj("id", id, "link", url));
            return Json.obj("id", id, "url", url, "ext", ext);
        });
        t.put("emoji/uploadChatEmoji", q -> upload(q, "uploadChatEmoji", "chatemoji"));
        t.put("emoji/sendChatEmoji", q -> {
            Map<String, Integer> sent = q.st.emojiSends;
            sent.merge(q.s("link"), 1, Integer::sum);
            return null;
        });
        t.put("emoji/getEmojiList", q -> {
            if (q.s("type").equals("2")) {
                List<String> all = new ArrayList<>();
                for (Object o : Json.arr(q.st.seed.get("emojiPackages"))) {
                    all.addAll(faces(q.st, Json.map(o)));
                }
                all.sort((a, b) -> q.st.emojiSends.getOrDefault(b, 0) - q.st.emojiSends.getOrDefault(a, 0));
                return Json.obj("emojis", UserApi.page(all, q.page()));
            }
            List<Object> out = new ArrayList<>();
            for (Object o : Json.arr(q.st.seed.get("emojiPackages"))) {
                out.add(packageItem(q.st, Json.map(o), q.me().uid));
            }
            return Json.obj("emoji_packages", UserApi.page(out, q.page()));
        });
        t.put("emoji/getEmojiDetail", q -> {
            Map<String, Object> p = q.st.emojiPackage(q.s("emojiId"));
            if (p == null) {
                throw new Fail(1001, "表情包不存在");
            }
            String id = Json.str(p.get("id"));
            return Json.obj("id", id, "images", faces(q.st, p), "banner", q.st.url("seed/emoji-banner-" + id + ".png"));
        });

        t.put("video/videoCategoryList", q -> {
            List<Object> out = new ArrayList<>();
            for (Object o : Json.arr(q.st.seed.get("videoCategories"))) {
                Map<String, Object> c = Json.map(o);
                out.add(Json.obj("list_id", Json.str(c.get("list_id")), "list_name", c.get("list_name")));
            }
            return Json.obj("list", out);
        });
        t.put("video/videoList", q -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> v : videos(q.st)) {
                if (q.s("list_id").isEmpty() || Json.str(v.get("list_id")).equals(q.s("list_id"))) {
                    all.add(v);
                }
            }
            return videoList(q.st, all, q.page());
        });
        t.put("video/searchVideo", q -> {
            String kw = q.s("keyword");
            if (kw.isEmpty()) {
                throw new Fail(1001, "请输入关键词");
            }
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> v : videos(q.st)) {
                if (Json.str(v.get("vod_name")).contains(kw) || Json.str(v.get("vod_actor")).contains(kw)
                        || Json.str(v.get("vod_director")).contains(kw)) {
                    all.add(v);
                }
            }
            q.st.searches.merge(kw, 1, Integer::sum);
            return videoList(q.st, all, q.page());
        });
        t.put("video/videoHotSearch", q -> {
            List<String> words = new ArrayList<>(q.st.searches.keySet());
            words.sort((a, b) -> q.st.searches.get(b) - q.st.searches.get(a));
            for (Object o : Json.arr(q.st.seed.get("hotSearch"))) {
                if (!words.contains(Json.str(o))) {
                    words.add(Json.str(o));
                }
            }
            return Json.obj("list", words.subList(0, Math.min(10, words.size())));
        });
        t.put("video/videoDetail", q -> {
            Map<String, Object> v = q.st.video(q.s("vod_id"));
            if (v == null) {
                throw new Fail(1001, "视频不存在");
            }
            Map<String, Object> m = videoBean(q.st, v);
            for (String k : new String[]{"vod_actor", "vod_area", "vod_director", "vod_year", "vod_language", "vod_continu", "vod_content"}) {
                m.put(k, Json.str(v.get(k)));
            }
            m.put("list_groupId", listGroup(q.st, v));
            m.put("vod_play_list", episodes(q.st, v));
            return m;
        });
        t.put("video/onVideoPlay", q -> {
            Map<String, Object> v = q.st.video(q.s("vid"));
            if (v == null) {
                throw new Fail(1001, "视频不存在");
            }
            String sub = q.s("subVid");
            String subName = "";
            for (Object e : episodes(q.st, v)) {
                if (Json.str(Json.map(e).get("subVid")).equals(sub)) {
                    subName = Json.str(Json.map(e).get("title"));
                }
            }
            List<Map<String, Object>> h = q.st.watchHistory.get(q.me().uid);
            if (h == null) {
                h = new ArrayList<>();
                q.st.watchHistory.put(q.me().uid, h);
            }
            h.removeIf(e -> Json.str(e.get("vod_id")).equals(q.s("vid")));
            Map<String, Object> item = videoBean(q.st, v);
            item.put("id", String.valueOf(q.st.newId()));
            item.put("list_groupId", listGroup(q.st, v));
            item.put("subVid", sub);
            item.put("sub_name", subName);
            item.put("time", q.st.now());
            h.add(0, item);
            return Json.obj("vid", q.s("vid"), "url", q.s("url"));
        });
        t.put("video/videoWatchHistory", q -> {
            List<Map<String, Object>> h = q.st.watchHistory.get(q.me().uid);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : h == null ? new ArrayList<Map<String, Object>>() : h) {
                Map<String, Object> m = new java.util.LinkedHashMap<>(e);
                m.put("addTime", Store.timeStr(Json.num(m.remove("time"))));
                out.add(m);
            }
            return Json.obj("list", UserApi.page(out, q.page()), "totalPage", (out.size() + 9) / 10);
        });
        t.put("video/deleteVideoHistory", q -> {
            List<String> ids = Arrays.asList(q.s("ids").split(","));
            List<Map<String, Object>> h = q.st.watchHistory.get(q.me().uid);
            if (h != null) {
                h.removeIf(e -> ids.contains(Json.str(e.get("id"))));
            }
            return null;
        });
        t.put("video/groupVideoList", q -> {
            Map<String, Object> g = group(q);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> v : videos(q.st)) {
                if (Json.str(v.get("list_id")).equals(Json.str(g.get("list_id")))) {
                    all.add(Json.str(v.get("vod_id")).equals(q.s("vod_id")) ? 0 : all.size(), v);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : UserApi.page(all, q.page())) {
                List<Object> eps = episodes(q.st, v);
                out.add(Json.obj("vid", Json.str(v.get("vod_id")), "name", v.get("vod_name"),
                        "coverImg", q.st.url("seed/vod-" + Json.str(v.get("vod_id")) + ".png"),
                        "url", Json.map(eps.get(0)).get("url"), "vod_isMovie", eps.size() == 1 ? 1 : 0, "vod_play_list", eps));
            }
            return Json.obj("list", out, "page", q.page(), "totalPage", (all.size() + 9) / 10);
        });

        t.put("media/bgMusicList", q -> {
            List<Object> out = new ArrayList<>();
            for (Object o : Json.arr(q.st.seed.get("bgm"))) {
                Map<String, Object> b = Json.map(o);
                String id = Json.str(b.get("id"));
                out.add(Json.obj("id", id, "title", b.get("title"), "artist", b.get("artist"), "duration", "00:03",
                        "coverImage", q.st.url("seed/bgm-" + id + ".png"), "url", q.st.url("seed/bgm-" + id + ".wav")));
            }
            return Json.obj("list", UserApi.page(out, q.page()));
        });
        t.put("h5Game/gameList", q -> {
            List<Object> out = new ArrayList<>();
            for (Object o : Json.arr(q.st.seed.get("games"))) {
                Map<String, Object> g = Json.map(o);
                long id = Json.num(g.get("gameId"));
                out.add(Json.obj("gameId", id, "name", g.get("name"), "title", g.get("title"), "description", g.get("description"),
                        "coverImgUrl", q.st.url("seed/game-" + id + ".png"), "imgUrl", q.st.url("seed/game-icon-" + id + ".png"),
                        "shareLink", q.st.url("seed/game-" + id + ".html"), "rankUrl", q.st.url("seed/game-rank-" + id + ".html")));
            }
            return Json.obj("list", UserApi.page(out, q.page()), "totalPage", (out.size() + 9) / 10);
        });
        t.put("micro/getShareAppInfo", q -> {
            Map<String, Object> s = Json.map(q.st.seed.get("shareApp"));
            return Json.obj("title", s.get("title"), "desc", s.get("desc"), "shareLogo", q.st.url("seed/share-logo.png"),
                    "url", q.st.url("seed/share.html"), "canDownload", Boolean.TRUE.equals(s.get("canDownload")));
        });
        t.put("micro/loginLocation", q -> {
            q.me().lat = q.d("lat");
            q.me().lng = q.d("lng");
            return null;
        });
        t.put("micro/uploadImage", q -> upload(q, "uploadImage", "image"));
        t.put("micro/uploadAudio", q -> upload(q, "uploadAudio", "audio"));
        t.put("data/doRecordChatLog", q -> {
            if (q.s("chatLog").isEmpty()) {
                throw new Fail(1001, "日志为空");
            }
            q.st.chatLogs.add(q.s("chatLog"));
            return null;
        });
        t.put("index/downloadDone", q -> {
            q.st.downloads.merge(q.s("url"), 1, Integer::sum);
            return null;
        });
        t.put("version/index", q -> {
            Map<String, Object> v = Json.map(q.st.seed.get("version"));
            List<Object> content = Json.arr(v.get("content"));
            return Json.obj("version", v.get("version"), "versionCode", Json.num(v.get("versionCode")), "content", content,
                    "force", Boolean.TRUE.equals(v.get("force")), "link", q.st.url("seed/update.html"),
                    "appModule", v.get("appModule"));
        });

        t.put("EasemobGroup/searchGroups", q -> {
            List<Object> out = new ArrayList<>();
            for (Object o : Json.arr(q.st.seed.get("groups"))) {
                Map<String, Object> g = Json.map(o);
                String id = Json.str(g.get("groupId"));
                Set<Long> members = q.st.groupMembers.get(id);
                // sets of up to 4 member avatars, shown one set at a time
                List<Object> faces = new ArrayList<>();
                List<Object> set = new ArrayList<>();
                for (long uid : members) {
                    if (set.size() == 4) {
                        faces.add(set);
                        set = new ArrayList<>();
                    }
                    set.add(q.st.url(q.st.users.get(uid).avatar()));
                }
                faces.add(set);
                out.add(Json.obj("groupId", id, "name", g.get("name"), "groupTheme", g.get("groupTheme"),
                        "groupType", Json.num(g.get("groupType")), "description", g.get("description"),
                        "groupAvatar", q.st.url("seed/group-" + id + ".png"), "coverImg", q.st.url("seed/group-cover-" + id + ".png"),
                        "membersCount", members.size(), "randImages", faces));
            }
            return Json.obj("groupList", UserApi.page(out, q.page()));
        });
        t.put("EasemobGroup/getGroupDetail", q -> {
            Map<String, Object> g = group(q);
            String id = Json.str(g.get("groupId"));
            Set<Long> quiet = q.st.groupQuiet.get(id);
            return Json.obj("groupDetails", Json.list(Json.obj("groupId", id, "name", g.get("name"),
                    "groupAvatar", q.st.url("seed/group-" + id + ".png"), "groupTheme", g.get("groupTheme"),
                    "groupType", Json.num(g.get("groupType")), "isNotDisturb", quiet != null && quiet.contains(q.me().uid) ? 1 : 0)));
        });
        t.put("EasemobGroup/updateGroupInfo", q -> {
            String id = Json.str(group(q).get("groupId"));
            Set<Long> quiet = q.st.groupQuiet.get(id);
            if (quiet == null) {
                quiet = new LinkedHashSet<>();
                q.st.groupQuiet.put(id, quiet);
            }
            if (q.s("isNotDisturb").equals("1")) {
                quiet.add(q.me().uid);
            } else {
                quiet.remove(q.me().uid);
            }
            return null;
        });
        t.put("EasemobGroup/updateGroupMembers", q -> {
            Map<String, Object> g = group(q);
            Set<Long> members = q.st.groupMembers.get(Json.str(g.get("groupId")));
            for (String m : q.s("members").split(",")) {
                User u = q.st.users.get(Json.num(m));
                if (u == null) {
                    continue;
                }
                if (q.s("type").equals("1")) {
                    if (members.size() >= Json.num(g.get("maxusers")) && !members.contains(u.uid)) {
                        throw new Fail(604, "抱歉，已满员");
                    }
                    members.add(u.uid);
                } else if (Json.num(g.get("owner")) != u.uid) {
                    members.remove(u.uid);
                }
            }
            return null;
        });
        t.put("EasemobGroup/getGroupUserInfo", q -> {
            List<Object> out = new ArrayList<>();
            for (String m : q.s("targetIds").split(",")) {
                User u = q.st.users.get(Json.num(m.trim()));
                if (u != null) {
                    out.add(groupUser(q.st, null, u));
                }
            }
            return Json.obj("users", out);
        });
        t.put("EasemobGroup/getGroupMembers", q -> {
            Map<String, Object> g = group(q);
            List<Long> members = new ArrayList<>(q.st.groupMembers.get(Json.str(g.get("groupId"))));
            List<Object> out = new ArrayList<>();
            for (long uid : q.s("part").equals("1") ? members.subList(0, Math.min(20, members.size())) : members) {
                out.add(groupUser(q.st, g, q.st.users.get(uid)));
            }
            return Json.obj("affiliations_count", members.size(), "maxusers", Json.num(g.get("maxusers")), "users", out);
        });
        t.put("EasemobGroup/groupThemeList", q -> {
            Map<String, Object> g = group(q);
            List<Object> out = new ArrayList<>();
            for (Object o : Json.arr(g.get("themes"))) {
                Map<String, Object> th = Json.map(o);
                long id = Json.num(th.get("themeId"));
                out.add(Json.obj("themeId", id, "title", th.get("title"), "desc", th.get("desc"), "startTime", th.get("startTime"),
                        "endTime", th.get("endTime"), "coverImage", q.st.url("seed/theme-" + id + "-1.png")));
            }
            Collections.reverse(out);
            return Json.obj("themeList", UserApi.page(out, q.page()));
        });
        t.put("EasemobGroup/groupThemeImages", q -> {
            for (Object o : Json.arr(q.st.seed.get("groups"))) {
                for (Object th : Json.arr(Json.map(o).get("themes"))) {
                    if (Json.num(Json.map(th).get("themeId")) == q.l("themeId")) {
                        List<String> out = new ArrayList<>();
                        for (int i = 1; i <= Json.num(Json.map(th).get("images")); i++) {
                            out.add(q.st.url("seed/theme-" + q.l("themeId") + "-" + i + ".png"));
                        }
                        return Json.obj("themeImages", UserApi.page(out, q.page()));
                    }
                }
            }
            throw new Fail(1001, "主题不存在");
        });
    }
}
