/*
 * Walks the password change from the account-security page. A wrong old password must leave its
 * error text and change nothing. The right one must then store the new password on the cloud and
 * return to the sign-in page with the mobile filled in. Each test gets a new Member in setUp,
 * stopped in tearDown.
 */
package com.miritix.ppsq.member;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;

/** Account security (账号安全): change the password, then back to sign-in. */
@RunWith(AppTestRunner.class)
public class PasswordChangeTest {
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
    public void changePasswordThenSignInPage() throws Exception {
        m.signIn("13800000001", "abc123");
        m.open("/user/UserInfoLIstActivity", "账号安全");
        m.tap(m.row("修改密码"), 2);
        m.type(R.id.old_psw, "abc999");
        m.type(R.id.psw_1, "xyz789");
        m.type(R.id.psw_2, "xyz789");
        m.tap(R.id.to_register_next, 3);
        // abc999 is not the abc123 used to sign in, so the old-password error shows in msg_info.
        assertEquals("原密码错误", m.text(R.id.msg_info));
        m.type(R.id.old_psw, "abc123");
        m.type(R.id.psw_1, "xyz789");
        m.type(R.id.psw_2, "xyz789");
        // UserMainActivity is the page SignInTest finds at start, so the change ends on sign-in.
        assertEquals("UserMainActivity", Member.top(m.tap(R.id.to_register_next, 3)));
        assertEquals("xyz789", str(m.member("13800000001"), "pwd"));
        assertEquals("13800000001", m.text(R.id.ed_name));
    }
}
