/*
 * Shows a full-screen translucent PIN pad that confirms buying a program, an episode or a special
 * offer. The caller supplies the item type and id through setData, which onCreateView reads to log
 * the id and to choose a panel, and which BuyItem uses later. onCreateView shows either a no-VOD
 * panel or the PIN panel, based on link, login and subscription state from GlobalVar, then wires
 * the text field and keypad. Digits are inserted at the cursor, up to MaxLength. The Enter key or
 * the Buy button runs BuyItem, which compares the entry with the stored PIN and then either calls
 * the matching Request purchase or shows an alert.
 */
package myTV.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import myTV.Framework.GlobalVar;
import myTV.Framework.Request;
import myTV.Presentation.MyTV;

import peldeNor.Android.R;

public class FragmentPIN extends DialogFragment{
	private EditText txtPIN;
	/**
	 * The limit of 5 digits is enforced twice: by the LengthFilter on the field for typed input,
	 * and by the length check in InsertCharacter for keypad presses.
	 */
	int MaxLength = 5;
	private ItemType itemType;
	private String ID;
	LinearLayout LinearLayoutNoVOD, LinearLayoutPIN;

	/**
	 * Chooses which Request purchase call BuyItem makes: buyprogram, BuyVOD or BuyVODPackage.
	 */
	public enum ItemType{
		Program,
		Episode,
		SpecialOffer
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen translucent theme is set in onCreate, so it is in place before the dialog
		// is built.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmentpin, container);
		try{
			MyTV.LogInformation("FragmentPIN...onCreateView..."+ID);
			LinearLayoutNoVOD = (LinearLayout) view.findViewById(R.id.LinearLayoutNoVOD);
			LinearLayoutPIN = (LinearLayout) view.findViewById(R.id.LinearLayoutPIN);

			// Not linked, or on a phone while logged out, shows the no-VOD panel. Otherwise a
			// subscription or VOD packages show the PIN panel, and failing both, the ID decides.
			// For example, a linked tablet with no subscription, no packages and ID "42" shows the
			// PIN panel, while ID "" shows no-VOD.
			if(!GlobalVar.getInstance().IsLinked() || (GlobalVar.getInstance().IsPhone() && !GlobalVar.getInstance().deviceInfo.IsLoggedIn)){
				LinearLayoutNoVOD.setVisibility(View.VISIBLE);
			}
			else{
				if(GlobalVar.getInstance().deviceInfo.HasSubscription || GlobalVar.getInstance().HasVODPackages()){
					LinearLayoutPIN.setVisibility(View.VISIBLE);
				}
				else{
					if(ID.equals(""))
						LinearLayoutNoVOD.setVisibility(View.VISIBLE);
					else
						LinearLayoutPIN.setVisibility(View.VISIBLE);
				}
			}

			txtPIN = (EditText)view.findViewById(R.id.txtPIN);
			InputFilter maxLengthFilter = new InputFilter.LengthFilter(MaxLength);
			txtPIN.setFilters(new InputFilter[]{maxLengthFilter});
			// Only an ACTION_DOWN Enter triggers a purchase, and that event is consumed; every
			// other key returns false, so the field handles it as usual.
			txtPIN.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event){
					if (event.getAction() == KeyEvent.ACTION_DOWN){
						switch (keyCode){
						case KeyEvent.KEYCODE_ENTER:
							BuyItem();
							return true;
						}
					}
					return false;
				}
			});

			BindButtons(view);
		}
	catch(Exception ex){
		MyTV.LogException(ex);
	}
	return view;
	}

	private void BindButtons(View v){
		Button btnCancel = (Button)v.findViewById(R.id.btnCancel);
		Button btnBuy = (Button)v.findViewById(R.id.btnBuy);
		Button btnDelete = (Button)v.findViewById(R.id.btnDelete);
		Button btn1 = (Button)v.findViewById(R.id.btn1);
		Button btn2 = (Button)v.findViewById(R.id.btn2);
		Button btn3 = (Button)v.findViewById(R.id.btn3);
		Button btn4 = (Button)v.findViewById(R.id.btn4);
		Button btn5 = (Button)v.findViewById(R.id.btn5);
		Button btn6 = (Button)v.findViewById(R.id.btn6);
		Button btn7 = (Button)v.findViewById(R.id.btn7);
		Button btn8 = (Button)v.findViewById(R.id.btn8);
		Button btn9 = (Button)v.findViewById(R.id.btn9);
		Button btn0 = (Button)v.findViewById(R.id.btn0);

		// The keypad always starts with an empty entry.
		txtPIN.setText("");

		btnCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				dismiss();	 
			}});
		btnBuy.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				try{
					BuyItem();
				}
				catch(Exception ex){
					MyTV.LogException(ex);
				}
			}});
		// Delete clears the whole entry rather than removing the last digit.
		btnDelete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) { 
				txtPIN.setText("");
			}});

		btn1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("1", txtPIN);
			}});
		btn2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("2", txtPIN);
			}});
		btn3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("3", txtPIN);
			}});
		btn4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("4", txtPIN);
			}});
		btn5.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("5", txtPIN);
			}});
		btn6.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("6", txtPIN);
			}});
		btn7.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("7", txtPIN);
			}});
		btn8.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("8", txtPIN);
			}});
		btn9.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("9", txtPIN);
			}});
		btn0.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				InsertCharacter("0", txtPIN);
			}});
	}
	
	/**
	 * Must be called before the view is created, because onCreateView and BuyItem read these
	 * fields.
	 */
	public void setData(final ItemType itemtype, final String Id){
		itemType = itemtype;
		ID = Id;
	}	
	
	/**
	 * Inserts at the cursor: with "123", the cursor at 1 and s "9", the text before is "1" and
	 * after is "23", giving "1923" with the cursor at 2. With the cursor at 3 it gives "1239".
	 * Once the length reaches 5, the press is ignored.
	 */
	private void InsertCharacter(String s,EditText txtPIN){
	      try{
	    	  if(txtPIN.length() < MaxLength){
	    		  String str = txtPIN.getText().toString();

	    		  if(str.equals("")){
	    			  txtPIN.append(s);
	    		  }
	    		  else{
	    			  int cusrsorPosition = txtPIN.getSelectionStart();
	    			  CharSequence SBeforeCursor = str.subSequence(0, cusrsorPosition);
	    			  String newString;

	    			  if(cusrsorPosition < str.length()){
	    				  CharSequence SAfterCursor = str.subSequence(cusrsorPosition, str.length());
	    				  newString = SBeforeCursor.toString() + s + SAfterCursor.toString();
	    			  }
	    			  else{
	    				  newString = SBeforeCursor.toString() + s;
	    			  }

	    			  // The text is cleared and then re-appended in full, and the cursor is put
	    			  // back just after the inserted digit so the next press lands after it.
	    			  txtPIN.setText("");
	    			  txtPIN.append(newString);
	    			  txtPIN.setSelection(cusrsorPosition + 1);
	    		  }
	    	  }
	      }
	      catch (Exception ex){
	    	  MyTV.LogException(ex);
	      }
	   }
	
	private void BuyItem(){
		String enteredPIN = txtPIN.getText().toString();
		MyTV.LogInformation("FragmentPIN...BuyItem..." + ID);
		// The entry must be non-empty and equal to the PIN held by GlobalVar; only then is a
		// purchase request made.
		if(enteredPIN.length() > 0 && enteredPIN.equals(GlobalVar.getInstance().GetPIN())){
			// Each case sends its purchase request and then closes the dialog.
			switch(itemType){
			case Program:
				new Request().buyprogram(ID);
				dismiss();
				break;
			case Episode:
				new Request().BuyVOD(ID);
				dismiss();
				break;
			case SpecialOffer:
				new Request().BuyVODPackage(ID);
				dismiss();
				break;
			}
		}
		else{
			// On a wrong or empty PIN, an alert with an OK button that has no listener is shown,
			// and the field is cleared so the user can retry while the dialog stays open.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.WrongPIN));
			builder.setPositiveButton(getString(R.string.Ok), null);
			builder.show();
			txtPIN.setText("");
		}
	}
}
