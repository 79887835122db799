package com.miritix.ppsq.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.client.mvp.mvp.act.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the shell's tests share: the signed-in main screen, waiting on the app. */
final class Shell {
    private Shell() {
    }

    /** Launches the app and, on the sign-in page a signed-out user gets, signs in as the shell's user (data.json). */
    static MainActivity main(AppHost host) {
        host.launch();
        host.run(Duration.ofSeconds(3));
        until(host, () -> host.top() instanceof MainActivity || shown(host.top(), R.id.to_login) != null);
        if (!(host.top() instanceof MainActivity)) {
            ((TextView) shown(host.top(), R.id.ed_name)).setText("13800000004");
            ((TextView) shown(host.top(), R.id.ed_pwd)).setText("shell44");
            shown(host.top(), R.id.to_login).performClick();
        }
        if (!until(host, () -> host.top() instanceof MainActivity)) throw new AssertionError("no main screen: " + host.top());
        return (MainActivity) host.top();
    }

    /** The showing view with this id on the activity's window (hidden pages hold the same ids), or null. */
    static View shown(Activity activity, int id) {
        return activity == null ? null : shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Runs the main looper, starting what the app asks for and drawing the top window as a display
     * would (animations such as the drawer's advance as they draw), until done holds.
     */
    static boolean until(AppHost host, BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            host.run(Duration.ofMillis(100));
            Activity top = host.top();
            View root = top == null ? null : top.getWindow().getDecorView();
            if (root != null && root.getWidth() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
