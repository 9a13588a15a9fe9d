/*
 * Plays a looping frame animation on an ImageButton, using bitmaps decoded from asset files. A
 * looped int tween supplies the frame index.
 */
package com.ralratec.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageButton;

import java.io.IOException;
import java.io.InputStream;

public class ButtonAnimator implements AnimationHelper.IntAnimationListener {
	private Bitmap[] mBitmaps = null;
	private ImageButton mButton = null;
	private AnimationHelperIntProcessor mIntProcessor = null;
	private int mAnimTime = 0;
	
	private AnimationManager mAnimationManager;
	
	public ButtonAnimator(String[] images, int frame_time_in_milliseconds, ImageButton button, AnimationManager animationManager) {
		mAnimationManager = animationManager;
		mBitmaps = new Bitmap[images.length];
		for (int i = 0; i < images.length; i++) {
			try (InputStream stream = button.getContext().getAssets().open(images[i])) {
				mBitmaps[i] = BitmapFactory.decodeStream(stream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mButton = button;
		// One cycle lasts the frame time times the frame count; for example, 4 frames at 100 ms
		// give 400 ms. With the default square-root easing, early frames in a cycle stay up for
		// less time than later ones.
		mAnimTime = mBitmaps.length * frame_time_in_milliseconds;
	}
	
	public void start() {
		mIntProcessor = AnimationHelper.animateInt(0, mBitmaps.length, mAnimTime, this, true, mAnimationManager);


	}
	
	public void stop() {
		if (mIntProcessor != null) {
			mIntProcessor.stop();
			mIntProcessor = null;
		}
	}
	
	@Override
	public void doChange(int pos) {
		// A looped tween stays below the frame count, but this clamp keeps any value at or past it
		// on the last frame.
		if (pos >= mBitmaps.length)
			pos = mBitmaps.length - 1;
		mButton.setImageBitmap(mBitmaps[pos]);
		mButton.invalidate();
	}

}
