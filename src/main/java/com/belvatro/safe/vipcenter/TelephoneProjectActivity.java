/*
 * Hosts a three-page pager of messages, call log and contacts under a title bar, opening on the
 * page given by the "view" intent extra, 2 by default. Scrolling to a different page records it
 * and refreshes every page, while the back key with an expanded title bar refreshes only the
 * current page. Both refreshes run only while the title bar is expanded and the adapter exists,
 * and they finish by setting mode 0 and collapsing the bar. Static accessors expose the title bar,
 * current page and refresh to the helper listener classes.
 */
package com.belvatro.safe.vipcenter;

import android.os.Bundle;
import android.view.KeyEvent;

import com.belvatro.safe.R;
import com.belvatro.safe.view.TitleActionBar;
import com.belvatro.safe.vipcenter.baseactivity.VipBaseFragmentActivity;

import unnamed.BasePage;
import unnamed.CallLogPage;
import unnamed.ContactsPage;
import unnamed.DebugLog;
import unnamed.MessagePage;
import unnamed.PageCallback;
import android.support.v4.view.ViewPager;
import unnamed.RefreshClickListener;
import unnamed.TelephonePageCallback;
import unnamed.TelephoneTitleActionListener;

public class TelephoneProjectActivity extends VipBaseFragmentActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Index into the pages in the order setupPages adds them: 0 messages, 1 call log, 2 contacts.
     */
    private int currentPage = 2;
	private TitleActionBar titleBar;
	private PageCallback pageListener = new TelephonePageCallback(this);

	// Accessors used by the helper classes.
	public static TitleActionBar getTitleBar(TelephoneProjectActivity activity) {
		return activity.titleBar;
	}

	public static void refreshPages(TelephoneProjectActivity activity, boolean refresh) {
		activity.refreshPages(refresh);
	}

	public static int getCurrentPage(TelephoneProjectActivity activity) {
		return activity.currentPage;
	}

	@Override
    public int getLayoutId () {
        return R.layout.telephone_project_layout;
    }

	@Override
	public void onPageSelected(int position)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
    	// This callback fires repeatedly during a drag; the comparison makes a move from page 2 to
    	// page 1 refresh once, not on every frame.
    	if(position != currentPage)
        {
        	DebugLog.debug("TelephoneProject", "onPageScrolled arg0==" + position);
        	currentPage = position;
        	refreshPages(true);
        }
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before setupPages so the setCurrentPage call there opens the requested page.
		currentPage = getIntent().getIntExtra("view", 2);
		
		initTitleBar();
		setupPages();
		
	}
	
	private void initTitleBar()
	{
		titleBar = new TitleActionBar(this);
		titleBar.setTitle("通讯保护");
		setTitleBarListener();
	}
	
	private void setTitleBarListener()
	{
		titleBar.setActionListener(new TelephoneTitleActionListener(this));
	}
	
	public void addActionBarItem()
	{
		titleBar.setItemIcon(TitleActionBar.RIGHT_ITEM, 0);
		titleBar.setItem(TitleActionBar.RIGHT_ITEM, R.drawable.refresh, new RefreshClickListener(this));
	}

	private void refreshPages(boolean refresh) {
		// When the bar is collapsed nothing refreshes and the mode and bar stay as they are.
		boolean expanded = titleBar.isExpanded();
		
		try {
			if (expanded && pageAdapter != null) {
				// false refreshes only the current page, true refreshes every page; null pages are
				// skipped in both cases.
				if(!refresh){
					DebugLog.debug("TelephoneProject", "TelephoneProjectAction curentPageIndex ==" + currentPage);
					BasePage page = (BasePage) pageAdapter.getPage(currentPage);
					if(page != null){
						page.refresh();
					}
				}else{
					for (int i = 0; i < pageAdapter.getCount(); i++) {
						BasePage lpage = (BasePage) pageAdapter.getPage(i);
						if (lpage != null) {
							lpage.refresh();
						}
					}
				}
				
				// Collapsing here means a repeated call does nothing until the bar is expanded
				// again.
				setMode(0);
				titleBar.setExpanded(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void setupPages() 
    {
        BasePage base = new MessagePage();
		base.setTitle("信息");
        pages.add(base);

        base = new CallLogPage();
		base.setTitle("通话记录");
        pages.add(base);

        base = new ContactsPage();
		base.setTitle("联系人");
        pages.add(base);
        
        // Pages are handed over before the current page is set and this activity is registered for
        // page changes.
        pageAdapter.setPages(pages);
        setCurrentPage(currentPage);
        pageAdapter.setOnPageChangeListener(this);
    }

	public PageCallback getPageListener() {
		return pageListener;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// With the bar expanded, back is consumed to refresh the current page and collapse the bar
		// instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (titleBar.isExpanded()) {

				refreshPages(false);

				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
}
