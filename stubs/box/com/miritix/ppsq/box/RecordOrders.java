package com.miritix.ppsq.box;

import static com.miritix.ppsq.box.BoxServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The box's recording orders: a table's session (its table object holds it under "session": memberId, model,
 * batchNo, expiresAt in ms), the clips of each batch, recorded by the table's cameras with one file each. When a
 * session's time runs out the box stops a running clip and says so on its PUB port (AUTO_STOP@@@tableId with the
 * files), then frees the table (AUTO_UNLOCK@@@tableId).
 */
class RecordOrders {
    private final BoxServer box;
    /** Every clip by id: id, taskName, batchNo, tableId, memberId, createTime (s), taskExecStep "01"/"03". */
    private final Map<String, JsonObject> clips = new LinkedHashMap<>();

    RecordOrders(BoxServer box) {
        this.box = box;
        box.order("getTableInfo", this::tableInfo);
        box.order("queryTask", this::queryTask);
        box.order("lockTable", this::lock);
        box.order("unLockTable", this::unlock);
        box.order("getRemainingTime", this::remaining);
        box.order("getTaskByBatchNo", this::clipsOfBatch);
        box.order("record", this::record);
        box.order("stop", this::stop);
        box.order("deleteTask", this::delete);
        box.order("updateTaskName", this::rename);
        ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "box-clock");
            t.setDaemon(true);
            return t;
        });
        clock.scheduleWithFixedDelay(this::runOut, 250, 250, TimeUnit.MILLISECONDS);
    }

    /** The table: working mode, lock, cameras, charge modes, name, type and this terminal. */
    private JsonObject tableInfo(JsonObject req) {
        JsonObject table = table(req);
        JsonObject data = new JsonObject();
        data.addProperty("workingMode", str(table, "workingMode") == null ? "OFF" : str(table, "workingMode"));
        data.addProperty("isLock", live(table) == null ? 0 : 1);
        data.add("depthCameras", new JsonArray());
        data.add("cameras", cameras(str(table, "id")));
        data.add("models", table.has("useConfig") ? table.get("useConfig") : new JsonArray());
        data.addProperty("name", str(table, "name"));
        data.addProperty("type", str(table, "type"));
        data.addProperty("terminalId", box.id());
        return data;
    }

    /** The table's model, whether another member holds it, and the caller's running batch with its clip. */
    private JsonObject queryTask(JsonObject req) {
        JsonObject table = table(req);
        JsonObject session = live(table);
        boolean own = session != null && str(session, "memberId").equals(str(req, "memberId"));
        JsonObject data = new JsonObject();
        String type = str(table, "type");
        data.addProperty("model", session != null ? str(session, "model") : "PLATFORM".equals(type) ? "P" : "AI".equals(type) ? "A" : type);
        data.add("models", table.has("useConfig") ? table.get("useConfig") : new JsonArray());
        data.addProperty("isLock", session != null && !own ? 1 : 0);
        data.addProperty("isStart", 1);
        if (own) {
            data.addProperty("batchNo", str(session, "batchNo"));
            data.addProperty("time", secondsLeft(session));
            JsonObject clip = recording(str(session, "batchNo"));
            if (clip != null) data.addProperty("taskId", str(clip, "id"));
        }
        return data;
    }

    /** Locks the table for expireTime seconds; the reply's batchNo names the session. */
    private JsonObject lock(JsonObject req) {
        JsonObject table = table(req);
        JsonObject session = live(table);
        if (session != null && !str(session, "memberId").equals(str(req, "memberId"))) throw new BoxServer.Refused("球桌正在使用中");
        if (session == null) {
            session = new JsonObject();
            session.addProperty("memberId", str(req, "memberId"));
            session.addProperty("batchNo", java.util.UUID.randomUUID().toString().replace("-", ""));
            table.add("session", session);
        }
        session.addProperty("model", str(req, "model"));
        session.addProperty("expiresAt", System.currentTimeMillis() + req.get("expireTime").getAsInt() * 1000L);
        return top("batchNo", str(session, "batchNo"));
    }

    /** Ends the caller's session: a running clip stops, the table is free. */
    private JsonObject unlock(JsonObject req) {
        JsonObject table = table(req);
        JsonObject session = own(table, req);
        JsonObject clip = recording(str(session, "batchNo"));
        if (clip != null) files(clip);
        table.remove("session");
        return null;
    }

    private JsonObject remaining(JsonObject req) {
        return top("time", secondsLeft(own(table(req), req)));
    }

    /** The batch's clips, creation times in seconds. */
    private JsonObject clipsOfBatch(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : clips.values()) {
            if (c.get("batchNo").getAsString().equals(str(req, "batchNo"))) list.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("p6Task", list);
        return data;
    }

    /** Starts a clip on the caller's session: its cameras record from now on. */
    private JsonObject record(JsonObject req) {
        JsonObject session = own(table(req), req);
        String batchNo = str(session, "batchNo");
        if (!batchNo.equals(str(req, "batchNo"))) throw new BoxServer.Refused("批次已结束");
        if (recording(batchNo) != null) throw new BoxServer.Refused("正在录制");
        int n = 1;
        for (JsonObject c : clips.values()) {
            if (batchNo.equals(str(c, "batchNo"))) n++;
        }
        JsonObject clip = new JsonObject();
        clip.addProperty("id", java.util.UUID.randomUUID().toString().replace("-", ""));
        clip.addProperty("taskName", "片段" + n);
        clip.addProperty("batchNo", batchNo);
        clip.addProperty("tableId", str(req, "tableId"));
        clip.addProperty("memberId", str(req, "memberId"));
        clip.addProperty("createTime", System.currentTimeMillis() / 1000);
        clip.addProperty("taskExecStep", "01");
        clips.put(str(clip, "id"), clip);
        JsonObject back = top("taskId", str(clip, "id"));
        back.getAsJsonObject("top").addProperty("taskName", str(clip, "taskName"));
        return back;
    }

    /** Stops the clip; the reply names its file on each camera. */
    private JsonObject stop(JsonObject req) {
        JsonObject clip = clips.get(str(req, "taskId"));
        if (clip == null || !"01".equals(str(clip, "taskExecStep"))) throw new BoxServer.Refused("该片段未在录制");
        return files(clip);
    }

    private JsonObject delete(JsonObject req) {
        if (clips.remove(str(req, "taskId")) == null) throw new BoxServer.Refused("片段不存在");
        return null;
    }

    private JsonObject rename(JsonObject req) {
        JsonObject clip = clips.get(str(req, "taskId"));
        if (clip == null) throw new BoxServer.Refused("片段不存在");
        String name = str(req, "taskName");
        if (name == null || name.trim().isEmpty()) throw new BoxServer.Refused("名称不能为空");
        clip.addProperty("taskName", name.trim());
        return null;
    }

    /** Ends the sessions whose time has run out, saying so on the PUB port. */
    private void runOut() {
        List<String[]> said = new ArrayList<>();
        synchronized (box) {
            for (Map.Entry<String, JsonObject> t : box.tables.entrySet()) {
                JsonObject session = t.getValue().getAsJsonObject("session");
                if (session == null || session.get("expiresAt").getAsLong() > System.currentTimeMillis()) continue;
                JsonObject clip = recording(str(session, "batchNo"));
                if (clip != null) {
                    JsonObject stop = new JsonObject();
                    stop.addProperty("code", 0);
                    stop.add("data", files(clip));
                    said.add(new String[]{"AUTO_STOP@@@" + t.getKey(), stop.toString()});
                }
                t.getValue().remove("session");
                said.add(new String[]{"AUTO_UNLOCK@@@" + t.getKey(), "{\"code\":0}"});
            }
            try {
                for (String[] s : said) box.publish(s[0], BoxServer.GSON.fromJson(s[1], JsonObject.class));
            } catch (RuntimeException e) {
                // the box has stopped
            }
        }
    }

    /** Marks the clip stopped: {cameraFiles: [{cameraCode, taskId, cameraFileName}]} for its table's cameras. */
    private JsonObject files(JsonObject clip) {
        clip.addProperty("taskExecStep", "03");
        JsonArray files = new JsonArray();
        for (JsonElement e : cameras(str(clip, "tableId"))) {
            JsonObject f = new JsonObject();
            f.addProperty("cameraCode", str(e.getAsJsonObject(), "code"));
            f.addProperty("taskId", str(clip, "id"));
            f.addProperty("cameraFileName", str(clip, "id") + "_" + str(e.getAsJsonObject(), "code") + ".mp4");
            files.add(f);
        }
        JsonObject data = new JsonObject();
        data.add("cameraFiles", files);
        return data;
    }

    private JsonObject recording(String batchNo) {
        for (JsonObject c : clips.values()) {
            if (str(c, "batchNo").equals(batchNo) && "01".equals(str(c, "taskExecStep"))) return c;
        }
        return null;
    }

    private JsonArray cameras(String tableId) {
        JsonArray list = new JsonArray();
        for (JsonObject c : box.cameras) {
            if (tableId.equals(str(c, "tableId"))) list.add(c);
        }
        return list;
    }

    private static long secondsLeft(JsonObject session) {
        return Math.max(0, (session.get("expiresAt").getAsLong() - System.currentTimeMillis()) / 1000);
    }

    private static JsonObject top(String key, Object value) {
        JsonObject top = new JsonObject();
        top.add(key, BoxServer.GSON.toJsonTree(value));
        JsonObject data = new JsonObject();
        data.add("top", top);
        return data;
    }

    /** The table's session while its time has not run out. */
    private static JsonObject live(JsonObject table) {
        JsonObject session = table.getAsJsonObject("session");
        return session != null && session.get("expiresAt").getAsLong() > System.currentTimeMillis() ? session : null;
    }

    /** The caller's session on the table. */
    private static JsonObject own(JsonObject table, JsonObject req) {
        JsonObject session = table.getAsJsonObject("session");
        if (session == null || !str(session, "memberId").equals(str(req, "memberId"))) throw new BoxServer.Refused("球桌未锁定");
        return session;
    }

    private JsonObject table(JsonObject req) {
        JsonObject table = str(req, "tableId") == null ? null : box.tables.get(str(req, "tableId"));
        if (table == null) throw new BoxServer.Refused("该球桌不在本终端");
        return table;
    }
}
