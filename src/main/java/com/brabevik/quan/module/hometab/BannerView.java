/*
 * Shows a swipeable banner of pages with an overlay indicator that is either a row of dots or an
 * "n/total" text label. setData stores the list, re-attaches the adapter, places the pager,
 * rebuilds one dot per item and starts autoplay. With loop slide on and more than one item, the
 * adapter reports Integer.MAX_VALUE pages, and every virtual position is reduced modulo the item
 * count to find the real item. SlideHandler moves forward one page per interval through delayed
 * messages that reschedule themselves. Touches and detaching cancel those messages, and lifting a
 * finger schedules them again.
 */
package com.brabevik.quan.module.hometab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.R;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BannerView extends FrameLayout {

    public static final int INDICATOR_MODE_NORMAL = 0;
    public static final int INDICATOR_MODE_TEXT = 1;

    /**
     * Autoplay delay in milliseconds, the unit sendEmptyMessageDelayed expects.
     */
    private static final int DEFAULT_INTERVAL = 5000;

    /**
     * Width divided by height, so 1 gives a square pager.
     */
    private static final float DEFAULT_CONTENT_RATIO = 1;

    private static final int INDICATOR_TEXT_SIZE = UIUtils.sp2px(14);
    private static final int INDICATOR_TEXT_COLOR = 0xFFFFFFFF;

    private static final int INDICATOR_DOT_SIZE = UIUtils.dp2px(6);
    private static final int INDICATOR_DOT_COLOR_NORMAL = 0x80D6D6D6;
    private static final int INDICATOR_DOT_COLOR_SELECTED = 0xFFFF89AD;

    private static final int INDICATOR_INNER_SPACE = UIUtils.dp2px(6);

    private static final int INDICATOR_GRAVITY = Gravity.BOTTOM | Gravity.CENTER;
    private static final int INDICATOR_MARGIN_BOTTOM = UIUtils.dp2px(10);

    /**
     * Identifies queued autoplay messages so start and stop can cancel exactly those.
     */
    private static final int MESSAGE_WHAT = 234;

    private ViewPager mViewPager;

    private FrameLayout mIndicator;
    private LinearLayout mIndicatorNormal;
    private TextView mIndicatorText;

    private SlideImageAdapter mAdapter;

    private boolean mAutoPlay;
    private boolean mLoopSlide;
    private long mPlayInterval;

    private float mContentCornersRadius;

    private float mIndicatorInnerSpace;

    private float mIndicatorDotSize;
    private int mIndicatorDotColorNormal;
    private int mIndicatorDotColorSelected;

    private Drawable mIndicatorDrawable;
    private Drawable mIndicatorDrawableDot;

    private boolean mIndicatorVisible;

    private SlideHandler mHandler;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Mirrors mData's size, or 0 for null, and is the modulus used to turn virtual pager positions
     * into real indexes.
     */
    private int mDataCount;
    private List<String> mData;
    private ItemAdapter mItemAdapter;



    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read into fields and locals, then the array is recycled before any
        // view is built.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView);

        // Initialize all values from xml
        mAutoPlay = ta.getBoolean(R.styleable.BannerView_bv_auto_play, false);
        mLoopSlide = ta.getBoolean(R.styleable.BannerView_bv_loop_slide, false);
        mPlayInterval = ta.getInteger(R.styleable.BannerView_bv_play_interval, DEFAULT_INTERVAL);
        mContentCornersRadius = ta.getDimension(R.styleable.BannerView_bv_content_corners_radius, 0);
        float mContentAspectRatio = ta.getFloat(R.styleable.BannerView_bv_content_aspect_ratio, DEFAULT_CONTENT_RATIO);
        float mContentPageSpace = ta.getDimension(R.styleable.BannerView_bv_content_page_space, 0);
        int mIndicatorMode = ta.getInteger(R.styleable.BannerView_bv_indicator_mode, INDICATOR_MODE_NORMAL);
        mIndicatorVisible = ta.getBoolean(R.styleable.BannerView_bv_indicator_visible, true);
        mIndicatorInnerSpace = ta.getDimension(R.styleable.BannerView_bv_indicator_inner_space, INDICATOR_INNER_SPACE);
        mIndicatorDotSize = ta.getDimension(R.styleable.BannerView_bv_indicator_dot_size, INDICATOR_DOT_SIZE);
        mIndicatorDotColorNormal = ta.getColor(R.styleable.BannerView_bv_indicator_dot_color_normal, INDICATOR_DOT_COLOR_NORMAL);
        mIndicatorDotColorSelected = ta.getColor(R.styleable.BannerView_bv_indicator_dot_color_selected, INDICATOR_DOT_COLOR_SELECTED);
        float mIndicatorTextSize = ta.getDimension(R.styleable.BannerView_bv_indicator_text_size, INDICATOR_TEXT_SIZE);
        int mIndicatorTextColor = ta.getColor(R.styleable.BannerView_bv_indicator_text_color, INDICATOR_TEXT_COLOR);
        mIndicatorDrawable = ta.getDrawable(R.styleable.BannerView_bv_indicator_drawable);
        Drawable mIndicatorBackground = ta.getDrawable(R.styleable.BannerView_bv_indicator_background);
        ta.recycle();

        // Built now from the dot attributes so it is ready before setData creates the dots.
        mIndicatorDrawableDot = makeIndicatorDrawableDot(
                mIndicatorDotColorNormal, mIndicatorDotColorSelected, mIndicatorDotSize);

        mViewPager = new ViewPager(context);
        // Added before the indicator so the indicator, as a later FrameLayout child, draws on top
        // of the pages.
        addView(mViewPager);

        mAdapter = new SlideImageAdapter();
        mViewPager.setAdapter(mAdapter);

        mIndicator = new FrameLayout(context);
        mIndicator.setBackgroundDrawable(mIndicatorBackground);

        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = INDICATOR_GRAVITY;
        indicatorParams.bottomMargin = INDICATOR_MARGIN_BOTTOM;
        addView(mIndicator, indicatorParams);

        mIndicatorNormal = new LinearLayout(context);
        mIndicatorNormal.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.addView(mIndicatorNormal, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mIndicatorText = new TextView(context);
        // Needs mIndicatorText to exist, which is why it runs right after the TextView is created.
        setIndicatorTextStyle(mIndicatorTextSize, mIndicatorTextColor);
        mIndicator.addView(mIndicatorText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Both indicator children must already exist because each one's visibility is switched
        // here.
        setIndicatorMode(mIndicatorMode);

        // Created before the user can touch the view, because touches call start and stop, which
        // use the handler.
        mHandler = new SlideHandler(this);

        // Reads the pager's layout params, which exist only because the pager was added at the top
        // of the constructor.
        setContentAspectRatio(mContentAspectRatio);
        setContentPageSpace((int) mContentPageSpace);
        // setData may later hide the indicator when there are fewer than two items, but only while
        // this flag is true.
        setIndicatorVisible(mIndicatorVisible);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The position may be a large virtual index; selectIndicatorWithPosition reduces
                // it modulo the count.
                selectIndicatorWithPosition(position);
            }
        });

    }

    /**
     * StateListDrawable uses the first state that matches, and the empty state set matches every
     * view, so the selected entry has to be added first.
     */
    private static StateListDrawable makeIndicatorDrawableDot(int colorNormal, int colorSelected, float dotSize) {
        StateListDrawable ds = new StateListDrawable();
        ds.addState(new int[]{android.R.attr.state_selected}, makeDotShape(colorSelected, dotSize));
        ds.addState(new int[0], makeDotShape(colorNormal, dotSize));
        return ds;
    }

    private static GradientDrawable makeDotShape(int color, float dotSize) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // A corner radius at least half the side makes the square fully round; with a 6dp dot a
        // 6dp radius yields a circle.
        shape.setCornerRadius(dotSize);
        shape.setSize((int)dotSize, (int)dotSize);
        return shape;
    }

    /**
     * Only read by start, so the change applies at the next setData, touch release or start call.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.mAutoPlay = autoPlay;
    }

    /**
     * getCount reads this flag, so call setData afterwards to rebuild the pages and the starting
     * position.
     */
    public void setLoopSlide(boolean loopSlide) {
        this.mLoopSlide = loopSlide;
    }

    /**
     * The handler reads this value each time it reschedules, so the next slide already uses it.
     */
    public void setPlayInterval(long playInterval) {
        this.mPlayInterval = playInterval;
    }

    public void setItemAdapter(ItemAdapter itemAdapter) {
        mItemAdapter = itemAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setIndicatorBackground(int resId) {
        mIndicator.setBackgroundResource(resId);
    }

    /**
     * A mode other than the two constants hides both indicator children.
     */
    public void setIndicatorMode(int mode) {
        mIndicatorNormal.setVisibility(mode == INDICATOR_MODE_NORMAL ? VISIBLE : GONE);
        mIndicatorText.setVisibility(mode == INDICATOR_MODE_TEXT ? VISIBLE : GONE);
    }

    public void setIndicatorTextStyle(float textSize, int textColor) {
        mIndicatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mIndicatorText.setTextColor(textColor);
    }

    /**
     * Rebuilds the dot drawable and re-applies it to existing dots; a custom indicator drawable
     * still takes precedence when one is set.
     */
    public void setIndicatorDotColor(int colorNormal, int colorSelected) {
        mIndicatorDotColorNormal = colorNormal;
        mIndicatorDotColorSelected = colorSelected;
        mIndicatorDrawableDot = makeIndicatorDrawableDot(colorNormal, colorSelected, mIndicatorDotSize);
        updateIndicators();
    }

    public void setIndicatorDotSize(int indicatorDotSize) {
        mIndicatorDotSize = indicatorDotSize;
        mIndicatorDrawableDot = makeIndicatorDrawableDot(
                mIndicatorDotColorNormal, mIndicatorDotColorSelected, mIndicatorDotSize);
        updateIndicators();
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.mIndicatorDrawable = indicatorDrawable;
        updateIndicators();
    }

    /**
     * Becomes the left margin of every dot except the first.
     */
    public void setIndicatorInnerSpace(float oneSide) {
        mIndicatorInnerSpace = oneSide;
        updateIndicators();
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorVisible = visible;
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorGravity(int gravity) {
        // The cast holds because the indicator was added with FrameLayout LayoutParams.
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        params.gravity = gravity;
        mIndicator.requestLayout();
    }

    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        mIndicator.requestLayout();
    }

    public void setContentVisible(boolean visible) {
        mViewPager.setVisibility(visible ? VISIBLE : GONE);
        mIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Read only when a page is built by the default image path, so it affects pages created after
     * this call.
     */
    public void setContentCornersRadius(float contentCornersRadius) {
        this.mContentCornersRadius = contentCornersRadius;
    }

    public void setContentOffset(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        mViewPager.requestLayout();
    }

    /**
     * The height comes from the screen width minus the pager's horizontal margins, not from this
     * view's width: a 1080px screen with no margins and a ratio of 2 gives 540px. Call it again
     * after setContentOffset changes the margins.
     */
    public void setContentAspectRatio(float contentAspectRatio) {
        LayoutParams params = (LayoutParams) mViewPager.getLayoutParams();
        int width = UIUtils.getScreenWidth() - params.leftMargin - params.rightMargin;
        params.height = (int) (1.0 * width / contentAspectRatio);
        mViewPager.requestLayout();
    }

    public void setContentPageSpace(int space) {
        mViewPager.setPageMargin(space);
    }

    public void setContentPagePadding(int left, int top, int right, int bottom) {
        mViewPager.setPadding(left, top, right, bottom);
        // Turning clipping off lets neighbouring pages show inside the padding.
        mViewPager.setClipToPadding(false);
    }

    public void setData(List<String> data) {
        mData = data;
        mDataCount = mData != null ? mData.size() : 0;


        // Setting the adapter again makes the pager drop its pages and rebuild them for the new
        // count.
        mViewPager.setAdapter(mAdapter);

        if (mDataCount > 0) {
            if (mLoopSlide) {
                // Starts near 100 on a multiple of the count, so the real index is 0 and there are
                // pages to swipe back to: 3 items give 99 and 7 items give 98. Counts above 100
                // give 0, and with one item the pager has one page and clamps 100 to 0.
                int currentHundred = 100 - 100 % mDataCount;
                mViewPager.setCurrentItem(currentHundred);
            } else {
                mViewPager.setCurrentItem(0);
            }
        }

        // Runs after the current item is set so the selected dot matches the visible page.
        populateIndicatorFromPagerAdapter();

        if (mIndicatorVisible) {
            mIndicator.setVisibility(mDataCount > 1 ? VISIBLE : GONE);
        }

        // Restarts the autoplay timer for the new data.
        start();
    }

    public void setDataCountOnly(int num) {
        // Supplies a list of nulls of the given size, with negatives treated as 0, so only the
        // count matters.
        setData(Arrays.asList(new String[Math.max(num, 0)]));
    }

    public int getDataCount() {
        return mDataCount;
    }

    public int getCurrentPosition() {
        // Turns the virtual pager index into the real item index.
        return mDataCount > 0 ? mViewPager.getCurrentItem() % mDataCount : 0;
    }

    /**
     * The position goes to the pager as is; in loop mode it is a virtual index, so a real index
     * moves to the low end of the range.
     */
    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void start() {
        // Cancelling first means repeated calls never queue more than one autoplay message.
        stop();
        if (mAutoPlay && mAdapter.getCount() > 1) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, mPlayInterval);
        }
    }

    public void stop() {
        mHandler.removeMessages(MESSAGE_WHAT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any press or drag pauses autoplay, and release or cancel schedules it again with a full
        // interval.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                break;
            case MotionEvent.ACTION_MOVE:
                stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                start();
                break;
        }
        // The event is still passed on so paging and page clicks keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending slides so the handler does not keep paging a view that is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    private void updateIndicators() {
        for (int i = 0; i < mIndicatorNormal.getChildCount(); i++) {
            View child = mIndicatorNormal.getChildAt(i);
            Drawable drawable = mIndicatorDrawable != null ? mIndicatorDrawable : mIndicatorDrawableDot;
            // Each dot gets its own drawable copy so its selected state is tracked apart from the
            // other dots.
            child.setBackgroundDrawable(copyDrawable(drawable));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.leftMargin = i == 0 ? 0 : (int) mIndicatorInnerSpace;
            child.requestLayout();
        }
    }

    private void populateIndicatorFromPagerAdapter() {
        mIndicatorNormal.removeAllViews();
        // The count check means a single item gets no dots at all.
        for (int i=0; i<mDataCount && mDataCount > 1; i++) {
            FrameLayout view = new FrameLayout(getContext());
            Drawable drawable = mIndicatorDrawable != null ? mIndicatorDrawable : mIndicatorDrawableDot;
            view.setBackgroundDrawable(copyDrawable(drawable));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = i == 0 ? 0 : (int) mIndicatorInnerSpace;
            mIndicatorNormal.addView(view, params);
        }
        if (mDataCount > 0) {
            int currentPage = mViewPager.getCurrentItem();
            // The current item may be virtual; selection reduces it modulo the count.
            selectIndicatorWithPosition(currentPage);
        }
    }

    private static Drawable copyDrawable(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        // Without a constant state the original instance is returned, so dots would then share one
        // drawable.
        return state != null ? state.newDrawable() : drawable;
    }

    private void selectIndicatorWithPosition(int position) {
        // Requires a non-zero mDataCount, since the modulo would otherwise throw; the callers
        // reach this only when items exist.
        int currentPage = position % mDataCount;
        for (int i=0; i<mIndicatorNormal.getChildCount(); i++) {
            View iv = mIndicatorNormal.getChildAt(i);
            iv.setSelected(i == currentPage);
            iv.requestLayout();
        }
        // Shows a 1-based index, so virtual position 99 with 3 items reads "1/3".
        mIndicatorText.setText(String.format(Locale.CHINA, "%d/%d", currentPage+1, mDataCount));
    }

    /********************** 自定义功能类 **********************/

    private static class SlideHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the view in memory.
         */
        WeakReference<BannerView> mWeakView;
        SlideHandler(BannerView view) {
            mWeakView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView view = mWeakView.get();
            if (view != null) {
                // In loop mode the modulus is Integer.MAX_VALUE, so this is effectively +1;
                // without looping it wraps after the last page, as 2 becomes 0 with 3 items.
                int position = (view.mViewPager.getCurrentItem() + 1) % view.mAdapter.getCount();
                view.mViewPager.setCurrentItem(position);
                // Each message schedules the next, so one start keeps autoplay going until stop
                // removes the message.
                sendEmptyMessageDelayed(MESSAGE_WHAT, view.mPlayInterval);
            }
        }
    }

    private class SlideImageAdapter extends PagerAdapter {

        private Drawable placeHolder;
        {
            // Light grey shown until the image finishes loading.
            placeHolder = new ColorDrawable(0xFFF0F0F0);
        }

        @Override
        public int getCount() {
            int realCount = getRealCount();
            // The count is effectively endless only when looping with more than one item;
            // otherwise it is the real count.
            return realCount > 1 && mLoopSlide ? Integer.MAX_VALUE : realCount;
        }

        private int getRealPosition(int position) {
            return position % getRealCount();
        }

        private int getRealCount() {
            return mDataCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View contentView;
            // getCount is 0 when there is no data, so this modulo runs only with a non-zero count.
            int realPosition = getRealPosition(position);
            if (mItemAdapter == null) {
                SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
                contentView = imageView;
                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                hierarchy.setPlaceholderImage(placeHolder);
                if (mContentCornersRadius > 0) {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(mContentCornersRadius);
                    hierarchy.setRoundingParams(roundingParams);
                }
                ImageLoader.displayImage(mData != null ? mData.get(realPosition) : null, imageView);
            } else {
                // The data argument is always null here; the adapter receives only the real
                // position.
                contentView = mItemAdapter.getItem(container.getContext(), null, realPosition);
                if (contentView == null) {
                    throw new RuntimeException("mItemAdapter.getItem() obtain a null view.");
                }
            }
            // The tag holds the real index, not the virtual pager position.
            contentView.setTag(realPosition);
            // Each page captures its own real index, which is what the listener receives.
            contentView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(realPosition);
            });
            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused; instantiateItem builds a new view every time.
            container.removeView((View) object);
        }
    }

    public interface ItemAdapter {
        /**
         * Must return a non-null view, or instantiateItem throws.
         */
        View getItem(Context context, String data, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
