/*
 * Signs in 13800000001 on the page the app starts on. An empty password and a wrong one each leave
 * their own message. The right one opens MainActivity and stores the mobile and a token in
 * Member.consumer().
 */
package com.miritix.ppsq.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;

/** Sign in with mobile and password on the sign-in page the start lands on. */
@RunWith(AppTestRunner.class)
public class SignInTest {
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
    public void signInSavesTheUserAndOpensMain() throws Exception {
        assertEquals("UserMainActivity", Member.top(m.signInPage()));
        m.type(R.id.ed_name, "13800000001");
        m.tap(R.id.to_login, 2);
        assertEquals("密码不能为空", m.text(R.id.msg_info));
        m.type(R.id.ed_pwd, "abc999");
        m.tap(R.id.to_login, 6);
        // abc999 passes the local checks but is not the account's abc123, so it fails on sign-in.
        assertEquals("账号或密码错误", m.text(R.id.msg_info));
        m.type(R.id.ed_pwd, "abc123");
        assertEquals("MainActivity", Member.top(m.tap(R.id.to_login, 6)));
        assertEquals("13800000001", Member.consumer().getString("mobile", null));
        // The default "" makes a missing token fail the same way as an empty one.
        assertFalse(Member.consumer().getString("token", "").isEmpty());
    }
}
