package com.taltaro.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.WebBridge;

// Portal shell
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
  static final String ROOM = "https://portal.site.example/class/room/7";
  static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS};

  static ActivityController<MainActivity> launch(String url) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
    Intent intent = new Intent(Intent.ACTION_MAIN);
    if (url != null) intent.putExtra("url", url);
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return c;
  }

  static void pageReady(MainActivity a) {
    a.bridge.onPageFinished(a.bridge.webView, "https://portal.site.example/class");
  }

  static String lastScript(MainActivity a) {
    return shadowOf(a.bridge.webView).getLastEvaluatedJavascript().replace("\\/", "/");
  }

  @Test public void launchShowsPortalAndHandsOnPushToken() {
    MainActivity a = launch(null).get();
    assertEquals("https://portal.site.example/class", shadowOf(a.bridge.webView).getLastLoadedUrl());
    assertNotNull(a.bridge.token);
    pageReady(a);
    assertTrue(a.webReady);
    assertTrue(lastScript(a).contains("\"pushToken\"") && lastScript(a).contains(a.bridge.token));
  }

  @Test public void roomUrlWithTokenOpensRoom() {
    RoomTest.saveToken();
    MainActivity a = launch(ROOM).get();
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("/class/room/7", next.getStringExtra("url"));
  }

  @Test public void urlWithoutTokenReachesPageBeforeAndAfterReady() {
    MainActivity a = launch(ROOM).get();
    assertNull(shadowOf(a).getNextStartedActivity());
    assertEquals("/class/room/7", a.pendingUrl);
    pageReady(a);
    assertNull(a.pendingUrl);
    assertTrue(lastScript(a).contains("\"openUrl\"") && lastScript(a).contains("/class/room/7"));
    a.onNewIntent(new Intent().putExtra("url", "https://portal.site.example/class/42"));
    assertTrue(lastScript(a).contains("\"openUrl\"") && lastScript(a).contains("/class/42"));
    a.onNewIntent(new Intent().putExtra("url", "https://other.example/class/1"));
    assertTrue(lastScript(a).contains("/class/42"));
    assertNull(a.pendingUrl);
  }

  @Test public void deniedRetryShowsSettingsDialogAndFullScreenPrompt() {
    MainActivity a = launch(null).get();
    shadowOf(a.getApplication()).denyPermissions(PERMS);
    a.requestMediaPermissions(false);
    assertEquals(11, shadowOf(a).getLastRequestedPermission().requestCode);
    a.requestMediaPermissions(true);
    assertEquals(12, shadowOf(a).getLastRequestedPermission().requestCode);
    a.onRequestPermissionsResult(12, new String[] {"android.permission.CAMERA"}, new int[] {PackageManager.PERMISSION_DENIED});
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Allow camera and microphone", shadowOf(dialog).getTitle().toString());
    shadowOf(a).clearNextStartedActivities();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent settings = shadowOf(a).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:com.taltaro.classes", settings.getDataString());

    a.onRequestPermissionsResult(11, new String[] {"android.permission.CAMERA"}, new int[] {PackageManager.PERMISSION_DENIED});
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Allow full-screen calls", shadowOf(dialog).getTitle().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, shadowOf(a).getNextStartedActivity().getAction());
  }

  @Test public void refreshUiDeliversCallInfo() {
    MainActivity a = launch(null).get();
    pageReady(a);
    MainActivity.refreshUi();
    assertTrue(lastScript(a).contains("\"callInfo\"") && lastScript(a).contains("\"active\":false"));
  }

  @Test public void pageLoginIsSavedAndRoutesRooms() {
    ActivityController<MainActivity> c = launch(null);
    MainActivity a = c.get();
    WebBridge page = (WebBridge) shadowOf(a.bridge.webView).getJavascriptInterface("QQAndroid");
    page.loggedIn("t2", "{\"name\":\"Ana\"}");
    assertEquals("t2", a.getSharedPreferences("qq", Context.MODE_PRIVATE).getString("token", null));
    c.newIntent(new Intent().putExtra("url", ROOM));
    assertEquals(RoomActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    page.loggedOut();
    assertNull(a.getSharedPreferences("qq", Context.MODE_PRIVATE).getString("me", null));
  }

  static WebView loader(MainActivity a) {
    ViewGroup content = a.findViewById(android.R.id.content);
    return (WebView) content.getChildAt(1);
  }

  static void modelAnswer(MainActivity a, String answer) {
    WebView loader = loader(a);
    ShadowWebView shadow = shadowOf(loader);
    assertEquals("https://classroom.example/class", shadow.getLastLoadedUrl());
    shadow.getWebViewClient().onPageFinished(loader, "https://classroom.example/class");
    shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(answer);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadow.wasDestroyCalled());
  }

  @Test public void modelReadyIsSaved() {
    MainActivity a = launch(null).get();
    modelAnswer(a, "\"1\"");
    assertTrue(a.getSharedPreferences("qq", Context.MODE_PRIVATE).getBoolean("model_ready", false));
    assertNull(shadowOf(a).getNextStartedActivity());
    a.getSharedPreferences("qq", Context.MODE_PRIVATE).edit().putBoolean("model_ready", true).commit();
    assertNull(loader(launch(null).get()));
  }

  @Test public void modelNotReadyOpensRoomSetup() {
    MainActivity a = launch(null).get();
    modelAnswer(a, "\"\"");
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("setup", false));
    assertEquals("/class", next.getStringExtra("url"));
    assertFalse(a.getSharedPreferences("qq", Context.MODE_PRIVATE).getBoolean("model_ready", false));
  }
}
