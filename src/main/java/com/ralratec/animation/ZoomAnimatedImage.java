package com.ralratec.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class ZoomAnimatedImage extends ImageView {
	
	public ZoomAnimatedImage(Context context, Bitmap bitmap) {
		super(context);
		
		mBitmap = bitmap;
		
		setImageBitmap(mBitmap);
		setScaleType(ScaleType.FIT_XY);
		
		setVisibility(View.VISIBLE);
	}
	
	public int getBitmapWidth() { 
		return mBitmap.getWidth(); 
	} 
	
	public int getBitmapHeight() { 
		return mBitmap.getHeight(); 
	}

	/**
	 * Uses AbsoluteLayout params, so this only positions the view inside an AbsoluteLayout parent.
	 */
	public void setRect(int x, int y, int width, int height) {
		setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
	}

	public void setRect(Rect rect) {
		setRect(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
	}

	public void setRectAnimated(int left, int top, int width, int height, int milliSeconds, AnimationManager animationManager) {
		// Starts from the current laid-out bounds, so a call made before the first layout animates
		// from zero size.
		AnimationHelper.animateRect(getLeft(), getTop(), getWidth(), getHeight(), left, top, width, height, milliSeconds, new AnimationHelper.RectAnimationListener() {
			@Override
			public void doChange(int left, int top, int width, int height) {
				setRect(left, top, width, height);
				// Changing the layout params alone does not move the view. The parent must lay out
				// again on every frame; the view's own request reaches it, and does nothing once a
				// new setup of the carousel has removed the view.
				requestLayout();
			}
		}, animationManager);
	}

	public void setRectAnimated(Rect rect, int milliSeconds, AnimationManager animationManager) {
		setRectAnimated(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top, milliSeconds, animationManager);
	}

	private Bitmap 	mBitmap = null;
	private Rect	mCurrentRect = null;
	private Rect	mTargetRect = null;
	private long	mStartAnimationTime = 0;
	private long	mAnimationTime = 0;
}
