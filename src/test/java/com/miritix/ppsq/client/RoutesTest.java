/*
 * Opens every route the router knows from the signed-in shell, collecting failures and asserting
 * at the end that there are none, so one broken screen does not hide the rest. Routes come from
 * the router's Warehouse: the ones already loaded plus every group in its index, gathered into a
 * sorted map. Activity routes are navigated from main with extras made up for their declared
 * parameters, checked through a lifecycle callback, and then finished back to main. Fragment
 * routes are built by the router, added to main's content view, checked for a view and removed.
 */
package com.miritix.ppsq.client;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.server.CloudServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** Every screen and fragment of the route tables opens by its route from the signed-in app. */
@RunWith(AppTestRunner.class)
public class RoutesTest {
    private CloudServer server;
    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        server = AppHost.cloud();
        AppHost.grantPermissions();
        AppHost.bindServices();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void everyRoutedScreenOpens() throws Exception {
        FragmentActivity main = Shell.main(host);
        // A TreeMap keeps the routes sorted by path, so they open in a fixed order and failures
        // come out sorted.
        Map<String, RouteMeta> routes = new TreeMap<>();
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        // Routes already loaded are copied first; groups not loaded yet are added below from
        // groupsIndex.
        routes.putAll(ReflectionHelpers.<Map<String, RouteMeta>>getStaticField(warehouse, "routes"));
        Map<String, Class<? extends IRouteGroup>> groups = ReflectionHelpers.getStaticField(warehouse, "groupsIndex");
        // Each group class is built through its no-argument constructor; loadInto puts its routes
        // in, replacing any path already copied.
        for (Class<? extends IRouteGroup> group : groups.values()) group.newInstance().loadInto(routes);
        List<String> failed = new ArrayList<>();
        List<Class<?>> created = new ArrayList<>();
        // Registered once for the whole loop; it adds every created activity's class to created,
        // which is emptied after each activity route.
        AppHost.app().registerActivityLifecycleCallbacks(new ActivityCreated(created));
        for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
            try {
                if (route.getValue().getType() == RouteType.ACTIVITY) {
                    postcard(route).navigation(main);
                    host.run(Duration.ofSeconds(2));
                    // remove is false when the destination class was never created, which marks
                    // the route failed.
                    if (!created.remove(route.getValue().getDestination())) failed.add(route.getKey() + " not created");
                    // Cleared so activities that a route opened in turn do not count for the next
                    // route.
                    created.clear();
                    // Finishes whatever the route left, top first, with 300 ms of looper time
                    // after each finish before top() is read again.
                    while (host.top() != main) {
                        host.top().finish();
                        host.run(Duration.ofMillis(300));
                    }
                } else if (route.getValue().getType() == RouteType.FRAGMENT) {
                    // For a fragment route, navigation() builds and returns a new instance instead
                    // of starting anything.
                    Fragment fragment = (Fragment) postcard(route).navigation();
                    // commitNow adds it at once, so its view exists before the looper runs.
                    main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
                    host.run(Duration.ofSeconds(2));
                    if (fragment.getView() == null) failed.add(route.getKey() + " has no view");
                    main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
                    host.run(Duration.ofMillis(300));
                }
            } catch (Throwable e) {
                // Throwable is caught, so errors as well as exceptions in one screen are recorded
                // and the loop goes on.
                failed.add(route.getKey() + " " + e);
                e.printStackTrace();
            }
        }
        // Comparing against an empty list puts every failed route into the assertion message.
        assertEquals(new ArrayList<String>(), failed);
    }

    /** The pages that hosts choose by pageName, as their callers name them. */
    private static final Map<String, String> PAGES = Map.of(
            "/media/MyMediaListActivity pageName", "/media/MyCollectActivity",
            "/media/UnitChangeActivity pageName", "/media/MyListFragment",
            "/media/UnitListActivity pageName", "/media/UnitListFragment",
            "/user/UserInfoModifyActivity pageName", "修改昵称");

    /** Notes each activity created. */
    private static final class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        private final List<Class<?>> created;

        ActivityCreated(List<Class<?>> created) {
            this.created = created;
        }

        /**
         * Only creation is recorded; the other callbacks do nothing.
         */
        @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity.getClass()); }
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }

    /** The route with the extras its table lists, as its callers send them. */
    private static Postcard postcard(Map.Entry<String, RouteMeta> route) {
        Postcard postcard = ARouter.getInstance().build(route.getKey());
        Map<String, Integer> params = route.getValue().getParamsType();
        // A route with no declared parameters has a null map, handled as an empty list.
        for (String name : params == null ? new ArrayList<String>() : params.keySet()) {
            // The table stores each type as a TypeKind ordinal. Types not matched below get no
            // extra, and objects get "{}" as a JSON string.
            int type = params.get(name);
            if (type == TypeKind.BOOLEAN.ordinal()) postcard.withBoolean(name, false);
            else if (type == TypeKind.INT.ordinal()) postcard.withInt(name, 0);
            else if (type == TypeKind.LONG.ordinal()) postcard.withLong(name, 0);
            else if (type == TypeKind.STRING.ordinal()) postcard.withString(name, PAGES.getOrDefault(route.getKey() + " " + name, ""));
            else if (type == TypeKind.OBJECT.ordinal()) postcard.withString(name, "{}");
        }
        // These are set besides the declared extras, so a declared string of the same name is
        // replaced by an empty string.
        if (route.getValue().getType() == RouteType.FRAGMENT) {
            // what the fragments' injectors read, as their host pages hand it on
            for (String name : new String[] {"videoResId", "uploadType", "pageName", "name", "imgUrl", "content"}) postcard.withString(name, "");
        }
        return postcard;
    }
}
