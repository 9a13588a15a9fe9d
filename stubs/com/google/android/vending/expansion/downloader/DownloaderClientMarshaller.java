// Stand-in for Google Play's expansion downloader library, written for this app's calls only.
// Starts the download service when the main expansion file is missing, and connects clients to it.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    /**
     * The library can also return LVL_CHECK_REQUIRED, 1; this stub never does.
     */
    public static final int DOWNLOAD_REQUIRED = 2;

    public static int startDownloadServiceIfRequired(Context context, Intent client, Class<?> serviceClass)
            throws NameNotFoundException {
        return start(context, serviceClass);
    }

    public static int startDownloadServiceIfRequired(Context context, PendingIntent client, Class<?> serviceClass)
            throws NameNotFoundException {
        return start(context, serviceClass);
    }

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        return new IStub() {
            @Override
            public void connect(Context context) {
                DownloaderService.connect(context, serviceClass, client);
            }

            @Override
            public void disconnect(Context context) {
                DownloaderService.disconnect(client);
            }
        };
    }

    // The client's intent would be the target of the service's notification; this stand-in posts none.
    private static int start(Context context, Class<?> serviceClass) throws NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        if (Helpers.doesFileExist(context, Helpers.getExpansionAPKFileName(context, versionCode))) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }
}
