package com.miritix.ppsq.server;

import static com.miritix.ppsq.server.CloudServer.str;

import com.google.gson.JsonObject;

/** The account endpoints (/app/lrr, /app/mis). */
class MemberApi {
    private final CloudServer s;

    MemberApi(CloudServer s) {
        this.s = s;
        s.route("POST", "/app/lrr/memberLogin", this::login);
    }

    /** Checks the mobile and password against the stored members and hands back a new token. */
    private Object login(CloudServer.Req req) {
        JsonObject body = req.body();
        JsonObject m = s.data.find("members", "mobile", str(body, "mobile"));
        if (m == null || !String.valueOf(str(body, "pwd")).equals(str(m, "pwd"))) {
            throw new CloudServer.Fail("账号或密码错误");
        }
        m.addProperty("token", CloudServer.newId());
        JsonObject back = new JsonObject();
        back.addProperty("token", str(m, "token"));
        JsonObject member = m.deepCopy();
        member.remove("pwd");
        back.add("member", member);
        return back;
    }
}
