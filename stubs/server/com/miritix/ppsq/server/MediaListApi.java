package com.miritix.ppsq.server;

import static com.miritix.ppsq.server.CloudServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The video lists (/app/vli, /app/awi/list): the coach library, a member's P5 recordings, uploads,
 * clips and favourites, the public exchange, collecting, saving an upload and clipping a video.
 * A video of "memberVideos" has a kind: m100 (recorded at a table), upload or clip.
 */
class MediaListApi {
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM").withZone(ZoneId.systemDefault());
    private final CloudServer s;

    MediaListApi(CloudServer s) {
        this.s = s;
        s.route("POST", "/app/vli/list", this::coachList);
        s.route("POST", "/app/vli/m100/list", req -> mine(req, "m100"));
        s.route("POST", "/app/vli/upload/list", req -> mine(req, "upload"));
        s.route("POST", "/app/vli/clipVideo/list", req -> mine(req, "clip"));
        s.route("POST", "/app/vli/star/list", this::starList);
        s.route("POST", "/app/awi/list", this::exchangeList);
        s.route("GET", "/app/vli/collection", this::collection);
        s.route("POST", "/app/vli/saveMemberVideo", this::saveMemberVideo);
        s.route("POST", "/app/vli/videoClipTask", this::videoClipTask);
    }

    /** The coach videos in their order, a page at a time. */
    private Object coachList(CloudServer.Req req) {
        req.member();
        List<JsonObject> all = objects("coachVideos");
        all.sort(Comparator.comparingLong(v -> v.get("order").getAsLong()));
        return page(all, req.body());
    }

    /** The member's videos of one kind, filtered by state, month and name, newest or oldest first. */
    private Object mine(CloudServer.Req req, String kind) {
        JsonObject m = req.member(), body = req.body();
        List<JsonObject> list = filter(m, body, v -> str(m, "id").equals(str(v, "memberId")) && kind.equals(str(v, "kind")));
        String state = str(body, "state");
        if (state != null && !state.isEmpty()) list.removeIf(v -> !state.equals(str(v, "state")));
        String time = str(body, "time");
        if (time != null && !time.isEmpty()) list.removeIf(v -> !time.equals(MONTH.format(Instant.ofEpochMilli(v.get("createTime").getAsLong()))));
        return page(ordered(list, "createTime", body), body);
    }

    /** The videos the member collected, by collecting time, views or comments. */
    private Object starList(CloudServer.Req req) {
        JsonObject m = req.member(), body = req.body();
        List<JsonObject> list = filter(m, body, v -> starOf(m, v) != null);
        for (JsonObject v : list) v.add("starTime", starOf(m, v).get("createTime"));
        String by = str(body, "orderBy");
        return page(ordered(list, "view".equals(by) ? "hitCount" : "comment".equals(by) ? "commentCount" : "starTime", body), body);
    }

    /** Every member's published videos, most viewed, most commented or newest first. */
    private Object exchangeList(CloudServer.Req req) {
        JsonObject m = req.member(), body = req.body();
        List<JsonObject> list = filter(m, body, v -> "S".equals(str(v, "state")) && v.get("isPublic").getAsBoolean());
        String by = str(body, "orderBy");
        list.sort(Comparator.comparingLong((JsonObject v) -> v.get("view".equals(by) ? "hitCount" : "comment".equals(by) ? "commentCount" : "createTime").getAsLong()).reversed());
        return page(list, body);
    }

    /** Collects a video, or takes it out of the member's favourites when it is in them. */
    private Object collection(CloudServer.Req req) {
        JsonObject m = req.member();
        JsonObject v = video(req.param("resId"));
        JsonObject star = starOf(m, v);
        if (star != null) {
            s.data.list("stars").remove(star);
            return new CloudServer.Reply("已取消收藏", null);
        }
        star = new JsonObject();
        star.addProperty("memberId", str(m, "id"));
        star.addProperty("videoResId", str(v, "videoResId"));
        star.addProperty("createTime", System.currentTimeMillis());
        s.data.list("stars").add(star);
        return new CloudServer.Reply("收藏成功", null);
    }

    /** Lists a video the member has put on the upload store under the name given. */
    private Object saveMemberVideo(CloudServer.Req req) {
        JsonObject m = req.member(), body = req.body();
        String path = str(body, "path"), name = str(body, "fileName");
        String file = path == null ? null : s.findFile(path);
        if (file == null) throw new CloudServer.Fail("没有找到上传的视频");
        if (name == null || name.trim().isEmpty()) throw new CloudServer.Fail("请输入视频名称");
        JsonObject v = newVideo(m, "upload", name.trim());
        v.addProperty("file", file);
        s.data.list("memberVideos").add(v);
        return null;
    }

