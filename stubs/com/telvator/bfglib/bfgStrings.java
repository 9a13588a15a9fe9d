// Stand-in for the publisher's SDK (com.telvator.bfglib): loads a key=value strings file from the assets;
// stringFromKey("<file name without extension>/<key>") answers its value.
package com.telvator.bfglib;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class bfgStrings {
    private static final String TAG = "bfgStrings";
    private static final Map<String, Properties> ourTables = new HashMap<String, Properties>();

    public static void loadStringFile(String fileName) {
        Properties table = new Properties();
        try (Reader in = new InputStreamReader(bfgManager.context().getAssets().open(fileName), StandardCharsets.UTF_8)) {
            table.load(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot load " + fileName, e);
        }
        ourTables.put(fileName.substring(0, fileName.lastIndexOf('.')), table);
    }

    public static String stringFromKey(String key) {
        int slash = key.indexOf('/');
        Properties table = ourTables.get(key.substring(0, slash));
        return table == null ? key : table.getProperty(key.substring(slash + 1), key);
    }
}
