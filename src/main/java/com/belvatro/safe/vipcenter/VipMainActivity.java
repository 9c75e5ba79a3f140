/*
 * Runs the private space's main menu. onCreate builds the title bar and a list backed by
 * MainMenuAdapter, starts a background preload and the shared VipState, and begins an analytics
 * event; onDestroy stops VipState and ends that same event. Tapping a list position starts the
 * matching screen, and returning from request 1 refreshes the list. On each resume the title is
 * reset from the stored hint text, and EnterVip is started when VipState.needVerify is set.
 */
package com.belvatro.safe.vipcenter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.LockListView;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;
import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

import unnamed.AnalyticsAgent;
import unnamed.AppPrefs;
import unnamed.CodeActions;
import unnamed.ContentViewBuilder;
import unnamed.MainMenuAdapter;
import unnamed.PreloadRunnable;
import unnamed.ScreenInfo;
import unnamed.StatisticsReporter;
import unnamed.TitleActionListener;
import unnamed.TitleBackListener;
import unnamed.VipContentProvider;
import unnamed.VipState;

public class VipMainActivity extends AbstractActivity implements AdapterView.OnItemClickListener {
    /**
     * Set to the current time in both onCreate and onDestroy.
     */
    public static long lastActiveTime;
    /**
     * Application context stored statically in onCreate; onDestroy uses it again for the analytics
     * agent.
     */
    public static Context appContext;
    public LayoutInflater inflater;
    MyTitleView titleView;
    ContentViewBuilder contentBuilder;
    MainMenuAdapter adapter;

    int viewMode;
    private ListView listView;

    /**
     * Lite mode always gives 0. Otherwise, a failed query or an empty result gives 2, and any rows
     * make the intent's view extra (default 0) decide. For example, three rows plus view=1 give 1.
     */
    private void resolveViewMode() {
        if (CodeActions.liteMode) {
            this.viewMode = 0;
        } else {
            Cursor cursor = null;

            try {
                ContentResolver resolver = this.getContentResolver();
                Uri uri = VipContentProvider.CONTENT_URI;
                cursor = resolver.query(uri, null, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            // A query that threw leaves cursor null, so this check sends that case to mode 2 as
            // well.
            if (cursor != null) {
                if (cursor.getCount() <= 0) {
                    this.viewMode = 2;
                } else {
                    Intent intent = this.getIntent();
                    int viewCode = intent.getIntExtra("view", 0);
                    viewMode = viewCode;
                }

                cursor.close();
            } else {
                viewMode = 2;
            }
        }

    }

    protected void launchTelephoneProject() {
        Intent intent = new Intent();
        String cls = TelephoneProjectActivity.class.getName();
        intent.setClassName(this, cls);
        // The advanced check wins over the basic one. When neither holds, no view extra is put on
        // the intent.
        boolean threeProj = CodeActions.isAdvancedProject(this);
        if (threeProj) {
            intent.putExtra("view", 1);
        } else if (CodeActions.isBasicProject(this)) {
            intent.putExtra("view", 0);
        }

        // Request code 1 is what onActivityResult uses to refresh the menu adapter.
        this.startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Runs for any result code, so the list is redrawn even when the started screen was
            // cancelled.
            this.adapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = System.currentTimeMillis();
        lastActiveTime = time;
        ContentViewBuilder builder = new ContentViewBuilder(this, R.layout.vip_main);
        this.contentBuilder = builder;
        // The content view comes from ContentViewBuilder, not from the layout id directly, so the
        // title and list lookups below search its view.
        this.setContentView(this.contentBuilder.getView());
        appContext = this.getApplicationContext();
        View v = this.findViewById(R.id.mytitleview);
        this.titleView = (MyTitleView) v;
        TitleBackListener backListener = new TitleBackListener(this);
        this.titleView.setBackClickListener(backListener);
        MyTitleView mt = this.titleView;
        TitleActionListener actionListener = new TitleActionListener(this);
        // The settings icon is added with id 1 and handled by TitleActionListener; lite mode hides
        // the icon container.
        mt.addDefaultActionIcon(1, R.drawable.vip_setting_icon, actionListener);
        boolean product = CodeActions.liteMode;
        if (product) {
            this.titleView.setIconContainerVisibility(View.GONE);
        } else {
            this.titleView.setIconContainerVisibility(View.VISIBLE);
        }

        this.inflater = LayoutInflater.from(this);
        this.listView = (ListView) this.findViewById(android.R.id.list);
        this.adapter = new MainMenuAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // The preload runs on a plain background thread, so it must not touch views directly.
        new Thread(new PreloadRunnable(this)).start();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen density is stored statically before resolveViewMode and the rest of startup.
        ScreenInfo.density = dm.density;
        this.resolveViewMode();
        Context ctx = this.getApplicationContext();
        VipState vipState = VipState.getInstance(ctx);
        // Paired with stop() in onDestroy, on the same application-context instance.
        vipState.start();
        StatisticsReporter.onEvent(this, "ysbh_2");
        AnalyticsAgent aa = AnalyticsAgent.getInstance(appContext);
        // The event begun here is ended under the same name in onDestroy.
        aa.beginEvent("ysbh_14");
    }

    @Override
    protected void onDestroy() {
        long time = System.currentTimeMillis();
        lastActiveTime = time;
        VipState.getInstance(this.getApplicationContext()).stop();
        AnalyticsAgent.getInstance(appContext).endEvent("ysbh_14");
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions 0 to 4 open a screen and log an event; any other position does nothing.
        if (position == 0) {
            this.launchTelephoneProject();
            StatisticsReporter.onEvent(this, "ysbh_3");
        } else {
            Intent intent;
            if (position == 1) {
                intent = new Intent();
                // Pictures and videos share GridSecretPicActivity, which is told apart only by the
                // type extra.
                String button = "PICTURE";
                intent.putExtra("type", button);
                intent.setClass(this, GridSecretPicActivity.class);
                this.startActivity(intent);
                StatisticsReporter.onEvent(this, "ysbh_4");
            } else if (position == 2) {
                intent = new Intent();
                String button1 = "VIDEO";
                intent.putExtra("type", button1);
                intent.setClass(this, GridSecretPicActivity.class);
                this.startActivity(intent);
                StatisticsReporter.onEvent(this, "ysbh_5");
            } else if (position == 3) {
                intent = new Intent();
                String button2 = "FILE";
                intent.putExtra("type", button2);
                intent.setClass(this, ListSecretFileActivity.class);
                this.startActivity(intent);
                StatisticsReporter.onEvent(this, "ysbh_6");
            } else if (position == 4) {
                intent = new Intent();
                intent.setClass(this, LockListView.class);
                this.startActivity(intent);
                StatisticsReporter.onEvent(this, "ysbh_11");
            }
        }
    }

    /** The title's settings icon: the private space's settings. */
    public static void openSetup(VipMainActivity activity) {
        activity.startActivity(new Intent(activity, VipCenterSetup.class));
    }

    @Override
    protected void onResume() {
        // The title shows the same stored hint text that the setup screen's name row edits.
        String useQuestion = AppPrefs.getHintText(this);
        this.titleView.setTitle(useQuestion);
        boolean enterCehck = VipState.needVerify;
        if (enterCehck) {
            Intent enterIntent = new Intent(this, EnterVip.class);
            String clsName = this.getClass().getName();
            // EnterVip receives this activity's class name through the ActivityName extra.
            enterIntent.putExtra("ActivityName", clsName);
            this.startActivity(enterIntent);
        }

        super.onResume();
    }
}
