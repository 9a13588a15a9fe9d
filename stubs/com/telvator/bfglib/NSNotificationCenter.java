// Stand-in for the publisher's SDK (com.telvator.bfglib): delivers a posted notification to each observer
// registered for its name (and sender, when one was given) by calling the observer's public method of the
// registered name with the notification.
package com.telvator.bfglib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NSNotificationCenter {
    private static final String TAG = "NSNotificationCenter";
    private static final NSNotificationCenter ourDefaultCenter = new NSNotificationCenter();

    private final List<Object[]> mObservers = new ArrayList<Object[]>();

    public static NSNotificationCenter defaultCenter() {
        return ourDefaultCenter;
    }

    public synchronized void addObserver(Object observer, String methodName, String notificationName, Object sender) {
        mObservers.add(new Object[] { observer, methodName, notificationName, sender });
    }

    public synchronized void removeObserver(Object observer) {
        for (Iterator<Object[]> entries = mObservers.iterator(); entries.hasNext();) {
            if (entries.next()[0] == observer) {
                entries.remove();
            }
        }
    }

    public void postNotification(NSNotification notification) {
        List<Object[]> observers;
        synchronized (this) {
            observers = new ArrayList<Object[]>(mObservers);
        }
        Log.i(TAG, "post " + notification.getName());
        for (Object[] entry : observers) {
            if (!entry[2].equals(notification.getName()) || (entry[3] != null && entry[3] != notification.getObject())) {
                continue;
            }
            try {
                entry[0].getClass().getMethod((String) entry[1], NSNotification.class).invoke(entry[0], notification);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot deliver " + notification.getName() + " to " + entry[1], e);
            }
        }
    }
}
