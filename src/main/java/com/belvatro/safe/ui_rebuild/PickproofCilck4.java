package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogWrapper;
import unnamed.LoadingDialog;
import unnamed.LocationAlertListener;
import unnamed.LocationConfirmListener;
import unnamed.LocationDialogOkListener;
import unnamed.LocationFitRunnable;
import unnamed.LocationResultHandler;

public class PickproofCilck4 extends Activity {

	private MyTitleView titleView;
	public LoadingDialog loadingDialog;
	private String longitude;
	private String latitude;
	private DisplayMetrics displayMetrics = null;
	/**
	 * Created with the activity, so it is bound to the looper of the thread that builds the
	 * activity.
	 */
	public Handler handler = new LocationResultHandler(this);

	/**
	 * Returns the address of the last placemark in the response. It returns "" when the body is
	 * empty, when there is no placemark, or when a failure happens before any address is read.
	 * Response lines are joined without separators before parsing.
	 */
	private String reverseGeocode(String latitude, String longitude) {
		String address = "";
		try {

			String urlToGet = "http://maps.google.cn/maps/geo?key=abcdefg&q="
					+ latitude + "," + longitude;

			URL url = new URL(urlToGet);
			InputStream content = url.openConnection().getInputStream();
			InputStreamReader is = new InputStreamReader(content, "utf-8");
			BufferedReader br = new BufferedReader(is);

			String line = null;
			String results = "";
			while ((line = br.readLine()) != null) {
				results = results + line;
			}
			if (!results.equals("")) {
				JSONObject jsonResults = new JSONObject(results);
				String places = jsonResults.get("Placemark").toString();
				JSONArray placemarksArrary = new JSONArray(places);
				// Each pass overwrites address, so only the last placemark's address is kept.
				for (int i = 0; i < placemarksArrary.length(); i++) {
					JSONObject jsonPlacemark = placemarksArrary.getJSONObject(i);
					address = jsonPlacemark.getString("address");
				}

			}

		} catch (Exception e) {
			// After a failure, this keeps any address read before it, which may come from an
			// earlier placemark.
			return address;
		}

		return address;
	}

	public float heightRatio(int totalHeight, ImageView imageView) {
		if (imageView == null)
			return 1.0F;
		// Share of the combined height totalHeight. For example, 100 of 500 gives 0.2. A null view
		// gives 1.0.
		return (float) imageView.getDrawable().getIntrinsicHeight() / totalHeight;
	}

	public float widthRatio(ImageView imageView) {
		if (imageView == null)
			return 1.0F;
		float f = imageView.getMeasuredWidth();
		// Measured over intrinsic width. For example, 720 over 480 gives 1.5. It depends on the
		// view already having been measured.
		return f / imageView.getDrawable().getIntrinsicWidth();
	}

	public int toPixels(int dp) {
		if (dp > 0)
			dp = (int) (dp * this.displayMetrics.density);
		// For example, 60 dp at density 1.5 gives 90. Non-positive values return unchanged.
		return dp;
	}

	/** 按比例缩放图片，使其适应父容器的高度 */
	public void fitImagesToHeight(ImageView[] images) {
		// Parent height minus 15 dp per image, split by intrinsic height and capped by width
		// scaling. Example: four images 1000 px tall in total, an 1100 px parent and density 1
		// leave 1040, so a 250 px image gets up to 260.
		int j;
		int k;
		int i = 0;
		int m = images.length;
		for (j = 0; j < m; ++j)
			i += images[j].getDrawable().getIntrinsicHeight();
		ViewGroup parent = (ViewGroup) images[0]
				.getParent();
		k = parent.getHeight()
				- toPixels((images.length * 15));
		for (j = 0; j < images.length; ++j) {
			int min = Math
					.min((int) (heightRatio(i, images[j]) * k),
							(int) (widthRatio(images[j]) * images[j]
									.getDrawable().getIntrinsicHeight()));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) images[j]
					.getLayoutParams();
			layoutParams.height = min;
			layoutParams.weight = 0.0F;
			images[j].setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Posted so the fit happens after attachment finishes rather than during it.
		new Handler().post(new LocationFitRunnable(this));
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.pilckproofclick4);
		this.displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(this.displayMetrics);

		/** 标题 */
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.handle_location);
		((Button) findViewById(R.id.ok))
				.setOnClickListener(new LocationConfirmListener(this));
		((Button) findViewById(R.id.send))
				.setOnClickListener(new LocationAlertListener(this));

	}

	/**
	 * Only id 100 builds a dialog, and any other id returns null. Activity caches the created
	 * dialog per id, so the reverse-geocode lookup runs when the dialog is first built, not on
	 * every show; it runs on a worker thread, and the text is set once it returns. The text shows
	 * the looked-up address in parentheses, then the raw latitude,longitude pair.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialogWrapper dialog = null;
		switch (id) {
		case 100:
			View v = LayoutInflater.from(this).inflate(R.layout.alert_dialog,
					null);
			final TextView tv = ((TextView) v.findViewById(R.id.message));
			new Thread(new Runnable() {
				public void run() {
					final String address = reverseGeocode(latitude, longitude);
					runOnUiThread(new Runnable() {
						public void run() {
							tv.setText(getString(R.string.card_view_location_detail)
									+ "("
									+ address
									+ ")"
									+ getResources()
											.getString(R.string.card_view_located_at) + latitude + ","
									+ longitude);
						}
					});
				}
			}).start();
			tv.setLinkTextColor(getResources().getColor(R.color.blue_style));
			dialog = new AlertDialogBuilder(this).setTitle(R.string.handle_location)
					.setView(v).setStyle(1)
					.setButton(R.string.i_know, new LocationDialogOkListener(this))
					.create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	/**
	 * The static setters return the value they store. Latitude and longitude stay null until set
	 * and are used verbatim in both the query and the dialog text.
	 */
	public static String setLongitude(PickproofCilck4 activity,
			String longitude) {
		activity.longitude = longitude;
		return longitude;
	}

	public static String getLatitude(PickproofCilck4 activity) {
		return activity.latitude;
	}

	public static String setLatitude(PickproofCilck4 activity,
			String latitude) {
		activity.latitude = latitude;
		return latitude;
	}

	public static String getLongitude(PickproofCilck4 activity) {
		return activity.longitude;
	}

}
