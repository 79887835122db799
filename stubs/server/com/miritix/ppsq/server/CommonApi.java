package com.miritix.ppsq.server;

import static com.miritix.ppsq.server.CloudServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The app-wide endpoints (/app/vs): the version check, and the apk of each version it announces. */
class CommonApi {
    private final CloudServer s;

    CommonApi(CloudServer s) {
        this.s = s;
        s.route("GET", "/app/vs/version", this::version);
    }

    /**
     * The newest of the "versions" when it is newer than the caller's version, else no data; update
     * (a forced update) when the caller is below that version's minVersion.
     */
    private Object version(CloudServer.Req req) {
        String have = req.param("version");
        JsonObject newest = null;
        for (JsonElement e : s.data.list("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (newest == null || compare(str(v, "newVersion"), str(newest, "newVersion")) > 0) newest = v;
        }
        JsonObject back = new JsonObject();
        if (newest == null || compare(str(newest, "newVersion"), have) <= 0) {
            back.addProperty("update", false);
            back.add("data", null);
            return back;
        }
        back.addProperty("update", compare(have, str(newest, "minVersion")) < 0);
        JsonObject data = newest.deepCopy();
        String path = str(newest, "downloadUrl");
        if (!s.hasFile(path)) s.putFile(path, apk(newest));
        data.addProperty("downloadUrl", "http://" + req.host + path);
        back.add("data", data);
        return back;
    }

    /** A stand-in apk: a zip naming the version, padded to the announced appSize in MB. */
    private static byte[] apk(JsonObject v) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.setLevel(0);
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((str(v, "appName") + " " + str(v, "newVersion")).getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("payload"));
                zip.write(new byte[v.get("appSize").getAsInt() << 20]);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
