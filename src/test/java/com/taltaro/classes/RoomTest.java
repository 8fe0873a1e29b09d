/*
 * Drives RoomActivity under Robolectric through login-script injection or the fallback session
 * check, bar colouring, call-state service start and stop, picture-in-picture, navigation sync,
 * camera permission relay, new intents and the setup wait for the model. Each test builds the
 * activity through room(), then acts on its shadowed WebView: the WebViewClient, the callback of
 * the last evaluated script and the "QQAndroid" JavaScript interface. Results are read from the
 * last loaded URL or script, started activities and services, toasts and the "qq" shared
 * preferences. reset() runs before each test so one test's feature setting never reaches the next.
 */
package com.taltaro.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Rational;
import android.view.WindowInsets;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;
import java.util.Map;

import org.chromium.support_lib_boundary.WebViewProviderFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import unnamed.JsBridge;

// Class room
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
  /**
   * Loaded URLs are checked as PORTAL plus a path, and it is the only origin the login script is
   * registered for.
   */
  static final String PORTAL = "https://portal.site.example";

  @Before public void reset() {
    // Cleared, webview.features falls back to its default list with DOCUMENT_START_SCRIPT, so only
    // a test that sets it itself loses the document-start path.
    System.clearProperty("webview.features");
    // The picture-in-picture system feature is on for every test, so the leave and back cases can
    // enter it.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
  }

  static RoomActivity room(String path, boolean setup) {
    Intent intent = new Intent().putExtra("url", path).putExtra("setup", setup);
    // setup() takes the activity through create, start and resume with the url and setup extras it
    // reads.
    RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
    // idle(0) runs only tasks already due, so work posted with a delay waits for a later idle()
    // call.
    idle(0);
    return room;
  }

  static void idle(long ms) {
    // Advances the main looper's clock by ms and runs every task due by then.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  static void saveToken() {
    // commit() writes at once, so an activity built next reads token "t1", which appears in the
    // injected login script.
    RuntimeEnvironment.getApplication().getSharedPreferences("qq", Context.MODE_PRIVATE)
        .edit().putString("token", "t1").putString("me", "{}").commit();
  }

  static WebViewClient client(RoomActivity room) {
    return shadowOf(room.webView).getWebViewClient();
  }

  static void answer(RoomActivity room, String value) {
    // Results of evaluateJavascript arrive JSON-encoded, so a string answer is passed with its
    // quotes, as in "\"1\""; only the latest script's callback is reachable, so the order of steps
    // decides which script is answered.
    shadowOf(room.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
  }

  static void visit(RoomActivity room, String url) {
    // The activity learns where the page went through doUpdateVisitedHistory, so this is how tests
    // move the page.
    client(room).doUpdateVisitedHistory(room.webView, url, false);
  }

  static JsBridge page(RoomActivity room) {
    // The bridge is looked up by the name the page uses, and tests call its methods as the page
    // would.
    return (JsBridge) shadowOf(room.webView).getJavascriptInterface("QQAndroid");
  }

  // the room left for the portal on path
  static void assertLeftTo(RoomActivity room, String path) {
    // 300 ms lets a departure posted with up to that delay run before the started activity and
    // finishing state are checked.
    idle(300);
    Intent next = shadowOf(room).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(path, next.getStringExtra("url"));
    assertTrue(room.isFinishing());
  }

  static WebResourceRequest request(String url) {
    // A main-frame GET with a gesture and no headers, enough for shouldOverrideUrlLoading.
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
  }

  @Test public void opensRoomWithDocumentStartLoginScript() {
    saveToken();
    RoomActivity room = room("/class/room/7", false);
    // The entry holds the script first and its origins after it, so entry[1] is the single allowed
    // origin.
    String[] entry = WebViewProviderFactory.documentStartScripts.get(room.webView).get(0);
    assertTrue(entry[0].contains("localStorage.setItem('qq_class_token',\"t1\")") && entry[0].contains("qq:class-logout"));
    assertEquals(PORTAL, entry[1]);
    assertTrue(room.scriptRegistered && room.loggedIn);
    assertEquals(PORTAL + "/class/room/7", shadowOf(room.webView).getLastLoadedUrl());
  }

  @Test public void withoutTheFeatureTheLogoPageChecksTheSession() {
    // An empty setting splits to one empty name, so no feature is supported and the activity first
    // loads logo-mark.png on the portal, then checks the session there.
    System.setProperty("webview.features", "");
    saveToken();
    RoomActivity room = room("/class/room/7", false);
    assertEquals(PORTAL + "/logo-mark.png", shadowOf(room.webView).getLastLoadedUrl());
    client(room).onPageFinished(room.webView, PORTAL + "/logo-mark.png");
    assertEquals(room.sessionCheckScript(), shadowOf(room.webView).getLastEvaluatedJavascript());
    // A "true" answer marks the user logged in and only then loads the room.
    answer(room, "true");
    assertTrue(room.loggedIn);
    assertEquals(PORTAL + "/class/room/7", shadowOf(room.webView).getLastLoadedUrl());

    // With the preferences cleared, the script run on the logo page removes the stored token, and
    // a "false" answer sends the user back to /class.
    RuntimeEnvironment.getApplication().getSharedPreferences("qq", Context.MODE_PRIVATE).edit().clear().commit();
    RoomActivity out = room("/class/room/7", false);
    client(out).onPageFinished(out.webView, PORTAL + "/logo-mark.png");
    assertTrue(shadowOf(out.webView).getLastEvaluatedJavascript().contains("localStorage.removeItem('qq_class_token')"));
    answer(out, "false");
    assertFalse(out.loggedIn);
    assertLeftTo(out, "/class");
  }

  @Test public void pageColoursColourTheBarsAndMalformedOnesAreIgnored() {
    RoomActivity room = room("/class/room/7", false);
    // Colours arrive as "r, g, b|r, g, b", top bar first; here 15, 23, 42 for the top and 255,
    // 255, 255 for the bottom.
    answer(room, "\"15, 23, 42|255, 255, 255\"");
    assertEquals(Color.rgb(15, 23, 42), ((ColorDrawable) room.topBar.getBackground()).getColor());
    assertEquals(Color.WHITE, ((ColorDrawable) room.bottomBar.getBackground()).getColor());
    // Two numbers for the top, non-numeric parts and a missing bottom half are all rejected,
    // leaving both colours unchanged.
    for (String bad : new String[] {"\"15, 23|1, 2, 3\"", "\"a, b, c|1, 2, 3\"", "\"1, 2, 3\""}) answer(room, bad);
    assertEquals(Color.rgb(15, 23, 42), room.topColor);
    assertEquals(Color.WHITE, room.bottomColor);

    // Each bar's height follows its side of the system-bar insets: 24 at the top, 48 at the
    // bottom.
    WindowInsets insets = new WindowInsets.Builder()
        .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build();
    room.contentLayout.dispatchApplyWindowInsets(insets);
    assertEquals(24, room.topBar.getLayoutParams().height);
    assertEquals(48, room.bottomBar.getLayoutParams().height);
  }

  @Test public void liveCallRunsTheServiceAndEndsCleanly() {
    RoomActivity room = room("/class/room/7", false);
    // "live" starts ClassCallService and makes callInfo() report the call as active and live with
    // its title.
    page(room).callState("live", "Algebra");
    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(ClassCallService.class.getName(), start.getComponent().getClassName());
    assertEquals(Map.of("active", true, "live", true, "title", "Algebra"), RoomActivity.callInfo());

    // The start command puts the service in the foreground with a notification titled by the class
    // name.
    ServiceController<ClassCallService> service = Robolectric.buildService(ClassCallService.class, start).create().startCommand(0, 1);
    Notification n = shadowOf(service.get()).getLastForegroundNotification();
    assertEquals("Algebra", n.extras.getString(Notification.EXTRA_TITLE));
    assertTrue(ClassCallService.foregroundStarted);

    // "ended" stops the service, clears serviceRunning and marks the call inactive.
    page(room).callState("ended", "");
    assertEquals(ClassCallService.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    assertFalse(room.serviceRunning);
    assertEquals(false, RoomActivity.callInfo().get("active"));
  }

  @Test public void stopBeforeForegroundIsOnlyRequested() {
    RoomActivity room = room("/class/room/7", false);
    // Here the call ends after the service is created but before its start command arrives.
    page(room).callState("calling", "Algebra");
    ServiceController<ClassCallService> service = Robolectric.buildService(ClassCallService.class).create();
    page(room).callState("ended", "");
    // No stop is sent to the service at that point; it only records stopRequested and stops itself
    // once its start command runs.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    assertTrue(ClassCallService.stopRequested);
    service.startCommand(0, 1);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
  }

  @Test public void leavingOrBackDuringClassEntersPip() {
    RoomActivity room = room("/class/room/7", false);
    // Visiting a room URL marks a class as on, which is what lets leaving or back enter
    // picture-in-picture instead of finishing.
    visit(room, PORTAL + "/class/room/7");
    room.onUserLeaveHint();
    assertTrue(room.isInPictureInPictureMode());
    room.onBackPressed();
    assertFalse(room.leaving || room.isFinishing());
    // Entering the mode is passed to the page as a qq:pip event with detail true.
    room.onPictureInPictureModeChanged(true, new Configuration());
    assertTrue(shadowOf(room.webView).getLastEvaluatedJavascript().contains("new CustomEvent('qq:pip',{detail:true})"));

    page(room).callState("live", "Algebra");
    // A 3000 x 1000 video (3:1) yields the ratio 23:10 in the built parameters, and the live call
    // turns auto-enter on.
    page(room).videoSize(3000, 1000);
    assertTrue(room.buildPipParams().isAutoEnterEnabled());
    assertEquals(new Rational(23, 10), room.buildPipParams().getAspectRatio());
  }

  @Test public void backWithoutClassReturnsToPortal() {
    RoomActivity room = room("/class", false);
    // Outside a room, the back callback sets leaving, keeps auto-enter off and returns to the
    // portal's /class.
    room.backCallback.onBackInvoked();
    assertTrue(room.leaving);
    assertFalse(room.buildPipParams().isAutoEnterEnabled());
    assertLeftTo(room, "/class");
  }

  @Test public void pageLogoutClearsTheLogin() {
    saveToken();
    RoomActivity room = room("/class/room/7", false);
    // A logout from the page removes the stored token and clears loggedIn before returning to
    // /class.
    page(room).loggedOut();
    assertNull(room.getSharedPreferences("qq", Context.MODE_PRIVATE).getString("token", null));
    assertFalse(room.loggedIn);
    assertLeftTo(room, "/class");
  }

  @Test public void classPagesOutsideRoomSyncAndOtherHostsOpenBrowser() {
    saveToken();
    RoomActivity room = room("/class", false);
    // A portal room link stays in the WebView (false), while another host is handed to a browser
    // through ACTION_VIEW with the same URL.
    assertFalse(client(room).shouldOverrideUrlLoading(room.webView, request(PORTAL + "/class/room/8")));
    assertTrue(client(room).shouldOverrideUrlLoading(room.webView, request("https://other.example/x")));
    Intent browser = shadowOf(room).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://other.example/x", browser.getDataString());

    // Room pages, /class/ itself and a /class path on another host keep the activity open.
    visit(room, PORTAL + "/class/room/8");
    visit(room, PORTAL + "/class/");
    visit(room, "https://other.example/class/42");
    assertFalse(room.leaving);
    // A portal /class page outside a room leaves, and the path with its query is passed on as the
    // url extra.
    visit(room, PORTAL + "/class/42?tab=notes");
    assertLeftTo(room, "/class/42?tab=notes");
  }

  /**
   * Asks only for video capture from PORTAL and records what the page was granted or whether it
   * was denied.
   */
  static class Request extends PermissionRequest {
    String[] granted;
    boolean denied;
    public Uri getOrigin() { return Uri.parse(PORTAL); }
    public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
    public void grant(String[] resources) { granted = resources; }
    public void deny() { denied = true; }
  }

  @Test public void webCameraRequestFollowsRuntimeResult() {
    RoomActivity room = room("/class/room/7", false);
    Request yes = new Request();
    shadowOf(room.webView).getWebChromeClient().onPermissionRequest(yes);
    // Video capture is relayed as a CAMERA runtime request with code 10, and the result is
    // answered with the same code.
    assertEquals(10, shadowOf(room).getLastRequestedPermission().requestCode);
    assertArrayEquals(new String[] {"android.permission.CAMERA"}, shadowOf(room).getLastRequestedPermission().requestedPermissions);
    room.onRequestPermissionsResult(10, new String[] {"android.permission.CAMERA"}, new int[] {PackageManager.PERMISSION_GRANTED});
    assertArrayEquals(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}, yes.granted);

    RoomActivity other = room("/class/room/7", false);
    Request no = new Request();
    shadowOf(other.webView).getWebChromeClient().onPermissionRequest(no);
    // A denied result denies the web request and clears pendingPermissionRequest, so a later
    // request starts fresh.
    other.onRequestPermissionsResult(10, new String[] {"android.permission.CAMERA"}, new int[] {PackageManager.PERMISSION_DENIED});
    assertTrue(no.denied && no.granted == null);
    assertNull(other.pendingPermissionRequest);

    Request cancelled = new Request();
    shadowOf(other.webView).getWebChromeClient().onPermissionRequest(cancelled);
    // Empty result arrays, as when the dialog is dismissed, also deny.
    other.onRequestPermissionsResult(10, new String[0], new int[0]);
    assertTrue(cancelled.denied && cancelled.granted == null);
  }

  @Test public void newIntentSwitchesPageOrToastsDuringClass() {
    RoomActivity room = room("/class", false);
    // Outside a room a new url is loaded at once; once a room is on, another room is refused with
    // a toast and the page stays.
    room.onNewIntent(new Intent().putExtra("url", "/class/room/8"));
    assertEquals(PORTAL + "/class/room/8", shadowOf(room.webView).getLastLoadedUrl());
    visit(room, PORTAL + "/class/room/8");
    room.onNewIntent(new Intent().putExtra("url", "/class/room/9"));
    assertEquals("A class is already on. End it first to open another one.", ShadowToast.getTextOfLatestToast());
    assertEquals(PORTAL + "/class/room/8", shadowOf(room.webView).getLastLoadedUrl());
  }

  @Test public void setupModeWaitsForModelThenReturnsToClass() {
    // Setup mode on /class checks for the model 1500 ms after the visit.
    RoomActivity room = room("/class", true);
    visit(room, PORTAL + "/class");
    idle(1500);
    assertTrue(shadowOf(room.webView).getLastEvaluatedJavascript().contains("qq_class_model_ready"));
    // An empty answer keeps the activity waiting, and the check runs again within the next 2000
    // ms.
    answer(room, "\"\"");
    assertFalse(room.leaving);
    idle(2000);
    assertTrue(shadowOf(room.webView).getLastEvaluatedJavascript().contains("qq_class_model_ready"));
    // "1" shows the ready toast, stores model_ready as true and returns to /class.
    answer(room, "\"1\"");
    assertEquals("The class safety check is installed. Classes are ready.", ShadowToast.getTextOfLatestToast());
    assertTrue(room.getSharedPreferences("qq", Context.MODE_PRIVATE).getBoolean("model_ready", false));
    assertLeftTo(room, "/class");
  }
}
