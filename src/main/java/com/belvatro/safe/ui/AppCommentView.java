/*
 * Shows an installed app's user comments under four tabs, with each page loaded by a worker thread
 * while a loading dialog is on screen. onCreate reads the package name and display name from the
 * launching intent, builds the title bar and tab listeners, and then calls loadFirstPage. Each
 * parsed XML page is appended by parseCommentXml to one of four lists chosen by a type code (0, 1,
 * 2 or 4), which also records that type's total and page count. Helper classes reach the private
 * state through the static methods at the end, which read, set or post-increment fields directly.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import unnamed.LoadingDialog;
import unnamed.ActivityTracker;
import unnamed.AppInfo;
import unnamed.CommentHandler;
import unnamed.CommentTitleListener;
import unnamed.ReloadClickListener;
import unnamed.TabZeroClickListener;
import unnamed.TabOneClickListener;
import unnamed.TabTwoClickListener;
import unnamed.TabThreeClickListener;
import unnamed.LoadCommentsThread;
import unnamed.LoadFirstPageThread;
import unnamed.CommentTask;
import unnamed.CommentItem;

/**
 * The activity is registered as the cancel listener of every loading dialog; onCancel is empty, so
 * cancelling a dialog only closes it and does not touch loadThread.
 */
public class AppCommentView extends Activity implements
        DialogInterface.OnCancelListener {
    private FrameLayout contentFrame;
    private TextView footerText;

    private MyTitleView titleView;
    private AppInfo appLoader;
    private LoadingDialog progressDialog;
    private Thread loadThread;

    private TextView tab0View, tab1View, tab2View, tab3View;
    private ListView listView;

    /**
     * One list of CommentItem per type code; this class only appends to them, page after page, and
     * other code reaches them through the static getters.
     */
    private ArrayList commentType0;
    private ArrayList commentType1;
    private ArrayList commentType2;
    private ArrayList commentType4;

    /**
     * Type codes are 0, 1, 2 and 4; the tab indices 0 to 3 used by updateTabBackgrounds and
     * refreshTabs are a separate numbering.
     */
    private final int typeFour = 4;
    private final int typeTwo = 2;
    private final int typeOne = 1;

    private final int typeZero = 0;

    /**
     * Starts at typeFour, so until setCurrentType changes it, saveScrollPosition writes to
     * scrollFivePos and getCurrentType returns 4.
     */
    private int currentType = typeFour;
    private CommentTask currentTask = null;
    /**
     * Totals read from the m1 element: type 2 fills NeutralCommentCount, 1 fills BadCommentCount,
     * 0 fills AllCommentCount and 4 fills typFourtCmtCount; each stays 0 until a page of that type
     * carrying m1 is parsed.
     */
    private int typFourtCmtCount = 0;
    private int AllCommentCount = 0;
    private int BadCommentCount = 0;
    private int NeutralCommentCount = 0;

    /**
     * currentPage and pending are only set and read through the static accessors.
     */
    private int currentPage = 1;

    private int pending = 0;

    private int pageSize = 10;

    /**
     * Page state for type 0: next page number from 1, page count from n1, and saved scroll row;
     * getPage, getPageCount and getScrollPosAll read this group, and incrementPage returns the old
     * value, so the first call gives 1 and leaves 2.
     */
    private int pageFourAll = 1;
    private int pageCountAll = 0;
    private int scrollPosAll = 0;

    /**
     * Page state for type 2: pageCountThree is filled from n1 and scrollPosNeutral by
     * saveScrollPosition when the current type is 2.
     */
    private int pageThree = 1;
    private int pageCountThree = 0;
    private int scrollPosNeutral = 0;

    /**
     * Page state for type 4: pageCountFour and scrollFivePos.
     */
    private int pageFour = 1;
    private int pageCountFour = 0;
    private int scrollFivePos = 0;

    /**
     * Page state for type 1: pageCountTwo and scrollPosBad.
     */
    private int pageTwo = 1;
    private int pageCountTwo = 0;
    private int scrollPosBad = 0;

    private int reservedCount = 0;
    private boolean reservedFlag = false;

    /**
     * Built with this activity and handed out by getHandler to the code that drives loading.
     */
    private final Handler handler = new CommentHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ActivityTracker here and removed in onDestroy, so each instance is
        // tracked for exactly its lifetime.
        ActivityTracker.add(this);
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903047);

        Intent i = this.getIntent();
        packageName = i.getStringExtra("pname"); // 当前的包名
        // The AppInfo built from the package name is kept in appLoader and read elsewhere through
        // getAppLoader.
        appLoader = new AppInfo(packageName, getPackageManager(), true);

        // Created before loadFirstPage at the end of onCreate, so the lists exist before any load
        // starts.
        commentType4 = new ArrayList();
        commentType1 = new ArrayList();
        commentType2 = new ArrayList();
        commentType0 = new ArrayList();

        String pAppName = i.getStringExtra("name"); // 当前的APP name
        if (pAppName == null) {
            pAppName = "查看评论";
        }
        titleView = new MyTitleView(this);
        titleView.setTitle(pAppName);
        titleView.setButton(1, 2130837536, new CommentTitleListener(
                this));

        // These lookups and bindViews need the layout set above; before setContentView,
        // findViewById returns null.
        contentFrame = (FrameLayout) findViewById(R.id.comment_content);
        footerText = (TextView) findViewById(R.id.comment_foot);
        bindViews();
        Button TopReLoadButton = (Button) findViewById(R.id.reload_bt);
        TopReLoadButton.setOnClickListener(new ReloadClickListener(this));
        // Called last so the dialog and thread start only after all views, listeners and lists are
        // ready.
        loadFirstPage();
    }

    
    // controls resource release, it is called when the activity is destroyed  
    protected void onDestroy() {
        // This removes the activity from ActivityTracker, matching the add in onCreate, and
        // dismisses progressDialog and interrupts loadThread.
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissing while the window still exists keeps the dialog from outliving the
            // activity.
            progressDialog.dismiss();
        }
        if (loadThread != null) {
            loadThread.interrupt();
        }
        super.onDestroy();
        ActivityTracker.remove(this);
    }

    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Each tab gets its own listener built with this activity; the list is the standard
     * android.R.id.list view in the layout.
     */
    private void bindViews() {
        tab0View = (TextView) findViewById(R.id.comment_type_all);
        tab0View.setOnClickListener(new TabZeroClickListener(this));
        tab1View = (TextView) findViewById(R.id.comment_type_good);
        tab1View.setOnClickListener(new TabOneClickListener(this));
        tab2View = (TextView) findViewById(R.id.comment_type_center);
        tab2View.setOnClickListener(new TabTwoClickListener(this));
        tab3View = (TextView) findViewById(R.id.comment_type_bad);
        tab3View.setOnClickListener(new TabThreeClickListener(this));

        listView = (ListView) findViewById(android.R.id.list);
    }

    /**
     * Exactly one tab gets the first background resource when tabIndex is 0 to 3, and every other
     * tab gets the second; for example tabIndex 2 highlights tab2View only, and any other value
     * leaves all four plain.
     */
    private void updateTabBackgrounds(int tabIndex) {
        tab3View.setBackgroundResource(tabIndex == 3 ? 2131296355
                : 2131296325);
        tab2View.setBackgroundResource(tabIndex == 2 ? 2131296355
                : 2131296325);
        tab1View.setBackgroundResource(tabIndex == 1 ? 2131296355
                : 2131296325);
        tab0View.setBackgroundResource(tabIndex == 0 ? 2131296355
                : 2131296325);
    }

    // 给指定范围的文字着色
    private SpannableString colorText(String text, int colorId, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Each h1 element anywhere under doc becomes one CommentItem; a missing child tag leaves that
     * field at its default. j1, m1 and n1 go through Integer.parseInt, so non-numeric text throws
     * NumberFormatException and stops parsing, keeping the items already added; a type other than
     * 0, 1, 2 or 4 stores nothing.
     */
    private void parseCommentXml(Element doc, int type) {

        // 开始提取评论链表
        NodeList pdList = doc.getElementsByTagName("h1");
        for (int i = 0; i < pdList.getLength(); i++) {
            // 提取评论详细内容
            Element linr = (Element) pdList.item(i);
            // getElementsByTagName searches all descendants and item(0) takes the first match in
            // document order, or null when there is none, hence the null checks below.
            Element pdName = (Element) linr.getElementsByTagName("i1").item(0);
            Element pdPoint = (Element) linr.getElementsByTagName("j1").item(0);
            Element pdBody = (Element) linr.getElementsByTagName("k1").item(0);
            Element pdTime = (Element) linr.getElementsByTagName("l1").item(0);
            Element pUse = (Element) linr.getElementsByTagName("pd1").item(0);
            Element pdVer = (Element) linr.getElementsByTagName("ver1")
                    .item(0);
            CommentItem item = new CommentItem(this);
            // Only the first child node's value is read, so a tag must start with its text for the
            // field to be filled.
            if (pdName != null && pdName.getFirstChild() != null)
                item.name = pdName.getFirstChild().getNodeValue();
            if (pdPoint != null && pdPoint.getFirstChild() != null)
                item.point = Integer.parseInt(pdPoint.getFirstChild().getNodeValue());
            if (pdBody != null && pdBody.getFirstChild() != null)
                item.body = pdBody.getFirstChild().getNodeValue();
            if (pdTime != null && pdTime.getFirstChild() != null)
                item.time = pdTime.getFirstChild().getNodeValue();
            if (pUse != null && pUse.getFirstChild() != null)
                item.use = pUse.getFirstChild().getNodeValue();
            if (pdVer != null && pdVer.getFirstChild() != null)
                item.version = pdVer.getFirstChild().getNodeValue();

            // Routing: 2 goes to commentType2, 1 to commentType1, 0 to commentType0 and 4 to
            // commentType4.
            if (type ==  typeTwo) {
                commentType2.add(item);
            } else if (type == typeOne) {
                commentType1.add(item);
            } else if (type == typeZero) {
                commentType0.add(item);
            } else if (type == typeFour) {
                commentType4.add(item);
            }
        }

        // 总数
        Element totalEle = (Element) doc.getElementsByTagName("m1").item(0);
        // The total is taken from the first m1 anywhere in the document; without it the stored
        // count keeps its previous value.
        if (totalEle != null && totalEle.getFirstChild() != null) {
            int ttlCount = Integer.parseInt(totalEle.getFirstChild().getNodeValue());
            if (type == typeTwo) {
                NeutralCommentCount = ttlCount;
            } else if (type == typeOne) {
                BadCommentCount = ttlCount;
            } else if (type == typeZero) {
                this.AllCommentCount = ttlCount;
            } else if (type == typeFour) {
                typFourtCmtCount = ttlCount;
            }
        }

        // 页面总数
        Element pageCountNode = (Element) doc.getElementsByTagName("n1")
                .item(0);
        // The page count from n1 lands in pageCountThree for type 2, pageCountTwo for type 1,
        // pageCountAll for type 0 and pageCountFour for type 4.
        if (pageCountNode != null && pageCountNode.getFirstChild() != null) {
            int cntTotal = Integer.parseInt(pageCountNode.getFirstChild().getNodeValue());

            if (type == typeTwo) {
                pageCountThree = cntTotal;
            } else if (type == typeOne) {
                pageCountTwo = cntTotal;
            } else if (type == typeZero) {
                pageCountAll = cntTotal;
            } else if (type == typeFour) {
                pageCountFour = cntTotal;
            }
        }
    }

    /**
     * Each call replaces progressDialog and loadThread with new ones, and onDestroy acts only on
     * the ones set last.
     */
    private void loadFirstPage() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setOnCancelListener(this);
        progressDialog.setMessage(getResources().getString(R.string.flipping_wait));
        progressDialog.show();
        loadThread = new LoadFirstPageThread(this);
        loadThread.start();
    }

    /**
     * Same sequence as loadFirstPage, except the thread is given the type code to load.
     */
    private void loadComments(int type) {
        progressDialog = new LoadingDialog(this);
        progressDialog.setOnCancelListener(this);
        progressDialog.setMessage(getResources().getString(R.string.flipping_wait));
        progressDialog.show();
        loadThread = new LoadCommentsThread(this, type);
        loadThread.start();
    }

    /**
     * Must run before currentType changes, or the row is saved under the new type; for example
     * with currentType 1 and row 7 at the top, scrollPosBad becomes 7.
     */
    private void saveScrollPosition() {
        int position = listView.getFirstVisiblePosition();
        if (currentType == typeTwo) {
            scrollPosNeutral = position;
        } else if (currentType == typeOne) {
            scrollPosBad = position;
        } else if (currentType == typeZero) {
            scrollPosAll = position;
        } else if (currentType == typeFour) {
            scrollFivePos = position;
        }
    }

    /**
     * Set from the "pname" extra in onCreate and null if that extra is absent.
     */
    public String packageName;

    /**
     * Returns "" for null, the input unchanged when it does not parse, the oggi string plus HH:mm
     * when the time falls on today's local date (for example 09:05 today gives that string, a
     * space and "09:05"), and otherwise the input unchanged.
     */
    public String formatDate(String oldDate) {
        String cvtTime;
        if (oldDate == null) {
            oldDate = "";
            return oldDate;
        }
        // New formatters on each call, since SimpleDateFormat keeps mutable state; parse(String)
        // reads from the start and can ignore trailing text.
        SimpleDateFormat oldFormatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA); // 需要转换的
        // 先声明时分秒格式
        SimpleDateFormat hmFormat = new SimpleDateFormat(
                "HH:mm");
        Date newDate;
        try {
            newDate = oldFormatter.parse(oldDate);
        } catch (ParseException e) {
            return oldDate;
        }
        long cmtTime = newDate.getTime();
        // 时间组合
        long tdTime = toDayStart(cmtTime);
        // Both times go through toDayStart, so "today" follows the day boundaries of the default
        // time zone, which the parsed time also uses.
        long nowTime = toDayStart(System.currentTimeMillis());
        if (tdTime == nowTime) { // 今天的时间只显示时分
            cvtTime = this.getString(R.string.oggi) + " "
                    + hmFormat.format(newDate);
        } else { // 今天以前 不变
            cvtTime = oldDate;
        }
        return cvtTime;
    }

    /**
     * Shifts the time by the default time zone's offset and truncates to a multiple of
     * 86,400,000 ms, so two times give the same result when they fall on the same local day.
     */
    private static long toDayStart(long time) {
        long local = time + TimeZone.getDefault().getOffset(time);
        // With an offset of 28,800,000 ms, time 57,600,000 becomes 86,400,000 and stays
        // 86,400,000, while 57,599,999 becomes 86,399,999 and truncates to 0, so the two fall on
        // different days.
        return local / 86400000 * 86400000;
    }

    /**
     * Nothing is stopped here; the load thread keeps running after the user cancels.
     */
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Static accessors let classes outside this one read and change private fields; each setter
     * returns the value it stored.
     */
    public static int setPending(AppCommentView activity, int pending)
    {
        activity.pending = pending;
        return pending;
    }

    public static FrameLayout getContentFrame(AppCommentView activity)
    {
        return activity.contentFrame;
    }

    public static void loadComments(AppCommentView activity, int type)
    {
        activity.loadComments(type);
    }

    public static TextView getFooterText(AppCommentView activity)
    {
        return activity.footerText;
    }

    public static Handler getHandler(AppCommentView activity)
    {
        return activity.handler;
    }

    public static void loadFirstPage(AppCommentView activity)
    {
        activity.loadFirstPage();
    }

    public static int getCurrentType(AppCommentView activity)
    {
        return activity.currentType;
    }

    public static ArrayList getCommentType2(AppCommentView activity)
    {
        return activity.commentType2;
    }

    public static int getScrollPosNeutral(AppCommentView activity)
    {
        return activity.scrollPosNeutral;
    }

    public static int getNeutralCommentCount(AppCommentView activity)
    {
        return activity.NeutralCommentCount;
    }

    public static TextView getTab1View(AppCommentView activity)
    {
        return activity.tab1View;
    }

    public static AppInfo getAppLoader(AppCommentView activity)
    {
        return activity.appLoader;
    }

    public static CommentTask setCurrentTask(AppCommentView activity, CommentTask task)
    {
        activity.currentTask = task;
        return task;
    }

    public static TextView getTab2View(AppCommentView activity)
    {
        return activity.tab2View;
    }

    public static int getScrollPosBad(AppCommentView activity)
    {
        return activity.scrollPosBad;
    }

    public static int getBadCommentCount(AppCommentView activity)
    {
        return activity.BadCommentCount;
    }

    public static ArrayList getCommentType1(AppCommentView activity)
    {
        return activity.commentType1;
    }

    public static ArrayList getCommentType4(AppCommentView activity)
    {
        return activity.commentType4;
    }

    /**
     * getPage and getPageCount read the type 0 fields pageFourAll and pageCountAll.
     */
    public static int getPage(AppCommentView activity)
    {
        return activity.pageFourAll;
    }

    public static int getPageCount(AppCommentView activity)
    {
        return activity.pageCountAll;
    }

    public static int getPageSize(AppCommentView activity)
    {
        return activity.pageSize;
    }

    public static ArrayList getCommentType0(AppCommentView activity)
    {
        return activity.commentType0;
    }

    /**
     * Takes a tab index 0 to 3, not a type code.
     */
    public static void refreshTabs(AppCommentView activity, int tabIndex)
    {
        activity.updateTabBackgrounds(tabIndex);
    }

    public static LoadingDialog getProgressDialog(AppCommentView activity)
    {
        return activity.progressDialog;
    }

    public static TextView getTab3View(AppCommentView activity)
    {
        return activity.tab3View;
    }

    public static int getAllCommentCount(AppCommentView activity)
    {
        return activity.AllCommentCount;
    }

    public static SpannableString colorText(AppCommentView activity, String text, int colorId, int start, int end)
    {
        return activity.colorText(text, colorId, start, end);
    }

    public static ListView getListView(AppCommentView activity)
    {
        return activity.listView;
    }

    public static void parseComments(AppCommentView activity, Element doc, int type)
    {
        activity.parseCommentXml(doc, type);
    }

    public static void saveScrollPosition(AppCommentView activity)
    {
        activity.saveScrollPosition();
    }

    public static int getScrollPosAll(AppCommentView activity)
    {
        return activity.scrollPosAll;
    }

    public static CommentTask getCurrentTask(AppCommentView activity)
    {
        return activity.currentTask;
    }

    public static int getPageThree(AppCommentView activity)
    {
        return activity.pageThree;
    }

    public static int getPageCountThree(AppCommentView activity)
    {
        return activity.pageCountThree;
    }

    public static int getPageTwo(AppCommentView activity)
    {
        return activity.pageTwo;
    }

    public static int getPageCountTwo(AppCommentView activity)
    {
        return activity.pageCountTwo;
    }

    public static int getPageFour(AppCommentView activity)
    {
        return activity.pageFour;
    }

    public static int getPageCountFour(AppCommentView activity)
    {
        return activity.pageCountFour;
    }

    /**
     * The increment methods return the value before the increment, so the caller receives the page
     * to load and the field moves to the next one.
     */
    public static int incrementPageThree(AppCommentView activity)
    {
        return activity.pageThree++;
    }

    public static int incrementPageTwo(AppCommentView activity)
    {
        return activity.pageTwo++;
    }

    public static int incrementPage(AppCommentView activity)
    {
        return activity.pageFourAll++;
    }

    public static int incrementPageFour(AppCommentView activity)
    {
        return activity.pageFour++;
    }

    public static int incrementCurrentPage(AppCommentView activity)
    {
        return activity.currentPage++;
    }

    public static int getCurrentPage(AppCommentView activity)
    {
        return activity.currentPage;
    }

    public static int setCurrentPage(AppCommentView activity, int page)
    {
        activity.currentPage = page;
        return page;
    }

    public static int getPending(AppCommentView activity)
    {
        return activity.pending;
    }

    public static int getScrollFivePos(AppCommentView activity)
    {
        return activity.scrollFivePos;
    }

    /**
     * Only stores the type; saving the scroll row or loading a page is left to the caller.
     */
    public static int setCurrentType(AppCommentView activity, int type)
    {
        activity.currentType = type;
        return type;
    }
}
