/*
 * Runs a one-shot device health check screen and shows its result as a 0 to 100 score. onCreate
 * builds a fixed list of ten CheckItem entries and draws the starting score of 100. The first
 * onResume flips running on and starts a CheckThread. The private helpers then apply fixes, query
 * an update server or a cloud app-rating service, and raise or lower the shared score field.
 * addCheckItemView places the item at itemIndex into a safe, optional, information or dangerous
 * section. The score is clamped to 0..100 both when drawn and when it is saved in onDestroy.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import unnamed.AppDialogBuilder;
import unnamed.AppInfo2;
import unnamed.BackClickListener;
import unnamed.CacheCleaner;
import unnamed.CancelClickListener3;
import unnamed.CheckItem;
import unnamed.CheckThread;
import unnamed.CheckTimeStore;
import unnamed.CleanupThread;
import unnamed.HttpTask;
import unnamed.ItemClickListener2;
import unnamed.KillClickListener;
import unnamed.LoadingDialog;
import unnamed.NoClickListener;
import unnamed.OkClickListener;
import unnamed.PromptDismissListener3;
import unnamed.QuitDismissListener;
import unnamed.RecordSettings;
import unnamed.RequestParams;
import unnamed.ResponseParser;
import unnamed.ResultWriter;
import unnamed.ScanHandler2;
import unnamed.ScanHelper;
import unnamed.SettingsPrefs;
import unnamed.TitleRightListener;
import unnamed.YesClickListener;

/**
 * Lifecycle callbacks, helper threads and listener objects built with this activity all share
 * state through the fields below, chiefly score, running, itemIndex and the per-section lists.
 */
public class HeathCheckView extends Activity {
    
    /**
     * Four section containers; each is made visible when its first item is added and hidden again
     * by hideEmptySections if it stays empty.
     */
    private LinearLayout dangerousContainer;
    private LinearLayout infoContainer;
    private LinearLayout optionalContainer;
    private LinearLayout safeContainer;
    /**
     * Items sorted into each section; their sizes fill the section headers and decide which
     * sections hideEmptySections hides.
     */
    private ArrayList dangerousItems;
    private ArrayList infoItems;
    private ArrayList optionalItems;
    private ArrayList safeItems;
    /**
     * Inflated row views per section, kept alongside the item lists in the same order.
     */
    private ArrayList dangerousViews;
    private ArrayList optionalViews;
    private ArrayList infoViews;
    private ArrayList safeViews;
    /**
     * Per-row buttons of items left in state 3; hideEmptySections enables every one of them.
     */
    private ArrayList actionButtons;
    private TextView titleText;
    private ProgressBar progressBar;
    public TextView summaryText;
    private ImageView scoreIcon;
    private Button actionButton;
    /**
     * True from onCreate until the first onResume, so a check starts at most once per activity
     * instance even though onResume runs again after each pause.
     */
    private boolean checkPending;
    /**
     * The ten check items in insertion order; addCheckItemView reads the one at itemIndex.
     */
    private ArrayList checkItems;
    private LoadingDialog scanState;
    /**
     * Must be assigned before markTrojan, markDanger or updateVirusResult run, because each of
     * them dereferences it.
     */
    public CheckItem trojanItem;
    /**
     * Installed-app records that scanCloudApps serialises and matches cloud results against; it
     * stays null until assigned.
     */
    public ArrayList appInfos = null;
    /**
     * Starts at 100. Fixes add points, and trojans (-40) or risky apps (-2) subtract them, so the
     * value can leave 0..100 until it is clamped for display or storage.
     */
    private int score = 100;
    /**
     * True while a check is in progress. The loops in scanCloudApps stop early when it turns
     * false, and saveScore writes only when it is false.
     */
    private boolean running = false;
    private int itemIndex = 0;
    
