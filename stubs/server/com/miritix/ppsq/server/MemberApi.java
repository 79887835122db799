package com.miritix.ppsq.server;

import static com.miritix.ppsq.server.CloudServer.str;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** The account endpoints (/app/lrr, /app/mis) and the OSS upload grant (/app/vli/oss/stsAuth). */
class MemberApi {
    private final CloudServer s;
    private final SecureRandom random = new SecureRandom();
    /** The SMS code last sent, and the auth code handed for a checked one, by "reg:mobile" or "find:mobile". */
    private final Map<String, String> smsCodes = new HashMap<>(), authCodes = new HashMap<>();

    MemberApi(CloudServer s) {
        this.s = s;
        s.route("POST", "/app/lrr/memberLogin", this::login);
        s.route("POST", "/app/lrr/bindMember", this::bind);
        s.route("GET", "/app/lrr/wxLogin", this::wxLogin);
        s.route("GET", "/app/lrr/reg/sendSms", req -> sendSms(req, "reg"));
        s.route("GET", "/app/lrr/find/sendSms", req -> sendSms(req, "find"));
        s.route("GET", "/app/lrr/reg/checkSms", req -> checkSms(req, "reg"));
        s.route("GET", "/app/lrr/find/checkSms", req -> checkSms(req, "find"));
        s.route("POST", "/app/lrr/register", this::register);
        s.route("POST", "/app/lrr/resetPwd", this::resetPwd);
        s.route("POST", "/app/mis/mdfPwd", this::mdfPwd);
        s.route("GET", "/app/mis/updateAlias", req -> set(req.member(), "alias", req.param("alias")));
        s.route("GET", "/app/mis/updateHead", this::updateHead);
        s.route("POST", "/app/mis/saveFeedback", this::saveFeedback);
        s.route("GET", "/app/vli/oss/stsAuth", this::stsAuth);
    }

    /** Checks the mobile and password against the stored members and hands back a new token. */
    private Object login(CloudServer.Req req) {
        return signIn(req.body());
    }

    private JsonObject signIn(JsonObject body) {
        JsonObject m = s.data.find("members", "mobile", str(body, "mobile"));
        if (m == null || !String.valueOf(str(body, "pwd")).equals(str(m, "pwd"))) {
            throw new CloudServer.Fail("账号或密码错误");
        }
        m.addProperty("token", CloudServer.newId());
        return back(m);
    }

    /** The reply of a sign-in: the token and the member without the password. */
    private static JsonObject back(JsonObject m) {
        JsonObject back = new JsonObject();
        back.addProperty("token", str(m, "token"));
        JsonObject member = m.deepCopy();
        member.remove("pwd");
        back.add("member", member);
        back.addProperty("exist", 1);
        return back;
    }

    /** A sign-in that also ties the WeChat account (unionid) to the member. */
    private Object bind(CloudServer.Req req) {
        JsonObject body = req.body();
        JsonObject wx = s.data.find("wechatUsers", "unionid", str(body, "unionid"));
        if (wx == null) throw new CloudServer.Fail("微信授权已失效，请重新登录");
        JsonObject other = s.data.find("members", "unionid", str(wx, "unionid"));
        if (other != null && !str(other, "mobile").equals(str(body, "mobile"))) throw new CloudServer.Fail("该微信已绑定其他账号");
        signIn(body);
        JsonObject m = s.data.find("members", "mobile", str(body, "mobile"));
        tieWechat(m, wx);
        return back(m);
    }

    private static void tieWechat(JsonObject m, JsonObject wx) {
        m.addProperty("unionid", str(wx, "unionid"));
        m.addProperty("wechatId", str(wx, "openid"));
    }

    /**
     * Trades the code the WeChat app handed the app (wechatUsers stands in for WeChat's accounts)
     * for the member it is tied to, signed in; an account tied to none comes back as its WeChat
     * profile only, with no token.
     */
    private Object wxLogin(CloudServer.Req req) {
        JsonObject wx = s.data.find("wechatUsers", "code", req.param("code"));
        if (wx == null) throw new CloudServer.Fail("微信授权码无效");
        JsonObject m = s.data.find("members", "unionid", str(wx, "unionid"));
        if (m != null) {
            m.addProperty("token", CloudServer.newId());
            return back(m);
        }
        JsonObject member = new JsonObject();
        member.addProperty("unionid", str(wx, "unionid"));
        member.addProperty("wechatId", str(wx, "openid"));
        member.addProperty("nickname", str(wx, "nickname"));
        member.addProperty("headimgurl", str(wx, "headimgurl"));
        JsonObject back = new JsonObject();
        back.add("member", member);
        back.addProperty("exist", 0);
        return back;
    }

