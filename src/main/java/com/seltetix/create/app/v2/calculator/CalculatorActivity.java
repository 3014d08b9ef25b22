/*
 * Reads the loan amount, yearly interest rate and term in years from three fields, checks them in
 * isValid and, only when all three parse, hands the parsed numbers to calculate, which shows the
 * monthly payment after the app's currency. Validation marks every bad field in one pass rather
 * than stopping at the first. Reset empties the fields and the result and clears their error
 * marks. The result's colour comes from the app configuration, and the typeface from TypefaceUtil.
 */
package com.seltetix.create.app.v2.calculator;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * Loan calculator (module "loanCalc"): the monthly payment of a loan repaid in equal monthly instalments,
 * from the amount, the yearly interest rate and the term in years. Purely local.
 */
public class CalculatorActivity extends ModuleBaseActivity {

    private EditText loanAmountEditText;
    private EditText interestRateEditText;
    private EditText loanYearsEditText;
    private TextView monthlyPaymentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_loan_calculator, "");
        loanAmountEditText = (EditText) findViewById(R.id.loan_amount);
        interestRateEditText = (EditText) findViewById(R.id.interest_rate);
        loanYearsEditText = (EditText) findViewById(R.id.loan_years);
        TextView monthlyPaymentTitle = (TextView) findViewById(R.id.monthly_payment_title);
        monthlyPaymentTextView = (TextView) findViewById(R.id.monthly_payment);
        Button calculateButton = (Button) findViewById(R.id.calculate_button);
        Button resetButton = (Button) findViewById(R.id.reset_button);
        setButtonColor(calculateButton);
        setButtonColor(resetButton);

        // The result title and value both use the app-wide text colour from the configuration.
        int textColor = Color.parseColor(globalSingleton.getAppConfigModel().getGlobalTextColor());
        monthlyPaymentTitle.setTypeface(TypefaceUtil.getTypeFace());
        monthlyPaymentTitle.setTextColor(textColor);
        monthlyPaymentTextView.setTypeface(TypefaceUtil.getTypeFace());
        monthlyPaymentTextView.setTextColor(textColor);
        loanAmountEditText.setTypeface(TypefaceUtil.getTypeFace());
        interestRateEditText.setTypeface(TypefaceUtil.getTypeFace());
        loanYearsEditText.setTypeface(TypefaceUtil.getTypeFace());

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeypad(CalculatorActivity.this);
                if (isValid()) {
                    // isValid has already parsed each field the same way, so these parses succeed;
                    // the term must be a whole number, the other two may have decimals.
                    calculate(Double.parseDouble(loanAmountEditText.getText().toString().trim()),
                            Double.parseDouble(interestRateEditText.getText().toString().trim()),
                            Integer.parseInt(loanYearsEditText.getText().toString().trim()));
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loanAmountEditText.setText("");
                interestRateEditText.setText("");
                loanYearsEditText.setText("");
                monthlyPaymentTextView.setText("");
                // Error marks are cleared too, otherwise warnings from an earlier failed check
                // would stay on the emptied fields.
                loanAmountEditText.setError(null);
                interestRateEditText.setError(null);
                loanYearsEditText.setError(null);
            }
        });
    }

    private boolean isValid() {
        boolean valid = true;
        // Every field is checked even after one fails, so all empty or unparsable fields get their
        // mark at once.
        for (EditText editText : new EditText[]{loanAmountEditText, interestRateEditText, loanYearsEditText}) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.setError(getString(R.string.please_fill_all));
                valid = false;
            } else {
                try {
                    // The term is parsed as an int, so "2.5" is rejected as years but accepted as
                    // an amount or rate.
                    if (editText == loanYearsEditText) {
                        Integer.parseInt(editText.getText().toString().trim());
                    } else {
                        Double.parseDouble(editText.getText().toString().trim());
                    }
                } catch (NumberFormatException e) {
                    editText.setError(getString(R.string.please_fill_all));
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Shows amount * r / (1 - (1 + r)^-n), r being the monthly rate and n the number of months
     * (amount / n without interest).
     */
    private void calculate(double amount, double yearlyRatePercent, int years) {
        // Example: 10000 at 6% over 1 year gives months 12 and monthlyRate 0.005; 10000 * 0.005 /
        // (1 - 1.005^-12) is about 860.66.
        int months = years * 12;
        double monthlyRate = yearlyRatePercent / 12 / 100;
        double monthlyPayment;
        // With a zero rate the formula would be 0 / 0, so the amount is split evenly instead, e.g.
        // 1200 over 1 year is 100.00 a month.
        if (monthlyRate == 0) {
            monthlyPayment = amount / months;
        } else {
            monthlyPayment = amount * monthlyRate / (1 - Math.pow(1 + monthlyRate, -months));
        }
        // %.2f rounds to two decimals; String.format without a locale uses the device default, so
        // the decimal mark may be a comma.
        monthlyPaymentTextView.setText(globalSingleton.getCurrency() + " " + String.format("%.2f", monthlyPayment));
    }
}
