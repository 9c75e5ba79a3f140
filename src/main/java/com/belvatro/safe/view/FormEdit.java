/*
 * A labeled text-entry control that is set up in two phases. The constructor that takes an
 * AttributeSet inflates R.layout.formedit into this view and copies the styled attributes into
 * fields. onFinishInflate then finds the child views, applies those fields to them and attaches
 * listeners. Clicks on the action icon or the action button go to one FormActionListener. Focus
 * changes of the inner EditText mark the whole control selected and are passed on to any focus
 * listener set on the control. setText, getText, addTextWatcher and requestInputFocus do nothing,
 * or return an empty string, while the EditText is still null.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.FormActionListener;
import unnamed.ReadOnlyInputFilter;

public class FormEdit extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
	private static final String TAG = FormEdit.class.getSimpleName();

	private EditText editText;
	private TextView label;
	private ImageView labelIcon;
	private ImageView actionIcon;
	private ImageView secondIconView;
	private Button actionButton;
	private TextView footerText;

	private String title;
	private String hint;
	private String text;
	private Integer maxLength;
	private String inputType;
	private String footer;
	private Drawable iconDrawable;
	private Drawable secondIcon;
	private String buttonText;
	private boolean enabled = true;
	private boolean password = false;
	private boolean singleLine;

	private FormActionListener listener;

	/**
	 * Only the AttributeSet constructor inflates the layout and reads attributes; this one does
	 * neither.
	 */
	public FormEdit(Context context) {
		super(context);
	}

	public FormEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		readAttributes(context, attrs);
	}

	private void inflateLayout(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.formedit,
				null);

		// The inflated layout is added as one child that fills this LinearLayout, which is why
		// later findViewById calls on this control find its parts.
		this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.formedit);

		title = a.getString(R.styleable.formedit_formTitle);
		hint = a.getString(R.styleable.formedit_formHint);
		text = a.getString(R.styleable.formedit_formText);
		// -1 is the value when the attribute is absent; applyAttributes adds a length limit only
		// for values above zero.
		maxLength = a.getInteger(R.styleable.formedit_formMaxLength, -1);
		inputType = a.getString(R.styleable.formedit_formInputType);
		footer = a.getString(R.styleable.formedit_formFooter);
		iconDrawable = a.getDrawable(R.styleable.formedit_formIcon);
		secondIcon = a.getDrawable(R.styleable.formedit_formSecondIcon);
		buttonText = a.getString(R.styleable.formedit_formButtonText);
		enabled = a.getBoolean(R.styleable.formedit_formEnabled, true);
		password = a.getBoolean(R.styleable.formedit_formPassword, false);
		singleLine = a.getBoolean(R.styleable.formedit_formSingleLine, false);
		// The TypedArray goes back to the pool once every value has been copied out, so it must
		// not be read after this.
		a.recycle();
	}

	/**
	 * Must run after inflation has finished. onFinishInflate calls it before bindListeners, so the
	 * listener targets are already found.
	 */
	private void bindViews() {
		label = (TextView) findViewById(R.id.label);
		footerText = (TextView) findViewById(R.id.footerText);
		editText = (EditText) findViewById(R.id.edit);
		labelIcon = (ImageView) findViewById(R.id.label_icon);
		secondIconView = (ImageView) findViewById(R.id.second_icon);
		actionIcon = (ImageView) findViewById(R.id.actionIcon);
		actionButton = (Button) findViewById(R.id.actionButton);
		applyAttributes();
	}

	/**
	 * Applies the values read in the constructor. The icons, button and footer are only ever made
	 * visible here and never hidden, so their starting visibility comes from the layout.
	 */
	private void applyAttributes() {
		if (!TextUtils.isEmpty(title)) {
			labelIcon.setVisibility(View.VISIBLE);
			label.setVisibility(View.VISIBLE);
			label.setText(title);
		} else {
			labelIcon.setVisibility(View.GONE);
			label.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		if (!enabled) {
			editText.setFilters(new InputFilter[] { new ReadOnlyInputFilter(this) });
		}
		// setFilters replaces the whole filter array, so when a limit is set the read-only filter
		// has to be put back beside it. For example, formEnabled=false with formMaxLength=10 ends
		// with both filters, while an enabled field with 10 ends with only the length filter.
		if (maxLength != null && maxLength > 0) {
			InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
			editText.setFilters(enabled ? new InputFilter[] { lengthFilter }
					: new InputFilter[] { new ReadOnlyInputFilter(this), lengthFilter });
		}
		// Only the value "number" changes the input type; any other formInputType string leaves
		// the layout's input type in place.
		if (!TextUtils.isEmpty(inputType) && "number".equals(inputType)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// This runs after the filters are installed, and TextView runs its filters on setText, so
		// this starting text already passes through them.
		if (!TextUtils.isEmpty(text)) {
			editText.setText(text);
		}
		if (iconDrawable != null) {
			actionIcon.setVisibility(View.VISIBLE);
			actionIcon.setImageDrawable(iconDrawable);
		}
		if (secondIcon != null) {
			secondIconView.setVisibility(View.VISIBLE);
			secondIconView.setImageDrawable(secondIcon);
		}
		if (!TextUtils.isEmpty(buttonText)) {
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(buttonText);
		}
		if (password) {
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		if (singleLine) {
			editText.setSingleLine(true);
		}

		if (!TextUtils.isEmpty(footer)) {
			footerText.setVisibility(View.VISIBLE);
			footerText.setText(footer);
		}
	}

	private void bindListeners() {
		editText.setOnFocusChangeListener(this);
		actionIcon.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	public EditText getEditText() {
		return editText;
	}

	/**
	 * Ignores ids of zero or less, and does nothing before the views are bound.
	 */
	public void setIconResource(int resource) {
		if (resource > 0 && actionIcon != null) {
			actionIcon.setVisibility(View.VISIBLE);
			actionIcon.setImageResource(resource);
		}
	}

	public void addTextWatcher(TextWatcher watcher) {
		if (editText != null) {
			editText.addTextChangedListener(watcher);
		}
	}

	public void setListener(FormActionListener listener) {
		this.listener = listener;
	}

	/**
	 * An empty or null string is ignored, so this method cannot clear the field.
	 */
	public void setText(String text) {
		if (editText != null && !TextUtils.isEmpty(text)) {
			editText.setText(text);
		}
	}

	public String getText() {
		return editText == null ? "" : editText.getText().toString();
	}

	public void requestInputFocus() {
		if (editText != null) {
			// requestFocusFromTouch also takes the window out of touch mode when needed, so the
			// field gains focus in that mode too.
			editText.requestFocus();
			editText.requestFocusFromTouch();
		}
	}

	@Override
	public void onClick(View v) {
		// The icon and the button share one listener call; the clicked view is passed so the
		// listener can tell them apart.
		switch (v.getId()) {
		case R.id.actionIcon:
		case R.id.actionButton:
			if (listener != null) {
				listener.onAction(v);
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views can be found only once inflation is done, so binding happens here rather
		// than in the constructor.
		bindViews();
		bindListeners();
	}

	/**
	 * Holds the listener given to setOnFocusChangeListener, so that onFocusChange can pass on the
	 * inner EditText's focus events.
	 */
	OnFocusChangeListener focusListener;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The EditText's focus drives the whole control's selected state, and the outside listener
		// then receives the EditText as v.
		this.setSelected(hasFocus);
		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		// Registers l on the control itself through super, and also keeps it so that focus changes
		// of the inner EditText reach it too.
		super.setOnFocusChangeListener(l);
		this.focusListener = l;
	}
}
