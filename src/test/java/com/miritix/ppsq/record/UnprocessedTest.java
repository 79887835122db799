/*
 * Runs the app under Robolectric through a recording on table tb7 against the box stub, then opens
 * the unprocessed list from the drawer and checks its sessions, clips, preview, rename and delete.
 * A fresh Rig is built before each test and stopped after it. The session's batch number is read
 * from the box's table state and used to find the recorded tasks in the local database, oldest
 * first, so clip positions can be matched to task ids.
 */
package com.miritix.ppsq.record;

import static com.miritix.ppsq.box.BoxServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.R;
import com.miritix.ppsq.base.db.RecordTask;
import com.miritix.ppsq.base.db.RecordTaskDao;
import com.miritix.ppsq.record.mvp.ui.act.RecordUpActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The unprocessed trainings (the drawer's up_record): the member's sessions with the clips still to handle. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class UnprocessedTest {
    private Rig rig;

    @Before
    public void up() throws Exception {
        rig = new Rig();
    }

    @After
    public void down() {
        // JUnit runs this even when an assertion fails, so each test starts from its own Rig.
        rig.stop();
    }

    @Test
    public void anOfflineSessionsClipsArePreviewedRenamedAndDeletedThroughTheBox() throws Exception {
        rig.main();
        rig.open("/record/RecordNewActivity", "tb7");
        rig.tap(R.id.startRy, 3);
        // After the first tap, the box's tb7 entry holds a session object, and its batch number
        // keys the tasks saved on the phone.
        String batchNo = str(rig.box.tables.get("tb7").getAsJsonObject("session"), "batchNo");
        for (int clip = 0; clip < 2; clip++) {
            rig.tap(R.id.startRy, 3);
            rig.tap(R.id.startRy, 3);
        }
        rig.tap(R.id.back, 1);
        rig.confirm("save", null);
        rig.tap(R.id.back, 1);
        rig.tap(R.id.back, 1);

        rig.drawer(R.id.up_record);
        assertTrue(rig.host.top() instanceof RecordUpActivity);
        assertEquals("专用网络:训练馆C网络", rig.text(R.id.tvTips));
        RecyclerView sessions = rig.shown(R.id.baseRy);
        assertEquals(1, sessions.getAdapter().getItemCount());
        assertEquals("7号桌", ((TextView) sessions.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        RecyclerView clips = sessions.getChildAt(0).findViewById(R.id.baseRy);
        assertEquals(2, clips.getAdapter().getItemCount());
        // The tasks are ordered by creation time, so index 0 is the first clip and matches list
        // row 0. get(1) fails if fewer than two were saved.
        List<RecordTask> tasks = Rig.db().getRecordTaskDao().queryBuilder().where(RecordTaskDao.Properties.BatchNo.eq(batchNo))
            .orderAsc(RecordTaskDao.Properties.CreateTime).list();
        String first = tasks.get(0).getId(), second = tasks.get(1).getId();
        rig.shot("unprocessed");

        // the phone is on the network of the box that recorded them: the clip plays from its first camera
        rig.clipAction(clips, 0, R.id.preview, 3);
        // The expected URL is built from the first task's id and the camera suffix, so it checks
        // which task the row maps to.
        assertEquals("http://127.0.0.1:18093/" + first + "_CAM008.mp4", rig.playing());
        rig.tap(R.id.back, 1);

        // the box refuses an empty name; a name is kept there and on the phone
        rig.clipAction(clips, 0, R.id.rename, 1);
        rig.confirm("rename", "");
        assertEquals("与录制时网段不同，不能进行操作！", Rig.toast());
        rig.clipAction(clips, 0, R.id.rename, 1);
        rig.confirm("rename", "发球");
        assertEquals("修改成功", Rig.toast());
        assertEquals("发球", Rig.db().getRecordTaskDao().load(first).getName());
        assertEquals("发球", ((TextView) clips.getChildAt(0).findViewById(R.id.recordTv)).getText().toString());
        // The count is 2 because both the refused empty rename and the accepted one reached the
        // box.
        assertEquals(2, rig.box.count("updateTaskName"));

        rig.clipAction(clips, 1, R.id.del, 1);
        rig.confirm("del", null);
        assertEquals("删除成功", Rig.toast());
        assertNull(Rig.db().getRecordTaskDao().load(second));
        // The count drops from 2 to 1, so row 0 is still the first task.
        assertEquals(1, clips.getAdapter().getItemCount());
        // the delete drew the session again: a later name still shows in its clip list
        rig.clipAction(clips, 0, R.id.rename, 1);
        rig.confirm("rename", "接发球");
        assertEquals("接发球", ((TextView) clips.getChildAt(0).findViewById(R.id.recordTv)).getText().toString());
        rig.shot("unprocessed-after");
    }
}
