package com.belvatro.safe.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.ui.ScrollLayout;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import unnamed.ListHelper;

/**
 * A list screen on BaseNormalAdapterListActivity: rows, clicks and refresh come from its hooks; and
 * the paged layout (ScrollLayout), whose screens a user flips through.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBaseTest {
    public static class NumberList extends BaseNormalAdapterListActivity {
        List items = Arrays.asList("110", "120", "119");
        Object clicked;

        @Override
        protected int getLayoutId() {
            return android.R.layout.list_content;
        }

        @Override
        protected View findListView() {
            return findViewById(android.R.id.list);
        }

        @Override
        protected List getItems() {
            return items;
        }

        @Override
        protected View getItemView(Object item, View convertView, int position) {
            TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(this);
            t.setText((String) item);
            return t;
        }

        @Override
        protected void onItemClick(Object item, int position, View v) {
            clicked = item;
        }
    }

    @Test
    public void rowsAndClicksComeFromTheSubclass() {
        NumberList screen = Robolectric.buildActivity(NumberList.class).setup().get();
        ListView list = screen.listView;
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("120", ((TextView) row).getText().toString());
        list.performItemClick(row, 1, 1);
        assertEquals("120", screen.clicked);

        screen.items = Arrays.asList("110");
        ListHelper.get(screen).refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Each paged layout keeps its own page: a second one made while the first shows page 2 leaves the first there. */
    @Test
    public void aSecondPagedLayoutLeavesTheFirstOnItsPage() {
        ScrollLayout first = threePages();
        first.snapToScreen(1);
        threePages();
        first.requestLayout();
        first.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        assertEquals(480, first.getScrollX());
    }

    private static ScrollLayout threePages() {
        ScrollLayout pages = new ScrollLayout(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 3; i++) {
            pages.addView(new TextView(RuntimeEnvironment.getApplication()));
        }
        pages.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        pages.layout(0, 0, 480, 800);
        return pages;
    }
}
