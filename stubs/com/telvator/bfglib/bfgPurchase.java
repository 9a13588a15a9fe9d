// Stand-in for the publisher's billing SDK (com.telvator.bfglib). The store answers unpaid: nothing is ever
// purchased and a purchase or restore posts its failure notification. Only a test's own call to
// answerPaidForTest(true) makes the store answer paid.
package com.telvator.bfglib;

import android.app.Activity;
import android.util.Log;

public class bfgPurchase {
    private static final String TAG = "bfgPurchase";
    private static final bfgPurchase ourInstance = new bfgPurchase();

    private boolean mServiceSetUp;
    private boolean mPurchased;
    private boolean mStoreAnswersPaid;

    public static bfgPurchase sharedInstance() {
        return ourInstance;
    }

    public void answerPaidForTest(boolean paid) {
        mStoreAnswersPaid = paid;
        mPurchased = false;
    }

    public void setupService(Activity activity) {
        mServiceSetUp = true;
    }

    public void cleanupService() {
        mServiceSetUp = false;
    }

    public void startUsingService() {
        Log.i(TAG, "startUsingService");
    }

    public void resumeUsingService() {
        Log.i(TAG, "resumeUsingService");
    }

    public void stopUsingService() {
        Log.i(TAG, "stopUsingService");
    }

    public boolean isPurchased() {
        return mPurchased;
    }

    public boolean beginPurchase() {
        return mServiceSetUp && !mPurchased;
    }

    public void completePurchase(String productId) {
        mPurchased = mStoreAnswersPaid;
        post(mPurchased ? "NOTIFICATION_PURCHASE_SUCCEEDED" : "NOTIFICATION_PURCHASE_FAILED");
    }

    public void restorePurchase() {
        mPurchased = mStoreAnswersPaid;
        post(mPurchased ? "NOTIFICATION_RESTORE_SUCCEEDED" : "NOTIFICATION_RESTORE_FAILED");
    }

    private void post(String notificationName) {
        NSNotificationCenter.defaultCenter().postNotification(new NSNotification(notificationName, this));
    }
}
