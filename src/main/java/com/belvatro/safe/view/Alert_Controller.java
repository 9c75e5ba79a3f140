/*
 * Builds the contents of an alert inside a given Window. Callers first set the title, message,
 * icon, buttons, embedded view and list through the setters, then call installContent once, which
 * inflates alert_dialog and runs setupView to fill the message, buttons, title and custom panel in
 * that order. After that the setters for title, message and icon update only the views that setup
 * looked up. Button clicks go to a ButtonClickListener that reaches the buttons and their Messages
 * through the static getters, and the Messages come from an AlertHandler built on the
 * dialogInterface. Static PendingAlertOptions fields carry a one-time icon and button background,
 * which are reset to 0 once used.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.AlertHandler;
import unnamed.ButtonClickListener;
import unnamed.PendingAlertOptions;

/**
 * 安管家Alert的控制器
 */
public class Alert_Controller {
	private ListAdapter listAdapter;
	private final Context context;
	private final DialogInterface dialogInterface;
	private final Window window;
	private TextView messageView;
	/** Alert的标题 */
	private CharSequence title;
	/** Alert的内容 */
	private CharSequence message;
	/** Alert自定义的标题视图 */
	private View customView;

	private ListView listView;
	private View contentView; // 要嵌入的视图

	private boolean viewSpacingSpecified = false; // 是否指定了嵌入视图的四边间距
	private int paddingLeft, paddingTop, paddingRight, paddingBottom; // 视图嵌入后四边的距离

	private Button positiveButton, negativeButton, neutralButton; // Alert要显示的按钮
	private CharSequence positiveText, negativeText, neutralText; // Alert上显示按钮的文字
	private Message positiveMessage, negativeMessage, neutralMessage; // 按下按钮要发送的消息

	private ScrollView scrollView;
	/**
	 * -1 means no icon was chosen, 0 means the icon is hidden, and any positive value is a
	 * drawable resource id.
	 */
	private int iconId = -1; // 图标资源ID
	private Drawable icon; // 图片

	private ImageView iconView; // 图标视图
	private TextView titleView;// 标题视图

	/**
	 * Created in the constructor and used by setButton to wrap listeners into Messages, so it
	 * exists before any button is set.
	 */
	private Handler handler;
	private boolean cancelable;

	public Alert_Controller(Context context, DialogInterface dialogInterface,
			Window window) {
		this.context = context;
		this.dialogInterface = dialogInterface;
		this.window = window;
		handler = new AlertHandler(dialogInterface);
	}

	/** 单选抉择法的单选id */
	private int checkedItem = -1;

	/** 按钮的监听器 */
	View.OnClickListener buttonHandler = new ButtonClickListener(this);

	/**
	 * Static setter that stores the checked position and returns it; -1 is the starting value.
	 */
	public static int setCheckedItem(Alert_Controller controller, int checkedItem) {
		controller.checkedItem = checkedItem;
		return checkedItem;
	}

