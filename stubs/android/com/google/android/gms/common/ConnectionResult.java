// Stand-in for Google Play services' ConnectionResult (sign-in is not rebuilt here): a failed
// connection that offers no resolution.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {

	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return false;
	}

	public PendingIntent getResolution() {
		return null;
	}
}
