package com.miritix.ppsq.media.list;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.member.util.UserContractImpl;
import com.miritix.ppsq.media.R;
import com.miritix.ppsq.server.CloudServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the media list tests do on the screens: the cloud's comments, signing in, finding and tapping. */
public final class Screens {
    private Screens() {
    }

    /** Others' comments on a video, as the detail page stores them. */
    static void comments(CloudServer server, String videoResId, int count) {
        for (int i = 0; i < count; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("videoResId", videoResId);
            c.addProperty("memberId", "m9");
            c.addProperty("content", "好球" + i);
            server.data.list("comments").add(c);
        }
    }

    /**
     * From the splash through the sign-in page as 小明; the main page is on top. The user store
     * outlives a test in the host's process, where a device starts each run signed out: its token
     * is dropped first.
     */
    static Activity signIn(AppHost host) throws Exception {
        return signIn(host, "13800000001", "abc123");
    }

    public static Activity signIn(AppHost host, String mobile, String pwd) throws Exception {
        UserContractImpl.INSTANCE.getUserData().setToken(null);
        UserContractImpl.INSTANCE.saveSelf();
        AppHost.grantPermissions();
        host.launch();
        Activity login = host.run(Duration.ofSeconds(4));
        ((EditText) login.findViewById(R.id.ed_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(pwd);
        login.findViewById(R.id.to_login).performClick();
        return host.run(Duration.ofSeconds(3));
    }

    /** The shown texts, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, View.class, out, new ArrayList<>());
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The shown views of a class, in screen order. */
    public static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        collect(root, cls, new ArrayList<>(), out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View v, Class<T> cls, List<String> texts, List<T> views) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (cls.isInstance(v)) views.add((T) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, texts, views);
        }
    }

    /** Taps the shown text, as a finger does: the nearest view around it that takes clicks. */
    public static void tap(View root, String text) throws InterruptedException {
        View v = null;
        for (TextView t : views(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                v = t;
                break;
            }
        }
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) throw new AssertionError("no " + text + " to tap in " + texts(root));
        // the lists take one request a second
        Thread.sleep(1100);
        v.performClick();
    }

    public static void tap(Activity a, String text) throws InterruptedException {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the icon of a grid cell (the icon takes the tap, not the cell). */
    public static void tapIcon(Activity a, String text) throws InterruptedException {
        for (TextView t : views(a.getWindow().getDecorView(), TextView.class)) {
            if (text.equals(t.getText().toString())) {
                Thread.sleep(1100);
                ((View) t.getParent()).findViewById(R.id.icon).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(a));
    }

    /** Runs and draws the top screen (animations advance as it draws) until done holds, for at most 5 s. */
    public static boolean until(AppHost host, BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            host.run(Duration.ofMillis(100));
            View root = host.top().getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        }
        return done.getAsBoolean();
    }

    /** The view with the id that is on screen (hidden tabs hold views of the same ids). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(Activity a, int id) {
        for (View v : views(a.getWindow().getDecorView(), View.class)) {
            if (v.getId() == id && v.isShown()) return (T) v;
        }
        throw new AssertionError("nothing shown with id " + id);
    }

    /** The names in a list's rows, in order. */
    static List<String> names(View root, int nameId) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(root, TextView.class)) {
            if (t.getId() == nameId) out.add(t.getText().toString());
        }
        return out;
    }

    /** Hands the result of an activity that finished to the one that started it, as the system does. */
    static void deliverResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Puts a video file of the given size on the device's storage and in its media store. */
    static File putVideo(String name, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        Gallery.files.add(file.getPath());
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(Gallery.class).create(info);
        return file;
    }

    /** The device's media store (host side): the files a test put on the device. */
    public static class Gallery extends ContentProvider {
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = files.size() - 1; i >= 0; i--) cursor.addRow(new Object[]{files.get(i), (long) i + 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
