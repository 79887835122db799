/*
 * Robolectric tests of the exchange tab, whose three pager pages list published videos in view,
 * comment and time order. page finds a page's view by walking every fragment's child fragments for
 * the ExchangeSonFragment with that page_type. tab reads that page's names, and star maps a name's
 * position on page 0 to the check box at the same index. The main test seeds comments, then checks
 * the three orders, a keyword search, collecting a video and the intent that opens it. The other
 * test checks that a home icon lands on its tab.
 */
package com.miritix.ppsq.media.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.media.R;
import com.miritix.ppsq.media.mvp.ui.fragment.exchangeSon.ExchangeSonFragment;
import com.miritix.ppsq.server.CloudServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The exchange tab: everyone's published videos in three orders, searched, collected and opened. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ExchangeTest {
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

    /** The page of the given order (0 views, 1 comments, 2 time). */
    private static View page(Activity main, int pageType) {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // Only the first matching fragment counts; if none is attached, the test fails
                // with an AssertionError.
                if (f instanceof ExchangeSonFragment && ((ExchangeSonFragment) f).page_type == pageType) return f.getView();
            }
        }
        throw new AssertionError("no page " + pageType);
    }

    /** The star box of a video on the most-viewed page. */
    private static CheckBox star(Activity main, String name) {
        List<String> names = tab(main, 0);
        // Relies on one check box per row, in the same order as the names.
        return Screens.views(page(main, 0), CheckBox.class).get(names.indexOf(name));
    }

    private static List<String> tab(Activity main, int pageType) {
        return Screens.names(page(main, pageType), R.id.name);
    }

    @Test
    public void threeOrdersSearchCollectAndOpen() throws Exception {
        // Seeds 3 comments on vl7 and 1 on vl1 before sign-in, so the comment order reflects them.
        Screens.comments(server, "vl7", 3);
        Screens.comments(server, "vl1", 1);
        Activity main = Screens.signIn(host);
        main.findViewById(R.id.exchange).performClick();
        host.run(Duration.ofSeconds(2));
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        host.run(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("搓球教学", "正手攻球 训练1", "高抛发球示范", "弧圈球对练", "反手推挡练习"), tab(main, 0));
        // Only the first two entries of the comment order are checked.
        assertEquals(Arrays.asList("弧圈球对练", "正手攻球 训练1"), tab(main, 1).subList(0, 2));
        assertEquals(Arrays.asList("弧圈球对练", "正手攻球 训练1", "搓球教学", "高抛发球示范", "反手推挡练习"), tab(main, 2));

        ((EditText) main.findViewById(R.id.key)).setText("球");
        // Waits over a second before each tap that sends a request.
        Thread.sleep(1100);
        main.findViewById(R.id.select).performClick();
        host.run(Duration.ofSeconds(3));
        // Of the five names, only 反手推挡练习 lacks 球, so it drops from all three pages and the time
        // page keeps 4.
        for (int t = 0; t < 3; t++) assertFalse(tab(main, t).contains("反手推挡练习"));
        assertEquals(4, tab(main, 2).size());

        assertFalse(star(main, "高抛发球示范").isChecked());
        Thread.sleep(1100);
        star(main, "高抛发球示范").performClick();
        host.run(Duration.ofSeconds(3));
        // Collecting shows 收藏成功, stores a stars record for vr3 and leaves the box checked.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.data.find("stars", "videoResId", "vr3"));
        assertTrue(star(main, "高抛发球示范").isChecked());

        Screens.tap(page(main, 0), "高抛发球示范");
        Activity detail = host.run(Duration.ofSeconds(2));
        // Opening the video starts MediaVerticalPlayerActivity with the detail fragment, the id
        // vr3, fromMy 2 and myStar 1, the last because the video is now collected.
        assertEquals("com.miritix.ppsq.media.mvp.ui.act.MediaVerticalPlayerActivity", detail.getIntent().getComponent().getClassName());
        assertEquals("/media/NormalVideoFragment", detail.getIntent().getStringExtra("pageName"));
        assertEquals("vr3", detail.getIntent().getStringExtra("id"));
        assertEquals(2, detail.getIntent().getIntExtra("fromMy", 0));
        assertEquals(1, detail.getIntent().getIntExtra("myStar", 0));
    }

    @Test
    public void homeIconsLandOnTheirTab() throws Exception {
        Activity main = Screens.signIn(host);
        Screens.tapIcon(main, "评论最多");
        host.run(Duration.ofSeconds(2));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.exchange)).isChecked());
        // The 评论最多 icon selects the exchange tab and pager page 1, the comment order.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
