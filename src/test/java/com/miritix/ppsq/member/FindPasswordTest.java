package com.miritix.ppsq.member;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;

/** Forgotten password: SMS code, a new password, back to sign-in with the mobile filled. */
@RunWith(AppTestRunner.class)
public class FindPasswordTest {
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
    public void resetPasswordThenSignInPageHasTheMobile() throws Exception {
        m.signInPage();
        m.tap(R.id.btn_find_psw, 1);
        m.type(R.id.ed_name, "13800000001");
        m.tap(R.id.to_sms, 2);
        m.type(R.id.ed_sms, m.sms("13800000001"));
        m.tap(R.id.to_register_next, 3);
        m.type(R.id.psw_1, "new888");
        m.type(R.id.psw_2, "new888");
        m.tap(R.id.to_register_next, 3);
        assertEquals("new888", str(m.member("13800000001"), "pwd"));
        assertEquals("13800000001", m.text(R.id.ed_name));
        assertEquals("", m.text(R.id.ed_pwd));
        m.view(R.id.to_login);
    }
}
