/*
 * Screen for invoice purchase, opened from the invoice menu through launch. onCreate turns off the
 * title bar, inflates the purchase layout and calls findViews. findViews runs the SearchActivity
 * version, sets the title and looks up two input fields.
 */
package com.meltavan.taxterminal.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.meltavan.taxterminal.infoquery.SearchActivity;
import com.meltavan.taxterminal1.R;

public class BusinessInvoicePurchase extends SearchActivity {
	
	private EditText text_class;
	private EditText text_sum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.business_invoice_purchase);
		// Called after setContentView so findViewById searches the purchase layout.
		findViews();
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
		setTitleName(R.string.business_invoice_purchase);
		this.text_class=(EditText)this.findViewById(R.id.invoice_purchase_class_edit);
		this.text_sum=(EditText)this.findViewById(R.id.invoice_purchase_sum_edit);
	}
	
	public static void launch(Context c) {
		Intent intent = new Intent(c, BusinessInvoicePurchase.class);
		c.startActivity(intent);
	}
}
