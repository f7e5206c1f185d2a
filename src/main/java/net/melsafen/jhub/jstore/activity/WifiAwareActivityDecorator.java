/*
 * Tells a WifiAwareActivity when the device has a connected network again. The activity calls
 * register to start listening and unregister to stop, passing the same Activity both times. The
 * shared receiver checks the active network on each connectivity broadcast and calls
 * onWifiConnected. It drops broadcasts that arrive too soon after register.
 */
package net.melsafen.jhub.jstore.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import net.melsafen.jhub.CharkhoneSdkApp;

public class WifiAwareActivityDecorator {
	private static final String TAG = WifiAwareActivityDecorator.class.getSimpleName();

	private WifiAwareActivity wifiAwareActivity;
	
	/**
	 * Wall-clock time of the last register call; the receiver ignores broadcasts within 1500 ms of
	 * it.
	 */
	private long timestamp;
	
	public WifiAwareActivityDecorator(WifiAwareActivity wifiAwareActivity) {
		this.wifiAwareActivity = wifiAwareActivity;
	}

	public void register(Activity activity) {
		try {
			timestamp = System.currentTimeMillis();
			// Android may deliver the current connectivity state right away on registration, which
			// the timestamp set just above lets the receiver skip.
			activity.registerReceiver(wifiReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void unregister(Activity activity) {
		try {
			activity.unregisterReceiver(wifiReceiver);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
		
	BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			try {
				if (CharkhoneSdkApp.checkPermission("android.permission.ACCESS_NETWORK_STATE")) {
					try {
						ConnectivityManager connectivityManager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
						// Fires only for a connected active network more than 1500 ms after
						// register. For example, register at t=10,000 and a broadcast at t=10,800
						// gives 800, which is ignored. Math.abs keeps the gap positive even if the
						// clock moved backwards.
						if (netInfo != null
								&& netInfo.isConnected()
								&& Math.abs(System.currentTimeMillis()
										- timestamp) > 1500
								&& wifiAwareActivity != null) {
							wifiAwareActivity.onWifiConnected();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} else {
					// Without this permission no reconnect callback is ever made; each broadcast
					// is only logged.
					Log.e(CharkhoneSdkApp.TAG, TAG + "#android.permission.ACCESS_NETWORK_STATE not granted in manifest. "
							+ "Retry on reconnect will not be available.");
				}
			} catch (SecurityException se) {
				se.printStackTrace();
			}

		}

	};	
}
