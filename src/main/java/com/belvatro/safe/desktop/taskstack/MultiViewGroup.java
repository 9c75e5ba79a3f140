/*
 * A horizontal pager that places two inflated layouts side by side, each one view-width wide, and
 * lets the user drag between them. onMeasure gives every child the group's exact size and onLayout
 * lines them up left to right, so page index equals child index. While a finger moves,
 * onTouchEvent scrolls the content with scrollBy. On release, a VelocityTracker decides between
 * flinging one page and snapping to the page under the viewport centre, and the Scroller animation
 * is then played out frame by frame through computeScroll. currentPage is shared between the touch
 * code and scrollToPage.
 */
package com.belvatro.safe.desktop.taskstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.belvatro.safe.R;

import unnamed.DebugLog;
import unnamed.PageChangeListener;

public class MultiViewGroup extends ViewGroup {
    /**
     * Measured in pixels per second, because the velocity on release is computed with a units
     * value of 1000; being static, it is shared by every instance.
     */
    public static int flingVelocityThreshold = 400;
    private Context context;
    private static String TAG = "AGJ.MultiViewGroup";
    private int currentPage = 0;
    private Scroller scroller = null;
    /**
     * Used as a flag: nonzero means this group has claimed the gesture from its children.
     */
    private int isDragging = 0;
    private int touchSlop = 0;
    private float lastTouchX = 0, lastTouchY = 0;

    private VelocityTracker velocityTracker = null;

    int touchPage;
    /**
     * Reset to 9999 at the end of each gesture by both the UP and CANCEL paths.
     */
    float dragOffset = 9999.0f;
    private float downRawX;
    /**
     * Bounds for the viewport's centre x during a drag; with width 720 and two children they are
     * 360 and 1080, i.e. the centre of the first and last page.
     */
    private float minScrollX;
    private float maxScrollX;
    int pressCount;
    boolean isSettling;

    private int unusedState = 0;
    PageChangeListener pageListener;

    public MultiViewGroup(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MultiViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Picks the page whose area holds the viewport centre, e.g. width 720 and scrollX 400 give
     * (400 + 360) / 720 = 1.
     */
    private void snapToNearestPage() {
        int mScrollViewWidth = this.getWidth();
        int sourceX = this.getScrollX();
        int sourceY = this.getScrollY();
        int targetX = sourceX + mScrollViewWidth / 2;

        int targetPage = targetX / mScrollViewWidth;

        scrollToPage(targetPage);
    }

    /**
     * Only the upper end is clamped, to the last child; callers pass indexes that are already
     * guarded against going below zero.
     */
    private void scrollToPage(int page) {
        int mScrollViewWidth = this.getWidth();

        currentPage = page;
        if (currentPage > getChildCount() - 1) {
            currentPage = getChildCount() - 1;
        }

        int sourceX = this.getScrollX();
        int targetX = currentPage * mScrollViewWidth;

        int deltaX = targetX - sourceX;

        // Duration in milliseconds is twice the distance, e.g. scrollX 300 to page 1 at width 720
        // gives delta 420 and 840 ms; a zero delta gives a zero-length animation.
        scroller.startScroll(sourceX, 0, deltaX, 0, Math.abs(deltaX) * 2);
        // The redraw causes computeScroll to run, which drives the animation started above.
        invalidate();
    }

    private void initViews() {
        scroller = new Scroller(context);

        // Children are added in page order: the home layout becomes page 0 and the task list page
        // 1.
        View homeView = LayoutInflater.from(context).inflate(
                R.layout.layout_home_view, null);
        addView(homeView); //添加首页 view
        RelativeLayout taskView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.task_list, null);
        addView(taskView);//添加 taskview
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 找出滑动屏幕的宽度的 一半
        minScrollX = getWidth() / 2;
        // The view has not been laid out yet in the constructor, so getWidth() is 0 here; onLayout
        // recomputes both bounds with the real width.
        maxScrollX = getWidth() / 2 + (getChildCount() - 1) * getWidth();

    }

