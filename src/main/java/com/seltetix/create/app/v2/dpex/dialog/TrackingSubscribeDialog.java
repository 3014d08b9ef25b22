/*
 * Shows a dialog asking whether to subscribe to notifications for one tracking ID, and sends the
 * subscription request when the user agrees. showDialog builds the window, fills in the message
 * and wires up the buttons. The subscribe button passes this object as the callback, so onSuccess
 * or onError later works with the context, progress dialog and view that showDialog stored. On a
 * true status the dialog closes and the caller's subscribe view is hidden; otherwise a failure
 * toast appears and the dialog stays open.
 */
package com.seltetix.create.app.v2.dpex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel;
import com.seltetix.create.app.v2.utility.Utility;

public class TrackingSubscribeDialog implements ApiInterface.OnComplete {

    private Context mContext;
    /**
     * These are static, so every instance shares these three views; each showDialog call points
     * them at the newest dialog's widgets.
     */
    private static TextView notificationMsgTV;
    private static TextView cancelBtn;
    private static TextView subscribeBtn;
    private Dialog dialog;
    private GenericProgressDialog mProgressDialog;
    private View subscribeView;

    public Dialog showDialog(Context context, String trackingId, final String currentEventId, GenericProgressDialog progressDialog, View subscribeView) {

        dialog = new Dialog(context);
        this.mContext = context;
        this.mProgressDialog = progressDialog;
        this.subscribeView = subscribeView;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_track_subscribe);
        // Copying the window's current attributes first keeps its other settings. Only width,
        // height and gravity change, which gives a full-width dialog sized to its content and
        // centred on screen.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);


        notificationMsgTV = (TextView) dialog.findViewById(R.id.notification_msg);
        cancelBtn         = (TextView) dialog.findViewById(R.id.cancel_btn);
        subscribeBtn      = (TextView) dialog.findViewById(R.id.subscribe_btn);

        notificationMsgTV.setText(context.getString(R.string.dpex_track_notify_msg)+trackingId);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        subscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The context is cast to ModuleBaseActivity to read app_id from its sp store. The
                // context given to showDialog must therefore be such an activity, or the click
                // throws ClassCastException.
                ApiClient.DpexApiManagement.subscribeDpexNotification(context, progressDialog, Utility.getDeviceId(context),
                        trackingId, currentEventId, Utility.GCMIntentRegister(), "Android", String.valueOf(((ModuleBaseActivity) context).sp.getIntValue("app_id")), TrackingSubscribeDialog.this);
            }
        });
        dialog.show();

        return dialog;
    }

    @Override
    public void onSuccess(Object result) {
        mProgressDialog.dismiss();

        // A result of any other type leaves the dialog open and shows no message.
        if(result instanceof SubscribeStatusModel){

            SubscribeStatusModel subscribeStatusModel = (SubscribeStatusModel)result;
            if(subscribeStatusModel != null && subscribeStatusModel.getStatus()){
                if(dialog != null){
                    dialog.dismiss();
                }
                Toast.makeText(mContext, R.string.dpex_subscribe_success, Toast.LENGTH_SHORT).show();
                subscribeView.setVisibility(View.GONE);
            }else{
                Toast.makeText(mContext, R.string.dpex_subscribe_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(RestError e) {

        // Errors only dismiss the progress dialog; the subscribe dialog stays open with both
        // buttons still active.
        mProgressDialog.dismiss();
    }
}
