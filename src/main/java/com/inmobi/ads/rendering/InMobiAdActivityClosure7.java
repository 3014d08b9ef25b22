/*
 * Click listener with the same steps as InMobiAdActivityClosure6: access$10600 on the held
 * activity, then k.b(), with errors logged.
 */
package com.inmobi.ads.rendering;

import android.view.View;

import com.inmobi.ib;

final class InMobiAdActivityClosure7 implements View.OnClickListener {
    /**
     * Set once by the constructor, and both steps in onClick act on this activity.
     */
    final /* synthetic */ InMobiAdActivity activity;

    InMobiAdActivityClosure7(InMobiAdActivity inMobiAdActivity) {
        this.activity = inMobiAdActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InMobiAdActivity.access$10600(this.activity);
        try {
            this.activity.k.b();
        } catch (Exception e) {
            ib.a(ib.a_2.c, "InMobi", "SDK encountered unexpected error in processing close request");
        }
    }
}
