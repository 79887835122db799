package com.miritix.ppsq.server;

import static com.miritix.ppsq.server.CloudServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The video endpoints of the detail pages (/app/vli, /app/awi): the members' videos (videoRes) with
 * their camera seats (videoSeats), the coach videos (standards) with their sections
 * (standardGroups) and the sections' seats (standardVideos), stars and comments. Another member
 * sees a video only once it is published.
 */
class MediaApi {
    private final CloudServer s;

    MediaApi(CloudServer s) {
        this.s = s;
        s.route("GET", "/app/vli/video/detail", this::videoDetail);
        s.route("GET", "/app/vli/detail", this::standardDetail);
        s.route("GET", "/app/vli/chapterVideo", this::chapterVideos);
        s.route("POST", "/app/vli/list", this::standardList);
        s.route("GET", "/app/vli/collection", this::collect);
        s.route("GET", "/app/vli/updateVideoName", this::rename);
        s.route("GET", "/app/vli/shareVideo", this::publish);
        s.route("GET", "/app/vli/deleteMemberVideo", this::delete);
        s.route("POST", "/app/awi/comment/list", this::comments);
        s.route("GET", "/app/awi/comment/add", this::addComment);
    }

    /** A video with its seats, as the member sees it; each look counts a hit. */
    private Object videoDetail(CloudServer.Req req) {
        JsonObject member = req.member();
        JsonObject video = visible(member, req.param("videoResId"));
        video.addProperty("hitCount", num(video, "hitCount") + 1);
        String id = str(video, "videoResId");
        boolean mine = mine(member, video);
        JsonObject res = new JsonObject();
        for (String f : new String[]{"videoResId", "memberId", "memberName", "name", "info", "pictureUrl", "isPublic", "createTime", "hitCount"}) {
            res.add(f, video.get(f));
        }
        res.addProperty("isMine", mine);
        res.addProperty("fromMy", mine ? 1 : 2);
        res.addProperty("myStar", star(member, id) != null ? 1 : 0);
        res.addProperty("starCount", where("stars", "videoResId", id).size());
        res.addProperty("commentCount", where("comments", "videoResId", id).size());
        JsonObject back = new JsonObject();
        back.add("videoRes", res);
        back.add("groups", new JsonArray());
        back.add("videos", seats(where("videoSeats", "videoResId", id)));
        return back;
    }

    /** A coach video with its sections and the seats of its first section. */
    private Object standardDetail(CloudServer.Req req) {
        req.member();
        JsonObject action = s.data.find("standards", "id", req.param("id"));
        if (action == null) throw new CloudServer.Fail("没有这个动作");
        List<JsonObject> groups = where("standardGroups", "actionId", str(action, "id"));
        JsonObject back = new JsonObject();
        back.add("standardActions", action);
        JsonArray g = new JsonArray();
        groups.forEach(g::add);
        back.add("groups", g);
        back.add("videos", groups.isEmpty() ? new JsonArray() : seats(where("standardVideos", "groupId", str(groups.get(0), "id"))));
        return back;
    }

    private Object chapterVideos(CloudServer.Req req) {
        req.member();
        JsonObject group = s.data.find("standardGroups", "id", req.param("groupId"));
        if (group == null) throw new CloudServer.Fail("没有这个小节");
        return seats(where("standardVideos", "groupId", str(group, "id")));
    }

    /** The coach videos in their order, a page at a time. */
    private Object standardList(CloudServer.Req req) {
        req.member();
        List<JsonObject> all = where("standards", null, null);
        all.sort(Comparator.comparingLong(o -> num(o, "order")));
        return page(all, req.body());
    }

    /** Collects another member's or a coach's video for the member, or lets it go if collected. */
    private Object collect(CloudServer.Req req) {
        JsonObject member = req.member();
        String id = str(visible(member, req.param("resId")), "videoResId");
        JsonObject star = star(member, id);
        if (star != null) {
            s.data.list("stars").remove(star);
            return new CloudServer.Said("已取消收藏", null);
        }
        star = new JsonObject();
        star.addProperty("memberId", str(member, "id"));
        star.addProperty("videoResId", id);
        star.addProperty("createTime", System.currentTimeMillis());
        s.data.list("stars").add(star);
        return new CloudServer.Said("收藏成功", null);
    }

    private Object rename(CloudServer.Req req) {
        JsonObject video = own(req);
        String name = req.param("fileName").trim();
        if (name.isEmpty()) throw new CloudServer.Fail("名称不能为空");
        video.addProperty("name", name);
        return new CloudServer.Said("修改成功", null);
    }

