/*
 * Builds the content of a dialog window. Callers first set the title, message, icon, buttons, list
 * or custom view, which are mostly just stored; installContent then sets the window layout and
 * setupContent fills in each panel. setButton turns a listener into a Message from ButtonHandler,
 * and one shared click listener serves all three buttons. The statics AlertConstants.defaultButton
 * and AlertConstants.helpIcon are each used by one build and then reset to 0. Static accessors
 * give outside code the buttons, messages, handler and dialog interface.
 */
package com.belvatro.safe.ui;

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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.AlertButtonClickListener;
import unnamed.AlertConstants;
import unnamed.ButtonHandler;

public class Alert_Controller {
    /**
     * Marks that no button has been triggered; only the static setter changes buttonTriggered.
     */
    private static final int BUTTON_TRIGGERED_NONE = -1;

    private final Context context;
    private final DialogInterface dialogInterface;
    private final Window window;
    private CharSequence title;
    private CharSequence message;
    private ListView listView;
    private View contentView;
    
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean viewSpacingSpecified = false;

    private Button positiveButton;
    private CharSequence positiveText;
    private Message positiveMessage;
    private Button negativeButton;
    private CharSequence negativeText;
    private Message negativeMessage;
    private Button neutralButton;
    private CharSequence neutralText;
    private Message neutralMessage;
    
    private ScrollView scrollView;

    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private View customView;
    private boolean forceInverseBackground;
    /**
     * -1 means unset, 0 hides the icon, and a positive value is a drawable resource.
     */
    private int iconId = -1;
    
    private ListAdapter listAdapter;
    
    private int buttonTriggered = BUTTON_TRIGGERED_NONE;

    private Handler dialogHandler;

    /**
     * The one listener used by the positive, negative and neutral buttons.
     */
    View.OnClickListener buttonClickListener = new AlertButtonClickListener(this);

    public Alert_Controller(Context context, DialogInterface di, Window window) {
        this.context = context;
        dialogInterface = di;
        this.window = window;
        this.dialogHandler = new ButtonHandler(di);
    }

    public static int setButtonTriggered(Alert_Controller controller, int which) {
        controller.buttonTriggered = which;
        return which;
    }

    public static Button getPositiveButton(Alert_Controller controller) {
        return controller.positiveButton;
    }

    public static ListAdapter setListAdapter(Alert_Controller controller, ListAdapter adapter) {
        controller.listAdapter = adapter;
        return adapter;
    }

    public static ListView setListView(Alert_Controller controller, ListView listView) {
        controller.listView = listView;
        return listView;
    }

    public static Message getPositiveMessage(Alert_Controller controller) {
        return controller.positiveMessage;
    }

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

    public static DialogInterface getDialogInterface(Alert_Controller controller) {
        return controller.dialogInterface;
    }

    public static Handler getDialogHandler(Alert_Controller controller) {
        return controller.dialogHandler;
    }

