/*
 * A vertical picker that shows visibleItems rows of adapter text centered on currentItem, scrolled
 * by touch or by animation. Its text is drawn from StaticLayouts that measureWidth and
 * buildLayouts create. resetLayouts discards them whenever the item, adapter or cyclic flag
 * changes, and onDraw rebuilds them lazily. Touches pass through a GestureDetector fed by
 * WheelGestureListener, and animated scrolls post messages to WheelHandler. applyScroll turns
 * pixel offsets into item changes and snapToItem settles the wheel on a whole item. Static methods
 * that take a WheelView expose the scroller, offsets, messages and snapping to outside code.
 */
package com.belvatro.safe.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.belvatro.safe.R;

import unnamed.OnWheelChangedListener;
import unnamed.OnWheelScrollListener;
import unnamed.WheelAdapter;
import unnamed.WheelGestureListener;
import unnamed.WheelHandler;

public class WheelView extends View
{
    /**
     * Gradient colors for the top and bottom shadow drawables that initPaints builds.
     */
    private static final int GRADIENT_COLORS[] = {
        -15658735, 0xaaaaaa, 0xaaaaaa
    };
    private Drawable selectorDrawable;
    private int selectedColor;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    /**
     * True from startScrolling until stopScrolling. While it is set, the current item is included
     * in itemsLayout and selectedLayout is dropped.
     */
    private boolean scrolling;
    /**
     * Pixel shift of the rows from their rest position. applyScroll keeps it near one row by
     * changing currentItem, and resetLayouts sets it to 0.
     */
    private int scrollOffset;
    private int lastScrollY;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    final int minYear;
    final int maxYear;
    private TextPaint itemPaint;
    private TextPaint selectedPaint;
    private int itemColor;
    public int textSize;
    private int padding;
    private WheelAdapter adapter;
    private int currentItem;
    private int itemWidth;
    private int labelWidth;
    private int visibleItems;
    /**
     * Stays 0 until itemsLayout has more than two lines, then holds the measured row height for
     * good.
     */
    private int itemHeight;
    /**
     * itemsLayout holds the surrounding rows, selectedLayout holds the current item drawn over
     * them, and labelLayout holds the label text.
     */
    private StaticLayout itemsLayout;
    private StaticLayout labelLayout;
    private StaticLayout selectedLayout;
    public boolean cyclic;
    private List changingListeners;
    private List scrollingListeners;
    private String label;
    private android.view.GestureDetector.SimpleOnGestureListener gestureListener;
    private final int messageStop = 0;
    private final int messageScroll = 1;
    private Handler scrollHandler;

    /**
     * All three constructors set the same defaults, and initView then replaces both colors with
     * resource values.
     */
    public WheelView(Context context)
    {
        super(context);
        selectedColor = 0xffffffee;
        itemColor = 0x66666666;
        textSize = 75;
        padding = 0;
        adapter = null;
        currentItem = 0;
        itemWidth = 0;
        labelWidth = 0;
        visibleItems = 3;
        itemHeight = 0;
        cyclic = false;
        changingListeners = new LinkedList();
        scrollingListeners = new LinkedList();
        minYear = 1990;
        maxYear = 2100;
        gestureListener = new WheelGestureListener(this);
        scrollHandler = new WheelHandler(this);
        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        selectedColor = 0xffffffee;
        itemColor = 0x66666666;
        textSize = 75;
        padding = 0;
        adapter = null;
        currentItem = 0;
        itemWidth = 0;
        labelWidth = 0;
        visibleItems = 3;
        itemHeight = 0;
        cyclic = false;
        changingListeners = new LinkedList();
        scrollingListeners = new LinkedList();
        minYear = 1990;
        maxYear = 2100;
        gestureListener = new WheelGestureListener(this);
        scrollHandler = new WheelHandler(this);
        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        selectedColor = 0xffffffee;
        itemColor = 0x66666666;
        textSize = 75;
        padding = 0;
        adapter = null;
        currentItem = 0;
        itemWidth = 0;
        labelWidth = 0;
        visibleItems = 3;
        itemHeight = 0;
        cyclic = false;
        changingListeners = new LinkedList();
        scrollingListeners = new LinkedList();
        minYear = 1990;
        maxYear = 2100;
        gestureListener = new WheelGestureListener(this);
        scrollHandler = new WheelHandler(this);
        initView(context);
    }

