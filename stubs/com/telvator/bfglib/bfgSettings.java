// Stand-in for the publisher's SDK (com.telvator.bfglib): settings answer what the SDK stored (in the app's
// shared preferences), else the app's bundled assets/bfgsettings.properties, else the given default.
package com.telvator.bfglib;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class bfgSettings {
    private static final String BUNDLED_FILE = "bfgsettings.properties";

    public static String getString(String key, String defaultValue) {
        Object stored = preferences().getAll().get(key);
        if (stored != null) {
            return stored.toString();
        }
        return bundled().getProperty(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(getString(key, Boolean.toString(defaultValue)));
    }

    static void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return bfgManager.context().getSharedPreferences("bfgSettings", Context.MODE_PRIVATE);
    }

    private static Properties bundled() {
        Properties properties = new Properties();
        try (InputStream in = bfgManager.context().getAssets().open(BUNDLED_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            // no bundled settings: the defaults answer
        }
        return properties;
    }
}
