package com.miritix.ppsq.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.miritix.ppsq.AppHost;
import com.miritix.ppsq.AppTestRunner;
import com.miritix.ppsq.R;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h760dp-xhdpi")
public class ScratchTest {
    @Test
    public void rows() throws Exception {
        Rig rig = new Rig();
        try {
            rig.main();
            rig.open("/record/RecordNewActivity", "tb6");
            rig.tap(R.id.startRy, 4);
            rig.tap(R.id.startRy, 4);
            rig.tap(R.id.startRy, 4);
            rig.page(1);
            RecyclerView list = rig.clips();
            View row = list.getChildAt(0);
            System.out.println("DECOR " + rig.host.top().getWindow().getDecorView().getWidth() + " list " + list.getWidth() + " " + list.getChildCount());
            row.findViewById(R.id.rlItem).performClick();
            for (int i = 0; i < 30; i++) {
                rig.run(0.1);
                View root = rig.host.top().getWindow().getDecorView();
                int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
                root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)));
                View r = list.getChildAt(0);
                View son = r.findViewById(R.id.lySon);
                StringBuilder chain = new StringBuilder();
                for (View c = son; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) chain.append(c.getVisibility() == 0 ? "v" : "x");
                System.out.println("STEP " + i + " w=" + w + " same=" + (r == row) + " ly=" + r.findViewById(R.id.ly).getVisibility() + " son=" + son.getVisibility() + " shown=" + son.isShown() + " " + chain + " anim=" + r.findViewById(R.id.ly).getAnimation());
            }
        } finally {
            rig.stop();
        }
    }
}
