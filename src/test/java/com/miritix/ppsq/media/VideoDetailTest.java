/*
 * Robolectric tests for the video detail screen, all driven through the Detail helper held in d.
 * Each test opens a page for a video id, acts on its views, lets time pass with d.run, then checks
 * the player, the pane's texts or the records in d.server.data. A new Detail is made and signed in
 * before every test and stopped after it, so no page or server state carries over between tests.
 * The last test reads the home screen's player by reflection rather than through a detail page.
 */
package com.miritix.ppsq.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.R;

import java.lang.reflect.Field;

import kotlin.jvm.internal.Ref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video detail page (/media/MediaVerticalPlayerActivity) with its player and panes, and the home video. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h700dp")
public class VideoDetailTest {
    private Detail d;

    @Before
    public void setUp() throws Exception {
        // Made fresh for each test and signed in before the test body; stop in tearDown runs even
        // when the test fails.
        d = new Detail();
        d.signIn();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    @Test
    public void playerPlaysSwitchesSeatPausesSeeksAndGoesFullScreen() {
        Activity page = d.open("/media/NormalVideoFragment", "vr1", "正手攻球训练", 1);
        AliyunVodPlayerView player = d.player();
        assertEquals("vod-vr1-01", d.vid());
        assertTrue(player.isPlaying());
        int at = player.getCurrentPosition();
        // Two seconds of run time must move the position forward, so playback is really advancing
        // and not only reported as playing.
        d.run(2);
        assertTrue(player.getCurrentPosition() > at);

        // Picking the second seat swaps the source, and the vid's suffix goes from 01 to 02.
        d.tap(d.pane(), "机位02");
        d.run(2);
        assertEquals("vod-vr1-02", d.vid());

        SeekBar bar = page.findViewById(R.id.alivc_info_small_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // The seekbar's progress is taken as milliseconds. Seeking to 40000 must land the player
        // between 40000 and 42000 after one more second, and the upper bound leaves room for
        // playback to continue after the seek.
        bar.setProgress(40000);
        drag.onStopTrackingTouch(bar);
        d.run(1);
        assertTrue(player.getCurrentPosition() >= 40000 && player.getCurrentPosition() < 42000);


        page.findViewById(R.id.alivc_player_state).performClick();
        d.run(1);
        // The position is read once the pause has settled, so two more seconds must leave it
        // unchanged.
        at = player.getCurrentPosition();
        d.run(2);
        assertFalse(player.isPlaying());
        assertEquals(at, player.getCurrentPosition());

        // Full screen first only requests landscape; d.turn then applies the landscape
        // configuration, and after that the pager below the player is hidden.
        page.findViewById(R.id.alivc_screen_mode).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        d.turn("+land", Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, page.findViewById(R.id.fragment_pager).getVisibility());
        // Back from full screen asks for portrait and brings the pager back without finishing the
        // page.
        page.findViewById(R.id.alivc_title_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        d.turn("+port", Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_pager).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void commentIsStoredAndListedAndAnEmptyOneIsRefused() {
        d.open("/media/NormalVideoFragment", "vr1", "正手攻球训练", 1);
        View pane = d.pane();
        // sent before anything was written: nothing is posted
        pane.findViewById(R.id.btn_push).performClick();
        d.run(2);
        // The comment list starts with one record, and it must still hold one after both empty
        // sends.
        assertEquals(1, d.server.data.list("comments").size());
        pane.findViewById(R.id.comment_edit).performClick();
        d.run(1);
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.send).performClick();
        d.run(2);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, d.server.data.list("comments").size());

        ((EditText) input.findViewById(R.id.et)).setText("挥拍很流畅");
        input.findViewById(R.id.send).performClick();
        d.run(3);
        assertNotNull(Detail.find(pane, "挥拍很流畅"));

        // edit_btn opens a second editor, which d.pane() now returns; after posting, that editor
        // must be hidden and the new comment listed in the original pane.
        pane.findViewById(R.id.edit_btn).performClick();
        d.run(1);
        View edit = d.pane();
        ((EditText) edit.findViewById(R.id.comment_edit)).setText("全屏写的评论");
        edit.findViewById(R.id.btn_push).performClick();
        d.run(3);
        assertFalse(edit.isShown());
        assertNotNull(Detail.find(pane, "全屏写的评论"));
    }

    @Test
    public void ownerRenamesPublishesAndDeletesHisVideo() {
        Activity page = d.open("/media/NormalVideoFragment", "vr1", "正手攻球训练", 1);
        View pane = d.pane();
        d.tap(pane, "重命名");
        d.run(1);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.ed_name)).setText("正手攻球-第二次");
        rename.findViewById(R.id.go).performClick();
        d.run(2);
        assertNotNull(Detail.find(pane, "正手攻球-第二次"));
        // The new name must show both in the pane and in the player's title bar.
        assertEquals("正手攻球-第二次", ((TextView) page.findViewById(R.id.alivc_title_title)).getText().toString());

        d.tap(pane, "未发布");
        d.run(2);
        assertNotNull(Detail.find(pane, "已发布"));

        d.tap(pane, "删除");
        d.run(1);
        // Confirming the delete dialog closes the page and removes the vr1 record from the server
        // data.
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        d.run(2);
        assertTrue(page.isFinishing());
        assertNull(d.server.data.find("videoRes", "videoResId", "vr1"));
    }

    @Test
    public void othersVideoCollectedStaysCollected() {
        Activity page = d.open("/media/NormalVideoFragment", "vr3", "高抛发球示范", 2);
        d.tap(d.pane(), "未收藏");
        d.run(2);
        assertNotNull(Detail.find(d.pane(), "已收藏"));
        // The page is closed and the video reopened, so the 已收藏 state must come from the stored
        // record and not from the old page.
        page.finish();
        d.open("/media/NormalVideoFragment", "vr3", "高抛发球示范", 2);
        assertNotNull(Detail.find(d.pane(), "已收藏"));
    }

    @Test
    public void coachSectionSwitchesThePlayerAndAnotherCoachVideoOpens() {
        Activity page = d.open("/media/CoachVideoFragment", "sa1", "正手攻球", -1);
        assertEquals("vod-sg1-01", d.vid());
        // Choosing another section loads its video, going from sg1 to sg2, and its seat list,
        // which includes 机位03.
        d.tap(d.pane(), "击球");
        d.run(3);
        assertEquals("vod-sg2-01", d.vid());
        assertNotNull(Detail.find(d.pane(), "机位03"));
        d.tap(d.pane(), "反手推挡");
        // Tapping another coach video opens a new page: the activity returned after five seconds
        // differs from the first one, and it plays vod-sg3-01.
        assertNotSame(page, d.run(5));
        assertEquals("vod-sg3-01", d.vid());
    }

    @Test
    public void homeVideoPlaysLoopingAndMuted() throws Exception {
        SurfaceView surface = d.host.top().findViewById(R.id.surface_view);
        AliPlayer player = null;
        // Any declared field of a surface holder callback that holds a Ref.ObjectRef is taken to
        // wrap the player, and the last such field wins. If none does, player stays null and the
        // first assertion fails.
        for (Object callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            for (Field f : callback.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.get(callback) instanceof Ref.ObjectRef) player = (AliPlayer) ((Ref.ObjectRef<?>) f.get(callback)).element;
            }
        }
        // The home video is 60000 ms long and must be set to loop with its sound off.
        assertEquals(60000, player.getDuration());
        assertTrue(player.isLoop());
        assertTrue(player.isMute());
    }
}
