/*
 * Screen for reporting lost invoices, opened from the invoice menu through launch. onCreate turns
 * off the title bar, inflates the loss layout and then calls findViews. findViews runs the
 * SearchActivity version, sets the title and looks up four input fields.
 */
package com.meltavan.taxterminal.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.meltavan.taxterminal.infoquery.SearchActivity;
import com.meltavan.taxterminal1.R;

public class BusinessInvoiceLoss  extends SearchActivity{
	private EditText text_class;
	private EditText text_sum; 
	private EditText text_code;
	private EditText text_startno;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.business_invoice_loss);
		// findViews has to come after setContentView, since the ids below only resolve in the
		// inflated layout.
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
		// The base class's lookup runs before this screen's own title and fields.
		super.findViews();
		setTitleName(R.string.business_invoice_loss);
		this.text_class=(EditText)this.findViewById(R.id.invoice_loss_class_edit);
		this.text_sum=(EditText)this.findViewById(R.id.invoice_loss_sum_edit);
		this.text_code=(EditText)this.findViewById(R.id.invoice_loss_code_edit);
		this.text_startno=(EditText)this.findViewById(R.id.invoice_loss_startno_edit);
	}
	
	public static void launch(Context c) {
		Intent intent = new Intent(c, BusinessInvoiceLoss.class);
		c.startActivity(intent);
	}
}