    /** Sends a 5-digit code to a mobile that may register (reg) or is registered (find); the gateway is this print. */
    private Object sendSms(CloudServer.Req req, String kind) {
        String mobile = req.param("mobile");
        boolean known = s.data.find("members", "mobile", mobile) != null;
        if ("reg".equals(kind) && known) throw new CloudServer.Fail("该手机号已注册");
        if ("find".equals(kind) && !known) throw new CloudServer.Fail("该手机号未注册");
        String code = String.format("%05d", random.nextInt(100000));
        synchronized (this) {
            smsCodes.put(kind + ":" + mobile, code);
        }
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return null;
    }

    /** Checks the code sent to the mobile; the reply is the auth code that register or resetPwd must bring. */
    private synchronized Object checkSms(CloudServer.Req req, String kind) {
        String key = kind + ":" + req.param("mobile");
        if (!req.param("code").equals(smsCodes.get(key))) throw new CloudServer.Fail("验证码不正确");
        smsCodes.remove(key);
        String auth = CloudServer.newId();
        authCodes.put(key, auth);
        return auth;
    }

    private synchronized void useAuth(JsonObject body, String kind) {
        String key = kind + ":" + str(body, "mobile");
        if (str(body, "authCode") == null || !str(body, "authCode").equals(authCodes.get(key))) {
            throw new CloudServer.Fail("验证已过期，请重新获取验证码");
        }
        authCodes.remove(key);
    }

    /** Makes a member of a checked mobile, tied to the WeChat account when it brings a unionid that no member holds, and signs it in. */
    private Object register(CloudServer.Req req) {
        JsonObject body = req.body();
        if (s.data.find("members", "mobile", str(body, "mobile")) != null) throw new CloudServer.Fail("该手机号已注册");
        JsonObject wx = s.data.find("wechatUsers", "unionid", str(body, "unionid"));
        if (wx != null && s.data.find("members", "unionid", str(wx, "unionid")) != null) throw new CloudServer.Fail("该微信已绑定其他账号");
        useAuth(body, "reg");
        JsonObject m = new JsonObject();
        m.addProperty("id", CloudServer.newId());
        m.addProperty("mobile", str(body, "mobile"));
        m.addProperty("pwd", str(body, "pwd"));
        m.addProperty("alias", str(body, "alias"));
        m.addProperty("head", "");
        m.addProperty("role", "member");
        if (wx != null) tieWechat(m, wx);
        m.addProperty("token", CloudServer.newId());
        s.data.list("members").add(m);
        return back(m);
    }

    /** Sets a new password on a checked mobile; its sessions end. */
    private Object resetPwd(CloudServer.Req req) {
        JsonObject body = req.body();
        useAuth(body, "find");
        JsonObject m = s.data.find("members", "mobile", str(body, "mobile"));
        m.addProperty("pwd", str(body, "pwd"));
        m.remove("token");
        return null;
    }

    private Object mdfPwd(CloudServer.Req req) {
        JsonObject m = req.member();
        JsonObject body = req.body();
        if (!String.valueOf(str(body, "oldPwd")).equals(str(m, "pwd"))) throw new CloudServer.Fail("原密码错误");
        return set(m, "pwd", str(body, "pwd"));
    }

    private static Object set(JsonObject m, String field, String value) {
        m.addProperty(field, value);
        return null;
    }

    /** Stores the head picture: an uploaded object's name becomes the address it is served at. */
    private Object updateHead(CloudServer.Req req) {
        JsonObject m = req.member();
        String head = req.param("headUrl");
        String path = s.findFile("/" + head);
        return set(m, "head", path == null ? head : "http://127.0.0.1:" + s.port() + path);
    }

    private Object saveFeedback(CloudServer.Req req) {
        JsonObject m = req.member();
        JsonObject feedback = req.body();
        if (str(feedback, "comments") == null || str(feedback, "comments").trim().isEmpty()) {
            throw new CloudServer.Fail("请填写反馈内容");
        }
        feedback.remove("staus");
        feedback.addProperty("id", CloudServer.newId());
        feedback.addProperty("memberId", str(m, "id"));
        feedback.addProperty("createTime", System.currentTimeMillis());
        s.data.list("feedbacks").add(feedback);
        return null;
    }

    /** Short-lived upload keys for a signed-in member; uploads are PUT to this server, which keeps them. */
    private Object stsAuth(CloudServer.Req req) {
        req.member();
        JsonObject credentials = new JsonObject();
        credentials.addProperty("accessKeyId", "STS." + CloudServer.newId().substring(0, 16));
        credentials.addProperty("accessKeySecret", CloudServer.newId());
        credentials.addProperty("securityToken", CloudServer.newId());
        credentials.addProperty("expiration", java.time.Instant.now().plusSeconds(3600).toString());
        JsonObject auth = new JsonObject();
        auth.add("credentials", credentials);
        return auth;
    }
}
