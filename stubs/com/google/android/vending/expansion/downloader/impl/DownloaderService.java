// Stand-in for Google Play's expansion downloader library, written for this app's calls only.
// The download service: with no network it reports paused for the network and sets an alarm for the
// receiver that getAlarmReceiverClassName names; otherwise it reports fetching the URL and asks the
// licence server, with getPublicKey() and getSALT(), for the file's address. Each state goes to the
// connected clients, and the clients' pause, continue, abort and cellular flag come back to the service.
package com.google.android.vending.expansion.downloader.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.licensing.LicenseChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloaderService extends Service {
    private static final String TAG = "DownloaderService";
    private static final long NETWORK_RETRY_MILLIS = 60 * 1000;

    private static final List<IDownloaderClient> ourClients = new ArrayList<IDownloaderClient>();
    private static DownloaderService ourRunningService;

    private boolean mPaused;
    private int mFlags;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    public static void connect(final Context context, final Class<?> serviceClass, IDownloaderClient client) {
        ourClients.add(client);
        client.onServiceConnected(new IDownloaderService() {
            @Override
            public void requestPauseDownload() {
                if (ourRunningService != null) {
                    ourRunningService.mPaused = true;
                    report(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
                }
            }

            @Override
            public void requestContinueDownload() {
                if (ourRunningService != null) {
                    ourRunningService.mPaused = false;
                    ourRunningService.download();
                } else {
                    context.startService(new Intent(context, serviceClass));
                }
            }

            @Override
            public void requestAbortDownload() {
                if (ourRunningService != null) {
                    ourRunningService.stopSelf();
                    report(IDownloaderClient.STATE_FAILED_CANCELED);
                }
            }

            @Override
            public void setDownloadFlags(int flags) {
                if (ourRunningService != null) {
                    ourRunningService.mFlags = flags;
                }
            }
        });
    }

    public static void disconnect(IDownloaderClient client) {
        ourClients.remove(client);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ourRunningService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mPaused) {
            download();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (ourRunningService == this) {
            ourRunningService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, unlike the library, which binds clients through a messenger; clients reach
        // this stub through connect.
        return null;
    }

    private void download() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            report(IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE);
            Intent alarm = new Intent().setClassName(this, getAlarmReceiverClassName());
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + NETWORK_RETRY_MILLIS,
                    PendingIntent.getBroadcast(this, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return;
        }
        report(IDownloaderClient.STATE_FETCHING_URL);
        Log.i(TAG, "fetching the file's address, cellular allowed: "
                + ((mFlags & IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR) != 0));
        String url = new LicenseChecker(this, getPublicKey(), getSALT()).fetchExpansionFileUrl();
        if (url == null) {
            report(IDownloaderClient.STATE_FAILED_UNLICENSED);
        }
        // Only a licensed answer names a file to fetch (and may lead to asking leave to use cellular
        // data); the licence server's stand-in never gives one.
    }

    private static void report(int state) {
        Log.i(TAG, "state " + state);
        for (IDownloaderClient client : new ArrayList<IDownloaderClient>(ourClients)) {
            client.onDownloadStateChanged(state);
        }
    }
}
