/*
 * Supplies the expansion-file downloader service with its licensing public key, its salt and the
 * receiver class for its alarms.
 */
package com.ralratec.shiverpo;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ADownloaderService extends DownloaderService {
    public static final String BASE64_PUBLIC_KEY_FREE = "YOUR_BASE64_PUBLIC_KEY_FREE";
    public static final String BASE64_PUBLIC_KEY_FULL = "YOUR_BASE64_PUBLIC_KEY_FULL";

    public static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    @Override
    public String getPublicKey() {

        // A package whose name ends in "full" gets the full key, and any other package name gets
        // the free key.
        if (getPackageName().endsWith("full"))
            return BASE64_PUBLIC_KEY_FULL;

        return BASE64_PUBLIC_KEY_FREE;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return AlarmReceiver.class.getName();
    }
}
