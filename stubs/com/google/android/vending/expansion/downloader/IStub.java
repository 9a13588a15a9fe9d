// Stand-in for Google Play's expansion downloader library, written for this app's calls only.
// A client's connection to the download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
    void connect(Context context);

    void disconnect(Context context);
}
