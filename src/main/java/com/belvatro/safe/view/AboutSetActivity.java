/*
 * Settings screen with five tappable rows: share the app, send feedback, open the agreement page,
 * open the help page, and show an about dialog. Setup builds the title bar first, then the rows.
 * Each row's inner checkbox view is found, given an alternating background, labelled, tagged with
 * 1 to 5 and given this activity as click listener. onClick reads the tag back and either starts
 * an activity or calls showDialog with 200 or 100, and onCreateDialog builds those two dialogs.
 * The about dialog's HTML text passes through linkifyHtml so its anchors get UrlSpanClickListener
 * spans.
 */
package com.belvatro.safe.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.ShareResolverActivity;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.sdks.AgjScanEngine;

import unnamed.AlertDialogBuilder;
import unnamed.BgLibScanner;
import unnamed.ClearSuggestListener;
import unnamed.ContactNameResolver;
import unnamed.DeviceInfoUtil;
import unnamed.AppPrefs;
import unnamed.DialogOkListener;
import unnamed.FeedbackSubmitListener;
import unnamed.TitleBackListener;
import unnamed.ToastUtil;
import unnamed.UrlSpanClickListener;

public class AboutSetActivity extends SetActivity {
    /**
     * Each field holds the R.id.checkbox child inside a row container, not the container; tags,
     * backgrounds and clicks all go on that child.
     */
    private View shareRow, feedbackRow, agreementRow,
            helpRow, aboutRow;

    /**
     * A non-positive id gives null without any lookup; otherwise the row container is found first
     * and the checkbox is searched for inside it.
     */
    private View findRowView(int viewId) {
        return viewId > 0 ? findViewById(viewId).findViewById(R.id.checkbox) : null;
    }

    private CharSequence linkifyHtml(String html)
    {
        // Html.fromHtml turns anchors into URLSpans; copying into a SpannableStringBuilder makes
        // the text editable so more spans can be added.
        Spanned text = Html.fromHtml(html);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        URLSpan[] urlSpans = ssb.getSpans(0, text.length(), URLSpan.class);
        ClickableSpan[] clickableSpans = ssb.getSpans(0, text.length(), ClickableSpan.class);

        // Each URLSpan stays in place, and a UrlSpanClickListener is laid over the same range.
        for(URLSpan span : urlSpans) {
            replaceUrlSpan(ssb, span);
        }

        return ssb;
    }

    private void replaceUrlSpan(SpannableStringBuilder ssb, URLSpan oldSpan) {
        int start = ssb.getSpanStart(oldSpan);
        int end = ssb.getSpanEnd(oldSpan);
        // Copying the flags keeps the new span's behavior at its edges the same as the old one's
        // when text is inserted.
        int flags = ssb.getSpanFlags(oldSpan);

        UrlSpanClickListener clickableSpan = new UrlSpanClickListener(AboutSetActivity.this, oldSpan);
        ssb.setSpan(clickableSpan, start, end, flags);
    }

    private void initViews() {
            initTitleBar();
            setupViews();
    }

    private void bindClickListeners() {
        shareRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        agreementRow.setOnClickListener(this);
        helpRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
    }

    /**
     * setupRows must run first, since the other two steps dereference the row fields it assigns.
     */
    private void setupViews() {
        setupRows();
        bindRowContents();
        bindClickListeners();
    }

    private void setupRows() {
        initRowViews();
        setRowTags();
    }

    private void bindRowContents() {
        bindItemText(shareRow, R.string.agg_share, null);
        bindItemText(feedbackRow, R.string.agg_detail_issues, null);
        bindItemText(agreementRow, R.string.agg_agreement, null);
        bindItemText(helpRow, R.string.agg_help_page, null);
        bindItemText(aboutRow, R.string.agg_about, null);
    }

