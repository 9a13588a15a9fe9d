// Stand-in for the publisher's analytics (com.telvator.bfglib): each call logs its event and values.
package com.telvator.bfglib;

import android.util.Log;

public class bfgGameReporting {
    private static final String TAG = "bfgGameReporting";
    private static final bfgGameReporting ourInstance = new bfgGameReporting();

    public static bfgGameReporting sharedInstance() {
        return ourInstance;
    }

    public void logMainMenuShown() {
        Log.i(TAG, "logMainMenuShown");
    }

    public void logOptionsShown() {
        Log.i(TAG, "logOptionsShown");
    }

    public void logPurchaseMainMenuShown() {
        Log.i(TAG, "logPurchaseMainMenuShown");
    }

    public void logPurchasePayWallShown(String paywallId) {
        Log.i(TAG, "logPurchasePayWallShown " + paywallId);
    }

    public void logPurchaseSuccessful() {
        Log.i(TAG, "logPurchaseSuccessful");
    }

    public void logLevelFinished(String levelId) {
        Log.i(TAG, "logLevelFinished " + levelId);
    }

    public void logRateMainMenuCanceled() {
        Log.i(TAG, "logRateMainMenuCanceled");
    }
}
