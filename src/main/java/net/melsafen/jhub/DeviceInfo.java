/*
 * Gathers device facts for requests: identifiers read once from telephony services, build
 * properties, screen layout and capability bitmasks. initStatics must run after CharkhoneSdkApp
 * stores its context, and it fills the identifier fields with fallbacks. getHeaderParams builds a
 * cached map of string values on first use. setDeviceInfo copies that map into a ReqClientData and
 * parses the mask strings back to long. The masks come from ApkHash lookups on feature names, ABI
 * lists and screen density.
 */
package net.melsafen.jhub;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsafen.jhub.json.ReqClientData;
import net.melsafen.util.SystemUtils;

public class DeviceInfo {
	private static DeviceInfo info;
	private static HashMap<String, Object> deviceInfoHash;
	private static String deviceId;
	private static String subscriberId;
	private static String operatorName;

	public static DeviceInfo getInstance() {
		if (info == null)
			info = new DeviceInfo();
		return info;
	}

	public static void initStatics() {

		// Any exception, such as a missing phone permission or a null service, is printed and
		// skipped. Fields read before the failure keep their values, and the rest fall back below.
		try {
			deviceId = SystemUtils.getDeviceId(CharkhoneSdkApp.getMe());
			TelephonyManager telephonyManager = ((TelephonyManager) CharkhoneSdkApp.getMe().getSystemService(
					Context.TELEPHONY_SERVICE));
			subscriberId = telephonyManager.getSubscriberId();
			operatorName = telephonyManager.getNetworkOperatorName();
		} catch (Exception e) {
			e.printStackTrace();

		}

		// Nulls are replaced with fixed placeholders, so the map and request fields never receive
		// null for these three values.
		deviceId = deviceId == null ? "0000000000" : deviceId;
		subscriberId = subscriberId == null ? "0000000000" : subscriberId;
		operatorName = operatorName == null ? "Unknown" : operatorName;

	}

	private static Map<String, Object> getHeaderParams() {
		// The map is rebuilt when it is absent or when the stored gpuMask is "0". getGpuMask
		// returns -1, which is stored as "-1", so the map is built only once.
		if (deviceInfoHash == null || deviceInfoHash.get("gpuMask").equals("0")) {
			deviceInfoHash = new HashMap<String, Object>();
			deviceInfoHash.put("brand", Build.BRAND);
			deviceInfoHash.put("model", Build.MODEL);
			deviceInfoHash.put("fingerprint", Build.FINGERPRINT);
			deviceInfoHash.put("layout", getScreenLayout());
			deviceInfoHash.put("imei", deviceId);
			deviceInfoHash.put("imsi", subscriberId);
			deviceInfoHash.put("netIdent", operatorName);

			deviceInfoHash.put("apiLevel", Build.VERSION.SDK);
			deviceInfoHash.put("nativeMask", String.valueOf(getNativeMask()));
			deviceInfoHash.put("densityMask", String.valueOf(getDensityMask()));
			deviceInfoHash.put("featureMask", String.valueOf(getFeatureMask()));
			deviceInfoHash.put("gpuMask", String.valueOf(getGpuMask()));

		}

		return deviceInfoHash;
	}

	public static void setDeviceInfo(ReqClientData data) {
		// Called only to make sure deviceInfoHash is filled, since the lines below read the field
		// directly.
		getHeaderParams();
		data.setBrand((String) deviceInfoHash.get("brand"));
		data.setModel((String) deviceInfoHash.get("model"));
		data.setFingerprint((String) deviceInfoHash.get("fingerprint"));
		data.setLayout((String) deviceInfoHash.get("layout"));
		data.setImei((String) deviceInfoHash.get("imei"));
		data.setImsi((String) deviceInfoHash.get("imsi"));
		data.setNetIdent((String) deviceInfoHash.get("netIdent"));
		// The API level is parsed again from Build.VERSION.SDK rather than read from the map.
		data.setApiLevel(Integer.parseInt(Build.VERSION.SDK));
		data.setNativeMask(Long.parseLong((String) deviceInfoHash.get("nativeMask")));
		data.setDensityMask(Long.parseLong((String) deviceInfoHash.get("densityMask")));
		data.setFeatureMask(Long.parseLong((String) deviceInfoHash.get("featureMask")));
		data.setGpuMask(Long.parseLong((String) deviceInfoHash.get("gpuMask")));
	}

	private static String getDpi() {
		return "" + CharkhoneSdkApp.getMe().getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * The mask keeps only the size bits, and each size category maps to its upper-case name. Any
	 * other value gives "UNDEFINED".
	 */
	private static String getScreenLayout() {
		// screen layout: 0 undefined, 1 small, 2 normal, 3 large, 4 xlarge
		// long flags: 16 no, 32 yes

		int layout = CharkhoneSdkApp.getMe().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		switch (layout) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			return "LARGE";
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			return "SMALL";
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return "NORMAL";
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return "XLARGE";
		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			return "UNDEFINED";
		case Configuration.SCREENLAYOUT_LONG_YES:
			return "LONG_YES";
		case Configuration.SCREENLAYOUT_LONG_NO:
			return "LONG_NO";
		case Configuration.SCREENLAYOUT_LONG_MASK:
			return "LONG_MASK";
		}

		return "UNDEFINED";

	}

	/**
	 * A null or unknown feature name finds no map entry and adds no bit.
	 */
	private static long getFeatureMask() {
		FeatureInfo[] features = CharkhoneSdkApp.getMe().getPackageManager().getSystemAvailableFeatures();
		List<String> list = new ArrayList<String>();
		if (features != null)
			for (FeatureInfo f : features) {
				list.add(f.name);
			}
		return ApkHash.feature(list);
	}

	/**
	 * Empty strings from missing properties and repeated ABIs add nothing to the mask.
	 * Build.SUPPORTED_ABIS exists only from API 21, hence the version check.
	 */
	private static long getNativeMask() {
		List<String> list = new ArrayList<String>();
		list.add(Build.CPU_ABI);
		list.add(Build.CPU_ABI2);
		list.add(SystemUtils.getSystemProperty("ro.product.cpu.abi3", ""));
		list.add(SystemUtils.getSystemProperty("ro.product.cpu.abi4", ""));
		if (Build.VERSION.SDK_INT >= 21) {
			String[] x = Build.SUPPORTED_ABIS;
			if (x != null)
				for (String s : x) {
					list.add(s);
				}
		}

		return ApkHash.nativee(list);
	}

	/**
	 * Example: a density of 320 dpi becomes "320" and yields 4, while 480 dpi yields 0.
	 */
	private static long getDensityMask() {
		List<String> list = new ArrayList<String>();
		list.add(getDpi());
		return ApkHash.density(list);
	}

	/**
	 * Returns -1, which as a long has every bit set.
	 */
	private static long getGpuMask() {
		return -1;
	}
}