    /**
     * Cuts the member's video to [startTime, endTime] ms: type "01" makes the video itself the clip
     * under its own name, "02" saves the clip as a new video under videoName.
     */
    private Object videoClipTask(CloudServer.Req req) {
        JsonObject m = req.member(), body = req.body();
        JsonObject source = video(str(body, "videoResId"));
        if (!str(m, "id").equals(str(source, "memberId"))) throw new CloudServer.Fail("只能剪辑自己的视频");
        long start, end;
        try {
            start = Long.parseLong(str(body, "startTime"));
            end = Long.parseLong(str(body, "endTime"));
        } catch (RuntimeException e) {
            throw new CloudServer.Fail("剪辑范围不对");
        }
        if (start < 0 || end <= start) throw new CloudServer.Fail("剪辑范围不对");
        JsonObject clip;
        if ("01".equals(str(body, "type"))) {
            clip = source;
        } else if ("02".equals(str(body, "type"))) {
            String name = str(body, "videoName");
            if (name == null || name.trim().isEmpty()) throw new CloudServer.Fail("请输入视频名称");
            clip = newVideo(m, "clip", name.trim());
            for (String copied : new String[]{"file", "vid", "pictureUrl"}) clip.add(copied, source.get(copied));
            s.data.list("memberVideos").add(clip);
        } else {
            throw new CloudServer.Fail("剪辑方式不对");
        }
        long from = clip.has("clipStart") ? clip.get("clipStart").getAsLong() : 0;
        clip.addProperty("kind", "clip");
        clip.addProperty("clipStart", from + start);
        clip.addProperty("clipEnd", from + end);
        return null;
    }

    private JsonObject newVideo(JsonObject m, String kind, String name) {
        JsonObject v = new JsonObject();
        v.addProperty("videoResId", CloudServer.newId());
        v.addProperty("memberId", str(m, "id"));
        v.addProperty("kind", kind);
        v.addProperty("uploadType", "1");
        v.addProperty("name", name);
        v.addProperty("state", "S");
        v.addProperty("isPublic", false);
        v.addProperty("hitCount", 0);
        v.addProperty("commentCount", 0);
        v.addProperty("createTime", System.currentTimeMillis());
        v.addProperty("pictureUrl", "");
        return v;
    }

    private JsonObject video(String id) {
        JsonObject v = s.data.find("memberVideos", "videoResId", id);
        if (v == null) throw new CloudServer.Fail("视频不存在");
        return v;
    }

    private JsonObject starOf(JsonObject m, JsonObject v) {
        for (JsonObject star : objects("stars")) {
            if (str(m, "id").equals(str(star, "memberId")) && str(v, "videoResId").equals(str(star, "videoResId"))) return star;
        }
        return null;
    }

    /** Copies of the videos that pass test and hold the body's keyWord, as member m reads them. */
    private List<JsonObject> filter(JsonObject m, JsonObject body, Predicate<JsonObject> test) {
        String key = str(body, "keyWord");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : objects("memberVideos")) {
            if (!test.test(v) || key != null && !str(v, "name").contains(key)) continue;
            JsonObject copy = v.deepCopy();
            JsonObject owner = s.data.find("members", "id", str(v, "memberId"));
            copy.addProperty("id", str(v, "videoResId"));
            copy.addProperty("memberName", owner == null ? null : str(owner, "alias"));
            copy.addProperty("memberHead", owner == null ? null : str(owner, "head"));
            copy.addProperty("myStar", starOf(m, v) == null ? 0 : 1);
            list.add(copy);
        }
        return list;
    }

    /** Sorted by field, descending unless the body's desc is 0. */
    private static List<JsonObject> ordered(List<JsonObject> list, String field, JsonObject body) {
        Comparator<JsonObject> by = Comparator.comparingLong(v -> v.get(field).getAsLong());
        list.sort(body.has("desc") && body.get("desc").getAsInt() == 0 ? by : by.reversed());
        return list;
    }

    /** The pager's page (from 1) of rows, read from the body or its "pager". */
    private static JsonArray page(List<JsonObject> list, JsonObject body) {
        JsonObject pager = body.has("pager") && body.get("pager").isJsonObject() ? body.getAsJsonObject("pager") : body;
        int page = Math.max(1, pager.has("page") ? pager.get("page").getAsInt() : 1);
        int rows = pager.has("rows") ? pager.get("rows").getAsInt() : 10;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(list.size(), page * rows); i++) out.add(list.get(i));
        return out;
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.list(name)) list.add(e.getAsJsonObject());
        return list;
    }
}
