package com.ixrelia.goodnightdev;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.applasslottos.lasslottos.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final List<String> queries = new ArrayList<>();
	private HttpServer router;
	private int status = 200;
	private String body = "{}";

	@Before
	public void startRouter() throws IOException {
		// a stand-in router on this machine, answering with the status and body the test sets
		router = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		router.createContext("/router/", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		router.start();
		System.setProperty("router.url", "http://127.0.0.1:" + router.getAddress().getPort() + "/router/");
		// the redirect task runs at once, so its answer waits on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopRouter() {
		router.stop(0);
		System.clearProperty("router.url");
	}

	/** Launches the app as the launcher does, with the given link as the intent's data. */
	private ActivityController<SplashActivity> launch(Uri link) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, intent.setData(link)).setup();
	}

	private static WebView webView(Activity activity) {
		return activity.findViewById(R.id.webView);
	}

	@Test
	public void routerPageIsLoadedAtOnceAndShownAfterThreeSeconds() {
		body = "{\"url\": \"https://page.example/\"}";
		SplashActivity activity = launch(null).get();
		assertEquals("https://page.example/", shadowOf(webView(activity)).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, webView(activity).getVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, webView(activity).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertTrue(queries.get(0), queries.get(0).matches(
				"deviceID=.+&advertising_id=null&oneid=&lang=[a-z]{3}&appid=com\\.applasslottos\\.lasslottos"));
	}

	@Test
	public void failingRouterOpensTheGameAfterThreeSeconds() {
		String[][] answers = {{"500", "{\"url\": \"https://page.example/\"}"}, {"200", "not json"},
				{"200", "{\"url\": \"\"}"}};
		for (String[] answer : answers) {
			status = Integer.parseInt(answer[0]);
			body = answer[1];
			SplashActivity activity = launch(null).get();
			assertNull(shadowOf(activity).getNextStartedActivity());
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(MainActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void linkAuthorityIsSentAndKeptForLaterLaunches() {
		launch(Uri.parse("lasslottos://campaign7/offer"));
		launch(null);
		assertTrue(queries.get(0).endsWith("&appid=com.applasslottos.lasslottos&campaign7"));
		assertTrue(queries.get(1).endsWith("&appid=com.applasslottos.lasslottos&campaign7"));
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("lasslottos://campaign7/offer", app.getSharedPreferences("app_cfg", 0).getString("uri", null));
	}

	@Test
	public void backGoesBackInThePageHistoryThenLeaves() {
		SplashActivity activity = launch(null).get();
		shadowOf(webView(activity)).pushEntryToHistory("https://page.example/1");
		shadowOf(webView(activity)).pushEntryToHistory("https://page.example/2");
		activity.onBackPressed();
		assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fileChooserHandsThePickedFileOrNullToThePage() {
		SplashActivity activity = launch(null).get();
		WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
		List<Uri[]> received = new ArrayList<>();

		chrome.onShowFileChooser(webView(activity), received::add, null);
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals(activity.getString(R.string.fl_chooser), chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());
		Uri picked = Uri.parse("content://media/external/images/7");
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, received.get(0)[0]);

		chrome.onShowFileChooser(webView(activity), received::add, null);
		chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertNull(received.get(1));
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, received.size());
	}

	@Test
	public void cookiesAreAcceptedForThePage() {
		CookieManager.getInstance().setAcceptCookie(false);
		launch(null).pause();
		assertTrue(CookieManager.getInstance().acceptCookie());
	}
}
