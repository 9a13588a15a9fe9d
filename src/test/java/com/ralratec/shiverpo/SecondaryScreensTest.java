/*
 * Robolectric tests of the screens that engine commands open: unlock, rating and the purchase
 * results. Each test launches ArgoApp through Host, sends engine commands, and takes the intent
 * the app started. It then pauses the app and opens that screen itself, as Android would. Results
 * are read from the views and, through Host.log, from the log lines written by the SDK classes and
 * the engine bridge. bfgPurchase is a shared singleton whose paid answer one test sets and must
 * put back to false.
 */
package com.ralratec.shiverpo;

import static com.ralratec.shiverpo.Host.command;
import static com.ralratec.shiverpo.Host.engine;
import static com.ralratec.shiverpo.Host.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.ralratec.animation.SlideShow;
import com.telvator.bfglib.bfgPurchase;
import com.telvator.shiverpoltergeistgoogfull.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {
    /**
     * Builds the screen from the intent the app started, so it sees what the app put on it;
     * visible() attaches its window before the clicks.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).create().start().visible().resume().get();
    }

    @Test
    public void unlockFromTheMainMenuTriesThePurchaseAndReportsItsFailure() {
        ActivityController<ArgoApp> app = Host.launch();
        // Entering the main menu first makes the purchase report the main-menu event.
        command("ev:MainMenuEnter", "");
        command("cm:Purchase", "");
        assertTrue(log("bfgGameReporting").endsWith("logPurchaseMainMenuShown\n"));
        Intent intent = Host.nextActivity();
        // Pauses the app before the unlock screen opens, as Android would.
        app.pause();
        UnlockNowActivity screen = open(UnlockNowActivity.class, intent);
        assertNotNull(((ImageButton) screen.findViewById(R.id.unlockNowButton)).getDrawable());
        // The slide show's first slide must be showing when the screen opens.
        assertEquals(View.VISIBLE, ((SlideShow) screen.findViewById(R.id.slideShow)).getChildAt(0).getVisibility());
        screen.findViewById(R.id.unlockNowButton).performClick();
        // Runs the looper tasks the click posted before the results are checked.
        Host.run();
        assertTrue(log("bfgReporting").contains("logEvent purchase_attempted"));
        assertTrue(screen.isFinishing());
        // With the paid answer left false, the purchase fails, the screen closes and an alert
        // reports the failure.
        assertEquals("Could not purchase", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void payWallIsReportedOutsideTheMainMenu() {
        Host.launch();
        // With no main-menu event, the paywall report carries the id paywall.
        command("cm:PurchasePayWall", "");
        assertTrue(log("bfgGameReporting").endsWith("logPurchasePayWallShown paywall\n"));
    }

    @Test
    public void unlockScreenClosesOnNotYetAndWhenNoPurchaseCanBegin() {
        ActivityController<ArgoApp> app = Host.launch();
        app.pause();
        ActivityController<UnlockNowActivity> screen = Robolectric.buildActivity(UnlockNowActivity.class)
                .create().start().visible().resume();
        screen.get().findViewById(R.id.notYetButton).performClick();
        assertTrue(screen.get().isFinishing());
        // With the app stopped and destroyed, a new unlock screen closes during create, because no
        // purchase can begin.
        screen.pause();
        app.stop().destroy();
        assertTrue(Robolectric.buildActivity(UnlockNowActivity.class).create().get().isFinishing());
    }

    @Test
    public void purchaseResultsTellTheEngineReportAndTrack() {
        Host.launch();
        // Makes purchases answer paid; the finally block sets this back so other tests see
        // purchases fail.
        bfgPurchase.sharedInstance().answerPaidForTest(true);
        try {
            // A completed purchase sends cm:GamePurchased to the engine, reports the sale and
            // tracks game_unlock.
            bfgPurchase.sharedInstance().completePurchase(null);
            assertTrue(engine().endsWith("NativeSendArgoCommand cm:GamePurchased, \n"));
            assertTrue(log("bfgGameReporting").contains("logPurchaseSuccessful"));
            assertTrue(log("MobileAppTracker").contains("trackAction game_unlock"));
            // Restoring while paid logs the restored notification and sends cm:GamePurchased a
            // second time.
            bfgPurchase.sharedInstance().restorePurchase();
            assertTrue(log("Shiver").endsWith("notification_purchase_restored\n"));
            assertTrue(engine().endsWith("cm:GamePurchased, \nNativeSendArgoCommand cm:GamePurchased, \n"));
        } finally {
            bfgPurchase.sharedInstance().answerPaidForTest(false);
        }
        // Restoring while unpaid logs the failure and leaves the engine log unchanged.
        String before = engine();
        bfgPurchase.sharedInstance().restorePurchase();
        assertTrue(log("Shiver").endsWith("notification_restore_failed\n"));
        assertEquals(before, engine());
    }

    @Test
    public void ratingOpensTheStorePageAndHidesTheRateButton() {
        ActivityController<ArgoApp> app = Host.launch();
        // cm:RateGame starts the rating screen, and the test opens it below with the same intent.
        command("cm:RateGame", "");
        Intent intent = Host.nextActivity();
        app.pause();
        RatingActivity screen = open(RatingActivity.class, intent);
        assertEquals(35, ((AbsoluteLayout) screen.findViewById(R.id.ratingScrollContainer)).getChildCount());
        assertNotNull(((ImageButton) screen.findViewById(R.id.rateButton)).getDrawable());
        screen.findViewById(R.id.rateButton).performClick();
        Intent store = Host.nextActivity();
        // Rating opens the store page for the app's package and closes the screen.
        assertEquals("market://details?id=com.telvator.shiverpoltergeistgoogfull", store.getDataString());
        assertTrue(screen.isFinishing());
        // After the app resumes, the next main-menu entry hides the rate button.
        app.resume();
        command("ev:MainMenuEnter", "");
        assertEquals(View.GONE, app.get().findViewById(R.id.openRateThis).getVisibility());
    }

    @Test
    public void ratingCancelReportsAndCloses() {
        Host.launch().pause();
        // Opened without an intent from the app.
        RatingActivity screen = open(RatingActivity.class, null);
        screen.findViewById(R.id.rateCancelButton).performClick();
        // Cancel logs the rate-cancel event and closes the screen.
        assertTrue(log("bfgGameReporting").endsWith("logRateMainMenuCanceled\n"));
        assertTrue(screen.isFinishing());
    }
}
