/*
 * Closes a resource without letting a failure escape: null is skipped and a failed close is only
 * logged, so these calls can sit in finally blocks.
 */
package com.activeandroid.util;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
	private IOUtils() {
	}

	/** Closes the closeable, if any, logging instead of throwing. */
	public static void closeQuietly(final Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (final IOException e) {
			Log.e("Couldn't close closeable.", e);
		}
	}

	/**
	 * Cursor.close declares no checked exception, so this overload catches RuntimeException
	 * instead.
	 */
	public static void closeQuietly(final Cursor cursor) {
		if (cursor == null) {
			return;
		}
		try {
			cursor.close();
		} catch (final RuntimeException e) {
			Log.e("Couldn't close cursor.", e);
		}
	}
}
