/*
 * Checks that the profile page masks the account ID. A picked head picture must be uploaded, with
 * its address stored on the cloud. A nickname typed on the edit screen must be saved both on the
 * cloud and in the profile's nickname row.
 */
package com.miritix.ppsq.member;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;

/** The profile page (个人资料): a new head picture, and a new nickname through the edit screen. */
@RunWith(AppTestRunner.class)
public class ProfileTest {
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
    public void headAndNicknameAreStored() throws Exception {
        m.signIn("13800000001", "abc123");
        Activity page = m.open("/user/UserInfoLIstActivity", "个人资料");
        // The middle four digits of 13800000001 are masked, giving 138****0001.
        assertEquals("138****0001", ((TextView) m.row("账号ID").findViewById(R.id.content)).getText().toString());
        m.tap(m.row("头像"), 1);
        m.pick(page);
        m.run(6);
        String head = str(m.member("13800000001"), "head");
        assertTrue(head, m.server.hasFile(head.replaceFirst("http://[^/]+", "")));
        m.tap(m.row("昵称"), 2);
        assertEquals("修改昵称", m.text(R.id.title_name));
        m.type(R.id.member_name, "大明");
        m.tap(R.id.tv_btn, 3);
        assertEquals("大明", str(m.member("13800000001"), "alias"));
        assertEquals("大明", ((TextView) m.row("昵称").findViewById(R.id.content)).getText().toString());
    }
}
