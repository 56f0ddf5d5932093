/*
 * Screen for reopening a registration, reached from the registration menu through launch. It
 * reuses the business_register_open layout and its name, id and date field ids, like the open and
 * close screens. Only the title string differs. findViews runs the SearchActivity version before
 * the lookups.
 */
package com.meltavan.taxterminal.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.meltavan.taxterminal.infoquery.SearchActivity;
import com.meltavan.taxterminal1.R;

public class BusinessRegisterReopen extends SearchActivity {
	private EditText text_id;
	private EditText text_name;
	private EditText text_date;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.business_register_open);
		findViews();
		// findViews has to come after setContentView, since findViewById only searches the
		// inflated layout.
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
		setTitleName(R.string.business_register_reopen);
		this.text_name=(EditText)this.findViewById(R.id.register_open_name_edit);
		this.text_id=(EditText)this.findViewById(R.id.register_open_id_edit);
		this.text_date=(EditText)this.findViewById(R.id.register_open_date_edit);
	}
	
	public static void launch(Context c) {
		Intent intent = new Intent(c, BusinessRegisterReopen.class);
		c.startActivity(intent);
	}
}
