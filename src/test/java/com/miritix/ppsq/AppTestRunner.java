package com.miritix.ppsq;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

/**
 * Robolectric keeps a class's static state from one test to the next, where a device starts each
 * run in a new process. After each test this clears the process-wide state the app's start
 * builds (the router, the event bus, Glide), so the next test's AppManager starts them afresh.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            try {
                set("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
                set("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
                set("com.alibaba.android.arouter.launcher._ARouter", "interceptorService", null);
                set("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit", false);
                Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
                clear.setAccessible(true);
                clear.invoke(null);
                set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
                Class.forName("com.bumptech.glide.Glide").getMethod("tearDown").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void set(String cls, String field, Object value) throws ReflectiveOperationException {
            Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        }
    }
}
