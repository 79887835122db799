package com.miritix.ppsq.media.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdelia.utils.base.RxHandler;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.base.model.post.PostPagerBean;
import com.miritix.ppsq.base.model.post.PostStateBean;
import com.miritix.ppsq.media.mvp.contract.MylistContract;
import com.miritix.ppsq.media.mvp.model.VideoResVo;
import com.miritix.ppsq.media.mvp.presenter.MyLIstPresenter;
import com.miritix.ppsq.server.CloudServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MyLIstPresenter's rules: a refresh replaces, "more" appends, an empty page stops, a failure shows. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MyListPresenterTest {
    private CloudServer server;
    private final AppHost host = new AppHost();
    /**
     * Cleared by load before each request, so assertions see only the markers of the latest
     * request.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Reassigned on each refreshView, so it holds exactly the last list handed over; a request
     * that never reaches refreshView leaves the previous names in place.
     */
    private List<String> shown = new ArrayList<>();

    private final MylistContract.View view = new MylistContract.View() {
        @Override
        public void refreshView(List<VideoResVo> list) {
            shown = new ArrayList<>();
            for (VideoResVo v : list) shown.add(v.getName());
        }

        @Override
        public void refreshOnEnd(boolean isAdd) {
            calls.add("end");
        }

        @Override
        public void back() {
            calls.add("back");
        }

        @Override
        public void err() {
            calls.add("err");
        }
    };

    @Before
    public void start() throws Exception {
        server = AppHost.cloud();
        Screens.signIn(host);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void load(MyLIstPresenter presenter, boolean isAdd, String pageName, int page, String state) {
        PostPagerBean pager = new PostPagerBean();
        pager.setPage(page);
        // Two rows per page: page 1 yields two names, page 2 two more and page 3 none.
        pager.setRows(2);
        PostStateBean stat = new PostStateBean(pager);
        stat.setState(state);
        calls.clear();
        presenter.refreshList(view, isAdd, pageName, stat);
        // refreshList finishes asynchronously, so the host gets two seconds of work before any
        // assertion.
        host.run(Duration.ofSeconds(2));
    }

    @Test
    public void pagesAppendAnEmptyPageStopsAndAFailureShows() {
        MyLIstPresenter presenter = new MyLIstPresenter();
        // The presenter needs its view and handler registered before any refreshList.
        presenter.register(view, new RxHandler());
        load(presenter, false, "/media/M100Activity", 1, null);
        assertEquals(Arrays.asList("发球练习 训练3", "反手推挡 训练2"), shown);
        load(presenter, true, "/media/M100Activity", 2, null);
        // refreshView replaces shown, so four names here mean the presenter hands the view pages 1
        // and 2 together.
        assertEquals(Arrays.asList("发球练习 训练3", "反手推挡 训练2", "正手攻球 训练1", "正手攻球训练"), shown);
        load(presenter, true, "/media/M100Activity", 3, null);
        // Page 3 is empty: the view is told back and end, and shown keeps the four earlier names.
        assertTrue(calls.contains("back") && calls.contains("end"));
        assertEquals(4, shown.size());

        // The state rides in the PostStateBean; the uploads page is asked with state U.
        load(presenter, false, "/media/MyUploadActivity", 1, "U");
        assertEquals(Arrays.asList("上传中的视频"), shown);
        load(presenter, false, "/media/MyShearActivity", 1, null);
        assertEquals(Arrays.asList("正手精华"), shown);

        // With the server stopped, the next request fails: err and end are reported and the last
        // shown list stays.
        server.stop();
        load(presenter, false, "/media/MyShearActivity", 1, null);
        assertTrue(calls.contains("err") && calls.contains("end"));
        assertEquals(Arrays.asList("正手精华"), shown);
    }
}
