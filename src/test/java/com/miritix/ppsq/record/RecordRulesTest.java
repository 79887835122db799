/*
 * Checks the rules a session follows on RecordNewActivity, each test starting on the main screen
 * after setUp signs in. AI table tb8 starts a model "A" session and ends either on a second tap or
 * when its cloud session is removed. On tb6, an endsAt of now makes the app stop the running clip
 * at step 03 and end the session. A box that keeps answering step 00 makes the app give up on the
 * clip after repeated polls and show a failure toast.
 */
package com.miritix.ppsq.record;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules a session rests on: how it starts by table type, the step polling, what ends it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class RecordRulesTest {
    private Rig rig;

    @Before
    public void up() throws Exception {
        rig = new Rig();
        rig.main();
    }

    @After
    public void down() {
        rig.stop();
    }

    @Test
    public void anAiTableStartsAnAnalysisAndEndsWhenTheTableIsFreed() throws Exception {
        rig.open("/record/RecordNewActivity", "tb8");
        // Compares resolved colour values, so the AI mode label must be drawn in white on this
        // table.
        assertEquals(rig.host.top().getResources().getColor(R.color.white), ((android.widget.TextView) rig.shown(R.id.tvModelAi)).getCurrentTextColor());
        rig.tap(R.id.startRy, 4);
        JsonObject session = rig.cloud("recSessions", "tableId", "tb8").get(0);
        assertEquals("A", str(session, "model"));
        assertEquals("智能录制", rig.text(R.id.recordTv));
        rig.shot("ai");

        // the table is freed elsewhere: the table's state tells the page within ten seconds
        rig.server.data.list("recSessions").remove(session);
        // 11 seconds covers the ten-second bound within which the table's state must reach the
        // page.
        rig.run(11);
        assertEquals(1, ((ViewPager) rig.host.top().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aTapOnARunningAnalysisEndsIt() throws Exception {
        rig.open("/record/RecordNewActivity", "tb8");
        rig.tap(R.id.startRy, 4);
        assertEquals(1, rig.cloud("recSessions", "tableId", "tb8").size());
        rig.tap(R.id.startRy, 4);
        // The second tap on a running AI session removes it from the cloud.
        assertTrue(rig.cloud("recSessions", "tableId", "tb8").isEmpty());
    }

    @Test
    public void runningOutOfTimeStopsTheClipThenEndsTheSession() throws Exception {
        rig.open("/record/RecordNewActivity", "tb6");
        rig.tap(R.id.startRy, 4);
        rig.tap(R.id.startRy, 4);
        JsonObject clip = rig.cloud("recClips", "tableId", "tb6").get(0);
        // Step 01 is a clip the box is recording.
        assertEquals("01", str(clip, "taskExecStep"));

        // An endsAt of now makes the session's time already over; the 14-second run gives the app
        // time to stop the clip and end the session.
        rig.cloud("recSessions", "tableId", "tb6").get(0).addProperty("endsAt", System.currentTimeMillis());
        rig.run(14);
        // Step 03 marks the clip as stopped, and both tb6 cameras, CAM006 and CAM007, have a file.
        assertEquals("03", str(clip, "taskExecStep"));
        assertTrue(rig.cloud("recSessions", "tableId", "tb6").isEmpty());
        String id = str(clip, "id");
        assertEquals(id + "_CAM006.mp4 " + id + "_CAM007.mp4", Rig.files(id));
        assertEquals(1, ((ViewPager) rig.host.top().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aClipTheBoxNeverStartsIsGivenUpAfterTenRetries() throws Exception {
        rig.open("/record/RecordNewActivity", "tb6");
        rig.tap(R.id.startRy, 4);
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] polls = {0};
        // Every query for the clip's step now answers 00, so the clip never reaches recording.
        rig.server.route("GET", "/app/rec/queryHigSpeRecTask", req -> {
            polls[0]++;
            JsonObject step = new JsonObject();
            step.addProperty("taskStep", "00");
            return step;
        });
        rig.tap(R.id.startRy, 10);
        // 11 polls are the first query plus ten retries.
        assertEquals(11, polls[0]);
        assertEquals("操作失败", Rig.toast());
        // After giving up, the page shows its ready-for-the-next-training text again.
        assertEquals("请点击开始进行下一次训练", rig.text(R.id.recordTv));
    }
}
