// Stand-in for Google Play's expansion downloader library, written for this app's calls only.
// Names and finds the main expansion file in the app's OBB folder.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {
    public static String getExpansionAPKFileName(Context context, int versionCode) {
        // Main only; library also names patches.
        return "main." + versionCode + "." + context.getPackageName() + ".obb";
    }

    public static boolean doesFileExist(Context context, String fileName) {
        return new File(context.getObbDir(), fileName).isFile();
    }
}
