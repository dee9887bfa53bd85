/*
 * Settings screen that switches between a button list and one of four detail panels (personal
 * information, language, about, help), or opens a rating dialog. onCreate attaches the header,
 * then fills each panel from GlobalVar's deviceInfo and customer data. The shared click listener
 * makes the chosen panel the only visible one, advances the ViewSwitcher and records that a detail
 * panel is showing. On phones the back key reads that flag to return to the list before leaving
 * the screen. BindLayout must run before BindButtons, because the listeners are attached to the
 * fields it fills.
 */
package myTV.Presentation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import myTV.Fragments.FragmentHeader;
import myTV.Fragments.FragmentRateUs;
import myTV.Framework.BaseActivity;
import myTV.Framework.GlobalVar;
import myTV.Framework.LanguageItemSelectionListener;
import myTV.Objects.Customer;

import peldeNor.Android.R;

public class Settings extends BaseActivity {
	Context _Context;
	Spinner spnLanguage;
	ViewSwitcher viewswitcher;
	Animation slide_in_left, slide_out_right;
	LinearLayout detailsLayout, ButtonsLayout, HelpLayout, LanguageLayout,
			AboutLayout;
	TableLayout personalInformationLayout;
	Button btnPersonalInformation, btnLanguage, btnAbout, btnHelp, btnRateUs;
	boolean IsDetails = false;
	/**
	 * True while the switcher shows a detail panel; set by the click listener and cleared only by
	 * the phone back-key path in onKeyDown.
	 */
	private boolean IsDetailDisplayed = false;
	FragmentHeader fragmentHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception thrown while binding is logged and swallowed, so the screen can appear
		// with only some panels filled.
		try {
			MyTV.LogInformation("Settings...onCreate...Start");
			setContentView(R.layout.settings);
			_Context = this;
			fragmentHeader = new FragmentHeader();
			AddHeader(fragmentHeader, FragmentHeader.ButtonType.None);
			// The bind order matters: BindLayout fills the button and layout fields that
			// BindButtons and the click listener use.
			BindLayout();
			BindButtons();
			BindLanguage();
			BindAboutText();
			BindPersonalInformation();
			BindHelpInformation();
			MyTV.LogInformation("Settings...onCreate...End");
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}

	@Override
	public void HandleResponse(String Action, String Response) {
	}

	private void BindLayout() {
		btnPersonalInformation = (Button) findViewById(R.id.btnPersonalInformation);
		btnLanguage = (Button) findViewById(R.id.btnLanguage);
		btnAbout = (Button) findViewById(R.id.btnAbout);
		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnRateUs = (Button) findViewById(R.id.btnRateUs);

		detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
		ButtonsLayout = (LinearLayout) findViewById(R.id.ButtonsLayout);
		personalInformationLayout = (TableLayout) findViewById(R.id.personalInformationLayout);
		HelpLayout = (LinearLayout) findViewById(R.id.HelpLayout);
		LanguageLayout = (LinearLayout) findViewById(R.id.LanguageLayout);
		AboutLayout = (LinearLayout) findViewById(R.id.AboutLayout);

		viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);

