/*
 * Tip bubble that shows an icon and a message for an eagle hit result. setHitResult stores the
 * display name and intensity, then picks one of three tip methods by result type. Each method
 * chooses its own drawable, and either appends the name to a prompt string or, when intensity is 0
 * or below, uses a separate fixed string. The child views are looked up in onFinishInflate, so
 * setHitResult must only run after inflation.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

public class DesktopAnimalTipsView extends RelativeLayout {

    private ImageView icon;
    
    private TextView messageText;
    
    private String displayName;
    /**
     * Above 0 the name is shown in the message; 0 or below switches to the alternate string
     * without the name.
     */
    private int intensity;

    public DesktopAnimalTipsView(Context context) {
        super(context);
    }

    public DesktopAnimalTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DesktopAnimalTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setHitResult(DesktopAnimalTipsView$DesktopEagleHitResultType hitResult, String displayName, int intensity) {
        this.displayName = displayName;
        this.intensity = intensity;
        
        // A result type without a case here leaves the icon and message as they were.
        switch (hitResult) {
        case HIT: {
            showHitTip(this.displayName);
            break;
        }
        case NOT_HIT_ENOUGH_INTENSITY: {
            showLowIntensityTip(this.displayName);
            break;
        }
        case NOT_HIT_INADEQUATE: {
            showInadequateTip(this.displayName);
            break;
        }
        }
    }
    
    private void showHitTip(String displayName) {
        if (intensity > 0) {
            // The message is the prompt, then the name, then "!": a prompt of "Hit " and a name of
            // "Rex" give "Hit Rex!".
            showTip(R.drawable.desktop_animal_tip_hit, getContext().getString(R.string.desktop_animal_eagle_hit_tip) + displayName + "!");
        } else {
            showTip(R.drawable.desktop_animal_tip_hit, getContext().getString(R.string.desktop_animal_eagle_hit_cat_tip));
        }
    }
    
    private void showLowIntensityTip(String displayName) {
        if (intensity > 0) {
            showTip(R.drawable.desktop_animal_tip_low_intensity, getContext().getString(R.string.desktop_animal_eagle_low_intensity_tip) + displayName + "!");
        } else {
            showTip(R.drawable.desktop_animal_tip_low_intensity, getContext().getString(R.string.desktop_animal_eagle_low_intensity_cat_tip));
        }
    }
    
    private void showInadequateTip(String displayName) {
        if (intensity > 0) {
            showTip(R.drawable.desktop_animal_tip_inadequate, getContext().getString(R.string.desktop_animal_eagle_inadequate_tip) + displayName + "!");
        } else {
            showTip(R.drawable.desktop_animal_tip_inadequate, getContext().getString(R.string.desktop_animal_eagle_inadequate_cat_tip));
        }
    }
    
    private void showTip(int resId, String text) {
        // A non-positive resource id or empty text leaves both views unchanged, so the icon and
        // message always update together.
        if (resId > 0 && !TextUtils.isEmpty(text)) {
            icon.setImageResource(resId);
            messageText.setText(text);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Both lookups run once inflation has finished; showTip depends on these fields.
        icon = (ImageView) this.findViewById(R.id.desktop_animal_tips_icon);
        
        messageText = (TextView) this.findViewById(R.id.desktop_animal_tips_view_message);
    }

}
