package com.miritix.ppsq.server;

import static com.miritix.ppsq.server.CloudServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The recording endpoints (/app/rec): a plain stand-in for the cloud commanding a table's box and cameras. It keeps
 * each table's session in recSessions {tableId, memberId, model, batchNo, endsAt (ms)} and each clip in recClips
 * {id, taskName, batchNo, tableId, memberId, taskExecStep, createTime, updateTime, uploaded}, and moves a clip through
 * its steps one poll at a time, as the box answers: "00" asked, "01" recording, "02" stopping, "03" stopped with a
 * file on each camera of its table.
 */
class RecordApi {
    private final CloudServer s;

    RecordApi(CloudServer s) {
        this.s = s;
        s.route("GET", "/app/rec/findByTableFordevs", this::tableDevices);
        s.route("GET", "/app/rec/queryTask", this::queryTask);
        s.route("GET", "/app/rec/queryWorkingState", this::workingState);
        s.route("GET", "/app/rec/lockTable", r -> lock(r, "P", minutes(r)));
        s.route("GET", "/app/rec/startDeepAnalysis", r -> lock(r, "A", minutes(r)));
        s.route("GET", "/app/rec/startFullPerMode", this::startFullPerMode);
        s.route("GET", "/app/rec/queryRecBatchNo", this::batchNo);
        s.route("GET", "/app/rec/queryByTable", this::fullPerModeState);
        s.route("GET", "/app/rec/queryByEndTime", this::remaining);
        s.route("GET", "/app/rec/endHigSpeRec", this::end);
        s.route("GET", "/app/rec/endDeepAnalysis", this::end);
        s.route("GET", "/app/rec/endFullPerMode", this::end);
        s.route("GET", "/app/rec/startHigSpeRec", this::startClip);
        s.route("GET", "/app/rec/queryHigSpeRecTask", this::clipStep);
        s.route("GET", "/app/rec/stopHigSpeRec", this::stopClip);
        s.route("GET", "/app/rec/queryHigSpeRecStop", this::stopStep);
        s.route("GET", "/app/rec/queryHigSpeRecBatchNo", this::clips);
        s.route("GET", "/app/rec/queryDeepAnalysisTask", this::clips);
        s.route("GET", "/app/rec/queryByPreview", this::preview);
        s.route("GET", "/app/rec/memberUploadVido", this::upload);
        s.route("GET", "/app/rec/memberAiUploadVido", this::upload);
        s.route("GET", "/app/rec/memberDelVido", this::delete);
        s.route("GET", "/app/rec/memberDelAiVido", this::delete);
        s.route("GET", "/app/rec/updateRecVideo", this::rename);
        s.route("GET", "/app/rec/updateAiTaskName", this::rename);
    }

    /** The table with its working mode and charge modes, its terminal, depth devices (game) and cameras. */
    private Object tableDevices(CloudServer.Req req) {
        JsonObject table = table(req.param("tableId"));
        JsonObject back = new JsonObject();
        back.add("table", table.deepCopy());
        JsonObject terminal = s.data.find("terminals", "id", str(table, "terminalId"));
        if (terminal != null) back.add("termainl", terminal.deepCopy());
        back.add("game", where("kinectNodes", "tableId", str(table, "id")));
        back.add("camera", where("cameras", "tableId", str(table, "id")));
        return back;
    }

    /** The table's type, and the caller's running batch on it with its recording clip. */
    private synchronized Object queryTask(CloudServer.Req req) {
        String member = str(req.member(), "id");
        JsonObject table = table(req.param("tableId"));
        JsonObject session = live(str(table, "id"));
        JsonObject back = new JsonObject();
        back.addProperty("tableType", session != null ? str(session, "model") : code(str(table, "type")));
        boolean own = session != null && member.equals(str(session, "memberId"));
        back.addProperty("isLock", session != null && !own ? 1 : 0);
        if (own && str(session, "batchNo") != null) {
            back.addProperty("batchNo", str(session, "batchNo"));
            for (JsonElement e : where("recClips", "batchNo", str(session, "batchNo"))) {
                if ("01".equals(str(e.getAsJsonObject(), "taskExecStep"))) back.addProperty("taskId", str(e.getAsJsonObject(), "id"));
            }
        }
        return back;
    }

    /** "01" once the table is free again, "02" while a session holds it. */
    private synchronized Object workingState(CloudServer.Req req) {
        JsonObject back = new JsonObject();
        back.addProperty("tableState", live(str(table(req.param("tableId")), "id")) == null ? "01" : "02");
        return back;
    }

