/*
 * Robolectric tests of the learn tab and the screens its tiles open, all run as the seeded
 * learner. setUp gives each test a new fake cloud server and reports Wi-Fi. Each test then signs
 * in through learnTab or tool, taps texts with tap and lets time pass with run; both return the
 * activity host.run reports. Players are checked by reading the vid from their private VidSts
 * field, lists are grown or refreshed with the synthetic drags of pull, and marks can be added
 * straight into server.data before sign-in. contrast, month and tasks set up the contrast page,
 * open the AI list's month picker and read its task names.
 */
package com.miritix.ppsq.media.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.widget.ContrastPlayerView;
import com.google.gson.JsonObject;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.R;
import com.miritix.ppsq.media.list.Screens;
import com.miritix.ppsq.media.mvp.ui.act.AIVerticalPlayerActivity;
import com.miritix.ppsq.media.mvp.ui.act.ErrPlayerActivity;
import com.miritix.ppsq.media.mvp.ui.act.TeachVerticalPlayerActivity;
import com.miritix.ppsq.media.mvp.ui.fragment.LearnFragment;
import com.miritix.ppsq.server.CloudServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The learn tab and its screens, from the app's start as 学员七 (m7), who has courses, marks and AI tasks in the seed. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h700dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnTest {
    /**
     * A new AppHost for each test instance; its top() and run(...) give the activity in front.
     */
    final AppHost host = new AppHost();
    CloudServer server;

    @Before
    public void setUp() throws Exception {
        // A new fake server for each test, stopped in tearDown.
        server = AppHost.cloud();
        // On Wi-Fi: on mobile data the players wait for the user's go-ahead.
        AppHost.wifi("lab", "127.0.0.1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signed in, on the learn tab. */
    Activity learnTab() throws Exception {
        // Signs in with the seeded learner's phone and password, then selects the learn tab and
        // waits for it to load.
        Activity main = Screens.signIn(host, "13800000007", "learn77");
        main.findViewById(R.id.learn).performClick();
        run(3);
        return main;
    }

    /** A tile of the learn tab's tools grid. */
    Activity tool(String name) throws Exception {
        // Each call signs in again through learnTab before tapping the tile, and returns the page
        // in front four seconds later.
        Screens.tapIcon(learnTab(), name);
        return run(4);
    }

    Activity run(int seconds) {
        return host.run(Duration.ofSeconds(seconds));
    }

    Activity tap(String text, int seconds) throws Exception {
        // Taps the text on whichever activity is in front, then lets the given seconds pass and
        // returns the activity in front at that point.
        Screens.tap(host.top(), text);
        return run(seconds);
    }

    /** Presses the shown view with this text (a radio button of a group). */
    static void press(View root, String text) {
        for (TextView t : Screens.views(root, TextView.class)) {
            // Only an exact whole-text match counts, and only the first match is clicked; a
            // missing text fails the test with an AssertionError that names it.
            if (text.equals(t.getText().toString())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    static String vid(ContrastPlayerView player) {
        // Reads the player's private mAliyunVidSts by reflection; a player without that source
        // yields null.
        VidSts sts = ReflectionHelpers.getField(player, "mAliyunVidSts");
        return sts == null ? null : sts.getVid();
    }

    /** The vid on the course player. */
    String playing() {
        return vid(host.top().findViewById(R.id.video_view));
    }

    static void addMark(CloudServer server, String groupId, String errId) {
        // Writes a mark for m7 straight into the server's learnMarkups list, bypassing the app, so
        // it must be called before learnTab for the tab to load it.
        JsonObject u = new JsonObject();
        u.addProperty("memberId", "m7");
        u.addProperty("groupId", groupId);
        u.addProperty("errId", errId);
        server.data.list("learnMarkups").add(u);
    }

    /** A finger dragging the list up past its end, or down past its top. */
    static void pull(View layout, boolean up) throws InterruptedException {
        // the lists take one request a second
        Thread.sleep(1100);
        // All events share the down time t; each move comes 30 ms after the one before, and the up
        // comes at 150 ms.
        long t = SystemClock.uptimeMillis();
        // Going up, the finger moves from y 600 to 150 in three steps of 150 px, which drags past
        // the list's end to load more; going down reverses the steps to pull the top for a
        // refresh.
        int[] ys = up ? new int[]{600, 450, 300, 150} : new int[]{150, 300, 450, 600};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, ys[3], 0));
    }

    @Test
    public void learnTabShowsLastLearnedTimesSummedMarksAndPagesCourses() throws Exception {
        addMark(server, "g203", "e4");
        Activity main = learnTab();
        List<String> texts = Screens.texts(main);
        assertTrue(texts.containsAll(List.of("正手攻球-正面", "00:12:34", "00:05:00", "正手攻球入门")));
        // marks of two actions: one in 正手攻球, one in 反手推挡
        assertEquals("2", texts.get(texts.indexOf("缺点标记") + 1));
        LearnFragment learn = (LearnFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main2");
        // The first load holds 10 courses; after scrolling to the end and pulling up, the list has
        // 12, so the second page brings 2.
        assertEquals(10, learn.getVideoListSon().size());
        RecyclerView list = Screens.shown(main, R.id.baseRy);
        list.scrollBy(0, 100000);
        pull(Screens.shown(main, R.id.refresh_layout), true);
        run(3);
        assertEquals(12, learn.getVideoListSon().size());
        list.scrollToPosition(0);
        run(1);

        // 继续学习 opens the course player on the last learned chapter, 正手攻球-正面, playing vid-g201-01.
        Activity player = tap("继续学习", 5);
        assertTrue(player instanceof TeachVerticalPlayerActivity);
        assertTrue(Screens.texts(player).containsAll(List.of("正手攻球", "正手攻球-正面", "正手攻球-侧面")));
        assertEquals("vid-g201-01", playing());
    }

    @Test
    public void courseFromTheListPlaysItsChaptersAndOpensOtherChapters() throws Exception {
        learnTab();
        TeachVerticalPlayerActivity player = (TeachVerticalPlayerActivity) tap("正手攻球入门", 5);
        // The player keeps the course it was opened for in fromInfo. Its first chapter starts and
        // is marked 播放中, and other courses are listed under 其他章节.
        assertEquals("正手攻球入门", player.fromInfo.getName());
        assertTrue(Screens.texts(player).containsAll(List.of("站位与握拍", "播放中", "引拍", "击球与还原", "其他章节", "反手推挡")));
        assertEquals("vid-g101-01", playing());
        // Tapping a chapter switches the vid from g101 to g102.
        tap("引拍", 3);
        assertEquals("vid-g102-01", playing());
        View pager = player.findViewById(R.id.fragment_pager);
        RecyclerView pane = pager.findViewById(R.id.baseRy);
        // The row count is taken before loading more, so the growth can be checked.
        int rows = pane.getAdapter().getItemCount();
        pane.scrollBy(0, 100000);
        pull(pager.findViewById(R.id.refresh_layout), true);
        run(3);
        // the other two courses of page 2
        assertEquals(rows + 2, pane.getAdapter().getItemCount());
        pane.scrollToPosition(0);
        run(1);
        // Opening another course replaces the chapter list: 引拍 disappears and the new course's
        // first chapter, vid-g104-01, plays.
        tap("反手推挡", 4);
        assertTrue(Screens.texts(player).contains("反手推挡"));
        assertFalse(Screens.texts(player).contains("引拍"));
        assertEquals("vid-g104-01", playing());

        // the time watched is recorded: the course is now the last learned
        player.onBackPressed();
        Activity main = run(3);
        // Pulling down refreshes the tab, so the seed's 00:12:34 is gone and the course name now
        // sits just before 继续学习 in text order.
        pull(Screens.shown(main, R.id.refresh_layout), false);
        run(3);
        assertFalse(Screens.texts(main).contains("00:12:34"));
        assertEquals("反手推挡", Screens.texts(main).get(Screens.texts(main).indexOf("继续学习") - 1));
        tap("继续学习", 5);
        assertEquals("vid-g104-01", playing());
    }

    @Test
    public void unitOpensTheCoursePlayerOnItsAction() throws Exception {
        Activity units = tool("单元课件");
        // turned: the page is made again with the list it showed
        units.recreate();
        units = run(2);
        // Progress for each action is shown as a percentage: 50% for 正手攻球 and 0% for 反手推挡.
        assertTrue(Screens.texts(units).containsAll(List.of("单元课件", "正手攻球", "学习进度：50%", "反手推挡", "学习进度：0%")));
        Activity player = tap("正手攻球", 5);
        assertTrue(player instanceof TeachVerticalPlayerActivity);
        // The unit opens the same course player as the list does, with the action's chapters and
        // the other actions under 其他章节.
        assertTrue(Screens.texts(player).containsAll(List.of("正手攻球-正面", "正手攻球-侧面", "其他章节", "发球")));
        assertEquals("vid-g201-01", playing());
        tap("正手攻球-侧面", 3);
        assertEquals("vid-g202-01", playing());
    }

    @Test
    public void defectMarksListOpensTheMarksAndPlaysAMistake() throws Exception {
        Activity list = tool("缺点标记");
        // Each action shows marked mistakes over all mistakes: 1 of 3 for 正手攻球 and 0 of 1 for
        // 反手推挡.
        assertTrue(Screens.texts(list).containsAll(List.of("正手攻球", "1/3", "反手推挡", "0/1")));
        tap("正手攻球", 1);
        ErrPlayerActivity err = (ErrPlayerActivity) tap("正手攻球-正面", 4);
        assertEquals("1/3", ((TextView) err.findViewById(R.id.tv_btn)).getText().toString());
        List<CheckBox> marks = Screens.views(err.findViewById(R.id.baseRy), CheckBox.class);
        assertTrue(marks.get(0).isChecked());
        // A mark that is already stored shows as checked and cannot be unchecked.
        assertFalse(marks.get(0).isEnabled());
        assertTrue(Screens.texts(err).containsAll(List.of("引拍过低", "击球点靠后", "还原慢")));

        tap("展开", 1);
        // After 展开, play_ly shows the player and plays the mistake's clip from a local URL ending
        // in /learn/e1.mp4.
        err.findViewById(R.id.play_ly).performClick();
        run(2);
        ContrastPlayerView player = err.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        UrlSource source = ReflectionHelpers.getField(player, "mAliyunLocalSource");
        assertTrue(source.getUri().endsWith("/learn/e1.mp4"));
        assertTrue(player.isPlaying());
        // 重试 after an error replays the same video
        player.reTry();
        run(1);
        assertTrue(player.isPlaying());
        // The more dialog holds speed, frame-step mode and step size. 逐帧 pauses playback, and 8帧
        // sets the step that rightImg uses.
        err.findViewById(R.id.alivc_title_more).performClick();
        View more = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        press(more, "2.0X");
        assertEquals(2f, player.getCurrentSpeed(), 0.01);
        press(more, "逐帧");
        run(1);
        assertFalse(player.isPlaying());
        press(more, "8帧");
        int at = player.getCurrentPosition();
        Screens.shown(err, R.id.rightImg).performClick();
        run(1);
        // 2^3 frames of 33 ms
        assertEquals(at + 264, player.getCurrentPosition());
        ShadowDialog.getLatestDialog().dismiss();
        // The first back only hides the player; the second closes the page.
        err.findViewById(R.id.back).performClick();
        assertEquals(View.GONE, player.getVisibility());
        err.findViewById(R.id.back).performClick();
        run(1);
        assertTrue(err.isFinishing());
    }

    @Test
    public void contrastPlaysMyVideoAgainstTheCoachsAndMarksAMistake() throws Exception {
        Activity page = contrast();
        ContrastPlayerView mine = page.findViewById(R.id.mAliyunVodPlayer), coach = page.findViewById(R.id.tAliyunVodPlayer);
        // tvErr counts the marks for the coach's action, and it shows one before the test marks
        // another.
        String one = ((TextView) page.findViewById(R.id.tvErr)).getText().toString();
        assertTrue(one, one.contains("1"));

        CheckBox pause = page.findViewById(R.id.play_btn);
        // A checked play_btn means paused, so unchecking it starts both players together, and a
        // single speed choice applies to both.
        pause.setChecked(false);
        run(1);
        assertTrue(mine.isPlaying() && coach.isPlaying());
        press(page.getWindow().getDecorView(), "2.0X");
        assertEquals(2f, mine.getCurrentSpeed(), 0.01);
        assertEquals(2f, coach.getCurrentSpeed(), 0.01);
        pause.setChecked(true);
        run(1);
        assertFalse(mine.isPlaying() || coach.isPlaying());
        // tvCombine moves both players to seat 99 at once.
        page.findViewById(R.id.tvCombine).performClick();
        run(2);
        assertEquals("vod-v701-99", vid(mine));
        assertEquals("vid-g201-99", vid(coach));

        ErrPlayerActivity err = (ErrPlayerActivity) tap("常见错误", 4);
        // The check box at index 2 is not yet marked, so it is enabled. Checking it stores mark e2
        // on the server and raises the count from 1/3 to 2/3.
        CheckBox second = Screens.views(err.findViewById(R.id.baseRy), CheckBox.class).get(2);
        assertTrue(second.isEnabled());
        second.performClick();
        run(2);
        assertEquals("2/3", ((TextView) err.findViewById(R.id.tv_btn)).getText().toString());
        assertNotNull(server.data.find("learnMarkups", "errId", "e2"));
        err.findViewById(R.id.back).performClick();
        // Back on the contrast page, tvErr must have been refreshed to two marks.
        run(3);
        String two = ((TextView) page.findViewById(R.id.tvErr)).getText().toString();
        assertTrue(two, two.contains("2"));

        // The back key, sent with a null event, finishes the page.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        run(1);
        assertTrue(page.isFinishing());
    }

    /** The contrast page with my P5 video (seats 01, 02, 99) above and the coach's 正手攻球-正面 (01, 02, machine 3, 04, 99) below. */
    Activity contrast() throws Exception {
        Activity page = tool("对比诊断");
        // tvMy opens a picker of my videos; choosing one returns to this page and loads its seat
        // 01 into the upper player.
        page.findViewById(R.id.tvMy).performClick();
        run(3);
        tap("我的正手攻球", 4);
        assertEquals(page, host.top());
        assertEquals("vod-v701-01", vid(page.findViewById(R.id.mAliyunVodPlayer)));
        // tvCoach does the same for the lower player, with the action tapped first and then its
        // chapter.
        page.findViewById(R.id.tvCoach).performClick();
        run(3);
        tap("正手攻球", 1);
        tap("正手攻球-正面", 4);
        assertEquals(page, host.top());
        assertEquals("vid-g201-01", vid(page.findViewById(R.id.tAliyunVodPlayer)));
        return page;
    }

    @Test
    public void contrastSeatsMatchBySeatOrMachineNumber() throws Exception {
        Activity page = contrast();
        ContrastPlayerView mine = page.findViewById(R.id.mAliyunVodPlayer), coach = page.findViewById(R.id.tAliyunVodPlayer);
        View seat = page.findViewById(R.id.tvNum), noMine = page.findViewById(R.id.errMy);
        // Each row holds the seat label, my vid (null where my video lacks that seat) and the
        // coach's vid. Read in order, the labels show each tvNum tap stepping from seat 1 through
        // 2, 3 and 4 and back to 1.
        String[][] seats = {{"机位2", "vod-v701-02", "vid-g201-02"}, {"机位3", null, "vid-g201-03"}, {"机位4", null, "vid-g201-04"}, {"机位1", "vod-v701-01", "vid-g201-01"}};
        for (String[] s : seats) {
            seat.performClick();
            run(2);
            assertEquals(s[0], ((TextView) seat).getText().toString());
            // errMy is shown only when my video has no such seat, and in that case my vid is not
            // checked.
            assertEquals(s[0], s[1] == null ? View.VISIBLE : View.GONE, noMine.getVisibility());
            if (s[1] != null) assertEquals(s[1], vid(mine));
            assertEquals(s[2], vid(coach));
        }
    }

    @Test
    public void contrastFrameStepMovesBothPlayers2PowFpsFrames() throws Exception {
        Activity page = contrast();
        ContrastPlayerView mine = page.findViewById(R.id.mAliyunVodPlayer), coach = page.findViewById(R.id.tAliyunVodPlayer);
        ((CheckBox) page.findViewById(R.id.play_btn)).setChecked(false);
        run(2);
        // Frame mode pauses both players, and rb13 then sets a step of 4 frames.
        page.findViewById(R.id.tv_frame).performClick();
        run(1);
        assertFalse(mine.isPlaying() || coach.isPlaying());
        page.findViewById(R.id.rb13).performClick();
        assertEquals("每次调整4帧", ((TextView) page.findViewById(R.id.tvFrame)).getText().toString());
        int m = mine.getCurrentPosition(), c = coach.getCurrentPosition();
        page.findViewById(R.id.rightImg).performClick();
        run(1);
        // 4 frames of each video's own length (25 and 50 fps), and the 4 ms the page adds
        assertEquals(m + 4 * 40 + 4, mine.getCurrentPosition());
        assertEquals(c + 4 * 20 + 4, coach.getCurrentPosition());
        // Stepping back by the same amount returns both players to exactly m and c.
        page.findViewById(R.id.leftImg).performClick();
        run(1);
        assertEquals(m, mine.getCurrentPosition());
        assertEquals(c, coach.getCurrentPosition());

        // another seat keeps the frame mode and its step
        page.findViewById(R.id.tvNum).performClick();
        run(3);
        m = mine.getCurrentPosition();
        c = coach.getCurrentPosition();
        page.findViewById(R.id.rightImg).performClick();
        run(1);
        assertEquals(m + 4 * 40 + 4, mine.getCurrentPosition());
        assertEquals(c + 4 * 20 + 4, coach.getCurrentPosition());
    }

    @Test
    public void aiTasksFollowOrderAndMonthAndATaskLoopsItsSegments() throws Exception {
        Activity list = tool("智能分析");
        assertEquals(List.of("正手攻球分析", "反手推挡分析", "发球分析"), tasks(list));
        // Waits over a second, since the lists take one request a second, before desc reverses the
        // order.
        Thread.sleep(1100);
        list.findViewById(R.id.desc).performClick();
        run(2);
        assertEquals(List.of("发球分析", "反手推挡分析", "正手攻球分析"), tasks(list));
        View picker = month(list);
        List<NumberPicker> month = Screens.views(picker, NumberPicker.class);
        // Picking June 2024 leaves only that month's two tasks; 全部 then clears the filter.
        month.get(0).setValue(2024);
        month.get(1).setValue(6);
        Screens.tap(picker, "确定");
        run(2);
        assertEquals(List.of("发球分析", "反手推挡分析"), tasks(list));
        Screens.tap(month(list), "全部");
        run(2);

        AIVerticalPlayerActivity ai = (AIVerticalPlayerActivity) tap("正手攻球分析", 5);
        ContrastPlayerView rec = ai.findViewById(R.id.mAliyunVodPlayer), ref = ai.findViewById(R.id.tAliyunVodPlayer);
        assertEquals("vid-t1-front", vid(rec));
        // the first segment starts 5 s into the recording
        assertTrue(Screens.texts(ai).containsAll(List.of("86分", "00:00:05", "引拍", "引拍高度合适", "击球", "击球点偏后")));
        ((CheckBox) ai.findViewById(R.id.play_btn)).setChecked(false);
        ((CheckBox) ai.findViewById(R.id.completePlay)).setChecked(true);
        // the first segment runs 5 s to 9 s into the recording, the second 20 s to 24 s
        for (int i = 0; i < 4; i++) {
            // Four two-second runs cover eight seconds, longer than the 4 s segment, so staying
            // within 5000 to 9000 ms shows that the segment loops.
            run(2);
            assertTrue(rec.getCurrentPosition() + "", rec.getCurrentPosition() >= 5000 && rec.getCurrentPosition() <= 9000);
        }
        ((RecyclerView) ai.findViewById(R.id.baseRy)).smoothScrollToPosition(1);
        run(4);
        assertTrue(Screens.texts(ai).contains("78分"));
        assertTrue(rec.getCurrentPosition() + "", rec.getCurrentPosition() >= 20000 && rec.getCurrentPosition() <= 24000);
        ((CheckBox) ai.findViewById(R.id.speed)).setChecked(true);
        assertEquals(0.5f, rec.getCurrentSpeed(), 0.01);

        ((CheckBox) ai.findViewById(R.id.showStandard)).setChecked(true);
        // showStandard reveals the reference player with the task's standard video.
        run(2);
        assertEquals(View.VISIBLE, ref.getVisibility());
        assertEquals("88402f32ab6b449e916f1a757c6965a8", vid(ref));
        // tvNum switches to the flank seat, which changes both the recording and the standard
        // video.
        ai.findViewById(R.id.tvNum).performClick();
        run(2);
        assertEquals("vid-t1-flank", vid(rec));
        assertEquals("36a6b002db194b4e9a1dd883affe5954", vid(ref));
    }

    /** The month picker of the AI list. */
    static View month(Activity list) throws InterruptedException {
        // Waits over a second so the list stays within one request a second, then opens the picker
        // dialog and returns its window's view.
        Thread.sleep(1100);
        list.findViewById(R.id.time).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static List<String> tasks(Activity list) {
        List<String> out = new java.util.ArrayList<>();
        // Keeps the texts ending in 分析, in screen order, except the page title 智能分析.
        for (String t : Screens.texts(list)) if (t.endsWith("分析") && !t.equals("智能分析")) out.add(t);
        return out;
    }
}
