package com.miritix.ppsq;

import android.app.Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app in its host. Robolectric makes AppManager from the manifest,
 * the launcher activity (the splash) is launched, the main looper runs past the splash's 3 s, and
 * the activity then showing is printed and drawn into target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.grantPermissions();
        AppHost host = new AppHost();
        Activity splash = host.launch();
        System.out.println("START: " + splash.getClass().getName() + " -> " + AppHost.screenshot(splash, "splash"));
        Activity top = host.run(Duration.ofSeconds(4));
        System.out.println("START: showing " + top.getClass().getName() + " -> " + AppHost.screenshot(top, "start"));
    }
}
