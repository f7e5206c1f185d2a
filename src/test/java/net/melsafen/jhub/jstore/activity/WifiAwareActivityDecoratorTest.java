/*
 * Checks that WifiAwareActivityDecorator passes a connectivity broadcast on to its wrapped
 * activity only while it is registered, only while the app holds ACCESS_NETWORK_STATE, and only
 * once time has passed. A broadcast sent right after registering is dropped, while one sent 1.6 s
 * later gets through. Each broadcast is sent from the activity and delivered by idling the main
 * looper, and connected counts the calls.
 */
package net.melsafen.jhub.jstore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.TestSdkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiAwareActivityDecoratorTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private int connected;
	/**
	 * The wrapped callback only counts calls, so each test checks how many reconnects got through.
	 */
	private final WifiAwareActivityDecorator decorator = new WifiAwareActivityDecorator(new WifiAwareActivity() {
		@Override
		public void onWifiConnected() {
			connected++;
		}
	});

	@Before
	public void init() {
		CharkhoneSdkApp.initSdk(app, TestSdkApp.secrets());
		// The permission is granted before each test, so only the explicit deny in the second test
		// takes it away.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
	}

	/** The decorator reads the wall clock, so the wait is real. */
	private void reconnectAfter(long millis) throws InterruptedException {
		Thread.sleep(millis);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reconnectIsPassedOn() throws Exception {
		decorator.register(activity);
		// A real 1600 ms wait is what the test relies on to get past the decorator's check for an
		// early broadcast.
		reconnectAfter(1600);
		assertEquals(1, connected);
	}

	@Test
	public void earlyUnregisteredOrUnpermittedReconnectsAreNot() throws Exception {
		decorator.register(activity);
		// Sent at once after registering, the broadcast comes too early to be passed on.
		reconnectAfter(0);
		assertEquals(0, connected);
		// Without the permission even a late broadcast is dropped. The permission is granted back
		// before unregistering, so the last check tests unregistration alone.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		reconnectAfter(1600);
		assertEquals(0, connected);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		decorator.unregister(activity);
		reconnectAfter(0);
		assertEquals(0, connected);
	}
}
