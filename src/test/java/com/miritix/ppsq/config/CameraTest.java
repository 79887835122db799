/*
 * Each test runs against a fresh Site: a cloud server and a box server for terminal t1, both built
 * from the seed file and rebuilt in setUp. cameras() walks the app from sign-in to the table list
 * and then to the camera screen of 1号桌. The tests drag, tap and fill in dialogs, then check the
 * records the stub servers hold: a camera's tableId and postion, the box's per-camera setting
 * keys, request counts and the last order. They do not only check the screen. Site.settle moves
 * the looper and the app's threads forward between steps.
 */
package com.miritix.ppsq.config;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.base.utils.PropertyUtils;
import com.miritix.ppsq.base.utils.Utils;
import com.miritix.ppsq.box.MqttBroker;
import com.miritix.ppsq.config.mvp.model.TableBean;
import com.miritix.ppsq.config.mvp.ui.act.TableCameraActivity;
import com.miritix.ppsq.config.mvp.ui.act.TableConfigActivity;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A table's cameras: binding them to its slots on the box, a camera's settings, the table's configuration. */
@RunWith(AppTestRunner.class)
public class CameraTest {
    /**
     * Replaced in every setUp, so no test sees bindings or settings that an earlier test changed.
     */
    private Site site;

    @Before
    public void setUp() throws Exception {
        // The constructor retries busy ports once a second, up to 300 times, so setUp can block
        // for a long time while another run holds them.
        site = new Site();
    }

    @After
    public void tearDown() {
        // stop finishes every activity before it stops the servers, so the table screen's poll
        // does not hit a closed box, and it frees the ports for the next Site.
        site.stop();
    }

    /** The camera screen of 1号桌, opened from its card. */
    private Activity cameras() throws Exception {
        // tables() signs in, opens the drawer, chooses the table_set item and settles for 3 s
        // before the cards are searched.
        site.tables();
        site.card("1号桌").findViewById(R.id.btn_2).performClick();
        // The result of until is not checked here; settle then gives the lists a second to load
        // and returns whichever activity is on top.
        site.until(5, () -> site.host.top() instanceof TableCameraActivity);
        return site.settle(1);
    }

    /**
     * Reads the name label of a camera cell, which the assertions compare with camera codes such
     * as CAM003.
     */
    private static String code(View cell) {
        return ((TextView) cell.findViewById(R.id.config_camera_name)).getText().toString();
    }

