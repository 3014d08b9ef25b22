/*
 * Checks the loan calculator's input checks and its monthly payment: an empty years field, a valid
 * loan and an amount that is not a number.
 */
package com.seltetix.create.app.v2.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class LoanCalculatorTest {

    @Test
    public void loanCalculator() throws Exception {
        Activity calculator = AppHost.openModule(AppHost.start(), "loanCalc");
        EditText years = calculator.findViewById(R.id.loan_years);
        TextView payment = calculator.findViewById(R.id.monthly_payment);
        ((EditText) calculator.findViewById(R.id.loan_amount)).setText("100000");
        ((EditText) calculator.findViewById(R.id.interest_rate)).setText("5");

        calculator.findViewById(R.id.calculate_button).performClick();
        // Years is the empty field, so the error sits on it and no payment is shown.
        assertEquals(calculator.getString(R.string.please_fill_all), String.valueOf(years.getError()));
        assertEquals("", payment.getText().toString());

        years.setText("20");
        calculator.findViewById(R.id.calculate_button).performClick();
        // Matches the monthly annuity formula P·r/(1−(1+r)^−n) with P = 100000, r = 5/1200 and n =
        // 240: 416.67 / 0.6314 ≈ 659.96.
        assertEquals("SGD 659.96", payment.getText().toString());

        EditText amount = calculator.findViewById(R.id.loan_amount);
        // A lone "." is not a number and gets the same message as an empty field, on the amount
        // field.
        amount.setText(".");
        calculator.findViewById(R.id.calculate_button).performClick();
        assertEquals(calculator.getString(R.string.please_fill_all), String.valueOf(amount.getError()));
    }
}
