/*
 * Shows the scanner and invoice-check settings screen, restricting the IP, port and SMS fields to
 * numeric keys and mirroring each stored value into its summary line. onCreate inflates the
 * preference XML, then InitCtrl looks up the widgets and registers this activity as change
 * listener, then ShowUI fills the summaries from the default shared preferences. This order
 * matters because each later step dereferences fields set by the earlier one. Every later change
 * calls onSharedPreferenceChanged, which refreshes all summaries and re-runs the checkbox rule
 * that stops the 1D and QR decode options from both being switched off.
 */
package com.meltavan.taxmobile.qrcode;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.widget.EditText;

import com.meltavan.taxterminal1.R;

import java.util.ArrayList;
import java.util.Collection;

public final class PreferencesActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener {

  /**
   * These strings must equal the keys in the preferences XML, because findPreference and getString
   * look values up by exact key and a miss yields null.
   */
  public static final String KEY_DECODE_1D = "preferences_decode_1D";
  public static final String KEY_DECODE_QR = "preferences_decode_QR";
  public static final String KEY_DECODE_DATA_MATRIX = "preferences_decode_Data_Matrix";
  public static final String KEY_CUSTOM_PRODUCT_SEARCH = "preferences_custom_product_search";
  public static final String KEY_PLAY_BEEP = "preferences_play_beep";
  public static final String KEY_VIBRATE = "preferences_vibrate";
  public static final String KEY_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
  public static final String KEY_FRONT_LIGHT = "preferences_front_light";
  public static final String KEY_BULK_MODE = "preferences_bulk_mode";
  public static final String KEY_NOT_OUR_RESULTS_SHOWN = "preferences_not_out_results_shown";
  public static final String KEY_HELP_VERSION_SHOWN = "preferences_help_version_shown";
  
  public static final String KEY_INVCHECK_WAY = "invcheck_way";
  public static final String SYSNAME_SERVERIP = "server_ip";
  public static final String SYSNAME_SMS_ADDR="sms_address";
  public static final String SYSNAME_SERVERPORT="server_port";
  public static final String SYSNAME_SERVERFILE="server_file";
  
  
  private CheckBoxPreference decode1D;
  private CheckBoxPreference decodeQR;
  private ListPreference mInvCheckWay;
  private EditTextPreference netAddress;
  private EditTextPreference netPort;
  private EditTextPreference smsAddress;
  
  
  /**
   * Limits the SMS address and port editors to digits and '+'; getInputType reports a numeric
   * class, so the soft keyboard opens in number mode.
   */
  NumberKeyListener mNumberKeyListener = new NumberKeyListener() {
	    @Override
	    public int getInputType() {
	      return InputType.TYPE_CLASS_NUMBER;
	    }
	    @Override
	    protected char[] getAcceptedChars() {
	      return new char[]{
	          '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '+'};
	    }
   };
   /**
    * Limits the server IP editor to digits and '.', so a dotted IPv4 address can be typed but a
    * host name cannot.
    */
   NumberKeyListener mIPKeyListener=new NumberKeyListener(){
	   @Override
	   public int getInputType(){
		   return InputType.TYPE_CLASS_NUMBER;
		     
	   }
	   @Override
	   protected char[] getAcceptedChars(){
		   return new char[]{
		          '1', '2', '3', '4', '5', '6', '7', '8', '9','0','.'}; 
	   }
   };

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    // Must run before InitCtrl, because findPreference only finds preferences already inflated
    // from this resource.
    addPreferencesFromResource(R.xml.preferences);
    InitCtrl();
    ShowUI();
    disableLastCheckedPref();
    
  }
  
  private void InitCtrl(){
	  PreferenceScreen preferences = getPreferenceScreen();
	    SharedPreferences pres = preferences.getSharedPreferences();
	    // Registered on the screen's shared preferences, so a change to any key, not only the ones
	    // shown here, calls onSharedPreferenceChanged.
	    pres.registerOnSharedPreferenceChangeListener(this);
	    
	    decode1D = (CheckBoxPreference) preferences.findPreference(KEY_DECODE_1D);
	    decodeQR = (CheckBoxPreference) preferences.findPreference(KEY_DECODE_QR);
	    netAddress=(EditTextPreference)preferences.findPreference(SYSNAME_SERVERIP);
	    EditText ve=netAddress.getEditText();
	    ve.setKeyListener(mIPKeyListener);
	    smsAddress=(EditTextPreference)preferences.findPreference(SYSNAME_SMS_ADDR);
	    ve=smsAddress.getEditText();
	    ve.setKeyListener(mNumberKeyListener);
	    netPort=(EditTextPreference)preferences.findPreference(SYSNAME_SERVERPORT);
	    ve=netPort.getEditText();
	    ve.setKeyListener(mNumberKeyListener);
	    mInvCheckWay=(ListPreference)preferences.findPreference(KEY_INVCHECK_WAY);
  }
  
  
  private void ShowUI(){
	SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(this);
	// A missing value defaults to "1". "1" gives the SMS-check label and "2" the network-check
	// label; any other value leaves the summary null.
	String tmpString = pres.getString(KEY_INVCHECK_WAY, "1");
	String invcheckDes = null;
	if (tmpString.equals("1")) {
		invcheckDes = "短信查验";
	} else if (tmpString.equals("2")) {
		invcheckDes = "网络查验";
	}
	mInvCheckWay.setSummary(invcheckDes);
	
	// With no stored value the summary is set to null, so the row shows no summary text.
	tmpString=pres.getString(SYSNAME_SERVERIP, null);
	netAddress.setSummary(tmpString);
	 
	tmpString=pres.getString(SYSNAME_SERVERPORT, null);
	netPort.setSummary(tmpString);
	
	tmpString=pres.getString(SYSNAME_SMS_ADDR, null);
	smsAddress.setSummary(tmpString);
	
	
	 
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences pres, String key) {
    disableLastCheckedPref();
    netAddress.setSummary(netAddress.getText());
    smsAddress.setSummary(smsAddress.getText());
    netPort.setSummary(netPort.getText());
    String tmpString = pres.getString(KEY_INVCHECK_WAY, "1");
	String invcheckDes = null;
	if (tmpString.equals("1")) {
		invcheckDes = "短信查验";
	} else if (tmpString.equals("2")) {
		invcheckDes = "网络查验";
	}
	mInvCheckWay.setSummary(invcheckDes);
  }

  /**
   * With only two checkboxes, fewer than two checked means at most one is on, and that lone
   * checked box is disabled so it cannot be unticked. Example: 1D on and QR off gives checked =
   * [1D] and disable = true, so 1D is disabled and QR stays enabled. Ticking QR then makes the
   * size 2 and re-enables both. If neither is checked, contains is false for both, so both stay
   * enabled.
   */
  private void disableLastCheckedPref() {
    Collection<CheckBoxPreference> checked = new ArrayList<CheckBoxPreference>(3);
    if (decode1D.isChecked()) {
      checked.add(decode1D);
    }
    if (decodeQR.isChecked()) {
      checked.add(decodeQR);
    }
    boolean disable = false;
    if (checked.size() < 2) {
    	disable=true;
    }
    for (CheckBoxPreference pref : new CheckBoxPreference[] {decode1D, decodeQR}) {
      pref.setEnabled(!disable || !checked.contains(pref));
    }
  }

}