	public void installContent() {
		// requestFeature has to run before setContentView, because the platform throws
		// AndroidRuntimeException when a feature is requested after the content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE); // 去标题
		// The flag is set when there is no embedded view, or when no view in it can edit text; an
		// embedded EditText leaves it unset so the keyboard can appear.
		if (contentView == null || !canTextInput(contentView)) {
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		window.setContentView(R.layout.alert_dialog); // 设置要展示的视图
		setupView(); // 引导视图和基础数据绑定在一起
		// One-time icon option: it is shown on pending_icon_view with its click listener and then
		// reset to 0, so the next alert installed does not show it.
		if (PendingAlertOptions.pendingIconResource > 0) {
			ImageView img = (ImageView) window
					.findViewById(R.id.pending_icon_view);
			img.setVisibility(View.VISIBLE);
			img.setImageResource(PendingAlertOptions.pendingIconResource);
			img.setOnClickListener(PendingAlertOptions.pendingIconClickListener);
			PendingAlertOptions.pendingIconResource = 0;
		}
	}

	/**
	 * 判断视图或其子视图能否输入文字
	 * 如果不能，调用方会设置标记FLAG_ALT_FOCUSABLE_IM，不弹出键盘
	 */
	static boolean canTextInput(View v) {
		// Depth-first search that visits children from last to first and returns true at the first
		// view that is a text editor; a leaf view that is not an editor ends the branch.
		if (v.onCheckIsTextEditor()) {
			return true;
		}

		if (!(v instanceof ViewGroup)) {
			return false;
		}

		ViewGroup vg = (ViewGroup) v;
		int i = vg.getChildCount();
		while (i > 0) {
			i--;
			v = vg.getChildAt(i);
			if (canTextInput(v)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gives the single button weight 0.5 with center gravity and shows both spacer views, so the
	 * button sits in the middle of the row.
	 */
	private void centerButton(Button button) {
		LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		params.gravity = Gravity.CENTER;
		params.weight = 0.5f;
		button.setLayoutParams(params);
		View leftSpacer = window.findViewById(R.id.leftSpacer);
		leftSpacer.setVisibility(View.VISIBLE);
		View rightSpacer = window.findViewById(R.id.rightSpacer);
		rightSpacer.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置Alert的标题区域：自定义标题视图，或标题文字与图标
	 * 
	 * @param layout 标题面板
	 * @return 有标题显示就返回true
	 */
	private boolean setupCustomContent(LinearLayout layout) {
		boolean titleShown = true; // 此次Alert是否显示标题
		// A custom view takes the whole title area, and the title text, icon and divider are
		// hidden whatever title or icon was set.
		if (customView != null) { // 有没自定义的视图
			LinearLayout.LayoutParams custom = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(customView, custom);
			View top = window.findViewById(R.id.title_template);
			View bottom = window.findViewById(R.id.titleDivider);
			// 用于隐藏因为没有显示的内容而空余出来的部分
			top.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
		} else { // 若没有自定义视图
			// TextUtils.isEmpty is true for both null and "", so an empty title hides the title
			// area just like a missing one.
			boolean hasTextTitle = !TextUtils.isEmpty(title);// 当前弹出窗有木有标题
			iconView = (ImageView) window.findViewById(R.id.icon);
			if (hasTextTitle) { // 有标题

				titleView = (TextView) window.findViewById(R.id.alertTitle);
				// 往标题视图里塞内容
				titleView.setText(title);
				// 在显示图片之前，给一个缺省的图片
				iconView.setImageResource(R.drawable.icon);

				// Icon priority: a positive iconId, then the Drawable, then iconId 0 hides the
				// icon; with iconId -1 and no Drawable the default R.drawable.icon set above
				// stays.
				if (iconId > 0) { // 用户有没有自定义图标
					iconView.setImageResource(iconId);
				} else if (icon != null) {// 用户给了一个 Drawable的图标
					iconView.setImageDrawable(icon);
				} else if (iconId == 0) { // iconId为0，用户明确指定了不要图标

					// When the icon is hidden, the title takes over the icon's padding so the text
					// keeps the same inset.
					titleView.setPadding(iconView.getPaddingLeft(),
							iconView.getPaddingTop(), iconView.getPaddingRight(),
							iconView.getPaddingBottom());
					iconView.setVisibility(View.GONE);
				}
			} else {// 没有标题则隐藏标题区域
				final View topPanel = window.findViewById(R.id.title_template);
				topPanel.setVisibility(View.GONE); // 隐藏标题
				iconView.setVisibility(View.GONE); // 隐藏图标
				final View topBorder = window.findViewById(R.id.titleDivider);
				// 隐藏标题分隔线
				topBorder.setVisibility(View.GONE);
				titleShown = false;
			}
		}
		return titleShown;
	}

	/**
	 * 设置Alert中用户的指定要显示的文本
	 * 
	 * @param layout 内容面板
	 */
	private void setupMessage(LinearLayout layout) {
		// Stored in a field so handleKeyDown and handleKeyUp can pass key events to it after
		// installation.
		scrollView = (ScrollView) window
				.findViewById(R.id.special_effects_wrapper); // 这个滚动视图，用于包围要滚动的指定内容
		// 滚动视图不获取焦点
		scrollView.setFocusable(false);
		// If the layout has no message view, the method returns here and leaves the content panel
		// unchanged.
		messageView = (TextView) window.findViewById(R.id.message);
		if (messageView == null) {
			return;
		}
		// Any non-null message, even an empty one, is shown; height 0 with weight 1 lets the panel
		// take the space left between title and buttons.
		if (message != null) {
			messageView.setText(message);
			// 设置整个layout的宽高
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0, 1.0f));
		} else {// 没有文本就把文本视图隐藏起来
			messageView.setVisibility(View.GONE);
			scrollView.removeView(messageView);
			// 有列表时用列表替换滚动视图
			if (listView != null) {
				// A list takes the place of the scroll wrapper and fills the content panel; with
				// neither message nor list the whole panel is hidden.
				View view = window.findViewById(R.id.special_effects_wrapper);
				layout.removeView(view);
				layout.addView(listView, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				// 设置整个layout的宽高
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 0, 1.0f));
			} else {// 什么都没有就把整个layout 隐藏起来
				layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 给Alert部署按钮
	 * 
	 * @return 为true则表明这Alert要布置按钮
	 */
	private boolean setupButtons() {
		// whichButtons collects one bit per shown button and buttonStatus counts them; positive
		// and neutral give 1 | 4 = 5 and a count of 2.
		boolean hasButtons = true;
		int BIT_BUTTON_POSITIVE = 1;
		int BIT_BUTTON_NEGATIVE = 2;
		int BIT_BUTTON_NEUTRAL = 4;
		int whichButtons = 0; // 上面三个标记的集合
		int buttonStatus = 0; // 显示的按钮数量
		positiveButton = (Button) window.findViewById(R.id.button1);
		// The click listener is attached even when the button ends up hidden.
		positiveButton.setOnClickListener(buttonHandler);

		// 给Alert的按钮填字
		if (TextUtils.isEmpty(positiveText)) {
			// 按钮没文字就隐藏按钮
			positiveButton.setVisibility(View.GONE);
		} else {
			// 在第一个按钮填字
			positiveButton.setText(positiveText);
			positiveButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
			buttonStatus++;
		}

		negativeButton = (Button) window.findViewById(R.id.button2);
		negativeButton.setOnClickListener(buttonHandler);

		if (TextUtils.isEmpty(negativeText)) { // 按钮没文字就隐藏按钮
			negativeButton.setVisibility(View.GONE);
		} else {
			// 在第2个按钮填字
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
			buttonStatus++;
		}

		neutralButton = (Button) window.findViewById(R.id.button3);
		neutralButton.setOnClickListener(buttonHandler);

		if (TextUtils.isEmpty(neutralText)) { // 按钮没文字就隐藏按钮
			neutralButton.setVisibility(View.GONE);
		} else {
			// 在第3个按钮填字
			neutralButton.setText(neutralText);
			neutralButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
			buttonStatus++;
		}

		// 指定了按钮背景时不再按按钮数量设置背景
		if (PendingAlertOptions.pendingButtonBackground > 0)
			buttonStatus = 0;
		// A positive pending background sets the count to 0, which skips the count-based
		// backgrounds below; the pending values 1, 2 and 3 then style the positive, neutral and
		// negative button and are reset to 0.
		if (buttonStatus == 2) { // 如果有两个按钮的话
			// 设置其中只有一个按钮背景样式
			if (positiveButton.getVisibility() == View.VISIBLE) {
				positiveButton.setBackgroundResource(R.drawable.btn_selector4);
			} else if (negativeButton.getVisibility() == View.VISIBLE) {
				neutralButton.setBackgroundResource(R.drawable.btn_selector4);
			} else if (neutralButton.getVisibility() == View.VISIBLE) {
				negativeButton.setBackgroundResource(R.drawable.btn_selector4);
			}
		}
		if (buttonStatus == 3) {
			positiveButton.setBackgroundResource(R.drawable.btn_selector4);
		}

		if (PendingAlertOptions.pendingButtonBackground == 1) {
			positiveButton.setBackgroundResource(R.drawable.btn_selector4);
			PendingAlertOptions.pendingButtonBackground = 0;
		} else if (PendingAlertOptions.pendingButtonBackground == 2) {
			neutralButton.setBackgroundResource(R.drawable.btn_selector4);
			PendingAlertOptions.pendingButtonBackground = 0;
		} else if (PendingAlertOptions.pendingButtonBackground == 3) {
			negativeButton.setBackgroundResource(R.drawable.btn_selector4);
			PendingAlertOptions.pendingButtonBackground = 0;
		}
		// 只有一个按钮时居中显示
		if (whichButtons == BIT_BUTTON_POSITIVE) {
			// Only an exact single bit centers a button; for example whichButtons 2 means only the
			// negative button is shown, while 3 means two buttons and nothing is centered.
			centerButton(positiveButton);
		} else if (whichButtons == BIT_BUTTON_NEGATIVE) {
			centerButton(negativeButton);
		} else if (whichButtons == BIT_BUTTON_NEUTRAL) {
			centerButton(neutralButton);
		}
		// With no button text at all, false is returned and setupView hides the whole button
		// panel.
		if (whichButtons == 0) { // 没配置按钮的情况
			hasButtons = false;
		}
		return hasButtons;
	}

	/**
	 * 装配Alert视图：内容、按钮、标题、嵌入视图
	 */
	private void setupView() {
		// The message panel is set up first, then the buttons, then the title; the embedded view
		// is added last, and its panel is hidden when no view was given.
		setupMessage((LinearLayout) window.findViewById(R.id.contentPanel));// 配置要显示的文本内容
		boolean hasButtons = setupButtons(); // 部署底部按钮区
		setupCustomContent((LinearLayout) window.findViewById(R.id.topPanel)); // 再部署上面的标题
		View buttonPanel = window.findViewById(R.id.buttonPanel); // 按钮面板
		if (!hasButtons) { // 如果没有按钮
			buttonPanel.setVisibility(View.GONE); // 则把该面板隐藏起来
		}

		// 如果用户指定了嵌入的视图
		if (contentView != null) {
			// The embedded view fills customPanel; the padding is applied only when setView gave
			// spacing, not when setEmbeddedView was used.
			LinearLayout customPanel = (LinearLayout) window
					.findViewById(R.id.customPanel);
			customPanel.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (viewSpacingSpecified) { // 如果指定了四边间距
				customPanel.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBottom);
			}
			if (listView != null) {
			}
		} else {
			window.findViewById(R.id.customPanel).setVisibility(View.GONE); // 指定内容为null则隐藏内容区域面板
		}
	}

	/**
	 * Static accessors used from outside the class to reach the private buttons, Messages, handler
	 * and dialog interface.
	 */
	public static Button getNegativeButton(Alert_Controller controller) {
		return controller.negativeButton;
	}

	public static Message getNegativeMessage(Alert_Controller controller) {
		return controller.negativeMessage;
	}

	public static Button getNeutralButton(Alert_Controller controller) {
		return controller.neutralButton;
	}

	public static Message getNeutralMessage(Alert_Controller controller) {
		return controller.neutralMessage;
	}

	public static Handler getHandler(Alert_Controller controller) {
		return controller.handler;
	}

	public static Button getPositiveButton(Alert_Controller controller) {
		return controller.positiveButton;
	}

	public static Message getPositiveMessage(Alert_Controller controller) {
		return controller.positiveMessage;
	}

	public void setCustomView(View customView) {
		this.customView = customView;
	}

	public void setIconDrawable(Drawable icon) {
		this.icon = icon;
		// Before installContent this only stores the Drawable; afterwards it also updates the
		// icon, but only if setupCustomContent found the icon view, which happens only when no
		// custom title view was set.
		if (iconView != null && icon != null) {
			iconView.setImageDrawable(icon);
		}
	}

	public void setIcon(int resourceId) {
		iconId = resourceId;
		if (iconView != null) {
			// After installation a positive id replaces the image and 0 hides the icon; a negative
			// id is stored but changes nothing on screen.
			if (this.iconId > 0) {
				iconView.setImageResource(iconId);
			} else if (iconId == 0) {
				iconView.setVisibility(View.GONE);
			}
		}
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		// titleView is only found when the alert was installed with a non-empty title, so before
		// that only the field changes.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public static ListAdapter setListAdapter(Alert_Controller controller,
			ListAdapter adapter) {
		controller.listAdapter = adapter;
		return adapter;
	}

	public ListView getListView() {
		return listView;
	}

	public static ListView setListView(Alert_Controller controller,
			ListView aListView) {
		controller.listView = aListView;
		return aListView;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		// Before installContent only the field is stored and setupMessage shows it later;
		// afterwards the visible text changes too.
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	/**
	 * Set the view to display in the Alert
	 * 
	 * @param view
	 *            The view to show in the content area of the Alert
	 */
	public void setEmbeddedView(View view) {
		contentView = view;
		// Clears the spacing flag, so padding from an earlier setView call is no longer applied.
		viewSpacingSpecified = false;
	}

	/**
	 * Set the view to display in the dialog, along with the
	 * padding
	 * 
	 * @param view
	 *            The view to show in the content area of the dialog
	 * @param viewSpacingLeft
	 *            Extra space to add to the left of the content
	 * @param viewSpacingTop
	 *            Extra space to add to the top of the content
	 * @param viewSpacingRight
	 *            Extra space to add to the right of the content
	 * @param viewSpacingBottom
	 *            Extra space to add to the bottom of the content
	 */
	public void setView(View view, int viewSpacingLeft, int viewSpacingTop,
			int viewSpacingRight, int viewSpacingBottom) {
		contentView = view;
		viewSpacingSpecified = true;
		paddingLeft = viewSpacingLeft;
		paddingTop = viewSpacingTop;
		paddingRight = viewSpacingRight;
		paddingBottom = viewSpacingBottom;
	}

	public void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg) {
		// A given Message wins over the listener; otherwise the listener becomes the obj of a
		// Message whose what is the button id. If both are null, the stored Message is null.
		if (msg == null && listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			positiveText = text;
			positiveMessage = msg;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			negativeText = text;
			negativeMessage = msg;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			neutralText = text;
			neutralMessage = msg;
			break;
		default:
			// Only the three DialogInterface button constants are accepted; any other id throws
			// before any text or Message is stored.
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * @return true if the key press has been handled, false for default
	 *         handling
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Returns false until setupMessage has found the scroll view; after that the scroll view
		// decides whether it used the key.
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	public boolean handleKeyUp(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	/**
	 * 设置是否可以被取消
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public static DialogInterface getDialogInterface(Alert_Controller controller) {
		return controller.dialogInterface;
	}

}
