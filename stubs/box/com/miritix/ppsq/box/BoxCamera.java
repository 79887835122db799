package com.miritix.ppsq.box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One camera's HTTP CGI at host:port, keeping what is set. Two firmware generations answer: hisnet
 * (/cgi-bin/hisnet/{get,set}{ev,iso,wb}.cgi, JSON {code, ev|iso|wb}) and hi3510
 * (/cgi-bin/hi3510/{get,set}<name>.cgi, text var name="value"; for a get, [Succeed]set ok. for a set).
 */
class BoxCamera {
    private static final Pattern CGI = Pattern.compile("/cgi-bin/(hisnet|hi3510)/(get|set)([a-z]+)\\.cgi");
    private final String address;
    private final Map<String, String> settings = new HashMap<>();
    private HttpServer http;

    BoxCamera(String address) {
        this.address = address;
        settings.put("hisnet.ev", "4");
        settings.put("hisnet.iso", "0");
        settings.put("hisnet.wb", "0");
        settings.put("hi3510.exposurecompensation", "0");
        settings.put("hi3510.whitebalance", "0");
        settings.put("hi3510.ldc", "1");
        settings.put("hi3510.videofov", "0");
    }

    BoxCamera start() throws IOException {
        int colon = address.lastIndexOf(':');
        http = HttpServer.create(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 0);
        http.createContext("/cgi-bin/", this::serve);
        http.start();
        return this;
    }

    void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Matcher m = CGI.matcher(ex.getRequestURI().getPath());
        Map<String, String> query = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String key = m.matches() ? m.group(1) + "." + m.group(3) : null;
        String body;
        int status = 200;
        synchronized (this) {
            if (key == null || !settings.containsKey(key)) {
                status = 404;
                body = "not found";
            } else if (m.group(2).equals("set") && query.get("-" + m.group(3)) == null) {
                status = 400;
                body = m.group(1).equals("hisnet") ? "{\"code\":\"-1\"}" : "[Error]lack of -" + m.group(3) + ".";
            } else {
                if (m.group(2).equals("set")) settings.put(key, query.get("-" + m.group(3)));
                String value = settings.get(key);
                if (m.group(1).equals("hisnet")) body = "{\"code\":\"0\",\"" + m.group(3) + "\":\"" + value + "\"}";
                else if (m.group(2).equals("get")) body = "var " + m.group(3) + "=\"" + value + "\";\r\n";
                else body = "[Succeed]set ok.\r\n";
            }
        }
        System.out.println("camera " + address + " <- " + ex.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized String get(String key) {
        return settings.get(key);
    }
}
