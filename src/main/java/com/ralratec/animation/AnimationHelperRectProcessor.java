/*
 * Tweens a rectangle's position and size together from start values to finish values over a fixed
 * number of milliseconds, one step per AnimationManager tick. It never loops. start() reports the
 * start rectangle at once; the first tick past the duration reports the exact finish rectangle and
 * unregisters.
 */
package com.ralratec.animation;

public class AnimationHelperRectProcessor implements AnimationManager.AnimationTickListener {
	private long mStartTime = 0;
	
	private int mStartX = 0;
	private int mStartY = 0;
	private int mStartWidth = 0;
	private int mStartHeight = 0;
	
	private int mFinishX = 0;
	private int mFinishY = 0;
	private int mFinishWidth = 0;
	private int mFinishHeight = 0;
	
	private long mAnimationTime = 0;
	
	private AnimationHelper.RectAnimationListener mListener = null;
	
	private AnimationManager mAnimationManager;
	
	public void start() {
		mStartTime = System.nanoTime() / (1000 * 1000); 
		mListener.doChange(mStartX, mStartY, mStartWidth, mStartHeight);
		mAnimationManager.addTickListener(this);
	}

	public void stop() {
		mAnimationManager.removeTickListener(this);
	}
	
	public AnimationHelperRectProcessor(int start_x, int start_y, int start_width, int start_height, int finish_x, int finish_y, int finish_width, int finish_height, int milliseconds, AnimationHelper.RectAnimationListener listener, AnimationManager animationManager) {	
		mStartX = start_x;
		mStartY = start_y;
		mStartWidth = start_width;
		mStartHeight = start_height;
		
		mFinishX = finish_x;
		mFinishY = finish_y;
		mFinishWidth = finish_width;
		mFinishHeight = finish_height;
		
		mAnimationTime = milliseconds;
		
		mListener = listener;
		
		mAnimationManager = animationManager;
	}

	@Override
	public void onTick() {


		long cur_time = System.nanoTime() / (1000 * 1000) - mStartTime;
		// The test is strictly greater, so at exactly the duration the else branch runs with k 1
		// and still yields the finish values.
		if (cur_time > mAnimationTime) {
			mListener.doChange(mFinishX, mFinishY, mFinishWidth, mFinishHeight);
			stop();
		} else {
			double k = (double) cur_time / mAnimationTime; 
			// Square-root easing moves fast at first and slows near the end, and all four fields
			// share one k. Example: x from 0 to 200 over 400 ms at 100 ms gives k 0.25, eased to
			// 0.5, so x is 100; the int cast truncates toward zero.
			k = Math.sqrt(k);
			
			int cur_x = mStartX + (int) ((mFinishX - mStartX) * k);
			int cur_y = mStartY + (int) ((mFinishY - mStartY) * k);
			int cur_width = mStartWidth + (int) ((mFinishWidth - mStartWidth) * k);
			int cur_height = mStartHeight + (int) ((mFinishHeight - mStartHeight) * k);
			
			mListener.doChange(cur_x, cur_y, cur_width, cur_height);
		}
	}
}
