/*
 * Checks the split-bill calculator: with the total empty, calculate puts an error on the total
 * field and leaves the result blank; with a total of 120, a 10 percent tip and 4 people it shows
 * the share per person.
 */
package com.seltetix.create.app.v2.splitbill;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class SplitBillTest {

    @Test
    public void splitBill() throws Exception {
        Activity bill = AppHost.openModule(AppHost.start(), "splitBill");
        EditText total = bill.findViewById(R.id.mCheckTotalEditText);
        TextView result = bill.findViewById(R.id.mCalResultTextView);
        ((EditText) bill.findViewById(R.id.mPercentEditText)).setText("10");
        ((EditText) bill.findViewById(R.id.mNumberPeopleEditText)).setText("4");

        bill.findViewById(R.id.caculate_tip_button).performClick();
        assertEquals(bill.getString(R.string.totalRequired), String.valueOf(total.getError()));
        assertEquals("", result.getText().toString());

        total.setText("120");
        bill.findViewById(R.id.caculate_tip_button).performClick();
        // 120 plus 10% is 132, and 132 split four ways is 33, printed in Java's double form as
        // 33.0 after the currency.
        assertEquals("SGD 33.0", result.getText().toString());
    }
}
