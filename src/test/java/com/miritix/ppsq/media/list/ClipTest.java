/*
 * Robolectric tests of clipping a video. clipRange signs in and goes from the video library's clip
 * tile to the chosen video. It lets the video play, records the clip player's low and big bounds,
 * and opens the commit page. Each test then either saves the clip under a new name or overwrites
 * the source. It checks the stored clipStart and clipEnd against low and big, and which library
 * lists show the video. main and the bounds are set by clipRange and read afterwards, so clipRange
 * must run first.
 */
package com.miritix.ppsq.media.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.aliyun.vodplayerview.view.gesture.GestureView;
import com.aliyun.vodplayerview.view.guide.GuideView;
import com.aliyun.vodplayerview.widget.ClipVodPlayerView;
import com.google.gson.JsonObject;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.media.R;
import com.miritix.ppsq.server.CloudServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Clipping a video: pick it, choose the range in the clip player, overwrite it or save the clip as a new video. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ClipTest {
    private CloudServer server;
    private final AppHost host = new AppHost();
    private Activity main;
    /**
     * The range bounds read from the clip player in clipRange; the tests expect the server to
     * store exactly these.
     */
    private int low, big;

    @Before
    public void start() throws Exception {
        server = AppHost.cloud();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** From the clip tile to the name page, with the P5 video's range chosen in the clip player. */
    private Activity clipRange(String video) throws Exception {
        main = Screens.signIn(host);
        main.findViewById(R.id.video_library).performClick();
        host.run(Duration.ofSeconds(2));
        Screens.tap(main, "视频剪辑");
        Activity pick = host.run(Duration.ofSeconds(3));
        Screens.tap(pick, video);
        Activity player = host.run(Duration.ofSeconds(3));
        // Tapping 继续播放 lets playback start before the guide and gestures are handled.
        Screens.tap(player, "继续播放");
        host.run(Duration.ofSeconds(2));
        // The first guide view is clicked, then a tap at one point, down and up 50 ms apart, goes
        // to the gesture view before the bounds are read.
        Screens.views(player.getWindow().getDecorView(), GuideView.class).get(0).performClick();
        View gestures = Screens.views(player.getWindow().getDecorView(), GestureView.class).get(0);
        long t = SystemClock.uptimeMillis();
        gestures.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        host.run(Duration.ofSeconds(1));
        ClipVodPlayerView clipPlayer = player.findViewById(R.id.video_view);
        low = clipPlayer.getLow();
        big = clipPlayer.getBig();
        Screens.tap(player, "剪辑");
        return host.run(Duration.ofSeconds(2));
    }

    private List<String> list(String tile) throws Exception {
        // Opens a tile from main and reads the row names, then finishes the list so main is in
        // front for the next call.
        Screens.tapIcon(main, tile);
        Activity list = host.run(Duration.ofSeconds(2));
        List<String> names = Screens.names(list.findViewById(R.id.baseRy), R.id.name_title);
        list.finish();
        host.run(Duration.ofSeconds(1));
        return names;
    }

    @Test
    public void clipSavedAsANewVideoShowsInMyClips() throws Exception {
        Activity commit = clipRange("反手推挡 训练2");
        View saveAs = commit.findViewById(R.id.to_next);
        // Saving as a new video stays disabled until a name is typed.
        assertFalse(saveAs.isEnabled());
        ((EditText) commit.findViewById(R.id.ed_name)).setText("推挡片段");
        assertTrue(saveAs.isEnabled());
        Screens.tap(commit, "保存为新视频");
        host.run(Duration.ofSeconds(2));
        assertTrue(Screens.texts(commit).contains("完成"));
        JsonObject clip = server.data.find("videoRes", "name", "推挡片段");
        // The new record keeps the chosen range from low to big.
        assertEquals(low, clip.get("clipStart").getAsInt());
        assertEquals(big, clip.get("clipEnd").getAsInt());
        Screens.tap(commit, "完成");
        host.run(Duration.ofSeconds(1));

        assertTrue(list("我的剪辑").contains("推挡片段"));
        // The new clip is listed under 我的剪辑, and the source video stays in P5.
        assertTrue(list("P5").contains("反手推挡 训练2"));
    }

    @Test
    public void overwritingMakesTheVideoItselfTheClip() throws Exception {
        Activity commit = clipRange("反手推挡 训练2");
        Screens.tap(commit, "覆盖原视频");
        host.run(Duration.ofSeconds(2));
        assertTrue(Screens.texts(commit).contains("完成"));
        // Overwriting writes the range onto the source record vl2 itself.
        assertEquals(big, server.data.find("videoRes", "videoResId", "vl2").get("clipEnd").getAsInt());
        commit.finish();
        host.run(Duration.ofSeconds(1));

        assertTrue(list("我的剪辑").contains("反手推挡 训练2"));
        // The overwritten video moves from P5 to 我的剪辑.
        assertFalse(list("P5").contains("反手推挡 训练2"));
    }
}
