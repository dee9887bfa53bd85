// Stand-in for Google Play services' GoogleApiClient (sign-in is not rebuilt here). connect()
// reports connected when a device account is set in the system properties stub.google.email and
// stub.google.id, else a failed connection without resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		/**
		 * The argument is ignored and nothing is kept; the real Builder takes an Api object and
		 * registers it with the client.
		 */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connecting;
	private String accountName;
	private String personId;

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/**
	 * The result comes only from system properties, posted to the main looper, not from Google
	 * Play services; callbacks run once that looper idles.
	 */
	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connecting = false;
				String email = System.getProperty("stub.google.email");
				String id = System.getProperty("stub.google.id");
				if (email != null && id != null) {
					accountName = email;
					personId = id;
					if (callbacks != null)
						callbacks.onConnected(null);
				} else if (failedListener != null) {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public void disconnect() {
		accountName = null;
		personId = null;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	public boolean isConnecting() {
		return connecting;
	}

	// Read by the Plus stand-in.
	public String getAccountName() {
		return accountName;
	}

	public String getPersonId() {
		return personId;
	}
}
