package com.miritix.ppsq.member;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;

/** WeChat sign-in of an account new to the app, bound to an existing member. */
@RunWith(AppTestRunner.class)
public class WechatTest {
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
    public void wechatReplyOpensFirstLoginThenBindsTheAccount() throws Exception {
        m.signInPage();
        m.tap(R.id.login_weixin, 1);
        Member.wechatReplies("wx-auth-0001");
        m.run(3);
        assertTrue(m.text(R.id.text_hint).contains("微信用户小红"));
        m.tap(R.id.to_main, 1);
        m.type(R.id.ed_name, "13800000001");
        m.type(R.id.ed_pwd, "abc123");
        m.tap(R.id.to_login, 3);
        assertEquals("oU-0001", str(m.member("13800000001"), "unionid"));
        assertEquals("oP-0001", str(m.member("13800000001"), "wechatId"));
        assertEquals("MainActivity", Member.top(m.tap(R.id.to_main, 6)));
    }
}
