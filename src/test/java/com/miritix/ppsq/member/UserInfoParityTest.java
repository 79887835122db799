/*
 * Calls the UserInfoParity checks directly, without starting the app. Each helper clears errors
 * and passes a callback that records each message. It returns null when the check passes, or else
 * the first message recorded.
 */
package com.miritix.ppsq.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miritix.ppsq.member.mvp.presenter.UserInfoParity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The input rules the sign-in, register and password screens check before they ask the cloud. */
public class UserInfoParityTest {
    private final List<String> errors = new ArrayList<>();

    private String smsError(String code) {
        errors.clear();
        // errors.get(0) is read only when the check returns false, so a failing check must have
        // reported at least one message.
        return UserInfoParity.INSTANCE.paritySms(code, e -> { errors.add(e); return null; }) ? null : errors.get(0);
    }

    private String pswError(String p1, String p2) {
        errors.clear();
        return UserInfoParity.INSTANCE.parityPsw(p1, p2, e -> { errors.add(e); return null; }) ? null : errors.get(0);
    }

    @Test
    public void smsCodeHasFiveCharacters() {
        assertEquals("验证码不能为空", smsError(""));
        // Only exactly five characters pass: four is refused here and six on the next line.
        assertEquals("验证码长度错误", smsError("1234"));
        assertEquals("验证码长度错误", smsError("123456"));
        assertEquals(null, smsError("12345"));
    }

    @Test
    public void passwordIsSixToTwelveAndRepeated() {
        assertEquals("密码不能为空", pswError("abc123", ""));
        // abc12 has 5 characters, one under the minimum; the next line's abc1234567890 has 13, one
        // over 12.
        assertEquals("密码长度请设置为6-12位", pswError("abc12", "abc12"));
        assertEquals("密码长度请设置为6-12位", pswError("abc1234567890", "abc1234567890"));
        assertEquals("两次输入的密码不一致", pswError("abc123", "abc124"));
        // abc123456789 has exactly 12 characters, the upper bound, and passes.
        assertEquals(null, pswError("abc123456789", "abc123456789"));
        // The last call passed and left errors empty, so a passing check reports nothing.
        assertTrue(errors.isEmpty());
    }
}
