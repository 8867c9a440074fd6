package com.torberex.gma.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {

	public enum Algorithm {
		MD5("MD5");

		private final String mName;

		Algorithm(final String name) {
			mName = name;
		}
	}

	private StringUtils() {
	}

	/**
	 * Appends value to builder with the escapes that the AUI parser reads back: \n, \t, \" and \\.
	 */
	public static void escape(final StringBuilder builder, final String value) {
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '\n':
					builder.append("\\n");
					break;
				case '\t':
					builder.append("\\t");
					break;
				case '"':
					builder.append("\\\"");
					break;
				case '\\':
					builder.append("\\\\");
					break;
				default:
					builder.append(ch);
			}
		}
	}

	/**
	 * @return the digest of the UTF-8 bytes of value, as lowercase hex
	 */
	public static String getDigest(final String value, final Algorithm algorithm) {
		try {
			return FileUtils.getDigest(new BufferedInputStream(new ByteArrayInputStream(value.getBytes("UTF-8"))), algorithm.mName);
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the colour as #RRGGBB, the form the rest of the code uses
	 */
	public static String intColorToRGBString(final int color) {
		return String.format("#%06X", color & 0xFFFFFF);
	}
}
