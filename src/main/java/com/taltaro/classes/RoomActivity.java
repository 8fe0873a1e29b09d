/*
 * Shows a portal class page in a full-window WebView between two coloured bar views and keeps the
 * screen on. onCreate builds the layout and sets up the WebView with a JavaScript interface and a
 * document-start script that copies the saved login into localStorage, then loads targetUrl.
 * onNewIntent can switch to another /class page unless a class is active. The static
 * activeInstance, callState and callTitle let callInfo read the call from outside. isClassActive
 * combines leaving, callStarted, currentUrl and callState, and it drives back handling,
 * picture-in-picture entry and the auto-enter parameter. leaveClass is one-way: it sets leaving,
 * stops the call service and schedules the exit task, and onDestroy tears the WebView down.
 */
package com.taltaro.classes;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.json.JSONObject;

import unnamed.AppWebChromeClient;
import unnamed.AppWebViewClient;
import unnamed.BackCallback;
import unnamed.BackDispatchHelper;
import unnamed.BoundaryInvoker;
import unnamed.DelayedTask;
import unnamed.InsetsHelper;
import unnamed.InsetsListener;
import unnamed.JsBridge;
import unnamed.PipHelper;
import unnamed.PollTask;
import unnamed.RoomCallback;
import unnamed.SetupTask;
import unnamed.WebFeatures;
import unnamed.WebViewProviderHolder;
import unnamed.WindowHelper;

// کلاس روم کا WebView، تصویر میں تصویر (PiP) کے ساتھ
public class RoomActivity extends Activity {
	public WebView webView;
	/**
	 * leaving is not reset in this class; once true it makes isClassActive false and blocks back
	 * presses and new intents. serviceRunning gates stopCallService.
	 */
	public boolean scriptRegistered, callStarted, leaving, serviceRunning;
	public boolean setupMode;
	/**
	 * loggedIn: the saved login is in the page. suppressPathSync: setup mode, whose /class page
	 * stays. classListShown: the room shows the bare /class list.
	 */
	public boolean loggedIn, suppressPathSync, classListShown;
	public boolean pageLoaded;
	// perceived brightness above the midpoint
	public static boolean isLightColor(int color) {
		// The weights 299/587/114 sum to 1000, so luma runs from 0 to 255000 and the threshold is
		// about 150 on a 0–255 scale. For 0xFFF8FAFC: 248*299 + 250*587 + 252*114 = 249630, so it
		// counts as light.
		int luma = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
		return luma > 150000;
	}

