// Stand-in for the install tracker's SDK (com.mobileapptracker): it logs what it is given.
package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
    private static final String TAG = "MobileAppTracker";

    public MobileAppTracker(Context context, String advertiserId, String conversionKey) {
        Log.i(TAG, "created for " + context.getPackageName() + " (advertiser " + advertiserId + ")");
    }

    public void trackInstall() {
        Log.i(TAG, "trackInstall");
    }

    public void trackAction(String eventName) {
        Log.i(TAG, "trackAction " + eventName);
    }
}
