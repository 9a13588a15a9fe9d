/*
 * On every broadcast it receives, asks the expansion downloader library to start
 * ADownloaderService if a download is still required.
 */
package com.ralratec.shiverpo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            DownloaderClientMarshaller.startDownloadServiceIfRequired(
                    context, intent, ADownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException is only printed, and the receiver then returns.
            e.printStackTrace();
        }
    }
}
