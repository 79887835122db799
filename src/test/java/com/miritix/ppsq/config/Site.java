package com.miritix.ppsq.config;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.base.core.AppManager;
import com.miritix.ppsq.base.utils.PropertyUtils;
import com.miritix.ppsq.box.BoxServer;
import com.miritix.ppsq.server.CloudServer;

import java.io.StringReader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The tables jobs' site: the cloud replacement at conf.properties' api address and the box of terminal t1, both seeded
 * from stubs/server/data.json; this machine's Wi-Fi is the box's network (its gateway, the box, on 127.0.0.1).
 */
final class Site {
    final AppHost host = new AppHost();
    CloudServer cloud;
    BoxServer box;

    Site() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8");
        // the ports are this machine's: wait while another run holds them
        for (int i = 0; ; i++) {
            CloudServer c = new CloudServer(new StringReader(seed));
            BoxServer b = new BoxServer(new StringReader(seed), "t1");
            try {
                cloud = c.start(URI.create(PropertyUtils.getPropertiesByName("api")).getPort());
                box = b.start(5556, 5555);
                break;
            } catch (java.io.IOException | org.zeromq.ZMQException e) {
                c.stop();
                b.stop();
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
        // A device runs AsyncTasks side by side with the table screen's 10 s poll, and draws frames as they fall due.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        ShadowChoreographer.setPaused(true);
        AppHost.grantPermissions();
        AppHost.wifi("ppsq-t1", "127.0.0.1");
        AppHost.bindServices();
    }

    /** Closes the app's pages (the table screen's poll ends with its page), then the box and the cloud. */
    void stop() {
        for (Activity a; (a = host.top()) != null; ) a.finish();
        host.run(Duration.ofMillis(200));
        box.stop();
        cloud.stop();
    }

    /** Signs in as 13800000001 on the sign-in page the start lands on. */
    Activity signIn() throws Exception {
        host.launch();
        host.run(Duration.ofSeconds(3));
        until(10, () -> has(R.id.ed_name) || has(R.id.drawer_layout));
        if (has(R.id.drawer_layout)) {
            // still signed in from an earlier test in this process: the cloud keeps that session
            cloud.data.find("members", "mobile", "13800000001").addProperty("token", AppManager.getInstance().getUserContract().getToken());
            return host.top();
        }
        ((TextView) view(R.id.ed_name)).setText("13800000001");
        ((TextView) view(R.id.ed_pwd)).setText("abc123");
        view(R.id.to_login).performClick();
        until(10, () -> has(R.id.drawer_layout));
        return host.top();
    }

    /** My tables, from the drawer's item, loaded. */
    Activity tables() throws Exception {
        signIn();
        ((DrawerLayout) view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        settle(0.5);
        ((NavigationView) host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.table_set, 0);
        return settle(3);
    }

    /** Lets the app and its threads run for the given seconds. */
    Activity settle(double seconds) throws InterruptedException {
        host.runUntil(Duration.ofMillis((long) (seconds * 1000)), () -> false);
        return host.top();
    }

    /** Waits up to max seconds for done. */
    boolean until(double max, java.util.function.BooleanSupplier done) throws InterruptedException {
        return host.runUntil(Duration.ofMillis((long) (max * 1000)), done);
    }

    boolean has(int id) {
        for (View v : shown(host.top().getWindow().getDecorView(), new ArrayList<>())) {
            if (v.getId() == id) return true;
        }
        return false;
    }

    <V extends View> V view(int id) {
        for (View v : shown(host.top().getWindow().getDecorView(), new ArrayList<>())) {
            if (v.getId() == id) return cast(v);
        }
        throw new AssertionError("no view " + host.top().getResources().getResourceEntryName(id) + " on " + host.top());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The card of the table showing this name. */
    View card(String name) {
        for (View v : shown(host.top().getWindow().getDecorView(), new ArrayList<>())) {
            if (v.getId() == R.id.table_name && name.equals(((TextView) v).getText().toString())) return (View) v.getParent().getParent().getParent();
        }
        throw new AssertionError("no table " + name);
    }

    /** The names of the tables of a section (0 this network, 1 unassigned, 2 other networks), in order. */
    List<String> section(int i) {
        RecyclerView sections = host.top().findViewById(R.id.baseRy);
        ViewGroup cards = sections.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.baseRy);
        List<String> names = new ArrayList<>();
        for (int c = 0; c < cards.getChildCount(); c++) names.add(((TextView) cards.getChildAt(c).findViewById(R.id.table_name)).getText().toString());
        return names;
    }

    String sectionTitle(int i) {
        RecyclerView sections = host.top().findViewById(R.id.baseRy);
        return ((TextView) sections.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv)).getText().toString();
    }

    /** A finger on the screen: down, moves in steps to (toX, toY) in window coordinates, up; a frame is drawn after each step. */
    void swipe(float x, float y, float toX, float toY, long holdMs) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        settle(holdMs / 1000.0);
        for (int i = 1; i <= 11; i++) {
            int k = Math.min(i, 10);
            touch(MotionEvent.ACTION_MOVE, x + (toX - x) * k / 10, y + (toY - y) * k / 10, down);
            settle(0.1);
            frame();
        }
        touch(MotionEvent.ACTION_UP, toX, toY, down);
        settle(1);
    }

    private void touch(int action, float x, float y, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        host.top().getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** The display draws a frame of the top activity. */
    void frame() {
        View root = host.top().getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    static int[] at(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy;
    }

    /** The display makes the surfaces of the SurfaceViews under root, as a device does once they are attached. */
    static void surfaces(View root) {
        if (root instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(root)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) surfaces(((ViewGroup) root).getChildAt(i));
        }
    }

    private static List<View> shown(View v, List<View> found) {
        if (!v.isShown()) return found;
        found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V cast(View v) {
        return (V) v;
    }
}
