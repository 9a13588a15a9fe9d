// Stand-in for the publisher's SDK (com.telvator.bfglib): keeps the current activity, which the other
// stand-ins use as their Context, and opens web pages. Ads, more games, support, privacy and terms are the
// publisher's services: these stand-ins only log the request.
package com.telvator.bfglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class bfgManager {
    private static final String TAG = "bfgManager";
    private static final bfgManager ourInstance = new bfgManager();
    private static final Map<Class<?>, Activity> ourActivities = new HashMap<Class<?>, Activity>();
    private static Activity ourRootActivity;
    private static Activity ourCurrentActivity;

    public static bfgManager sharedInstance() {
        return ourInstance;
    }

    static Context context() {
        return ourCurrentActivity != null ? ourCurrentActivity : ourRootActivity;
    }

    public static void initializeWithActivity(Activity activity, Bundle savedInstanceState) {
        ourRootActivity = activity;
        ourCurrentActivity = activity;
    }

    public static void activityCreated(Activity activity) {
        ourActivities.put(activity.getClass(), activity);
        ourCurrentActivity = activity;
    }

    public static void resume(Class<?> activityClass) {
        if (ourActivities.containsKey(activityClass)) {
            ourCurrentActivity = ourActivities.get(activityClass);
        }
    }

    public static void pause(Class<?> activityClass) {
        Log.i(TAG, "pause " + activityClass.getSimpleName());
    }

    public static void activityFinished(Class<?> activityClass) {
        if (ourActivities.remove(activityClass) == ourCurrentActivity) {
            ourCurrentActivity = ourRootActivity;
        }
    }

    public static void destroy() {
        ourActivities.clear();
        ourCurrentActivity = null;
    }

    public static void startAds(int placement) {
        Log.i(TAG, "startAds " + placement);
    }

    public static void stopAds() {
        Log.i(TAG, "stopAds");
    }

    public void showAds() {
        Log.i(TAG, "showAds");
    }

    public void hideAds() {
        Log.i(TAG, "hideAds");
    }

    public void showMoreGames() {
        Log.i(TAG, "showMoreGames");
    }

    public void showSupport() {
        Log.i(TAG, "showSupport");
    }

    public void showPrivacy() {
        Log.i(TAG, "showPrivacy");
    }

    public void showTerms() {
        Log.i(TAG, "showTerms");
    }

    public void showWebBrowser(String url) {
        Log.i(TAG, "showWebBrowser " + url);
        context().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