    public WheelAdapter getAdapter()
    {
        return adapter;
    }

    public void setCurrentItem(int index)
    {
        setCurrentItem(index, false);
    }

    /**
     * Returns the height of visibleItems rows minus padding on both sides, but never less than the
     * suggested minimum; 3 rows of 40 px give 120. The layout argument matters only when it is
     * null.
     */
    private int computeTextHeight(Layout layout)
    {
        if(layout == null)
            return 0;
        else
            return Math.max(getItemHeight() * visibleItems - padding * 2, getSuggestedMinimumHeight());
    }

    /**
     * Long press detection is off, so holding a finger still does not end the detector's scroll
     * handling.
     */
    private void initView(Context context)
    {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        selectedColor = context.getResources().getColor(R.color.timerpickeralert_selectedcolor);
        itemColor = context.getResources().getColor(R.color.timerpicker_itemcolor);
    }

    /**
     * The line at index visibleItems/2 starts one row down, which is where drawItems puts the
     * current item, so selectedLayout (moved by scrollOffset) overlays it. The label sits 8 px
     * right of the items column. Both are painted with selectedPaint.
     */
    private void drawLabels(Canvas canvas)
    {
        selectedPaint.setColor(selectedColor);
        selectedPaint.drawableState = getDrawableState();
        Rect temp = new Rect();
        itemsLayout.getLineBounds(visibleItems / 2, temp);
        if(labelLayout != null)
        {
            canvas.save();
            canvas.translate(itemsLayout.getWidth() + 8, temp.top);
            labelLayout.draw(canvas);
            canvas.restore();
        }
        if(selectedLayout != null)
        {
            canvas.save();
            canvas.translate(0.0F, temp.top + scrollOffset);
            selectedLayout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Static entry points give code holding a WheelView access to its private scroll operations.
     */
    public static void scrollByPixels(WheelView view, int i)
    {
        view.applyScroll( i);
    }

    public static boolean isScrolling(WheelView view)
    {
        return view.scrolling;
    }

    /**
     * Returns the value it assigns so a caller can use it inline.
     */
    public static int setLastScrollY(WheelView view, int i)
    {
        view.lastScrollY = i;
        return i;
    }

    public static Scroller getScroller(WheelView view)
    {
        return view.scroller;
    }

    private void drawItems(Canvas canvas)
    {
        canvas.save();
        int top = itemsLayout.getLineTop(1);
        canvas.translate(0.0F, -top + scrollOffset);
        itemPaint.setColor(itemColor);
        itemPaint.drawableState = getDrawableState();
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // When layouts were reset, they are rebuilt here. With no known width it measures the
        // current width as EXACTLY (0x40000000 is MeasureSpec.EXACTLY); otherwise it rebuilds at
        // the cached widths. Nothing is drawn while itemWidth is 0.
        if(itemsLayout == null)
            if(itemWidth == 0)
                measureWidth(getWidth(), 0x40000000);
            else
                buildLayouts(itemWidth, labelWidth);
        if(itemWidth > 0)
        {
            canvas.save();
            canvas.translate(0.0F, 0.0F);
            drawItems(canvas);
            drawLabels(canvas);
            canvas.restore();
        }
    }

    /**
     * Unless the height is EXACTLY, it comes from computeTextHeight and is capped by an AT_MOST
     * size. textSize becomes height/visibleItems/2, so 300 px gives 50, but only paints created
     * afterwards pick it up, because initPaints builds each paint once.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if(heightMode != MeasureSpec.EXACTLY)
        {
            if(itemsLayout == null)
                measureWidth(widthSize, widthMode);
            int height = computeTextHeight(itemsLayout);
            if(heightMode == MeasureSpec.AT_MOST)
                heightSize = Math.min(height, heightSize);
            else
                heightSize = height;
        }
        textSize = heightSize / visibleItems / 2;
        setMeasuredDimension(measureWidth(widthSize, widthMode), heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returns true even without an adapter, so the view keeps getting the rest of the gesture.
        // An ACTION_UP the detector does not consume triggers snapToItem.
        boolean handled = true;
        // both colors at the disabled style value means touch is ignored
        if(selectedColor == 0xffbcbcbc && itemColor == 0xffbcbcbc)
            handled = false;
        else
        if(getAdapter() != null && !gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
            snapToItem();
        return handled;
    }

    /**
     * itemWidth is the longest item's character count times the rounded-up width of "0", so 4
     * characters at 20 px give 80. A label adds its own width plus an 8 px gap. For EXACTLY, or an
     * AT_MOST size that is too small, the size is split instead: with size 200, items 80 and label
     * 40, the 192 px left after the gap become 128 for items and 64 for the label; without a label
     * the items take the whole size.
     */
    private int measureWidth(int size, int mode)
    {
        int maxWidth;
        boolean increase;
        initPaints();
        maxWidth = getMaxItemLength();
        if(maxWidth > 0)
            itemWidth = (int)(maxWidth * FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint)));
        else
        	itemWidth = 0;
        itemWidth += 0;
        labelWidth = 0;
        if(label != null && label.length() > 0)
            labelWidth = (int)FloatMath.ceil(Layout.getDesiredWidth(label, selectedPaint));
        increase = mode == MeasureSpec.EXACTLY;
        
        if(!increase)
        {
            int width;
            width = 0 + itemWidth + labelWidth;
            if(labelWidth > 0)
                width += 8;
            width = Math.max(width, getSuggestedMinimumWidth());
            if(mode == MeasureSpec.AT_MOST && size < width)
                increase = true;
            else
                size = width;
        }
        if(increase)
        {
            int width = (size - 8) + 0;
            if(width <= 0)
            {
                labelWidth = itemWidth = 0;
            }
            if(labelWidth > 0)
            {
                itemWidth = (int)((double)itemWidth * width / (itemWidth + labelWidth));
                labelWidth = width - itemWidth;
            } else
            {
               itemWidth = width + 8;
            }
        }
        if(itemWidth > 0)
            buildLayouts(itemWidth, labelWidth);
        return size;
    }

