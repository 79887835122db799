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
        m.smsThenPassword("13800000001", "new888");
        assertEquals("new888", str(m.member("13800000001"), "pwd"));
        assertEquals("13800000001", m.text(R.id.ed_name));
        assertEquals("", m.text(R.id.ed_pwd));
        // view throws when to_login is not showing, so this checks the sign-in page is back on
        // top.
        m.view(R.id.to_login);
    }
}
