package com.miritix.ppsq.box;

import static com.miritix.ppsq.box.BoxServer.array;
import static com.miritix.ppsq.box.BoxServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The box's orders for setting up tables and cameras: the terminal's identity and binding cameras to a table's slots. */
class ConfigOrders {
    private final BoxServer box;

    ConfigOrders(BoxServer box) {
        this.box = box;
        box.order("getTerminalInfo", this::terminalInfo);
        box.order("getNotBindCamera", this::cameras);
        box.order("bindCamera", this::bind);
        box.order("removeConfigCamera", this::remove);
    }

    private JsonObject terminalInfo(JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("terminalId", box.id());
        data.addProperty("terminalName", str(box.terminal, "name"));
        return data;
    }

    /** The table's cameras (cameras), every camera of the terminal (allCameras) and those bound to other tables (oCamera). */
    private JsonObject cameras(JsonObject req) {
        String tableId = table(req);
        List<JsonObject> bound = new ArrayList<>(), other = new ArrayList<>();
        for (JsonObject c : box.cameras) {
            String t = str(c, "tableId");
            if (tableId.equals(t)) bound.add(c);
            else if (t != null) other.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("cameras", array(bound));
        data.add("allCameras", array(box.cameras));
        data.add("oCamera", array(other));
        return data;
    }

    /** Binds a camera to a slot (postion 1..4) of the table, taking it off any other table and freeing the slot first. */
    private JsonObject bind(JsonObject req) {
        String tableId = table(req);
        JsonObject camera = camera(req);
        int postion = req.has("postion") ? req.get("postion").getAsInt() : 0;
        if (postion < 1 || postion > 4) throw new BoxServer.Refused("机位应为1到4");
        for (JsonObject c : box.cameras) {
            if (tableId.equals(str(c, "tableId")) && c.has("postion") && c.get("postion").getAsInt() == postion) unbind(c);
        }
        camera.addProperty("tableId", tableId);
        camera.addProperty("postion", postion);
        return null;
    }

    private JsonObject remove(JsonObject req) {
        String tableId = table(req);
        JsonObject camera = camera(req);
        if (!tableId.equals(str(camera, "tableId"))) throw new BoxServer.Refused("该摄像头未配置在此球桌");
        unbind(camera);
        return null;
    }

    private static void unbind(JsonObject camera) {
        camera.remove("tableId");
        camera.addProperty("postion", 0);
    }

    /** The request's table, which must be one of this terminal's. */
    private String table(JsonObject req) {
        String tableId = str(req, "tableId");
        if (tableId == null || !box.tables.containsKey(tableId)) throw new BoxServer.Refused("该球桌不在本终端");
        return tableId;
    }

    private JsonObject camera(JsonObject req) {
        JsonObject camera = str(req, "code") == null ? null : box.camera(str(req, "code"));
        if (camera == null) throw new BoxServer.Refused("本终端没有该摄像头");
        return camera;
    }
}
