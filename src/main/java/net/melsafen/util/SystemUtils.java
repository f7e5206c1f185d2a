/*
 * Device helpers: converting ASCII digits to Persian digits, reading a device identifier with a
 * serial-number fallback that is hashed into a numeric string, and reading system properties by
 * reflection.
 */
package net.melsafen.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemUtils {

	private static final String defaultDeviceIdent = "0000000000000000";

	public static String getPersianText(String text) {
		if (text == null) {
			return text;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {

			char c = text.charAt(i);
			if (c >= '0' && c <= '9') {
				// Adding 1728 maps '0' (U+0030) to U+06F0, the Persian zero, and likewise up to
				// '9'.
				c = (char) (c + 1728);
			}
			sb.append(c);
		}

		return sb.toString();
	}

	public static String getDeviceId(Context context) {

		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// When the telephony ID is null, this falls back to ro.serialno, then ril.serialnumber,
		// then the default ident.
		String deviceId = mTelephonyMgr.getDeviceId();
		if (deviceId == null) {
			String deviceIdent = getSystemProperty("ro.serialno",
					getSystemProperty("ril.serialnumber", defaultDeviceIdent));

			// The default is returned unchanged. Any real serial is hashed to digits.
			if (!defaultDeviceIdent.equals(deviceIdent)) {
				deviceId = numberize(deviceIdent);
			} else {
				deviceId = deviceIdent;
			}
		}

		return deviceId;
	}

	private static String numberize(String ident) {
		// Sums each char code times 10^i, keeping hash and pow below 10^13 so each product stays
		// under the long limit. "A" gives 1 + 65 = 66, which formats as "990000000000066".
		long mod = 10000000000000L;
		long hash = 1;
		// 10^i modulo mod: as a double, a long serial's power of ten overflows the long sum.
		long pow = 1;
		char[] charArray = ident.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			hash += (charArray[i] * pow);
			hash %= mod;
			pow = pow * 10 % mod;
		}
		return String.format(Locale.US, "99%013d", hash);

	}

	public static String getSystemProperty(String name, String defaultStr) {
		// Reflective call to android.os.SystemProperties.get(key, def)
		try {
			Class<?> systemPropertiesClass = Class
					.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class, String.class);
			// SystemProperties.get is static, so the receiver passed to invoke is ignored. Any
			// reflection failure falls through to defaultStr.
			return (String) m.invoke(systemPropertiesClass, name, defaultStr);
		} catch (Exception e) {
		}

		return defaultStr;
	}

}
