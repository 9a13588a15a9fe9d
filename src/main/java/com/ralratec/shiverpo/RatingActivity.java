/*
 * Shows a rating prompt with a rate button and a cancel button. Each button finishes the activity:
 * rate first calls bfgRating.mainMenuRateApp, and cancel first logs the cancellation through
 * bfgGameReporting. A picture scroll view and an animated rate button both run on the inherited
 * mAnimationManager. The animator is stopped in onDestroy.
 */
package com.ralratec.shiverpo;

import android.os.Bundle;
import android.view.View;

import com.ralratec.animation.ButtonAnimator;
import com.ralratec.animation.LovelyPicturesScrollView;
import com.ralratec.animation.SecondaryActivity;
import com.telvator.bfglib.bfgGameReporting;
import com.telvator.bfglib.bfgRating;
import com.telvator.shiverpoltergeistgoogfull.R;

public class RatingActivity extends SecondaryActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.rating );

        findViewById( R.id.rateButton ).setOnClickListener(new View.OnClickListener()
        {
            public void onClick ( View v )
            {
                bfgRating.mainMenuRateApp();
                RatingActivity.this.finish();
            }
        });

        findViewById( R.id.rateCancelButton ).setOnClickListener(new View.OnClickListener()
        {
            public void onClick ( View v )
            {
                bfgGameReporting.sharedInstance().logRateMainMenuCanceled();
                RatingActivity.this.finish();
            }
        });

        LovelyPicturesScrollView sview = findViewById( R.id.ratingScrollView );
        sview.init( this, R.id.ratingScrollContainer, mAnimationManager, mLovelyPictures );
        // The animator gets the frame list, the value 150 and the same rate button view whose
        // click listener was set above.
        mButtonAnimator = new ButtonAnimator( mButtonImages, 150, findViewById( R.id.rateButton ), mAnimationManager );
        mButtonAnimator.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The null check covers an onCreate that failed before the animator was assigned.
        if ( mButtonAnimator != null )
            mButtonAnimator.stop();
    }


    // private

    private ButtonAnimator mButtonAnimator;

    /**
     * Twelve paths: frames 01 to 07, followed by frame 01 five more times.
     */
    private final static String[] mButtonImages = {
        "rating/rate_button_frame_01.png",
        "rating/rate_button_frame_02.png",
        "rating/rate_button_frame_03.png",
        "rating/rate_button_frame_04.png",
        "rating/rate_button_frame_05.png",
        "rating/rate_button_frame_06.png",
        "rating/rate_button_frame_07.png",
        "rating/rate_button_frame_01.png",
        "rating/rate_button_frame_01.png",
        "rating/rate_button_frame_01.png",
        "rating/rate_button_frame_01.png",
        "rating/rate_button_frame_01.png"
    };

    /**
     * The scroll view receives these five pictures along with the id of the container it fills.
     */
    private final static String[] mLovelyPictures = {
        "rating/frame01.png",
        "rating/frame02.png",
        "rating/frame03.png",
        "rating/frame04.png",
        "rating/frame05.png"
    };
}