    /** Publishes the member's video, or takes it back. */
    private Object publish(CloudServer.Req req) {
        JsonObject video = own(req);
        boolean open = !bool(video, "isPublic");
        video.addProperty("isPublic", open);
        return new CloudServer.Said(open ? "发布成功" : "已取消发布", null);
    }

    /** Deletes the member's video with its seats, stars and comments. */
    private Object delete(CloudServer.Req req) {
        JsonObject video = own(req);
        String id = str(video, "videoResId");
        s.data.list("videoRes").remove(video);
        for (String list : new String[]{"videoSeats", "stars", "comments"}) {
            where(list, "videoResId", id).forEach(s.data.list(list)::remove);
        }
        return new CloudServer.Said("删除成功", null);
    }

    /** A video's comments, newest first, a page at a time. */
    private Object comments(CloudServer.Req req) {
        JsonObject member = req.member();
        JsonObject body = req.body();
        String id = str(visible(member, str(body, "videoResId")), "videoResId");
        List<JsonObject> rows = where("comments", "videoResId", id);
        rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, "commentTime")).reversed());
        List<JsonObject> back = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"memberName", "memberHead", "commentTime", "content"}) row.add(f, c.get(f));
            back.add(row);
        }
        return page(back, body);
    }

    private Object addComment(CloudServer.Req req) {
        JsonObject member = req.member();
        String id = str(visible(member, req.param("resId")), "videoResId");
        String content = req.query.get("content");
        if (content == null || content.trim().isEmpty()) throw new CloudServer.Fail("评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", CloudServer.newId());
        c.addProperty("videoResId", id);
        c.addProperty("memberId", str(member, "id"));
        c.addProperty("memberName", str(member, "alias"));
        c.addProperty("memberHead", str(member, "head"));
        c.addProperty("content", content.trim());
        c.addProperty("commentTime", System.currentTimeMillis());
        s.data.list("comments").add(c);
        return new CloudServer.Said("评论成功", null);
    }

    /** The video the member may see: his own or a published one. */
    private JsonObject visible(JsonObject member, String id) {
        JsonObject video = s.data.find("videoRes", "videoResId", id);
        if (video == null) throw new CloudServer.Fail("视频不存在");
        if (!mine(member, video) && !bool(video, "isPublic")) throw new CloudServer.Fail("视频未公开");
        return video;
    }

    /** The member's own video named by resId. */
    private JsonObject own(CloudServer.Req req) {
        JsonObject member = req.member();
        JsonObject video = s.data.find("videoRes", "videoResId", req.param("resId"));
        if (video == null) throw new CloudServer.Fail("视频不存在");
        if (!mine(member, video)) throw new CloudServer.Fail("只能操作自己的视频");
        return video;
    }

    private JsonObject star(JsonObject member, String id) {
        for (JsonObject star : where("stars", "videoResId", id)) {
            if (str(member, "id").equals(str(star, "memberId"))) return star;
        }
        return null;
    }

    private static boolean mine(JsonObject member, JsonObject video) {
        return str(member, "id").equals(str(video, "memberId"));
    }

    /** The seats in seat order (machineNum where no seat is given). */
    private static JsonArray seats(List<JsonObject> seats) {
        seats.sort(Comparator.comparing(o -> String.format("%2s", str(o, "seat") != null ? str(o, "seat") : String.valueOf(str(o, "machineNum")))));
        JsonArray back = new JsonArray();
        seats.forEach(back::add);
        return back;
    }

    /** The objects of a list whose field equals value (all of them for a null field). */
    private List<JsonObject> where(String list, String field, String value) {
        List<JsonObject> back = new ArrayList<>();
        for (JsonElement e : s.data.list(list)) {
            if (field == null || (value != null && value.equals(str(e.getAsJsonObject(), field)))) back.add(e.getAsJsonObject());
        }
        return back;
    }

    /** Page n (from 1) of rows, as the app's pager (page, rows) asks, in the body or its pager. */
    private static JsonArray page(List<JsonObject> all, JsonObject body) {
        JsonObject pager = body.has("pager") && body.get("pager").isJsonObject() ? body.getAsJsonObject("pager") : body;
        int page = pager.has("page") ? Math.max(1, pager.get("page").getAsInt()) : 1;
        int rows = pager.has("rows") ? pager.get("rows").getAsInt() : 10;
        JsonArray back = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) back.add(all.get(i));
        return back;
    }

    private static long num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }
}