    /** Locks the table for the caller for the minutes asked; another member's running session refuses. */
    private synchronized Object lock(CloudServer.Req req, String model, int minutes) {
        String member = str(req.member(), "id");
        String tableId = str(table(req.param("tableId")), "id");
        JsonObject session = live(tableId);
        if (session != null && !member.equals(str(session, "memberId"))) throw new CloudServer.Fail("球桌正在使用中");
        if (session == null) {
            JsonObject old = s.data.find("recSessions", "tableId", tableId);
            if (old != null) s.data.list("recSessions").remove(old);
            session = new JsonObject();
            session.addProperty("tableId", tableId);
            session.addProperty("memberId", member);
            s.data.list("recSessions").add(session);
        }
        session.addProperty("model", model);
        session.addProperty("endsAt", System.currentTimeMillis() + minutes * 60_000L);
        return null;
    }

    private synchronized Object startFullPerMode(CloudServer.Req req) {
        lock(req, "AP", 10);
        JsonObject back = new JsonObject();
        back.addProperty("batchNo", batch(own(req, req.param("tableId"))));
        return back;
    }

    /** The batch number of the caller's session: none on the first query (the box is getting ready), then one. */
    private synchronized Object batchNo(CloudServer.Req req) {
        JsonObject session = own(req, req.param("tableId"));
        session.addProperty("model", req.param("model"));
        JsonObject back = new JsonObject();
        if (!session.has("prepared")) {
            session.addProperty("prepared", true);
            return back;
        }
        back.addProperty("batchNo", batch(session));
        return back;
    }

    /** A full-panorama session: status "01" while the box starts it, "02" from the next poll on. */
    private synchronized Object fullPerModeState(CloudServer.Req req) {
        JsonObject session = own(req, req.param("tableId"));
        JsonObject back = new JsonObject();
        back.addProperty("status", session.has("started") ? "02" : "01");
        session.addProperty("started", true);
        return back;
    }

    /** Seconds left in the batch's session; 0 once it has run out or ended. */
    private synchronized Object remaining(CloudServer.Req req) {
        JsonObject session = s.data.find("recSessions", "batchNo", req.param("batchNo"));
        return session == null ? 0 : Math.max(0, (session.get("endsAt").getAsLong() - System.currentTimeMillis()) / 1000);
    }

    /** Ends the caller's session: a clip still running stops with its files, and the table is free. */
    private synchronized Object end(CloudServer.Req req) {
        JsonObject session = own(req, req.param("tableId"));
        for (JsonElement e : where("recClips", "batchNo", str(session, "batchNo"))) {
            if (!"03".equals(str(e.getAsJsonObject(), "taskExecStep"))) stopped(e.getAsJsonObject());
        }
        s.data.list("recSessions").remove(session);
        return null;
    }

    /** Asks the box for a new clip in the caller's batch. */
    private synchronized Object startClip(CloudServer.Req req) {
        JsonObject session = own(req, req.param("tableId"));
        String batchNo = str(session, "batchNo");
        if (!req.param("batchNo").equals(batchNo)) throw new CloudServer.Fail("批次已结束");
        JsonArray clips = where("recClips", "batchNo", batchNo);
        for (JsonElement e : clips) {
            if (!"03".equals(str(e.getAsJsonObject(), "taskExecStep"))) throw new CloudServer.Fail("正在录制");
        }
        JsonObject clip = new JsonObject();
        clip.addProperty("id", CloudServer.newId());
        clip.addProperty("taskName", "片段" + (clips.size() + 1));
        clip.addProperty("batchNo", batchNo);
        clip.addProperty("tableId", str(session, "tableId"));
        clip.addProperty("memberId", str(session, "memberId"));
        clip.addProperty("taskExecStep", "00");
        clip.addProperty("createTime", System.currentTimeMillis());
        clip.addProperty("updateTime", System.currentTimeMillis());
        s.data.list("recClips").add(clip);
        return step(clip);
    }

    /** The batch's newest clip: "00" on the first poll, then "01" as the box has started recording. */
    private synchronized Object clipStep(CloudServer.Req req) {
        JsonArray clips = where("recClips", "batchNo", req.param("batchNo"));
        if (clips.size() == 0) throw new CloudServer.Fail("没有录制任务");
        JsonObject clip = clips.get(clips.size() - 1).getAsJsonObject();
        JsonObject back = step(clip);
        if ("00".equals(str(clip, "taskExecStep"))) clip.addProperty("taskExecStep", "01");
        return back;
    }

    private synchronized Object stopClip(CloudServer.Req req) {
        JsonObject clip = clip(req);
        if (!"01".equals(str(clip, "taskExecStep"))) throw new CloudServer.Fail("该片段未在录制");
        clip.addProperty("taskExecStep", "02");
        return step(clip);
    }

