package com.miritix.ppsq.media.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.base.model.RefreshBean;
import com.miritix.ppsq.base.utils.BusUtils;
import com.miritix.ppsq.media.R;
import com.miritix.ppsq.server.CloudServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's own lists (MyMediaListActivity): P5, uploads, clips and favourites, with their filters. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MyVideoListsTest {
    private CloudServer server;
    private final AppHost host = new AppHost();

    /**
     * Lets step take lambdas that throw checked exceptions, such as the InterruptedException of
     * Screens.tap.
     */
    interface Action {
        void run() throws Exception;
    }

    @Before
    public void start() throws Exception {
        server = AppHost.cloud();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity open(String tile) throws Exception {
        Activity main = Screens.signIn(host);
        main.findViewById(R.id.video_library).performClick();
        host.run(Duration.ofSeconds(2));
        Screens.tapIcon(main, tile);
        return host.run(Duration.ofSeconds(2));
    }

    /** One action on the list page, a second after the last (the lists take one request a second). */
    private void step(Action action) throws Exception {
        // 1100 ms is just over the one-second gap the list needs between requests.
        Thread.sleep(1100);
        action.run();
        host.run(Duration.ofSeconds(2));
    }

    private static List<String> rows(Activity list) {
        return Screens.names(list.findViewById(R.id.baseRy), R.id.name_title);
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View menu() {
        return shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void eachFilterChangesWhatTheP5ListShows() throws Exception {
        Activity list = open("P5");
        assertEquals(Arrays.asList("发球练习 训练3", "反手推挡 训练2", "正手攻球 训练1", "正手攻球训练"), rows(list));
        // desc reverses the order: the same four names come back last to first.
        step(() -> list.findViewById(R.id.desc).performClick());
        assertEquals(Arrays.asList("正手攻球训练", "正手攻球 训练1", "反手推挡 训练2", "发球练习 训练3"), rows(list));

        // Opening the month dialog sends no request, so it needs no step; only confirming does.
        list.findViewById(R.id.time).performClick();
        List<NumberPicker> month = Screens.views(dialog(), NumberPicker.class);
        // The first picker takes 2026 and the second 11; only one video matches that choice.
        month.get(0).setValue(2026);
        month.get(1).setValue(11);
        step(() -> Screens.tap(dialog(), "确定"));
        assertEquals(Arrays.asList("反手推挡 训练2"), rows(list));
        list.findViewById(R.id.time).performClick();
        // 全部 clears the month filter, bringing all four videos back.
        step(() -> Screens.tap(dialog(), "全部"));
        assertEquals(4, rows(list).size());

        list.findViewById(R.id.type_name).performClick();
        // The status menu narrows the list to the video still being processed.
        step(() -> Screens.tap(menu(), "同步处理中"));
        assertEquals(Arrays.asList("发球练习 训练3"), rows(list));
        step(() -> Screens.tap(list, "发球练习 训练3"));
        // A row still processing opens nothing: a toast shows and the list stays on top.
        assertEquals("视频处理中，请稍后查看！", ShadowToast.getTextOfLatestToast());
        assertEquals(list, host.top());

        list.findViewById(R.id.type_name).performClick();
        // The status filter goes back to all videos before the keyword search, so only the keyword
        // narrows the list.
        step(() -> Screens.tap(menu(), "全部视频"));
        ((EditText) list.findViewById(R.id.key)).setText("推挡");
        step(() -> list.findViewById(R.id.select).performClick());
        assertEquals(Arrays.asList("反手推挡 训练2"), rows(list));

        step(() -> Screens.tap(list, "反手推挡 训练2"));
        Activity detail = host.top();
        assertEquals("com.miritix.ppsq.media.mvp.ui.act.MediaVerticalPlayerActivity", detail.getIntent().getComponent().getClassName());
        assertEquals("/media/NormalVideoFragment", detail.getIntent().getStringExtra("pageName"));
        assertEquals("vl2", detail.getIntent().getStringExtra("id"));
        // fromMy 1 is what a row of this list passes to the player.
        assertEquals(1, detail.getIntent().getIntExtra("fromMy", 0));
        detail.finish();

        // deleted on the detail page: the list reloads without it
        server.data.list("videoRes").remove(server.data.find("videoRes", "videoResId", "vl2"));
        // Removing the record on the server and posting RefreshBean(1) on the bus stands for a
        // delete on the detail page; the reload still carries the 推挡 keyword, so nothing remains.
        step(() -> BusUtils.INSTANCE.post(new RefreshBean(1)));
        assertEquals(Collections.emptyList(), rows(list));
    }

    @Test
    public void favouritesOrderByCollectingTimeViewsOrComments() throws Exception {
        // Three comments on vl7 make it lead when the list is ordered by comments.
        Screens.comments(server, "vl7", 3);
        Activity list = open("我的收藏");
        assertEquals(Arrays.asList("搓球教学", "弧圈球对练"), rows(list));
        step(() -> list.findViewById(R.id.orderComment).performClick());
        assertEquals(Arrays.asList("弧圈球对练", "搓球教学"), rows(list));
        // desc flips the comment ordering back.
        step(() -> list.findViewById(R.id.desc).performClick());
        assertEquals(Arrays.asList("搓球教学", "弧圈球对练"), rows(list));
        step(() -> list.findViewById(R.id.orderView).performClick());
        assertEquals(Arrays.asList("弧圈球对练", "搓球教学"), rows(list));

        step(() -> Screens.tap(list, "搓球教学"));
        Activity detail = host.top();
        assertEquals("vl6", detail.getIntent().getStringExtra("id"));
        // A favourite passes fromMy 2 and myStar 1 to the player.
        assertEquals(2, detail.getIntent().getIntExtra("fromMy", 0));
        assertEquals(1, detail.getIntent().getIntExtra("myStar", 0));
    }
}
