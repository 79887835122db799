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
 * The video lists (/app/vli, /app/awi/list) on the members' videos (videoRes, with their seats in
 * videoSeats): a member's P5 recordings (uploadType 0), uploads (1) and clips (those with a clip
 * range), the videos he collected (stars), and everyone's published videos; saving an upload and
 * clipping a video.
 */
class MediaListApi {
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM").withZone(ZoneId.systemDefault());
    private final CloudServer s;

    MediaListApi(CloudServer s) {
        this.s = s;
        s.route("POST", "/app/vli/m100/list", req -> mine(req, v -> "0".equals(str(v, "uploadType")) && !v.has("clipEnd")));
        s.route("POST", "/app/vli/upload/list", req -> mine(req, v -> "1".equals(str(v, "uploadType")) && !v.has("clipEnd")));
        s.route("POST", "/app/vli/clipVideo/list", req -> mine(req, v -> v.has("clipEnd")));
        s.route("POST", "/app/vli/star/list", this::starList);
        s.route("POST", "/app/awi/list", this::exchangeList);
        s.route("POST", "/app/vli/saveMemberVideo", this::saveMemberVideo);
        s.route("POST", "/app/vli/videoClipTask", this::videoClipTask);
    }

    /** The member's videos of one list, filtered by state, month and name, newest or oldest first. */
    private Object mine(CloudServer.Req req, Predicate<JsonObject> kind) {
        JsonObject m = req.member(), body = req.body();
        String state = str(body, "state"), time = str(body, "time");
        List<JsonObject> list = rows(m, body, v -> str(m, "id").equals(str(v, "memberId")) && kind.test(v)
                && (state == null || state.isEmpty() || state.equals(str(v, "state")))
                && (time == null || time.isEmpty() || time.equals(MONTH.format(Instant.ofEpochMilli(v.get("createTime").getAsLong())))));
        return page(ordered(list, "createTime", body), body);
    }

    /** The videos the member collected, by collecting time, views or comments. */
    private Object starList(CloudServer.Req req) {
        JsonObject m = req.member(), body = req.body();
        List<JsonObject> list = rows(m, body, v -> star(m, v) != null);
        for (JsonObject v : list) v.add("starTime", star(m, v).get("createTime"));
        String by = str(body, "orderBy");
        return page(ordered(list, "view".equals(by) ? "hitCount" : "comment".equals(by) ? "commentCount" : "starTime", body), body);
    }

    /** Every member's published videos, most viewed, most commented or newest first. */
    private Object exchangeList(CloudServer.Req req) {
        JsonObject m = req.member(), body = req.body();
        List<JsonObject> list = rows(m, body, v -> "S".equals(str(v, "state")) && v.get("isPublic").getAsBoolean());
        String by = str(body, "orderBy");
        String field = "view".equals(by) ? "hitCount" : "comment".equals(by) ? "commentCount" : "createTime";
        list.sort(Comparator.comparingLong((JsonObject v) -> v.get(field).getAsLong()).reversed());
        return page(list, body);
    }

    /** Lists a video the member has put on the upload store (its path there) under the name given. */
    private Object saveMemberVideo(CloudServer.Req req) {
        JsonObject m = req.member(), body = req.body();
        String path = str(body, "path"), name = str(body, "fileName");
        String file = path == null ? null : s.findFile(path);
        if (file == null) throw new CloudServer.Fail("没有找到上传的视频");
        if (name == null || name.trim().isEmpty()) throw new CloudServer.Fail("请输入视频名称");
        JsonObject v = video(m, name.trim(), "1");
        JsonObject seat = new JsonObject();
        seat.addProperty("videoResId", str(v, "videoResId"));
        seat.addProperty("id", str(v, "videoResId") + "-01");
        seat.addProperty("seat", "01");
        seat.addProperty("vid", file);
        seat.addProperty("fps", "25");
        seat.addProperty("pictureUrl", "");
        s.data.list("videoSeats").add(seat);
        return null;
    }

