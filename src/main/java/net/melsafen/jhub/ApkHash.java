/*
 * Turns lists of Android device traits (features, native ABIs, GPU names, screen sizes, density
 * buckets) into bitmasks with one bit per known value. Five static maps, filled once in the static
 * initializer, give each recognised string a power-of-two bit. Each method looks its inputs up in
 * one map and ORs the matching bits together, skipping strings the map does not know. The
 * device-info code calls these methods to build the masks it sends with client data.
 */
package net.melsafen.jhub;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ApkHash {

	/**
	 * Feature bits go up to 2^36, and values from 2147483648 upward no longer fit an int, so the
	 * maps and every method use long.
	 */
	public static HashMap<String, Long> featuresMap = new HashMap<String, Long>();
	public static HashMap<String, Long> nativeMap = new HashMap<String, Long>();
	public static HashMap<String, Long> screenMap = new HashMap<String, Long>();
	public static HashMap<String, Long> densityMap = new HashMap<String, Long>();
	public static HashMap<String, Long> gpuMap = new HashMap<String, Long>();

	static {// @off
		featuresMap.put("android.hardware.audio.low_latency", 1l);
		featuresMap.put("android.hardware.bluetooth", 4l);
		featuresMap.put("android.hardware.camera", 8l);
		featuresMap.put("android.hardware.camera.autofocus", 16l);
		featuresMap.put("android.hardware.camera.flash", 32l);
		featuresMap.put("android.hardware.camera.front", 64l);
		featuresMap.put("android.hardware.location", 128l);
		featuresMap.put("android.hardware.location.network", 256l);
		featuresMap.put("android.hardware.location.gps", 512l);
		featuresMap.put("android.hardware.microphone", 1024l);
		featuresMap.put("android.hardware.nfc", 2048l);
		featuresMap.put("android.hardware.sensor.accelerometer", 4096l);
		featuresMap.put("android.hardware.sensor.barometer", 8192l);
		featuresMap.put("android.hardware.sensor.compass", 16384l);
		featuresMap.put("android.hardware.sensor.gyroscope", 32768l);
		featuresMap.put("android.hardware.sensor.light", 65536l);
		featuresMap.put("android.hardware.sensor.proximity", 131072l);
		featuresMap.put("android.hardware.screen.landscape", 262144l);
		featuresMap.put("android.hardware.screen.portrait", 524288l);
		featuresMap.put("android.hardware.telephony", 1048576l);
		featuresMap.put("android.hardware.telephony.cdma", 2097152l);
		featuresMap.put("android.hardware.telephony.gsm", 4194304l);
		featuresMap.put("android.hardware.type.television", 8388608l);
		featuresMap.put("android.hardware.faketouch", 16777216l);
		featuresMap.put("android.hardware.faketouch.multitouch.distinct", 33554432l);
		featuresMap.put("android.hardware.faketouch.multitouch.jazzhand", 67108864l);
		featuresMap.put("android.hardware.touchscreen", 134217728l);
		featuresMap.put("android.hardware.touchscreen.multitouch", 268435456l);
		featuresMap.put("android.hardware.touchscreen.multitouch.distinct", 536870912l);
		featuresMap.put("android.hardware.touchscreen.multitouch.jazzhand", 1073741824l);
		featuresMap.put("android.hardware.usb.host", 2147483648l);
		featuresMap.put("android.hardware.usb.accessory", 4294967296l);
		featuresMap.put("android.hardware.wifi", 8589934592l);
		featuresMap.put("android.software.live_wallpaper", 17179869184l);
		featuresMap.put("android.software.sip", 34359738368l);
		featuresMap.put("android.software.sip.voip", 68719476736l);

		// ABI names must match exactly, so "arm64" and "arm64-v8a" get separate bits.
		nativeMap.put("armeabi", 1l);
		nativeMap.put("armeabi-v7a", 2l);
		nativeMap.put("mips", 4l);
		nativeMap.put("x86", 8l);
		nativeMap.put("arm64", 16l);
		nativeMap.put("arm64-v8a", 32l);
		nativeMap.put("mips64", 64l);
		nativeMap.put("x86_64", 128l);

		// GPU keys are lowercase fragments that gpu() finds by substring, not whole names.
		gpuMap.put("mali", 1l);
		gpuMap.put("adreno", 2l);
		gpuMap.put("powervr", 4l);
		gpuMap.put("tegra", 8l);

		screenMap.put("small", 1l);
		screenMap.put("normal", 2l);
		screenMap.put("large", 4l);
		screenMap.put("xlarge", 8l);

		// Density keys are dpi values written as decimal strings and matched exactly, so a device
		// at 480 dpi finds no entry and adds no bit.
		densityMap.put("160", 1l);
		densityMap.put("240", 2l);
		densityMap.put("320", 4l);

	}// @on

	/**
	 * Unknown or duplicate names change nothing: a missing key gives null, and ORing a bit twice
	 * leaves it set. An empty list gives only the two forced bits.
	 */
	public static long feature(List<String> s) {
		long res = 0l;
		for (String string : s) {
			Long b = featuresMap.get(string);
			if (b != null)
				res |= b;
		}
		// 0x40000 and 0x80000 are 262144 and 524288, the landscape and portrait bits, so the
		// result always claims both orientations whether or not they were listed.
		return res | 0x40000l | 0x80000l;
	}

	public static long density(List<String> s) {
		long res = 0l;
		for (String string : s) {
			Long b = densityMap.get(string);
			if (b != null)
				res |= b;
		}
		return res;
	}

	/**
	 * Unlike the other methods this is an instance method. Size names such as "normal" and "large"
	 * map to 2 and 4, giving 6 when both are present.
	 */
	public long sceen(List<String> s) {
		long res = 0l;
		for (String string : s) {
			Long b = screenMap.get(string);
			if (b != null)
				res |= b;
		}
		return res;
	}

	/**
	 * Example: ["arm64-v8a", "armeabi-v7a", "armeabi", ""] gives 32 | 2 | 1 = 35, and the empty
	 * string matches nothing.
	 */
	public static long nativee(List<String> s) {
		long res = 0l;
		for (String string : s) {
			Long b = nativeMap.get(string);
			if (b != null)
				res |= b;
		}
		return res;

	}

	/**
	 * Takes one free-form string rather than a list and returns 0 for null.
	 */
	public static long gpu(String s) {
		long res = 0l;
		if (s == null)
			return 0l;
		Set<String> strings = gpuMap.keySet();
		for (String string : strings) {
			// The input is lowercased before the substring test, so "Adreno (TM) 330" contains
			// "adreno" and yields 2. A string that holds several keys sets several bits.
			if (s.toLowerCase().contains(string)) {
				Long b = gpuMap.get(string);
				if (b != null)
					res |= b;
			}
		}
		return res;
	}
}
