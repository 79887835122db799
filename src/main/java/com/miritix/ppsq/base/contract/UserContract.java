/*
 * Declares what an implementation supplies for the current user: setup, login state, token, login
 * from a BackUserInfo and password or by loginByWx, reading and updating UserInfo, saving, and
 * logout from an activity.
 */
package com.miritix.ppsq.base.contract;

import android.app.Activity;

import com.miritix.ppsq.base.model.BackUserInfo;
import com.miritix.ppsq.base.model.UserInfo;

/**
 * Installed on AppManager via setUserContract; getUserContract returns null until then.
 */
public interface UserContract {

    void initUser();

    boolean isUserLogin();

    String getToken();

    boolean loginSuccess(BackUserInfo userInfo, String psw);

    UserInfo getUserData();

    void saveSelf();

    boolean updateUserDate(UserInfo userInfo);

    void loginOut(Activity activity);

    void loginByWx();
}
