/*
 * Checks whether the expansion file for the installed version code is present and, if it is,
 * closes at once; otherwise it clears the shared downloadingComplete flag, asks the downloader
 * library to start ADownloaderService and shows a status screen. The stub connected at the end of
 * onCreate makes this activity the service's client. The service then calls onServiceConnected,
 * onDownloadStateChanged and onDownloadProgress, which fill the views, and STATE_COMPLETED sets
 * the flag again and closes the screen. The buttons forward pause, continue, abort and cellular
 * permission to the service proxy, and onDestroy disconnects the stub.
 */
package com.ralratec.shiverpo;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.telvator.shiverpoltergeistgoogfull.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads the main expansion file when it is missing and shows the download's state and progress.
 */
public class DownloaderActivity extends Activity implements IDownloaderClient {
    /** False while a download is pending; MainView renders frames only while it is true. */
    public static final AtomicBoolean downloadingComplete = new AtomicBoolean(true);

    /**
     * Receives the service callbacks for this activity; it stays null when onCreate returns early,
     * which is why onDestroy checks it.
     */
    private IStub mDownloaderClientStub;
    /**
     * Set only in onServiceConnected; every button handler calls through it.
     */
    private IDownloaderService mRemoteService;
    /**
     * Mirrors the last value given to setButtonPausedState, so one button can serve as both pause
     * and resume.
     */
    private boolean mStatePaused;

    private TextView mStatusText;
    private ProgressBar mProgressBar;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    /**
     * The dashboard and the cellular message are shown alternately: after each state change
     * exactly one of them is visible.
     */
    private View mDashboard;
    private View mCellMessage;
    private Button mPauseButton;

    /**
     * Builds the expansion file name from this package's own version code and asks Helpers whether
     * that file exists; if the package lookup throws, it yields false and onCreate starts the
     * download.
     */
    public static boolean expansionFilesDelivered(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return Helpers.doesFileExist(context, Helpers.getExpansionAPKFileName(context, versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the file already in place, the flag goes back to true so MainView renders, and the
        // activity closes without showing any layout.
        if (expansionFilesDelivered(this)) {
            downloadingComplete.set(true);
            finish();
            return;
        }
        // Cleared before the service starts so MainView skips frames until STATE_COMPLETED sets it
        // again.
        downloadingComplete.set(false);
        try {
            // The pending intent points back at this activity; FLAG_IMMUTABLE is required for
            // PendingIntent on recent Android versions, and FLAG_UPDATE_CURRENT reuses a matching
            // intent with new extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, DownloaderActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, ADownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed start is only logged; the layout is still built and the stub still
            // connects.
            Log.e("ARGO", "Cannot start the expansion download", e);
        }

        setContentView(R.layout.downloader);
        mStatusText = findViewById(R.id.statusText);
        mProgressBar = findViewById(R.id.progressBar);
        mProgressFraction = findViewById(R.id.progressAsFraction);
        mProgressPercent = findViewById(R.id.progressAsPercentage);
        mAverageSpeed = findViewById(R.id.progressAverageSpeed);
        mTimeRemaining = findViewById(R.id.progressTimeRemaining);
        mDashboard = findViewById(R.id.downloaderDashboard);
        mCellMessage = findViewById(R.id.approveCellular);
        mPauseButton = findViewById(R.id.pauseButton);

        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button changes with the state that the service reports back.
                if (mStatePaused) {
                    mRemoteService.requestContinueDownload();
                } else {
                    mRemoteService.requestPauseDownload();
                }
            }
        });
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abort is requested before the screen closes; downloadingComplete stays false
                // here.
                mRemoteService.requestAbortDownload();
                finish();
            }
        });
        findViewById(R.id.resumeOverCellular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows mobile data first, so the continue request that follows can proceed
                // without Wi-Fi, then swaps the message back for the dashboard.
                mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
                mRemoteService.requestContinueDownload();
                mCellMessage.setVisibility(View.GONE);
                mDashboard.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.wifiSettingsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        // Connected last, after every view field is set, because the state and progress callbacks
        // write to those fields.
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ADownloaderService.class);
        mDownloaderClientStub.connect(this);
    }

    @Override
    public void onDestroy() {
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(IDownloaderService service) {
        mRemoteService = service;
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // Each state picks a status string; paused sets the button label and askCellular decides
        // which panel is visible.
        int text;
        boolean paused = false;
        boolean askCellular = false;
        switch (newState) {
            case STATE_FETCHING_URL:
                text = R.string.state_fetching_url;
                break;
            // Completion skips the shared display code below: it sets the flag so MainView renders
            // again and then closes the screen.
            case STATE_COMPLETED:
                mStatusText.setText(R.string.state_completed);
                downloadingComplete.set(true);
                finish();
                return;
            case STATE_PAUSED_NETWORK_UNAVAILABLE:
                text = R.string.state_paused_network_unavailable;
                paused = true;
                break;
            case STATE_PAUSED_BY_REQUEST:
                text = R.string.state_paused_by_request;
                paused = true;
                break;
            // Waiting for Wi-Fi counts as paused and replaces the dashboard with the cellular
            // message, whose button grants permission.
            case STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                text = R.string.state_paused_wifi_unavailable;
                paused = true;
                askCellular = true;
                break;
            case STATE_FAILED_UNLICENSED:
                text = R.string.state_failed_unlicensed;
                break;
            case STATE_FAILED_CANCELED:
                text = R.string.state_failed_cancelled;
                break;
            // Any other state reported by the service shows the unknown text with the button
            // offering pause.
            default:
                text = R.string.state_unknown;
        }
        mStatusText.setText(text);
        setButtonPausedState(paused);
        mDashboard.setVisibility(askCellular ? View.GONE : View.VISIBLE);
        mCellMessage.setVisibility(askCellular ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // US locale keeps the decimal mark a dot; mTimeRemaining is in milliseconds and is divided
        // to seconds, so 125000 becomes 125, shown as 02:05.
        mAverageSpeed.setText(getString(R.string.kilobytes_per_second,
                String.format(Locale.US, "%.1f", progress.mCurrentSpeed)));
        mTimeRemaining.setText(getString(R.string.time_remaining,
                DateUtils.formatElapsedTime(progress.mTimeRemaining / 1000)));
        // Byte counts are shifted right by 8 (divided by 256) before the int casts, so totals up
        // to 512 GiB fit; 100 MB, 104857600 bytes, gives a max of 409600.
        mProgressBar.setMax((int) (progress.mOverallTotal >> 8));
        mProgressBar.setProgress((int) (progress.mOverallProgress >> 8));
        // Evaluated as a number before the "%" is appended: 52428800 * 100 / 104857600 = 50.
        mProgressPercent.setText(progress.mOverallProgress * 100 / progress.mOverallTotal + "%");
        // Shown in units of 1048576 bytes with two decimals: 52428800 bytes gives 50.00MB.
        mProgressFraction.setText(String.format(Locale.US, "%.2fMB / %.2fMB",
                progress.mOverallProgress / 1048576f, progress.mOverallTotal / 1048576f));
    }

    /**
     * Keeps the flag and the label in step: while paused the label offers resume, otherwise pause.
     */
    private void setButtonPausedState(boolean paused) {
        mStatePaused = paused;
        mPauseButton.setText(paused ? R.string.text_button_resume : R.string.text_button_pause);
    }
}
