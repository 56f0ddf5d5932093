/*
 * Screen for opening a registration, reached from the registration menu through launch. onCreate
 * turns off the title bar, inflates the open layout and calls findViews. findViews runs the
 * SearchActivity version, sets the title and looks up the name, id and date fields. The close and
 * reopen screens use this layout too.
 */
package com.meltavan.taxterminal.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.meltavan.taxterminal.infoquery.SearchActivity;
import com.meltavan.taxterminal1.R;

public class BusinessRegisterOpen extends SearchActivity {
	private EditText text_id;
	private EditText text_name;
	private EditText text_date;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.business_register_open);
		findViews();
		// findViews follows setContentView so the field lookups resolve in this layout.
		setListener();
	}

	private void setListener() {
	}

	/**
	 * find views by id
	 */
	@Override
	protected void findViews() {
		super.findViews();
		setTitleName(R.string.business_register_open);
		this.text_name=(EditText)this.findViewById(R.id.register_open_name_edit);
		this.text_id=(EditText)this.findViewById(R.id.register_open_id_edit);
		this.text_date=(EditText)this.findViewById(R.id.register_open_date_edit);
	}
	
	public static void launch(Context c) {
		Intent intent = new Intent(c, BusinessRegisterOpen.class);
		c.startActivity(intent);
	}
}
