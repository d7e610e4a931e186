package com.b.a;

import android.content.Context;

/**
 * Stand-in for the analytics library that every screen reports its pause and resume to. The
 * library is not served, so this stand-in records nothing.
 */
public class g {

	/** Called from onPause. */
	public static void a(Context context) {
	}

	/** Called from onResume. */
	public static void b(Context context) {
	}
}
