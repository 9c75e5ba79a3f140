/*
 * Draws a half-circle gauge: two filled wedges across the upper half of a circle, then an inner
 * half-disc and a pointer line at the edge between the wedges, with a PieCenterView placed over
 * the center. Callers set the geometry with setViewWidth, the wedge angles and mode with
 * setValues, the label with setPercent, and data with setData, then call markReady. onDraw paints
 * nothing until markReady and setData have both run. centerX starts as half the screen width and
 * onLayout replaces it with half the laid-out width.
 */
package com.belvatro.safe.view.chart_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

import com.belvatro.safe.R;

import unnamed.ChartEntry;

public class PieView extends LinearLayout
{
	//是否重绘
    private boolean drawReady;


    
    private ArrayList dataList = null;
    private ArrayList dateList = null;
    
    private int screenWidth;
    private int screenHeight;
    private Paint paint;
    private int viewWidth;
    private int textSize;
    /**
     * Zero versus positive selects the wedge colors in drawFirstSlice and the center view's detail
     * or placeholder state in setPercent.
     */
    private int mode;
    private double firstValue;
    PieCenterView centerView;
    private int percent;
    /**
     * Wedge angles in degrees. Once setValues has run, firstSweep plus secondSweep is always 180.
     */
    private int firstSweep;
    private int secondSweep;

    /**
     * Origin that onDraw translates to, so every rect below is built around (0, 0).
     */
    private int centerX;
    private int centerY;
    private int radius;
    private LayoutInflater inflater;
    private RectF outerRect;
    private RectF innerRect;
    private int count;

    /**
     * Integer part of the rest passed to setValues; drawFirstSlice reads it when choosing a color.
     */
    private int remainder;
    private float density;
    private double[] values;
    private double[] trendValues;

    boolean hasData;
    boolean pendingRefresh;

    /**
     * Sets the same defaults as the two-argument constructor but keeps the default background.
     */
    public PieView(Context context)
    {
    	super(context);
        drawReady = false;
        dataList = null;
        dateList = null;
        
        viewWidth = 0;
        textSize = 20;
        percent = 0;
        firstSweep = 0;
        secondSweep = 0;

        centerX = 0;
        centerY = 0;
        radius = 0;
        count = 0;
        hasData = false;
        mode = 0;
        pendingRefresh = false;
        inflater = LayoutInflater.from(context);
        initView();
        initCenterView(context);
    }

    /**
     * Both constructors build the lists, the paint and the center view.
     */
    public PieView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        drawReady = false;
        dataList = null;
        dateList = null;
        
        viewWidth = 0;
        textSize = 20;
        percent = 0;
        firstSweep = 0;
        secondSweep = 0;

