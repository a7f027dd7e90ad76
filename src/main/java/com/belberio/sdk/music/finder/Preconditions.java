/*
 * Throws a message-less NullPointerException on null; finder classes use it to reject null
 * dependencies.
 */
package com.belberio.sdk.music.finder;

final class Preconditions {

	static void checkNotNull(Object obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
	}

	private Preconditions() {
		// Do nothing
	}
}
