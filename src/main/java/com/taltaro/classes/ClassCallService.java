/*
 * Foreground service of a running class call: an ongoing notification with the class title. A
 * stop asked for before the service reached the foreground is only requested (stopRequested); the
 * service then stops itself once in the foreground.
 */
package com.taltaro.classes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

public class ClassCallService extends Service {
	// set from onCreate until onDestroy; foregroundStarted tells whether the foreground is reached
	public static volatile boolean stopping;
	public static volatile boolean foregroundStarted, stopRequested;

	@Override public final void onCreate() {
		super.onCreate();
		stopping = true;
		foregroundStarted = false;
		stopRequested = false;
	}

	@Override public final int onStartCommand(Intent intent, int flags, int startId) {
		String title = intent == null ? null : intent.getStringExtra("title");
		getSystemService(NotificationManager.class).createNotificationChannel(
				new NotificationChannel("class_call", "Class calls", NotificationManager.IMPORTANCE_LOW));
		Notification n = new Notification.Builder(this, "class_call")
				.setContentTitle(title == null || title.isEmpty() ? "Class call" : title)
				.setSmallIcon(android.R.drawable.sym_call_outgoing)
				.setOngoing(true)
				.build();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) startForeground(1, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
		else startForeground(1, n);
		foregroundStarted = true;
		if (stopRequested) stopSelf();
		return START_NOT_STICKY;
	}

	@Override public final void onDestroy() {
		stopping = false;
		foregroundStarted = false;
		stopRequested = false;
		super.onDestroy();
	}

	@Override public final IBinder onBind(Intent intent) {
		return null;
	}
}
