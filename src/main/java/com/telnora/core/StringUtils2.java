/*
 * True for null or zero-length strings, while whitespace counts as content.
 */
package com.telnora.core;

public final class StringUtils2 {
	public static boolean isEmpty(String string) {
		return string == null || string.length() == 0;
	}
}
