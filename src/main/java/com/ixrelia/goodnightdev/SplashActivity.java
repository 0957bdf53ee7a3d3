package com.ixrelia.goodnightdev;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applasslottos.lasslottos.R;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

public class SplashActivity extends Activity {
	private WebView mWebView;
	// message 1 opens the main screen, any other message shows the web view
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if (message.what == 1){
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				SplashActivity.this.finish();
			} else {
				mWebView.setVisibility(View.VISIBLE);
			}
			return true;
		}
	});
	private long mStartTime;
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;

	private static String dataToString(InputStream stream) throws IOException {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[1048576];
		if(stream != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

			for(int read = reader.read(buffer); read > 0; read = reader.read(buffer)) {
				builder.append(buffer, 0, read);
			}
		}

		return builder.toString();
	}
	private void scheduleNavigation(){
		// open the main screen once at least 3 seconds have passed since start
		mHandler.sendEmptyMessageDelayed(1, mStartTime + 3000L - System.currentTimeMillis());
	}
	private static String fetchText(String address) throws IOException{
		String result = null;
		URL url = new URL(address);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestProperty("Connection", "close");
		connection.setConnectTimeout(3000);
		connection.setReadTimeout(3000);
		try {
			logDebug(address);
			int responseCode = connection.getResponseCode();
			logDebug(responseCode);
			if (responseCode != HttpURLConnection.HTTP_OK) { // Status OK!
				throw new IOException("Response code invalid:" + responseCode);
			}
			result = dataToString(new BufferedInputStream(connection.getInputStream()));
		} catch (Exception e) {
			if (result == null){
				throw e;
			}

		} finally {
			connection.disconnect();
		}
		return result;
	}

	private static void logDebug(Object ... values) {
		StringBuilder builder = new StringBuilder();

		for(Object item : values) {
			if(builder.length() > 0) {
				builder.append(", ");
			}

			builder.append(String.valueOf(item));
			if(item instanceof Throwable) {
				Log.d("splash", Log.getStackTraceString((Throwable)item));
			}
		}

		Log.d("splash", builder.toString());
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Uri[] results = null;
			if(this.uploadMessageAboveL == null) {
				return;
			}

			if(resultCode == RESULT_OK && requestCode == 1) {
				if(data != null && data.getData() != null) {
					String dataString = data.getDataString();
					if(dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					}
				}
			}

			this.uploadMessageAboveL.onReceiveValue(results);
			this.uploadMessageAboveL = null;
		} else if(requestCode == 1) {
			if(this.uploadMessage == null) {
				return;
			}

			Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
			this.uploadMessage.onReceiveValue(result);
			this.uploadMessage = null;
		}

	}

	@Override
	public void onBackPressed() {
		if(this.mWebView.canGoBack()) {
			this.mWebView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mWebView = this.findViewById(R.id.webView);
		// configure onesignal
		OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
		// cookie manager
		CookieManager cookieManager = CookieManager.getInstance();
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this);
		} else {
			cookieManager.setAcceptThirdPartyCookies(this.mWebView, true);
		}

		cookieManager.setAcceptCookie(true);
		// facebook applinks
		AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
			@Override
			public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
				Uri nav = null;
				String advID = null;
				if (appLinkData != null) {
					nav = appLinkData.getTargetUri();
				} else {
					nav = SplashActivity.this.getIntent().getData();
				}
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.
							getAdvertisingIdInfo(getApplicationContext() );
					advID = adInfo != null ? adInfo.getId() : null;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				}
				System.out.println(nav);
				OSPermissionSubscriptionState oneSignal = OneSignal.getPermissionSubscriptionState();
				String onesignalID  = oneSignal != null ?
						oneSignal.getSubscriptionStatus().getUserId()
						: "";

				String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				String tail = "?deviceID="+ androidID +"&advertising_id=" + advID;
				tail += "&oneid=" +onesignalID;
				tail +="&lang=" + Locale.getDefault().getISO3Language();
				tail += "&appid=com.applasslottos.lasslottos";
				String baseLink = System.getProperty("router.url", "https://apptrack.example/router/");
				String url = baseLink + tail;
				final SharedPreferences prefs = SplashActivity.this.getSharedPreferences(
						"app_cfg", MODE_PRIVATE);
				if (nav != null) {
					prefs.edit().putString("uri", nav.toString()).apply();
				} else {
					String uri = prefs.getString("uri", null);
					if (uri != null) {
						nav = Uri.parse(uri);
					}
				}
				String link = nav != null ? url + "&" + nav.getAuthority() : url;
				new RedirectTask().execute(link);
			}
		});
		this.mWebView.setWebViewClient(new WebViewClient());
		this.mWebView.setWebChromeClient(new WebChromeClient() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
				if(SplashActivity.this.uploadMessageAboveL != null) {
					SplashActivity.this.uploadMessageAboveL.onReceiveValue(null);
				}

				SplashActivity.this.uploadMessageAboveL = filePathCallback;
				Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
				fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
				fileIntent.setType("image/*");
				Intent[] initialIntents = new Intent[0];
				Intent chooser = new Intent(Intent.ACTION_CHOOSER);
				chooser.putExtra(Intent.EXTRA_INTENT, fileIntent);
				chooser.putExtra(Intent.EXTRA_TITLE, SplashActivity.this.getString(R.string.fl_chooser));
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
				SplashActivity.this.startActivityForResult(chooser, 1);
				return true;
			}

		});
		this.mWebView.getSettings().setJavaScriptEnabled(true);
		this.mWebView.getSettings().setDomStorageEnabled(true);
		this.mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		this.mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		this.mStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().flush();
		} else {
			CookieSyncManager.getInstance().sync();
			CookieSyncManager.getInstance().stopSync();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().startSync();
		}

	}

	private class RedirectTask extends AsyncTask<String, Object, Object> {

		@Override
		protected Object doInBackground(String[] params) {

			return fetchRedirectUrl(params);
		}
		protected String fetchRedirectUrl(String ... urls) {
			String result;
			try {
				String jsonText = fetchText(urls[0]);
				logDebug(jsonText);
				JSONObject json = new JSONObject(jsonText);
				result =  json.getString("url");
			} catch(Exception e) {
				logDebug(e);
				result = null;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			loadResult((String)o);
		}
		protected void loadResult(String url) {
			if(TextUtils.isEmpty(url)) {
				scheduleNavigation();
			} else {

				mHandler.sendEmptyMessageDelayed(2,mStartTime + 3000L - System.currentTimeMillis());
				mWebView.loadUrl(url);
			}

		}
	}
}
