// Stand-in for the Facebook SDK's LoginButton: a tap opens the stand-in Session and hands its user
// (null when no account is set) to the callback.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback callback;

	public LoginButton(Context context) {
		super(context);
		setText("Log in with Facebook");
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Session session = Session.openActiveSession();
				if (callback != null)
					callback.onUserInfoFetched(session == null ? null : session.getUser());
			}
		});
	}

	public void setFragment(Fragment fragment) {
	}

	public void setReadPermissions(List<String> permissions) {
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		this.callback = callback;
	}
}