	// "r, g, b" to a colour; 0 when it can't be read
	public static int parseRgb(String s) {
		String[] parts = s.split(",");
		// "12, 34, 56" gives Color.rgb(12, 34, 56). A wrong part count or a non-number gives 0,
		// which no parsed colour can equal because Color.rgb sets full alpha.
		if (parts.length != 3) return 0;
		try {
			return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	public int topColor, bottomColor;
	public View topBar, bottomBar;
	public LinearLayout contentLayout;
	/**
	 * Most recent instance, held weakly so a finished activity is not kept alive; read by
	 * callInfo.
	 */
	public static WeakReference activeInstance = new WeakReference(null);
	// state of the class call ("calling", "live", ...) and its title
	public static volatile String callState = "", callTitle = "";
	// URL of the page loaded in the WebView
	public volatile String currentUrl;
	/**
	 * Absolute URL last passed to loadUrl by onCreate or onNewIntent; always the portal origin
	 * plus a path starting with /class.
	 */
	public String targetUrl;
	// source size for the PiP aspect ratio
	public int pipWidth, pipHeight;
	/**
	 * Web permission request waiting for the runtime permission result with request code 10;
	 * onRequestPermissionsResult answers and clears it.
	 */
	public PermissionRequest pendingPermissionRequest;
	public BackCallback backCallback;
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Posted in onStart and removed in onStop, so it is queued only between those two calls.
	 */
	public final PollTask poll = new PollTask(1, this);

	// a class is on: a room page before the call starts, then while calling or live
	public final boolean isClassActive() {
		if (leaving) return false;
		// Before the call starts, any page whose URL contains /class/room/ counts. After it
		// starts, only the calling or live states count, so a room page with an ended call is not
		// active.
		if (!callStarted) return currentUrl != null && currentUrl.contains("/class/room/");
		return "calling".equals(callState) || "live".equals(callState);
	}

	public static HashMap callInfo() {
		RoomActivity activity = (RoomActivity) activeInstance.get();
		// An instance that is finishing or has no active class reports inactive; live is then
		// false and the title empty.
		boolean active = activity != null && !activity.isFinishing() && activity.isClassActive();
		HashMap map = new HashMap();
		map.put("active", active);
		map.put("live", active && "live".equals(callState));
		map.put("title", active ? callTitle : "");
		return map;
	}

	// colour the bars and pick light or dark system bar icons
	public final void applyColors(int top, int bottom) {
		// Skips all work when both colours are unchanged. The first call from onCreate goes
		// through because both fields start at 0.
		if (top == topColor && bottom == bottomColor) return;
		topColor = top; bottomColor = bottom;
		topBar.setBackgroundColor(top);
		bottomBar.setBackgroundColor(bottom);
		contentLayout.setBackgroundColor(top);
		getWindow().getDecorView().setBackgroundColor(top);
		boolean lightTop = isLightColor(top);
		boolean lightBottom = isLightColor(bottom);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			getWindow().setStatusBarColor(top);
			getWindow().setNavigationBarColor(bottom);
			View decor = getWindow().getDecorView();
			// Both light-icon bits are cleared first so a colour that turns dark drops its flag;
			// each bit is then set again only for a light colour.
			int flags = decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			if (lightTop) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			if (lightBottom) flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			decor.setSystemUiVisibility(flags);
		} else {
WindowInsetsController wic = getWindow().getInsetsController();
			if (wic != null) {
int mask = 0;
				if (lightTop) mask |= WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
				if (lightBottom) mask |= WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
				InsetsHelper.setAppearance(wic, mask);
			}
		}
	}

	// refresh the PiP params where PiP is supported
	public final void updatePipParams() {
		// Does nothing without PiP support or after destruction; any exception from
		// setPictureInPictureParams is swallowed.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return;
		if (isDestroyed()) return;
		try { setPictureInPictureParams(buildPipParams()); } catch (Exception e) {}
	}

	public final PictureInPictureParams buildPipParams() {
Rational ratio;
		// The ratio is clamped to 2.3 and its inverse 10/23. For example, 1920x1080 gives
		// 1920:1080, 3000x1000 gives 23:10, 500x2000 (0.25) gives 10:23, and an unknown size gives
		// 3:4.
		if (pipWidth > 0 && pipHeight > 0) {
			double r = (double) pipWidth / pipHeight;
			if (r > 2.3) ratio = new Rational(23, 10);
			else if (r < 0.4347826086956522) ratio = new Rational(10, 23);
			else ratio = new Rational(pipWidth, pipHeight);
		} else {
ratio = new Rational(3, 4);
		}
PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder().setAspectRatio(ratio);
		// On API 31+, auto-enter follows isClassActive at build time, so the params must be
		// rebuilt when that changes, as leaveClass does.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PipHelper.setAutoEnter(builder, isClassActive());
		return builder.build();
	}

	public final void checkModelReady() {
		if (webView == null) return;
		// The script returns the stored flag, or an empty string when it is absent or localStorage
		// throws; RoomCallback receives the result.
		webView.evaluateJavascript("(function(){try{return localStorage.getItem('qq_class_model_ready')||''}catch(e){return ''}})()", new RoomCallback(1, this));
	}

	// script that copies the saved login into the page's localStorage
	public final String buildLoginScript() {
		SharedPreferences prefs = getSharedPreferences("qq", MODE_PRIVATE);
		String token = prefs.getString("token", null);
		String me = prefs.getString("me", null);
		StringBuilder sb = new StringBuilder("(function(){try{");
		// With no token, both keys are removed. With a token but no saved profile, only the token
		// is written and any existing qq_class_me is left as is.
		if (token == null) {
			sb.append("localStorage.removeItem('qq_class_token');localStorage.removeItem('qq_class_me');");
		} else {
			sb.append("localStorage.setItem('qq_class_token',");
			// JSONObject.quote turns the value into an escaped double-quoted literal, so quotes or
			// backslashes in the token cannot break the script.
			sb.append(JSONObject.quote(token));
			sb.append(");");
			if (me != null) {
				sb.append("localStorage.setItem('qq_class_me',");
				sb.append(JSONObject.quote(me));
				sb.append(");");
			}
		}
		return sb.append("}catch(e){}})();").toString();
	}

	// puts the saved login into the page and answers whether a login is there
	public final String sessionCheckScript() {
		return buildLoginScript() + "(function(){try{return !!localStorage.getItem('qq_class_token')}catch(e){return false}})()";
	}

	// the page went to a class page outside a room: show it in the portal
	public final void syncClassPath(String path) {
		leaveClass(path);
	}

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = new WeakReference(this);
		// Static call state is reset so values left by an earlier instance do not make this one
		// look active.
		callState = "";
		callTitle = "";
		setupMode = getIntent().getBooleanExtra("setup", false);
		suppressPathSync = setupMode;
		String path = getIntent().getStringExtra("url");
		// Only paths starting with /class are kept: "/class/room/7" loads that room, while null or
		// "/other" falls back to the /class page.
		targetUrl = "https://portal.site.example" + ((path != null && path.startsWith("/class")) ? path : "/class");
		classListShown = targetUrl.endsWith("/class");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		webView = new WebView(this);
		topBar = new View(this);
		bottomBar = new View(this);
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// The bars start with zero height, and the WebView takes all remaining height through
		// weight 1.
		contentLayout.addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		contentLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		contentLayout.addView(bottomBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		setContentView(contentLayout);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			WindowHelper.enableEdgeToEdge(getWindow());
		WindowHelper.setDrawBehindBars(getWindow());
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			InsetsHelper.setupWindow(getWindow());
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			getWindow().setNavigationBarColor(Color.TRANSPARENT);
			contentLayout.setOnApplyWindowInsetsListener(new InsetsListener(this, 1));
		}

				// Same starting colour for both bars; isLightColor counts it as light, so dark
				// system bar icons are requested.
				applyColors(0xFFF8FAFC, 0xFFF8FAFC);

		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setDatabaseEnabled(true);
		s.setMediaPlaybackRequiresUserGesture(false);
		String version = "1";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {}
		s.setUserAgentString(s.getUserAgentString() + " TaltaRoClassesApp/" + version);

		// Exposed to page scripts as QQAndroid; the logout hook below calls QQAndroid.loggedOut
		// through it.
		webView.addJavascriptInterface(new JsBridge(this, this), "QQAndroid");
		webView.setWebViewClient(new AppWebViewClient(2, this));
		webView.setWebChromeClient(new AppWebChromeClient(this, 1));

		if (!WebFeatures.isSupported("DOCUMENT_START_SCRIPT")) {
			// without document-start scripts only the logo is loaded
			webView.loadUrl("https://portal.site.example/logo-mark.png");
		} else {
		// document-start script: put the saved login into localStorage and pass logout on to the app
		String hook = "(function(){if(window.__qqHooks)return;window.__qqHooks=1;"
				+ "window.addEventListener('qq:class-logout',function(){try{QQAndroid.loggedOut()}catch(e){}});"
				+ "})();";
		String script = buildLoginScript() + hook;
		Set set = Collections.singleton("https://portal.site.example");
		// A second availability check; failing it throws instead of loading the page.
		if (!WebFeatures.documentStartScript.isAvailable()) {
			throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
		}
		BoundaryInvoker.castTo(ScriptHandlerBoundaryInterface.class,
				WebViewProviderHolder.factory.createWebView(webView).addDocumentStartJavaScript(script, (String[]) set.toArray(new String[0])));
		// scriptRegistered stays false on the logo-only path.
		scriptRegistered = true;
		loggedIn = getSharedPreferences("qq", MODE_PRIVATE).getString("token", null) != null;
		webView.loadUrl(targetUrl);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			BackCallback cb = new BackCallback(this, 2);
			BackDispatchHelper.registerCallback(getOnBackInvokedDispatcher(), cb);
			backCallback = cb;
		}
		// SetupTask runs 1.5 s after creation; onNewIntent schedules another one after each
		// reload.
		handler.postDelayed(new SetupTask(this, 0), 1500);
		MainActivity.refreshUi();
	}

