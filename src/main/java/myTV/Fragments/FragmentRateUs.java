/*
 * Builds the dialog as an AlertDialog whose positive button sends a view intent for a market URI
 * made from the hosting activity's package name, and whose negative button dismisses the fragment.
 */
package myTV.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import myTV.Presentation.MyTV;

/**
 * Asks the user to rate the application. Rate opens the application's store page; the other
 * button closes the dialog.
 */
public class FragmentRateUs extends DialogFragment {

	public FragmentRateUs() {
		super();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Rate us");
		builder.setMessage("If you enjoy myTV, please take a moment to rate it.");
		builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				try {
					// With no installed app that handles the market scheme, startActivity throws,
					// and the exception is only logged.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ getActivity().getPackageName())));
				} catch (Exception ex) {
					MyTV.LogException(ex);
				}
			}
		});
		builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Dismissing through the DialogFragment also removes the fragment from its
				// manager, not just the window.
				dismiss();
			}
		});
		return builder.create();
	}
}