        centerX = 0;
        centerY = 0;
        radius = 0;
        count = 0;
        hasData = false;
        mode = 0;
        pendingRefresh = false;
        hasData = false;
        inflater = LayoutInflater.from(context);
        // This is the same color drawPointer uses for the inner half-disc and the pointer line, so
        // both show as cut-outs of the background.
        setBackgroundColor(Color.parseColor("#f2f2f2"));
        initView();
        initCenterView(context);
     
    }

    private void initCenterView(Context context)
    {
        // The cast requires the layout's root to be a PieCenterView. attachToRoot is false, so
        // addView attaches it explicitly.
        centerView = (PieCenterView)inflater.inflate(R.layout.pie_tc_dashboard, this, false);
        addView(centerView);
    }

    /**
     * Expects the canvas to be translated to the gauge center already. The wedges come first so
     * the half-disc and pointer are painted over them.
     */
    private void drawChart(Canvas canvas)
    {
        drawSecondSlice(canvas);
        drawFirstSlice(canvas);
        drawPointer(canvas);
    }

    /**
     * The wedge runs from angle 0 (the right end) through a negative sweep, which drawArc draws
     * upward on screen, covering firstSweep degrees.
     */
    private void drawFirstSlice(Canvas canvas)
    {
        if(firstSweep != 0)
        {
            if(mode > 0)
            {
                if(firstValue > 0.0D || remainder == 0)
                    paint.setColor(getContext().getResources().getColor(R.color.trafficstats_pieview_fistslice_n));
                else
                    paint.setColor(getContext().getResources().getColor(R.color.trafficstats_pieview_fistslice_p));
            } else
            {
                paint.setColor(getContext().getResources().getColor(R.color.trafficstats_pieview_fistslice_null));
            }
            canvas.drawArc(outerRect, 0.0F, 0 - firstSweep, true, paint);
        }
    }

    private void initLists()
    {
        dataList = new ArrayList();
        dateList = new ArrayList();
    }

    /**
     * Continues from where the first wedge ends and covers the remaining secondSweep degrees. A
     * percent below 10 switches it to the _p color resource.
     */
    private void drawSecondSlice(Canvas canvas)
    {
        if(secondSweep != 0)
        {
            if(percent < 10)
            {
                paint.setColor(getContext().getResources().getColor(R.color.trafficstats_pieview_fistslice_p));
            } else
            {
                paint.setColor(getContext().getResources().getColor(R.color.trafficstats_pieview_fistslice_null));
            }
            canvas.drawArc(outerRect, 0 - firstSweep, 0 - secondSweep, true, paint);
        }
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setSubpixelText(true);
    }

    /**
     * The canvas is rotated by -90-firstSweep so the line drawn along +y points at the boundary
     * between the wedges and reaches radius+2 px; firstSweep 45 aims it toward the upper right at
     * 45 degrees. The final rotate undoes the first one.
     */
    private void drawPointer(Canvas canvas)
    {
        paint.setColor(Color.parseColor("#f2f2f2"));
        paint.setAntiAlias(true);
        canvas.drawArc(innerRect, 0.0F, -180F, true, paint);
        canvas.rotate(-90 - firstSweep);
        paint.setColor(Color.parseColor("#f2f2f2"));
        paint.setStrokeWidth(3F * density);
        canvas.drawLine(2.0F, radius + 2, -2F, 0.0F, paint);
        canvas.rotate(firstSweep + 90);
    }

    /**
     * Takes the smallest date among the entries, computes time % 100 and prepends that value minus
     * 1 zero-valued entries. For example, a smallest date ending in 05 adds 4 entries. Each entry
     * is inserted at index 0, so the added dates end up in descending order. dataList must be
     * non-empty and hold ChartEntry items.
     */
    private void padData()
    {
        int size = dataList.size();
        long times[] = new long[size];
        for(int i = 0; i < size; i++)
            times[i] = ((ChartEntry)dataList.get(i)).date;

        long time = times[0];
        for(int i = 1; i < size; i++)
            if(time > times[i])
                time = times[i];

        long count = time % 100L;
        for(int i = 0; (long)i < count - 1L; i++)
        {
            ChartEntry data = new ChartEntry();
            data.date = i;
            data.value = "0";
            dataList.add(0, data);
        }

    }

    /**
     * Date.getMonth is zero-based, hence the +1. A label reads day/month, for example 7/3.
     */
    private void initMonthData()
    {
        count = 30;
        values = new double[count];
        trendValues = new double[count];
        Calendar calendar = Calendar.getInstance();
        // The loop steps back 30 days and then forward one day per pass, so the last label is
        // today.
        calendar.add(Calendar.DATE, -30);
        for(int i = 0; i < count; i++)
        {
            calendar.add(Calendar.DATE, 1);
            int month = calendar.getTime().getMonth() + 1;
            ChartEntry data = new ChartEntry();
            data.dateLabel = calendar.getTime().getDate() + "/" + month;
            dateList.add(data);
        }

        for(int i = 0; i < count; i++)
        {
            values[i] = 0.0D;
            trendValues[i] = 0.0D;
        }

    }

    private void updateLayoutMetrics()
    {
        readScreenMetrics();
        centerX = screenWidth / 2;
        updateTextSize();
    }

    /**
     * Uses screen height buckets: up to 320 gives 14, up to 480 gives 20, and anything taller
     * gives 24.
     */
    private void updateTextSize()
    {
        if(screenHeight <= 320)
            textSize = 14;
        else
        if(screenHeight <= 480)
            textSize = 20;
        else
        if(screenHeight <= 800)
            textSize = 24;
        else
            textSize = 24;
    }

    private void readScreenMetrics()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    /**
     * Order matters: textSize has to be set by updateLayoutMetrics before initPaint copies it into
     * the paint.
     */
    public void initView()
    {
        updateLayoutMetrics();
        initLists();
        initPaint();
    }

    /**
     * firstSweep = value*180/(value+rest), truncated and raised to at least 1 for a positive
     * value. Value 1 with rest 3 gives 45/135; value 1 with rest 1000 gives 0, raised to 1,
     * leaving 179. A non-positive value gives 0/180, which mode 0 swaps to 180/0 so the first
     * wedge fills the arc.
     */
    public void setValues(double value, double rest, int mode)
    {
        this.mode = mode;
        firstValue = value;
        remainder = (int)rest;
        if(value <= 0.0D)
        {
            firstSweep = 0;
            secondSweep = 180;
        } else
        {
            firstSweep = (int)((value * 180D) / (value + rest));
            if(firstSweep == 0)
                firstSweep = 1;
            secondSweep = 180 - firstSweep;
        }
        if(secondSweep == 180 && mode == 0)
        {
            secondSweep = 0;
            firstSweep = 180;
        }
    }

    /**
     * The stored percent drives the color in drawSecondSlice. Call setValues first, because the
     * center view's state depends on mode.
     */
    public void setPercent(int percent)
    {
        this.percent = percent;
        if(centerView != null)
            centerView.updateState(mode > 0, percent);
    }

    /**
     * Both lists get the same entries, but only dataList is padded, and count follows the unpadded
     * dateList. A null list still sets hasData and leaves both lists empty. An empty list is
     * replaced by 30 days of zero data.
     */
    public void setData(ArrayList dataList)
    {
        this.dataList.clear();
        dateList.clear();
        hasData = true;
        if(dataList != null)
            if(dataList.size() > 0)
            {
                this.dataList.addAll(dataList);
                dateList.addAll(dataList);
                padData();
                count = dateList.size();
                trendValues = new double[count];
            } else
            {
                initMonthData();
            }
    }

    public void markReady()
    {
        drawReady = true;
        invalidate();
    }

    /**
     * centerY = width minus a dimen; radius = (centerY + centerY/12)/1.2; then centerY drops by
     * centerY/12. The radius is capped so radius*1.2 stays below centerX. With width 400, an
     * offset of 40 and centerX 240: centerY 360, radius 325, centerY 330, then the cap gives
     * 237/1.2 = 197.
     */
    public void setViewWidth(int witch)
    {
        viewWidth = witch;
        centerY = viewWidth - (int)getResources().getDimension(R.dimen.trafficstats_pieview_centeryoffset);
        radius = (int)((double)(centerY + centerY / 12) / 1.2D);
        centerY -= centerY / 12;
        if((double)radius * 1.2D >= centerX)
            radius = (int)((double)(centerX - 3) / 1.2D);

        outerRect = new RectF(0 - radius, 0 - radius, radius, radius);
        // The inner half-disc has radius radius/3 plus a dimen, which matches the square that
        // onLayout gives the center view.
        innerRect = new RectF(0 - radius / 3 - getResources().getDimension(R.dimen.trafficstats_pieview_innerrect_offset), 0 - radius / 3 - getResources().getDimension(R.dimen.trafficstats_pieview_innerrect_offset), radius / 3 + getResources().getDimension(R.dimen.trafficstats_pieview_innerrect_offset), radius / 3 + getResources().getDimension(R.dimen.trafficstats_pieview_innerrect_offset));
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Both gates have to be set. The canvas is restored before super.onDraw so the translation
        // does not leak.
        if(drawReady && hasData)
        {
            canvas.save();
            canvas.translate(centerX, centerY);
            drawChart(canvas);
            canvas.restore();
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // This override replaces LinearLayout's own layout, so the center view is positioned by
        // hand and only after setData.
        if(centerView != null && hasData)
        {
            // Replaces the screen-based centerX with half of the laid-out width.
            centerX = (r - l) / 2;
            centerView.layout(
                    centerX - radius / 3 - (int)getResources().getDimension(R.dimen.trafficstats_pieview_innerradius), 
                    centerY - radius / 3 - (int)getResources().getDimension(R.dimen.trafficstats_pieview_innerradius), 
                    centerX + radius / 3 + (int)getResources().getDimension(R.dimen.trafficstats_pieview_innerradius), 
                    centerY + radius / 3 + (int)getResources().getDimension(R.dimen.trafficstats_pieview_innerradius));
        }
    }

}
