/*
 * A full-screen on-screen keyboard dialog for typing a search query and passing it to the hosting
 * search screen. onCreateView inflates the layout, limits the text box to MaxLength characters and
 * wires each key button. Letter and digit keys insert their character at the cursor, cased by the
 * current Mode. Enter on a hardware keyboard or the search button hands the text to Search, which
 * runs the query only when hosted by SearchItems. setData supplies the mode and the starting text
 * and must be called before the view is created for the text to show.
 */
package myTV.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import myTV.Framework.BaseActivity;
import myTV.Presentation.SearchItems;

import peldeNor.Android.R;

public class FragmentKeyboard extends DialogFragment {	
	private EditText txtSearch;	
	
	/**
	 * Starts as LowerCase, so the letter keys insert lower-case letters unless setData switches to
	 * UpperCase; digits and space look the same in either mode.
	 */
	private Mode mode = Mode.LowerCase;
	/**
	 * Text placed in the box when the view is built; setData overwrites it.
	 */
	String DefaultText = "";
	/**
	 * Read both by the InputFilter in onCreateView and by the length check in InsertCharacter, so
	 * a change here moves both limits.
	 */
	int MaxLength =30;
	
	public enum Mode
	{
		LowerCase, 
		UpperCase
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	    	    
	    // A translucent, full-screen theme with no title bar, so the keyboard covers the screen
	    // and the activity behind it still shows through.
	    setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);	   
	}
		
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {                
		
		final View view = inflater.inflate(R.layout.fragmentkeyboard, container);	    
			   
	    txtSearch = (EditText) view.findViewById(R.id.txtSearch);
	    // Caps typed or pasted input at MaxLength characters; text placed by the on-screen keys is
	    // limited separately in InsertCharacter.
	    InputFilter maxLengthFilter = new InputFilter.LengthFilter(MaxLength);
	    txtSearch.setFilters(new InputFilter[] { maxLengthFilter });
	    // Enter on a hardware keyboard starts the search
	    txtSearch.setOnKeyListener(new View.OnKeyListener() {
	    	
	    	@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
	    		// Only key-down is handled, so one press of Enter runs Search once and the
	    		// matching key-up is ignored; every other key returns false and gets its normal
	    		// handling.
	    		if (event.getAction() == KeyEvent.ACTION_DOWN){
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_ENTER:
							Search(txtSearch.getText().toString());
							return true;
					}
	    		}
	    		return false;
			}
		});
	    
	    // BindButtons clears the text box, so DefaultText has to be set after it or the starting
	    // text would be wiped.
	    BindButtons(view);
	    
	    txtSearch.setText(DefaultText);
		return view;       
    }
	
	/**
	 * Looks up every key button in the inflated view and gives each one a click handler; all
	 * handlers edit the same txtSearch field.
	 */
	private void BindButtons(View v)
	{
		Button btnBack = (Button) v.findViewById(R.id.btnBack);
		Button btnDelete = (Button) v.findViewById(R.id.btnDelete);
		Button btnSpace = (Button) v.findViewById(R.id.btnSpace);
		Button btnSearch = (Button) v.findViewById(R.id.btnSearch);
		Button btn1 = (Button) v.findViewById(R.id.btn1);
		Button btn2 = (Button) v.findViewById(R.id.btn2);
		Button btn3 = (Button) v.findViewById(R.id.btn3);
		Button btn4 = (Button) v.findViewById(R.id.btn4);
		Button btn5 = (Button) v.findViewById(R.id.btn5);
		Button btn6 = (Button) v.findViewById(R.id.btn6);
		Button btn7 = (Button) v.findViewById(R.id.btn7);
		Button btn8 = (Button) v.findViewById(R.id.btn8);
		Button btn9 = (Button) v.findViewById(R.id.btn9);
		Button btn0 = (Button) v.findViewById(R.id.btn0);
		
		
		Button btnA = (Button) v.findViewById(R.id.btnA);
		Button btnB = (Button) v.findViewById(R.id.btnB);
		Button btnC = (Button) v.findViewById(R.id.btnC);
		Button btnD = (Button) v.findViewById(R.id.btnD);
		Button btnE = (Button) v.findViewById(R.id.btnE);
		Button btnF = (Button) v.findViewById(R.id.btnF);
		Button btnG = (Button) v.findViewById(R.id.btnG);
		Button btnH = (Button) v.findViewById(R.id.btnH);
		Button btnI = (Button) v.findViewById(R.id.btnI);
		Button btnJ = (Button) v.findViewById(R.id.btnJ);
		Button btnK = (Button) v.findViewById(R.id.btnK);
		Button btnL = (Button) v.findViewById(R.id.btnL);
		Button btnM = (Button) v.findViewById(R.id.btnM);
		Button btnN = (Button) v.findViewById(R.id.btnN);
		Button btnO = (Button) v.findViewById(R.id.btnO);
		Button btnP = (Button) v.findViewById(R.id.btnP);
		Button btnQ = (Button) v.findViewById(R.id.btnQ);
		Button btnR = (Button) v.findViewById(R.id.btnR);
		Button btnS = (Button) v.findViewById(R.id.btnS);
		Button btnT = (Button) v.findViewById(R.id.btnT);
		Button btnU = (Button) v.findViewById(R.id.btnU);
		Button btnV = (Button) v.findViewById(R.id.btnV);
		Button btnW= (Button) v.findViewById(R.id.btnW);
		Button btnX = (Button) v.findViewById(R.id.btnX);
		Button btnY= (Button) v.findViewById(R.id.btnY);
		Button btnZ= (Button) v.findViewById(R.id.btnZ);
		
		
		txtSearch.setText("");
		
		btnBack.setOnClickListener(new View.OnClickListener() {
    		
	    	@Override
	    	public void onClick(View v) {
	    		// The back key only closes the dialog; the typed text is not searched.
	    		FragmentKeyboard.this.dismiss();
	    	}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
    		
	    	@Override
	    	public void onClick(View v) {
	    		// Has the same effect as Enter on a hardware keyboard.
	    		Search(txtSearch.getText().toString());
	    	}
		});
		
		btnDelete.setOnClickListener(new View.OnClickListener() {
    		
	    	@Override
	    	public void onClick(View v) {
	    		// Clears the whole query rather than removing one character.
	    		txtSearch.setText("");
	    	}
		});
		
		btnSpace.setOnClickListener(new View.OnClickListener() {
    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter(" ", txtSearch);
	    	}
		});
		
		// The digit keys go through InsertCharacter like the letters, so they also obey the length
		// limit and the cursor position.
		btn1.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("1", txtSearch);
	    	}
		});
		
		btn2.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("2", txtSearch);
	    	}
		});
		
		btn3.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("3", txtSearch);
	    	}
		});
		
		btn4.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("4", txtSearch);
	    	}
		});
		
		
		btn5.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("5", txtSearch);
	    	}
		});
		
		btn6.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("6", txtSearch);
	    	}
		});
		
		btn7.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("7", txtSearch);
	    	}
		});
		
		btn8.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("8", txtSearch);
	    	}
		});
		
		btn9.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("9", txtSearch);
	    	}
		});
		
		btn0.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("0", txtSearch);
	    	}
		});
		
		// Each letter key passes its upper-case letter; InsertCharacter lowers it when the mode is
		// LowerCase.
		btnA.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("A", txtSearch);
	    	}
		});
		
		btnB.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("B", txtSearch);
	    	}
		});
		
		btnC.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("C", txtSearch);
	    	}
		});
		
		btnD.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("D", txtSearch);
	    	}
		});
		
		
		btnE.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("E", txtSearch);
	    	}
		});
		
		btnF.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("F", txtSearch);
	    	}
		});
		
		btnG.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("G", txtSearch);
	    	}
		});
		
		btnH.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("H", txtSearch);
	    	}
		});
		
		btnI.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("I", txtSearch);
	    	}
		});
		
		btnJ.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("J", txtSearch);
	    	}
		});
		
		btnK.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("K", txtSearch);
	    	}
		});
		
		btnL.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("L", txtSearch);
	    	}
		});
		
		btnM.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("M", txtSearch);
	    	}
		});
		
		btnN.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("N", txtSearch);
	    	}
		});
		
		btnO.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("O", txtSearch);
	    	}
		});
		
		btnP.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("P", txtSearch);
	    	}
		});
		
		btnQ.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("Q", txtSearch);
	    	}
		});
		
		btnR.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("R", txtSearch);
	    	}
		});
		
		btnS.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("S", txtSearch);
	    	}
		});
		
		btnT.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("T", txtSearch);
	    	}
		});
		
		btnU.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("U", txtSearch);
	    	}
		});
		
		btnV.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("V", txtSearch);
	    	}
		});
		
		btnW.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("W", txtSearch);
	    	}
		});
		
		btnX.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("X", txtSearch);
	    	}
		});
		
		btnY.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("Y", txtSearch);
	    	}
		});
		
		btnZ.setOnClickListener(new View.OnClickListener() {    		
	    	@Override
	    	public void onClick(View v) {
	    		InsertCharacter("Z", txtSearch);
	    	}
		});
	}		
	
	/**
	 * Stores the values only; they take effect the next time the view is built, because
	 * onCreateView reads DefaultText and InsertCharacter reads mode on each key press.
	 */
	public void setData(Mode mode, String DefaultText)
	{
		this.mode = mode;
		this.DefaultText = DefaultText;
	}	
		
	/**
	 * Puts one character into txt at the cursor and then moves the cursor past it, so that
	 * repeated key presses type left to right.
	 */
	private void InsertCharacter(String strText, EditText txt)
	{
		try
		{
			String charToInsert;
			// The default branch keeps strText unchanged; neither of the two Mode values reaches
			// it.
			switch(mode)
			{
				case LowerCase:
					charToInsert = strText.toLowerCase();
					break;
				case UpperCase:
					charToInsert = strText.toUpperCase();
					break;
				default:
					charToInsert = strText;
					break;
			}
			
			// A key press at MaxLength characters or more is ignored, matching the InputFilter
			// limit.
			if (txt.length() < MaxLength)
			{					
				String currentText = txt.getText().toString();
				
				// An empty box has no useful cursor position, so the character is simply appended.
				if (currentText.equals(""))
				{
					txt.append(charToInsert);					
				}
				else
				{
					// The character goes at the start of the selection. For example, with "abc"
					// and the cursor at 1, inserting "x" gives "a" + "x" + "bc" = "axbc".
					int cusrsorPosition = txt.getSelectionStart();
					
					CharSequence SBeforeCursor = currentText.subSequence(0, cusrsorPosition);
					
					String newString;					
					if (cusrsorPosition < currentText.length())
					{					
						CharSequence SAfterCursor = currentText.subSequence(cusrsorPosition, currentText.length());
						newString = SBeforeCursor.toString() + charToInsert + SAfterCursor.toString();
					}
					else
					{						
						newString = SBeforeCursor.toString() + charToInsert;
					}					
					
					// Setting the text rebuilds the whole box, and appending the new string leaves
					// the cursor at its end, so the cursor is placed explicitly on the next line.
					txt.setText("");					
					txt.append(newString);
					// In the "axbc" example the cursor goes to 2, just after the inserted "x".
					txt.setSelection(cusrsorPosition + 1);
				}				
			}
		}
		catch (Exception exp)
		{
		}		
	}
		
	/**
	 * Runs the query only inside SearchItems; in any other host activity the call does nothing and
	 * the dialog stays open.
	 */
	private void Search(String Text)
	{
		BaseActivity containerActivity = (BaseActivity)getActivity();
		
		// Compares the exact class, so a subclass of SearchItems does not match.
		if (containerActivity != null && containerActivity.getClass() == SearchItems.class)
		{		
			SearchItems searchItems = (SearchItems) containerActivity;
			// The dialog is dismissed before the search runs, so the results appear on the
			// activity without the keyboard over them.
			this.dismiss();
			searchItems.Search(Text);
		}
	}
}
