/*
 * Hosts the portal shell. On first creation it fetches the messaging token, routes any URL passed
 * in the launch intent, and asks for missing camera, microphone and notification permissions. An
 * intent URL is first reduced to a path. If it is a room path and a token is saved, it opens
 * directly in RoomActivity. Otherwise it is sent to the web bridge, or parked in pendingUrl until
 * the page is ready. The permission flow runs in order: request, then onRequestPermissionsResult,
 * then the full-screen intent prompt. A static weak reference to the live instance lets refreshUi
 * be called from anywhere, including RoomActivity, without keeping the activity alive.
 */
package com.taltaro.classes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.MainExecutors;
import unnamed.RefreshTask;
import unnamed.SettingsListener;
import unnamed.TokenListener;
import unnamed.WebBridge;

// Android شل پورٹل /class کے لیے
public class MainActivity extends BaseActivity {
  public static boolean active;
  /**
   * Points at the most recently created instance. It is weak so a destroyed activity can be
   * collected, and onDestroy clears it only if it still points at that instance.
   */
  public static WeakReference activeInstance = new WeakReference(null);
  public boolean webReady; // پورٹل لوڈ اور پل تیار ہو چکی
  /**
   * Only the latest URL is kept; a second one arriving before the page is ready replaces the
   * first.
   */
  public String pendingUrl; // تیار ہونے سے پہلے آیا URL
  public final Handler handler = new Handler(Looper.getMainLooper());
  public WebBridge bridge;

  /**
   * Does nothing when no instance is alive; otherwise it posts RefreshTask on that activity's UI
   * thread, so callers on any thread can use it.
   */
  public static void refreshUi() {
    MainActivity activity = (MainActivity) activeInstance.get();
    if (activity == null) return;
    activity.runOnUiThread(new RefreshTask(activity, 1));
  }

