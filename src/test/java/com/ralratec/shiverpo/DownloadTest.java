/*
 * Robolectric tests of the expansion-file download flow. While the main OBB file is missing,
 * DownloaderActivity queues a start of ADownloaderService, and runService runs that start. The
 * service then reports its states back to the open activity, whose text and buttons the tests
 * read. Other tests feed states and progress to the activity directly, create the OBB file so no
 * download is needed, follow the network-retry alarm through AlarmReceiver, and read the licence
 * request from the log. DownloaderActivity.downloadingComplete and ArgoApp's static instance
 * outlive a test, so tests reset them where they depend on them.
 */
package com.ralratec.shiverpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.telvator.shiverpoltergeistgoogfull.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The application whose shadow keeps the queues of started services and activities that the
     * tests pop.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start the service; stopService destroys it after each test so it does
     * not stay running into the next one.
     */
    private ServiceController<ADownloaderService> service;

    @After
    public void stopService() {
        // Null in tests that never start the service.
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Must run before runService, because starting this activity is what queues the service start
     * that runService takes.
     */
    private DownloaderActivity openDownloader() {
        return Robolectric.buildActivity(DownloaderActivity.class).create().start().visible().resume().get();
    }

    private void runService() {
        // getNextStartedService removes the intent from the queue, so a later call sees only
        // starts made after this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ADownloaderService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1; that is when the
        // service tries the download and reports its states to the connected activity.
        service = Robolectric.buildService(ADownloaderService.class, started).create().startCommand(0, 1);
    }

    private static String text(DownloaderActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void deliverExpansionFile() throws IOException {
        // Adds external storage so the app has an OBB folder to create the file in.
        ShadowEnvironment.addExternalDir("storage");
        // The name follows main.<versionCode>.<package>.obb, as Helpers.getExpansionAPKFileName
        // builds it, so it matches only while the app's version code is 1.
        new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb").createNewFile();
    }

    @Test
    public void downloadShowsTheServiceStatesAndTakesPauseResumeAndCancel() {
        DownloaderActivity screen = openDownloader();
        assertFalse(DownloaderActivity.downloadingComplete.get());
        runService();
        // LicenseChecker.fetchExpansionFileUrl always returns null, so the first download attempt
        // ends as failed, unlicensed.
        assertEquals(app.getString(R.string.state_failed_unlicensed), text(screen, R.id.statusText));
        // Pausing reports paused by request and turns the button into Resume.
        screen.findViewById(R.id.pauseButton).performClick();
        assertEquals(app.getString(R.string.state_paused_by_request), text(screen, R.id.statusText));
        assertEquals(app.getString(R.string.text_button_resume), text(screen, R.id.pauseButton));
        // Resuming runs the download again, which is refused again, and the button goes back to
        // Pause.
        screen.findViewById(R.id.pauseButton).performClick();
        assertEquals(app.getString(R.string.state_failed_unlicensed), text(screen, R.id.statusText));
        assertEquals(app.getString(R.string.text_button_pause), text(screen, R.id.pauseButton));
        // Cancelling stops the service, reports the cancelled state and closes the screen.
        screen.findViewById(R.id.cancelButton).performClick();
        assertEquals(app.getString(R.string.state_failed_cancelled), text(screen, R.id.statusText));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloaderAsksForCellularShowsProgressAndClosesWhenComplete() {
        DownloaderActivity screen = openDownloader();
        // States go straight to the activity here, with no service running.
        screen.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.approveCellular).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.downloaderDashboard).getVisibility());
        screen.findViewById(R.id.wifiSettingsButton).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // Resuming over cellular hides the prompt and brings back the dashboard.
        screen.findViewById(R.id.resumeOverCellular).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.approveCellular).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.downloaderDashboard).getVisibility());

        // 4 << 20 is 4,194,304 bytes and 1 << 20 is 1,048,576, a quarter of it, giving 25% and
        // 1.00MB / 4.00MB. 90000 ms is 90 s, shown as 01:30. The bar's 4096 is 1,048,576 / 256.
        screen.onDownloadProgress(new DownloadProgressInfo(4 << 20, 1 << 20, 90000, 512.5f));
        assertEquals("25%", text(screen, R.id.progressAsPercentage));
        assertEquals("1.00MB / 4.00MB", text(screen, R.id.progressAsFraction));
        assertEquals("512.5 KB/s", text(screen, R.id.progressAverageSpeed));
        assertEquals("Time left: 01:30", text(screen, R.id.progressTimeRemaining));
        assertEquals(4096, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());

        // Completion sets the static flag and closes the activity.
        screen.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        assertTrue(DownloaderActivity.downloadingComplete.get());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deliveredExpansionFileNeedsNoDownload() throws IOException {
        deliverExpansionFile();
        // The flag is static and the completion test sets it true, so it is cleared first to show
        // that this launch sets it.
        DownloaderActivity.downloadingComplete.set(false);
        // With the file present, ArgoApp opens no DownloaderActivity, unlike the launch in
        // Host.launch.
        Robolectric.buildActivity(ArgoApp.class).create().start().visible().resume().pause();
        assertNull(Host.nextActivity());
        // Created directly, the downloader finishes at once and marks the download complete
        // without starting the service.
        assertTrue(Robolectric.buildActivity(DownloaderActivity.class).create().get().isFinishing());
        assertTrue(DownloaderActivity.downloadingComplete.get());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void alarmRestartsTheDownloadOnlyWhileTheFileIsMissing() throws IOException {
        // Clears ArgoApp's static instance, which an ArgoApp launch in another test may have left
        // set.
        ReflectionHelpers.setStaticField(ArgoApp.class, "ourInstance", null);
        // With no active network, the download attempt reports network unavailable and schedules a
        // retry alarm instead of asking the licence server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service = Robolectric.buildService(ADownloaderService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Unwraps the alarm's PendingIntent to the broadcast intent it would send.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        // While the OBB file is missing, the receiver starts the download service again.
        new AlarmReceiver().onReceive(app, alarm);
        assertEquals(ADownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        deliverExpansionFile();
        // Once the file exists, the same alarm starts nothing.
        new AlarmReceiver().onReceive(app, alarm);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void downloadServiceAsksTheLicenceServerWithTheFullKeyAndSalt() {
        ReflectionHelpers.setStaticField(ArgoApp.class, "ourInstance", null);
        service = Robolectric.buildService(ADownloaderService.class).create().startCommand(0, 1);
        // The licence request is logged with the public key and the salt's length, and the salt
        // must be 20 bytes.
        assertTrue(Host.log("LicenseChecker").contains("(key " + ADownloaderService.BASE64_PUBLIC_KEY_FULL + ", salt of 20 bytes)"));
    }
}
