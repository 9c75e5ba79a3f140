/*
 * Shows a three-page onboarding pager. onCreate runs the DataInitializer, sets the layout, gives
 * the ViewPager a GuidePagerAdapter and draws the page dots with the first selected. Static
 * accessors let the adapter and listeners reach private views and the page builder. Any page index
 * past 1 builds the last page, which wires the entrance button, a pre-checked agree box and a
 * clickable agreement text.
 */
package com.belvatro.safe.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import java.text.SimpleDateFormat;

import unnamed.DataInitializer;
import unnamed.GuidePageChangeListener;
import unnamed.EntranceClickListener;
import unnamed.AgreeCheckedChangeListener;
import unnamed.AgreementClickSpan;
import unnamed.GuidePagerAdapter;
import unnamed.ActivityLauncher;

public class NewGuide extends AbstractActivity
{

	private ViewPager viewPager;
	private LinearLayout dotsContainer;
	/**
	 * Sets both the size of the page array and the number of dots drawn.
	 */
	private final int pageCount = 3;
	private View[] pages = new View[pageCount];

	private View skipButton;
	private CheckBox agreeCheckBox;
	private TextView agreementText;
	private TextView titleView;

	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	public static LinearLayout getDotsContainer(NewGuide guide)
	{
		return guide.dotsContainer;
	}

	public static void updateDots(NewGuide guide, int selectIndex)
	{
		guide.drawDots(selectIndex);
	}

	public static View buildPage(NewGuide guide, int index)
	{
		return guide.createPage(index);
	}

	public static CheckBox getAgreeCheckBox(NewGuide guide)
	{
		return guide.agreeCheckBox;
	}

	public static View getSkipButton(NewGuide guide)
	{
		return guide.skipButton;
	}

	public static TextView getTitleView(NewGuide guide)
	{
		return guide.titleView;
	}

	public static View[] getPages(NewGuide guide)
	{
		return guide.pages;
	}
	
	private void drawDots(int selectIndex)
	{
		// Rebuilds every dot on each call. A selectIndex outside 0..2 leaves all dots off.
		dotsContainer.removeAllViews();
		for (int i = 0; i < pageCount; i++)
		{
			ImageView dot = new ImageView(this);
			// Padding is in pixels, 30 on each side horizontally.
			dot.setPadding(30, 0, 30, 0);

			if (i == selectIndex)
			{
				dot.setImageResource(R.drawable.guide_point_on);
			}
			else
			{
				dot.setImageResource(R.drawable.guide_point_off);
			}

			dotsContainer.addView(dot);
		}
	}
	
	/**
	 * Indexes 0 and 1 inflate plain layouts; any other index builds the last page. Its view fields
	 * stay null until that happens. If inflation or wiring throws, an empty TextView is returned
	 * instead.
	 */
	private View createPage(int index)
	{
		View view = null;
		try
		{
			switch (index)
			{
				case 0:
				{
					view = ActivityLauncher.inflate(this, R.layout.guide_page_1);
					break;
				}
				case 1:
				{
					view = ActivityLauncher.inflate(this, R.layout.guide_page_2);
					break;
				}
				default:
				{
					view = ActivityLauncher.inflate(this, R.layout.guide_page_3);
					skipButton = view.findViewById(R.id.entrance_button);
					skipButton.setVisibility(View.VISIBLE);
					skipButton.setOnClickListener(new EntranceClickListener(this));
					titleView = (TextView)view.findViewById(R.id.text_3_title);
					
					agreeCheckBox = (CheckBox) view.findViewById(R.id.agree_check_box);
					agreeCheckBox.setChecked(true);
					agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedChangeListener(this));

					agreementText = (TextView) view.findViewById(R.id.agree_description);
					String detail = agreementText.getText().toString();
					SpannableString ss = new SpannableString(detail);
					// The span covers the whole text from 0 to its length, so a tap anywhere
					// triggers it. LinkMovementMethod is needed for click spans to receive taps.
					ss.setSpan(new AgreementClickSpan(this), 0, detail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					agreementText.setText(ss);
					agreementText.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
		}
		catch(Throwable e)
		{
			view = new TextView(this);
		}
			
		

		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both steps run before the layout is set.
		DataInitializer.getInstance(this.getApplicationContext()).init();
		DataInitializer.getInstance(this.getApplicationContext()).prepare();
		setContentView(R.layout.main_page_guide);
		
		dotsContainer = (LinearLayout) findViewById(R.id.dots_container);
		dotsContainer.setVisibility(View.VISIBLE);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		viewPager.setAdapter(new GuidePagerAdapter(this, null));
		// Page 0 is highlighted at start; GuidePageChangeListener handles later page changes.
		drawDots(0);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}


}
