/*
 * Shows a horizontal strip of asset images that appears endless. Seven copies of the image set sit
 * in an AbsoluteLayout around a fixed content x, and each over-scroll is shifted by whole set
 * widths back near that centre. init() must run before the first size change, which rebuilds the
 * strip and plays a scroll-in animation. Tapping an image animates it to full size and the others
 * to small size; tapping it again, or scrolling while an image is enlarged, animates every image
 * back to small. The size fields computed in setupPayWall drive every layout pass.
 */
package com.ralratec.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LovelyPicturesScrollView extends HorizontalScrollView implements View.OnClickListener {

    private Activity mActivity;
    private AnimationManager mAnimationManager;
    private String[] mImageFileList;


    /**
     * True while an image is enlarged, so the next scroll shrinks everything.
     */
    private boolean canBeMakeSmall = false;
    private int payWallImageCount;
    private int payWallOneGroupSize;
    private int payWallGap;
    private int payWallNormalSize_width;
    private int payWallNormalSize_height;
    private int payWallSmallSize_width;
    private int payWallSmallSize_height;
    private AbsoluteLayout mPayWallImagesContainer;
    /**
     * Flat index into mImages of the enlarged item, or -1 when all are small; each of the seven
     * copies has its own index.
     */
    private int mCurrentSelectedIndex = -1;
    /**
     * Number of copies on each side of the middle copy, giving 2*3+1 = 7 in all.
     */
    private static final int PAY_WALL_ADDITIONAL_ITEM_SETS = 3;
    /**
     * Content x around which the middle copy is placed and scroll positions are kept.
     */
    private static final int PAY_WALL_CONTENT_OFFSET_CENTER = 50000;
    /**
     * Fraction of the normal size used for the small size, applied to both width and height.
     */
    private static final double PAY_WALL_SMALL_SIZE = 0.6;
    private final Handler mHandler = new Handler();
    
    /**
     * Places items within the spare height: 1 aligns them to the bottom, 0 to the top and 0.5
     * centres them.
     */
    private float mVerticalScalePivot = 1.f;

    
    /**
     * Holds image i of copy j at index j*count+i, in the same order as the container's children.
     */
    private ArrayList<ZoomAnimatedImage> mImages;
    
	public LovelyPicturesScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Must be called before the view is first sized, because onSizeChanged rebuilds the strip from
	 * the file list and container set here.
	 */
	public void init(Activity activity, int payWallScrollInputContainer, AnimationManager animationManager, String[] imageFileList) {
        mActivity = activity;
        mAnimationManager = animationManager;
        mImageFileList = imageFileList;
        mPayWallImagesContainer = activity.findViewById(payWallScrollInputContainer);
        mPayWallImagesContainer.removeAllViews();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilds the strip with a gap of 32 on every size change, because item sizes follow the
		// view height.
		setupPayWall(32);
	}
	
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Wrap the scroll position back into one group around the content center
        int scroll_offset = scrollX;
        boolean passed = false;
        // Example with a set width of 760: a scrollX of 52000 steps to 51240, then to 50480, which
        // lies within 760 of 50000, and that value is passed on instead of the raw one.
        while (!passed) {
            if (scroll_offset > PAY_WALL_CONTENT_OFFSET_CENTER) {
                if (scroll_offset - PAY_WALL_CONTENT_OFFSET_CENTER > payWallOneGroupSize) {
                    scroll_offset = scroll_offset - payWallOneGroupSize;
                } else {
                    passed = true;
                }
            } else {
                if (PAY_WALL_CONTENT_OFFSET_CENTER - scroll_offset > payWallOneGroupSize) {
                    scroll_offset = scroll_offset + payWallOneGroupSize;
                } else {
                    passed = true;
                }
            }
        }

        super.onOverScrolled(scroll_offset, scrollY, clampedX, clampedY);
        // Checks the raw scrollX, so any non-zero scroll shrinks an enlarged image.
        if (canBeMakeSmall && scrollX != 0) payWallSetupAllSmallSize(false);
    }
	
    /**
     * Called from onSizeChanged, so the view's height is known when images are scaled; it reloads
     * every bitmap and replaces the container's views each time.
     */
    void setupPayWall(int gap) {
        mImages = new ArrayList<ZoomAnimatedImage>();
        payWallImageCount = mImageFileList.length;
        canBeMakeSmall = false;

        final int sideGap;
        Bitmap[] bitmaps = new Bitmap[payWallImageCount];

        // A file that fails to open leaves a null entry; the only handling is a printed stack
        // trace.
        for(int i = 0; i < payWallImageCount; ++i) {
            try (InputStream stream = getContext().getAssets().open(mImageFileList[i])) {
                bitmaps[i] = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Every slot is sized from the first image, so at least one file is needed and all images
        // get that size.
        ZoomAnimatedImage img = new ZoomAnimatedImage(getContext(), bitmaps[0]);
        payWallNormalSize_width = img.getBitmapWidth();
        payWallNormalSize_height = img.getBitmapHeight();

        // Scales the normal size so its height matches the view's. Example: a 400x500 bitmap in a
        // view 250 high gives k 0.5, so 200x250; the small size is then 120x150.
        float k = (float) (getHeight() / (double)payWallNormalSize_height);
        payWallNormalSize_width *= k;
        payWallNormalSize_height *= k;

        payWallGap = gap;
        payWallSmallSize_width = (int) (payWallNormalSize_width * PAY_WALL_SMALL_SIZE);
        payWallSmallSize_height = (int) (payWallNormalSize_height * PAY_WALL_SMALL_SIZE);

        // Half the width an item gains when enlarged, e.g. (200 - 120) / 2 = 40.
        sideGap = (payWallNormalSize_width - payWallSmallSize_width) / 2;
        // Example: 5 images with a gap of 32 give 120*5 + 32*5 = 760.
        payWallOneGroupSize = payWallSmallSize_width * payWallImageCount + payWallGap * payWallImageCount;

        mPayWallImagesContainer.removeAllViews();
        // Adds seven copies of the set in order; the layout loops below walk mImages in this same
        // order.
        for (int j = 0; j < 2 * PAY_WALL_ADDITIONAL_ITEM_SETS + 1; ++j)
            for (int i = 0; i < payWallImageCount; ++i) {
                img = new ZoomAnimatedImage(getContext(), bitmaps[i]);
                mImages.add(img);
                mPayWallImagesContainer.addView(img);
                img.setOnClickListener(this);
            }

        // Places every item at once, without animation, before the first frame.
        payWallSetupAllSmallSize(true);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Asked for here: this method runs inside a layout pass, which uses up a request
                // made during it, and the container would keep its old width of 0.
                mPayWallImagesContainer.requestLayout();
                mPayWallImagesContainer.invalidate();
                // Scrolls over 1200 ms from one set width right of centre to centre plus sideGap,
                // with the default square-root easing. The returned tween isn't kept, so it always
                // runs to its end.
                AnimationHelper.animateInt(
                        payWallOneGroupSize + PAY_WALL_CONTENT_OFFSET_CENTER,
                        sideGap + PAY_WALL_CONTENT_OFFSET_CENTER,
                        1200,
                        new AnimationHelper.IntAnimationListener() {
                            @Override
                            public void doChange(int pos) {
                                scrollTo(pos, 0);
                            }
                        },
                        false,
                        mAnimationManager);
            }
        });
    }

    /**
     * Animates over 500 ms to a layout in which the item at the given flat index is at normal size
     * and all others are small. The row starts one sideGap left of the all-small layout, so items
     * before the enlarged one move left by about sideGap, items after it move right by about
     * sideGap, and the enlarged item grows about its own centre.
     */
    void payWallSetupNormalSize(int index) {
        canBeMakeSmall = true;

        int payWallYOffset = (int) ((getHeight() - payWallSmallSize_height) * getVerticalScalePivot());
        int cur_x = PAY_WALL_CONTENT_OFFSET_CENTER - payWallOneGroupSize * PAY_WALL_ADDITIONAL_ITEM_SETS;

        for (int j = 0; j < 2 * PAY_WALL_ADDITIONAL_ITEM_SETS + 1; ++j)
            for (int i = 0; i < payWallImageCount; ++i) {
                ZoomAnimatedImage img = mImages.get(payWallImageCount*j+i);
                cur_x += payWallGap;
                int rect_x = cur_x;
                int rect_y = payWallYOffset;
                int rect_width = payWallSmallSize_width;
                int rect_height = payWallSmallSize_height;
                if (payWallImageCount*j+i == index) {
                    rect_width = payWallNormalSize_width;
                    rect_height = payWallNormalSize_height;
                    // Raises the enlarged item by the pivot's share of its extra height. Example:
                    // height 250, small 150, normal 250, pivot 1 put the others at y 100 and this
                    // item at 0, so their bottoms line up.
                    rect_y -= (payWallNormalSize_height - payWallSmallSize_height) * getVerticalScalePivot();
                }
                img.setRectAnimated(rect_x, rect_y, rect_width, rect_height, 500, mAnimationManager);
                cur_x += rect_width;
            }


        mPayWallImagesContainer.requestLayout();
        mPayWallImagesContainer.invalidate();

    }

    /**
     * Lays every item out at small size in one row; force places them at once, otherwise each
     * animates there over 500 ms.
     */
    void payWallSetupAllSmallSize(boolean force) {
        canBeMakeSmall = false;

        int sideGap = (payWallNormalSize_width - payWallSmallSize_width) / 2;

        int payWallYOffset = (int) ((getHeight() - payWallSmallSize_height) * mVerticalScalePivot);
        // Starts at the left edge of the first of seven copies, three set widths left of centre,
        // plus sideGap; each item is preceded by one gap.
        int cur_x = PAY_WALL_CONTENT_OFFSET_CENTER - payWallOneGroupSize * PAY_WALL_ADDITIONAL_ITEM_SETS+sideGap;

        for (int j = 0; j < 2 * PAY_WALL_ADDITIONAL_ITEM_SETS + 1; ++j)
            for (int i = 0; i < payWallImageCount; ++i) {
                ZoomAnimatedImage img = mImages.get(payWallImageCount*j+i);
                cur_x += payWallGap;
                int rect_x = cur_x;
                int rect_y = payWallYOffset;
                int rect_width = payWallSmallSize_width;
                int rect_height = payWallSmallSize_height;
                if (force)
                    img.setRect(rect_x, rect_y, rect_width, rect_height);
                else
                    img.setRectAnimated(rect_x, rect_y, rect_width, rect_height, 500, mAnimationManager);
                cur_x += rect_width;
            }


        mPayWallImagesContainer.requestLayout();
        mPayWallImagesContainer.invalidate();
    }


	@Override
	public void onClick(View clickedView) {
        // Finds the clicked view's flat index; click listeners are set only on items in mImages,
        // so a match is found.
        int index = 0;
        for (int i = 0; i < mImages.size(); ++i)
            if (mImages.get(i)==clickedView) index = i;
        // Tapping another image enlarges it; tapping the enlarged one again shrinks all.
        if (mCurrentSelectedIndex != index) {
            payWallSetupNormalSize(index);
            mCurrentSelectedIndex = index;
        } else {
            payWallSetupAllSmallSize(false);
            mCurrentSelectedIndex = -1;
        }
		
	}

    public void setVerticalScalePivot(float verticalScalePivot) {
        mVerticalScalePivot = verticalScalePivot;
    }

    public float getVerticalScalePivot() {
        return mVerticalScalePivot;
    }
}
