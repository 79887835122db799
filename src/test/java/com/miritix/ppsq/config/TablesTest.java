/*
 * Drives the My tables screen through Site against fresh stub servers, and checks what the screen
 * shows and what the cloud record holds after each action. section() and rows() read only the
 * cards and rows that a RecyclerView has laid out as children. The tall w400dp-h1600dp screen lets
 * every card of a section be laid out at once. Site gives the device a Wi-Fi network whose gateway
 * is the box of terminal t1, so section 0 holds that terminal's tables. Stopping the box before
 * loading turns it into an unrecognised network.
 */
package com.miritix.ppsq.config;

import static com.miritix.ppsq.server.CloudServer.str;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.config.mvp.ui.act.TableStatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My tables: the three sections, renaming, moving a table to this network, its QR code, its devices' status. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TablesTest {
    private Site site;

    @Before
    public void setUp() throws Exception {
        site = new Site();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    private JsonObject table(String id) {
        // Returns the cloud's live record, so changing it changes what the next load returns.
        return site.cloud.data.find("tables", "id", id);
    }

    @Test
    public void tablesShowInThreeSectionsNewestFirstAndPullReloads() throws Exception {
        site.tables();
        assertEquals("当前网络：训练馆A网络", site.sectionTitle(0));
        assertEquals(asList("1号桌", "2号桌"), site.section(0));
        assertEquals(asList("5号桌", "3号桌"), site.section(1));
        assertEquals(asList("4号桌"), site.section(2));
        assertEquals("高速相机：2/4", ((android.widget.TextView) site.card("1号桌").findViewById(R.id.t1)).getText().toString());
        // The rename is made on the server only; the new name can appear only through a reload.
        table("tb2").addProperty("name", "二号桌");
        int[] list = Site.at(site.view(R.id.baseRy));
        // A 380 px downward drag from 20 px inside the list top, with no hold, pulls the list to
        // reload.
        site.swipe(list[0] + 100, list[1] + 20, list[0] + 100, list[1] + 400, 0);
        site.settle(2);
        assertEquals(asList("1号桌", "二号桌"), site.section(0));
    }

    @Test
    public void renameRefusesAnEmptyNameAndSendsAGivenOne() throws Exception {
        site.tables();
        site.card("2号桌").findViewById(R.id.rename).performClick();
        Dialog d = Site.dialog();
        // go with an empty input is refused with a toast and sends nothing.
        d.findViewById(R.id.go).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        site.card("2号桌").findViewById(R.id.rename).performClick();
        // The dialog is fetched again as the latest one shown after the second tap.
        d = Site.dialog();
        ((EditText) d.findViewById(R.id.ed_input)).setText("发球练习桌");
        d.findViewById(R.id.go).performClick();
        site.settle(2);
        assertEquals("发球练习桌", str(table("tb2"), "name"));
        assertEquals(asList("1号桌", "发球练习桌"), site.section(0));
    }

    @Test
    public void unassignedTableMovesToThisNetwork() throws Exception {
        site.tables();
        // btn_3 on an unassigned card assigns the table to this network's terminal, t1.
        site.card("3号桌").findViewById(R.id.btn_3).performClick();
        site.settle(3);
        assertEquals("t1", str(table("tb3"), "terminalId"));
        // The moved table now leads section 0 and is gone from the unassigned section.
        assertEquals(asList("3号桌", "1号桌", "2号桌"), site.section(0));
        assertEquals(asList("5号桌"), site.section(1));
    }

    @Test
    public void unknownNetworkMarksTheFirstSectionAndMovesNothing() throws Exception {
        // With the box stopped before loading, the network cannot be identified.
        site.box.stop();
        site.tables();
        site.settle(4);
        assertEquals("当前网络：未识别的网络环境", site.sectionTitle(0));
        assertEquals(asList(), site.section(0));
        // 1号桌 and 2号桌 then join 4号桌 among the other networks' tables.
        assertEquals(asList("4号桌", "1号桌", "2号桌"), site.section(2));
        site.card("5号桌").findViewById(R.id.btn_3).performClick();
        site.settle(2);
        // The move is refused on an unknown network, so tb5 keeps no terminal.
        assertEquals(null, str(table("tb5"), "terminalId"));
    }

    @Test
    public void qrCodeDialogSavesTheImageToTheAlbum() throws Exception {
        site.tables();
        site.card("1号桌").findViewById(R.id.img).performClick();
        Dialog qr = Site.dialog();
        assertTrue(((ImageView) qr.findViewById(R.id.zxing)).getDrawable() != null);
        qr.findViewById(R.id.saveBtn).performClick();
        site.settle(0.5);
        // Saving asks for confirmation in a second dialog, and its go writes the image.
        Site.dialog().findViewById(R.id.go).performClick();
        site.settle(0.5);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one file lands in the public Pictures directory.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void statusShowsEachNodeOfTheTable() throws Exception {
        site.tables();
        site.card("3号桌").findViewById(R.id.btn_1).performClick();
        Activity status = site.settle(3);
        assertTrue(status instanceof TableStatusActivity);
        android.support.v7.widget.RecyclerView rows = status.findViewById(R.id.baseRy);
        // Tapping row 1's fl opens its nodes under it, so the adapter now holds six rows.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl).performClick();
        site.settle(0.5);
        assertEquals(asList("高速摄像机 4个异常", "深度摄像机 1个异常", "正面 正常", "侧面 请检查设备", "本地数据库 请检查设备", "终端 正常"), rows(rows));
        // an AI table has no high-speed cameras: its depth cameras open under their own row
        status.onBackPressed();
        site.settle(1);
        site.card("2号桌").findViewById(R.id.btn_1).performClick();
        rows = site.settle(3).findViewById(R.id.baseRy);
        // On the AI table the first row is the depth cameras, and opening it shows five rows.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl).performClick();
        site.settle(0.5);
        assertEquals(asList("深度摄像机 全部正常", "正面 正常", "侧面 正常", "本地数据库 正常", "终端 正常"), rows(rows));
    }

    @Test
    public void cameraOfPositionZeroTakesTheFirstSlot() throws Exception {
        JsonObject c3 = site.cloud.data.find("cameras", "code", "CAM003");
        c3.addProperty("tableId", "tb4");
        // postion 0 must still count as the first slot of tb4.
        c3.addProperty("postion", 0);
        site.tables();
        site.card("4号桌").findViewById(R.id.btn_1).performClick();
        Activity status = site.settle(3);
        Intent opened = status.getIntent();
        assertTrue(status instanceof TableStatusActivity);
        // getIntExtra returns -1 when the extra is missing, so 1 shows the status page was given
        // slot 1 for the camera.
        assertEquals(1, opened.getIntExtra("cameraStatus", -1));
    }

    private static java.util.List<String> rows(android.support.v7.widget.RecyclerView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            // Each row becomes its tv text and info text joined by one space, matching the
            // expected strings.
            rows.add(((android.widget.TextView) row.findViewById(R.id.tv)).getText() + " " + ((android.widget.TextView) row.findViewById(R.id.info)).getText());
        }
        return rows;
    }
}