    @Test
    public void dragBindsAFreeCameraToASlotAndTapRemovesOne() throws Exception {
        Activity a = cameras();
        RecyclerView free = a.findViewById(R.id.camera_list), slots = a.findViewById(R.id.config_list);
        assertEquals("CAM003", code(free.getChildAt(0)));
        a.findViewById(R.id.config_config).performClick();
        site.settle(0.3);
        View camera = free.getChildAt(0), slot4 = slots.getChildAt(3);
        // at uses getLocationInWindow, the same frame as the touch events swipe sends to the decor
        // view, so these offsets can be mixed directly.
        int[] from = Site.at(camera), to = Site.at(slot4), list = Site.at(free);
        // The finger starts at the centre of the camera cell. For example, a camera at (0,100)
        // sized 80×60 gives x=40 and y=130. With slot 4 at x=300 and the free list at y=100 with
        // height 120, the swipe ends at (40+300+5, 130+100+120+10-100) = (345,260). swipe holds
        // the finger still for 800 ms before the first move.
        float x = from[0] + camera.getWidth() / 2f, y = from[1] + camera.getHeight() / 2f;
        // the dragged picture's corner goes just below the free list, over the fourth slot
        site.swipe(x, y, x + to[0] + 5 - from[0], y + list[1] + free.getHeight() + 10 - from[1], 800);
        // Gives the bind request time to reach the box before its record is read.
        site.settle(1);
        JsonObject cam3 = site.box.camera("CAM003");
        assertEquals("tb1", str(cam3, "tableId"));
        // The key is spelled postion, as the stub stores it. The fourth child (index 3) is postion
        // 4, so slots count from 1.
        assertEquals(4, cam3.get("postion").getAsInt());
        assertEquals("CAM003", code(slots.getChildAt(3)));
        // Tapping an occupied slot asks for confirmation; the positive button unbinds its camera,
        // here CAM001.
        slots.getChildAt(0).performClick();
        ((AlertDialog) Site.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        site.settle(1);
        // str gives null once the box has cleared the camera's tableId.
        assertEquals(null, str(site.box.camera("CAM001"), "tableId"));
        // The emptied slot shows its config_camera_no view again.
        assertEquals(View.VISIBLE, slots.getChildAt(0).findViewById(R.id.config_camera_no).getVisibility());
        // CAM003 has left the free list and CAM001 has come back to it, leaving two entries.
        assertEquals(2, free.getAdapter().getItemCount());
    }

    @Test
    public void wifiDialogShowsTheNetworkAsAQrCode() throws Exception {
        // ed_wifi is filled in from the SSID that Site gave the device's Wi-Fi.
        Activity a = cameras();
        a.findViewById(R.id.config_camera_qr).performClick();
        site.settle(0.5);
        Dialog d = Site.dialog();
        assertEquals("ppsq-t1", ((EditText) d.findViewById(R.id.ed_wifi)).getText().toString());
        ((EditText) d.findViewById(R.id.ed_pass)).setText("secret88");
        d.findViewById(R.id.go).performClick();
        // go draws the code into the zxing ImageView. Its pixels are read back, thresholded by
        // HybridBinarizer and decoded by ZXing's QRCodeReader, so the check is on the payload and
        // not on the image.
        Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.zxing)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        // The payload is the SSID and the password joined by a backtick.
        assertEquals("ppsq-t1`secret88", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void cameraDialogReadsTheCameraAndSetsIt() throws Exception {
        Activity a = cameras();
        ((RecyclerView) a.findViewById(R.id.config_list)).getChildAt(1).performClick();
        // The dialog reads the camera's current settings from the box, so it is given 2 s before
        // its fields are checked.
        site.settle(2);
        Dialog d = Site.dialog();
        assertEquals("摄像机编号：CAM002", ((TextView) d.findViewById(R.id.config_camera_code)).getText().toString());
        assertEquals("配置于：本球桌 机位2", ((TextView) d.findViewById(R.id.config_camera_table)).getText().toString());
        assertEquals("4", ((TextView) d.findViewById(R.id.config_camera_exposure_value)).getText().toString());
        assertTrue(d.findViewById(R.id.config_camera_iso_auto).isSelected());
        assertTrue(d.findViewById(R.id.config_camera_balance_auto).isSelected());
        // One tap on each control. After the settle the box holds ev 4+1=5, iso 100 (one step up
        // from auto) and wb 7500 for overcast.
        d.findViewById(R.id.config_camera_exposure_add).performClick();
        d.findViewById(R.id.config_camera_iso_add).performClick();
        d.findViewById(R.id.config_camera_balance_overcast).performClick();
        site.settle(1);
        assertEquals("5", site.box.setting("CAM002", "hisnet.ev"));
        assertEquals("100", site.box.setting("CAM002", "hisnet.iso"));
        assertEquals("7500", site.box.setting("CAM002", "hisnet.wb"));
    }

    @Test
    public void aFailedReadStopsTheCameraDialog() throws Exception {
        Activity a = cameras();
        // The box stops answering for CAM002, so the dialog's read fails.
        site.box.cameraOff("CAM002");
        ((RecyclerView) a.findViewById(R.id.config_list)).getChildAt(1).performClick();
        site.settle(2);
        Dialog d = Site.dialog();
        // After the failed read the exposure value stays empty and its add button gets no click
        // listener, so the dialog cannot send settings.
        assertEquals("", ((TextView) d.findViewById(R.id.config_camera_exposure_value)).getText().toString());
        assertFalse(d.findViewById(R.id.config_camera_exposure_add).hasOnClickListeners());
    }

    @Test
    public void boxThatRefusesIsAskedThreeTimesAndOneThatIsGoneOnce() throws Exception {
        // Without tb1 in the box's table list, the box refuses the unbound-camera request for that
        // table.
        site.box.tables.remove("tb1");
        site.tables();
        site.card("1号桌").findViewById(R.id.btn_2).performClick();
        // 8 s leaves room for every retry; the request is sent three times in all before the
        // sync-failure toast.
        site.settle(8);
        assertEquals(3, site.box.count("getNotBindCamera"));
        assertEquals("与路由终端同步失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(site.host.top() instanceof TableCameraActivity);
        // no answer at all: the request fails once and is not tried again
        int toasts = ShadowToast.shownToastCount();
        site.box.stop();
        site.card("1号桌").findViewById(R.id.btn_2).performClick();
        site.settle(16);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void tableConfigurationBindsSetsAndSearchesThroughTheTerminal() throws Exception {
        // The broker listens on the port of MQTT_serverUri, and the box joins it on MQTT_Topic, as
        // the terminal the config screen talks to.
        MqttBroker broker = new MqttBroker().start(URI.create(PropertyUtils.getPropertiesByName("MQTT_serverUri")).getPort());
        site.box.startMqtt(PropertyUtils.getPropertiesByName("MQTT_serverUri"), PropertyUtils.getPropertiesByName("MQTT_Topic"));
        try {
            site.signIn();
            // tb1 is taken from the cloud's seed and passed by route as the tableBean extra, the
            // same way the app opens this screen.
            TableBean tb1 = new Gson().fromJson(site.cloud.data.find("tables", "id", "tb1"), TableBean.class);
            Utils.INSTANCE.start("/camera/TableConfigActivity").withObject("tableBean", tb1).navigation(site.host.top());
            assertTrue(site.until(3, () -> site.host.top() instanceof TableConfigActivity));
            Activity a = site.host.top();
            // Runs surfaceCreated on every SurfaceView so the live view of slot 1 can start;
            // without it the loading view would stay up.
            Site.surfaces(a.getWindow().getDecorView());
            site.settle(3);
            // slot 1 chosen, its live view playing and its settings read from the camera
            assertEquals(View.GONE, a.findViewById(R.id.view_bg).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.loading_view).getVisibility());
            assertEquals("0EV", ((TextView) a.findViewById(R.id.c5_show)).getText().toString());
            RecyclerView grid = a.findViewById(R.id.config_list), free = a.findViewById(R.id.baseRy);
            // Exposure compensation goes from 0 to 0.5 in one add step. The tap on grid cell 6 is
            // what sets ldc to 0.
            a.findViewById(R.id.c5_add).performClick();
            grid.findViewHolderForAdapterPosition(6).itemView.performClick();
            site.settle(1);
            assertEquals("0.5", site.box.setting("CAM001", "hi3510.exposurecompensation"));
            assertEquals("0", site.box.setting("CAM001", "hi3510.ldc"));
            // a free camera into the empty third slot
            grid.findViewHolderForAdapterPosition(2).itemView.performClick();
            site.settle(0.5);
            // The first free camera's btn binds it to the chosen empty slot; the cloud record and
            // the box's last order, refreshed, confirm it.
            free.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn).performClick();
            site.settle(2);
            assertEquals("tb1", str(site.cloud.data.find("cameras", "code", "CAM003"), "tableId"));
            assertEquals("refreshed", str(site.box.requests.get(site.box.requests.size() - 1), "order"));
            // the terminal searches its network and the camera it reported is listed
            site.cloud.data.list("cameras").add(new Gson().fromJson("{id:c9,code:CAM009,cameraIp:'127.0.0.1:18089',terminalId:t1,tableId:null,postion:0}", JsonObject.class));
            a.findViewById(R.id.search).performClick();
            site.settle(3);
            assertEquals("freshcamera", str(site.box.requests.get(site.box.requests.size() - 1), "order"));
            assertEquals(2, free.getAdapter().getItemCount());
        } finally {
            // The broker is stopped in finally so its port is freed even when an assertion fails;
            // the box is stopped by tearDown.
            broker.stop();
        }
    }
}
