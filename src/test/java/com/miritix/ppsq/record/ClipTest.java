package com.miritix.ppsq.record;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Managing a clip of the session on the recording page's list: preview, rename, upload, delete. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class ClipTest {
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
    public void aClipIsPreviewedRenamedUploadedAndDeleted() throws Exception {
        rig.main();
        rig.open("/record/RecordNewActivity", "tb6");
        rig.tap(R.id.startRy, 4);
        rig.tap(R.id.startRy, 4);
        rig.tap(R.id.startRy, 4);
        JsonObject clip = rig.cloud("recClips", "tableId", "tb6").get(0);
        String id = str(clip, "id");
        rig.page(1);
        RecyclerView list = rig.clips();

        // preview: the box of this network is the table's, so the clip plays from its first camera
        rig.clipAction(list, 0, R.id.preview, 3);
        assertEquals("http://127.0.0.1:18091/" + id + "_CAM006.mp4", rig.playing());
        rig.shot("clip-preview");
        rig.tap(R.id.back, 1);
        assertNull(rig.playing());

        // an empty name is refused and nothing changes; a name is kept on the cloud and the phone
        rig.clipAction(list, 0, R.id.rename, 1);
        rig.confirm("rename", "");
        assertEquals("网络请求异常，请稍后再试！", Rig.toast());
        assertEquals("片段1", str(clip, "taskName"));
        rig.clipAction(list, 0, R.id.rename, 1);
        rig.confirm("rename", "正手练习");
        assertEquals("修改成功", Rig.toast());
        assertEquals("正手练习", str(clip, "taskName"));
        assertEquals("正手练习", Rig.db().getRecordTaskDao().load(id).getName());
        assertEquals("正手练习", ((TextView) list.getChildAt(0).findViewById(R.id.recordTv)).getText().toString());
        rig.shot("clip-renamed");

        // uploaded to the album, it is no longer previewed here
        rig.clipAction(list, 0, R.id.upload, 1);
        rig.confirm("upload", null);
        assertEquals("上传成功", Rig.toast());
        assertTrue(clip.has("uploaded"));
        assertEquals(1, Rig.db().getRecordTaskDao().load(id).getRecordType());
        rig.clipAction(list, 0, R.id.preview, 2);
        assertEquals("当前视频已上传，请到P5或我的上传中查看", Rig.toast());

        rig.clipAction(list, 0, R.id.del, 1);
        rig.confirm("del", null);
        assertEquals("删除成功", Rig.toast());
        assertTrue(rig.cloud("recClips", "id", id).isEmpty());
        assertNull(Rig.db().getRecordTaskDao().load(id));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
