/*
 * Draws an icon beside a number of up to two digits built from per-digit drawable images.
 * initViews inflates the layout, finds the icon, tens and units images, and turns 8 dp into pixels
 * for their padding. setNumber splits the decimal text of the number into characters and maps each
 * digit to one of two drawable sets, shown either alone in the units image or across tens and
 * units; clearDigits hides and blanks both digit images.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvatro.safe.R;

public class MainPagerAnimView extends LinearLayout {
    private float density;
    private ImageView iconImage;
    /**
     * Eight density-independent pixels in screen pixels; with a density of 2.0 this is 16.
     */
    private int padding;
    private View rootView;
    private ImageView tensImage;
    private ImageView unitsImage;

    public MainPagerAnimView(Context context) {
        super(context);
        initViews(context);
    }

    public MainPagerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.main_pager_anim, null);
        this.iconImage = (ImageView) this.rootView.findViewById(R.id.icon);
        this.tensImage = (ImageView) this.rootView.findViewById(R.id.tens);
        this.unitsImage = (ImageView) this.rootView.findViewById(R.id.units);
        addView(this.rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new DisplayMetrics();
        this.density = context.getResources().getDisplayMetrics().density;
        this.padding = (int) (8.0f * this.density);
    }

    /**
     * Maps 1 to 9 to their drawables; 0 and any value outside 1..9 fall through to the zero
     * drawable.
     */
    private int getDigitDrawable(int digit) {
        switch (digit) {
            case 1:
                return R.drawable.anim_digit_1;
            case 2:
                return R.drawable.anim_digit_2;
            case 3:
                return R.drawable.anim_digit_3;
            case 4:
                return R.drawable.anim_digit_4;
            case 5:
                return R.drawable.anim_digit_5;
            case 6:
                return R.drawable.anim_digit_6;
            case 7:
                return R.drawable.anim_digit_7;
            case 8:
                return R.drawable.anim_digit_8;
            case 9:
                return R.drawable.anim_digit_9;
            default:
                return R.drawable.anim_digit_0;
        }
    }

    /**
     * Same mapping as getDigitDrawable over the alt set, which setNumber picks when isNormal is
     * true; the default case again covers 0 and out-of-range values.
     */
    private int getHighlightDigitDrawable(int digit) {
        switch (digit) {
            case 1:
                return R.drawable.anim_digit_alt_1;
            case 2:
                return R.drawable.anim_digit_alt_2;
            case 3:
                return R.drawable.anim_digit_alt_3;
            case 4:
                return R.drawable.anim_digit_alt_4;
            case 5:
                return R.drawable.anim_digit_alt_5;
            case 6:
                return R.drawable.anim_digit_alt_6;
            case 7:
                return R.drawable.anim_digit_alt_7;
            case 8:
                return R.drawable.anim_digit_alt_8;
            case 9:
                return R.drawable.anim_digit_alt_9;
            default:
                return R.drawable.anim_digit_alt_0;
        }
    }

    /**
     * Only the two digit images are changed; the icon keeps its image.
     */
    public void clearDigits() {
        this.tensImage.setVisibility(View.GONE);
        this.unitsImage.setVisibility(View.GONE);
        this.tensImage.setBackgroundDrawable(null);
        this.unitsImage.setBackgroundDrawable(null);
    }

    public void setIcon(int resId) {
        this.iconImage.setImageResource(resId);
    }

    /**
     * Both digit images are made visible first and the single-digit branch then hides tens again.
     * Example with 7: the text "7" has length 1, tens is hidden, and units gets the 7 drawable
     * with 20 extra pixels of padding above and below. With 42, tens shows 4 and units shows 2,
     * each padded by the 8 dp value on its outer sides.
     */
    public void setNumber(int number, boolean isNormal) {
        boolean isSingle = false;
        try {
            this.unitsImage.setVisibility(View.VISIBLE);
            this.tensImage.setVisibility(View.VISIBLE);
            String numStr = "" + number;
            if (numStr.length() == 1) {
                // A single digit is shown alone in the units image
                isSingle = true;
                this.tensImage.setVisibility(View.GONE);
                this.tensImage.setBackgroundDrawable(null);
                this.tensImage.setPadding(this.padding, this.padding, 0, this.padding);
                this.unitsImage.setPadding(0, this.padding + 20, 0, this.padding + 20);
            } else {
                this.tensImage.setPadding(this.padding, this.padding, 0, this.padding);
                this.unitsImage.setPadding(0, this.padding, this.padding, this.padding);
            }
            char[] digits = numStr.toCharArray();
            // Each character goes through parseInt; a digit at index 1 or later always lands in
            // units, so for 123 the units image ends on 3 after first taking 2. A minus sign fails
            // parseInt and the NumberFormatException is caught below, so the images set before it
            // stay as they are.
            for (int i = 0; i < digits.length; i++) {
                int valueOf = Integer.parseInt("" + digits[i]);
                int virtualDigit = valueOf;
                if (isSingle) {
                    ImageView imageView = this.unitsImage;
                    if (isNormal) {
                        valueOf = getHighlightDigitDrawable(virtualDigit);
                    } else {
                        valueOf = getDigitDrawable(virtualDigit);
                    }
                    imageView.setImageResource(valueOf);
                } else if (i == 0) {
                    ImageView imageView = this.tensImage;
                    if (isNormal) {
                        valueOf = getHighlightDigitDrawable(virtualDigit);
                    } else {
                        valueOf = getDigitDrawable(virtualDigit);
                    }
                    imageView.setImageResource(valueOf);
                } else {
                    ImageView imageView = this.unitsImage;
                    if (isNormal) {
                        valueOf = getHighlightDigitDrawable(virtualDigit);
                    } else {
                        valueOf = getDigitDrawable(virtualDigit);
                    }
                    imageView.setImageResource(valueOf);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the visibility to the inflated child rather than to this layout, so this layout
     * keeps its own visibility while its content is shown or hidden.
     */
    @Override
    public void setVisibility(int visibility) {
        this.rootView.setVisibility(visibility);
    }
}
