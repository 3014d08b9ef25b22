/*
 * Each method builds an AlertDialog on the given activity with the message and fixed button labels
 * from R.string, and shows it at once. Each button press closes the dialog and then calls one
 * method of the callback the caller passed in. The methods share no state, and the callback must
 * not be null, or the press throws a NullPointerException. The first three dialogs cannot be
 * dismissed with Back, so only a button closes them; the camera/gallery dialog can be.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.createappv2.ubk_furniture.R;

/**
 * Confirmation dialogs that report the user's choice through a callback.
 */
public class DialogUtils {

    /**
     * Called only by the OK of the single-button dialog.
     */
    public interface okCallback {
        void click();
    }

    /**
     * Receives the trimmed text of the text-field dialog.
     */
    public interface successCallback {
        void onClick(String message);
    }

    /**
     * Exactly one of the two methods runs, because the dialog can only be closed through its
     * buttons.
     */
    public interface SuccessAndCancelCallBack {
        void onClickOk();

        void onClickCancel();
    }

    /**
     * Neither method runs if the user dismisses the dialog without choosing.
     */
    public interface TwoCallBack {
        void onClickCamera();

        void onClickGallery();
    }

    /**
     * Message with an OK button; OK calls back.
     */
    public static void getConfirmationDialogWithCallback(Activity activity, String title, String message,
                                                         final okCallback callback) {
        // The builder is kept in a variable so that the title can be set conditionally before the
        // dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the callback runs, so anything the callback
                        // opens is not shown under this dialog.
                        dialog.dismiss();
                        callback.click();
                    }
                });
        // TextUtils.isEmpty covers both null and "", and in either case the dialog has no title
        // bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Message with OK and Cancel buttons.
     */
    public static void getConfirmationDialogWithConfirmAndCancelCallBack(Activity activity, String message,
                                                                         final SuccessAndCancelCallBack callBack) {
        // Not cancelable, so Back and taps outside do nothing; the user must press OK or Cancel.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onClickOk();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onClickCancel();
                    }
                })
                .show();
    }

    /**
     * Message with a text field; OK hands the typed text on, Cancel closes.
     */
    public static void getConfirmationDialogWithEditext(Activity activity, String message,
                                                        final successCallback callback) {
        // Created before the builder and declared final, so the OK listener reads the field's
        // contents at the moment of the click.
        final EditText editText = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Leading and trailing spaces are removed, so "  red  " arrives as "red",
                        // and a blank field arrives as "".
                        callback.onClick(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the callback is not told.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Message with a choice between the camera and the gallery.
     */
    public static void getConfirmationDialogWithTwoButton(Activity activity, String message,
                                                          final TwoCallBack callBack) {
        // There is no setCancelable(false) here, so Back or a tap outside closes the dialog
        // without calling either method.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onClickCamera();
                    }
                })
                .setNegativeButton(R.string.gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onClickGallery();
                    }
                })
                .show();
    }
}
