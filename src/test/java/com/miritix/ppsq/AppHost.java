package com.miritix.ppsq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.miritix.ppsq.base.utils.PropertyUtils;
import com.miritix.ppsq.server.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part of running the app: Robolectric has made the Application from the manifest;
 * this grants what a user allows, launches the launcher activity, starts each activity the app
 * asks for (Robolectric records them but starts none), and shows what is on top.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities another one covers: paused and stopped, to be restarted when it closes. */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the manifest's permissions, as a user who taps "allow". */
    public static void grantPermissions() throws PackageManager.NameNotFoundException {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    /** This machine's Wi-Fi, as the phone's: connected to ssid, its gateway (the network's box) at gateway. */
    public static void wifi(String ssid, String gateway) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        byte[] b = InetAddress.getByName(gateway).getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
        shadowOf(wm).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** Makes bindService reach the manifest's services, as a device does (Robolectric starts none): each is created and bound. */
    public static void bindServices() throws Exception {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo si : info.services) {
            Intent intent = new Intent().setClassName(app(), si.name);
            @SuppressWarnings("unchecked")
            Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(si.name), intent).create().get();
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), si.name), service.onBind(intent));
        }
    }

    /** Launches the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts the activity the intent names; a system screen (no component: the permission dialog) is left to the test. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        if (intent.getComponent() == null) return top();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = topController();
            if (below != null) below.pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            if (below != null && stopped.add(below)) below.stop();
            startPending();
            return top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activities the app has asked for since the last call. */
    public void startPending() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            start(next);
        }
        for (ActivityController<? extends Activity> c : stack) {
            Intent started = shadowOf(c.get()).getNextStartedActivity();
            if (started != null) {
                start(started);
                return;
            }
        }
    }

    /**
     * Lets the main looper run for the given time, starting what the app asks for as it goes. The
     * app's own threads (network, router) run in real time, so each 100 ms of the looper's clock
     * also waits 25 ms of real time for them.
     */
    public Activity run(Duration duration) {
        long step = 100;
        for (long t = 0; t < duration.toMillis(); t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            closeFinished();
            startPending();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        startPending();
        return top();
    }

    /**
     * Lets the main looper and the app's own threads (sockets, HTTP) run, in real time, until done holds or max has
     * passed, starting what the app asks for as it goes; true when done holds.
     */
    public boolean runUntil(Duration max, BooleanSupplier done) throws InterruptedException {
        long step = 50;
        for (long t = 0; t <= max.toMillis(); t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            closeFinished();
            startPending();
            if (done.getAsBoolean()) return true;
            Thread.sleep(step);
        }
        return false;
    }

    /** The activity on top: the last one started that has not finished. */
    public Activity top() {
        ActivityController<? extends Activity> c = topController();
        return c == null ? null : c.get();
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return stack.get(i);
        }
        return null;
    }

    /** Destroys the activities that finished, and brings back to the front the one they uncover. */
    private void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!stopped.remove(c)) c.pause().stop();
                c.destroy();
                ActivityController<? extends Activity> t = topController();
                if (t != null && stopped.remove(t)) t.restart().resume();
            }
        }
    }

    /**
     * The cloud replacement on the port conf.properties' api names, seeded from stubs/server/data.json; waits
     * while another run on this machine holds the port.
     */
    public static CloudServer cloud() throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try (Reader seed = Files.newBufferedReader(Paths.get("stubs/server/data.json"))) {
                return new CloudServer(seed).start(URI.create(PropertyUtils.getPropertiesByName("api")).getPort());
            } catch (BindException e) {
                if (i == 3000) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** Draws the activity's window into target/<name>.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