    /**
     * Cuts the member's video to [startTime, endTime] ms of it: type "01" makes the video itself
     * the clip under its own name, "02" saves the clip as a new video named videoName.
     */
    private Object videoClipTask(CloudServer.Req req) {
        JsonObject m = req.member(), body = req.body();
        JsonObject source = s.data.find("videoRes", "videoResId", str(body, "videoResId"));
        if (source == null) throw new CloudServer.Fail("视频不存在");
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
            clip = video(m, name.trim(), str(source, "uploadType"));
            clip.add("pictureUrl", source.get("pictureUrl"));
            for (JsonElement e : s.data.list("videoSeats").deepCopy()) {
                JsonObject seat = e.getAsJsonObject();
                if (!str(source, "videoResId").equals(str(seat, "videoResId"))) continue;
                seat.addProperty("videoResId", str(clip, "videoResId"));
                seat.addProperty("id", str(clip, "videoResId") + "-" + str(seat, "seat"));
                s.data.list("videoSeats").add(seat);
            }
        } else {
            throw new CloudServer.Fail("剪辑方式不对");
        }
        long from = source.has("clipStart") ? source.get("clipStart").getAsLong() : 0;
        clip.addProperty("clipStart", from + start);
        clip.addProperty("clipEnd", from + end);
        return null;
    }

    /** A new video of the member's, done and not yet published. */
    private JsonObject video(JsonObject m, String name, String uploadType) {
        JsonObject v = new JsonObject();
        v.addProperty("videoResId", CloudServer.newId());
        v.addProperty("memberId", str(m, "id"));
        v.addProperty("memberName", str(m, "alias"));
        v.addProperty("name", name);
        v.addProperty("info", "");
        v.addProperty("pictureUrl", "");
        v.addProperty("isPublic", false);
        v.addProperty("uploadType", uploadType);
        v.addProperty("state", "S");
        v.addProperty("createTime", System.currentTimeMillis());
        v.addProperty("hitCount", 0);
        s.data.list("videoRes").add(v);
        return v;
    }

    private JsonObject star(JsonObject m, JsonObject v) {
        for (JsonElement e : s.data.list("stars")) {
            JsonObject star = e.getAsJsonObject();
            if (str(m, "id").equals(str(star, "memberId")) && str(v, "videoResId").equals(str(star, "videoResId"))) return star;
        }
        return null;
    }

    /** The videos that pass test and hold the body's keyWord, as rows of member m's list. */
    private List<JsonObject> rows(JsonObject m, JsonObject body, Predicate<JsonObject> test) {
        String key = str(body, "keyWord");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.list("videoRes")) {
            JsonObject v = e.getAsJsonObject();
            if (!test.test(v) || key != null && !str(v, "name").contains(key)) continue;
            JsonObject row = v.deepCopy();
            JsonObject owner = s.data.find("members", "id", str(v, "memberId"));
            int comments = 0;
            for (JsonElement c : s.data.list("comments")) {
                if (str(v, "videoResId").equals(str(c.getAsJsonObject(), "videoResId"))) comments++;
            }
            row.addProperty("id", str(v, "videoResId"));
            row.addProperty("memberHead", owner == null ? null : str(owner, "head"));
            row.addProperty("commentCount", comments);
            row.addProperty("myStar", star(m, v) == null ? 0 : 1);
            list.add(row);
        }
        return list;
    }

    /** Sorted by field, descending unless the body's desc is 0. */
    private static List<JsonObject> ordered(List<JsonObject> list, String field, JsonObject body) {
        Comparator<JsonObject> by = Comparator.comparingLong(v -> v.get(field).getAsLong());
        list.sort(body.has("desc") && body.get("desc").getAsInt() == 0 ? by : by.reversed());
        return list;
    }

    /** The pager's page (from 1) of rows, read from the body's "pager". */
    private static JsonArray page(List<JsonObject> list, JsonObject body) {
        JsonObject pager = body.has("pager") && body.get("pager").isJsonObject() ? body.getAsJsonObject("pager") : body;
        int page = Math.max(1, pager.has("page") ? pager.get("page").getAsInt() : 1);
        int rows = pager.has("rows") ? pager.get("rows").getAsInt() : 10;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(list.size(), page * rows); i++) out.add(list.get(i));
        return out;
    }
}
