package com.belvatro.safe.memory;

import static com.belvatro.safe.memory.MemoryTestSupport.install;
import static com.belvatro.safe.memory.MemoryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.set.AddWhiteListActivity;
import com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity;
import com.belvatro.safe.memoryaccelerate.set.WhiteListActivity;
import com.belvatro.safe.optimize.autostart.AutoStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.WhiteListLoadRunnable;
import unnamed.WhiteListManager;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    @Test
    public void appsAreAddedToAndRemovedFromTheWhiteListFromTheSettings() throws Exception {
        MemoryTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.chat", "聊天", false);

        MemoryAccelerateSetActivity settings = Robolectric.buildActivity(MemoryAccelerateSetActivity.class).setup().get();
        // the hidden autostart row still opens the autostart manager
        settings.findViewById(R.id.auto_book_set_time).findViewById(R.id.item_txt).performClick();
        assertEquals(AutoStartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.auto_book_set_white_list).findViewById(R.id.item_txt).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WhiteListActivity.class.getName(), open.getComponent().getClassName());

        WhiteListActivity whiteList = Robolectric.buildActivity(WhiteListActivity.class, open).setup().get();
        ListView list = (ListView) whiteList.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
        whiteList.findViewById(R.id.Enter_Button).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddWhiteListActivity.class.getName(), add.getComponent().getClassName());

        // the user checks the chat app, named on its row, and confirms
        AddWhiteListActivity adding = Robolectric.buildActivity(AddWhiteListActivity.class, add).setup().get();
        ListView candidates = (ListView) adding.findViewById(android.R.id.list);
        waitFor(() -> candidates.getAdapter().getCount() == 1);
        View row = candidates.getAdapter().getView(0, null, candidates);
        assertEquals("聊天", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        row.findViewById(R.id.item_click_id).performClick();
        adding.findViewById(R.id.Enter_Button).performClick();
        assertTrue(adding.isFinishing());
        assertTrue(WhiteListManager.getInstance(app).contains("com.example.chat"));

        // back on the white list it shows, and its remove button takes it off
        whiteList.startLoading();
        waitFor(() -> list.getAdapter().getCount() == 1);
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_title);
        assertEquals("聊天", title.getText().toString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_remove_button).performClick();
        assertFalse(WhiteListManager.getInstance(app).contains("com.example.chat"));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** A reload on a worker leaves the rows the list shows alone until the list is told of the new ones. */
    @Test
    public void aReloadChangesTheRowsOnlyWhenTheListIsTold() throws Exception {
        MemoryTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.chat", "聊天", false);
        WhiteListActivity whiteList = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        ListView list = (ListView) whiteList.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
        WhiteListManager.getInstance(app).add("com.example.chat");

        Thread reload = new Thread(new WhiteListLoadRunnable(whiteList));
        reload.start();
        reload.join();
        assertEquals(0, list.getAdapter().getCount());
        waitFor(() -> list.getAdapter().getCount() == 1);
    }
}
