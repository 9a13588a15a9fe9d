// Stand-in for the publisher's SDK (com.telvator.bfglib): rating opens this package's store page and marks
// the current version rated; significant events stand in for the store's rating prompt and only log.
package com.telvator.bfglib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class bfgRating {
    private static final String TAG = "bfgRating";

    public static void mainMenuRateApp() {
        Context context = bfgManager.context();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        bfgSettings.setBoolean("kbfgRatingRatedCurrentVersion", true);
    }

    public static void userDidSignificantEvent(boolean significant) {
        Log.i(TAG, "userDidSignificantEvent " + significant);
    }
}
