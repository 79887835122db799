package com.miritix.ppsq.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.base.utils.PropertyUtils;
import com.miritix.ppsq.base.utils.Utils;
import com.miritix.ppsq.server.CloudServer;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The member jobs' host: the cloud replacement at conf.properties' api address with stubs/server/data.json,
 * the SMS it "sends" read off its log, and the app started from its launcher to the sign-in page.
 */
final class Member {
    final AppHost host = new AppHost();
    final CloudServer server;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream out = System.out;

    Member() throws IOException, InterruptedException {
        System.setOut(new PrintStream(new TeeStream(out, log), true, "UTF-8"));
        server = AppHost.cloud();
    }

    void stop() {
        server.stop();
        System.setOut(out);
    }

    /** Splash, 3 s, and the login gate: the sign-in page of a signed-out user. */
    Activity signInPage() throws Exception {
        AppHost.grantPermissions();
        host.launch();
        return run(4);
    }

    /** Signs in on the sign-in page; MainActivity then opens. */
    Activity signIn(String mobile, String pwd) throws Exception {
        signInPage();
        type(R.id.ed_name, mobile);
        type(R.id.ed_pwd, pwd);
        return tap(R.id.to_login, 6);
    }

    /** Opens a member page by its route, as the drawer does. */
    Activity open(String route, String pageName) {
        Utils.INSTANCE.start(route).withString("pageName", pageName).navigation(host.top());
        return run(2);
    }

    /** The showing list row whose title is this text. */
    View row(String title) {
        for (View v : all(host.top().getWindow().getDecorView(), new ArrayList<>())) {
            if (v.getId() == R.id.title && title.equals(((TextView) v).getText().toString())) return (View) v.getParent();
        }
        throw new AssertionError("no row " + title);
    }

    private static List<View> all(View v, List<View> found) {
        if (!v.isShown()) return found;
        found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    Activity run(int seconds) {
        return host.run(Duration.ofSeconds(seconds));
    }

    /** The view with this id that is showing on the top activity (hidden pages hold the same ids). */
    @SuppressWarnings("unchecked")
    <V extends View> V view(int id) {
        V v = find(host.top().getWindow().getDecorView(), id);
        if (v == null) throw new AssertionError("no view " + host.top().getResources().getResourceName(id) + " on " + host.top());
        return v;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, int id) {
        for (View v : all(root, new ArrayList<>())) {
            if (v.getId() == id) return (V) v;
        }
        return null;
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private long lastTap;

    /** Taps (a button takes one tap a second), then lets the app work for the given time. */
    Activity tap(int id, int seconds) throws InterruptedException {
        return tap(view(id), seconds);
    }

    Activity tap(View view, int seconds) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        view.performClick();
        lastTap = System.currentTimeMillis();
        return run(seconds);
    }

    /** On the page that register or find-password opens: the mobile, the SMS code sent to it, then the password twice. */
    void smsThenPassword(String mobile, String pwd) throws InterruptedException {
        type(R.id.ed_name, mobile);
        tap(R.id.to_sms, 3);
        type(R.id.ed_sms, sms(mobile));
        tap(R.id.to_register_next, 3);
        type(R.id.psw_1, pwd);
        type(R.id.psw_2, pwd);
        tap(R.id.to_register_next, 3);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The code the SMS stand-in last printed for this mobile. */
    String sms(String mobile) {
        Matcher m = Pattern.compile("SMS to " + mobile + ": 验证码 (\\d{5})").matcher(log.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        if (code == null) throw new AssertionError("no SMS to " + mobile);
        return code;
    }

    /** The user picks one picture in the photo picker the activity opened (request 100). */
    void pick(Activity caller) throws IOException {
        File file = new File(AppHost.app().getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(255, 140, 0));
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        host.top().finish();
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_PATHS, paths));
    }

    /** The WeChat app answers the app's sign-in request with this auth code, through its SDK's channel. */
    static void wechatReplies(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppHost.app().getPackageName();
        args.content = "weixin://sendresp?appid=" + PropertyUtils.getPropertiesByName(PropertyUtils.WX_ID);
        args.bundle = bundle;
        MMessageActV2.send(AppHost.app(), args);
    }

    /** The stored member with this mobile. */
    JsonObject member(String mobile) {
        return server.data.find("members", "mobile", mobile);
    }

    static SharedPreferences consumer() {
        return AppHost.app().getSharedPreferences("consumer", 0);
    }

    static String top(Activity a) {
        return a.getClass().getSimpleName();
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream a, b;

        TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws IOException {
            a.write(c);
            b.write(c);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
