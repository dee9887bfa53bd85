// Stand-in for the Facebook SDK's Session (Facebook login is not rebuilt here). Opening it logs in
// the account set in the system properties stub.facebook.email and stub.facebook.id; with none set
// it stays closed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

public class Session {

	private static Session activeSession;

	private final GraphUser user;

	private Session(GraphUser user) {
		this.user = user;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	// Used by the LoginButton stand-in: returns the opened session, or null when no account is set.
	public static Session openActiveSession() {
		final String email = System.getProperty("stub.facebook.email");
		final String id = System.getProperty("stub.facebook.id");
		if (email == null || id == null) {
			activeSession = null;
			return null;
		}
		activeSession = new Session(new GraphUser() {
			public String getId() {
				return id;
			}

			public Object getProperty(String propertyName) {
				return "email".equals(propertyName) ? email : null;
			}
		});
		return activeSession;
	}

	public GraphUser getUser() {
		return user;
	}

	public boolean isOpened() {
		return activeSession == this;
	}

	public void closeAndClearTokenInformation() {
		if (activeSession == this)
			activeSession = null;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
