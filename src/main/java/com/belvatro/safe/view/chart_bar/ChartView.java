/*
 * Wraps an achartengine dataset and renderer together with fields for bar sizes, two series, axis
 * maxima, an index range, labels, titles and a time span. Each constructor creates an empty labels
 * list, and touch events fall through to LinearLayout's own handling.
 */
package com.belvatro.safe.view.chart_bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartView extends LinearLayout {

    /**
     * The bar settings are static, so every instance shares them and a change to one affects all.
     */
    private static int maxBarCount = 30;

    private static int barWidth = 5;

    private static int barSpacing = 5;

    private static int barPadding = 10;

    private static int startIndex = 0;

    private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

    private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

    private ImprovementGraphicalView graphicalView = null;

    private ImprovementBarChart barChart = null;

    private boolean attached = false;

    private int visibleCount = 6;

    private int offset = 0;

    private XYSeries primarySeries = null;

    private XYSeries secondarySeries = null;

    private int maxValueY = 100;

    private int maxValueX = 100;

    private int minIndex = 0;

    private int maxIndex = 0;

    private ArrayList labels = null;

    private String title = "";

    private String xTitle = "";

    private long startTime = 1;

    private long endTime = 1;

    public ChartView(Context context) {
        super(context);
        labels = new ArrayList();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = new ArrayList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
