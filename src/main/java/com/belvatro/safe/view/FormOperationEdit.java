/*
 * A row that shows a value in an EditText and reports taps on it. It inflates
 * R.layout.form_operation_edit and fills the label, hint, text and icon from attributes once
 * inflation finishes. Touches on either the control or its EditText become one
 * FormActionListener.onAction call with the control as the argument. A touch down marks the
 * control selected, and a touch up clears that state and fires the action.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.FormActionListener;

public class FormOperationEdit extends LinearLayout implements
		View.OnClickListener, View.OnTouchListener {
	private static final String TAG = FormOperationEdit.class.getSimpleName();
	private EditText editText;
	private TextView label;
	private ImageView labelIcon;
	private ImageView icon;

	private String title;
	private String hint;
	private String text;
	private Drawable iconDrawable;
	private FormActionListener listener;

	public FormOperationEdit(Context context) {
		super(context);
	}

	public FormOperationEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		readAttributes(context, attrs);
	}

	private void inflateLayout(Context context) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.form_operation_edit, null);

		this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.formedit);

		// The attributes are read by position, 0 to 3, of the formedit styleable, so each field
		// gets whatever entry sits at that index in the styleable's order.
		int ix = 0;
		title = a.getString(ix++);
		hint = a.getString(ix++);
		text = a.getString(ix++);
		iconDrawable = a.getDrawable(ix++);
		a.recycle();
	}

	private void bindViews() {
		label = (TextView) findViewById(R.id.label);
		editText = (EditText) findViewById(R.id.edit);
		icon = (ImageView) findViewById(R.id.actionIcon);
		labelIcon = (ImageView) findViewById(R.id.label_icon);

		// Without a title, the label and its icon are both GONE rather than just hidden.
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
		if (!TextUtils.isEmpty(text)) {
			editText.setText(text);
		}
		if (iconDrawable != null) {
			icon.setImageDrawable(iconDrawable);
		}
	}

	private void bindListeners() {
		editText.setOnTouchListener(this);
		// The same listener watches both the EditText and the control, so a tap on either ends in
		// dispatchClick.
		setOnTouchListener(this);
	}

	/**
	 * Passes this control rather than the touched child, so the listener sees the same view for
	 * every tap.
	 */
	private void dispatchClick() {
		if (listener != null) {
			listener.onAction(this);
		}
	}

	public EditText getEditText() {
		return editText;
	}
	
	public void setTextResource(int resId) {
		// Ids of zero or less are ignored. The resolved string goes through setText, so an empty
		// string leaves the field unchanged.
		if (resId > 0) {
			setText(getResources().getText(resId).toString());
		}
	}

	public void setListener(FormActionListener listener) {
		this.listener = listener;
	}

	public void setOnOperationListener(FormActionListener listener) {
		setListener(listener);
	}

	/** The field's value, shown in it (a label to pick from, as the operation chooses). */
	public void setLabel(String label) {
		// Unlike setText, this writes any value, including empty or null.
		if (editText != null) {
			editText.setText(label);
		}
	}

	public void setText(String text) {
		if (editText != null && !TextUtils.isEmpty(text)) {
			editText.setText(text);
		}
	}

	public String getText2() {
		return editText == null ? "" : editText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the control itself fire the action.
		if (v == this) {
			dispatchClick();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		bindListeners();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.setSelected(true);
			break;
		case MotionEvent.ACTION_UP:
			this.setSelected(false);
			dispatchClick();
			break;
		case MotionEvent.ACTION_CANCEL:
			this.setSelected(false);
			// On a cancel, the icon's selected state is also cleared.
			icon.setSelected(false);
		}
		// Only touches on the control itself are consumed. For the EditText this returns false, so
		// the EditText still handles the event itself.
		return v == this;
	}
}