    /**
     * Covers currentItem-edge through currentItem+edge with edge = visibleItems/2+1, so 3 visible
     * rows give 5 lines joined by newlines with no trailing newline. The current line stays empty
     * unless zeroPad, because selectedLayout draws it when the wheel is not scrolling.
     */
    private String buildItemsText(boolean zeroPad)
    {
        StringBuilder result = new StringBuilder();
        int edge  = visibleItems / 2 + 1;
        for(int i = currentItem - edge; i <= currentItem + edge; i++)
        {
            if(zeroPad || i != currentItem)
            {
                String item = getItemText(i);
                if(item != null)
                    result.append(item);
            }
            if(i < currentItem + edge)
                result.append("\n");
        }


        return result.toString();

    }

    public static void clearScrollMessages(WheelView view)
    {
        view.cancelScrollMessages();
    }

    public static void sendScrollMessage(WheelView view, int i)
    {
        view.postScrollMessage(i);
    }

    /**
     * Layouts are recreated only when missing or wider than needed; otherwise they are widened in
     * place. The 2.0 line-spacing multiplier sets the row height that getItemHeight measures.
     */
    private void buildLayouts(int width, int labelWidth)
    {
        if(itemsLayout == null || itemsLayout.getWidth() > width)
            itemsLayout = new StaticLayout(buildItemsText(scrolling), itemPaint, width, labelWidth <= 0 ? android.text.Layout.Alignment.ALIGN_CENTER : android.text.Layout.Alignment.ALIGN_CENTER, 2.0F, 0.0F, false);
        else
            itemsLayout.increaseWidthTo(width);
        if(!scrolling && (selectedLayout == null || selectedLayout.getWidth() > width))
        {
            String text = getAdapter() == null ? null : getAdapter().getItem(currentItem);
            if(text == null)
                text = "";
            selectedLayout = new StaticLayout(text, selectedPaint, width, labelWidth <= 0 ? android.text.Layout.Alignment.ALIGN_CENTER : android.text.Layout.Alignment.ALIGN_CENTER, 2.0F, 0.0F, false);
        } else
        if(scrolling)
            selectedLayout = null;
        else
            selectedLayout.increaseWidthTo(width);
        // labelLayout is kept when it already fits and is rebuilt otherwise.
        if(labelWidth > 0)
            if(labelLayout != null && labelLayout.getWidth() <= labelWidth)
                labelLayout.increaseWidthTo(labelWidth);
            else
                labelLayout = new StaticLayout(label, selectedPaint, labelWidth, android.text.Layout.Alignment.ALIGN_NORMAL, 2.0F, 0.0F, false);
    }

