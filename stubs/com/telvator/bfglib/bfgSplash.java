// Stand-in for the publisher's newsletter sign-up service (com.telvator.bfglib): displaying the newsletter
// records it as sent and logs.
package com.telvator.bfglib;

import android.app.Activity;
import android.util.Log;

public class bfgSplash {
    private static final String NEWSLETTER_SENT = "kbfgNewsletterSent";

    public static void displayNewsletter(Activity activity) {
        Log.i("bfgSplash", "displayNewsletter");
        bfgSettings.setBoolean(NEWSLETTER_SENT, true);
    }

    public static boolean getNewsletterSent() {
        return bfgSettings.getBoolean(NEWSLETTER_SENT, false);
    }
}