  // کیمرہ، مائک اور (33+ پر) نوٹیفکیشن کی اجازتیں مانگیں
  public final void requestMediaPermissions(boolean retry) {
    ArrayList perms = new ArrayList();
    if (checkSelfPermission(Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) perms.add(Manifest.permission.CAMERA);
    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) perms.add(Manifest.permission.RECORD_AUDIO);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        && checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
        != PackageManager.PERMISSION_GRANTED) perms.add(Manifest.permission.POST_NOTIFICATIONS);
    if (!perms.isEmpty()) {
      // Request code 12 marks a retry and 11 a first ask; onRequestPermissionsResult uses the code
      // to decide whether a denial shows the settings dialog.
      requestPermissions((String[]) perms.toArray(new String[0]), retry ? 12 : 11);
      return; // نتیجہ آنے پر فل اسکرین انٹینٹ والا مرحلہ خود آئے گا
    }
    // Everything is already granted here: the toast appears only on a retry, and only when no
    // full-screen dialog was shown instead.
    if (!showFullScreenPrompt() && retry) {
      Toast.makeText(
              this,
              "Camera, microphone and calls are all allowed.",
              Toast.LENGTH_LONG)
          .show();
    }
  }

  // اینڈرائیڈ 14+ پر فل اسکرین کال انٹینٹ کی خصوصی اجازت: اس کے بغیر لاک اسکرین پر
  // کال پوری اسکرین پر نہیں آتی
  public final boolean showFullScreenPrompt() {
    // canUseFullScreenIntent exists from API 34; the method returns true only when the dialog is
    // actually shown.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return false;
    NotificationManager nm = getSystemService(NotificationManager.class);
    if (nm == null || nm.canUseFullScreenIntent()) return false;
    AlertDialog.Builder b = new AlertDialog.Builder(this)
        .setTitle("Allow full-screen calls")
        .setMessage("So that a class call shows on the whole screen (also when the phone is locked), allow \"full-screen notifications\" for Example Academy.")
        .setPositiveButton("Open settings", new SettingsListener(this, 1))
        .setNegativeButton("Later", null);
    b.show();
    return true;
  }

  @Override public final void onRequestPermissionsResult(int req, String[] p, int[] res) {
    super.onRequestPermissionsResult(req, p, res);
    // Results for request codes other than the two sent by requestMediaPermissions are ignored.
    if (req != 11 && req != 12) return;
    boolean ok = true;
    // ok stays true only if every returned result is granted.
    for (int r : res) ok &= r == PackageManager.PERMISSION_GRANTED;
    if (!ok && req == 12) {
      // دوبارہ مانگنے پر بھی انکار: سیٹنگز کا راستہ خود ہی بتا دیں
      AlertDialog.Builder b = new AlertDialog.Builder(this)
          .setTitle("Allow camera and microphone")
          .setMessage("Classes need the camera and microphone, and notifications for calls. Open the settings, then Permissions, and allow them for Example Academy.")
          .setPositiveButton("Open settings", new SettingsListener(this, 0))
          .setNegativeButton("Later", null);
      b.show();
      return;
    }
    // Reached on a full grant, or on a denial of a first ask (code 11).
    showFullScreenPrompt();
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activeInstance = new WeakReference(this);
    ActivityHelper.init(this);

    // FCM ٹوکن لے کر TokenListener کو دیں
    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(MainExecutors.MAIN, new TokenListener(this));

      // حالیہ ایپس (history) سے نہ کھلی ہو تو انٹینٹ کا URL کھولیں
      boolean freshLaunch = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0;
      // savedInstanceState is null only on a fresh creation, so a recreated activity, or one
      // reopened from recents, does not route the same intent URL again.
      if (savedInstanceState == null && freshLaunch) handleIntentUrl(getIntent());
    // Permissions are asked once per fresh creation, not again after recreation.
    if (savedInstanceState == null) requestMediaPermissions(false);
  }

  @Override public final void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    if (activeInstance.get() == this) activeInstance = new WeakReference(null);
    super.onDestroy();
  }

  @Override public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this intent instead of the launch one.
    setIntent(intent);
    handleIntentUrl(intent);
  }

  // انٹینٹ کا URL کمرے یا پورٹل کو سونپیں
  public final void handleIntentUrl(Intent intent) {
    if (intent == null) return;
    String url = intent.getStringExtra("url");
    // The extra is removed before use so the same intent is never routed twice.
    intent.removeExtra("url");
    if (url == null) return;
    ActivityHelper.reset(this);
    // The origin prefix is 27 characters long, so the origin followed by "/class/room/5" becomes
    // "/class/room/5"; anything that then does not start with "/" is dropped.
    if (url.startsWith("https://portal.site.example")) url = url.substring(27);
    if (!url.startsWith("/")) return;
    // لاگ ان ہو تو کمرے کا لنک سیدھا RoomActivity میں کھولیں، پورٹل میں نہیں
    if (url.startsWith("/class/room/") && getSharedPreferences("qq", MODE_PRIVATE).getString("token", null) != null) {
      openRoom(url, true);
      return;
    }
    // Until the page and bridge are ready, the path is parked in pendingUrl.
    if (webReady && bridge != null) bridge.emit("openUrl", url, null);
    else pendingUrl = url;
  }

  @Override public final void onResume() {
    super.onResume();
    // Refreshes at once and again four seconds later; every resume queues another delayed task,
    // and onDestroy drops them all.
    refreshUi();
    // چار سیکنڈ بعد RefreshTask چلائیں
    handler.postDelayed(new RefreshTask(this, 0), 4000);
  }

  // صرف کمرے کے راستے کے لیے RoomActivity کھولے
  public final void openRoom(String url, boolean fromPush) {
    // Guards direct callers too: non-room paths are ignored.
    if (!url.startsWith("/class/room/")) return;
    Intent intent = new Intent(this, RoomActivity.class)
        .putExtra("url", url)
        .putExtra("from_call", fromPush);
    startActivity(intent);
  }

}
