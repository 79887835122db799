/*
 * Uploads a video from the gallery end to end: a file is put on the device storage and in
 * Screens.Gallery, the member signs in, and the 上传视频 item opens the picker. The first row is
 * picked and its result is handed back to the main page by hand, which opens the upload page.
 * There the default name is replaced and the video is sent; the stored path and the 我的上传 list are
 * then checked.
 */
package com.miritix.ppsq.media.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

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

/** Uploading a video from the gallery: pick, name, upload to the store, list it in "我的上传". */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class UploadTest {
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
    public void pickedVideoIsNamedUploadedAndListed() throws Exception {
        // 300 * 1024 = 307200 bytes, which the upload page shows as 300.00KB.
        Screens.putVideo("rally.mp4", 300 * 1024);
        Activity main = Screens.signIn(host);
        main.findViewById(R.id.video_library).performClick();
        host.run(Duration.ofSeconds(2));
        Screens.tap(main, "上传视频");
        Activity gallery = host.run(Duration.ofSeconds(1));
        ListView files = Screens.views(gallery.getWindow().getDecorView(), ListView.class).get(0);
        // Gallery's query lists files newest first, so row 0 is the file just put.
        files.performItemClick(files.getChildAt(0), 0, 0);
        // The result is not routed on its own in the test host, so deliverResult hands it from the
        // finished picker to main.
        Screens.deliverResult(main, gallery);
        Activity upload = host.run(Duration.ofSeconds(2));
        EditText name = upload.findViewById(R.id.ed_name);
        // Before a name is typed, the field offers a default hint starting with Android上传.
        assertTrue(name.getHint().toString().startsWith("Android上传"));
        name.setText("我的发球");
        upload.findViewById(R.id.to_next).performClick();
        // Eight seconds for the upload and the row's status to reach 上传成功.
        host.run(Duration.ofSeconds(8));
        assertEquals(Arrays.asList("我的发球.mp4", "300.00KB", "上传成功"), Screens.texts(upload.findViewById(R.id.recycler)).subList(0, 3));
        // The stored path holds the member's mobile and an A_ prefix on the file name.
        assertTrue(server.findFile(".mp4").contains("/video/13800000001/A_"));
        upload.finish();
        host.run(Duration.ofSeconds(1));

        Screens.tapIcon(main, "我的上传");
        Activity mine = host.run(Duration.ofSeconds(2));
        // The newest upload heads 我的上传, under the typed name without its extension.
        assertEquals("我的发球", Screens.names(mine.findViewById(R.id.baseRy), R.id.name_title).get(0));
    }
}
