/*
 * Opens the older RecordActivity by its route for offline table tb7 and records one clip through
 * the box. The first tap starts the session on the box, the second starts a clip, and the third
 * stops it. The phone then holds that clip, found by the session's batch number, as no longer
 * recording, with one file per camera. Setting the session's expiresAt to 0 makes the box end it,
 * which frees the table and turns the pager to page 1.
 */
package com.miritix.ppsq.record;

import static com.miritix.ppsq.box.BoxServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.R;
import com.miritix.ppsq.base.db.RecordTask;
import com.miritix.ppsq.base.db.RecordTaskDao;
import com.miritix.ppsq.record.mvp.ui.act.RecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The older recording page, reached by its route only: the same session, always through the box. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class OldRecordTest {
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
    public void theOlderPageRecordsAClipThroughTheBoxUntilItFreesTheTable() throws Exception {
        rig.main();
        assertTrue(rig.open("/record/RecordActivity", "tb7") instanceof RecordActivity);
        rig.tap(R.id.startRy, 3);
        // The session is read only after the first tap has created it; this same object is changed
        // later to force expiry.
        JsonObject session = rig.box.tables.get("tb7").getAsJsonObject("session");
        rig.tap(R.id.startRy, 3);
        assertEquals("高速录制片段1", rig.text(R.id.recordTv));
        rig.tap(R.id.startRy, 3);
        // The batch number ties the phone's single task to the box's session, so unique() finds
        // the one clip.
        RecordTask task = Rig.db().getRecordTaskDao().queryBuilder()
            .where(RecordTaskDao.Properties.BatchNo.eq(str(session, "batchNo"))).unique();
        assertFalse(task.getIsRecord());
        // File names come in camera order, joined by a space: tb7's cameras CAM008 then CAM009.
        assertEquals(task.getId() + "_CAM008.mp4 " + task.getId() + "_CAM009.mp4", Rig.files(task.getId()));
        rig.shot("old");

        // An expiresAt of 0 is long past, so within the next run the box ends the session.
        session.addProperty("expiresAt", 0);
        rig.run(3);
        assertFalse(rig.box.tables.get("tb7").has("session"));
        // Page 0 is the live page, so item 1 means the page left the live recording once the
        // session ended.
        assertEquals(1, ((ViewPager) rig.host.top().findViewById(R.id.pager)).getCurrentItem());
    }
}
