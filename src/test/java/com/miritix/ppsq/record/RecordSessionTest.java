/*
 * Records whole sessions on RecordNewActivity. Online, tb6 is reached by scanning its table code
 * from the drawer and given 5 minutes. The first tap locks the table on the cloud, and two clips
 * are each started and stopped. The cloud's clips are then compared with the phone's session row,
 * its clip rows and each camera's file name. Back from the clip list returns to the live page, and
 * Back again ends the session once confirmed. Offline, tb7's session lives on the box, and forcing
 * its expiry lets the box stop the second clip and free the table.
 */
package com.miritix.ppsq.record;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.R;
import com.miritix.ppsq.base.db.RecordTable;
import com.miritix.ppsq.base.db.RecordTask;
import com.miritix.ppsq.base.db.RecordTaskDao;
import com.miritix.ppsq.record.mvp.ui.act.RecordNewActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Recording a session at a table: online through the cloud, offline through the table's box. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class RecordSessionTest {
    private Rig rig;

    @Before
    public void up() throws Exception {
        rig = new Rig();
    }

    @After
    public void down() {
        rig.stop();
    }

    @Test
    public void onlineSessionAtAScannedTableRecordsTwoClipsAndBackEndsIt() throws Exception {
        rig.main();
        // The address carries the table code and tableId; Rig.scan shows it as a QR image to the
        // camera preview and returns the page that opens.
        Activity page = rig.scan("http://hall.example/table?code=PP0006&tableId=tb6");
        assertTrue(page instanceof RecordNewActivity);
        rig.shot("online-start");
        rig.tap(R.id.timeBtn2, 1);
        assertEquals("时长：5分钟", rig.text(R.id.timeContent));

        // the table is locked for 5 minutes; the batch number comes on the second query
        rig.tap(R.id.startRy, 4);
        JsonObject session = rig.cloud("recSessions", "tableId", "tb6").get(0);
        String batchNo = str(session, "batchNo");
        assertEquals("P", str(session, "model"));
        assertEquals("请点击开始进行下一次训练", rig.text(R.id.recordTv));
        // After the lock, tvTime reads 4, one less than the 5 chosen.
        assertEquals("4", rig.text(R.id.tvTime));
        // Clips are numbered from 1 in the label; each pass starts clip n, checks it, then stops
        // it.
        for (int clip = 1; clip <= 2; clip++) {
            rig.tap(R.id.startRy, 4);
            assertEquals("高速录制片段" + clip, rig.text(R.id.recordTv));
            if (clip == 2) rig.shot("online-recording");
            rig.tap(R.id.startRy, 4);
        }

        // the cloud stopped both clips; the phone keeps the session, its clips and each camera's file
        List<JsonObject> clips = rig.cloud("recClips", "batchNo", batchNo);
        assertEquals(2, clips.size());
        // The phone keeps the session under the cloud's batch number, as online.
        RecordTable table = Rig.db().getRecordTableDao().load(batchNo);
        assertEquals("tb6", table.getTableId());
        assertTrue(table.getIsOnline());
        for (JsonObject clip : clips) {
            assertEquals("03", str(clip, "taskExecStep"));
            RecordTask task = Rig.db().getRecordTaskDao().load(str(clip, "id"));
            assertEquals(str(clip, "taskName"), task.getName());
            assertFalse(task.getIsRecord());
            // One file per tb6 camera, in camera order: the clip's id with _CAM006.mp4, then with
            // _CAM007.mp4.
            assertEquals(task.getId() + "_CAM006.mp4 " + task.getId() + "_CAM007.mp4", Rig.files(task.getId()));
        }
        rig.page(1);
        // Page 1 of the pager is the clip list, holding both clips.
        assertEquals(2, rig.clips().getAdapter().getItemCount());
        rig.shot("online-clips");

        // Back from the list goes to the live page; Back there asks before the session ends
        rig.tap(R.id.back, 1);
        assertEquals(0, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
        rig.tap(R.id.back, 1);
        // Confirming the save dialog ends the session: the cloud drops it, the pager moves to page
        // 1, and the end layout shows.
        rig.confirm("save", null);
        assertTrue(rig.cloud("recSessions", "tableId", "tb6").isEmpty());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.endLy).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.contentRy).getVisibility());
    }

    @Test
    public void offlineSessionRecordsThroughTheBoxAndEndsWhenItsTimeRunsOut() throws Exception {
        rig.main();
        Activity page = rig.open("/record/RecordNewActivity", "tb7");
        rig.tap(R.id.startRy, 3);
        // Offline, the session sits on the box's table, not on the cloud; setting expiresAt on
        // this object later is what ends it.
        JsonObject session = rig.box.tables.get("tb7").getAsJsonObject("session");
        String batchNo = str(session, "batchNo");
        assertEquals("请点击开始进行下一次训练", rig.text(R.id.recordTv));
        rig.tap(R.id.startRy, 3);
        assertEquals("高速录制片段1", rig.text(R.id.recordTv));
        rig.tap(R.id.startRy, 3);
        // This tap stops clip 1 and the next starts clip 2.
        rig.tap(R.id.startRy, 3);
        assertEquals("高速录制片段2", rig.text(R.id.recordTv));
        rig.shot("offline-recording");

        // the box's time runs out: it stops the clip (AUTO_STOP) and frees the table (AUTO_UNLOCK)
        session.addProperty("expiresAt", 0);
        // An expiresAt of 0 is past, and 3 seconds let the box stop the clip and unlock the table.
        rig.run(3);
        List<RecordTask> tasks = Rig.db().getRecordTaskDao().queryBuilder().where(RecordTaskDao.Properties.BatchNo.eq(batchNo))
            .orderAsc(RecordTaskDao.Properties.CreateTime).list();
        // Both clips are kept under the batch, oldest first.
        assertEquals(2, tasks.size());
        // The session and each of its clips are marked offline.
        assertFalse(Rig.db().getRecordTableDao().load(batchNo).getIsOnline());
        for (RecordTask task : tasks) {
            assertFalse(task.getIsRecord());
            assertFalse(task.getIsOnline());
            // The box's cameras CAM008 and CAM009 each gave a file, even for the clip the box
            // stopped itself.
            assertEquals(task.getId() + "_CAM008.mp4 " + task.getId() + "_CAM009.mp4", Rig.files(task.getId()));
        }
        assertFalse(rig.box.tables.get("tb7").has("session"));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
        rig.shot("offline-ended");
    }
}
