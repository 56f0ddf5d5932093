/*
 * Screen for changing a registration, opened from the registration menu through launch. onCreate
 * turns off the title bar, inflates the change layout and calls findViews. findViews runs the
 * SearchActivity version, sets the title and looks up five input fields. Current name, id and date
 * use the register_open ids, and the new name and id use the register_change ids.
 */
package com.meltavan.taxterminal.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.meltavan.taxterminal.infoquery.SearchActivity;
import com.meltavan.taxterminal1.R;

public class BusinessRegisterChange extends SearchActivity {
	private EditText text_id;
	private EditText text_name;
	private EditText text_change_id;
	private EditText text_change_name;
	private EditText text_date;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.business_register_change);
		findViews();
		// findViews follows setContentView so the lookups search the change layout.
		setListener();
	}

	private void setListener() {
	}

	/**
	 * find views by id
	 */
	@Override
	protected void findViews() {
		// The base class's lookup runs before the title and fields are set here.
		super.findViews();
		setTitleName(R.string.business_register_change);
		this.text_name=(EditText)this.findViewById(R.id.register_open_name_edit);
		this.text_change_name=(EditText)this.findViewById(R.id.register_change_name_edit);
		this.text_id=(EditText)this.findViewById(R.id.register_open_id_edit);
		this.text_change_id=(EditText)this.findViewById(R.id.register_change_id_edit);
		this.text_date=(EditText)this.findViewById(R.id.register_open_date_edit);
	}
	
	public static void launch(Context c) {
		Intent intent = new Intent(c, BusinessRegisterChange.class);
		c.startActivity(intent);
	}
}
