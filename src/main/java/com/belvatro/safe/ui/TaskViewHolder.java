package com.belvatro.safe.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Some imageView TextView to reuse.
 */
public class TaskViewHolder {

	/** The img. application icon. */
	public ImageView img;

	/** The title. application name. */
	public TextView title;

	/** The check. select or not. */
	public CheckBox check;

	public ImageView img_net;

	public ImageView img_sms;

	public ImageView img_sys;

	public ImageView img_user;

	public TextView size_up;

	/** The task_mem. */
	public TextView task_mem;

	public TextView size;

	/**
	 * finish_icon replaces the checkbox after a kill; second_title_text1 is the section title row.
	 */
	public ImageView finish_icon;
	public TextView second_title_text1;
	public TextView safe;
}
