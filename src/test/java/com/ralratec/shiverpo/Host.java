package com.ralratec.shiverpo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helper: hosts the app as Android does, sends engine commands and reads the log. */
public class Host {
    /** Launches ArgoApp and takes the DownloaderActivity it opens while no expansion file is there. */
    public static ActivityController<ArgoApp> launch() {
        // Taking the downloader's intent here leaves nextActivity free to return the screen that a
        // later command opens.
        ActivityController<ArgoApp> app = Robolectric.buildActivity(ArgoApp.class).create().start().visible().resume();
        nextActivity();
        return app;
    }

    public static void command(String id, String param) {
        MainView.onArgoCommand(id, param);
        run();
    }

    /** Runs the main looper's next tasks: the animation ticks never let it idle. */
    public static void run() {
        // Twenty is a fixed budget: work queued past it stays unrun until the next call.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    public static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** Posts a purchase success and counts the apps that tell the engine of it. */
    public static int purchasesHeard() {
        String before = engine();
        NSNotificationCenter.defaultCenter().postNotification(new NSNotification("NOTIFICATION_PURCHASE_SUCCEEDED", null));
        // Each matching line goes on with ", " after GamePurchased, so split keeps the last piece:
        // two lines give three pieces, and no new text gives one.
        return engine().substring(before.length()).split("GamePurchased").length - 1;
    }

    public static String engine() {
        return log("ArgoEngine");
    }
}
