/*
 * Cycles a TextView through an array of strings, fading each one in, holding it fully opaque, then
 * fading it out. start() asks AnimationHelper for a linear integer animation that spans one cycle
 * in milliseconds. Each value reported to doChange is mapped to a phase, and the phase chooses
 * both the shown text and the alpha written into the view's text color.
 */
package com.ralratec.animation;

import android.widget.TextView;

public class TextAnimator implements AnimationHelper.IntAnimationListener { 
	
	public TextAnimator(String[] texts, int transitionTime, int displayTime, TextView textView, AnimationManager animationManager ) { 
		mAnimationManager = animationManager; 
		
		mTexts = texts; 
		mCurrentTextIndex = 0; 

		// The transition time is split evenly between fade-in and fade-out, so a transitionTime of
		// 1000 gives 500 ms for each.
		mFadeStartTime = transitionTime / 2;
		mFadeFinishTime = transitionTime/2; 
		mDisplayTime = displayTime; 
		mTextView = textView; 
	} 
	
	public void start() { 
		mState = 0; 
		// one cycle: fade in, display, fade out; repeats for each text
		mIntProcessor = AnimationHelper.animateInt(0, mFadeStartTime + mDisplayTime + mFadeFinishTime, mFadeStartTime + mDisplayTime + mFadeFinishTime, this, true, mAnimationManager); 
		mIntProcessor.setLinear(); 
	} 
	
	public void stop() { 
		if (mIntProcessor != null) { 
			mIntProcessor.stop(); 
			mIntProcessor = null; 
		} 
	} 

	private String[] 				mTexts = null; 
	private TextView 				mTextView = null; 
	private AnimationHelperIntProcessor mIntProcessor = null; 
	private int						mFadeStartTime = 0;		// number of milliseconds 
	private int						mFadeFinishTime = 0;	// number of milliseconds 
	private int						mDisplayTime = 0;		// number of milliseconds 
	private int						mCurrentTextIndex = 0; 
	private int 					mState = 0; 
	private AnimationManager		mAnimationManager; 

	@Override
	public void doChange(int value) {
		
		int newState = 0;
		
		if (value < mFadeStartTime) { 
			newState = 1;
		} else if (value < mFadeStartTime + mDisplayTime) { 
			newState = 2;
		} else { 
			newState = 3;  
		} 
		
		// The text index advances only when the phase changes away from fade-out, wrapping to the
		// first text after the last.
		if (mState != newState) { 
			if (mState == 3) { 
				mCurrentTextIndex++; 
				if (mCurrentTextIndex >= mTexts.length) 
					mCurrentTextIndex = 0;				
			} 
			mState = newState;
		} 
		
		mTextView.setText(mTexts[mCurrentTextIndex]);
		
		int alpha = 0; 
		if (mState == 1) { 
			alpha = (int)(((float)value/(float)mFadeStartTime)*255.0);
		} else 
		if (mState == 2) { 
			alpha = 255; 
		} else 
		if (mState == 3) { 
			// Fade-out alpha counts down from the end of the display phase. With 500 ms fades and
			// a 2000 ms display, a value of 2750 gives (1 - 250/500) * 255 = 127.
			alpha = (int)((1.0-((float)(value - mFadeStartTime - mDisplayTime)/(float)mFadeStartTime))*255.0);
		} 
		
		int color = mTextView.getCurrentTextColor(); 
		// Only the top (alpha) byte is replaced, so the text keeps its RGB color.
		color &= 0x00FFFFFF; 
		color |= (alpha << 24); 
		
		mTextView.setTextColor(color); 
		mTextView.invalidate(); 	
	}
	
}
