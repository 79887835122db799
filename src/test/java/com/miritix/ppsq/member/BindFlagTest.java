/*
 * Starts a WeChat sign-in and drops it: an auth code is handed in through the SDK's channel, then
 * the test goes to_main, to register and cancels, and signs in with mobile and password. The
 * member must reach MainActivity with no unionid stored on their record.
 */
package com.miritix.ppsq.member;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;

/** A WeChat bind left for another flow ends: the next plain sign-in ties no WeChat account. */
@RunWith(AppTestRunner.class)
public class BindFlagTest {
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
    public void abandonedBindLeavesAPlainSignIn() throws Exception {
        m.signInPage();
        // The auth code reaches the app as if the WeChat app had answered its request.
        Member.wechatReplies("wx-auth-0001");
        m.run(3);
        m.tap(R.id.to_main, 1);
        m.tap(R.id.btn_register, 1);
        m.tap(R.id.btn_cancel, 1);
        m.type(R.id.ed_name, "13800000001");
        m.type(R.id.ed_pwd, "abc123");
        assertEquals("MainActivity", Member.top(m.tap(R.id.to_login, 6)));
        // A missing unionid means the plain sign-in tied no WeChat account.
        assertNull(str(m.member("13800000001"), "unionid"));
    }
}
