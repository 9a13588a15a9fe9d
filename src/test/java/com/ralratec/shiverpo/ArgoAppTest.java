/*
 * Robolectric tests that launch ArgoApp through Host and read back, as text, what reached the
 * engine (engine), what a library logged under a tag (log) and the next started activity. Each
 * test drives the app through engine commands, views, lifecycle steps or input events and then
 * compares the ends of those logs. Work that reaches the engine from another thread is awaited
 * with Host.run and, where needed, by polling the engine log.
 */
package com.ralratec.shiverpo;

import static android.os.Looper.getMainLooper;
import static com.ralratec.shiverpo.Host.command;
import static com.ralratec.shiverpo.Host.engine;
import static com.ralratec.shiverpo.Host.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telvator.shiverpoltergeistgoogfull.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArgoAppTest {
    @Test
    public void startHandsTheEngineItsFoldersAndOpensTheDownload() {
        ArgoApp app = Robolectric.buildActivity(ArgoApp.class).create().start().visible().resume().get();
        // The engine must receive the files folder, the APK path and the language code before
        // NativeStart, and the first activity started must be DownloaderActivity.
        assertTrue(engine().startsWith("NativeSetFolders " + app.getFilesDir().getAbsolutePath() + ", "
                + app.getPackageResourcePath() + ", en\nNativeStart\n"));
        assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(app.mView.isShown());
        assertTrue(log("MobileAppTracker").endsWith("trackInstall\ntrackAction game_install\n"));
        assertEquals(DownloaderActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
    }

    @Test
    public void languagesAreMappedToTheGameLocales() {
        // Pairs of system language and the locale code the engine must receive; setQualifiers
        // switches the language before each launch.
        String[][] languages = { { "zh", "ch" }, { "ja", "jp" }, { "pt", "pt_br" }, { "ko", "ko" } };
        for (String[] language : languages) {
            RuntimeEnvironment.setQualifiers(language[0]);
            ActivityController<ArgoApp> app = Host.launch();
            assertTrue(engine().contains(", " + language[1] + "\nNativeStart"));
            app.pause();
        }
    }

    @Test
    public void lifecyclePausesResumesRestartsAndCleansUp() {
        ActivityController<ArgoApp> app = Host.launch();
        app.pause();
        Host.run();
        // A pause sends NativePause 1 and leaves the main looper with nothing queued.
        assertTrue(engine().endsWith("NativePause 1\n"));
        assertTrue(shadowOf(getMainLooper()).isIdle());
        app.resume();
        // Resuming sends NativePause 0 and then a GamePurchased command, and leaves work queued on
        // the main looper.
        assertTrue(engine().endsWith("NativePause 0\nNativeSendArgoCommand cm:GamePurchased, \n"));
        assertFalse(shadowOf(getMainLooper()).isIdle());
        app.pause().stop();
        // Pausing and stopping end with two stopUsingService calls to the purchase library.
        assertTrue(log("bfgPurchase").endsWith("stopUsingService\nstopUsingService\n"));
        app.restart();
        // A restart opens DownloaderActivity again.
        assertEquals(DownloaderActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
        int heard = Host.purchasesHeard();
        app.stop().destroy();
        // Destroying must lower the Host.purchasesHeard count by one, and the shared purchase
        // instance then refuses to begin a purchase.
        assertEquals(heard - 1, Host.purchasesHeard());
        assertFalse(com.telvator.bfglib.bfgPurchase.sharedInstance().beginPurchase());
    }

    @Test
    public void mainMenuShowsButtonsAndAds() {
        ArgoApp app = Host.launch().get();
        // Leaving the main menu hides the newsletter and rate buttons and entering shows them
        // again. The ads log expects hide, stop, start with 2, then show.
        command("ev:MainMenuLeave", "");
        assertEquals(View.GONE, app.findViewById(R.id.isplash).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.openRateThis).getVisibility());
        command("ev:MainMenuEnter", "");
        assertEquals(View.VISIBLE, app.findViewById(R.id.isplash).getVisibility());
        assertEquals(View.VISIBLE, app.findViewById(R.id.openRateThis).getVisibility());
        assertEquals("hideAds\nstopAds\nstartAds 2\nshowAds\n", log("bfgManager"));
        assertTrue(log("bfgGameReporting").contains("logMainMenuShown"));
    }

    @Test
    public void webPagesOpen() {
        Host.launch();
        // GotoUrl opens its argument through ACTION_VIEW; the other four commands must reach their
        // bfgManager calls in the same order.
        command("cm:GotoUrl", "https://example.org/help");
        Intent page = Host.nextActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.org/help", page.getDataString());
        for (String id : new String[] { "cm:MoreGames", "cm:GotoSupportUrl", "cm:GotoPrivacyUrl", "cm:GotoTermsUrl" }) {
            command(id, "");
        }
        assertTrue(log("bfgManager").endsWith("showMoreGames\nshowSupport\nshowPrivacy\nshowTerms\n"));
    }

    @Test
    public void newsletterFromCommandAndButtonHidesItsButton() {
        ActivityController<ArgoApp> app = Host.launch();
        // The command and the button each show the newsletter once; after a pause and resume, the
        // button stays hidden when the main menu returns.
        command("cm:iSplash", "");
        app.get().findViewById(R.id.isplash).performClick();
        assertEquals("displayNewsletter\ndisplayNewsletter\n", log("bfgSplash"));
        app.pause().resume();
        command("ev:MainMenuEnter", "");
        assertEquals(View.GONE, app.get().findViewById(R.id.isplash).getVisibility());
    }

    @Test
    public void tellAFriendOpensAMailChooser() {
        Host.launch();
        command("cm:TellAFriend", "");
        Intent chooser = Host.nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT; the subject and body name the game,
        // and the body carries the store link for this package.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come and play Argo Game", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body.contains("Argo Game"));
        assertTrue(body.contains("https://play.google.com/store/apps/details?id=com.telvator.shiverpoltergeistgoogfull"));
    }

    @Test
    public void optionsMenuIsReported() {
        Host.launch();
        command("cm:ToOptionsMenu", "");
        assertEquals("logOptionsShown\n", log("bfgGameReporting"));
    }

    @Test
    public void rateCommandSendsThreeSignificantEvents() {
        Host.launch();
        // A single rate command must produce three userDidSignificantEvent true calls.
        command("cm:BFGRateGame", "");
        assertEquals("userDidSignificantEvent true\nuserDidSignificantEvent true\nuserDidSignificantEvent true\n",
                log("bfgRating"));
    }

    @Test
    public void finishedChapterIsReportedWithItsNumber() {
        Host.launch();
        // The chapter number at the end of the event name, 12, is reported as the finished level.
        command("ev:chapter_complete_12", "");
        assertEquals("logLevelFinished 12\n", log("bfgGameReporting"));
    }

    @Test
    public void secondaryScreensOpenOneAtATime() {
        ActivityController<ArgoApp> app = Host.launch();
        // Only the first of these requests starts an activity, RatingActivity; later ones start
        // nothing until a pause and resume, after which Purchase opens UnlockNowActivity.
        command("cm:RateGame", "");
        command("cm:Purchase", "");
        app.get().findViewById(R.id.openRateThis).performClick();
        command("cm:TellAFriend", "");
        assertEquals(RatingActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
        assertNull(Host.nextActivity());
        app.pause().resume();
        command("cm:Purchase", "");
        assertEquals(UnlockNowActivity.class.getName(), Host.nextActivity().getComponent().getClassName());
    }

    @Test
    public void newProfileNameGoesUpperCasedToTheEngineOnTheGlThread() throws Exception {
        Host.launch();
        command("cm:OpenNewProfileDialog", "anna");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's field is prefilled with the command argument.
        assertEquals("anna", ((EditText) shadowOf(dialog).getView()).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run();
        // OK sends the name upper-cased, ANNA; the log is polled up to 100 times at 50 ms because
        // the command reaches the engine from the GL thread.
        String expected = "NativeSendArgoCommand cm:NewProfileName, ANNA\nNativeSendArgoCommand cm:GamePurchased, \n";
        for (int i = 0; i < 100 && !engine().endsWith(expected); i++) {
            Thread.sleep(50);
        }
        assertTrue(engine().endsWith(expected));
    }

    @Test
    public void profileNameTakesOnlyTenLettersAndCancelSendsNothing() {
        Host.launch();
        command("cm:OpenNewProfileDialog", "anna");
        command("cm:OpenNewProfileDialog", "anna");
        // Opening the dialog again while one is shown adds no second dialog.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // The whole append of "b2" is rejected because of the digit and an error is set. Letters
        // are capped at ten: "anna" plus "bcdefg".
        input.getText().append("b2");
        assertEquals("anna", input.getText().toString());
        assertEquals("Only letters are allowed", input.getError().toString());
        input.getText().append("bcdefghijk");
        assertEquals("annabcdefg", input.getText().toString());
        // Cancel sends nothing, and afterwards a new dialog may open, raising the count to 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run();
        assertFalse(engine().contains("NewProfileName"));
        command("cm:OpenNewProfileDialog", "anna");
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void touchesAndKeysReachTheEngine() {
        MainView view = Host.launch().get().mView;
        // Down, move and up pass their coordinates. Back is consumed and sends cm:gotomainmenu
        // once across its two events. A reaches the engine as key code 29 but is reported as not
        // consumed.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 15, 25, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 15, 25, 0));
        assertTrue(view.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(view.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(view.onKey(view, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(view.onKey(view, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(engine().endsWith("NativeTouch 10 20\nNativeMove 15 25\nNativeUntouch 15 25\n"
                + "NativeSendArgoCommand cm:gotomainmenu, \nNativeKeyDown 29\nNativeKeyUp 29\n"));
    }

    @Test
    public void pinchZoomsWithTheFactorFromTheGestureStart() {
        MainView view = Host.launch().get().mView;
        view.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        // The second finger's down sends zoom-b. Factors are expected relative to the spread at
        // the first move: 600 apart gives 1.0, 900 apart gives 900 / 600 = 1.5. Lifting the second
        // finger sends zoom-e.
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 0, 600));
        view.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 0, 900));
        view.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 900));
        StringBuilder zoom = new StringBuilder();
        for (String line : engine().split("\n")) {
            if (line.contains("zoom")) {
                zoom.append(line.substring(line.indexOf("zoom"))).append(';');
            }
        }
        assertEquals("zoom-b, ;zoom-f, 1.0;zoom-f, 1.5;zoom-e, ;", zoom.toString());
    }

    /**
     * Builds one event with a pointer per x value, ids 0 upward, all at y 100, so finger spreads
     * are plain x differences.
     */
    private static MotionEvent fingers(int action, int... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void rendererResizesRendersWhenDownloadedAndShutsDownOnNonzero() {
        ArgoApp app = Host.launch().get();
        // Read from the private field so the GL callbacks can be driven directly with null GL
        // objects.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(app.mView, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 600, 1024);
        renderer.onSurfaceChanged(null, 700, 700);
        DownloaderActivity.downloadingComplete.set(false);
        renderer.onDrawFrame(null);
        DownloaderActivity.downloadingComplete.set(true);
        renderer.onDrawFrame(null);
        // Creation logs a resize of 0 0, and 600 by 1024 is logged as 1024 600. Only the draw made
        // while downloadingComplete is true renders.
        assertTrue(engine().endsWith("NativeResize 0 0\nNativeResize 1024 600\nNativeResize 700 700\n"
                + "NativeRender 0\n"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // After NativeQuit the next frame must kill the process.
        MainView.NativeQuit();
        renderer.onDrawFrame(null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void engineShowsAndHidesTheKeyboard() {
        ArgoApp app = Host.launch().get();
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both static calls change the soft keyboard only after Host.run, and they send nothing
        // new to the engine beyond the GamePurchased command at the end of its log.
        MainView.showKeyboard();
        Host.run();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        MainView.hideKeyboard();
        Host.run();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(engine().endsWith("NativeSendArgoCommand cm:GamePurchased, \n"));
    }
}
