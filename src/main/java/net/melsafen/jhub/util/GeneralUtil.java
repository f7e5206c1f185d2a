/*
 * Stateless helpers: tablet detection from screen size and density, rial-to-toman amount
 * formatting, mobile-number validation, hiding the soft keyboard, mapping hub error codes to
 * localized messages, and runtime-permission checks.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.json.SonSuccess;

public class GeneralUtil {

	private static final String TAG = "GeneralUtil";

	/**
	 * Returns true only when the layout size is LARGE or XLARGE and the density is one of the
	 * listed buckets. For example, a large screen at XXHDPI returns false.
	 */
	public static boolean isTabletDevice(Context activityContext) {
		// Verifies if the Generalized Size of the device is
		// XLARGE or LARGE to being a Tablet
		boolean isTablet = (activityContext.getResources()
				.getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_XLARGE
				||
				(activityContext.getResources()
						.getConfiguration().screenLayout &
						Configuration.SCREENLAYOUT_SIZE_MASK) ==
						Configuration.SCREENLAYOUT_SIZE_LARGE;

		// If large enough, checks if the density is one of MDPI, HDPI,
		// TVDPI or XHDPI
		if (isTablet) {
			DisplayMetrics metrics = activityContext.getResources()
					.getDisplayMetrics();

			return metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
					|| metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
					|| metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
					|| metrics.densityDpi == DisplayMetrics.DENSITY_TV
					|| metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH;
		}
		return false;
	}

	public static String getTomanFormat(Long number) {
		// Divides by ten, then groups the digits: 1234560 becomes 123456 and then "123,456".
		return formatAmount(getToman(number));
	}

	public static Long getToman(Long number) {
		// Null, zero and negative inputs all give 0. Integer division drops the remainder, so 15
		// gives 1.
		if (number != null && number > 0)
			return number / 10;
		return 0L;
	}

	public static String formatAmount(Long number) {
		// US symbols force a comma separator and ASCII digits whatever the device locale.
		DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.US);
		DecimalFormat df = new DecimalFormat("###,###", sym);
		return df.format(number);
	}

	public static boolean validateMobileNumber(String mobileNumber) {
		if (mobileNumber == null) {
			return false;
		}
		// matches() tests the whole string, so exactly eleven digits starting with 09 are needed,
		// such as 09123456789.
		return mobileNumber.matches("09\\d{9}");
	}

	public static void hideKeyboard(View rootView) {
		try {
			InputMethodManager inputManager = (InputMethodManager) rootView.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any failure, such as a view that has no window, is swallowed, so callers need no
			// error handling.
			inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Throwable ignored) {

		}
	}

	public static String getErrorDetailStr(Context context, SonSuccess result) {
		String errMsg = result.getErrorDetail();
		// Known codes replace the server's detail with a localized string. Other codes keep the
		// detail.
		switch(result.getErrorCode()) {
			case 98:
				errMsg = context.getString(R.string.failed_connect);
				break;
			case 99:
				errMsg = context.getString(R.string.failed_empty_result);
				break;
			case 500:
				errMsg = context.getString(R.string.failed_service);
				break;
			case 503:
				errMsg = context.getString(R.string.failed_temp_down);
				break;
			case 120:
				errMsg = context.getString(R.string.invalid_uuid);
				break;
			case 401:
				errMsg = context.getString(R.string.failed_download_401);
				break;
		}
		// With no detail and an unmapped code, the result is the generic error label, a space and
		// the code. For example, code 42 gives that label followed by " 42".
		if (errMsg == null) {
			errMsg = context.getString(R.string.error_number) + ' ' + result.getErrorCode();
		}
		return errMsg;
	}

	public static boolean shouldCheckRuntimePermissions(Context context) {
		// Runtime permission prompts apply only when both the app's target SDK and the running
		// platform are at least Marshmallow (API 23).
		return isApplicationWithMarshmallowTargetSdkVersion(context) &&
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isApplicationWithMarshmallowTargetSdkVersion(Context context) {
		return context.getApplicationInfo().
				targetSdkVersion >= Build.VERSION_CODES.M;
	}
}
