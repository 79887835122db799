// Stand-in for the on-site box (the terminal at a table's network, a device that commands its cameras): answers the app's
// ZeroMQ requests on port 5556, publishes on 5555, serves its cameras' HTTP CGI and takes the terminal's MQTT messages.
package com.miritix.ppsq.box;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * The box of one terminal of stubs/server/data.json: its tables and cameras (a copy, seeded from the same data the
 * cloud replacement starts with) and what it is told about them. Each order of an OLReqBean is answered by the handler
 * registered under its name, with a ZmqBaseRsps: {code: 0 ok / 1 refused, msg, data: OffQueryTask-shaped}.
 */
public class BoxServer {
    public static final Gson GSON = new GsonBuilder().create();

    /** A refused order: its message goes back with code 1. */
    public static class Refused extends RuntimeException {
        public Refused(String msg) {
            super(msg);
        }
    }

    public interface Order extends Function<JsonObject, JsonObject> {
    }

    public final JsonObject terminal;
    /** The terminal's tables by id. */
    public final Map<String, JsonObject> tables = new LinkedHashMap<>();
    /** The terminal's cameras: code, cameraIp (host:port of its CGI), ver, level, isCharge, and tableId/postion when bound. */
    public final List<JsonObject> cameras = new ArrayList<>();
    /** Every request received, in order. */
    public final List<JsonObject> requests = new ArrayList<>();

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, BoxCamera> cgis = new LinkedHashMap<>();
    private final ZContext zmq = new ZContext();
    private ZMQ.Socket pub;
    private Thread replier;
    private volatile boolean running;
    private BoxMqtt mqtt;

    /** The box of the terminal terminalId (the first of data.json's terminals when null). */
    public BoxServer(Reader seed, String terminalId) {
        JsonObject data = JsonParser.parseReader(seed).getAsJsonObject();
        JsonObject t = null;
        for (JsonElement e : data.getAsJsonArray("terminals")) {
            JsonObject o = e.getAsJsonObject();
            if (t == null && terminalId == null || str(o, "id").equals(terminalId)) t = o;
        }
        if (t == null) throw new IllegalArgumentException("no terminal " + terminalId + " in the data");
        terminal = t;
        for (JsonElement e : data.getAsJsonArray("tables")) {
            if (id().equals(str(e.getAsJsonObject(), "terminalId"))) tables.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("cameras")) {
            if (id().equals(str(e.getAsJsonObject(), "terminalId"))) cameras.add(e.getAsJsonObject().deepCopy());
        }
        new ConfigOrders(this);
        new RecordOrders(this);
    }

    public String id() {
        return terminal.get("id").getAsString();
    }

    /** Adds the handler of an order. */
    public void order(String name, Order handler) {
        orders.put(name, handler);
    }

    /** Answers REQ on port reqPort, publishes on pubPort and serves the cameras' CGI, all on 127.0.0.1. */
    public BoxServer start(int reqPort, int pubPort) throws IOException {
        for (JsonObject c : cameras) cgis.put(str(c, "code"), new BoxCamera(str(c, "cameraIp")).start());
        pub = zmq.createSocket(SocketType.PUB);
        pub.bind("tcp://127.0.0.1:" + pubPort);
        ZMQ.Socket rep = zmq.createSocket(SocketType.REP);
        rep.setReceiveTimeOut(100);
        rep.bind("tcp://127.0.0.1:" + reqPort);
        running = true;
        replier = new Thread(() -> {
            while (running) {
                byte[] req = rep.recv(0);
                if (req != null) rep.send(answer(new String(req, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), 0);
            }
            rep.close();
        }, "box-req");
        replier.start();
        System.out.println("box " + id() + " on tcp://127.0.0.1:" + reqPort + " (REQ) and :" + pubPort + " (PUB)");
        return this;
    }

    /** Also takes the terminal's MQTT messages on the broker at serverUri (topics under parentTopic). */
    public BoxServer startMqtt(String serverUri, String parentTopic) {
        mqtt = new BoxMqtt(this, serverUri, parentTopic).start();
        return this;
    }

    public void stop() {
        running = false;
        try {
            if (replier != null) replier.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (mqtt != null) mqtt.stop();
        for (BoxCamera c : cgis.values()) c.stop();
        zmq.close();
    }

    /** Publishes a message on the PUB port: the topic frame, then the JSON frame. */
    public synchronized void publish(String topic, Object message) {
        pub.sendMore(topic);
        pub.send(GSON.toJson(message));
    }

    /** The reply to one request. */
    synchronized String answer(String request) {
        JsonObject rsps = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(request).getAsJsonObject();
            requests.add(req);
            Order handler = orders.get(str(req, "order"));
            if (handler == null) throw new Refused("未知的指令" + str(req, "order"));
            JsonObject data = handler.apply(req);
            rsps.addProperty("code", 0);
            if (data != null) rsps.add("data", data);
            lift(rsps);
        } catch (Refused | IllegalStateException e) {
            rsps.addProperty("code", 1);
            rsps.addProperty("msg", e.getMessage());
        }
        System.out.println("box <- " + request + " -> " + rsps);
        return GSON.toJson(rsps);
    }

    /** Moves what a handler put under "top" to the reply's top level (a batch number, a task id, a time). */
    private static void lift(JsonObject rsps) {
        JsonObject data = rsps.has("data") ? rsps.getAsJsonObject("data") : null;
        if (data == null || !data.has("top")) return;
        for (Map.Entry<String, JsonElement> e : data.remove("top").getAsJsonObject().entrySet()) rsps.add(e.getKey(), e.getValue());
        if (data.size() == 0) rsps.remove("data");
    }

    /** The requests of one order received so far. */
    public synchronized int count(String order) {
        int n = 0;
        for (JsonObject r : requests) if (order.equals(str(r, "order"))) n++;
        return n;
    }

    /** The camera is switched off: its CGI stops answering. */
    public void cameraOff(String code) {
        cgis.get(code).stop();
    }

    /** What a camera's CGI holds under a key such as "hisnet.ev" or "hi3510.ldc". */
    public String setting(String code, String key) {
        return cgis.get(code).get(key);
    }

    public synchronized JsonObject camera(String code) {
        for (JsonObject c : cameras) if (c.get("code").getAsString().equals(code)) return c;
        return null;
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /**
     * Starts the box of the terminal given as first argument (else the first one of stubs/server/data.json) on ports
     * 5556 and 5555, taking its MQTT messages on the broker conf.properties names.
     */
    public static void main(String[] args) throws IOException {
        java.util.Properties conf = new java.util.Properties();
        try (java.io.InputStream in = BoxServer.class.getClassLoader().getResourceAsStream("conf.properties")) {
            conf.load(in);
        }
        try (Reader seed = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
            new BoxServer(seed, args.length > 0 ? args[0] : null).start(5556, 5555)
                .startMqtt(conf.getProperty("MQTT_serverUri"), conf.getProperty("MQTT_Topic"));
        }
    }
}
