/*
 * Preference screen for the server host, port and path, and for the scan mode. ShowUI fills each
 * field and its summary from the default shared preferences, falling back to the DEF_ values.
 * onSharedPreferenceChanged refreshes the summaries and records whether the host, port or path
 * changed. On destroy, if one of them changed, the three stored values are joined into
 * ServiceClient.url. The change listener is registered in InitCtrl and unregistered in onDestroy.
 */
package com.meltavan.taxterminal1;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

public final class Setting extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String SYSNAME_SERVERIP  = "server_ip";
    public static final String SYSNAME_SERVERPORT  = "server_port";
    public static final String SYSNAME_SERVERPATH = "server_path";      
    public static final String SYSNAME_SCAN_WAY			= "scan_way"; 

    
    /**
     * Used whenever a key has no stored value; the host includes the scheme because the address is
     * built by plain string concatenation.
     */
    public static String DEF_SERVER_IP = "http://203.0.113.3";
    public static String DEF_SERVER_PORT = "9090";
    public static String DEF_SERVER_FILE = "/fpcy/netinv/mobileSearch.do";
    
    private EditTextPreference  netAddress;
    private EditTextPreference  netPort;
    private EditTextPreference  netFile;
    private ListPreference mPrintWay; 

    /**
     * Set only by host, port or path changes; changing the scan mode alone leaves
     * ServiceClient.url as it is.
     */
    private boolean bNetConfigChanged = false;
    private ImageButton   btnOK               = null;  
	 @Override
    protected void onCreate(Bundle icicle) {
    	// Window features have to be requested before setContentView, which comes later in this
    	// method.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams. FLAG_FULLSCREEN);
        super.onCreate(icicle);

        this.setContentView(R.layout.set);
        addPreferencesFromResource(R.xml.preferences);
        InitCtrl();
        ShowUI();
    }
    
    protected void onDestroy() {
        if (bNetConfigChanged){
        	SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			String ip = sharedPreferences.getString(Setting.SYSNAME_SERVERIP, Setting.DEF_SERVER_IP);
			String port = sharedPreferences.getString(Setting.SYSNAME_SERVERPORT, Setting.DEF_SERVER_PORT);
			String path = sharedPreferences.getString(Setting.SYSNAME_SERVERPATH, Setting.DEF_SERVER_FILE);
			// No separator goes between port and path: host h, port 9090 and path /p give
			// h:9090/p, so the path must begin with a slash.
			ServiceClient.url = ip + ":" + port + path;
        }
        super.onDestroy();
        // Unregister the listener
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }   

	/**
	 * Fires for every key of the default preferences. ShowUI's setText calls run after
	 * registration, so writing a default value for a key that had none also arrives here and sets
	 * bNetConfigChanged.
	 */
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		if(key.equals(SYSNAME_SERVERIP) ){
			bNetConfigChanged = true;
			String netStr = netAddress.getText();
			netAddress.setSummary(netStr);
		} else if(key.equals(SYSNAME_SERVERPORT)){
			bNetConfigChanged = true;
			String netportStr = netPort.getText();
			netPort.setSummary(netportStr);
		} else if(key.equals(SYSNAME_SERVERPATH)){
			bNetConfigChanged = true;
			String servNameStr = netFile.getText();
			netFile.setSummary(servNameStr);
		} else if(key.equals(SYSNAME_SCAN_WAY)){

			// Maps the stored list value to a label; a value other than "1" or "2" leaves the
			// label null, which clears the summary.
			String invcheckvalue = sharedPreferences.getString(SYSNAME_SCAN_WAY, "1");
			String invcheckDes = null;
			if (invcheckvalue.equals("1")){
				invcheckDes = "手机扫描";
			}else if (invcheckvalue.equals("2")){
				invcheckDes = "手持终端扫描";
			}
			mPrintWay.setSummary(invcheckDes);		
		}
	}      
	/**
	 * Accepts every new host or port value as it is; returning false would keep the value from
	 * being stored.
	 */
	Preference.OnPreferenceChangeListener onIPorPortPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(Preference preference,
				Object objValue) {
			return true;
		}
	};  
    /**
     * Restricts the port editor to digits and '+'.
     */
    NumberKeyListener mNumberKeyListener = new NumberKeyListener() {
        public int getInputType() {
            return android.text.InputType.TYPE_CLASS_NUMBER;
        }

        @Override
        protected char[] getAcceptedChars() {
            char[] data = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0',
                    '+' };
            return data;
        }
    };
    NumberKeyListener mIPKeyListener = new NumberKeyListener() {
        public int getInputType() {
            return android.text.InputType.TYPE_CLASS_NUMBER;
        }

        @Override
        protected char[] getAcceptedChars() {
            char[] data = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0',
                    '.' };
            return data;
        }
    };

    /**
     * Must run after addPreferencesFromResource, because findPreference looks up keys from that
     * XML, and before ShowUI, which uses the fields set here.
     */
    private void InitCtrl() {

        PreferenceScreen preferences = this.getPreferenceScreen();
        preferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        netFile = (EditTextPreference) preferences.findPreference(SYSNAME_SERVERPATH);
        netAddress = (EditTextPreference) preferences.findPreference(SYSNAME_SERVERIP);
        netAddress.getEditText();
        netAddress.setOnPreferenceChangeListener(onIPorPortPreferenceChangeListener);

        netPort = (EditTextPreference) preferences.findPreference(SYSNAME_SERVERPORT);
        EditText editPass = netPort.getEditText();
        netPort.setOnPreferenceChangeListener(onIPorPortPreferenceChangeListener);
        // Only the port editor gets a key filter; host and path accept any text.
        editPass.setKeyListener(mNumberKeyListener);
        
        mPrintWay = (ListPreference) preferences.findPreference(SYSNAME_SCAN_WAY);
           
        // The quit button belongs to the layout set by setContentView, not to the preference XML.
        btnOK = (ImageButton)findViewById(R.id.set_btn_quit);      
        btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Setting.this.finish();
			}
        });
           
    }
    private void ShowUI(){
    	 
		SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(this);        
		String tmpString =sharedPreferences.getString(SYSNAME_SERVERIP, DEF_SERVER_IP);  
		netAddress.setSummary(tmpString); 
		netAddress.setText(tmpString);
		
		tmpString = sharedPreferences.getString(SYSNAME_SERVERPORT, DEF_SERVER_PORT);  
		netPort.setSummary(tmpString);
		netPort.setText(tmpString);
		
		tmpString = sharedPreferences.getString(SYSNAME_SERVERPATH, DEF_SERVER_FILE);
		netFile.setSummary(tmpString); 
		netFile.setText(tmpString);
		// Same mapping as in onSharedPreferenceChanged, with "1" as the default when no scan mode
		// is stored.
		String invcheckvalue = sharedPreferences.getString(SYSNAME_SCAN_WAY, "1");
		String invcheckDes = null;
		if (invcheckvalue.equals("1")){
			invcheckDes = "手机扫描";
		}else if (invcheckvalue.equals("2")){
			invcheckDes = "手持终端扫描";
		}
		mPrintWay.setSummary(invcheckDes);  
    }
}