    /**
     * Before installContent only the value is stored, and setupIcon applies it later; afterwards
     * the view is updated at once.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    public void setCustomView(View view) {
        customView = view;
    }

    public void setMessage(CharSequence m) {
        message = m;
        if (messageView != null) {
            messageView.setText(m);
        }
    }
    
    /**
     * Once the views exist, a positive id sets the image and 0 hides the icon; a negative id only
     * changes the stored value.
     */
    public void setIconId(int id) {
        iconId = id;
        if (iconView != null) {
            if (id > 0) {
                iconView.setImageResource(iconId);
            } else if (id == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }
    
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if ((iconView != null) && (this.icon != null)) {
            iconView.setImageDrawable(icon);
        }
    }
    
    public void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg) {

        // An explicit message wins. Otherwise a listener becomes a message with what = whichButton
        // and obj = listener; when both are null the button gets no message.
        if (msg == null && listener != null) {
            msg = dialogHandler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;
                
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;
                
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;

            default:
                // Only the three DialogInterface button constants are accepted.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
    }
    
    public void installContent() {
        // requestFeature has to come before setContentView, as Android rejects feature requests
        // once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_ALT_FOCUSABLE_IM is set unless the custom content view holds a text editor, so a
        // view with an editable field is left without it.
        if(contentView!=null){
        	if(!hasTextEditor(contentView)){
        		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, 
        				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        	}
        }else {
        	window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, 
    				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
        
        window.setContentView(2130903043);
        
        // Must follow setContentView, since every panel lookup in setupContent searches this
        // layout.
        setupContent();
        
        // The help icon is applied to one dialog, then reset so the next dialog does not show it.
        if(AlertConstants.helpIcon > 0){
            ImageView help = (ImageView) window.findViewById(R.id.help); 
            help.setVisibility(View.VISIBLE);
            help.setImageResource(AlertConstants.helpIcon);
            help.setOnClickListener(AlertConstants.helpListener);
            AlertConstants.helpIcon = 0;
        }
    }
	/*
	 * 监测view是否有文本编辑框，如有则为true，如无则为false
	 */
	static boolean hasTextEditor(View view) 
	{
		// Searches depth-first and returns at the first view that reports itself a text editor;
		// children are scanned last to first, which does not change the result.
		if(view.onCheckIsTextEditor())
		{
			return true;
		}else if(view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup)view;
			final int childCount = viewGroup.getChildCount();
			for(int i = childCount - 1; i >= 0; i--)
			{
				View child = viewGroup.getChildAt(i);
				if(hasTextEditor(child)) return true;
			}
		}
		return false;
	}

    private void setupContent() {
		// The message is set up first so the list view can take the scroll view's place before
		// buttons, title and custom panel are filled in.
		setupMessage((LinearLayout)window.findViewById(R.id.titleTemplate));
        boolean hasButtons = setupButtons();
        
        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
        setupIcon(topPanel);

        View buttonSpacer = window.findViewById(R.id.buttonSpacer);
        // The spacer is hidden only when no button has text.
        if (!hasButtons) {
            buttonSpacer.setVisibility(View.GONE);
        }
        
        if (contentView != null) {
            LinearLayout customPanel = (LinearLayout) window.findViewById(R.id.customPanel);
            // The content view fills the width and wraps its height; padding is applied only when
            // setView supplied it.
            customPanel.addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewSpacingSpecified) {
                customPanel.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }
        } else {
            window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }
    }
    
    
    /**
     * A lone button is centered at half weight, with both side spacers shown around it.
     */
    private void centerButton(Button button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.weight = 0.5f;
        button.setLayoutParams(params);
        window.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
        window.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
    }

    private boolean setupButtons() {
    	
    	// Bit flags for visible buttons: positive and neutral give 1 | 4 = 5, and only a single
    	// bit leads to centering.
    	int BIT_BUTTON_POSITIVE = 1;
    	int BIT_BUTTON_NEGATIVE = 2;
    	int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        positiveButton = (Button) window.findViewById(R.id.button1);
        View splitButton1Divider = window.findViewById(R.id.splitButton1Divider);
        View splitButton2Divider = window.findViewById(R.id.splitButton2Divider);
        positiveButton.setOnClickListener(buttonClickListener);
        int positiveButtonCount = 0;
        
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
            // An empty text hides the button; the positive and neutral cases both hide the first
            // divider.
            splitButton1Divider.setVisibility(View.GONE);
        } else {
           positiveButton.setText(positiveText);
           positiveButton.setVisibility(View.VISIBLE);
           whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
           ++positiveButtonCount;
        }