		slide_in_left = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		slide_out_right = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);

		viewswitcher.setInAnimation(slide_in_left);
		viewswitcher.setOutAnimation(slide_out_right);
		// The button is only ever made visible here, when a user is logged in; otherwise it keeps
		// the visibility set in the layout.
		if (btnPersonalInformation != null
				&& GlobalVar.getInstance().deviceInfo != null
				&& GlobalVar.getInstance().deviceInfo.IsLoggedIn) {
			btnPersonalInformation.setVisibility(View.VISIBLE);
		}

		// ShowTranslation is a Boolean object, so the null check must come before it is unboxed to
		// avoid a NullPointerException.
		if (btnLanguage != null && GlobalVar.getInstance().deviceInfo != null
				&& GlobalVar.getInstance().deviceInfo.ShowTranslation != null
				&& GlobalVar.getInstance().deviceInfo.ShowTranslation) {
			btnLanguage.setVisibility(View.VISIBLE);
		}
	}

	private void BindButtons() {
		if (btnPersonalInformation != null) {
			btnPersonalInformation.setOnClickListener(onClickListener);
		}
		if (btnLanguage != null)
			btnLanguage.setOnClickListener(onClickListener);
		if (btnAbout != null)
			btnAbout.setOnClickListener(onClickListener);

		if (btnHelp != null) {
			btnHelp.setOnClickListener(onClickListener);
		}

		if (btnRateUs != null) {
			btnRateUs.setOnClickListener(onClickListener);
		}

	}

	/**
	 * Each panel button sets its own layout to VISIBLE and the other three to GONE, so only one
	 * panel shows inside the detail view.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				switch (v.getId()) {
				case R.id.btnPersonalInformation:
					IsDetails = true;
					personalInformationLayout.setVisibility(View.VISIBLE);
					HelpLayout.setVisibility(View.GONE);
					LanguageLayout.setVisibility(View.GONE);
					AboutLayout.setVisibility(View.GONE);
					// showNext moves the switcher to its next child and plays the slide-in and
					// slide-out animations set in BindLayout.
					viewswitcher.showNext();
					IsDetailDisplayed = true;
					break;
				case R.id.btnLanguage:
					IsDetails = true;
					personalInformationLayout.setVisibility(View.GONE);
					HelpLayout.setVisibility(View.GONE);
					LanguageLayout.setVisibility(View.VISIBLE);
					AboutLayout.setVisibility(View.GONE);
					viewswitcher.showNext();
					IsDetailDisplayed = true;
					break;
				case R.id.btnAbout:
					IsDetails = true;
					personalInformationLayout.setVisibility(View.GONE);
					HelpLayout.setVisibility(View.GONE);
					LanguageLayout.setVisibility(View.GONE);
					AboutLayout.setVisibility(View.VISIBLE);
					viewswitcher.showNext();
					IsDetailDisplayed = true;
					break;
				case R.id.btnHelp:
					IsDetails = true;
					personalInformationLayout.setVisibility(View.GONE);
					HelpLayout.setVisibility(View.VISIBLE);
					LanguageLayout.setVisibility(View.GONE);
					AboutLayout.setVisibility(View.GONE);
					viewswitcher.showNext();
					IsDetailDisplayed = true;
					break;
				// Rate Us opens a dialog instead of switching views, so IsDetailDisplayed is left
				// unchanged.
				case R.id.btnRateUs:
					showRateDialog();
					break;

				}

			} catch (Exception ex) {
				MyTV.LogException(ex);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try {
			// Non-phone devices always pass keys to the base class. On phones only BACK is
			// handled; any other key returns false without calling super.
			if (GlobalVar.getInstance().IsPhone()) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Example: open Help, press Back, and the switcher returns to the list with
					// false returned; a second Back reaches super.onKeyDown.
					if (IsDetailDisplayed) {
						IsDetailDisplayed = false;
						viewswitcher.showPrevious();
					} else {
						result = super.onKeyDown(keyCode, event);
					}
					break;

				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} catch (Exception ex) {
			MyTV.LogException(ex);
		}
		return result;
	}

	private void BindPersonalInformation() {
		TextView txtfirstName = (TextView) findViewById(R.id.txtfirstName);
		TextView txtLastName = (TextView) findViewById(R.id.txtLastName);
		TextView txtEmail = (TextView) findViewById(R.id.txtEmail);
		TextView txtAddress = (TextView) findViewById(R.id.txtAddress);
		TextView txtPhoneNumber = (TextView) findViewById(R.id.txtPhoneNumber);
		Customer objCustomer = GlobalVar.getInstance().GetCustomer();

		// A customer counts as present only when Id is positive; null or an Id of zero or less
		// fills every field with "-".
		if (objCustomer != null && objCustomer.Id > 0) {
			if (txtfirstName != null) {
				txtfirstName.setText(objCustomer.FirstName);
			}

			if (txtLastName != null) {
				txtLastName.setText(objCustomer.LastName);
			}

			if (txtEmail != null) {
				txtEmail.setText(objCustomer.Email);
			}

			if (txtAddress != null) {
				txtAddress.setText(objCustomer.Address);
			}

			if (txtPhoneNumber != null) {
				txtPhoneNumber.setText(objCustomer.Mobile);
			}
		} else {
			if (txtfirstName != null) {
				txtfirstName.setText("-");
			}

			if (txtLastName != null) {
				txtLastName.setText("-");
			}

			if (txtEmail != null) {
				txtEmail.setText("-");
			}

			if (txtAddress != null) {
				txtAddress.setText("-");
			}

			if (txtPhoneNumber != null) {
				txtPhoneNumber.setText("-");
			}
		}
	}

	private void BindLanguage() {
		spnLanguage = (Spinner) findViewById(R.id.spnLanguage);
		// The spinner is hidden only when ShowTranslation is explicitly false; a null value leaves
		// it visible.
		if (GlobalVar.getInstance().deviceInfo != null
				&& GlobalVar.getInstance().deviceInfo.ShowTranslation != null
				&& !GlobalVar.getInstance().deviceInfo.ShowTranslation
				&& spnLanguage != null) {
			spnLanguage.setVisibility(View.GONE);
		}
		// The current-locale selection is applied first, and then the
		// LanguageItemSelectionListener is attached.
		setLanguageSelection();
		addListenerOnSpinnerItemSelection();

	}

	private void BindAboutText() {
		TextView txtAbout = (TextView) findViewById(R.id.txtAbout);
		if (txtAbout != null && GlobalVar.getInstance().deviceInfo != null
				&& GlobalVar.getInstance().deviceInfo.aboutus != null) {
			txtAbout.setText(GlobalVar.getInstance().deviceInfo.aboutus);
			// The scrolling movement method lets long about text scroll inside the TextView.
			txtAbout.setMovementMethod(new ScrollingMovementMethod());
		}
	}

	private void setLanguageSelection() {
		Resources res = GlobalVar.getInstance().GetCurrentActivity()
				.getResources();
		// Preselect the spinner entry matching the current locale language.
		Configuration conf = res.getConfiguration();
		// Example: a "pt_BR" locale gives "pt" and selects index 1; an unlisted language such as
		// "de" falls back to index 0.
		String LanguageCode = conf.locale.getLanguage();
		// The spinner entries are in LanguageItemSelectionListener's order. The locale is read from
		// GlobalVar's current activity.
		if (LanguageCode.toLowerCase().equals("pt")) {
			spnLanguage.setSelection(1);
		} else if (LanguageCode.toLowerCase().equals("ar")) {
			spnLanguage.setSelection(2);
		} else if (LanguageCode.toLowerCase().equals("fr")) {
			spnLanguage.setSelection(3);
		} else if (LanguageCode.toLowerCase().equals("es")) {
			spnLanguage.setSelection(4);
		} else {
			spnLanguage.setSelection(0);
		}
	}

	public void addListenerOnSpinnerItemSelection() {
		spnLanguage.setOnItemSelectedListener(new LanguageItemSelectionListener());
	}

	private void BindHelpInformation() {
		TextView txtCompanyPhoneNumber = (TextView) findViewById(R.id.txtCompanyPhoneNumber);
		TextView txtSupportEmail = (TextView) findViewById(R.id.txtSupportEmail);
		TextView txtSupportUrl = (TextView) findViewById(R.id.txtSupportUrl);

		if (txtCompanyPhoneNumber != null) {
			// This method needs deviceInfo to be non-null. If it is null, the exception is caught
			// by onCreate's handler and the support fields stay unset.
			txtCompanyPhoneNumber.setText(GlobalVar.getInstance().deviceInfo.PhoneNumber);
			txtCompanyPhoneNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly. The number is "tel:+" followed by the
					// trimmed label text, so " 123 " becomes "tel:+123".
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:+"
							+ ((TextView) v).getText().toString().trim()));
					startActivity(callIntent);
				}
			});
		}

		if (txtSupportEmail != null) {
			txtSupportEmail.setText(GlobalVar.getInstance().deviceInfo.SupportEmail);
		}

		if (txtSupportUrl != null) {
			txtSupportUrl.setText(GlobalVar.getInstance().deviceInfo.SupportURL);
		}

	}

	/**
	 * The dialog is shown through the support fragment manager under the tag "fragment_rateus";
	 * any failure is logged.
	 */
	private void showRateDialog() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentRateUs dialog = new FragmentRateUs();
			dialog.show(fm, "fragment_rateus");
		} catch (Exception e) {
			MyTV.LogException(e);
		}
	}
}
