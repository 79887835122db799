package com.miritix.ppsq.record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.widget.ContrastPlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.R;
import com.miritix.ppsq.base.core.AppManager;
import com.miritix.ppsq.base.db.DaoSession;
import com.miritix.ppsq.base.db.RecordTaskCamera;
import com.miritix.ppsq.base.db.RecordTaskCameraDao;
import com.miritix.ppsq.base.utils.QrCodeUtil;
import com.miritix.ppsq.base.zxing.android.CaptureActivity;
import com.miritix.ppsq.box.BoxServer;
import com.miritix.ppsq.server.CloudServer;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The recording jobs' host: the cloud replacement at conf.properties' api address and the box of terminal t3 (tables
 * tb6 online, tb7 offline, tb8 AI) at this machine's Wi-Fi gateway, both seeded from stubs/server/data.json; the
 * member 13800000001 signed in through the app's own pages.
 */
final class Rig {
    final AppHost host = new AppHost();
    final CloudServer server;
    final BoxServer box;

    Rig() throws Exception {
        // Frames come as the looper's clock moves, not on their own: a looping animation would run it on forever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(20));
        server = AppHost.cloud();
        box = started(() -> {
            BoxServer b;
            try (Reader seed = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
                b = new BoxServer(seed, "t3");
            }
            try {
                return b.start(5556, 5555);
            } catch (RuntimeException | IOException e) {
                b.stop();
                throw e;
            }
        });
    }

