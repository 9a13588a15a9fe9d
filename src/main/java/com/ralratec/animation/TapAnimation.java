/*
 * Plays a short one-shot tap effect. An ImageView centred on the given point is added to an
 * AbsoluteLayout, steps through 15 asset frames over 500 ms, then removes itself. The frames and
 * their size are static: they are loaded on the first construction and shared by every later
 * instance.
 */
package com.ralratec.animation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class TapAnimation implements AnimationHelper.IntAnimationListener {
    private final static int ANIMATION_LENGTH = 500;

    private AnimationManager mAnimationManager;
    private Activity mActivity;

    /**
     * Decoded once for all instances; the first frame's size is used for every frame.
     */
    private static Bitmap[] ourBitmaps = null;
    private static final String[] images = { "tap/tap1.png", "tap/tap2.png", "tap/tap3.png", "tap/tap4.png", "tap/tap5.png",
            "tap/tap6.png", "tap/tap7.png", "tap/tap8.png", "tap/tap9.png", "tap/tap10.png",
            "tap/tap11.png", "tap/tap12.png", "tap/tap13.png", "tap/tap14.png", "tap/tap15.png" };

    private static int ourBitmapWidth = 0;
    private static int ourBitmapHeight = 0;
    private AbsoluteLayout mContainer = null;
    private ImageView mImageView = null;
    private int mX = 0;
    private int mY = 0;

    public TapAnimation(int x, int y, AbsoluteLayout container, AnimationManager animationManager, Activity activity) {
        mAnimationManager = animationManager;
        mActivity = activity;
        // Needs mActivity to be set first, since it reads the assets through it.
        initBitmaps();
        mX = x;
        mY = y;
        mContainer = container;
    }

    public void start() {
        mImageView = new ImageView(mActivity);
        mImageView.setImageBitmap(ourBitmaps[0]);
        // Offset by half the frame size so the image is centred on (x, y).
        mImageView.setLayoutParams(new AbsoluteLayout.LayoutParams(ourBitmapWidth, ourBitmapHeight, mX - ourBitmapWidth/2, mY - ourBitmapHeight/2));
        mContainer.addView(mImageView);
        // Runs linearly from 0 to the frame count; 200 ms in gives 15*0.4 = frame 6. The final
        // value, 15, is reported once the time is up and makes doChange remove the view.
        AnimationHelper.animateInt(0, ourBitmaps.length, ANIMATION_LENGTH, this, false, mAnimationManager).setLinear();
    }

    private void initBitmaps() {
        if (ourBitmaps == null) {
            ourBitmaps = new Bitmap[images.length];
            for (int i = 0; i < images.length; ++i) {
                try (InputStream stream = mActivity.getAssets().open(images[i])) {
                    ourBitmaps[i] = BitmapFactory.decodeStream(stream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ourBitmapWidth = ourBitmaps[0].getWidth();
            ourBitmapHeight = ourBitmaps[0].getHeight();
        }
    }

    @Override
    public void doChange(int pos) {
        // Values below the frame count select a frame; the finish value removes the view, and the
        // null checks skip any call after that.
        if (pos < ourBitmaps.length) {
            if (mImageView != null) {
                mImageView.setImageBitmap(ourBitmaps[pos]);
                mImageView.invalidate();
            }
        } else {
            if (mImageView != null) {
                mContainer.removeView(mImageView);
                mImageView = null;
            }
        }
    }
}
