package com.ralratec.shiverpo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.telvator.shiverpoltergeistgoogfull.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric, as the host, launches ArgoApp the way Android's launcher does, prints the app's
 * log, what is on screen and the activity it opened next, then pauses, stops and destroys it.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        // Runs create through resume with the activity visible, so the main view has a size and
        // isShown can be true.
        ActivityController<ArgoApp> controller = Robolectric.buildActivity(ArgoApp.class).create().start().visible().resume();
        ArgoApp app = controller.get();
        View mainView = app.findViewById(R.id.main_view);
        // Read before the controller tears the activity down.
        String screen = "On screen: " + mainView.getClass().getSimpleName() + " " + mainView.getWidth() + "x"
                + mainView.getHeight() + (mainView.isShown() ? ", shown" : ", hidden");
        // Taken before teardown, which could start nothing further.
        Intent next = shadowOf(app).getNextStartedActivity();
        controller.pause().stop().destroy();

        // Printed after destroy, so the log includes what pause, stop and destroy wrote.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        System.out.println(screen);
        System.out.println("Opened next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