    /** Other runs on this machine may hold the ports for a while: tries again until they are free. */
    private static <T> T started(Callable<T> start) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return start.call();
            } catch (Exception e) {
                if (i == 150) throw e;
                Thread.sleep(2000);
            }
        }
    }

    void stop() {
        server.stop();
        box.stop();
    }

    /** From the app's start, with the phone on the hall's Wi-Fi: signs in 13800000001 and comes to the main screen. */
    Activity main() throws Exception {
        AppHost.grantPermissions();
        AppHost.wifi("hall", "127.0.0.1");
        host.launch();
        until(() -> host.top() != null && (host.top().findViewById(R.id.to_login) != null || host.top().findViewById(R.id.nav_view) != null));
        if (host.top().findViewById(R.id.nav_view) != null) {
            // still signed in from an earlier test, with a cloud that has since restarted: switch account
            drawer(R.id.switch_);
            until(() -> host.top().findViewById(R.id.to_login) != null);
        }
        if (host.top().findViewById(R.id.to_login) != null) {
            // signed out: the login gate's page
            ((EditText) host.top().findViewById(R.id.ed_name)).setText("13800000001");
            ((EditText) host.top().findViewById(R.id.ed_pwd)).setText("abc123");
            host.top().findViewById(R.id.to_login).performClick();
            until(() -> host.top().findViewById(R.id.nav_view) != null);
            run(3);
        }
        return host.top();
    }

    /** The drawer's item. */
    Activity drawer(int item) {
        ((NavigationView) host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return run(2);
    }

    /** The drawer's scan: the camera shows the table's code; the recording page opens. */
    Activity scan(String code) {
        Activity main = host.top();
        drawer(R.id.start_transcribe);
        until(() -> host.top() instanceof CaptureActivity);
        Activity capture = host.top();
        SurfaceView surface = find(capture.getWindow().getDecorView(), SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame(camera, QrCodeUtil.createQRCode(code)));
        shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return run(10);
    }

    /** Opens a page by its route, as the app's screens do. */
    Activity open(String route, String tableId) {
        com.miritix.ppsq.base.utils.Utils.INSTANCE.start(route).withString("tableId", tableId).navigation(host.top());
        return run(10);
    }

    /** Taps the showing view with this id. */
    Activity tap(int id, double seconds) {
        View v = shown(id);
        if (v == null) throw new AssertionError("nothing showing with id " + id + " on " + host.top());
        v.performClick();
        return run(seconds);
    }

    Activity run(double seconds) {
        return host.run(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Runs the looper, drawing the top window as a display does (view animations move as they draw), until done. */
    boolean until(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            host.run(Duration.ofMillis(100));
            View root = host.top() == null ? null : host.top().getWindow().getDecorView();
            if (root != null && root.getWidth() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** Lays out and draws the top window at the display's size, as a display does, until done (at most 6 s). */
    private boolean drawUntil(BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            host.run(Duration.ofMillis(300));
            View root = host.top().getWindow().getDecorView();
            int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            root.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        }
        return done.getAsBoolean();
    }

    /** The showing view with this id on the top window (a pager's pages hold the same ids), or null. */
    @SuppressWarnings("unchecked")
    <T extends View> T shown(int id) {
        return (T) shown(host.top().getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    /** Turns the recording page's pager to page n, as a swipe does. */
    void page(int n) {
        ((ViewPager) host.top().findViewById(R.id.pager)).setCurrentItem(n);
        run(1);
    }

    /** The clip list on the recording page or the unprocessed trainings page. */
    RecyclerView clips() {
        return shown(R.id.baseRy);
    }

    /** Opens the action bar of the clip row at index (a tap on the row), then taps the action. */
    void clipAction(RecyclerView list, int index, int action, double seconds) {
        if (!list.getChildAt(index).findViewById(R.id.lySon).isShown()) list.getChildAt(index).findViewById(R.id.rlItem).performClick();
        if (!drawUntil(() -> list.getChildAt(index).findViewById(R.id.lySon).isShown())) throw new AssertionError("the row's actions did not open");
        list.getChildAt(index).findViewById(action).performClick();
        run(seconds);
    }

    /** Confirms the dialog shown under tag, typing text first when it asks for a name. */
    void confirm(String tag, String text) {
        DialogFragment f = dialog(((FragmentActivity) host.top()).getSupportFragmentManager(), tag);
        if (f == null) throw new AssertionError("no dialog " + tag);
        Dialog d = f.getDialog();
        if (text != null) ((EditText) d.findViewById(R.id.ed_name)).setText(text);
        d.findViewById(R.id.go).performClick();
        run(3);
    }

    /** The dialog shown under tag by the page or one of its inner pages. */
    private static DialogFragment dialog(FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) instanceof DialogFragment) return (DialogFragment) fm.findFragmentByTag(tag);
        for (Fragment f : fm.getFragments()) {
            DialogFragment d = f.isAdded() ? dialog(f.getChildFragmentManager(), tag) : null;
            if (d != null) return d;
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The address the page's recording player plays, or null. */
    String playing() {
        ContrastPlayerView player = host.top().findViewById(R.id.video_view);
        if (player.getVisibility() != View.VISIBLE) return null;
        UrlSource source = ReflectionHelpers.getField(player, "mAliyunLocalSource");
        return source == null ? null : source.getUri();
    }

    static DaoSession db() {
        return AppManager.getInstance().getDaoSession();
    }

    /** The file names the phone keeps for a clip's cameras, in camera order. */
    static String files(String taskId) {
        StringBuilder b = new StringBuilder();
        for (RecordTaskCamera c : db().getRecordTaskCameraDao().queryBuilder().where(RecordTaskCameraDao.Properties.TaskId.eq(taskId))
                .orderAsc(RecordTaskCameraDao.Properties.Postion).list()) {
            b.append(b.length() == 0 ? "" : " ").append(c.getCameraFileName());
        }
        return b.toString();
    }

    /** The objects of a list of the cloud's data whose field has the value. */
    List<JsonObject> cloud(String list, String field, String value) {
        List<JsonObject> back = new ArrayList<>();
        for (JsonElement e : server.data.list(list)) {
            if (value.equals(CloudServer.str(e.getAsJsonObject(), field))) back.add(e.getAsJsonObject());
        }
        return back;
    }

    void shot(String name) throws IOException {
        AppHost.screenshot(host.top(), "record-" + name);
    }

    /** A camera preview frame (NV21) showing the image in its top-left square. */
    private static byte[] frame(Camera camera, Bitmap image) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 0xff);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (Color.red(image.getPixel(x * image.getWidth() / side, y * image.getHeight() / side)) < 128) data[y * size.width + x] = 0;
            }
        }
        return data;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
