/*
 * Lets the user rate an installed app on three levels, optionally with a comment, and posts the
 * rating to a score service on a background thread. Touching up on one of the three option layouts
 * sets score to 2, 1 or 0, from first to last, and updateScoreViews highlights the option at index
 * 2 - score. The starting score and the package come from the "level" and "pname" intent extras. A
 * comment from a successful post is kept in the static pendingComment as "pname#comment" and
 * restored when the screen reopens for the same package. postScoreAndComment sends the request and
 * parses the XML reply; when the reply names this package, it writes the returned figures into the
 * AppInfo and saves it through AppInfoManager.
 */
package com.belvatro.safe.softwaremanage.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import unnamed.AgjHttpClient;
import unnamed.BgLibScanner;
import unnamed.LoadingDialog;

public class AppScroeActivity extends AbstractActivity {

	/**
	 * Rating: 2 for the first option, 1 for the second, 0 for the third; -1 means none is chosen
	 * and no option is highlighted.
	 */
	private int score = -1;
	private AppInfo appInfo;
	
	ImageView[] scoreIcons;
	TextView[] scoreLabels;

	/**
	 * Indexed like scoreIcons, so index 0 is the first option; selectedIcons holds the highlighted
	 * versions in the same order.
	 */
	int[] normalIcons = new int[] { R.drawable.score_bake_good,
			R.drawable.score_bake_avg, R.drawable.score_bake_bad, };
	int[] selectedIcons = new int[] { R.drawable.score_selected_good,
			R.drawable.score_selected_avg, R.drawable.score_selected_bad, };

	LinearLayout scoreOption1Layout;
	LinearLayout scoreOption2Layout;
	LinearLayout scoreOption3Layout;

	private EditText commentInput;
	private Button submitButton;
	private Button cancelButton;

	/**
	 * Package being rated, from the "pname" extra; also the prefix that pendingComment is matched
	 * against.
	 */
	public String pname;
	private MyTitleView titleView;
	/**
	 * Only what 2 closes the loading dialog; other codes do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				dismissLoading();
				break;
			}
		}
	};

	private LoadingDialog loadingDialog;

	private final int fixedValue = 1;

	private void initTitle(){
		titleView = (MyTitleView) findViewById(R.id.plugins_main_activity_title);
		titleView.setTitle("\u8bc4\u8bba");
		titleView.setBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appscore);
		
		initTitle();

		commentInput = (EditText) findViewById(R.id.scan_avm_report_comment_edt);
		scoreOption1Layout = (LinearLayout) findViewById(R.id.layout_score_normal);
		scoreOption2Layout = (LinearLayout) findViewById(R.id.layout_score_stranger);
		scoreOption3Layout = (LinearLayout) findViewById(R.id.layout_score_harmfull);

		ImageView scoreIcon1 = (ImageView) scoreOption1Layout
				.findViewById(R.id.scan_score_emo);
		ImageView scoreIcon2 = (ImageView) scoreOption2Layout
				.findViewById(R.id.scan_score_emo);
		ImageView scoreIcon3 = (ImageView) scoreOption3Layout
				.findViewById(R.id.scan_score_emo);

		TextView scoreLabel1 = (TextView) scoreOption1Layout
				.findViewById(R.id.scan_score_emo_txt);
		TextView scoreLabel2 = (TextView) scoreOption2Layout
				.findViewById(R.id.scan_score_emo_txt);
		TextView scoreLabel3 = (TextView) scoreOption3Layout
				.findViewById(R.id.scan_score_emo_txt);

		// the first option starts out highlighted
		scoreIcon1.setBackgroundResource(R.drawable.score_selected_good);
		scoreIcons = new ImageView[] { scoreIcon1, scoreIcon2, scoreIcon3 };
		scoreLabels = new TextView[] { scoreLabel1, scoreLabel2, scoreLabel3 };

		submitButton = (Button) findViewById(R.id.scan_avm_report_submit_btn);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitComment();
			}

		});

		cancelButton = (Button) findViewById(R.id.scan_avm_report_cancel_btn);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Returning false leaves the event unconsumed, so the view still handles it; the choice is
		// made only on ACTION_UP.
		scoreOption1Layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:
					score = 2;
					updateScoreViews();
					break;
				default:
					break;
				}
				return false;
			}

		});

		scoreOption2Layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:
					score = 1;
					updateScoreViews();

					break;
				default:
					break;
				}
				return false;
			}

		});

		scoreOption3Layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				
					break;

				case MotionEvent.ACTION_UP:
					score = 0;
					updateScoreViews();
					break;
				default:
					break;
				}
				return false;
			}

		});

		// The "level" extra uses the same 0 to 2 scale; when it is missing, score stays -1 and no
		// option is highlighted.
		score = getIntent().getIntExtra("level", -1);

		pname = getIntent().getStringExtra("pname");

		// Restores the saved comment only if it belongs to this package. split("#") keeps just the
		// text before any second '#', so "pkg#a#b" restores "a".
		if (!TextUtils.isEmpty(pendingComment) && !TextUtils.isEmpty(pname)
				&& pendingComment.contains("#")) {
			String[] values = pendingComment.split("#");
			if (values != null && values.length > 1 && values[0].equals(pname)) {
				comment = values[1];
			}
		}

		// Applies the score highlight and the restored comment, so it has to run after both are
		// read above.
		refreshCommentInput();

		commentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps comment in step with the text box, so the worker thread posts the latest
				// text.
				comment = s.toString();
			}
		});

		appInfo = AppInfoManager.getAppInfoManager(this).getAppInfo(pname);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Option i is selected when i == 2 - score. Score 2 selects index 0 and score 0 selects index
	 * 2, while score -1 gives 3, which matches no option.
	 */
	private void updateScoreViews() {
		for (int i = 0; i < scoreIcons.length; i++) {
			if (i == (2 - score)) {
				scoreIcons[i].setBackgroundResource(selectedIcons[i]);
			} else {
				scoreIcons[i].setBackgroundResource(normalIcons[i]);
			}
		}
		for (int i = 0; i < scoreLabels.length; i++) {
			if (i == (2 - score)) {
				scoreLabels[i].setTextColor(getResources().getColor(
						R.color.global_title_text_color));
			} else {
				scoreLabels[i].setTextColor(getResources().getColor(
						R.color.global_title_text_color));
			}
		}
	}


