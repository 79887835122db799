/*
 * Registers 13900000002 through every step from the sign-in page. The SMS code is requested and
 * read back, a password and nickname are set, a head picture is picked, and the main page opens.
 * The cloud must then hold the nickname without its space and punctuation, and a head file that
 * exists under the name the app keeps locally.
 */
package com.miritix.ppsq.member;

import static com.miritix.ppsq.server.CloudServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.miritix.ppsq.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Register: SMS code, password, nickname, head picture, then the main page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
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
    public void registerThroughAllSteps() throws Exception {
        m.signInPage();
        m.tap(R.id.btn_register, 1);
        m.type(R.id.ed_name, "13900000002");
        m.tap(R.id.to_sms, 3);
        assertFalse(m.view(R.id.to_sms).isEnabled());
        // The pattern 5\d accepts any count from 50 to 59 left after the 3-second wait.
        assertTrue(m.text(R.id.to_sms).matches("5\\d秒后重新获取"));
        m.type(R.id.ed_sms, m.sms("13900000002"));
        m.tap(R.id.to_register_next, 3);
        m.type(R.id.psw_1, "pp1234");
        m.type(R.id.psw_2, "pp1234");
        m.tap(R.id.to_register_next, 3);
        m.type(R.id.member_name, "新 球友!");
        m.tap(R.id.to_next, 3);
        Activity page = m.host.top();
        m.tap(R.id.user_head, 1);
        m.pick(page);
        m.run(1);
        assertEquals("MainActivity", Member.top(m.tap(R.id.to_main, 10)));
        // The nickname was typed as "新 球友!", and the space and the ! are not kept.
        assertEquals("新球友", str(m.member("13900000002"), "alias"));
        String head = str(m.member("13900000002"), "head");
        assertTrue(head, m.server.hasFile(head.replaceFirst("http://[^/]+", "")));
        // The stored address must end with a slash and the head value Member.consumer() keeps.
        assertTrue(head.endsWith("/" + Member.consumer().getString("head", null)));
    }
}