	@Override public final void onPictureInPictureModeChanged(boolean entering, Configuration config) {
		super.onPictureInPictureModeChanged(entering, config);
		if (webView != null) {
		// tell the page about the PiP state
		webView.evaluateJavascript("(function(){window.__qqPip=" + entering + ";window.dispatchEvent(new CustomEvent('qq:pip',{detail:" + entering + "}))})()", null);
		}
		// Insets are applied again because the window changes size when entering or leaving PiP.
		if (contentLayout != null) contentLayout.requestApplyInsets();
		MainActivity.refreshUi();
	}

	@Override public final void onRequestPermissionsResult(int req, String[] perms, int[] res) {
		super.onRequestPermissionsResult(req, perms, res);
		// Grants every resource the page asked for only when runtime results came back and all
		// are granted, otherwise (also a cancelled dialog) denies; the pending request is cleared
		// either way.
		if (req == 10 && pendingPermissionRequest != null) {
			boolean ok = res.length > 0;
			for (int r : res) ok &= r == PackageManager.PERMISSION_GRANTED;
			PermissionRequest pr = pendingPermissionRequest;
			if (ok) pr.grant(pr.getResources()); else pr.deny();
			pendingPermissionRequest = null;
		}
	}

	@Override public final void onUserLeaveHint() {
		super.onUserLeaveHint();
		// go to PiP when the user leaves during a class
		if (isClassActive()
				&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && !isInPictureInPictureMode()
				&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !callStarted)) {
			// PiP is entered by hand here below API 31, or on any version before callStarted. On
			// 31+ after the call starts, this path is skipped and entry depends on the auto-enter
			// params.
			try { enterPictureInPictureMode(buildPipParams()); } catch (Exception e) {}
		}
	}

	public final void leaveClass(String path) {
		if (leaving) return;
		// leaving is set before updatePipParams so isClassActive is already false when the params
		// are rebuilt.
		leaving = true;
		checkModelReady();
		stopCallService();
		// leaving: PiP params no longer auto-enter
		updatePipParams();
		MainActivity.refreshUi();
		// The exit task runs 300 ms later with the given path.
		handler.postDelayed(new DelayedTask(8, this, path), 300);
	}

	@Override public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// only /class URLs, and not while leaving
		if (leaving || webView == null) return;
		String p = intent.getStringExtra("url");
		if (p == null || !p.startsWith("/class")) return;
		if (isClassActive()) {
			Uri cur = currentUrl == null ? null : Uri.parse(currentUrl);
			// Reopening the current room path is ignored silently; any other path while a class is
			// on shows the toast and is ignored too.
			if (cur == null || !p.equals(cur.getPath())) {
				Toast.makeText(this, "A class is already on. End it first to open another one.", Toast.LENGTH_LONG).show();
			}
			return;
		}
		setIntent(intent);
		setupMode = intent.getBooleanExtra("setup", false);
		suppressPathSync = setupMode;
		callState = "";
		callTitle = "";
		// Per-page state is reset before loading so isClassActive and setup start over for the new
		// page.
		callStarted = false;
		pageLoaded = false;
		targetUrl = "https://portal.site.example" + p;
		classListShown = targetUrl.endsWith("/class");
		webView.loadUrl(targetUrl);
		handler.postDelayed(new SetupTask(this, 0), 1500);
	}

	@Override public final void onStart() {
		super.onStart();
		// Removing first means a restart never leaves two pending posts of the same poll task.
		handler.removeCallbacks(poll);
		handler.post(poll);
	}

	// stop the call service, or flag it to stop if it is not in the foreground yet
	public final void stopCallService() {
		if (!serviceRunning) return;
		// When the service reports it is stopping but not yet in the foreground, only
		// stopRequested is set instead of calling stopService. serviceRunning is cleared either
		// way, so a second call does nothing.
		if (ClassCallService.stopping && !ClassCallService.foregroundStarted) ClassCallService.stopRequested = true;
else try { stopService(new Intent(this, ClassCallService.class)); } catch (Exception e) {}
		serviceRunning = false;
	}

	@Override public final void onStop() {
		handler.removeCallbacks(poll);
		super.onStop();
	}

	@Override public final void onBackPressed() {
		if (leaving) return;
		if (isClassActive()) {
			// while a class is on, go to PiP or to the background instead of leaving
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
				// If enterPictureInPictureMode returns false or throws, the task is moved to the
				// background instead.
				try { if (enterPictureInPictureMode(buildPipParams())) return; } catch (Exception e) {}
			}
			moveTaskToBack(true);
		} else {
			// With no active class, back leaves through leaveClass with the /class path.
			leaveClass("/class");
		}
	}

	@Override public final void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		stopCallService();
		// Static state is cleared only if no newer instance has replaced this one.
		if (activeInstance.get() == this) {
			activeInstance = new WeakReference(null);
			callState = "";
			callTitle = "";
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backCallback != null) getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
		if (webView != null) {
			webView.stopLoading();
			// The WebView is stopped, blanked and destroyed, then set to null so later calls such
			// as checkModelReady and onNewIntent return early.
			webView.loadUrl("about:blank");
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
		// Runs after activeInstance was cleared, so callInfo now reports no active class when
		// MainActivity refreshes.
		MainActivity.refreshUi();
	}
}
