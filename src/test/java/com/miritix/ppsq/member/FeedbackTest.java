/*
 * Signs in, opens the help page by its route, follows 意见反馈, and sends feedback with a type and
 * text, then reads back the record the cloud stored.
 */
package com.miritix.ppsq.member;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;

/** Help (帮助与支持) → feedback: a type, the text, stored by the cloud. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {
    private Member m;

    @Before
    public void setUp() throws Exception {
        m = new Member();
    }

    @After
    public void tearDown() {
        m.stop();
    }

    @Test
    public void feedbackIsStored() throws Exception {
        m.signIn("13800000001", "abc123");
        m.open("/user/UserInfoLIstActivity", "帮助与支持");
        m.tap(m.row("意见反馈"), 2);
        // Going on with no type chosen shows a prompt instead of the next step.
        m.tap(R.id.to_next, 1);
        assertEquals("请选择反馈类型", m.text(R.id.msg_info));
        RadioGroup types = m.view(R.id.feedback_type);
        ((RadioButton) types.getChildAt(1)).setChecked(true);
        m.tap(R.id.to_next, 1);
        // The next step comes with the member's mobile filled in.
        assertEquals("13800000001", m.text(R.id.ed_name));
        m.type(R.id.ed_content, "视频加载慢");
        m.tap(R.id.to_next, 3);
        JsonObject feedback = m.server.data.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("视频加载慢", str(feedback, "comments"));
        assertEquals("使用问题", str(feedback, "title"));
        // The record names the signed-in member.
        assertEquals("m1", str(feedback, "memberId"));
        // view throws when no showing view has this id, so this checks the page ends with to_main
        // shown.
        m.view(R.id.to_main);
    }
}