        negativeButton = (Button) window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);
        int negativeButtonCount = 0;

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            splitButton2Divider.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
            ++negativeButtonCount;
        }

        neutralButton = (Button) window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);
        int neutralButtonCount = 0;

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
            splitButton1Divider.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
            ++neutralButtonCount;
        }
        
        int totalButtonCount = positiveButtonCount + negativeButtonCount + neutralButtonCount;
        // A preset defaultButton zeroes the count, so the count-based framing below is skipped in
        // favor of the explicit choice.
        if(AlertConstants.defaultButton > 0) totalButtonCount = 0;
        // With two buttons, positive gets the frame if present; otherwise the pair is negative and
        // neutral, and neutral is framed.
        if(totalButtonCount == 2)
        {
        	if(positiveButtonCount == 1){
        		positiveButton.setBackgroundResource(R.drawable.dialog_frame);
        	}else if(negativeButtonCount == 1){
        		neutralButton.setBackgroundResource(R.drawable.dialog_frame);
        	}else if(neutralButtonCount == 1){
        		negativeButton.setBackgroundResource(R.drawable.dialog_frame);
        	}
        }
        if(totalButtonCount == 3)
        {
            positiveButton.setBackgroundResource(R.drawable.dialog_frame);       	
        }
        // Values 1, 2 and 3 frame the positive, neutral and negative button; the value is reset
        // after one use.
        if(AlertConstants.defaultButton == 1){
        	positiveButton.setBackgroundResource(R.drawable.dialog_frame);
        	AlertConstants.defaultButton = 0;
        }else if(AlertConstants.defaultButton == 2){
        	neutralButton.setBackgroundResource(R.drawable.dialog_frame);
        	AlertConstants.defaultButton = 0;
        }else if(AlertConstants.defaultButton == 3){
        	negativeButton.setBackgroundResource(R.drawable.dialog_frame);
        	AlertConstants.defaultButton = 0;
        }
        
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            centerButton(positiveButton);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            centerButton(negativeButton);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            centerButton(neutralButton);
        }
        
        // True when at least one button has text.
        return whichButtons != 0;
    }

    /**
     * A custom view goes into the top panel and the title dividers are hidden. Otherwise an empty
     * title hides the icon and dividers. With a title, the help image is the default, replaced by
     * a positive iconId or the drawable; iconId 0 hides the icon and gives its padding to the
     * title.
     */
    private boolean setupIcon(LinearLayout topPanel) {
        boolean hasTitle = true;
        
        if (customView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customView, lp);
            View spacer = window.findViewById(R.id.titleDividerTop);
            View spacer2 = window.findViewById(R.id.titleDivider);
            spacer.setVisibility(View.GONE);
            spacer2.setVisibility(View.GONE);
        } else {
            
            hasTitle = !TextUtils.isEmpty(title);

            iconView = (ImageView) window.findViewById(R.id.icon);

            if (hasTitle) {
                titleView = (TextView) window.findViewById(R.id.alertTitle);
                titleView.setText(title);
                
                iconView.setImageResource(R.drawable.help);
                if (iconId > 0) {
                    iconView.setImageResource(iconId);
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else if (iconId == 0) {
                    // Apply the padding from the icon to ensure the
                    // title is aligned correctly.
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(),
                            iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    
                    iconView.setVisibility(View.GONE);
                   
                }
            } else {
            	window.findViewById(R.id.titleDividerTop).setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                window.findViewById(R.id.titleDivider).setVisibility(View.GONE);
                hasTitle = false;
            }
        }

        return hasTitle;
    }

    /**
     * The scroll view is made non-focusable, and the message fills the text view. With no message,
     * a set list view takes the scroll view's place in the passed panel and stretches with weight
     * 1; with no list the panel is hidden.
     */
    private void setupMessage(LinearLayout contentPanel) {
        // Get the scrollview
        scrollView = (ScrollView) window.findViewById(R.id.scrollView); 
        scrollView.setFocusable(false);

        // Textview
        messageView = (TextView) window.findViewById(R.id.message);
        if (messageView == null) {
            return;
        }

        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            if (listView != null) {
                contentPanel.removeView(window.findViewById(R.id.scrollView));
                contentPanel.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards the event to the scroll view and returns whether it used it; before installContent
     * there is no scroll view and the result is false.
     */
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        if (scrollView != null && scrollView.executeKeyEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        if (scrollView != null && scrollView.executeKeyEvent(event)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the view with padding that setupContent applies; setViewNoPadding below clears the
     * padding flag.
     */
    public void setView(View v, int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
        contentView = v;
        viewSpacingSpecified = true;
        this.paddingLeft = viewSpacingLeft;
        this.paddingTop = viewSpacingTop;
        this.paddingRight = viewSpacingRight;
        this.paddingBottom = viewSpacingBottom;
    }

    public void setViewNoPadding(View v) {
        contentView = v;
        viewSpacingSpecified = false;
    }

    /**
     * Null unless a list view was set through the static setListView.
     */
    public ListView getListView() {
        return listView;
    }
}
