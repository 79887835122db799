package com.miritix.ppsq.server;

import static com.miritix.ppsq.server.CloudServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The tables and cameras endpoints (/app/tci): a member's tables with their cameras, depth nodes and network
 * (terminal), renaming a table, moving it to a network, binding cameras to its slots and its devices' states.
 */
class ConfigApi {
    private final CloudServer s;

    ConfigApi(CloudServer s) {
        this.s = s;
        s.route("GET", "/app/tci/myTable", this::myTables);
        s.route("POST", "/app/tci/renTable", this::rename);
        s.route("POST", "/app/tci/updateInteGateway", this::moveTable);
        s.route("GET", "/app/tci/table/{id}", this::tableCameras);
        s.route("GET", "/app/tci/exp/{id}", this::states);
        s.route("POST", "/app/tci/tableConfByCode", this::bind);
        s.route("POST", "/app/tci/removeConfigCamera", this::unbind);
    }

    /** The member's tables, each with its cameras, kinectNode and terminal {id, name}. */
    private Object myTables(CloudServer.Req req) {
        String member = str(req.member(), "id");
        JsonArray back = new JsonArray();
        for (JsonElement e : s.data.list("tables")) {
            JsonObject t = e.getAsJsonObject();
            if (!member.equals(str(t, "memberId"))) continue;
            JsonObject table = t.deepCopy();
            table.add("cameras", where("cameras", "tableId", str(t, "id")));
            table.add("kinectNode", where("kinectNodes", "tableId", str(t, "id")));
            JsonObject terminal = s.data.find("terminals", "id", str(t, "terminalId"));
            if (terminal != null) table.add("terminal", terminal.deepCopy());
            back.add(table);
        }
        return back;
    }

    private Object rename(CloudServer.Req req) {
        JsonObject body = req.body();
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty()) throw new CloudServer.Fail("名称不能为空");
        JsonObject table = table(req, str(body, "id"));
        table.addProperty("name", name.trim());
        touch(table);
        return null;
    }

    /** Puts the table on the network of the terminal terminalId. */
    private Object moveTable(CloudServer.Req req) {
        JsonObject table = table(req, req.param("tableId"));
        if (s.data.find("terminals", "id", req.query.get("terminalId")) == null) throw new CloudServer.Fail("未识别的网络");
        table.addProperty("terminalId", req.param("terminalId"));
        touch(table);
        return null;
    }

    /** The table's cameras (cameras) and the free cameras of its network (allCameras). */
    private Object tableCameras(CloudServer.Req req) {
        JsonObject table = table(req, req.pathParams.get("id"));
        JsonArray free = new JsonArray();
        for (JsonElement e : s.data.list("cameras")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "tableId") == null && str(c, "terminalId") != null && str(c, "terminalId").equals(str(table, "terminalId"))) free.add(c);
        }
        JsonObject back = new JsonObject();
        back.add("cameras", where("cameras", "tableId", str(table, "id")));
        back.add("allCameras", free);
        return back;
    }

    /** The states of the table's devices: nodes {type, workingStatus} and cameras {postion, enable}. */
    private Object states(CloudServer.Req req) {
        JsonObject table = table(req, req.pathParams.get("id"));
        JsonArray nodes = where("nodes", "tableId", str(table, "id"));
        nodes.addAll(where("kinectNodes", "tableId", str(table, "id")));
        JsonObject back = new JsonObject();
        back.add("nodes", nodes);
        back.add("cameras", where("cameras", "tableId", str(table, "id")));
        return back;
    }

    /** Binds the camera code to slot postion of the table; the camera must be on the table's network. */
    private Object bind(CloudServer.Req req) {
        JsonObject body = req.body();
        JsonObject table = table(req, str(body, "tableId"));
        JsonObject camera = s.data.find("cameras", "code", str(body, "code"));
        if (camera == null) throw new CloudServer.Fail("摄像头不存在");
        if (str(table, "terminalId") == null || !str(table, "terminalId").equals(str(camera, "terminalId"))) {
            throw new CloudServer.Fail("摄像头与球桌不在同一网络");
        }
        int postion = body.has("postion") ? body.get("postion").getAsInt() : 0;
        if (postion < 1 || postion > 4) throw new CloudServer.Fail("机位应为1到4");
        for (JsonElement e : where("cameras", "tableId", str(table, "id"))) {
            if (e.getAsJsonObject().get("postion").getAsInt() == postion) free(e.getAsJsonObject());
        }
        camera.addProperty("tableId", str(table, "id"));
        camera.addProperty("postion", postion);
        touch(table);
        return camera;
    }

    private Object unbind(CloudServer.Req req) {
        JsonObject body = req.body();
        JsonObject table = table(req, str(body, "tableId"));
        JsonObject camera = s.data.find("cameras", "id", str(body, "baseCameraId"));
        if (camera == null || !str(table, "id").equals(str(camera, "tableId"))) throw new CloudServer.Fail("该摄像头未配置在此球桌");
        free(camera);
        touch(table);
        return null;
    }

    private static void free(JsonObject camera) {
        camera.add("tableId", null);
        camera.addProperty("postion", 0);
    }

    /** The signed-in member's table id. */
    private JsonObject table(CloudServer.Req req, String id) {
        JsonObject table = s.data.find("tables", "id", id);
        if (table == null || !str(req.member(), "id").equals(str(table, "memberId"))) throw new CloudServer.Fail("球桌不存在");
        return table;
    }

    private static void touch(JsonObject table) {
        table.addProperty("updateTime", System.currentTimeMillis());
    }

    /** The objects of a list whose field equals value. */
    private JsonArray where(String list, String field, String value) {
        JsonArray back = new JsonArray();
        for (JsonElement e : s.data.list(list)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) back.add(e.getAsJsonObject());
        }
        return back;
    }
}
