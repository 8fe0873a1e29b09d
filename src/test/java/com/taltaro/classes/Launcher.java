package com.taltaro.classes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of a start, not a test: launches -Dscreen=main|room|books from an intent with
 * the extras -Durl and -Dsetup, drives its lifecycle, follows each activity intent it starts to
 * the next screen and prints what shows. -Dtoken stands for a login the portal page saved before.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
  @Test public void start() throws ClassNotFoundException {
    String token = System.getProperty("token");
    if (token != null) {
      RuntimeEnvironment.getApplication().getSharedPreferences("qq", Context.MODE_PRIVATE)
          .edit().putString("token", token).commit();
    }
    String screen = System.getProperty("screen", "main");
    Class<?> cls = screen.equals("room") ? RoomActivity.class
        : screen.equals("books") ? BooksActivity.class : MainActivity.class;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
    if (System.getProperty("url") != null) intent.putExtra("url", System.getProperty("url"));
    if (Boolean.getBoolean("setup")) intent.putExtra("setup", true);
    for (int hop = 0; intent != null && hop < 4; hop++) intent = show(intent);
  }

  // runs one screen for two seconds and gives the activity intent it started, if any
  static Intent show(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("== " + cls.getSimpleName() + " " + intent.getExtras());
    Activity a = Robolectric.buildActivity(cls, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    WebView view = a instanceof MainActivity ? ((MainActivity) a).bridge.webView
        : a instanceof RoomActivity ? ((RoomActivity) a).webView : ((BooksActivity) a).webView;
    if (view != null) System.out.println("WebView: " + shadowOf(view).getLastLoadedUrl());
    if (a instanceof RoomActivity) {
      RoomActivity room = (RoomActivity) a;
      System.out.printf("Bars: top #%08X, bottom #%08X%n", room.topColor, room.bottomColor);
    }
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    if (dialog != null && dialog.isShowing()) System.out.println("Dialog: " + shadowOf(dialog).getTitle());
    if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    if (a.isFinishing()) System.out.println("Finishing");
    Intent next = null;
    for (Intent started; (started = shadowOf(a).getNextStartedActivity()) != null; ) {
      System.out.println("Started: " + started);
      String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
      if (name.startsWith("com.taltaro.classes.")) next = started;
    }
    return next;
  }
}
