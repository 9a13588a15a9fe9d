// Stand-in for Google Play's expansion downloader library, written for this app's calls only.
// What a client asks of the download service.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderService {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void requestPauseDownload();

    void requestContinueDownload();

    void requestAbortDownload();

    void setDownloadFlags(int flags);
}
