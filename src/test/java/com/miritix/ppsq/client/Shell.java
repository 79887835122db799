package com.miritix.ppsq.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.base.model.BackUserInfo;
import com.miritix.ppsq.base.model.BaseRsps;
import com.miritix.ppsq.base.utils.PropertyUtils;
import com.miritix.ppsq.client.mvp.mvp.act.MainActivity;
import com.miritix.ppsq.member.util.UserContractImpl;
import com.miritix.ppsq.server.CloudServer;

import java.io.FileReader;
import java.io.Reader;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What the shell's tests share: the cloud replacement, a signed-in user, waiting on replies. */
final class Shell {
    private Shell() {
    }

    /**
     * The cloud replacement on the port conf.properties names, seeded from stubs/server/data.json;
     * waits while another run on this machine holds the port.
     */
    static CloudServer server() throws Exception {
        String api = PropertyUtils.getPropertiesByName("api");
        for (int i = 0; ; i++) {
            try (Reader seed = new FileReader("stubs/server/data.json")) {
                return new CloudServer(seed).start(Integer.parseInt(api.substring(api.lastIndexOf(':') + 1)));
            } catch (BindException e) {
                if (i == 3000) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** Signs in against the server and keeps the reply as the app does after its sign-in page. */
    static void signIn(String mobile, String pwd) throws Exception {
        String json = "{\"mobile\":\"" + mobile + "\",\"pwd\":\"" + pwd + "\"}";
        Request request = new Request.Builder().url(PropertyUtils.getPropertiesByName("api") + "/app/lrr/memberLogin")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        BaseRsps<BackUserInfo> back = new Gson().fromJson(body, new TypeToken<BaseRsps<BackUserInfo>>() {
        }.getType());
        if (!UserContractImpl.INSTANCE.loginSuccess(back.getData(), pwd)) throw new IllegalStateException(body);
    }

    /** Launches the app and waits for the main screen (the login gate runs on a worker thread). */
    static MainActivity main(AppHost host) {
        host.launch();
        host.run(Duration.ofSeconds(3));
        if (!until(host, () -> host.top() instanceof MainActivity)) throw new AssertionError("no main screen: " + host.top());
        return (MainActivity) host.top();
    }

    /**
     * Runs the main looper, starting what the app asks for and drawing the top window as a display
     * would (animations such as the drawer's advance as they draw), until done holds.
     */
    static boolean until(AppHost host, BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            host.run(Duration.ofMillis(100));
            Activity top = host.top();
            View root = top == null ? null : top.getWindow().getDecorView();
            if (root != null && root.getWidth() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
