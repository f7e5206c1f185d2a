/*
 * Checks the device description the SDK puts into a request and the rules in ApkHash that fold
 * feature, GPU, density and ABI names into bit masks. The first test fakes a wifi-capable hdpi
 * device and clears DeviceInfo's cached description by reflection. It then reads the fields Gson
 * writes for a filled ReqMtn. The second test calls the mask functions directly.
 */
package net.melsafen.jhub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.FeatureInfo;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import net.melsafen.jhub.json.ReqMtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	/**
	 * Bits the feature mask carries for every input, even an empty list, as apkHashRules shows.
	 */
	private static final long SCREEN_BITS = 0x40000L | 0x80000L;

	@Test
	@Config(qualifiers = "hdpi")
	public void setDeviceInfoDescribesTheDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FeatureInfo wifi = new FeatureInfo();
		wifi.name = "android.hardware.wifi";
		shadowOf(app.getPackageManager()).addSystemAvailableFeature(wifi);
		CharkhoneSdkApp.initSdk(app, TestSdkApp.secrets());
		// The description is built once a run; drop one that another test built.
		Field cache = DeviceInfo.class.getDeclaredField("deviceInfoHash");
		cache.setAccessible(true);
		cache.set(null, null);

		ReqMtn req = new ReqMtn();
		DeviceInfo.setDeviceInfo(req);
		JsonObject json = new Gson().toJsonTree(req).getAsJsonObject();
		assertEquals(Build.BRAND, json.get("brand").getAsString());
		assertEquals(Build.FINGERPRINT, json.get("fingerprint").getAsString());
		assertEquals("NORMAL", json.get("layout").getAsString());
		assertEquals(Build.VERSION.SDK_INT, json.get("apiLevel").getAsInt());
		// Wifi is the only added feature, so the mask is its bit, 2^33, plus the screen bits. The
		// hdpi qualifier gives density mask 2, and the GPU mask is expected to be -1 here.
		assertEquals(8589934592L | SCREEN_BITS, json.get("featureMask").getAsLong());
		assertEquals(2, json.get("densityMask").getAsLong());
		assertEquals(-1, json.get("gpuMask").getAsLong());
	}

	@Test
	public void apkHashRules() {
		// Unknown names and null entries add nothing, which leaves only the screen bits.
		assertEquals(SCREEN_BITS, ApkHash.feature(Collections.<String>emptyList()));
		assertEquals(SCREEN_BITS, ApkHash.feature(Arrays.asList("android.hardware.unknown", null)));
		// Bits are ORed, so the repeated wifi entry counts once: 8 for camera and 2^33 for wifi.
		assertEquals(8 | 8589934592L | SCREEN_BITS,
				ApkHash.feature(Arrays.asList("android.hardware.camera", "android.hardware.wifi", "android.hardware.wifi")));
		// Names are found inside longer renderer strings, and one string can set several bits:
		// MALI gives 1 and TEGRA gives 8, while null gives 0.
		assertEquals(2, ApkHash.gpu("Adreno (TM) 330"));
		assertEquals(1 | 8, ApkHash.gpu("MALI on TEGRA"));
		assertEquals(0, ApkHash.gpu(null));
		// Densities are plain dpi numbers: 240 gives 2, and 160 and 320 give 1 and 4. Neither 480
		// nor the suffixed 240dpi adds anything.
		assertEquals(2, ApkHash.density(Arrays.asList("240")));
		assertEquals(0, ApkHash.density(Arrays.asList("480", "240dpi")));
		assertEquals(1 | 4, ApkHash.density(Arrays.asList("160", "320")));
		// The empty ABI name is skipped; arm64-v8a gives 32 and x86_64 gives 128.
		assertEquals(32 | 128, ApkHash.nativee(Arrays.asList("arm64-v8a", "", "x86_64")));
	}
}
