/*
 * Stacks panel headers vertically and shows the body of the expanded panel in the gap between its
 * header and the next. onMeasure must run first: it measures every header and body and records the
 * header height, which layoutPanels then uses to place the headers and the open body. Panels come
 * from a shared list whose entries carry their own index and their expanded and measured flags.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PanelEntry;

public class AgjPanelGroup extends ViewGroup {

	public AgjPanelGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AgjPanelGroup(Context mContext) {
		super(mContext);
	}

	/**
	 * Height of the index-0 header from the last measure pass; every header slot uses it.
	 */
	private int panelHeight;
	private List panels = new ArrayList();

	private void layoutPanels(int width, int height) {
		int toExpand = -1;
		// Example: a height of 600 with three 50-pixel headers leaves 450 for the open body.
		int cellHeight = height - panelHeight * panels.size();
		View expandedView = null; 
		boolean measured = false;
		
		for (Iterator it = panels.iterator(); it.hasNext();) {
			PanelEntry panel = (PanelEntry) it.next();
			if (panel.expanded) {
				toExpand = panel.index;
				expandedView = panel.body;				
				measured = panel.measured;
			} else {
				panel.body.setVisibility(INVISIBLE);
			}
			int top = panel.index * panelHeight;
			// Only headers with a higher index than the open panel shift down by the body height;
			// with index 1 open in the example above, header 2 moves from 100 to 550.
			if (toExpand < 0) {
				panel.header.layout(0, top, width, top + panelHeight);
			} else if (panel.index > toExpand) {
				top += cellHeight;
				panel.header.layout(0, top, width, top + panelHeight);
			} else {
				panel.header.layout(0, top, width, top + panelHeight);
			}
		}

		// With no open panel, toExpand stays -1 and expandedView stays null, so nothing more is
		// placed.
		int top = panelHeight * (toExpand + 1);
		if(expandedView != null) {
			expandedView.setVisibility(View.VISIBLE);
			if(measured) {
				int bottom = top + cellHeight;			
				expandedView.layout(0, top, width, bottom);
			} else {
				// An unmeasured body gets no frame yet, so a new layout pass is requested instead.
				expandedView.requestLayout();
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutPanels(r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("AgjPanelGroup cannot have UNSPECIFIED dimensions");
		} else {
			for (Iterator it = panels.iterator(); it.hasNext();) {
				PanelEntry panel = (PanelEntry) it.next();
				int headerWidthSpec = MeasureSpec
						.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
				int headerHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight,
						MeasureSpec.AT_MOST);
				panel.header.measure(headerWidthSpec, headerHeightSpec);
				if (panel.index == 0) {
					panelHeight = panel.header.getMeasuredHeight();
				}
				
				int bodyWidthSpec = MeasureSpec.makeMeasureSpec(parentWidth,
						MeasureSpec.EXACTLY);
				// This matches cellHeight in layoutPanels, so the open body fits the gap exactly.
				int bodyHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight - panelHeight * panels.size(),
						MeasureSpec.EXACTLY);
				
				panel.body.measure(bodyWidthSpec, bodyHeightSpec);
				panel.measured = true;
			}

			setMeasuredDimension(parentWidth, parentHeight);
		}
	}

}
