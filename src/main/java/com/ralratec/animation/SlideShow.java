/*
 * Cycles through its ImageView children, showing each for 5000 ms and cross-fading to the next
 * during the last 1200 ms of that time, then wrapping to the first. One looped linear int tween
 * supplies the milliseconds elapsed within the whole cycle, from which doChange picks the slide
 * and the fade.
 */
package com.ralratec.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SlideShow extends FrameLayout implements AnimationHelper.IntAnimationListener {
    final static int FADING_TIME = 1200;
    final static int TIME_PER_SLIDE = 5000;

    private AnimationHelperIntProcessor mAnimationHelperIntProcessor;

    public SlideShow(Context context) {
        super(context);
    }
    public SlideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(AnimationManager animationManager) {
        int nFrames = getChildCount();
        // Does nothing while already running or when there are no children; all slides start
        // hidden, and the tween's first value, 0, shows slide 0.
        if (mAnimationHelperIntProcessor == null && nFrames > 0) {
            for (int i = 0; i < getChildCount(); ++i) getChildAt(i).setVisibility(INVISIBLE);
            // Counting to one less than the cycle length keeps pos below nFrames*5000, so the
            // slide index stays in range.
            mAnimationHelperIntProcessor =
                    AnimationHelper.animateInt(0, nFrames * TIME_PER_SLIDE - 1, nFrames * TIME_PER_SLIDE, this, true, animationManager);
            mAnimationHelperIntProcessor.setLinear();
        }
    }

    public void stop() {
        if (mAnimationHelperIntProcessor != null) {
            mAnimationHelperIntProcessor.stop();
            mAnimationHelperIntProcessor = null;
        }
    }

    @Override
    public void doChange(int pos) {
        int currentSlideIndex = pos / TIME_PER_SLIDE;
        int framePosition = pos % TIME_PER_SLIDE;

        ImageView currentSlide = ((ImageView)getChildAt(currentSlideIndex));
        // The previous slide is hidden first, so a show of one or two slides doesn't hide the
        // current slide or the one fading in.
        getChildAt((currentSlideIndex == 0) ? (getChildCount() - 1) : (currentSlideIndex - 1)).setVisibility(INVISIBLE);
        currentSlide.setVisibility(VISIBLE);

        if (framePosition > TIME_PER_SLIDE - FADING_TIME) {
            int nextSlideIndex = (currentSlideIndex == getChildCount() - 1) ? 0 : (currentSlideIndex + 1);
            // Example: 9000 ms into a cycle is slide 1 at 4000 ms, which is 200 ms into the fade,
            // so alpha is 200*255/1200 = 42.
            int alpha = (framePosition - (TIME_PER_SLIDE - FADING_TIME)) * 255 / FADING_TIME;
            ImageView nextSlide = (ImageView)getChildAt(nextSlideIndex);

            currentSlide.setAlpha(255 - alpha);
            nextSlide.setAlpha(alpha);
            nextSlide.setVisibility(VISIBLE);
        }
    }
}
