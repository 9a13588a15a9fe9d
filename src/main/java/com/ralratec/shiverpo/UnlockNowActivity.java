/*
 * Presents an unlock offer only when bfgPurchase.beginPurchase succeeds; otherwise the activity
 * finishes at once without a layout. The unlock button completes the purchase, logs an attempt
 * event when the app_store setting is "google", and finishes. The other button only finishes. A
 * slide show and an animated unlock button run on the inherited mAnimationManager and are stopped
 * in onDestroy, which has to handle the early-finish path too.
 */
package com.ralratec.shiverpo;

import android.os.Bundle;
import android.view.View;

import com.ralratec.animation.ButtonAnimator;
import com.ralratec.animation.SecondaryActivity;
import com.ralratec.animation.SlideShow;
import com.telvator.bfglib.bfgPurchase;
import com.telvator.bfglib.bfgReporting;
import com.telvator.bfglib.bfgSettings;
import com.telvator.shiverpoltergeistgoogfull.R;

import java.util.Hashtable;

public class UnlockNowActivity extends SecondaryActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // If the purchase cannot begin, no content view, listeners, slide show or animator are
        // created.
        if ( !bfgPurchase.sharedInstance().beginPurchase() )
        {
            finish();
        }
        else
        {
            setContentView( R.layout.unlocknow );
            findViewById( R.id.unlockNowButton ).setOnClickListener(new View.OnClickListener()
            {
                public void onClick ( View v )
                {
                    bfgPurchase.sharedInstance().completePurchase( null );
                    // A missing app_store setting yields the empty default, which fails the
                    // comparison. The event is therefore logged only when the setting is exactly
                    // "google".
                    if ( bfgSettings.getString( "app_store", "" ).equals( "google" ) )
                    {
                        Hashtable< String, String > dictionary = new Hashtable< String, String >();

                        dictionary.put("Result", "???");
                        dictionary.put("playtime", "???");

                        bfgReporting.sharedInstance().logEvent( "purchase_attempted", dictionary );
                    }

                    UnlockNowActivity.this.finish();
                }
            });

            findViewById( R.id.notYetButton ).setOnClickListener(new View.OnClickListener()
            {
                public void onClick ( View v )
                {
                    UnlockNowActivity.this.finish();
                }
            });

            SlideShow slideShow = findViewById( R.id.slideShow );

            slideShow.start( mAnimationManager );

            mButtonAnimator = new ButtonAnimator( mButtonImages, 140, findViewById( R.id.unlockNowButton ),
                    mAnimationManager );

            mButtonAnimator.start();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Both null checks matter on the early-finish path. There mButtonAnimator is still null,
        // and with no layout set, findViewById returns null for the slide show.
        if ( mButtonAnimator != null )
            mButtonAnimator.stop();

        // The slide show is not kept in a field, so it is looked up again by id.
        SlideShow slideShow = findViewById( R.id.slideShow );

        if ( slideShow != null )
            slideShow.stop();
    }

    // private

    private ButtonAnimator mButtonAnimator;
    /**
     * Thirteen paths: frames 01 to 07, followed by frame 01 six more times. The rating screen
     * repeats it only five times.
     */
    private final static String[] mButtonImages = {
            "unlocknow/unlock_button_frame_01.png",
            "unlocknow/unlock_button_frame_02.png",
            "unlocknow/unlock_button_frame_03.png",
            "unlocknow/unlock_button_frame_04.png",
            "unlocknow/unlock_button_frame_05.png",
            "unlocknow/unlock_button_frame_06.png",
            "unlocknow/unlock_button_frame_07.png",
            "unlocknow/unlock_button_frame_01.png",
            "unlocknow/unlock_button_frame_01.png",
            "unlocknow/unlock_button_frame_01.png",
            "unlocknow/unlock_button_frame_01.png",
            "unlocknow/unlock_button_frame_01.png",
            "unlocknow/unlock_button_frame_01.png"
    };

    private final static String[] mLovelyPictures = {
            "unlocknow/pict1.png",
            "unlocknow/pict2.png",
            "unlocknow/pict3.png",
            "unlocknow/pict4.png",
            "unlocknow/pict5.png"
    };
}
