/*
 * Shows one installed package's details: icon, name, publisher, version, size, install time,
 * install path, scores and requested permissions. The package is named by the "pname" intent
 * extra. onCreate loads it through AppDetail and PackageManager and resolves each requested
 * permission to a PermissionInfo. groupPermissions then sorts them into dangerous and normal
 * groups, joinGroupLabels turns each group into one comma-joined string, and addPermissionViews
 * adds one row per group, dangerous groups first. bindAppInfo fills the score and description
 * fields again on every resume, and the activity closes itself once AppDetail reports the package
 * as no longer valid.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppDetail;
import unnamed.PackageUtils;
import unnamed.AppOpt1Listener;
import unnamed.AppOpt2Listener;
import unnamed.AppOpt3Listener;
import unnamed.ScoreClickListener;
import unnamed.PermissionInfoComparator;

public class AppInfoView extends Activity {
	private String packageName;
	/**
	 * Holds the requested permissions that PackageManager could resolve to a PermissionInfo, in
	 * request order.
	 */
	private List permissionInfos;
	private LinearLayout permissionList;
	private LayoutInflater inflater;
	private TextView descView;
	private TextView spiteView;
	private RatingBar ratingBar;
	private TextView scoreView;
	private ImageView iconView;

	private AppDetail appInfo;
	private PackageManager packageManager;
	
	// 相应权限的组名，这种组排在前面
	private Map dangerousGroups;
	// 相应权限的组名，这种组排在后面
	private Map normalGroups;
	// 权限的组名恢复成标准文本，便以后的使用
	private HashMap groupLabels;
	/**
	 * Permissions whose group is null are all filed under this key, so they share one row.
	 * groupPermissions maps the key to defaultLabel in groupLabels.
	 */
	private String defaultGroup = "DefaultGrp";

	private Drawable normalIcon;
	private Drawable dangerousIcon;
	
	/**
	 * With a group label, the label goes on the first line and the permission list on the second.
	 * With a null label, the permission list takes the first line and the second line is hidden.
	 * Dangerous rows get the dangerous text color on both lines.
	 */
	private static View createPermissionView(Context context, LayoutInflater inflater, 
				CharSequence grpLabel, CharSequence permList, boolean dangerous, Drawable icon){
		View permView = inflater.inflate(R.layout.app_permission_item, null);
		TextView permGrp = (TextView) permView.findViewById(R.id.permission_group);
		TextView perms = (TextView) permView.findViewById(R.id.permission_list);
		if (dangerous) {
			Resources resources = context.getResources();
			permGrp.setTextColor(resources.getColor(R.color.perms_dangerous_perm_color));
			perms.setTextColor(resources.getColor(R.color.perms_dangerous_perm_color));
		}
		ImageView imageView = (ImageView) permView.findViewById(R.id.perm_icon);
		imageView.setImageDrawable(icon);
		if (grpLabel != null) {
			permGrp.setText(grpLabel);
			perms.setText(permList);
		} else {
			permGrp.setText(permList);
			perms.setVisibility(View.GONE);
		}
		return permView;
	}

	/**
	 * The two icon fields are loaded in addPermissionViews before its loop creates any rows, so
	 * they are set by the time this runs.
	 */
	private View createPermissionRow(CharSequence grpLabel, CharSequence permList, boolean dangerous){
		Drawable icon = null;
		if (dangerous) {
			icon = dangerousIcon;
		} else {
			icon = normalIcon;
		}
		return createPermissionView(this, inflater, grpLabel, permList, dangerous, icon);
	}
	
	public static String getTargetPackage(AppInfoView activity) {
		return activity.packageName;
		
	}

	/**
	 * Returns a {@link String} with one trailing '.' character stripped,
	 * or null for a null or empty string.
	 */
	private String stripTrailingDot(String str) {
		// Example: "Camera." becomes "Camera" and "a" stays "a"; both null and "" give null.
		if (str != null && str.length() != 0) {
			int len = str.length();
			return str.charAt(len - 1) == '.' ? str.substring(0, len - 1) : str;
		}
		return null;
	}

	/**
	 * Trims a trailing '.' of label1 and returns label2 instead when it is
	 * not null.
	 */
	private String chooseLabel(String label1, CharSequence label2) {
		// Returns label2 as a string whenever it is non-null. Only when label2 is null does the
		// result fall back to label1 with one trailing dot removed, or to null when both are null.
		// Example: (null, "Camera") gives "Camera", and ("Camera.", null) also gives "Camera".
		if (label1 == null) {
			// both null, return null
			if (label2 == null) {
				return null;
			}
			return label2.toString();
		}
		label1 = stripTrailingDot(label1);
		if (label2 != null) {
			label1 = label2.toString();
		}
		return label1;
	}

	/**
     * 
     * 
     * @Description:更新应用程序的基本信息
     */
	private void bindAppInfo() {
		iconView.setImageDrawable(appInfo.getIcon(this));
		if ( appInfo.getDescription() != null && appInfo.getDescription().length()> 0)
			descView.setText(appInfo.getDescription());
		if ( appInfo.getSpite() != null && appInfo.getSpite().length() > 0)
			spiteView.setText(appInfo.getSpite());
		scoreView
				.setText(getResources().getString(R.string.score_format1)
						+ appInfo.getScoreA()
						+ " "
						+ getResources().getString(R.string.score_format2)
						+ appInfo.getScoreB()
						+ " "
						+ getResources().getString(R.string.score_format3)
						+ appInfo.getScoreC());
		// The first score is halved for the star bar, so a score of 7 shows 3.5 stars.
		ratingBar.setRating((float) appInfo.getScoreA() / 2F);
	}

	/**
	 * 列举权限列表
	 * 
	 * @param permList
	 *            权限列表
	 */
	private void groupPermissions(List permList) {
		// All group maps are rebuilt on each call. Rows already added to permissionList are not
		// removed here.
		groupLabels = new HashMap();
		groupLabels.put(defaultGroup, defaultLabel);

		dangerousGroups = new HashMap();
		normalGroups = new HashMap();

		Map dangerousMap = new HashMap();
		Map normalMap = new HashMap();

		PermissionInfoComparator pic = new PermissionInfoComparator(packageManager);

		// 先将权组进行分组
		if (permList != null) {
			for (Iterator i = permList.iterator(); i.hasNext();) {
				PermissionInfo pi = (PermissionInfo) i.next();
				if (!isShownPermission(pi)) {
					continue;
				}
				// 获取权组
				Map aMap = (pi.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS ? dangerousMap
						: normalMap;
				// 处理未标识权组的权限
				String groupName = (pi.group == null) ? defaultGroup : pi.group;
				List grpList = (List) aMap.get(groupName);
				if (grpList == null) {
					// 当当前映射列表尚未包含此权组，先将其进行映射
					grpList = new ArrayList();
					aMap.put(groupName, grpList);
					// 然后向这个列表中添加该权限
					grpList.add(pi);
				} else {
					// 二分查找插入位置，保持有序
					int idx = Collections.binarySearch(grpList, pi, pic);
					if (idx < 0) {
						grpList.add(-idx - 1, pi);
					}
				}
			}
			// 追加权组列表
			joinGroupLabels(dangerousMap, dangerousGroups);
			joinGroupLabels(normalMap, normalGroups);
			
		}

		// 将权限列表的布局添加在permissionList上面
		addPermissionViews(true);
		addPermissionViews(false);
	}

	private void joinGroupLabels(Map permMap,
			Map permGrpMap) {
		// 当权组和映射列表都存在时，进行权限列表的合并
		if (permMap != null && permGrpMap != null) {

			CharSequence grpLabel;
			// Each group's labels are joined with commas, so "Camera" and "Record audio" give
			// "Camera,Record audio". A group whose labels all come out null gets no entry in
			// permGrpMap and so no row.
			for (Iterator i = permMap.keySet().iterator(); i.hasNext();) {
				grpLabel = null;

				StringBuffer grpWithComma = new StringBuffer();
				String groupName = (String) i.next();

				List permGrp = (List) permMap.get(groupName);
				if (permGrp == null) {
					continue;
				}

				for (Iterator j = permGrp.iterator(); j.hasNext();) {
					PermissionInfo pi = (PermissionInfo) j.next();

					CharSequence pLabel = pi.loadLabel(packageManager);
					// The previous label is passed as label1, so a permission whose own label is
					// null repeats the preceding one without its trailing dot. A null label on the
					// first permission of a group adds nothing.
					grpLabel = chooseLabel((String) grpLabel, pLabel);

					if (grpLabel != null) {
						if (grpWithComma.length() > 0) {
							grpWithComma.append(",");
						}
						grpWithComma.append(grpLabel);
					}
				}
				if (grpWithComma.length() > 0) {
					permGrpMap.put(groupName, grpWithComma.toString());
				}
			}
		}
	}

	/**
	 * 设置权限列表的布局高低优先展示
	 * 
	 * <p>
	 * 优先展示高存在风险的权限
	 * </p>
	 * 
	 * @param dangerous
	 *            标识，指明是否是危险级别权限
	 */
	private void addPermissionViews(boolean dangerous) {
		Map permGroups;
		if (dangerous){
			permGroups = dangerousGroups;
		} else{
			permGroups  = normalGroups;
		}
		
		// The icons are loaded on each call, before the loop, because createPermissionRow reads
		// these fields for every row.
		normalIcon = getResources().getDrawable(R.drawable.ic_text_dot);
		dangerousIcon = getResources().getDrawable(R.drawable.ic_bullet_key_permission);

		// Rows follow HashMap key order, so groups of the same level appear in no fixed order.
		for (Iterator i = permGroups.keySet().iterator(); i.hasNext();) {
			// Get permission group label
			String grp = (String) i.next();
			CharSequence grpLabel = getGroupLabel(grp);

			permissionList.addView(createPermissionRow(grpLabel, (CharSequence) permGroups.get(grp),
					dangerous));
		}
	}

	/**
	 * 返回当前传入权限是否需要展示
	 * 
	 * <p>
	 * 仅显示危险和普通级别
	 * </p>
	 * 
	 * @param info
	 *            权限结构体信息类
	 * @return
	 */
	private boolean isShownPermission(PermissionInfo info) {
		// 仅显示危险和普通级别
		int base = info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
		// Signature and other base levels fail this test, so they are never grouped or shown.
		return base == PermissionInfo.PROTECTION_DANGEROUS
				|| base == PermissionInfo.PROTECTION_NORMAL;
	}

	/**
	 * 返回当前权组的中文名
	 * 
	 * @param group
	 *            权组
	 * @return 权组中文名
	 */
	private CharSequence getGroupLabel(String group) {
		//如果这个权组不存在，则进行默认的权组
		if (group == null) {
			return defaultLabel;
		}
		// 从权组映射表上重新获取这个信息
		CharSequence grp = (CharSequence) groupLabels.get(group);
		// A label is looked up once and then cached in groupLabels. If PackageManager does not
		// know the group, null is returned and createPermissionView shows the permission list
		// alone.
		if (grp == null) {
			try {
				PermissionGroupInfo pgi = packageManager.getPermissionGroupInfo(
						group, 0);
				grp = pgi.loadLabel(packageManager).toString();
				groupLabels.put(group, grp);
				return grp;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return grp;
	}

	private String defaultLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appinfo_view);
		packageManager = getPackageManager();
		inflater = LayoutInflater.from(this);
		// "pname" has to name an installed package for the lookups below to find anything.
		packageName = this.getIntent().getStringExtra("pname");
		appInfo = new AppDetail(packageName, packageManager, true);
		appInfo.addListener(this);
		descView = (TextView) findViewById(R.id.app_des);
		spiteView = (TextView) findViewById(R.id.app_spite);
		scoreView = (TextView) findViewById(R.id.score_text);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		iconView = ((ImageView) findViewById(R.id.app_icon));
		TextView nameView = (TextView) findViewById(R.id.app_name);
		nameView.setText(appInfo.getAppName());
		TextView tv = (TextView) findViewById(R.id.tv_app_company);
		if (appInfo.getCompany() == null) {
			tv.setText(R.string.unknown);
		} else {
			tv.setText(appInfo.getCompany());
		}
		tv = (TextView) findViewById(R.id.tv_app_version);
		tv.setText(appInfo.getVersion());
		tv = (TextView) findViewById(R.id.tv_app_size);
		tv.setText(PackageUtils.formatSize(PackageUtils.getSize(this,
				packageName)));
		tv = (TextView) findViewById(R.id.tv_app_time);
		SimpleDateFormat dateformat1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		tv.setText(dateformat1.format(appInfo.getInstallTime()));
		tv = (TextView) findViewById(R.id.tv_app_pos);
		tv.setText(appInfo.getInstallPath());
		Button buttonOpt1 = (Button) findViewById(R.id.btn_opt1);
		buttonOpt1.setOnClickListener(new AppOpt1Listener(this));
		Button buttonOpt2 = (Button) findViewById(R.id.btn_opt2);
		buttonOpt2.setOnClickListener(new AppOpt2Listener(this));
		Button buttonOpt3 = (Button) findViewById(R.id.btn_opt3);
		buttonOpt3.setOnClickListener(new AppOpt3Listener(this));

		Button btnScore = (Button) findViewById(R.id.btn_score);
		btnScore.setOnClickListener(new ScoreClickListener(this));

		permissionList = (LinearLayout) findViewById(R.id.layout_perm_list);

		// Set permission list
		permissionInfos = new ArrayList();
		PackageInfo pInfo = null;
		try {
			// Inside this block, the local appInfo is the package's ApplicationInfo and hides the
			// AppDetail field of the same name.
			pInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			ApplicationInfo appInfo = pInfo.applicationInfo;
			if (appInfo != null) {
				String[] permStrs = pInfo.requestedPermissions;
				if (null != permStrs) {
					for (int i = 0; i < permStrs.length; i++) {
						// Each permission is resolved in its own try, so an unknown name is
						// skipped without stopping the rest.
						try {
							PermissionInfo pi = packageManager.getPermissionInfo(permStrs[i], 0);
							permissionInfos.add(pi);
						} catch (Exception e) {
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// With no resolvable permissions, grouping is skipped and the permission layout stays
		// empty.
		if (permissionInfos.size() > 0) {
			groupPermissions(permissionInfos);
		}

		bindAppInfo();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// If the package has gone, the screen closes. Otherwise the listener is registered again
		// and the fields are refreshed from appInfo.
		if ( appInfo.isValid() == false ){
			finish();
		} else {
			appInfo.addListener(this);
			bindAppInfo();
		}
	}
}