    /** "01" while recording; once asked to stop, "02" on the first poll and then "03" with its files. */
    private synchronized Object stopStep(CloudServer.Req req) {
        JsonObject clip = clip(req);
        JsonObject back = step(clip);
        if ("02".equals(str(clip, "taskExecStep"))) stopped(clip);
        return back;
    }

    /** The batch's clips. */
    private synchronized Object clips(CloudServer.Req req) {
        return where("recClips", "batchNo", req.param("batchNo"));
    }

    /** A stopped clip's file on each camera of its table, while it is not yet moved to the album. */
    private synchronized Object preview(CloudServer.Req req) {
        JsonObject clip = clip(req);
        JsonArray back = new JsonArray();
        if (!"03".equals(str(clip, "taskExecStep")) || clip.has("uploaded")) return back;
        for (JsonElement e : where("cameras", "tableId", str(clip, "tableId"))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("taskId", str(clip, "id"));
            o.addProperty("postion", c.get("postion").getAsInt());
            o.addProperty("cameraIp", str(c, "cameraIp"));
            o.addProperty("cameraFileName", str(clip, "id") + "_" + str(c, "code") + ".mp4");
            back.add(o);
        }
        return back;
    }

    private synchronized Object upload(CloudServer.Req req) {
        JsonObject clip = clip(req);
        if (!"03".equals(str(clip, "taskExecStep"))) throw new CloudServer.Fail("该片段还在录制");
        clip.addProperty("uploaded", true);
        clip.addProperty("updateTime", System.currentTimeMillis());
        return new CloudServer.Said("上传成功", null);
    }

    private synchronized Object delete(CloudServer.Req req) {
        s.data.list("recClips").remove(clip(req));
        return new CloudServer.Said("删除成功", null);
    }

    private synchronized Object rename(CloudServer.Req req) {
        JsonObject clip = clip(req);
        String name = req.query.get("fileName");
        if (name == null || name.trim().isEmpty()) throw new CloudServer.Fail("名称不能为空");
        clip.addProperty("taskName", name.trim());
        clip.addProperty("updateTime", System.currentTimeMillis());
        return new CloudServer.Said("修改成功", null);
    }

    /** The caller's own clip named by taskId. */
    private JsonObject clip(CloudServer.Req req) {
        JsonObject clip = s.data.find("recClips", "id", req.param("taskId"));
        if (clip == null || !str(req.member(), "id").equals(str(clip, "memberId"))) throw new CloudServer.Fail("片段不存在");
        return clip;
    }

    private static void stopped(JsonObject clip) {
        clip.addProperty("taskExecStep", "03");
        clip.addProperty("updateTime", System.currentTimeMillis());
    }

    private static JsonObject step(JsonObject clip) {
        JsonObject back = new JsonObject();
        back.addProperty("taskId", str(clip, "id"));
        back.addProperty("taskName", str(clip, "taskName"));
        back.addProperty("taskStep", str(clip, "taskExecStep"));
        return back;
    }

    private static String batch(JsonObject session) {
        if (!session.has("batchNo")) session.addProperty("batchNo", CloudServer.newId());
        return str(session, "batchNo");
    }

    /** The table's session while its time has not run out. */
    private JsonObject live(String tableId) {
        JsonObject session = s.data.find("recSessions", "tableId", tableId);
        return session != null && session.get("endsAt").getAsLong() > System.currentTimeMillis() ? session : null;
    }

    /** The caller's session on the table, run out or not. */
    private JsonObject own(CloudServer.Req req, String tableId) {
        JsonObject session = s.data.find("recSessions", "tableId", tableId);
        if (session == null || !str(req.member(), "id").equals(str(session, "memberId"))) throw new CloudServer.Fail("球桌未锁定");
        return session;
    }

    private JsonObject table(String id) {
        JsonObject table = s.data.find("tables", "id", id);
        if (table == null) throw new CloudServer.Fail("球桌不存在");
        return table;
    }

    private static int minutes(CloudServer.Req req) {
        try {
            return Integer.parseInt(req.param("minute"));
        } catch (NumberFormatException e) {
            throw new CloudServer.Fail("时长不正确");
        }
    }

    /** The app's table codes: PLATFORM is P (high speed), AI is A, AP stays. */
    private static String code(String type) {
        return "PLATFORM".equals(type) ? "P" : "AI".equals(type) ? "A" : type;
    }

    private JsonArray where(String list, String field, String value) {
        JsonArray back = new JsonArray();
        synchronized (s.data) {
            for (JsonElement e : s.data.list(list)) {
                if (value != null && value.equals(str(e.getAsJsonObject(), field))) back.add(e.getAsJsonObject());
            }
        }
        return back;
    }
}
