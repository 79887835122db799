package com.miritix.ppsq.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.R;
import com.miritix.ppsq.base.core.AppManager;
import com.miritix.ppsq.base.utils.Utils;
import com.miritix.ppsq.media.mvp.ui.act.MediaVerticalPlayerActivity;
import com.miritix.ppsq.media.mvp.ui.fragment.videoDetail.CoachVideoFragment;
import com.miritix.ppsq.media.mvp.ui.fragment.videoDetail.NormalVideoFragment;
import com.miritix.ppsq.server.CloudServer;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The detail jobs' host: the cloud replacement at conf.properties' api address, the app started
 * and signed in on its sign-in page, and the detail page opened by its route as a video row does.
 */
final class Detail {
    final AppHost host = new AppHost();
    final CloudServer server;

    Detail() throws IOException, InterruptedException {
        server = AppHost.cloud();
    }

    void stop() {
        server.stop();
    }

    /** Splash, the sign-in page, and a sign-in as 小明 (m1); MainActivity then opens. */
    Activity signIn() throws Exception {
        AppHost.grantPermissions();
        // On Wi-Fi: on mobile data the player waits for the user's go-ahead before each video.
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.launch();
        Activity login = run(4);
        if (login.findViewById(R.id.ed_name) == null) {
            // Still signed in from an earlier test of this JVM: the fresh replacement keeps that session.
            server.data.find("members", "id", "m1").addProperty("token", AppManager.getInstance().getUserContract().getToken());
            return login;
        }
        ((TextView) login.findViewById(R.id.ed_name)).setText("13800000001");
        ((TextView) login.findViewById(R.id.ed_pwd)).setText("abc123");
        login.findViewById(R.id.to_login).performClick();
        return run(6);
    }

    /** The detail page of a video (pageName NormalVideoFragment) or a coach video (CoachVideoFragment). */
    Activity open(String pageName, String id, String name, int fromMy) {
        Utils.INSTANCE.start("/media/MediaVerticalPlayerActivity").withString("pageName", pageName).withString("id", id)
                .withString("name", name).withInt("fromMy", fromMy).navigation(host.top());
        return run(5);
    }

    Activity run(int seconds) {
        return host.run(Duration.ofSeconds(seconds));
    }

    AliyunVodPlayerView player() {
        return host.top().findViewById(R.id.video_view);
    }

    /** The VOD id on the player. */
    String vid() {
        VidSts sts = ReflectionHelpers.getField(player(), "mAliyunVidSts");
        return sts == null ? null : sts.getVid();
    }

    /** The detail pane under the player. */
    View pane() {
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_pager).getView();
    }

    /** Taps the showing view with this text, or the row holding it. */
    void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The device turning as the player asked (the page handles the change itself). */
    void turn(String qualifier, int orientation) {
        RuntimeEnvironment.setQualifiers(qualifier);
        Configuration config = new Configuration(host.top().getResources().getConfiguration());
        config.orientation = orientation;
        host.top().onConfigurationChanged(config);
        run(1);
    }
}
