/*
 * Robolectric tests for the animation classes and for the picture carousel in RatingActivity. Time
 * is driven in one of three ways. Some tests call doChange with an elapsed time in milliseconds.
 * Others shift a processor's private start time back with elapse and then call onTick. The rest
 * sleep in real time and then run main-looper tasks, where the manager's ticks run. Callbacks
 * report through the value slots, which the assertions read back.
 */
package com.ralratec.animation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratec.shiverpo.RatingActivity;
import com.telvator.shiverpoltergeistgoogfull.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
    /**
     * JUnit builds a new test instance for each test method, so the activity, the manager and the
     * slots start fresh each time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AnimationManager manager = new AnimationManager();
    /**
     * Result slots that lambdas can write into, since a lambda cannot assign a local variable.
     */
    private final int[] value = new int[4];

    /** Moves a processor's start back so that the given milliseconds have passed. */
    private static void elapse(Object processor, long milliseconds) {
        // Uses the same millisecond clock, System.nanoTime divided by 1000000, that the start time
        // is compared against here, so the next onTick sees that much time passed.
        ReflectionHelpers.setField(processor, "mStartTime", System.nanoTime() / 1000000 - milliseconds);
    }

    /** Lets real time pass for the manager's ticks, which read the system clock. */
    private static void tickAfter(long milliseconds) throws InterruptedException {
        // Runs 40 main-looper tasks one by one, so ticks queued there run after the sleep.
        Thread.sleep(milliseconds);
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    @Test
    public void tapAnimationShowsItsFramesAtThePointThenGoes() throws InterruptedException {
        AbsoluteLayout container = new AbsoluteLayout(activity);
        // The frame is expected to sit 16 px up and left of the tap: x = 100 - 16 = 84, y = 80 -
        // 16 = 64.
        new TapAnimation(100, 80, container, manager, activity).start();
        ImageView frame = (ImageView) container.getChildAt(0);
        AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(100 - 16, place.x);
        assertEquals(80 - 16, place.y);
        manager.start();
        // After 550 ms of ticks the animation has ended and removed its frame.
        tickAfter(550);
        manager.stop();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void textAnimatorFadesInHoldsFadesOutAndTakesTheTextsInTurn() {
        TextView view = new TextView(activity);
        TextAnimator texts = new TextAnimator(new String[] { "one", "two" }, 1000, 1000, view, manager);
        texts.start();
        // Each pair is a time passed to doChange and the expected alpha. At 250 ms the text is
        // half faded in (127) and fully opaque at 1000. A time below the previous one comes with
        // the next text, and after the last text it wraps back to "one".
        int[][] steps = { { 250, 127 }, { 1000, 255 }, { 1750, 127 }, { 100, 51 }, { 1600, 203 }, { 0, 0 } };
        String[] shown = { "one", "one", "one", "two", "two", "one" };
        for (int i = 0; i < steps.length; i++) {
            texts.doChange(steps[i][0]);
            assertEquals(shown[i], view.getText().toString());
            // The unsigned shift by 24 takes the alpha byte of the ARGB colour without sign
            // extension.
            assertEquals(steps[i][1], view.getCurrentTextColor() >>> 24);
        }
        texts.stop();
    }

    @Test
    public void intProcessorEasesOutOrRunsLinearLoopsAndFinishes() {
        AnimationHelperIntProcessor eased = AnimationHelper.animateInt(0, 1000, 1000, v -> value[0] = v, false, manager);
        assertEquals(0, value[0]);
        // The ease-out is expected near half the range after a quarter of the time, 500 ± 15 of
        // 1000, while the linear mode gives 250.
        elapse(eased, 250);
        eased.onTick();
        assertEquals(500, value[0], 15);
        eased.setLinear();
        elapse(eased, 250);
        eased.onTick();
        assertEquals(250, value[0], 15);
        // Past the duration the value lands exactly on the end, 1000.
        elapse(eased, 1100);
        eased.onTick();
        assertEquals(1000, value[0]);

        AnimationHelperIntProcessor looped = AnimationHelper.animateInt(0, 1000, 1000, v -> value[1] = v, true, manager);
        looped.setLinear();
        // Looped and linear, 2500 ms into a 1000 ms run matches 500 ms, so about 500.
        elapse(looped, 2500);
        looped.onTick();
        assertEquals(500, value[1], 15);

        // The -1 marker must survive a manager tick, showing that the finished processor no longer
        // calls back.
        value[0] = -1;
        manager.start();
        shadowOf(getMainLooper()).runOneTask();
        manager.stop();
        assertEquals(-1, value[0]);
    }

    @Test
    public void rectProcessorEasesOutThenFinishes() {
        AnimationHelperRectProcessor rect = AnimationHelper.animateRect(0, 0, 100, 100, 100, 200, 300, 400, 1000,
                (x, y, w, h) -> { value[0] = x; value[1] = y; value[2] = w; value[3] = h; }, manager);
        // A quarter of the time brings each component near its midpoint, e.g. width 100 + (300 -
        // 100) / 2 = 200; the tolerances widen with each range.
        elapse(rect, 250);
        rect.onTick();
        assertEquals(50, value[0], 3);
        assertEquals(100, value[1], 5);
        assertEquals(200, value[2], 5);
        assertEquals(250, value[3], 8);
        elapse(rect, 1100);
        rect.onTick();
        assertEquals("100 200 300 400", value[0] + " " + value[1] + " " + value[2] + " " + value[3]);
    }

    @Test
    public void listenersRemovedDuringATickLeaveAfterIt() {
        final List<String> ticks = new ArrayList<String>();
        final AnimationManager.AnimationTickListener second = () -> ticks.add("second");
        manager.addTickListener(new AnimationManager.AnimationTickListener() {
            @Override
            public void onTick() {
                ticks.add("first");
                manager.removeTickListener(this);
                manager.removeTickListener(second);
            }
        });
        manager.addTickListener(second);
        manager.start();
        shadowOf(getMainLooper()).runOneTask();
        assertTrue(ticks.contains("first"));
        ticks.clear();
        shadowOf(getMainLooper()).runOneTask();
        assertTrue(ticks.isEmpty());
        // Removing and re-adding outside a tick must keep the listener, and the pending-removal
        // set must end up empty.
        manager.removeTickListener(second);
        manager.addTickListener(second);
        shadowOf(getMainLooper()).runOneTask();
        manager.stop();
        assertEquals("[second]", ticks.toString());
        assertTrue(((java.util.Set<?>) ReflectionHelpers.getField(manager, "mListenersToRemove")).isEmpty());
    }

    @Test
    public void slideShowShowsTheSlideOfItsTimeAndFadesToTheNext() {
        SlideShow show = new SlideShow(activity);
        for (int i = 0; i < 3; i++) {
            show.addView(new ImageView(activity));
        }
        show.start(manager);
        ImageView first = (ImageView) show.getChildAt(0);
        ImageView second = (ImageView) show.getChildAt(1);
        ImageView last = (ImageView) show.getChildAt(2);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());
        // At 4400 ms the first two slides are expected mid-crossfade, with alphas 128 and 127
        // summing to 255. By 7300 the first is hidden. At 14400 the first is back at 127 while the
        // second is hidden, so the show wraps around.
        show.doChange(4400);
        assertEquals(128, first.getImageAlpha());
        assertEquals(127, second.getImageAlpha());
        assertEquals(View.VISIBLE, second.getVisibility());
        show.doChange(7300);
        assertEquals(View.INVISIBLE, first.getVisibility());
        show.doChange(14400);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(127, first.getImageAlpha());
        assertEquals(View.INVISIBLE, second.getVisibility());
        show.stop();
        // With one or two slides and no start, doChange(4400) must still leave the last slide
        // visible.
        for (int n = 1; n <= 2; n++) {
            SlideShow few = new SlideShow(activity);
            for (int i = 0; i < n; i++) {
                few.addView(new ImageView(activity));
            }
            few.doChange(4400);
            assertEquals(View.VISIBLE, few.getChildAt(n - 1).getVisibility());
        }
    }

    @Test
    public void buttonAnimatorHoldsTheLastFrameAtTheEnd() {
        ImageButton button = new ImageButton(activity);
        ButtonAnimator animator = new ButtonAnimator(new String[] { "tap/tap1.png", "tap/tap2.png" }, 100, button, manager);
        animator.doChange(1);
        Object last = ((BitmapDrawable) button.getDrawable()).getBitmap();
        // Moving past the last frame keeps the very same bitmap object, which assertSame checks by
        // identity.
        animator.doChange(2);
        assertSame(last, ((BitmapDrawable) button.getDrawable()).getBitmap());
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void carouselScrollsToTheCentralSetZoomsATappedPictureShrinksItBackAndWrapsItsScroll()
            throws InterruptedException {
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class).create().start().visible().resume().get();
        LovelyPicturesScrollView carousel = (LovelyPicturesScrollView) rating.findViewById(R.id.ratingScrollView);
        View picture = ((AbsoluteLayout) rating.findViewById(R.id.ratingScrollContainer)).getChildAt(17);
        // After 1300 ms the pictures are 127x96, the scroll has settled at 50043, and child 17
        // lies wholly inside the viewport.
        tickAfter(1300);
        assertEquals("127x96", picture.getWidth() + "x" + picture.getHeight());
        assertEquals(50043, carousel.getScrollX());
        assertTrue(picture.getLeft() > carousel.getScrollX()
                && picture.getRight() < carousel.getScrollX() + carousel.getWidth());
        int small = picture.getLayoutParams().width;
        // One tap grows the picture to 213x160 within 550 ms and a second tap shrinks it back.
        picture.performClick();
        tickAfter(550);
        assertEquals("213x160", picture.getWidth() + "x" + picture.getHeight());
        picture.performClick();
        tickAfter(550);
        assertEquals("127x96", picture.getWidth() + "x" + picture.getHeight());

        // With g read from payWallOneGroupSize, a scroll of 50000 + 2 * g + 7 must wrap to 50007,
        // keeping only the 7 px offset, and the mirror case gives 49993.
        int group = ReflectionHelpers.getField(carousel, "payWallOneGroupSize");
        picture.performClick();
        tickAfter(550);
        carousel.onOverScrolled(50000 + 2 * group + 7, 0, false, false);
        assertEquals(50000 + 7, carousel.getScrollX());
        tickAfter(550);
        // After the wrap the picture zoomed by the earlier tap is back at its small layout width.
        assertEquals(small, picture.getLayoutParams().width);
        carousel.onOverScrolled(50000 - 2 * group - 7, 0, false, false);
        assertEquals(50000 - 7, carousel.getScrollX());
        picture.performClick();
        // A relayout with one more pixel of height right after a tap must leave the container with
        // 35 children.
        carousel.layout(0, 0, carousel.getWidth(), carousel.getHeight() + 1);
        tickAfter(100);
        assertEquals(35, ((AbsoluteLayout) carousel.getChildAt(0)).getChildCount());
    }
}
