package com.torberex.gma;

/**
 * The application's log: each call joins its arguments into one message, and logs a Throwable given as the
 * last argument with its stack trace, to android.util.Log under one tag.
 */
public final class Log {
	private static final String TAG = "GMA";

	private Log() {
	}

	public static void v(final Object... args) {
		log(android.util.Log.VERBOSE, args);
	}

	public static void d(final Object... args) {
		log(android.util.Log.DEBUG, args);
	}

	public static void i(final Object... args) {
		log(android.util.Log.INFO, args);
	}

	public static void w(final Object... args) {
		log(android.util.Log.WARN, args);
	}

	public static void e(final Object... args) {
		log(android.util.Log.ERROR, args);
	}

	private static void log(final int priority, final Object... args) {
		int count = args.length;
		Throwable throwable = null;
		if (count > 0 && args[count - 1] instanceof Throwable) {
			throwable = (Throwable) args[--count];
		}
		StringBuilder message = new StringBuilder();
		for (int i = 0; i < count; i++) {
			message.append(args[i]);
		}
		if (throwable != null) {
			if (count > 0) {
				message.append('\n');
			}
			message.append(android.util.Log.getStackTraceString(throwable));
		}
		android.util.Log.println(priority, TAG, message.toString());
	}
}
