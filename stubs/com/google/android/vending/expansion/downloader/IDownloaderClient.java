// Stand-in for Google Play's expansion downloader library, written for this app's calls only.
// The client of a download: it is told the service to send its requests to, each state and the progress.
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
    /**
     * Numbers differ from the library's constants.
     */
    int STATE_FETCHING_URL = 1;
    int STATE_COMPLETED = 2;
    int STATE_PAUSED_NETWORK_UNAVAILABLE = 3;
    int STATE_PAUSED_BY_REQUEST = 4;
    int STATE_PAUSED_NEED_CELLULAR_PERMISSION = 5;
    int STATE_FAILED_UNLICENSED = 6;
    int STATE_FAILED_CANCELED = 7;

    void onServiceConnected(IDownloaderService service);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
