/*
 * Drives the signed-in main shell against a CloudServer that is started before each test and
 * stopped after it. It covers the home tab, the drawer items, switching accounts, back handling,
 * the home grid's links, the update dialog's download, failure and ignore paths, and scanning a
 * table's code. Each test reaches MainActivity through Shell.main and asserts the boolean that
 * Shell.until gives for asynchronous results. Update offers are set up by adding version records
 * to the server's "versions" list before the shell opens.
 */
package com.miritix.ppsq.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.record.mvp.ui.act.RecordNewActivity;
import com.miritix.ppsq.base.core.AppManager;
import com.miritix.ppsq.base.utils.QrCodeUtil;
import com.miritix.ppsq.base.zxing.android.CaptureActivity;
import com.miritix.ppsq.client.mvp.mvp.act.MainActivity;
import com.miritix.ppsq.client.mvp.mvp.fragment.IndexFragment;
import com.miritix.ppsq.media.mvp.model.ViewPagerBean;
import com.miritix.ppsq.server.CloudServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The main shell from the app's start, signed in against the cloud replacement. */
@RunWith(AppTestRunner.class)
public class MainShellTest {
    /**
     * Set in start() and stopped in stop(); the update tests add to its data before opening the
     * shell.
     */
    private CloudServer server;
    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        server = AppHost.cloud();
        AppHost.grantPermissions();
    }

    @After
    public void stop() {
        // @After runs even when an assertion fails, so the server is stopped after every test.
        server.stop();
    }

    @Test
    public void opensOnTheHomeTab() throws Exception {
        MainActivity main = Shell.main(host);
        // The home button checked and the fragment tagged main0 visible mean the shell opened on
        // its first tab.
        assertEquals(R.id.index, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main0") instanceof IndexFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main0").isVisible());
    }

    @Test
    public void drawerShowsTheUserAndOpensItsItems() throws Exception {
        MainActivity main = Shell.main(host);
        // The drawer opens by animation, so the test waits on isDrawerOpen instead of checking at
        // once.
        main.findViewById(R.id.btn_menu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(Shell.until(host, () -> drawer.isDrawerOpen(Gravity.START)));
        assertEquals("阿乒", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertEquals("30/100 Mb", ((TextView) main.findViewById(R.id.size)).getText().toString());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.personal, 0);
        // The menu action starts another activity; the wait ends once it, not main, is on top.
        assertTrue(Shell.until(host, () -> host.top() != main));
        Activity page = host.top();
        assertEquals("com.miritix.ppsq.member.mvp.ui.act.UserInfoLIstActivity", page.getClass().getName());
        assertEquals("个人资料", page.getIntent().getStringExtra("pageName"));
    }

    @Test
    public void switchAccountSignsOutSoTheNextStartAsksToSignIn() throws Exception {
        MainActivity main = Shell.main(host);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.switch_, 0);
        // Switching account finishes the shell and shows a screen holding the to_login view, which
        // Shell.shown finds in the top activity.
        assertTrue(Shell.until(host, () -> Shell.shown(host.top(), R.id.to_login) != null));
        assertTrue(main.isFinishing());
        // Two backs close the screens left after the switch; the wait below checks that nothing
        // remains on top.
        host.top().onBackPressed();
        host.top().onBackPressed();
        assertTrue(Shell.until(host, () -> host.top() == null));
        // A fresh launch; the condition accepts either the shell or sign-in, and the assertion
        // tells which came, here sign-in because the switch signed out.
        host.launch();
        assertTrue(Shell.until(host, () -> host.top() instanceof MainActivity || Shell.shown(host.top(), R.id.to_login) != null));
        assertEquals("UserMainActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void backClosesTheDrawerThenTwoBacksExit() throws Exception {
        MainActivity main = Shell.main(host);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened directly rather than by the menu button; the first back must then only close the
        // drawer.
        drawer.openDrawer(Gravity.START);
        assertTrue(Shell.until(host, () -> drawer.isDrawerOpen(Gravity.START)));
        main.onBackPressed();
        assertTrue(Shell.until(host, () -> !drawer.isDrawerOpen(Gravity.START)));
        assertFalse(main.isFinishing());
        // With the drawer closed, one back does not finish the shell; a second back right after it
        // does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
    /** Watches the exchange tab's sub-tab as the home page hands it on. */
    public static class PagerWatch {
        /**
         * Every sub-tab number received, in order; the last entry shows where the latest click
         * sent the exchange tab.
         */
        final List<Integer> nums = new ArrayList<>();

        @Subscribe
        public void on(ViewPagerBean bean) {
            nums.add(bean.getNum());
        }
    }

    @Test
    public void homeGridsOpenTheirTabs() throws Exception {
        MainActivity main = Shell.main(host);
        RecyclerView list = main.findViewById(R.id.baseRy);
        // Scrolling to the last item lays out the rows near the end, so cell() can find the named
        // cells among attached children.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        PagerWatch watch = new PagerWatch();
        EventBus.getDefault().register(watch);
        try {
            assertTrue(Shell.until(host, () -> cell(list, "评论最多") != null));
            cell(list, "评论最多").performClick();
            assertEquals(R.id.exchange, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
            // The last ViewPagerBean posted carries 1, so this cell opens the exchange tab on
            // sub-tab number 1.
            assertEquals(Integer.valueOf(1), watch.nums.get(watch.nums.size() - 1));
            cell(list, "逐级教程").performClick();
            assertEquals(R.id.learn, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        } finally {
            // In finally so a failed assertion does not leave the watcher registered on the
            // default bus.
            EventBus.getDefault().unregister(watch);
        }
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        // 1.1.0 is above the app's 1.0.0 shown on the splash, so the version check offers an
        // update.
        server.data.list("versions").add(version("1.1.0"));
        MainActivity main = Shell.main(host);
        assertTrue(Shell.until(host, () -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.verson)).getText().toString());
        Button go = dialog.findViewById(R.id.go);
        go.performClick();
        // The button's text changes once the download ends; only then does the second click start
        // the install.
        assertTrue(Shell.until(host, () -> "重新启动".equals(go.getText().toString())));
        go.performClick();
        // The second click starts the install intent from main; its data is a content URI under
        // the app's provider authority, whose path ends with the saved file's name.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.miritix.ppsq.provider", install.getData().getAuthority());
        File apk = new File(Environment.getExternalStorageDirectory(), "apk/ppsq-1.1.0.apk");
        assertTrue(install.getData().getPath().endsWith(apk.getName()));
        // More than 1 << 20 bytes, that is 1 MiB, must have been written to the apk file.
        assertTrue(apk.length() > (1 << 20));
    }

    @Test
    public void failedDownloadOffersToTryAgain() throws Exception {
        server.data.list("versions").add(version("1.1.0"));
        Shell.main(host);
        assertTrue(Shell.until(host, () -> ShadowDialog.getLatestDialog() != null));
        Button go = ShadowDialog.getLatestDialog().findViewById(R.id.go);
        // With the server stopped the download fails; the button then shows the retry text and
        // stays enabled.
        server.stop();
        go.performClick();
        assertTrue(Shell.until(host, () -> "更新失败，请重新下载更新".equals(go.getText().toString())));
        assertTrue(go.isEnabled());
    }

    @Test
    public void ignoredVersionAsksAgainOnlyWhenTheServersVersionChanges() throws Exception {
        JsonObject newer = version("1.1.0");
        server.data.list("versions").add(newer);
        Shell.main(host);
        assertTrue(Shell.until(host, () -> ShadowDialog.getLatestDialog() != null));
        // Clicking clear dismisses the offer for 1.1.0; the next start must not offer that version
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.clear).performClick();

        assertFalse(checkAgain());
        // Changing the same record on the server to 1.2.0 is what makes the next start offer
        // again.
        newer.addProperty("newVersion", "1.2.0");
        assertTrue(checkAgain());
    }

    /** Starts the app again, waits for its version check, and tells whether it offered an update. */
    private boolean checkAgain() throws Exception {
        // Forgets earlier dialogs, so only one shown by this start counts.
        ShadowDialog.reset();
        // Cleared so that its reappearing marks this start's version check as done.
        AppManager.getInstance().setPath(null);
        Shell.main(host);
        assertTrue(Shell.until(host, () -> AppManager.getInstance().getPath() != null));
        Shell.until(host, () -> true);
        return ShadowDialog.getLatestDialog() != null;
    }

    @Test
    public void scannedTableCodeOpensRecordingWithTheIdAfterTheLastEquals() throws Exception {
        MainActivity main = Shell.main(host);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.start_transcribe, 0);
        assertTrue(Shell.until(host, () -> host.top() instanceof CaptureActivity));
        Activity capture = host.top();

        // The device: the preview surface comes up, then the camera shows a table's code.
        SurfaceView surface = find(capture.getWindow().getDecorView(), SurfaceView.class);
        // Robolectric's fake holder never creates a surface by itself; calling each callback's
        // surfaceCreated lets the capture screen open its camera. The callbacks are copied first
        // so the loop is not disturbed if one changes the list.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        // The capture activity's camera field, read by reflection, is the camera whose preview
        // callback gets the frame.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The URL has several '=' signs; the id expected is the text after the last one, "tb6",
        // not "a=b&tableId=tb6" after the first.
        shadowOf(camera).invokePreviewCallback(frame(camera, QrCodeUtil.createQRCode("http://table.example/t?k=a=b&tableId=tb6")));
        assertTrue(capture.isFinishing());

        // Robolectric does not hand the finished scanner's result to its caller; receiveResult
        // gives main the code and intent the capture activity set.
        shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(Shell.until(host, () -> host.top() instanceof RecordNewActivity));
        assertEquals("tb6", host.top().getIntent().getStringExtra("tableId"));
    }

    private static JsonObject version(String v) {
        // A version record with minVersion 1.0.0 and a download path named after v, e.g. "1.1.0"
        // gives /apk/ppsq-1.1.0.apk, the name the install test looks for.
        JsonObject o = JsonParser.parseString("{\"newVersion\":\"" + v + "\",\"minVersion\":\"1.0.0\",\"appName\":\"ppsq\","
                + "\"appSize\":1,\"downloadUrl\":\"/apk/ppsq-" + v + ".apk\",\"updateLog\":{\"res\":\"新版本\"}}").getAsJsonObject();
        return o;
    }

    /** The grid cell's icon (it takes the click) under the given name, among the laid-out rows. */
    private static View cell(RecyclerView list, String name) {
        // Only attached children are searched, so a row not laid out yet gives null until
        // scrolling brings it in.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv);
            if (tv != null && name.contentEquals(tv.getText())) return list.getChildAt(i).findViewById(R.id.icon);
        }
        return null;
    }

    /**
     * Depth-first, the view itself first; returns the first view of the type, or null if there is
     * none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** An NV21 preview frame of the camera's size showing the image, black where it is dark. */
    private static byte[] frame(Camera camera, Bitmap image) {
        // Only a square of side min(width, height) is drawn; with a 640 by 480 preview the image
        // is scaled into 480 by 480, sampling image pixel x * imageWidth / 480.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int side = Math.min(size.width, size.height);
        // NV21 holds width * height luma bytes followed by half as many interleaved chroma bytes,
        // hence the factor 3/2.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // Fills the frame white; below, only luma bytes inside the square are set to black.
        Arrays.fill(data, (byte) 0xff);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int c = image.getPixel(x * image.getWidth() / side, y * image.getHeight() / side);
                // Pixels with red below 128 count as dark; for a black and white code the red
                // channel alone tells them apart.
                if (Color.red(c) < 128) data[y * size.width + x] = 0;
            }
        }
        return data;
    }
}