    public static void startScrollingOf(WheelView view)
    {
        view.startScrolling();
    }

    public static int getCurrentItem(WheelView view)
    {
        return view.currentItem;
    }

    /**
     * An out-of-range index returns null unless the wheel is cyclic. A cyclic wheel wraps it, so
     * with 12 items -1 gives 11 and 13 gives 1.
     */
    private String getItemText(int item)
    {
        if(adapter == null || adapter.getItemsCount() == 0)
            return null;
        int count = adapter.getItemsCount();
        String itemText = null;
        if(item >= 0 && item < count || cyclic)
        {
            for(; item < 0; item += count) { }
            
            item %= count;
            itemText = adapter.getItem(item);
        }
        return itemText;

    }

    public static int getItemHeightOf(WheelView view)
    {
        return view.getItemHeight();
    }

    /**
     * Requires an adapter. Whole rows in the offset become an item change: at row height 40, an
     * offset of 90 gives scrollIndex 2, the target currentItem-2 and 10 px left over. Non-cyclic
     * targets are clamped, and while scrolling scrollIndex is adjusted to keep the overscroll.
     * scrollValue is saved because setCurrentItem calls resetLayouts, which zeroes scrollOffset.
     */
    private void applyScroll(int pixels)
    {
        scrollOffset += pixels;
        int scrollIndex = scrollOffset / getItemHeight();
        int scrollValue = scrollOffset;
        int saveCount = currentItem - scrollIndex;
        if(cyclic && adapter.getItemsCount() > 0)
        {
            for(; saveCount < 0; saveCount += adapter.getItemsCount()) { }
            
            saveCount %= adapter.getItemsCount();
        } else
        {
            if(scrolling)
            {
                if(saveCount < 0)
                {
                    scrollIndex = currentItem;
                    saveCount = 0;
                } else
                if(saveCount >= adapter.getItemsCount())
                {
                    scrollIndex = currentItem - adapter.getItemsCount() + 1;
                    saveCount = adapter.getItemsCount() - 1;
                }
            } else
            {
                saveCount = Math.min(Math.max(saveCount, 0), adapter.getItemsCount() - 1);
            }
            scrollValue = scrollOffset;
        }
        if(saveCount != currentItem)
            setCurrentItem(saveCount, false);
        else
            invalidate();
        scrollOffset = scrollValue - getItemHeight() * scrollIndex;
        if(scrollOffset > getHeight())
            scrollOffset = scrollOffset % getHeight() + getHeight();
    }

    public static int getScrollOffset(WheelView view)
    {
        return view.scrollOffset;
    }

    /**
     * Removes pending messages of both kinds first, so only the new message is queued.
     */
    private void postScrollMessage(int message)
    {
        cancelScrollMessages();
        scrollHandler.sendEmptyMessage(message);
    }

    public static WheelAdapter getAdapterOf(WheelView view)
    {
        return view.adapter;
    }

    public static int getLastScrollY(WheelView view)
    {
        return view.lastScrollY;
    }

