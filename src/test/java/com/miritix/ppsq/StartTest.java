/*
 * Checks the app's start under Robolectric. The first test checks what AppManager builds: the
 * router's tables, the database, a connectivity receiver and the "up" preferences. The other tests
 * check the splash's version label and its hand-on to sign-in, the exit after refused permissions,
 * and the router's fallback and JSON extras. Each test makes its own AppHost. AppTestRunner resets
 * the router, the event bus and Glide after every test, so each test's AppManager starts them
 * again.
 */
package com.miritix.ppsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miritix.ppsq.base.EmptyActivity;
import com.miritix.ppsq.base.core.AppManager;
import com.miritix.ppsq.base.db.RecordTable;
import com.miritix.ppsq.base.db.RecordTableDao;
import com.miritix.ppsq.base.service.JsonServiceImpl;
import com.miritix.ppsq.base.utils.Utils;
import com.miritix.ppsq.client.mvp.mvp.act.SplashActivity;
import com.miritix.ppsq.member.mvp.ui.act.UserMainActivity;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The app's start: AppManager, the splash, the login gate, the router's services. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void appManagerStartsRouterDatabaseNetWatchAndPrefs() {
        // AppHost.app() is the application Robolectric built from the manifest. Equality shows
        // that the singleton getter returns that same object.
        AppManager app = (AppManager) AppHost.app();
        assertEquals(app, AppManager.getInstance());
        // the route tables were found: a provider and a group load
        assertTrue(ARouter.getInstance().navigation(SerializationService.class) instanceof JsonServiceImpl);
        Postcard card = ARouter.getInstance().build("/other/EmptyActivity");
        // completion resolves the path against the route tables and sets the destination class;
        // build alone leaves it unset.
        com.alibaba.android.arouter.core.LogisticsCenter.completion(card);
        assertEquals(EmptyActivity.class, card.getDestination());
        // notes-db opens and keeps a row
        RecordTableDao dao = app.getDaoSession().getRecordTableDao();
        // The row is keyed by "b1", as load("b1") shows, so insertOrReplace overwrites rather than
        // failing if that key already exists.
        dao.insertOrReplace(new RecordTable("b1", new Date(), "t", "00:00", "1", "2", "P", true, "m1"));
        assertEquals("t", dao.load("b1").getName());
        // The file check shows the database was written to disk under that name.
        assertTrue(app.getDatabasePath("notes-db").exists());
        // the network watch listens, the "up" preferences are open
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertNotNull(app.getUpSharePreferences());
    }

    @Test
    public void splashShowsVersionThenSignedOutUserGetsSignIn() throws Exception {
        // Permissions are granted before launch, so the splash has no runtime request to wait on,
        // unlike the refused-permission test.
        AppHost.grantPermissions();
        AppHost host = new AppHost();
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity);
        // Read before the looper runs, while the splash is still the shown activity.
        assertEquals("@ppsq-android-v1.0.0", ((TextView) splash.findViewById(R.id.app_ver)).getText().toString());
        // Four seconds of looper time passes the splash's delay; run returns the activity then on
        // top, here the sign-in activity for a signed-out user.
        Activity top = host.run(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        assertTrue(top instanceof UserMainActivity);
    }

    @Test
    public void refusedPermissionShowsMessageAndCloses() {
        // Nothing is granted here, so the splash asks for permissions; the test reads that request
        // back from the shadow.
        AppHost host = new AppHost();
        Activity splash = host.launch();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // One DENIED per requested permission, so the results array has the same length as the
        // request.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("没有获取能获取到运行必要权限,APP正在关闭", ShadowToast.getTextOfLatestToast());
        host.run(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        // No started activity means the splash closed without handing on to any screen.
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void unknownRouteLandsOnEmptyActivityAndObjectsGoThroughJson() {
        AppHost host = new AppHost();
        // No route table holds this path; the router's fallback opens EmptyActivity once the
        // looper runs.
        Utils.INSTANCE.navigation("/nowhere/AtAll");
        host.run(Duration.ofSeconds(2));
        assertTrue(host.top() instanceof EmptyActivity);
        // withObject serialises the bean through the app's SerializationService, so the extra is a
        // JSON string carrying the id field.
        RecordTable bean = new RecordTable("b2", null, "n", null, null, null, null, false, null);
        Postcard card = ARouter.getInstance().build("/other/EmptyActivity").withObject("bean", bean);
        assertTrue(card.getExtras().getString("bean").contains("\"id\":\"b2\""));
    }
}
