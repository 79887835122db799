/*
 * Signs in by WeChat with an account the app has not seen. It binds that account to 13800000001 by
 * signing in with the member's password, and the cloud must then store both WeChat ids on that
 * member. It then switches account from the drawer and registers 13900000003. The cloud refuses
 * because the WeChat is already bound, and no member is created.
 */
package com.miritix.ppsq.member;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;

/** WeChat sign-in of an account new to the app, bound to an existing member, who alone then holds it. */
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
        // The reply is given after the tap starts the WeChat sign-in, and the run lets the app
        // handle it.
        Member.wechatReplies("wx-auth-0001");
        m.run(3);
        // The first-login hint names the WeChat user from the reply.
        assertTrue(m.text(R.id.text_hint).contains("微信用户小红"));
        m.tap(R.id.to_main, 1);
        m.type(R.id.ed_name, "13800000001");
        m.type(R.id.ed_pwd, "abc123");
        m.tap(R.id.to_login, 3);
        // Signing in on the first-login page binds the WeChat: the cloud's unionid and wechatId
        // now sit on this member.
        assertEquals("oU-0001", str(m.member("13800000001"), "unionid"));
        assertEquals("oP-0001", str(m.member("13800000001"), "wechatId"));
        assertEquals("MainActivity", Member.top(m.tap(R.id.to_main, 6)));

        // a member registered after switching away keeps off the first member's WeChat
        ((NavigationView) m.host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.switch_, 0);
        m.run(2);
        m.tap(R.id.btn_register, 1);
        m.smsThenPassword("13900000003", "pp1234");
        // The refusal comes after the SMS code and password are entered.
        assertEquals("该微信已绑定其他账号", m.text(R.id.msg_info));
        assertNull(m.member("13900000003"));
    }
}