    private void initRowViews() {
        shareRow = findRowView(R.id.row_share);
        // Backgrounds alternate b, a, b, a, b from the first row down.
        shareRow.setBackgroundResource(R.drawable.activity_item_bg_b);

        feedbackRow = findRowView(R.id.row_feedback);
        feedbackRow.setBackgroundResource(R.drawable.activity_item_bg_a);

        agreementRow = findRowView(R.id.row_agreement);
        agreementRow.setBackgroundResource(R.drawable.activity_item_bg_b);

        helpRow = findRowView(R.id.row_help);
        helpRow.setBackgroundResource(R.drawable.activity_item_bg_a);

        aboutRow = findRowView(R.id.row_about);
        aboutRow.setBackgroundResource(R.drawable.activity_item_bg_b);
    }

    private void setRowTags() {
        // These tags are the case values onClick switches on, so a change here needs the matching
        // case changed.
        shareRow.setTag(0x1);
        feedbackRow.setTag(0x2);
        agreementRow.setTag(0x3);
        helpRow.setTag(0x4);
        aboutRow.setTag(0x5);
    }

    private MyTitleView titleView;

    private void initTitleBar() {
        titleView = (MyTitleView) findViewById(R.id.myTitleView);

        titleView.setTitleResource(R.string.agg_about_setting);

        titleView.setBackClickListener(new TitleBackListener(this));
    }

    private void openAgreement() {
        try {
            // If no app handles ACTION_VIEW for this URI, startActivity throws and a toast is
            // shown instead.
            Uri uri = Uri.parse("http://m.vendor.example/appPush/agreement.html");

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToastUtil.show(getApplicationContext(), R.string.agg_web_broken);
        }
    }

