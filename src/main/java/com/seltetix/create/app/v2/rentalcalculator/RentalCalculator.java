/*
 * Activity that turns a monthly rent and a purchase price into a ratio shown on screen. The
 * calculate button copies both trimmed inputs into the rent and price fields, lets flagcheck
 * validate them, then computes the price over a year of rent, times 100. The reset button clears
 * both inputs and the result.
 */
package com.seltetix.create.app.v2.rentalcalculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;

public class RentalCalculator extends Activity {

	EditText monthlyrent, purchaseprice;
	String rent, price;
	TextView resulttxt;
	boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_calculator);
		monthlyrent = (EditText) findViewById(R.id.monthlyrental);
		purchaseprice = (EditText) findViewById(R.id.purchaseprice);
		Button calbtn = (Button) findViewById(R.id.calculate);
		Button resetbtn = (Button) findViewById(R.id.resetbutton);
		calbtn.setOnClickListener(callistener);
		resetbtn.setOnClickListener(resetlistener);
		resulttxt = (TextView) findViewById(R.id.result);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public View.OnClickListener callistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			rent = monthlyrent.getText().toString().trim();
			price = purchaseprice.getText().toString().trim();

			// flagcheck reads rent and price, so they must be assigned just above; it also marks
			// each empty input with an error.
			if (flagcheck()) {

				// purchase price divided by yearly rent, as a percentage
				Float calculation = ((Long.parseLong(price)) / (Float
						.parseFloat(rent) * 12)) * 100;
				// Example: price 120000 and rent 1000 give 120000 / 12000 * 100 = 1000, shown as
				// "$ 1000.00". A price with a decimal point makes Long.parseLong throw, and a zero
				// rent gives Infinity.
				resulttxt.setText("$ " + String.format("%.2f", calculation));
			}
		}
	};

	public View.OnClickListener resetlistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			monthlyrent.setText("");
			purchaseprice.setText("");
			resulttxt.setText("");
		}
	};

	public boolean flagcheck() {
		// Both fields are checked without stopping at the first empty one, so both errors can show
		// at once.
		flag = true;
		if (rent == null || rent.length() <= 0) {
			monthlyrent.setError(getString(R.string.please_fill_all));
			flag = false;
		}
		if (price == null || price.length() <= 0) {
			purchaseprice.setError(getString(R.string.please_fill_all));
			flag = false;
		}
		return flag;
	}
}