    @Override
    public void computeScroll() {
        // True while the animation is running; postInvalidate requests the next frame until the
        // Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag has started, every later MOVE goes straight to onTouchEvent without being
        // checked against the slop again.
        if (action == MotionEvent.ACTION_MOVE && isDragging != 0) {
            return true;
        }
        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE :
                final float dx = Math.abs(lastTouchX - x);
                // Only horizontal distance from the last recorded x counts, so vertical movement
                // never starts a drag.
                if ((int) dx > touchSlop) {
                    isDragging = 1;

                }
                break;

            case MotionEvent.ACTION_DOWN :
                lastTouchX = x;
                lastTouchY = y;
                // If a settle animation is still running at touch-down, the gesture is intercepted
                // at once so onTouchEvent can stop it.
                isDragging = scroller.isFinished() ? 0 : 1;

                break;

            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP :
                isDragging = 0;
                break;
        }

        return isDragging != 0;

    }

    @Override // 覆盖这个方法 测量每个宽度 复制每个孩子摆放位置的左，上、右，下位置
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int left = 0;
        // Recomputed on every layout so the drag bounds follow the current width and child count.
        minScrollX = getWidth() / 2;
        maxScrollX = getWidth() / 2 + (count - 1) * getWidth();
        for (int i = 0; i < count; i++) {
            try {
                View v = getChildAt(i);
                if (v != null) {
                    if (v.getVisibility() != View.GONE) // 如果该视图是隐藏了 不做位置摆放
                    {
                        // Each child gets the full width and height but starts 10 px below the top
                        // edge.
                        v.layout(left, 10, left + getWidth(), 10 + getHeight());
                    }
                    // Hidden children still advance the offset, so a child's position stays tied
                    // to its index.
                    left += getWidth();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    //这个方法 是测量自身的宽高和所有的子视图的宽高的

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            DebugLog.debug(TAG, "--- start onMeasure --");
            // 调用此ViewGroup 设置大小的方法
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),//返回没有模式的宽度
                    MeasureSpec.getSize(heightMeasureSpec));//返回没有模式的高度
            // 返回孩子数量
            final int count = getChildCount();
            // Every child is measured EXACTLY at the group's size, so a child's own size request
            // has no effect.
            for (int i = 0; i < count; i++) { //测量每个孩子的宽度
                View v = getChildAt(i);
                if (v != null)
                    v.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily on the first event of a gesture and recycled on UP.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        super.onTouchEvent(event);

        final float x = event.getX();
        final float y = event.getY();

        final int action = event.getAction();

        float currentSrollY;
        switch (action) {
            case MotionEvent.ACTION_UP :
                VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();

                // A positive x velocity means the finger moved right, which reveals the previous
                // page; this only happens when there is a page to the left.
                if ((velocityX > flingVelocityThreshold) && currentPage > 0) {
                    // fling to left.
                    scrollToPage(currentPage - 1);

                    // Called after scrollToPage, so the listener receives the new currentPage.
                    pageListener.onPageSelected(currentPage);
                } else if ((velocityX < -flingVelocityThreshold)
                        && (currentPage < getChildCount() - 1)) {
                    // fling to right.
                    scrollToPage(currentPage + 1);
                    pageListener.onPageSelected(currentPage);
                } else {
                    // A release below the threshold, or a fling past the first or last page,
                    // settles on the page under the centre instead.
                    snapToNearestPage();
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                isDragging = 0;
                isSettling = false;
                dragOffset = 9999.0f;

                break;
            case MotionEvent.ACTION_DOWN :
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downRawX = event.getRawX();
                lastTouchX = x;
                // Uses the same centre formula as snapToNearestPage.
                touchPage = (getScrollX() + getWidth() / 2) / getWidth();
                pressCount = 0;
                break;
            case MotionEvent.ACTION_MOVE :
                // Positive when the finger moves left, which scrolls the content right toward
                // later pages.
                final float dx = lastTouchX - x;
                touchPage = currentPage;
                // 返回滑动中心点的X坐标
                currentSrollY = getScrollX() + getWidth() / 2;
                // 移动的X坐标在滑动区域
                if (currentSrollY >= minScrollX
                        && currentSrollY <= maxScrollX) {
                    scrollBy((int) dx, 0);
                    lastTouchX = x;
                }

                break;
            case MotionEvent.ACTION_CANCEL :

                isDragging = 0;
                isSettling = false;
                dragOffset = 9999.0f;

                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
