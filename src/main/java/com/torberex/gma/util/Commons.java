package com.torberex.gma.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Debug;
import android.util.TypedValue;

import com.torberex.gma.Log;
import com.torberex.gma.Path;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A class containing some common methods used in some parts of the source.
 * 
 */
public class Commons {
	/**
	 * -1 means not yet resolved. Once resolved, the value is cached for the whole process,
	 * whatever context or theme later calls pass.
	 */
	private static int DEFAULT_TEXT_SIZE = -1;

	/**
	 * Returns the language of the configured locale as string. If the locale is null we return "unknown".
	 *
	 * @param context
	 *            the context
	 * @return the language
	 */
	public static String getLanguage(Context context) {
		Locale l = context.getResources().getConfiguration().locale;
		return (l == null) ? "unknown" : l.getLanguage();
	}

	/**
	 * Returns the toString() of the configured locale. If the locale is null we return "unknown".
	 *
	 * @param context
	 *            the context
	 * @return the locale
	 */
	public static String getLocale(Context context) {
		Locale l = context.getResources().getConfiguration().locale;
		return (l == null) ? "unknown" : l.toString();
	}

	public static int getIdentifier(Context context, String name, String defType) {
		int resId = context.getResources().getIdentifier(name, defType, context.getPackageName());
		// Folds every non-positive result to 0, so 0 is the only "not found" value callers need to
		// check.
		return resId > 0? resId : 0;
	}

	/**
	 * Returns the path even when the dump failed, so the return value does not show success. Dumps
	 * taken within the same second share a name.
	 */
	public static String dumpHprofData(Context context) {
		// Locale.US keeps the digits ASCII whatever the device locale is.
		String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		String dumpName = "gma-dump-id-" + timestamp + ".hprof";
		File dumpFile = new File(Path.getPrivateRootDumpsPath(context), dumpName);
		try {
			Debug.dumpHprofData(dumpFile.getAbsolutePath());
		} catch (IOException e) {
			Log.e("Unable to create the dump file:", e);
		}
		return dumpFile.getAbsolutePath();
	}

	public static int getDefaultTextSize(Context context) {
		if (DEFAULT_TEXT_SIZE == -1) {
			TypedValue value = new TypedValue();
			context.getTheme().resolveAttribute(android.R.attr.textAppearance, value, true);
			int[] attribute = new int[]{ android.R.attr.textSize };
			TypedArray array = context.obtainStyledAttributes(value.data, attribute);
			// Stays -1 if the theme gives no text size, and then the lookup is repeated on the
			// next call.
			DEFAULT_TEXT_SIZE = array.getDimensionPixelSize(0, -1);
			array.recycle();
		}
		return DEFAULT_TEXT_SIZE;
	}
}