	/** Comment kept after a successful post, stored as "pname#comment" */
	private static String pendingComment = "";
	/** Text of the comment being written */
	private String comment = "";

	/**
	 * Posts on a new thread because postScoreAndComment does network I/O. On status 0 the comment
	 * is kept for this package; otherwise pendingComment is cleared, so a failed post also drops a
	 * comment saved earlier.
	 */
	private void submitComment() {
		handler.sendEmptyMessage(1);
		new Thread() {
			public void run() {
				int statusCode = postScoreAndComment();
				if (statusCode == 0) {
					pendingComment = pname + "#" + comment;
				} else {
					pendingComment = "";
				}
			}
		}.start();
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	private void refreshCommentInput() {
		updateScoreViews();
		commentInput.setText(comment);

		// Selects the restored text so that typing replaces it.
		if (comment.length() > 0)
			commentInput.selectAll();
	}

	/**
	 * Posts the score, or the comment if one was written, and updates the
	 * stored app info from the server's reply.
	 * 
	 * @return 0 if the server answered with HTTP 200, otherwise 1
	 */
	public int postScoreAndComment() {
		Context context = getApplicationContext();
		HttpPost request = new HttpPost(BgLibScanner.scoreUrl);

		// Stays 1 unless a 200 reply is fully handled; any exception, such as a non-numeric count
		// in the reply, leaves it at 1.
		int out = 1;

		try {		
			List<NameValuePair> fields = new ArrayList<NameValuePair>();

			// With a comment, the level is sent as the raw score, e.g. "2"; without one, the score
			// is mapped to a fraction below.
			if (comment != null && comment.length() > 0) {
				fields.add(new BasicNameValuePair("a", "postComment"));
				fields.add(new BasicNameValuePair("content", comment));
				fields.add(new BasicNameValuePair("level", score + ""));

			} else {
				// without a comment only the score is sent
				fields.add(new BasicNameValuePair("a", "score"));
				// Scores 0, 1 and 2 map to "0", "0.5" and "1"; a score of -1 adds no score field.
				if (score == 0) {
					fields.add(new BasicNameValuePair("score", "0"));

				} else if (score == 1) {
					fields.add(new BasicNameValuePair("score", "0.5"));

				} else if (score == 2) {
					fields.add(new BasicNameValuePair("score", "1"));
				}

			}
			fields.add(new BasicNameValuePair("pname", pname));
			fields.add(new BasicNameValuePair("company", appInfo.company));
			fields.add(new BasicNameValuePair("csn", appInfo
					.getSignnumber(appInfoLoader)));
			fields.add(new BasicNameValuePair("title", appInfo
					.loadLabel(null)));
			fields.add(new BasicNameValuePair("vname", appInfo.version));
			fields.add(new BasicNameValuePair("vcode", appInfo.vcode + ""));
			fields.add(new BasicNameValuePair("apkmd5", appInfo
					.getFileMd5()));
			// Adds the service's shared parameters, then form-encodes every field as UTF-8.
			BgLibScanner.addCommonParams(fields, context);
			request.setEntity(new UrlEncodedFormEntity(fields, HTTP.UTF_8));
			AgjHttpClient client = new AgjHttpClient(context);
			HttpResponse response = client.execute(request);
			String body = EntityUtils.toString(response.getEntity(), HTTP.UTF_8)
					.trim();

			// Any 200 reply counts as success, even one with no "a" element or one that names
			// another package.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				// refuse DTDs so the reply cannot pull in external entities
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException unsupported) {
					// If the parser lacks that feature, entity references are left unexpanded
					// instead.
					dbf.setExpandEntityReferences(false);
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new InputSource(new StringReader(body)));

				Element root = doc.getDocumentElement();

				NodeList list = root.getElementsByTagName("a");
				if (list != null && list.getLength() > 0) {
					// Only the first "a" element is read; each child below is the first of its
					// tag, or null when that tag is absent.
					Element a = (Element) list.item(0);

					Element b = (Element) a.getElementsByTagName("b").item(0);
					Element d = (Element) a.getElementsByTagName("d").item(0);
					Element e = (Element) a.getElementsByTagName("e").item(0);
					Element f = (Element) a.getElementsByTagName("f").item(0);
					Element r1 = (Element) a.getElementsByTagName("r1").item(0);
					Element g = (Element) a.getElementsByTagName("g").item(0);
					Element h = (Element) a.getElementsByTagName("h").item(0);
					Element s1 = (Element) a.getElementsByTagName("s1").item(0);
					Element pl = (Element) a.getElementsByTagName("pl").item(0);
					Element pw = (Element) a.getElementsByTagName("pw").item(0);

					String pname = null;
					if (b != null && b.getFirstChild() != null) {
						pname = b.getFirstChild().getNodeValue();
					}
					// only apply a reply that belongs to this package
					if (pname != null && pname.equals(this.appInfo.pname)) {
						// Absent or empty fields keep these defaults: null for text and 0 for
						// numbers.
						String desc = null;
						float hot = 0;
						int scorecount = 0;
						int commentCount = 0;
						int spite = 0;
						String spiteList = null;
						int weight = 0;
						int protectLevel = 0;
						String website = null;

						if (d != null && d.getFirstChild() != null)
							desc = d.getFirstChild().getNodeValue();

						// A number field with bad text throws NumberFormatException, which is
						// caught below before any setter runs, so the AppInfo is left unchanged.
						if (e != null && e.getFirstChild() != null)
							hot = Float.parseFloat(e.getFirstChild()
									.getNodeValue());

						if (f != null && f.getFirstChild() != null)
							scorecount = Integer.parseInt(f.getFirstChild()
									.getNodeValue());

						if (r1 != null && r1.getFirstChild() != null)
							commentCount = Integer.parseInt(r1.getFirstChild()
									.getNodeValue());

						if (g != null && g.getFirstChild() != null)
							spite = Integer.parseInt(g.getFirstChild()
									.getNodeValue());

						if (h != null && h.getFirstChild() != null)
							spiteList = h.getFirstChild().getNodeValue();

						if (s1 != null && s1.getFirstChild() != null)
							weight = Integer.parseInt(s1.getFirstChild()
									.getNodeValue());

						if (pl != null && pl.getFirstChild() != null)
							protectLevel = Integer.parseInt(pl.getFirstChild()
									.getNodeValue());

						if (pw != null && pw.getFirstChild() != null) {
							website = pw.getFirstChild().getNodeValue();
						}

						// These figures are applied whatever the app's safety state.
						appInfo.setScore(hot);
						appInfo.setScorecount(scorecount);
						appInfo.setCommentcount(commentCount);
						appInfo.setWeight(weight);
						appInfo.setProtectLevel(protectLevel);
						appInfo.setWebsite(website);

						// The description and spite fields change only for an app not already
						// marked unsafe.
						if (!appInfo.isUnSafe()) {
							appInfo.setDes(desc);
							appInfo.setSpite(spite);
							appInfo.setSpiteList(spiteList);

							// With spite 0 or less, protect level 3 or more and a website just set
							// from "pw", spite is forced to 1 and the "h" text, if any, replaces
							// the description. For example, g=0, pl=3 and a non-empty pw give
							// spite 1.
							if (spite <= 0 && protectLevel >= 3 && !TextUtils.isEmpty(appInfo.getWebsite())) {
								if (spiteList != null
										&& spiteList.length() > 0) {
									appInfo.setDes(spiteList);
								}
								appInfo.setSpite(1);
							}
						}

						// Checked again after the updates above. If TrojansCenter reports the
						// update as failed and the manager still knows the package, the app is
						// added as a new result.
						if (appInfo.isUnSafe()) {
							if (!TrojansCenter.getInstance(context)
									.updateResult(appInfo)) {
								AppInfo newAppInfo = AppInfoManager
										.getAppInfoManager(context).getAppInfo(
												appInfo.pname);
								if (newAppInfo != null) {
									TrojansCenter.getInstance(context)
											.addResult(appInfo);
								}
							}
						}

						// Saves the changed AppInfo through the manager for any reply that matches
						// this package.
						AppInfoManager.getAppInfoManager(context).updateAppInfo(
								appInfo);
					}
				}
				out = 0;
			}
		} catch (RuntimeException ex) {
			// Runtime errors are printed and checked exceptions, such as I/O or parse errors, are
			// dropped silently; both leave the result at 1.
			ex.printStackTrace();
		} catch (Exception e) {
		}

		return out;
	}

}
