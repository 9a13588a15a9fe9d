/*
 * Builds an int or rectangle tween, starts it at once and returns it. Starting reports the start
 * value to the listener right away and registers the processor with the given AnimationManager,
 * whose ticks then drive it. A caller keeps the returned processor so it can stop it later.
 */
package com.ralratec.animation;

public class AnimationHelper
{

    public interface IntAnimationListener
    {
        void doChange(int pos);
    }

    public interface RectAnimationListener
    {
        void doChange(int pos_x, int pos_y, int width, int height);
    }

    public static AnimationHelperIntProcessor animateInt(int start_value, int finish_value, int milliseconds, IntAnimationListener listener, boolean is_looped, AnimationManager animationManager)
    {
        AnimationHelperIntProcessor ret = new AnimationHelperIntProcessor(start_value, finish_value, milliseconds, listener, is_looped, animationManager);
        ret.start();
        return ret;
    }

    public static AnimationHelperRectProcessor animateRect(int start_x, int start_y, int start_width, int start_height, int finish_x, int finish_y, int finish_width, int finish_height, int milliseconds, RectAnimationListener listener, AnimationManager animationManager)
    {
        AnimationHelperRectProcessor ret = new AnimationHelperRectProcessor(start_x, start_y, start_width, start_height, finish_x, finish_y, finish_width, finish_height, milliseconds, listener, animationManager);
        ret.start();
        return ret;
    }
}
