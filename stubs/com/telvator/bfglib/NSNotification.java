// Stand-in for the publisher's SDK (com.telvator.bfglib): a notification posted through NSNotificationCenter.
package com.telvator.bfglib;

public class NSNotification {
    private final String mName;
    private final Object mObject;

    public NSNotification(String name, Object object) {
        mName = name;
        mObject = object;
    }

    public String getName() {
        return mName;
    }

    public Object getObject() {
        return mObject;
    }
}
