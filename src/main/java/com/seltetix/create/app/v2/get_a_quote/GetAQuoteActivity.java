/*
 * Shows the get-a-quote screen: the base setActionBar receives this screen's layout and an empty
 * title, and then a new GetAQuoteFragment is added into the getquote_container view.
 */
package com.seltetix.create.app.v2.get_a_quote;

import android.os.Bundle;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;

public class GetAQuoteActivity extends ModuleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_get_a_quote_layout, "");
        addFragment(R.id.getquote_container, GetAQuoteFragment.newInstance());
    }
}
