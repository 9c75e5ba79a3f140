/*
 * Shows a detail screen for one installed package named by the "pname" intent extra: its name,
 * vendor, version, size, install date, description, risk text, popularity, score, the two newest
 * comments, and its requested permissions grouped into dangerous and normal rows. onCreate finds
 * the views and resolves each requested permission name through PackageManager. It then sorts the
 * permissions into per-group lists, merges each group's labels into one comma-separated string and
 * inflates one row per group, with dangerous groups first. Comment loading, comment upload and
 * sharing run on helper threads built with this activity, while state such as comments,
 * commentText and commentRating sits in fields that bindComments and shareComment read. onResume
 * reloads the package details and redraws the header on every return to the screen, and closes the
 * screen once the package is no longer installed.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import unnamed.LoadingDialog;
import unnamed.AppInfo2;
import unnamed.AppUtils;
import unnamed.SettingsPrefs;
import unnamed.ShareHelper;
import unnamed.AppDialogBuilder;
import unnamed.DownloadCommentsClickListener;
import unnamed.UploadCommentThread;
import unnamed.MoreCommentsClickListener;
import unnamed.WeiboCheckChangeListener;
import unnamed.CommentOkClickListener;
import unnamed.CommentCancelClickListener;
import unnamed.ShareCancelListener;
import unnamed.ShareThread;
import unnamed.LoadCommentsThread;
import unnamed.AppInfoHandler;
import unnamed.PermButtonClickListener;
import unnamed.OpenAppClickListener;
import unnamed.UninstallClickListener;
import unnamed.BackClickListener;
import unnamed.ShareClickListener;
import unnamed.TopClickListener;
import unnamed.GeneralClickListener;
import unnamed.StepClickListener;
import unnamed.CommentInfo;
import unnamed.PermissionInfoComparator;

public class AppInfoViews extends Activity {

    /**
     * Used for every lookup of application, package, permission and permission-group info, and for
     * loading permission labels.
     */
    private PackageManager packageManager;
    private String packageName;
    /**
     * Filled from the "hasnew" intent extra in onCreate, so it is null when that extra is absent.
     */
    String hasNew = "";
    private TextView descText;
    private ImageView iconView;
    private MyTitleView titleView;
    private ScrollView mainScrollView;// 主展开页面
    /**
     * Key under which permissions with a null group are collected. loadPermissions seeds
     * groupLabels with this key so such permissions still get a group label.
     */
    private String defaultGroup = "DefaultGrp";
    /**
     * Cache from permission-group name to display label. loadPermissions resets it, and
     * getGroupLabel fills it lazily so each group is looked up in PackageManager at most once.
     */
    private HashMap groupLabels;// 权限组的label
    private String defaultGroupLabel;
    /**
     * Maps a group name to the comma-joined labels of that group's dangerous permissions.
     * joinGroupLabels builds it and addPermissionViews turns each entry into a row; normalGroups
     * plays the same role for normal-level permissions.
     */
    private Map dangerousGroups;
    private Map normalGroups;
    /**
     * PermissionInfo objects resolved in onCreate from the package's requested permission names;
     * names the system cannot resolve are not included.
     */
    private List permissions;
    private boolean permissionsLoaded = false;
    private LayoutInflater inflater;
    private Drawable dotIcon;
    private Drawable keyIcon;
    private LinearLayout permListLayout;
    /**
     * Created in onCreate and reloaded in onResume; bindHeader takes every header value from it.
     */
    private AppInfo2 appInfo;

    private TextView spiteText,// 斥
            popularityText, // 人气
            commentCountText,
            moreCommentsLink;
    private ImageView scoreImage;

    private boolean commentsLoaded;
    private LinearLayout secondCommentLayout;
    private TextView firstCommentTime;
    private TextView secondCommentTime;
    private TextView firstCommentImei;
    private TextView secondCommentImei;
    private TextView firstCommentVersion;
    private TextView secondCommentVersion;
    private ImageView firstCommentIcon;
    private ImageView secondCommentIcon;
    private TextView firstCommentText;
    private TextView secondCommentText;
    /**
     * Set to the downloading text only when the active network is Wi-Fi, which is also the only
     * case in which onCreate starts the comment thread.
     */
    private TextView downloadingText;

    private LinearLayout permTitleLayout;
    private ImageView permButton;

    private LinearLayout downloadedLayout;
    String placeholder = "";
    final int mode = 1;
    /**
     * Set by beginSharing; shareComment builds and sends nothing while it is false.
     */
    private boolean sharing = false;
    /**
     * 要分享的评论内容
     */
    private String commentText;
    /**
     * 要发的分享内容
     */
    private String shareText;
    /**
     * 评论评分，取值 "0"、"1"、"2"
     */
    private String commentRating;
    private LoadingDialog progressDialog;
    /**
     * Holds CommentInfo entries; bindComments shows at most entries 0 and 1, with entry 0 in the
     * first slot.
     */
    private ArrayList comments;

    /**
     * Reloaded on every bindComments call; rating 0 selects sadIcon, 1 selects happyIcon, and any
     * other value selects coolIcon.
     */
    Drawable sadIcon;
    Drawable happyIcon;
    Drawable coolIcon;
    /**
     * Full height of the default display in pixels, read once in onCreate.
     */
    public int screenHeight;
    WindowManager windowManager;
    /**
     * Built with this activity and handed to ShareHelper.share in shareComment.
     */
    private Handler handler = new AppInfoHandler(this);

    /**
     * Shifts the time by the default time zone's offset and truncates to a whole multiple of
     * 86,400,000 ms, so two times give the same result when they fall on the same local day.
     */
    private static long floorToDay(long time) {
        long VALUE_DAY_MILLISECOND = 24 * 60 * 60 * 1000;
        // Adding the zone offset turns UTC millis into local wall-clock millis before flooring, so
        // the boundary is local midnight. Example: with an offset of 28,800,000 and a time of
        // 90,000,000, the sum is 118,800,000, which floors to 86,400,000.
        time += TimeZone.getDefault().getOffset(time);
        return time / VALUE_DAY_MILLISECOND * VALUE_DAY_MILLISECOND;
    }

    /**
     * 已安装软件的评论时间加工
     */
    public String formatDate(String dateStr) {
        // Parses the stored "yyyy-MM-dd HH:mm:ss" form. sdf1 then formats only hours and minutes,
        // using the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        Date date = null;
        String formatted = null;
        try {
            date = sdf.parse(dateStr);
            long dt = floorToDay(date.getTime());
            long today = floorToDay(System.currentTimeMillis());

            // Both values are floored to local days, so any time on the current local day matches.
            // Such a time becomes the today string, a space and "HH:mm", for example "09:30"; a
            // time on any other day is returned exactly as given.
            if (dt == today) {
                formatted = sdf1.format(date);
                formatted = getString(R.string.today) + " " + formatted;
                return formatted;
            }
            return dateStr;

        } catch (ParseException e) {
            // Text that does not match the pattern is shown as received.
            formatted = dateStr;
            return formatted;
        }
    }

    /**
     * 显示最新评论
     */
    public void bindComments() {
        sadIcon = getResources().getDrawable(R.drawable.emo_im_sad);
        happyIcon = getResources().getDrawable(R.drawable.emo_im_happy);
        coolIcon = getResources().getDrawable(R.drawable.emo_im_cool);

        // Returns without touching the views when comments is null or empty, so the comment slots
        // keep whatever the layout or an earlier call put there.
        if (comments != null && comments.size() >= 1) {

            try {
                Drawable icon;
                CommentInfo comment;
                comment = (CommentInfo) comments.get(0);

                icon = comment.rating == 0 ? sadIcon : comment.rating == 1 ? happyIcon
                        : coolIcon;
                firstCommentIcon.setImageDrawable(icon);
                firstCommentTime.setText(formatDate(comment.time));

                // An empty or null version hides the version line for this slot.
                if (comment.version == null || "".equals(comment.version)) {
                    firstCommentVersion.setVisibility(View.GONE);
                } else {
                    firstCommentVersion.setText(getString(R.string.apk_version)
                            + comment.version);
                }

                // With a detail, the line reads imei, a space, then the detail in parentheses; for
                // imei "A" and detail "B" it shows "A (B)".
                if (comment.detail == null || "".equals(comment.detail)) {
                    firstCommentImei.setText(comment.imei);
                }

                else {
                    firstCommentImei.setText(comment.imei + " (" + comment.detail + ")");
                }

                firstCommentText.setText(comment.content);

                // The second slot is filled only when at least two comments exist.
                if (comments.size() > 1) {
                    comment = (CommentInfo) comments.get(1);
                    icon = comment.rating == 0 ? sadIcon : comment.rating == 1 ? happyIcon
                            : coolIcon;
                    secondCommentIcon.setImageDrawable(icon);
                    secondCommentTime.setText(formatDate(comment.time));
                    if (comment.version == null || "".equals(comment.version)) {
                        secondCommentVersion.setVisibility(View.GONE);
                    } else {

                        // Made visible again here because an earlier call may have hidden it with
                        // GONE.
                        secondCommentVersion.setVisibility(View.VISIBLE);
                        secondCommentVersion
                                .setText(getString(R.string.apk_version)
                                        + comment.version);

                    }

                    if (comment.detail == null || "".equals(comment.detail)) {
                        secondCommentImei.setText(comment.imei);
                    }
                    else {
                        secondCommentImei.setText(comment.imei + " ("
                                + comment.detail + ")");
                    }

                    secondCommentText.setText(comment.content);
                } else {
                    // With exactly one comment the whole second block is removed from the layout.
                    secondCommentLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }

        }

    }

    /**
     * 上传评论
     */
    private void uploadComment(final String rating) {

        // The dialog is stored in progressDialog, the same field beginSharing uses, and is shown
        // before the upload thread starts so it is up for the whole upload.
        progressDialog = new LoadingDialog(this);

        progressDialog
                .setMessage(getResources().getString(R.string.uploading_data));
        progressDialog.show();

        // The thread gets this activity and the rating string unchanged.
        new UploadCommentThread(this, rating).start();
    }

    private void beginSharing() {
        // The flag is set before the thread starts, so shareComment will act when the share step
        // runs.
        sharing = true;
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(true);
        // Unlike the upload dialog, this one can be cancelled, and cancelling goes to
        // ShareCancelListener.
        progressDialog.setOnCancelListener(new ShareCancelListener(this));
        progressDialog.setMessage(getResources().getString(R.string.uploading_data));
        progressDialog.show();
        new ShareThread(this).start();

    }

    /**
     * Called from onResume, so the header is rebuilt each time the screen comes back to the front.
     */
    private void bindHeader() {
        iconView.setImageDrawable(appInfo.getIcon(this));
        // 软件描述
        if (appInfo.getDescription() != null && appInfo.getDescription().length() > 0) {
            // Two leading spaces indent the description; an empty or null description leaves the
            // layout text in place.
            descText.setText("  " + appInfo.getDescription());
        }

        // Risk text is set and coloured red only when it is non-empty; otherwise the view keeps
        // its layout text and colour.
        if (appInfo.getRiskText() != null && appInfo.getRiskText().length() > 0) {
            spiteText.setText(appInfo.getRiskText());
            spiteText.setTextColor(getResources().getColor(
                    R.color.text_color_red));
        }

        // 评论
        if (appInfo.getCommentCount() >= 0) {
            // A negative comment count is shown as 0.
            commentCountText.setText(getString(R.string.score_format2)
                    + appInfo.getCommentCount());

        } else {
            commentCountText.setText(getString(R.string.score_format2) + 0);
        }

        // 人气
        if (appInfo.getPopularity() >= 0) {
            // A negative popularity is shown as 0.
            popularityText.setText(getString(R.string.score_format3)
                    + appInfo.getPopularity());

        } else {
            popularityText.setText(getString(R.string.score_format3) + 0);

        }

        // 分数
        scoreImage.setImageBitmap(appInfo.getScoreBitmap(this));
        // Builds an underlined link of the form check_more text followed by "(count)", using the
        // raw comment count.
        moreCommentsLink.setText(Html.fromHtml("<u>"
                + getResources().getString(R.string.check_more) + "("
                + appInfo.getCommentCount() + ")</u>"));
        moreCommentsLink.setOnClickListener(new MoreCommentsClickListener(this));

    }

    /**
     * Turns the pending comment and rating into one share text and passes it to ShareHelper, but
     * only while sharing is set.
     */
    private void shareComment() {

        String ratingText = "";

        if (sharing) {

            // The rating strings are numbered in reverse: "0" maps to soft_comment_03 and "2" to
            // soft_comment_01. Any other value leaves ratingText empty.
            if ("0".equals(commentRating)) {
                ratingText = getString(R.string.soft_comment_03);
            }
            if ("1".equals(commentRating)) {
                ratingText = getString(R.string.soft_comment_02);

            }
            if ("2".equals(commentRating)) {
                ratingText = getString(R.string.soft_comment_01);

            }

            // Layout of the text: share prefix, app name, "#,", version, ",Android,", the comment
            // in double quotes, the rating text, then the share footer.
            shareText = getString(R.string.agj_soft_share) + appInfo.getName() + "#,"
                    + appInfo.getVersion() + ",Android," + "\"" + commentText + "\""
                    + ratingText + getString(R.string.agj_share_bottom);

            if (shareText != null) {
                // Leading and trailing whitespace is trimmed before the text is handed on.
                shareText = shareText.trim();
                if (sharing == true) {

                    new ShareHelper().share(this,
                            shareText, null, handler);
                }
            }

        }
    }

    /**
     * 把权限合并到对应的组
     *
     * @param labels 合并的结果
     */
    private void joinGroupLabels(Map groups, Map labels) {
        // Does nothing if either map is null, so the caller's result map stays as it was.
        if (groups == null || labels == null) {
            return;
        }

        Iterator iter = groups.keySet().iterator();

        while (iter.hasNext()) {
            // label lives for the whole group and carries from one permission to the next;
            // mergeLabel decides what each step appends.
            String label = null;
            StringBuffer sb = new StringBuffer();
            String key = (String) iter.next();
            List val = (List) groups.get(key);

            if (val != null) {
                for (Iterator iterator = val.iterator(); iterator.hasNext(); ) {
                    PermissionInfo permissionInfo = (PermissionInfo) iterator
                            .next();
                    CharSequence labelSeq = permissionInfo
                            .loadLabel(packageManager);
                    // The permission's own label is appended when it has one. When it has none,
                    // the previous label, without its trailing dot, is appended instead.
                    label = mergeLabel(label, labelSeq);

                    if (label != null) {

                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(label);
                    }

                }

                // A group that yields no labels gets no entry in labels, so addPermissionViews
                // makes no row for it.
                if (sb.length() > 0) {
                    labels.put(key, sb.toString());
                }

            }

        }

    }

    /**
     * 取权限的label
     */
    private String mergeLabel(String label, CharSequence labelSeq) {
        // With no previous label, the result is the new label as a String, or null. Otherwise a
        // non-null new label replaces the previous one, and the previous label survives, with a
        // trailing dot removed, only when the new one is null.
        if (label == null) {
            return labelSeq == null ? null : labelSeq.toString();

        } else {

            label = trimTrailingDot(label);

            if (labelSeq != null) {
                label = labelSeq.toString();
            }

            return label;
        }

    }

    /**
     * Returns null for a null or empty string and drops a single trailing dot, so "Camera."
     * becomes "Camera" while "Camera.." becomes "Camera.".
     */
    private String trimTrailingDot(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        int len = str.length();
        if (str.charAt(len - 1) == '.') {
            return str.substring(0, len - 1);
        }

        return str;
    }

    /**
     * 将得到的权限分组对应到view上
     *
     * @param isDangerousGroup
     */
    private void addPermissionViews(boolean isDangerousGroup) {

        // The chosen map must already have been built by loadPermissions, because it is read
        // without a null check.
        Map map = isDangerousGroup ? dangerousGroups : normalGroups;
        // The icons are loaded here so createPermissionView has them for every row added by this
        // call.
        dotIcon = getResources().getDrawable(R.drawable.ic_text_dot);
        keyIcon = getResources().getDrawable(
                R.drawable.ic_bullet_key_permission);

        // The maps are HashMaps, so rows within one level come out in no fixed order; only the
        // dangerous-before-normal order is fixed by the caller.
        for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {

            String groupName = (String) iter.next();
            CharSequence labelSeq = getGroupLabel(groupName);
            permListLayout.addView(createPermissionView(labelSeq,
                    (CharSequence) map.get(groupName), isDangerousGroup));

        }

    }

    private View createPermissionView(CharSequence labelSeq,
                                      CharSequence charSequence, boolean isDangerousGroup) {

        // Dangerous groups get the key bullet and normal groups the dot bullet.
        return createPermissionItem(this, inflater, labelSeq, charSequence,
                isDangerousGroup, isDangerousGroup ? keyIcon : dotIcon);

    }

    /**
     * A null name gives defaultGroupLabel. Any other name is read from the groupLabels cache
     * first, and only on a miss from PackageManager, which then stores the result.
     */
    private CharSequence getGroupLabel(String groupName) {
        CharSequence labelSeq = null;

        if (groupName == null) {
            labelSeq = defaultGroupLabel;
        } else {

            labelSeq = (CharSequence) groupLabels.get(groupName);

            if (labelSeq == null) {

                try {
                    // A group the system does not know throws NameNotFoundException, which is
                    // swallowed. The label then stays null and nothing is cached, so the lookup is
                    // repeated next time.
                    PermissionGroupInfo pgi = packageManager
                            .getPermissionGroupInfo(groupName, 0);
                    labelSeq = pgi.loadLabel(packageManager).toString();

                    groupLabels.put(groupName, labelSeq);

                } catch (NameNotFoundException e) {
                }

            }

        }

        return labelSeq;
    }

    private static View createPermissionItem(Context context,
                                             LayoutInflater inflater, CharSequence labelSeq,
                                             CharSequence charSequence, boolean isDangerousGroup, Drawable iconDrawable) {

        int colorId;

        // Inflated without a parent; the row gets its layout parameters only when addView places
        // it in permListLayout.
        View view = inflater
                .inflate(R.layout.app_permission_item, null);
        TextView permissionGroupTextView = (TextView) view
                .findViewById(R.id.permission_group);

        TextView permissionListTextView = (TextView) view
                .findViewById(R.id.permission_list);

        // Dangerous rows use one colour for both lines. Normal rows use dark grey for the group
        // name and light grey for the permission list.
        if (isDangerousGroup) {

            colorId = R.color.perms_dangerous_perm_color;
            permissionGroupTextView.setTextColor(context.getResources()
                    .getColor(colorId));

            permissionListTextView.setTextColor(context.getResources().getColor(
                    colorId));

        } else {
            colorId = R.color.text_dark_gray_color;
            permissionGroupTextView.setTextColor(context.getResources()
                    .getColor(colorId));

            colorId = R.color.text_light_gray_color;
            permissionListTextView.setTextColor(context.getResources().getColor(
                    colorId));

        }

        ImageView perm_icon = (ImageView) view.findViewById(R.id.perm_icon);
        perm_icon.setImageDrawable(iconDrawable);

        // With no group label, the group line shows the permission list and the second line is
        // removed.
        if (labelSeq != null) {
            permissionGroupTextView.setText(labelSeq);
            permissionListTextView.setText(charSequence);

        } else {
            // Show only description.
            permissionGroupTextView.setText(charSequence);
            permissionListTextView.setVisibility(View.GONE);

        }

        return view;
    }

    private void loadPermissions(List permissions) {

        // Reset on every call, with the default-group key pre-seeded so permissions with a null
        // group get defaultGroupLabel.
        groupLabels = new HashMap();
        groupLabels.put(defaultGroup, defaultGroupLabel);

        dangerousGroups = new HashMap();
        normalGroups = new HashMap();

        Map tempDangerousGroups = new HashMap();
        Map tempNormalGroups = new HashMap();

        PermissionInfoComparator piComparator = new PermissionInfoComparator(
                packageManager);

        if (permissions != null) {

            for (Iterator iter = permissions.iterator(); iter.hasNext(); ) {

                PermissionInfo permissionInfo = (PermissionInfo) iter.next();

                // Only DANGEROUS and NORMAL levels are listed, compared by their base level.
                if (isShownPermission(permissionInfo)) {

                    // The base level is taken with PROTECTION_MASK_BASE, so extra flag bits do not
                    // move a dangerous permission into the normal groups.
                    Map currentGroups = ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) ? tempDangerousGroups
                            : tempNormalGroups;
                    // Get the list of permissions for the group
                    String group = (permissionInfo.group == null) ? defaultGroup
                            : permissionInfo.group;
                    List grouplist = (List) currentGroups.get(group);

                    // join permission.
                    if (grouplist == null) {// not has group
                        grouplist = new ArrayList();
                        currentGroups.put(group, grouplist);
                        grouplist.add(permissionInfo);

                    } else {
                        // Each group list stays sorted by PermissionInfoComparator. A negative
                        // result encodes the insertion point as -(point)-1; for example, -3 means
                        // position 2.
                        int index = Collections.binarySearch(grouplist,
                                permissionInfo, piComparator);

                        // A non-negative index means the comparator found an equal entry already
                        // in the list, so the duplicate is not added.
                        if (index < 0) {
                            grouplist.add(-index - 1, permissionInfo);
                        }

                    }

                }

            } // end for

            // join the group map.
            joinGroupLabels(tempDangerousGroups, dangerousGroups);
            joinGroupLabels(tempNormalGroups, normalGroups);

        }

        // Dangerous groups are added first so their rows sit above the normal ones in
        // permListLayout.
        addPermissionViews(true); // higlight dangerous permissions
        addPermissionViews(false);

    }

    /**
     * 判断权限是否显示
     */
    private boolean isShownPermission(PermissionInfo pi) {

        // Keeps only the dangerous and normal base levels; signature and other base levels never
        // appear in the list.
        int base = pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
        return (base == PermissionInfo.PROTECTION_DANGEROUS || base == PermissionInfo.PROTECTION_NORMAL);
    }

    private void loadPermissionData() {

        // Starts LoadCommentsThread only while permissionsLoaded is false.
        if (!permissionsLoaded) {
            new LoadCommentsThread(this).start();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android does not allow window features to be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appinfo_detail_view);

        packageManager = this.getPackageManager();
        inflater = LayoutInflater.from(this);

        // Null when the extra is missing, in which case getApplicationInfo below throws and the
        // catch is taken.
        packageName = getIntent().getStringExtra("pname");// 包名
        hasNew = getIntent().getStringExtra("hasnew");// 判断是否有新版

        // Checks that the package is still installed; if not, the user gets a toast and the
        // activity is asked to finish.
        try {
            packageManager.getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.app_uninstalled), Toast.LENGTH_LONG).show();
            finish();
        }

        // The details are loaded here and again in onResume, so the header always shows fresh
        // values after the first resume.
        appInfo = new AppInfo2(packageName, packageManager, true);

        appInfo.loadDetails(this);
        descText = (TextView) findViewById(R.id.app_des);
        iconView = (ImageView) findViewById(R.id.app_icon);
        spiteText = (TextView) findViewById(R.id.app_spite);
        popularityText = (TextView) findViewById(R.id.app_popularity);
        mainScrollView = (ScrollView) findViewById(R.id.main_sl_view);
        commentCountText = (TextView) findViewById(R.id.app_comment);
        scoreImage = (ImageView) findViewById(R.id.img_app_score);
        moreCommentsLink = (TextView) findViewById(R.id.more_pinglun);
        downloadingText = (TextView) findViewById(R.id.discuss_downloading);
        downloadingText.setOnClickListener(new DownloadCommentsClickListener(this));
        downloadedLayout = (LinearLayout) findViewById(R.id.downloaded);
        firstCommentIcon = (ImageView) findViewById(R.id.discuss_img);
        secondCommentIcon = (ImageView) findViewById(R.id.discuss_img1);
        firstCommentTime = (TextView) findViewById(R.id.discuss_time);
        secondCommentTime = (TextView) findViewById(R.id.discuss_time1);
        firstCommentVersion = ((TextView) findViewById(R.id.discuss_version));
        secondCommentVersion = ((TextView) findViewById(R.id.discuss_version1));
        firstCommentImei = ((TextView) findViewById(R.id.discuss_imei));
        secondCommentImei = ((TextView) findViewById(R.id.discuss_imei1));
        firstCommentText = (TextView) findViewById(R.id.discuss_comment);
        secondCommentText = (TextView) findViewById(R.id.discuss_comment1);
        permTitleLayout = (LinearLayout) findViewById(R.id.app_pers_title_ll);
        permButton = (ImageView) findViewById(R.id.perm_button);
        windowManager = (WindowManager) getSystemService(this.WINDOW_SERVICE);
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Holds the full display height, not the visible frame measured just above.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        permButton.setOnClickListener(new PermButtonClickListener(this));
        permButton.getHeight();
        secondCommentLayout = (LinearLayout) findViewById(R.id.discuss_ll2);
        TextView tv_name = (TextView) findViewById(R.id.app_name);
        tv_name.setText(appInfo.getName());

        TextView tv_company = (TextView) findViewById(R.id.tv_app_company);

        if (appInfo.getCompany() == null) {
            tv_company.setText(R.string.unknown);
        } else {
            tv_company.setText(appInfo.getCompany());

        }

        TextView tv_version = (TextView) findViewById(R.id.tv_app_version);
        tv_version.setText(appInfo.getVersion());

        TextView tv_size = (TextView) findViewById(R.id.tv_app_size);
        // Size comes from AppUtils for this package and is formatted for display; the install date
        // uses "yyyy-MM-dd".
        tv_size.setText(AppUtils.formatSize(AppUtils.getPackageSize(this, packageName)));
        TextView tv_time = (TextView) findViewById(R.id.tv_app_time);
        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(appInfo
                .getInstallTime()));
        Button bt_start = (Button) findViewById(R.id.btn_opt1);
        bt_start.setOnClickListener(new OpenAppClickListener(this));
        Button bt_uninstall = (Button) findViewById(R.id.btn_opt2);
        bt_uninstall.setTextColor(getResources().getColor(R.color.text_color_red));
        bt_uninstall.setOnClickListener(new UninstallClickListener(this));

        // The uninstall button and its divider are hidden when the package shown is
        // "com.belvatro.safe" itself.
        if (packageName != null && packageName.equals("com.belvatro.safe")) {
            bt_uninstall.setVisibility(View.GONE);
            findViewById(R.id.btn_opt2_line).setVisibility(View.GONE);
        }

        titleView = (MyTitleView) findViewById(R.id.common_title);
        titleView.setLeftClickListener(new BackClickListener(this));
        final Button share = (Button) findViewById(R.id.btn_opt3);
        share.setOnClickListener(new ShareClickListener(this));
        ImageView iv_top = (ImageView) findViewById(R.id.app_top);
        iv_top.setOnClickListener(new TopClickListener(this));
        ImageView iv_general = (ImageView) findViewById(R.id.app_general);
        iv_general.setOnClickListener(new GeneralClickListener(this));
        ImageView iv_step = (ImageView) findViewById(R.id.app_step);
        iv_step.setOnClickListener(new StepClickListener(this));
        permListLayout = (LinearLayout) findViewById(R.id.layout_perm_list);
        // Replaced with a fresh list on every onCreate; the loop below fills it.
        permissions = new ArrayList();

        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
            PackageInfo pack = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
            if (pack.applicationInfo != null) {
                String permNames[] = pack.requestedPermissions;

                // requestedPermissions is null when the package requests no permissions.
                if (permNames != null) {

                    for (int i = 0; i < permNames.length; i++) {

                        try {

                            // A name the system does not define throws, and that permission is
                            // skipped without ending the loop.
                            PermissionInfo permissionInfo = packageManager
                                    .getPermissionInfo(permNames[i], 0);
                            permissions.add(permissionInfo);

                        } catch (Exception e) {
                        }

                    }

                }

            }

        } catch (NameNotFoundException e) {
        }

        // With no resolved permissions, loadPermissions is not called, the group maps stay null
        // and no permission rows are added.
        if (permissions.size() > 0) {

            loadPermissions(permissions);
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nf = cm.getActiveNetworkInfo();

        // Comments are fetched automatically only on an active Wi-Fi connection; on any other
        // network, or none, downloadingText keeps its layout text.
        if (nf != null && (nf.getType() == ConnectivityManager.TYPE_WIFI)) {
            downloadingText.setText(R.string.downloading_discuss);
            loadPermissionData();

        }

    }

    /**
     * Android calls this the first time a dialog id is shown and reuses the result afterwards, so
     * the comment dialog is built once per activity instance.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {
            case 1:// 评论内容
                View view = LayoutInflater.from(this).inflate(
                        R.layout.app_comment_edit, null);
                final RadioButton icon1 = (RadioButton) view
                        .findViewById(R.id.icon1);
                final RadioButton icon2 = (RadioButton) view
                        .findViewById(R.id.icon2);
                final RadioButton icon3 = (RadioButton) view
                        .findViewById(R.id.icon3);

                final CheckBox weiboCheck = (CheckBox) view
                        .findViewById(R.id.weibo_check);
                // The Weibo box starts checked only when an account is saved and Weibo sharing is
                // turned on in settings.
                boolean checked = SettingsPrefs.getWeiboAccount(this).length() > 0
                        && SettingsPrefs.isWeiboShareEnabled(this);
                weiboCheck.setChecked(checked);
                weiboCheck.setOnCheckedChangeListener(new WeiboCheckChangeListener(this));
                final TextView text = (TextView) view.findViewById(R.id.text);
                Button send = (Button) view.findViewById(R.id.comment_ok);
                // The OK listener gets the text field, all three rating buttons and the Weibo box,
                // so it can read the user's input when tapped.
                send.setOnClickListener(new CommentOkClickListener(this, text, icon1,
                        icon2, icon3, weiboCheck));

                Button cancel = (Button) view.findViewById(R.id.comment_cancel);
                cancel.setOnClickListener(new CommentCancelClickListener(this));

                AppDialogBuilder builder = new AppDialogBuilder(
                        this);
                builder.setTitle(R.string.app_comment_my)
                        .setView(view);
                dialog = builder.create();
        }
        // Every id other than 1 returns null.
        return dialog;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // isInstalled is checked on every resume, so the screen closes once the package has been
        // removed, for example by the uninstall button.
        if (!appInfo.isInstalled()) {
            finish();
        } else {
            appInfo.loadDetails(this);
            bindHeader();
        }

    }

}
