// Stand-in for Google Play's licence server: it always refuses, so it never names an expansion file.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {
    private final Context mContext;
    private final String mPublicKey;
    private final byte[] mSalt;

    public LicenseChecker(Context context, String publicKey, byte[] salt) {
        mContext = context;
        mPublicKey = publicKey;
        mSalt = salt;
    }

    /** The expansion file's address for a licensed copy; null when refused, which it always is. */
    public String fetchExpansionFileUrl() {
        Log.i("LicenseChecker", "refused " + mContext.getPackageName() + " (key " + mPublicKey + ", salt of "
                + mSalt.length + " bytes)");
        return null;
    }
}