    protected void shareApp() {
        String path = "";
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo
                    (getPackageName(), 0);

            // Points the stream extra at the installed package file found through sourceDir.
            path = "file:///" + info.sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.title_agg_share));
        intent.putExtra(
                Intent.EXTRA_TEXT,
                getResources().getString(R.string.share_app_msg));

        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));

        // setClass makes the intent explicit, so it goes to ShareResolverActivity instead of a
        // system chooser; the action, extras and type still travel with it.
        intent.setClass(this, ShareResolverActivity.class);
        intent.setType("text/plain");
        startActivity(intent);
    }

    public void submitFeedback(String version, String content) {
        new BgLibScanner(this).submit(version, content);
    }

    protected void openHelpPage() {
        try {
            // Same fallback as openAgreement: a failed start shows the broken-page toast.
            Uri uri = Uri.parse("http://m.vendor.example/wap/?a=help&type=android&from_union_id=5");

            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToastUtil.show(getApplicationContext(), R.string.agg_web_broken);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, even ones whose tag is not handled here.
        super.onClick(v);

        int id = -1;

        try {
            // A missing tag unboxes null and a non-Integer tag fails the cast; both are caught, id
            // stays -1 and no case matches. Tag 0x2, for example, leads to showDialog(200) and the
            // feedback dialog.
            id = (Integer) v.getTag();
        } catch (Exception e) {
        }

        switch (id) {

            case 0x1:

                shareApp();

                break;

            case 0x2:

                // showDialog creates the dialog through onCreateDialog on first use and shows the
                // same instance afterwards, so the saved number is read only once.
                showDialog(200);

                break;

            case 0x3:

                openAgreement();

                break;

            case 0x4:

                openHelpPage();

                break;

            case 0x5:

                showDialog(100);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which finds every view by id.
        setContentView(R.layout.agg_about_set);

        initViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;
        LayoutInflater factory;

        switch (id) {

            case 100:

                factory = (LayoutInflater) this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);

                View aboutView = factory.inflate(R.layout.agg_dialog_about,
                        null);

                TextView tvVersion = (TextView) aboutView
                        .findViewById(R.id.version_code);

                String szVersion = AppPrefs.getVersionName(this);

                String szChannel = DeviceInfoUtil.getChannel(this);

                // Builds label + version, with the channel in parentheses only when it is
                // non-empty: version 2.1 with channel abc gives label + 2.1(abc), and with no
                // channel, label + 2.1.
                szVersion = getText(
                        R.string.agg_about_version).toString()
                        + szVersion
                        + (TextUtils.isEmpty(szChannel) ? "" : "("
                        + szChannel + ")");

                tvVersion.setText(szVersion);

                TextView tvMainDiler = (TextView) aboutView
                        .findViewById(R.id.main_diler_code);

                tvMainDiler.setText(getText(
                        R.string.agg_about_main_diler).toString()
                        + ContactNameResolver.get(this).name);

                TextView tvVer = (TextView) aboutView
                        .findViewById(R.id.ver_code);

                tvVer.setText(getText(
                        R.string.agg_about_ver).toString()
                        + AgjScanEngine.getBgLibVerString());

                TextView tvContent = (TextView) aboutView
                        .findViewById(R.id.about_content);

                // Passed through linkifyHtml so each anchor also carries a UrlSpanClickListener.
                tvContent.setText(linkifyHtml("<br>\u5b98\u7f51:<a href=\"http://www.vendor.example\">http://www.vendor.example</a><br>\u5fae\u535a/\u5fae\u4fe1:\u793a\u4f8b\u5e94\u7528<br>\u5ba2\u670d\u90ae\u7bb1:<a href=mailto:support@vendor.example>support@vendor.example</a><br>\u5ba2\u670dQQ\u7fa4:10000001,10000002<br><br>&copy;2011 \u793a\u4f8b\u516c\u53f8 \u7248\u6743\u6240\u6709"));

                if (DeviceInfoUtil.isRegion(DeviceInfoUtil.getRegion(this))) {
                    tvContent.setText(linkifyHtml("<br>\u5b98\u7f51:<a href=\"http://www.vendor.example\">http://www.vendor.example</a><br>\u5fae\u535a/\u5fae\u4fe1:\u793a\u4f8b\u5e94\u7528<br>\u5ba2\u670d\u90ae\u7bb1:<a href=mailto:support@vendor.example>support@vendor.example</a><br>\u5ba2\u670dQQ\u7fa4:10000001,10000002<br><br>&copy;2011 \u793a\u4f8b\u516c\u53f8 \u7248\u6743\u6240\u6709"));
                }

                AlertDialogBuilder abDialog = new AlertDialogBuilder(this);
                abDialog.setTitle(R.string.agg_about);
                abDialog.setView(aboutView);
                // Handling of the OK button goes to DialogOkListener with this activity.
                abDialog.setPositiveButton(R.string.agg_ok, new DialogOkListener(this));
                dialog = abDialog.create();

                break;

            case 200:

                LayoutInflater inflater = LayoutInflater.from(this);

                View suggestDialogViewget = inflater.inflate(R.layout.suggest_dialog, null);

                final TextView suggestNumber = (TextView) suggestDialogViewget
                        .findViewById(R.id.suggest_number);

                final TextView suggestDetail = (TextView) suggestDialogViewget
                        .findViewById(R.id.suggest_detail);

                Button suggestSubmit = (Button) suggestDialogViewget
                        .findViewById(R.id.suggest_submit);

                Button cleanSuggest = (Button) suggestDialogViewget
                        .findViewById(R.id.clean_suggest);

                // A number saved under suggest_number prefills the field; with none saved, the
                // field keeps its layout text.
                String szNumber = AppPrefs.getString(this,
                        "suggest_number", null);

                if (szNumber != null) {
                    suggestNumber.setText(szNumber);
                }

                // The listeners are given the views themselves rather than their text at creation
                // time.
                suggestSubmit.setOnClickListener(new FeedbackSubmitListener(this,
                        suggestNumber, suggestDetail));

                cleanSuggest.setOnClickListener(new ClearSuggestListener(this, suggestNumber));

                AlertDialogBuilder suggestDialog = new AlertDialogBuilder(this);
                suggestDialog.setTitle(R.string.agg_suggestion);
                suggestDialog.setView(suggestDialogViewget);
                // This dialog gets no builder buttons; submit and clear live inside the inflated
                // layout.
                dialog = suggestDialog.create();

                break;

            default:

                // Ids other than 100 and 200 go to the base implementation.
                dialog = super.onCreateDialog(id);

                break;
        }

        return dialog;
    }

    /**
     * These lifecycle overrides only forward to super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