    /**
     * Does nothing without an adapter or with zero items. An out-of-range index is dropped unless
     * the wheel is cyclic, which wraps it (-1 with 10 items gives 9). An animated change scrolls
     * index-currentItem rows over 400 ms and does not switch the item directly. A direct change
     * resets the layouts and notifies listeners.
     */
    public void setCurrentItem(int index, boolean animate)
    {
        if(adapter == null || adapter.getItemsCount() == 0)
            return;
        if(index < 0 || index >= adapter.getItemsCount())
        {
            if(!cyclic)
                return;
            for(; index < 0; index += adapter.getItemsCount()) { }
            index %= adapter.getItemsCount();
        }
        if(index != currentItem)
        {
            if(animate)
            {
                scrollByItems(index - currentItem, 400);
            } else
            {
                resetLayouts();
                int oldItem = currentItem;
                currentItem = index;
                notifyChanged(oldItem, currentItem);
                invalidate();
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.add(listener);
    }

    /**
     * Listeners are called in the order they were added: the loop body fetches each one and the
     * update clause calls it.
     */
    protected void notifyChanged(int oldValue, int newValue)
    {
        OnWheelChangedListener listener;
        for(Iterator it = changingListeners.iterator(); it.hasNext(); listener.onChanged(this, oldValue, newValue))
            listener = (OnWheelChangedListener)it.next();

    }


    /**
     * Only the layouts are dropped; itemWidth and currentItem carry over to the new adapter.
     */
    public void setAdapter(WheelAdapter adapter)
    {
        this.adapter = adapter;
        resetLayouts();
        invalidate();
    }

    public void setCyclic(boolean isCyclic)
    {
        cyclic = isCyclic;
        invalidate();
        resetLayouts();
    }

    protected void notifyScrollingStarted()
    {
        OnWheelScrollListener listener;
        for(Iterator it = scrollingListeners.iterator(); it.hasNext(); listener.onScrollingStarted(this))
            listener = (OnWheelScrollListener)it.next();

    }

    /**
     * Item 0 stands for 1990, so 2000 selects item 10.
     */
    public void setCurrentYear(int currentYear)
    {
        setCurrentItem(currentYear - 1990);
    }

    /**
     * The scroll starts from the current offset and ends at items × row height, so 2 rows of 40 px
     * from offset 10 move 70 px. Message 0 drives the animation.
     */
    public void scrollByItems(int items, int time)
    {
        scroller.forceFinished(true);
        lastScrollY = scrollOffset;
        int max = items * getItemHeight();
        scroller.startScroll(0, lastScrollY, 0, max - lastScrollY, time);
        postScrollMessage(0);
        startScrolling();
    }

    /**
     * Putting both colors at this value is also what makes onTouchEvent ignore touches. Enabling
     * restores the resource colors.
     */
    public void setDisabledStyle(boolean disabled)
    {
        if(disabled)
        {
            selectedColor = 0xffbcbcbc;
            itemColor = 0xffbcbcbc;
        } else
        {
            selectedColor = getResources().getColor(R.color.timerpickeralert_selectedcolor);
            itemColor = getResources().getColor(R.color.timerpicker_itemcolor);
        }
        invalidate();
    }

    protected void notifyScrollingFinished()
    {
        OnWheelScrollListener listener;
        for(Iterator it = scrollingListeners.iterator(); it.hasNext(); listener.onScrollingFinished(this))
            listener = (OnWheelScrollListener)it.next();

    }

    /**
     * Months and days are 1-based values over 0-based items; the getters below add the 1 back.
     */
    public void setCurrentMonth(int currentMonth)
    {
        setCurrentItem(currentMonth - 1);
    }

    public int getCurrentIndex()
    {
        return  currentItem< 10 ? currentItem : currentItem;
       
    }

    public void setCurrentDay(int currentDay)
    {
        setCurrentItem(currentDay - 1);
    }

    public int getCurrentYear()
    {
        return currentItem + 1990;

    }

    public int getCurrentMonth()
    {
        return currentItem + 1;
    }

    public int getCurrentDay()
    {
        return currentItem + 1;
    }

    /**
     * Finish listeners fire only if a scroll was in progress. The layouts are reset either way so
     * the next draw rebuilds selectedLayout.
     */
    public void stopScrolling()
    {
        if(scrolling)
        {
            notifyScrollingFinished();
            scrolling = false;
        }
        resetLayouts();
        invalidate();
    }

    /**
     * Widths and the cached itemHeight survive, so onDraw rebuilds at the same sizes.
     */
    private void resetLayouts()
    {
        itemsLayout = null;
        selectedLayout = null;
        scrollOffset = 0;
    }

   
    public static Handler getScrollHandler(WheelView view)
    {
        return view.scrollHandler;
    }

    /**
     * Codes 0 and 1 are the only values postScrollMessage receives from scrollByItems and
     * snapToItem.
     */
    private void cancelScrollMessages()
    {
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
    }

    /**
     * Each object is created on the first call and reused afterwards.
     */
    private void initPaints()
    {
        if(itemPaint == null)
        {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            itemPaint.setTextSize(textSize);
        }
        if(selectedPaint == null)
        {
            selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
            selectedPaint.setTextSize(textSize);
            selectedPaint.setShadowLayer(0.1F, 0.0F, 0.1F, 0xffc0c0c0);
        }
        if(selectorDrawable == null)
            selectorDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
        if(topShadow == null)
            topShadow = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
        if(bottomShadow == null)
            bottomShadow = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
    }

    /**
     * Prefers the adapter's declared maximum length. If that is 0 or less, it scans from
     * currentItem - visibleItems/2 (not below 0) up to just before currentItem + visibleItems;
     * currentItem 5 with 3 visible rows checks items 4 to 7.
     */
    private int getMaxItemLength()
    {
        int adapterLength = 0;
        WheelAdapter adapter = getAdapter();
        if(adapter == null)
            return 0;
        adapterLength = adapter.getMaximumLength();
        if(adapterLength <= 0)
        {
            int maxEdge = visibleItems / 2;
            int startEdge = Math.max(currentItem - maxEdge, 0);
            String maxItem = null;
            for(; startEdge < Math.min(currentItem + visibleItems, adapter.getItemsCount()); startEdge++)
            {
                String item = adapter.getItem(startEdge);
                if(item != null && (maxItem == null || maxItem.length() < item.length()))
                    maxItem = item;
            }

            adapterLength = maxItem != null ? maxItem.length() : 0;
        }
        return adapterLength;
    }

    public static void triggerSnap(WheelView view)
    {
        view.snapToItem();
    }

    private int getItemHeight()
    {
        if(itemHeight != 0)
            return itemHeight;
        if(itemsLayout != null && itemsLayout.getLineCount() > 2)
        {
            itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
            return itemHeight;
        } else
        {
            return getHeight() / visibleItems;
        }
    }

    /**
     * If the wheel has moved more than half a row, the target shifts one row plus 1 px toward the
     * neighbor, provided the wheel is cyclic or the direction check passes; height 40 and offset
     * 25 give 25-41 = -16. Message 1 animates that distance over 400 ms, and a distance within 1
     * px stops at once.
     */
    private void snapToItem()
    {
        if(adapter == null)
            return;
        lastScrollY = 0;
        int scroll = scrollOffset;
        int height = getItemHeight();
        boolean flag = scrollOffset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        if((cyclic || flag) && (float)Math.abs(scrollOffset) > (float)height / 2.0F)
            if(scroll < 0)
                scroll += height + 1;
            else
                scroll -= height + 1;
        if(Math.abs(scroll) > 1)
        {
            scroller.startScroll(0, 0, 0, scroll, 400);
            postScrollMessage(1);
        } else
        {
            stopScrolling();
        }
    }

    /**
     * The flag ensures listeners hear one start per scroll until stopScrolling clears it.
     */
    private void startScrolling()
    {
        if(!scrolling)
        {
            scrolling = true;
            notifyScrollingStarted();
        }
    }

}
