/*
 * Click listener for one InMobiAdActivity: each click runs access$10600 on it, then calls b() on
 * its k field.
 */
package com.inmobi.ads.rendering;

import android.view.View;

import com.inmobi.ib;

final class InMobiAdActivityClosure6 implements View.OnClickListener {
    final /* synthetic */ InMobiAdActivity activity;

    InMobiAdActivityClosure6(InMobiAdActivity inMobiAdActivity) {
        this.activity = inMobiAdActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InMobiAdActivity.access$10600(this.activity);
        // The try keeps any Exception from b() inside onClick, and only a fixed message is logged,
        // without the exception itself.
        try {
            this.activity.k.b();
        } catch (Exception e) {
            ib.a(ib.a_2.c, "InMobi", "SDK encountered unexpected error in processing close request");
        }
    }
}
