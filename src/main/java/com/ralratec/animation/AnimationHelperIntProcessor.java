/*
 * Tweens one int from a start value to a finish value over a fixed number of milliseconds, one
 * step per AnimationManager tick. Each tick measures wall-clock time since start(), turns it into
 * a fraction of the duration and eases that fraction with a square root unless setLinear() was
 * called.
 */
package com.ralratec.animation;

public class AnimationHelperIntProcessor implements AnimationManager.AnimationTickListener {
	private long mStartTime = 0;
	
	private int mStartValue = 0;
	private int mFinishValue = 0;
	private long mAnimationTime = 0;
	
	private boolean mIsLooped = false;
	
	private boolean mIsLinear = false;
	
	private AnimationHelper.IntAnimationListener mListener = null;
	
	private AnimationManager mAnimationManager;
	
	/**
	 * Read on every tick, so calling it right after animateInt still applies to every value after
	 * the first.
	 */
	public void setLinear() {
		mIsLinear = true;
	}

	public void start() {
		mStartTime = System.nanoTime() / (1000 * 1000); 
		mListener.doChange(mStartValue);
		mAnimationManager.addTickListener(this);
	}

	public void stop() {
		mAnimationManager.removeTickListener(this);
	}
	
	public AnimationHelperIntProcessor(int start_value, int finish_value, int milliseconds, AnimationHelper.IntAnimationListener listener, boolean is_looped, AnimationManager animationManager) {
		mStartValue = start_value;
		mFinishValue = finish_value;
		mAnimationTime = milliseconds;
		
		mListener = listener;
		mIsLooped = is_looped;
		
		mAnimationManager = animationManager;
	}

	@Override
	public void onTick() {
		long cur_time = System.nanoTime() / (1000 * 1000) - mStartTime;
		if (cur_time >= mAnimationTime && !mIsLooped) {
			mListener.doChange(mFinishValue);
			stop();
		} else {
			// Example: 0 to 100 over 1000 ms at 250 ms gives k 0.25, eased to 0.5, so 50; when
			// looped, 1250 ms gives k 1.25, whose fractional part 0.25 restarts the cycle.
			double k = (double) cur_time / mAnimationTime; 
			k = k - (double) ((int) k);
			if (!mIsLinear)
				k = Math.sqrt(k);
			int cur_value = mStartValue + (int) ((mFinishValue - mStartValue) * k);
			
			mListener.doChange(cur_value);
		}
	}
}
