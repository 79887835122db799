/*
 * Checks the video library tab after signing in: its head items, the coach video list, an empty
 * next page on pull-up, the drawer, the 我的收藏 tile and the player opened for a coach video. shown
 * picks the visible view of an id, because hidden tabs hold views with the same ids. pull feeds
 * the list's parent a synthetic finger drag: one down, ten moves and one up.
 */
package com.miritix.ppsq.media.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.media.R;
import com.miritix.ppsq.server.CloudServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The video library tab: its head, the "我的视频" grid and the coach videos. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class VideoLibraryTest {
    private CloudServer server;
    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        server = AppHost.cloud();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void libraryListsCoachVideosPagesAndOpensTheirPages() throws Exception {
        Activity main = Screens.signIn(host);
        main.findViewById(R.id.video_library).performClick();
        host.run(Duration.ofSeconds(2));
        assertTrue(Screens.texts(main).containsAll(Arrays.asList("上传视频", "视频剪辑", "P5", "我的上传", "我的剪辑", "我的收藏")));
        RecyclerView list = Screens.shown(main, R.id.baseRy);
        // Three coach videos fill the first page.
        assertEquals(Arrays.asList("正手攻球", "反手推挡", "下旋发球"), Screens.names(list, R.id.name));

        // pulling up at the end of the list asks for the next page, which is empty
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The scroll to the last item needs layout time before the pull starts from the end of the
        // list.
        host.run(Duration.ofSeconds(1));
        // Waits past the one-request-a-second gap after the first page was loaded.
        Thread.sleep(1100);
        // A 300 px upward pull at the end asks for the next page.
        pull((View) list.getParent(), -300);
        host.run(Duration.ofSeconds(2));
        // The next page is empty: a toast says so and the three rows stay.
        assertEquals("没有更多的内容了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Screens.names(list, R.id.name).size());

        Screens.shown(main, R.id.btn_menu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // until draws frames so the drawer's animation advances, for up to 5 s.
        assertTrue(Screens.until(host, () -> drawer.isDrawerOpen(GravityCompat.START)));
        main.onBackPressed();

        Screens.tapIcon(main, "我的收藏");
        Activity collect = host.run(Duration.ofSeconds(2));
        assertEquals("MyMediaListActivity", collect.getClass().getSimpleName());
        // The same activity serves each of the member's lists, told apart by the pageName extra.
        assertEquals("/media/MyCollectActivity", collect.getIntent().getStringExtra("pageName"));
        assertEquals("我的收藏", ((TextView) collect.findViewById(R.id.title_name)).getText().toString());
        collect.onBackPressed();
        // Back to the main page before a coach video is tapped.
        host.run(Duration.ofSeconds(1));

        Screens.tap(main, "反手推挡");
        Activity detail = host.run(Duration.ofSeconds(2));
        assertEquals("com.miritix.ppsq.media.mvp.ui.act.MediaVerticalPlayerActivity", detail.getIntent().getComponent().getClassName());
        // A coach video opens the vertical player with the coach page name, its id and its name.
        assertEquals("/media/CoachVideoFragment", detail.getIntent().getStringExtra("pageName"));
        assertEquals("sa2", detail.getIntent().getStringExtra("id"));
        assertEquals("反手推挡", detail.getIntent().getStringExtra("name"));
    }

    /** A finger's pull on a view by dy px (up is negative). */
    static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Events start at the view's centre.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move goes a tenth further: with dy = -300 the moves step 30 px up, 10 ms apart,
        // reaching y - 300 on the tenth.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        // The up comes 20 ms after the last move, at the full distance.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
