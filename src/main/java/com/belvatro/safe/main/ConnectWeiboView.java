/*
 * An activity that runs a Weibo token-style (response_type=token) login in a WebView. onCreate
 * reads the "status" list and "img" extras, sets up the shared WeiboApi instance and loads the
 * authorize URL. The web client reports the redirect through dispatchAuthResult. handleAuthResult
 * then either saves the token, expiry, uid and login time and starts a UserInfoThread behind a
 * wait dialog, or finishes on error. The static accessors let the helper classes reach private
 * state, and the destroyed flag lets them tell whether the activity is gone.
 */
package com.belvatro.safe.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.belvatro.safe.R;
import com.belvatro.safe.ctrojan.CheckTrojan;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;

import unnamed.AuthHandler;
import unnamed.LoginWebClient;
import unnamed.UserInfoThread;
import unnamed.RedirectWebClient;
import unnamed.WaitDialog;
import unnamed.AccessToken;
import unnamed.WeiboUtils;
import unnamed.WeiboApi;
import unnamed.WeiboParams;
import unnamed.DebugLog;
import unnamed.PrefUtils;

public class ConnectWeiboView extends AbstractActivity{
 	
	MyTitleView titleView;
	
	private WaitDialog progressDialog;
	private WebView webView;
	private WeiboApi weiboInstance;
	private String authUrl;
	private boolean destroyed;
	private ArrayList statusList = null;
	private String imagePath = null;
	private Handler handler = new AuthHandler(this);

	public static WaitDialog getProgressDialog(ConnectWeiboView view) {
		return view.progressDialog;
	}

	public static void dispatchAuthResult(ConnectWeiboView view, WebView webView, String url) {
		view.handleAuthResult(webView, url);
	}

	public static ArrayList getStatusList(ConnectWeiboView view) {
		return view.statusList;
	}

	public static String getImagePath(ConnectWeiboView view) {
		return view.imagePath;
	}

	public static WeiboApi getWeiboInstance(ConnectWeiboView view) {
		return view.weiboInstance;
	}

	public static Handler getHandler(ConnectWeiboView view) {
		return view.handler;
	}

	public static boolean isViewDestroyed(ConnectWeiboView view) {
		return view.destroyed;
	}

	public static WebView getWebView(ConnectWeiboView view) {
		return view.webView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_webview);
		statusList = (ArrayList)getIntent().getStringArrayListExtra("status");
		imagePath = getIntent().getStringExtra("img");
		titleView = new MyTitleView(this);
		titleView.setTitleText(R.string.no_login);
		weiboInstance = WeiboApi.getInstance();
		
		try {
			weiboInstance.init(WeiboApi.APP_KEY, CheckTrojan.getMyParam5());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		webView = (WebView) findViewById(R.id.layout_webview);
		// The next setWebViewClient call replaces this client, because a WebView holds only one.
		webView.setWebViewClient(new LoginWebClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RedirectWebClient(this, null));
		weiboInstance.setCookieDomain("http://www.vendor.example");
		loadAuthPage();
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after the superclass call, so helpers that check it see true only once destruction
		// has begun.
		destroyed = true;
	}
	
	/**
	 * Loads the authorize page.
	 */
	public void loadAuthPage() {
		WeiboParams params = new WeiboParams();
		// The cookie sync manager is created before the page loads.
		CookieSyncManager.createInstance(this);

		params.put("client_id", WeiboApi.getAppKey());
		params.put("response_type", "token");
		params.put("redirect_uri", weiboInstance.getRedirectUrl());
		params.put("display", "mobile");
		params.put("with_offical_account", "1");
		// If a session is already valid, its token is sent along with the request.
		if (weiboInstance.isSessionValid())
			params.put("access_token", weiboInstance.getAccessToken().getToken());

		// The dialog is only prepared here; it is shown once a token arrives.
		progressDialog = new WaitDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getString(R.string.loading));
		// The authorize address is followed by "?" and the URL-encoded parameters.
		authUrl = WeiboApi.AUTH_URL + "?" + WeiboUtils.encodeUrl(params);
		webView.loadUrl(authUrl);
	}


	private void handleAuthResult(WebView view,String url) {
		Bundle values = WeiboUtils.parseUrl(url);

		String error = values.getString("error");
		String error_code = values.getString("error_code");
		String error_description = values.getString("error_description");

		// Success requires neither error field to be present; if the token is then empty, nothing
		// happens and the page stays open.
		if (error == null && error_code == null) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			if (token != null && token.length() > 0) {
			try {
				// The token is stored as returned by CheckTrojan.getMyParam2; a failure is
				// printed, and the remaining steps still run.
				PrefUtils.saveAccessToken(this, CheckTrojan.getMyParam2(token));
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Throws NumberFormatException if expires_in is missing or not numeric.
			PrefUtils.saveExpiresIn(this, Integer.parseInt(expires_in));
			PrefUtils.saveUid(this, uid);
			PrefUtils.saveLoginTime(this, Long.valueOf(System.currentTimeMillis()));
			try {
				AccessToken accessToken = new AccessToken(token, CheckTrojan
						.getMyParam5());
				accessToken.setExpiresIn(expires_in);
				WeiboApi.getInstance().setAccessToken(accessToken);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			progressDialog.setMessage(getResources().getString(R.string.obtain_user_info));
			progressDialog.show();
			Thread thread1 = new UserInfoThread(this, uid);
			thread1.start();
			
			}
		} else {
			// Denial and any other error are only logged, and both close the activity.
			if (error != null && error.equals("access_denied")) {
				DebugLog.debug("Weibo-WebView", "mListener.onCancel");
			} else {
				DebugLog.debug("Weibo-WebView", "mListener.onWeiboException");
			}
			this.finish();
		}

	}

	
	
	 @Override
 	 protected void onPause() {
		super.onPause();
	 }
	 
	 @Override
	protected void onResume() {
		super.onResume();
	}




}
