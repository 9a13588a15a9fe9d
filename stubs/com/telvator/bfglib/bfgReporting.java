// Stand-in for the publisher's analytics (com.telvator.bfglib): each event is logged with its values.
package com.telvator.bfglib;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class bfgReporting {
    private static final bfgReporting ourInstance = new bfgReporting();

    public static bfgReporting sharedInstance() {
        return ourInstance;
    }

    public void logEvent(String name, Map<String, String> values) {
        Log.i("bfgReporting", "logEvent " + name + " " + new TreeMap<String, String>(values));
    }
}
