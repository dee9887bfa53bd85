package myTV.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

import myTV.Framework.Request;
import myTV.Presentation.MyTV;

/**
 * Facebook login button of the SignIn screen. Once Facebook returns the user, the device logs in
 * with the user's email and Facebook id (LoginTypeId 3); SignIn handles the DeviceLogIn reply.
 */
public class FragmentFBLogin extends Fragment {

	public FragmentFBLogin() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LoginButton authButton = new LoginButton(getActivity());
		authButton.setFragment(this);
		authButton.setReadPermissions(Arrays.asList("email"));
		authButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			@Override
			public void onUserInfoFetched(GraphUser user) {
				try {
					// A null user means the session closed; nothing to log in with.
					if (user != null) {
						new Request().DeviceLogIn((String) user.getProperty("email"),
								user.getId(), "3");
					}
				} catch (Exception ex) {
					MyTV.LogException(ex);
				}
			}
		});
		return authButton;
	}

	// Logs out of Facebook, so a failed device login can be retried with another account.
	public void CloseSession() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(getActivity(), requestCode, resultCode, data);
		}
	}
}