    private ScanHelper helper;
    private CheckTimeStore cleanTask = null;
    /**
     * A package sits in at most one of these two lists. markTrojan removes it from the danger
     * list, and markDanger skips any package already listed as a trojan.
     */
    private ArrayList dangerPackages = new ArrayList();
    private ArrayList trojanPackages = new ArrayList();
    private int scanProgress = 0;
    private ArrayList scanList;
    /**
     * Builds a new bitmap stretched independently on each axis. For example, a 128x128 source
     * requested at 64x64 gets scale factors 0.5 and 0.5, and filtering is on so the downscale is
     * smoothed.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {  
        int width = bitmap.getWidth();  
        int height = bitmap.getHeight();   
        Matrix matrix = new Matrix();   
        float scaleWidht = ((float)newWidth)/width;  
        float scaleHeight = ((float)newHeight)/height;  
        matrix.postScale(scaleWidht, scaleHeight);    
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);   
 }  
    /**
     * Receives message 1 whenever the score or status text changes during the cloud scan.
     */
    private Handler handler = new ScanHandler2(this);
    /**
     * Set in onDestroy; scanCloudApps checks it after the network call so it stops working for a
     * finished screen.
     */
    private boolean destroyed = false;
    /**
     * Set true before the cloud request and cleared only after the whole response is parsed and
     * applied, so any early exit or exception reports a cloud failure.
     */
    private boolean cloudFailed = false;
    private Long lastCheckTime = 0L;
    private List extraList;
    private String statusMessage;
    private boolean fromFirstRun = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heathcheck);  
        
        MyTitleView titleView = (MyTitleView) findViewById(R.id.common_title);
        titleView.setLeftClickListener(new BackClickListener(this));
        titleView.setRightClickListener(new TitleRightListener(this));
        // Read from the launching intent's "first" extra, defaulting to false when absent.
        fromFirstRun = getIntent().getBooleanExtra("first",false);
        dangerousContainer = (LinearLayout) findViewById(R.id.linearLayoutDangerous);
        optionalContainer = (LinearLayout) findViewById(R.id.linearLayoutOptional);
        infoContainer = (LinearLayout) findViewById(R.id.linearLayoutInformation);
        safeContainer = (LinearLayout) findViewById(R.id.linearLayoutSafe);
        dangerousItems =  new ArrayList();
        infoItems = new ArrayList();
        optionalItems = new ArrayList();
        safeItems = new ArrayList();
        dangerousViews = new ArrayList();
        optionalViews = new ArrayList();
        infoViews = new ArrayList();
        safeViews = new ArrayList();
        // Arms the one-time check that onResume starts.
        checkPending = true;
        
        titleText = (TextView) findViewById(R.id.text_title);
        progressBar = (ProgressBar) findViewById(R.id.check_progress);
        summaryText = (TextView) findViewById(R.id.text_3);
        scoreIcon = (ImageView) findViewById(R.id.img_icon);
        actionButton = (Button) findViewById(R.id.kill);
        actionButton.setOnClickListener(new KillClickListener(this));
        
        checkItems = new ArrayList();
        scanList = new ArrayList();
        actionButtons = new ArrayList();
        // Items are added in display order, not id order: the id 9 item comes before id 8, and the
        // virus item (category 2) is last. Items that never set category keep CheckItem's own
        // default.
        CheckItem item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_service);
        item.itemId = 0;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_pickproof);
        item.itemId = 1;
        item.category = 1;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_bgupdate);
        item.itemId = 2;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_bgupdate1);
        item.itemId = 3;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_net);
        item.itemId = 4;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_task);
        item.itemId = 5;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_cache);
        item.itemId = 6;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_vestigefile);
        item.category = 1;
        item.itemId = 7;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_feesms);
        item.category = 1;
        item.itemId = 9;
        checkItems.add(item);
        item = new CheckItem(this, null);
        item.defaultText = getString(R.string.heath_check_virus);
        item.itemId = 8;
        item.category = 2;
        checkItems.add(item);
        // The icon is drawn once here so the screen shows 100 before any check runs.
        score = 100;
        drawScoreIcon();
    } 
    
    /**
     * Dialog id 0 asks to confirm quitting the check, and id 1 shows the cloud-scan prompt with a
     * checkbox; any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 0:
            AppDialogBuilder builder = new AppDialogBuilder(this);
            dialog = builder.setTitle(R.string.notify_title)
                    .setMessage(R.string.heath_check_quit_confirm)
                    .setOkButton(R.string.ok, new OkClickListener(this))
                    .setCancelButton(R.string.cancel, new CancelClickListener3(this))
                    .setOnDismissListener(new QuitDismissListener(this))
                    .create();
            break;
        case 1:
            View view = LayoutInflater.from(this).inflate(R.layout.prompt, null);
            TextView text = (TextView)view.findViewById(R.id.prompt_text);
            text.setText(R.string.cloud_spite_confirm); 
            text.setTextColor(getResources().getColor(R.color.text_bg));
            // The checkbox is handed to YesClickListener so the Yes handler can read its checked
            // state when pressed.
            final CheckBox checkbox = (CheckBox)view.findViewById(R.id.prompt_checkbox);
            checkbox.setTextColor(getResources().getColor(R.color.text_bg));
            builder = new AppDialogBuilder(this);
            dialog = builder.setTitle(R.string.notify_title)
                .setView(view)
                .setYesButton(R.string.yes, new YesClickListener(this, checkbox))
                .setCancelButton(R.string.no, new NoClickListener(this))
                .setOnDismissListener(new PromptDismissListener3(this))
                .create();
            break;
        }
        return dialog;
    }

    /**
     * saveScore runs before running is cleared. As a result, a screen destroyed mid-check stores
     * nothing, and only a finished check persists its score.
     */
    protected void onDestroy() {
        saveScore();
        running = false;
        destroyed = true;
        super.onDestroy();
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * Starts the check only on the first resume after onCreate and only when none is running.
     * Later resumes return at once.
     */
    protected void onResume() {
        super.onResume();
        if (running || !checkPending) {
            return;
        } else {
            checkPending = false;
            actionButton.setText(R.string.cancel);
            // Resets the item cursor and progress so the check walks checkItems from the first
            // entry.
            itemIndex = 0;
            progressBar.setVisibility(View.VISIBLE);
            titleText.setText(R.string.heath_checking);
            scanProgress = 0;
            running = true;
            titleText.setVisibility(View.GONE);
            summaryText.setVisibility(View.VISIBLE);
            startCheckThread();
            return;
        }
    }
    
    private void startCheckThread() {
        new CheckThread(this).start();
    }
    
    /**
     * Inflates without a parent, so the row gets no layout params until it is added to a
     * container.
     */
    private View inflateView(int layoutId) {
        return ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null, false);
    }
    
    /**
     * Turns on the recorded-check, protection and auto-start settings. Each one that was off earns
     * points, up to 20 + 15 + 5 = 40, and a repeat call adds nothing because all three are then
     * on.
     */
    private void applyProtectionSettings(CheckItem checkitem) {
        if (!SettingsPrefs.isHealthCheckRecorded(this)) {
            score += 20;
            RecordSettings.recordHealthCheck(this);
        }
        if (!SettingsPrefs.isProtectionEnabled(this)) {
            score += 15;
            SettingsPrefs.setProtectionEnabled(this, true);
        }
        if (!SettingsPrefs.isAutoStartEnabled(this)) {
            score += 5;
            SettingsPrefs.setAutoStartEnabled(this, true);
        }
        checkitem.displayText = checkitem.defaultText;
        checkitem.actionText = getString(R.string.heath_check_ok1);
    }
    
    /**
     * Enables the scheduled check with interval 30 and a reminder, adding 5 points only if
     * scheduling was off.
     */
    private void applyScheduleSettings(CheckItem checkitem) {
        if (!SettingsPrefs.isScheduleEnabled(this)) {
            score += 5;
            SettingsPrefs.setScheduleInterval(this, 30);
            SettingsPrefs.setScheduleEnabled(this, true);
            SettingsPrefs.setScheduleReminder(this, true);
        }
        checkitem.displayText = checkitem.defaultText;
        checkitem.actionText = getString(R.string.heath_check_ok1);
    }
    
    /**
     * Adds the default plan and always adds 5 points, with no check for whether a plan already
     * existed.
     */
    private void applySecurityPlan(CheckItem checkitem) {
        SecurityGuarder.addDefaultPlan(this);
        score += 5;
        checkitem.displayText = checkitem.defaultText;
        checkitem.actionText = getString(R.string.heath_check_ok1);
    }
    
    /**
     * Returns true only when the upgrade request returns HTTP 200 and parses. On success it adds
     * 10 points and sets state 12. With no active network, any other status or any exception, it
     * sets state 3 and returns false.
     */
    private boolean checkUpdate(CheckItem checkitem) {
        boolean result;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {
            checkitem.state = 3;
            result = false;
        } else {
            try {                
                ArrayList paramList = new ArrayList();
                paramList.add(new BasicNameValuePair("a", "upgrade"));
                RequestParams.addCommonParams(paramList, this);

                HttpPost request = new HttpPost(RequestParams.upgradeUrl);
                // The User-Agent header carries the device and model names followed by a
                // semicolon.
                request.setHeader("User-Agent", Build.DEVICE + " " + Build.MODEL
                        + ";");
                request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));

                HttpResponse response = new HttpTask(this).execute(request);                

                // The body is read before the status check, so a failure while reading it also
                // lands in the catch block as state 3.
                String str = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory
                            .newInstance();
                    // Entity references in the server's XML are left unexpanded.
                    documentbuilderfactory.setExpandEntityReferences(false);
                    DocumentBuilder documentbuilder = documentbuilderfactory
                            .newDocumentBuilder();
                    StringReader sreader = new StringReader(str);
                    InputSource isource = new InputSource(sreader);
                    Document document = documentbuilder.parse(isource);
                    Element element = document.getDocumentElement();
                    ResponseParser parser = new ResponseParser(this);
                    parser.parse(element);

                    // Records each offered download (app and plugin) with its type and md5 only
                    // when a URL is present, then commits all of them together.
                    ResultWriter resultwriter = new ResultWriter(this);
                    if (parser.appUpdate != null
                            && parser.appUpdate.url != null) {
                        resultwriter.write(parser.appUpdate.url, ResultWriter.TYPE_APP, parser.appUpdate.md5);
                    }
                    if (parser.pluginUpdate != null
                            && parser.pluginUpdate.url != null) {
                        resultwriter.write(parser.pluginUpdate.url, ResultWriter.TYPE_PLUGIN, parser.pluginUpdate.md5);
                    }
                    resultwriter.commit();

                    score += 10;
                    checkitem.displayText = checkitem.defaultText;
                    checkitem.actionText = getString(R.string.heath_check_bginfo1_1);
                    // State 12 makes addCheckItemView list the item as safe and show actionText as
                    // its summary line.
                    checkitem.state = 12;
                    result = true;
                } else {
                    checkitem.state = 3;
                    result = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                checkitem.state = 3;
                result = false;
            }
        }
        return result;
    }
    
    /**
     * Runs the cache cleaner and adds back the item's own score value, which is whatever was set
     * on the item before this call.
     */
    private void fixCacheItem(CheckItem checkitem) {
        CacheCleaner.clean(this);
        score += checkitem.score;
        checkitem.displayText = checkitem.defaultText;
        checkitem.actionText = getString(R.string.heath_check_ok1_0);
    }
    
    // Moves the package from the danger list to the trojan list; returns true if it was newly added.
    private boolean markTrojan(String pkg) {
        for (int i = 0; i < dangerPackages.size(); i++) {
            if (pkg.equals(dangerPackages.get(i))) {
                dangerPackages.remove(i);
                break;
            }
        }

        // Linear search: the package is new to the trojan list only when the scan runs off the
        // end.
        int indexOfPackages = 0;
        while (indexOfPackages < trojanPackages.size() && !pkg.equals(trojanPackages.get(indexOfPackages))) {
            indexOfPackages++;
        }
        // Each new trojan costs 40 points. For example, score 100 with one trojan becomes 60,
        // which drawScoreIcon shows on the lowest background (60 or less). A repeat report of the
        // same package changes nothing.
        if (indexOfPackages >= trojanPackages.size()) {
            trojanPackages.add(pkg);
            trojanItem.score += 40;
            score -= 40;
            // Message 1 tells the handler to refresh the score display.
            handler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }
    
    // Adds the package to the danger list unless it is already known as a trojan.
    private boolean markDanger(String pkg) {        
        // Trojan status wins, so a package already counted at -40 is not also counted as a risk.
        for (int i = 0; i < trojanPackages.size(); i++) {
            if (pkg.equals(trojanPackages.get(i))) {
                return false;
            }
        }

        int indexOfPackages = 0;
        while (indexOfPackages < dangerPackages.size() && !pkg.equals(dangerPackages.get(indexOfPackages))) {
            indexOfPackages++;
        }
        // A new risky package costs 2 points. A package first marked as a risk (-2) and later as a
        // trojan (-40) ends at -42, because markTrojan does not refund the 2.
        if (indexOfPackages >= dangerPackages.size()) {
            dangerPackages.add(pkg);
            trojanItem.score += 2;
            score -= 2;
            handler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }
    
    /**
     * Adds a row for the item at itemIndex without advancing itemIndex. Any state other than 3
     * goes to the safe section. State 3 goes to the optional, information or dangerous section for
     * category 0, 1 or 2. A state 3 item with another category is inflated but added to no
     * section.
     */
    private void addCheckItemView() {
        CheckItem item = (CheckItem) checkItems.get(itemIndex);
        View layoutView = inflateView(R.layout.heathcheck_item);
        ImageView iconView = (ImageView) layoutView.findViewById(R.id.imgCheckIcon);
        TextView itemView = (TextView) layoutView.findViewById(R.id.tvCheckItemText);
        Button itemButton = (Button) layoutView.findViewById(R.id.tvCheckItemBtn);
        TextView summaryView = (TextView) layoutView.findViewById(R.id.tvCheckSummarytext);
        itemView.setText(item.displayText);
        
        // Each section header is reformatted with the new item count on every add, for example
        // three safe items shows the count 3.
        if (item.state != 3) {
            safeItems.add(item);
            safeContainer.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tvTitleSafe)).setText(String.format(
                    getString(R.string.onekey_heath_type3), safeItems.size()));
            itemButton.setVisibility(View.GONE);
            // Only state 12 (set by checkUpdate on success) shows a summary line under a safe row.
            if (item.state == 12) {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(item.actionText);
            }
            iconView.setImageResource(R.drawable.status_safe);
            safeContainer.addView(layoutView);
            safeViews.add(layoutView);
        } else {
            if (item.category == 0) {
                optionalItems.add(item);
                optionalContainer.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tvTitleOptional)).setText(String.format(
                        getString(R.string.onekey_heath_type1), optionalItems.size()));
                itemButton.setVisibility(View.VISIBLE);
                itemButton.setText(item.actionText);
                actionButtons.add(itemButton);                
                iconView.setImageResource(R.drawable.status_warning);
                optionalContainer.addView(layoutView);
                optionalViews.add(layoutView);
            } else if (item.category == 1) {
                infoItems.add(item);
                infoContainer.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tvTitleInformation)).setText(String.format(
                        getString(R.string.onekey_heath_type2), infoItems.size()));
                itemButton.setVisibility(View.VISIBLE);
                itemButton.setText(item.actionText);
                actionButtons.add(itemButton);                
                iconView.setImageResource(R.drawable.status_warning);            
                infoContainer.addView(layoutView);
                infoViews.add(layoutView);
            } else if (item.category == 2) {
                dangerousItems.add(item);
                dangerousContainer.setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tvTitleDangerous)).setText(String.format(
                        getString(R.string.onekey_heath_type0), dangerousItems.size()));
                itemButton.setVisibility(View.VISIBLE);
                itemButton.setText(item.actionText);
                actionButtons.add(itemButton);           
                iconView.setImageResource(R.drawable.status_dangerous);
                dangerousContainer.addView(layoutView);
                dangerousViews.add(layoutView);
            }
        }
        // Only unresolved rows get a click handler; the listener receives both the item and its
        // row view.
        if (item.state == 3) {
            itemButton.setOnClickListener(new ItemClickListener2(this, item, layoutView));
        }
    }
    
    
    /**
     * Hides each section that got no items, then enables every unresolved item's button.
     */
    private void hideEmptySections() {
        if (optionalItems.size() <= 0) {
            optionalContainer.setVisibility(View.GONE);
        }
        if (infoItems.size() <= 0) {
            infoContainer.setVisibility(View.GONE);
        }
        if (safeItems.size() <= 0) {
            safeContainer.setVisibility(View.GONE);
        }
        if (dangerousItems.size() <= 0) {
            dangerousContainer.setVisibility(View.GONE);
        }
        for (Iterator iterator = actionButtons.iterator(); iterator.hasNext();) {
            ((Button) iterator.next()).setEnabled(true);
        }
    }
    
    /**
     * Renders the score as digit images on a 64x64 bitmap. The background uses the unclamped
     * score: 85 or more picks scorebk1, 60 or less picks scorebk3, anything else scorebk2.
     */
    private void drawScoreIcon() {
        int rids[] = {R.drawable.num0, R.drawable.num1, R.drawable.num2,
                R.drawable.num3, R.drawable.num4, R.drawable.num5,
                R.drawable.num6, R.drawable.num7, R.drawable.num8,
                R.drawable.num9};
        int iconWidth = 64;
        int iconHeight = 64;
        Bitmap bmpCanvas;
        bmpCanvas = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bmpCanvas);
        int bgId = R.drawable.scorebk2;
        if (score >= 85) {
            bgId = R.drawable.scorebk1;
        } else if (score <= 60) {
            bgId = R.drawable.scorebk3;
        }
        
        Bitmap bmpOriginal = BitmapFactory.decodeResource(getResources(), bgId);
        Bitmap resizeBmp = scaleBitmap(bmpOriginal, iconWidth, iconHeight);
        
        canvasTemp.drawBitmap(resizeBmp, 0, 0, null);
        // Default two-digit layout: 32x32 digits starting at x = 5, y = (64 - 32) / 2 = 16.
        int numIconWidth = iconWidth/2;
        int numIconHeight = numIconWidth;
        int textStartLeft = iconWidth/2 - numIconWidth + 5;
        int textStartTop = (iconHeight - numIconHeight)/2;
        // Clamped so the digit lookups index rids with 0..100 only; the background choice above
        // still used the raw score.
        int scoreTemp = score;
        if (score < 0) {
            scoreTemp = 0;
        } else if (score > 100) {
            scoreTemp = 100;
        }
        
        // For 100, three 21x21 digits (64/3) are drawn at y = 21, overlapping slightly: x = 5,
        // then 5 + 13 = 18, then 18 + 17 = 35.
        if (scoreTemp == 100) {
            numIconWidth = iconWidth/3;
            numIconHeight = numIconWidth;
            textStartLeft = 5; 
            textStartTop = (iconHeight - numIconHeight)/2;      
            resizeBmp = BitmapFactory.decodeResource(getResources(), rids[1]);
            
            resizeBmp = scaleBitmap(resizeBmp, numIconWidth, numIconHeight);
            canvasTemp.drawBitmap(resizeBmp, textStartLeft, textStartTop, null);
            textStartLeft += (numIconWidth - 8);            
            resizeBmp = BitmapFactory.decodeResource(getResources(), rids[0]);
            resizeBmp = scaleBitmap(resizeBmp, numIconWidth, numIconHeight);
            canvasTemp.drawBitmap(resizeBmp, textStartLeft, textStartTop, null);
            textStartLeft += (numIconWidth - 4);
            resizeBmp = BitmapFactory.decodeResource(getResources(), rids[0]);
            resizeBmp = scaleBitmap(resizeBmp, numIconWidth, numIconHeight);
            canvasTemp.drawBitmap(resizeBmp, textStartLeft, textStartTop, null);
        }else {
        
            // A single digit is drawn 32x32 at (16, 16), which centres it on the 64x64 icon.
            if (scoreTemp < 10) {
                
                int startHeight = iconHeight/4;
                numIconWidth = iconWidth/2;
                numIconHeight = numIconWidth;
                resizeBmp = BitmapFactory.decodeResource(getResources(), rids[scoreTemp]);
                
                resizeBmp = scaleBitmap(resizeBmp, numIconWidth, numIconHeight);
                canvasTemp.drawBitmap(resizeBmp, startHeight, startHeight, null);     
            } else {
            
                // Tens then units. For example, 73 draws rids[7] at x = 5 and rids[3] at x = 5 +
                // 24 = 29, both at y = 16.
                int bitmapId = rids[scoreTemp/10];
                resizeBmp = BitmapFactory.decodeResource(getResources(), bitmapId);
                resizeBmp = scaleBitmap(resizeBmp, numIconWidth, numIconHeight);
                canvasTemp.drawBitmap(resizeBmp, textStartLeft, textStartTop, null);
                textStartLeft += (numIconWidth - 8);            
                bitmapId = rids[scoreTemp%10];
                resizeBmp = BitmapFactory.decodeResource(getResources(), bitmapId);
                resizeBmp = scaleBitmap(resizeBmp, numIconWidth, numIconHeight);
                canvasTemp.drawBitmap(resizeBmp, textStartLeft, textStartTop, null);
            }
        }
        
        canvasTemp.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
              | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
              | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
              | Canvas.CLIP_TO_LAYER_SAVE_FLAG);        
        canvasTemp.restore();
        
        // The finished bitmap replaces the icon each time this runs.
        scoreIcon.setImageBitmap(bmpCanvas);
    }    
    
    // Sends the installed apps to the cloud service and marks the reported trojans and risky apps.
    private void scanCloudApps() {
        // Message 1 lets the handler show the status text set just above.
        statusMessage = getString(R.string.cloud_spite_checking);
        handler.sendEmptyMessage(1);
        // Builds one <a> element per app until the list ends or running turns false. Version and
        // name pass through escapeXml, while package, signature hash, md5 and source are appended
        // as returned.
        StringBuffer addAppList = new StringBuffer();
        for(int i=0; i<appInfos.size() && running; i++){
            AppInfo2 appInfo = (AppInfo2)appInfos.get(i);
            addAppList.append("<a><b>");
            addAppList.append(appInfo.getPackageName());
            addAppList.append("</b><c>");
            addAppList.append(escapeXml(appInfo.getVersionName()));
            addAppList.append("</c><s>");
            addAppList.append(escapeXml(appInfo.getAppName()));
            addAppList.append("</s><k>");
            addAppList.append(appInfo.getSignatureHash());
            addAppList.append("</k><g>");
            // Apps whose path starts with /system send an empty md5 and o = 0; all others send
            // their md5 and o = 1.
            if(!appInfo.getPath().startsWith("/system")) addAppList.append(appInfo.getMd5());
            addAppList.append("</g><g1>");
            addAppList.append(appInfo.getSource());
            addAppList.append("</g1><o>");

            addAppList.append(appInfo.getPath().startsWith("/system") ? "0" : "1");

            addAppList.append("</o></a>");

        }
        // The whole app list travels as one form field, so request size grows with the number of
        // installed apps.
        HttpPost request = new HttpPost("http://cloud.example/p/a1.php");
        cloudFailed = true;
        try {
            ArrayList paramList = new ArrayList();
            paramList.add(new BasicNameValuePair("a", "xcloudspite1"));
            RequestParams.addCommonParams(paramList, this);
            paramList.add(new BasicNameValuePair("xUID", addAppList.toString()));
            request.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));

            HttpTask task = new HttpTask(this);
            HttpResponse response = task.execute(request);
            // Returns without touching the UI lists once the activity is destroyed, leaving
            // cloudFailed true.
            if(destroyed) return;

            String str = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
            
            int statusCode = response.getStatusLine().getStatusCode();
            if(destroyed) return;
            if(statusCode == HttpStatus.SC_OK){
                DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory
                        .newInstance();
                documentbuilderfactory.setExpandEntityReferences(false);
                DocumentBuilder documentbuilder = documentbuilderfactory
                        .newDocumentBuilder();
                StringReader sreader = new StringReader(str);
                InputSource isource = new InputSource(sreader);
                Document document = documentbuilder.parse(isource);
                
                Element element = document.getDocumentElement();
                
                // Each <a> entry may carry b (package), d (version), g (integer level) and h
                // (status). A missing element or missing text leaves that value null or 0, and a
                // non-numeric level throws and ends the parse in the catch block.
                NodeList nodes = element.getElementsByTagName("a");
                for(int i=0; i<nodes.getLength() && running; i++){
                    Element node = (Element) nodes.item(i);
                    Element elementPkg = (Element)node.getElementsByTagName("b").item(0);
                    Element elementVersion = (Element)node.getElementsByTagName("d").item(0);
                    Element elementLevel = (Element)node.getElementsByTagName("g").item(0);
                    Element elementStatus = (Element)node.getElementsByTagName("h").item(0);
                    String strPackage = null;
                    String strVersion = null;
                    int level = 0;
                    String status = null;
                    if(elementPkg != null && elementPkg.getFirstChild()!=null) strPackage = elementPkg.getFirstChild().getNodeValue();
                    if(elementVersion != null && elementVersion.getFirstChild()!=null) strVersion = elementVersion.getFirstChild().getNodeValue();
                    if(elementLevel != null && elementLevel.getFirstChild() != null) level = Integer.parseInt(elementLevel.getFirstChild().getNodeValue());
                    if(elementStatus != null && elementStatus.getFirstChild()!=null) status = elementStatus.getFirstChild().getNodeValue();
                    // Only entries with a package and a non-empty status count, and only if that
                    // package is in appInfos; unknown packages are ignored.
                    if(strPackage != null && status != null && status.length() > 0){
                        int index = indexOfApp(strPackage, appInfos);
                        if(index >= 0) {
                            ((AppInfo2)appInfos.get(index)).setCloudScore(level);
                            ((AppInfo2)appInfos.get(index)).setCloudVersion(strVersion);
                            ((AppInfo2)appInfos.get(index)).setCloudLevel(status);
                            ((AppInfo2)appInfos.get(index)).updateStatus(this);
                            
                            // A level above 0 marks a trojan. Otherwise, any rated entry whose app
                            // path does not start with /system is marked risky, so system apps can
                            // only ever count as trojans.
                            if(level > 0){
                                markTrojan(((AppInfo2)appInfos.get(index)).getPackageName());
                            }else {
                                if(!((AppInfo2)appInfos.get(index)).getPath().startsWith("/system")) markDanger(((AppInfo2)appInfos.get(index)).getPackageName());
                            }
                        }
                    }
                    
                    
                }
                // The same response is also applied as a whole through ResponseParser before
                // success is recorded.
                ResponseParser parser = new ResponseParser(this);
                parser.parse(element);
                parser.apply();
                cloudFailed = false;
            }
        } catch (Exception ex) {            
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Replaces & first so the entities added for < and > are not escaped again; quotes are left as
     * they are, and a null value becomes the text "null".
     */
    private static String escapeXml(Object value) {
        String s = String.valueOf(value);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The virus item is state 2 (clean) only when both package lists are empty and the cloud call
     * succeeded. Otherwise it is state 3, with a text such as the failure note, then the trojan
     * count, then the risk count, each part included only when it applies.
     */
    private void updateVirusResult() {
        if (dangerPackages.size() <= 0 && trojanPackages.size() <= 0 && !cloudFailed) {
            trojanItem.state = 2;
            trojanItem.displayText = getString(R.string.heath_check_appcheck2);
        } else {
            trojanItem.state = 3;
            String result = cloudFailed ? getString(R.string.heath_check_cloud_failed) + "  " : "";
            if (trojanPackages.size() > 0) {
                result = result + getString(R.string.trojan_count) + trojanPackages.size() + "  ";
            }
            if (dangerPackages.size() > 0) {
                result = result + getString(R.string.danger_count) + dangerPackages.size();
            }
            trojanItem.displayText = result;
            trojanItem.actionText = getString(R.string.cleaning);
        }
    }
    
    /**
     * The bottom button offers optimisation while any optional item remains, otherwise a return.
     * The advice text uses the bands 100 and above, 85 to 99, 61 to 84, and 60 or less, the last
     * in red, matching the icon's background bands.
     */
    private void updateSummary() {
        if (optionalItems.size() > 0) {
            actionButton.setText(R.string.heath_check_opt);
        } else {
            actionButton.setText(R.string.back);
        }
        int textColor = R.color.text_dark_gray_color;  
        String checkContent;
        if (score >= 100) {
            checkContent = (getString(R.string.heath_check_day_f01) + "\n" + getString(R.string.heath_check_day_f02));
        } else if (score >= 85) {
            checkContent = (getString(R.string.last_check_sug_t01) + "\n" + getString(R.string.last_check_sug_t02));
        } else if (score > 60) {
            checkContent = (getString(R.string.last_check_sug_s01) + "\n" + getString(R.string.last_check_sug_s02));
        } else {
            checkContent = (getString(R.string.last_check_sug_f01) + "\n" + getString(R.string.last_check_sug_f02));
            textColor = R.color.text_color_red;
        }
        titleText.setText(checkContent);
        titleText.setTextColor(getResources().getColor(textColor));
    }
    
    /**
     * Returns the index of the first app whose package name equals pkg, or -1 when none matches or
     * the list is empty.
     */
    private int indexOfApp(String pkg, ArrayList arrayList){
        if(arrayList.size() >0){
            for(int i=0; i<arrayList.size(); i++){
                if(((AppInfo2)arrayList.get(i)).getPackageName().equals(pkg)) return i;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Stores the score clamped to 0..100, for example -12 is stored as 0 and 135 as 100, and does
     * nothing while a check is running.
     */
    private void saveScore() {
        if (!running) {
            int scr = score;
            if (score < 0) {
                scr = 0;
            } else if (score > 100) {
                scr = 100;
            }
            SettingsPrefs.setHealthScore(this, scr);
        }
    }

    
    /**
     * Starts the cleanup work on its own thread, built with this activity.
     */
    private void startCleanupThread() {
        new CleanupThread(this).start();
    }
    
}
