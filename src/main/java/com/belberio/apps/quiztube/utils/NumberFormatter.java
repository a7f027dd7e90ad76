/*
 * Formats a count with the default locale's grouping separators, e.g. 1,234,567.
 */
package com.belberio.apps.quiztube.utils;

public final class NumberFormatter
{
	public static String formatCount(long count) {
		return String.format("%,d", count);
	}
}
