/*
 * Shows the bank-transfer payment step of an order: the amount due, the bank details passed in by
 * the caller, and a slot for a receipt image. initView reads the total, the order request and the
 * bank text from the launching intent. onClick routes taps to copying the bank details, picking or
 * removing the receipt, or moving on to the next screen. The receipt comes from the gallery or the
 * camera through startActivityForResult; onActivityResult shows the preview, and uploadBitmapImage
 * decodes and downsizes the file named by mCurrentPhotoPath. When camera or storage permission is
 * denied, onRequestPermissionsResult handles it, and it reopens the picker once no result is
 * denied.
 */
package com.seltetix.create.app.v2.estore;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.ImageUploadResponse;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;

import retrofit.mime.TypedFile;

public class BankTransferActivity extends ModuleBaseActivity implements View.OnClickListener {
    /**
     * Request code for the gallery picker; onActivityResult tells it apart from CAMERA_REQUEST and
     * from code 100, which clears the cart.
     */
    private static final int REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST = 2;
    /**
     * Uri of the last chosen or captured image, set by takePicFromCamera and by the gallery branch
     * of onActivityResult.
     */
    public Uri mFileUri = null;
    private ImageView imgRemoveImage;
    private ImageView uploadedImage;
    private TextView txt_file_upload;
    /**
     * Absolute path of the receipt image that uploadBitmapImage decodes. It must be set before
     * that call: by takePicFromCamera before the camera launches, or from the gallery Uri on
     * return.
     */
    private String mCurrentPhotoPath;
    private OrderInfoRequestModel orderInfoRequestModel;
    /**
     * Order amount read from the "total" extra, 0 when absent; used for the displayed amount and
     * for the analytics calls in callOrderInfoApi.
     */
    double total = 0;
    /**
     * Order id filled in by a successful callOrderInfoApi response and passed to ThankYouActivity
     * by launchThankYouPage.
     */
    private String order_id;
    private String colorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_bank_tranfer1,getString(R.string.label_bank_transfer));
        Button bt_next = findViewById(R.id.bt_next);
        // Button text and background colours come from the app configuration; Color.parseColor
        // throws IllegalArgumentException if a configured string is not a valid colour.
        bt_next.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        gradientDrawable.setCornerRadius(3);
        gradientDrawable.setStroke(1, Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        bt_next.setBackground(gradientDrawable);
        bt_next.setTypeface(TypefaceUtil.getTypeFace());
        // initView must run before setlistener, because setlistener attaches listeners to
        // imgRemoveImage and txt_file_upload, which are only assigned inside initView.
        initView();
        setlistener(bt_next);
    }

    private void setlistener(Button bt_next) {
        bt_next.setOnClickListener(this);
        imgRemoveImage.setOnClickListener(this);
        txt_file_upload.setOnClickListener(this);
    }

    private void initView() {
        Intent intent = getIntent();
        total = intent.getDoubleExtra("total", 0);
        orderInfoRequestModel = (OrderInfoRequestModel) intent.getSerializableExtra("place_order_detail");
        String banK_detail = intent.getStringExtra("bank_detail");

        TextView bt = findViewById(R.id.txt_Bt);
        bt.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView bt_description = findViewById(R.id.txt_bt_description);
        bt_description.setTypeface(TypefaceUtil.getTypeFace());

        TextView stepone = findViewById(R.id.txt_stepOne);
        stepone.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView stepone_description = findViewById(R.id.txt_stepOne_description);
        stepone_description.setTypeface(TypefaceUtil.getTypeFace());

        Resources res = getResources();
        // For IDR the amount is cast to int, which drops the fraction, so 150000.75 shows as "IDR
        // 150000". Other currencies go through Utility.round. The result is wrapped in bold tags
        // and ends with a space.
        String texts = "<b>" + (!globalSingleton.getCurrency().equalsIgnoreCase("IDR") ? String.valueOf(globalSingleton.getCurrency() + " " + Utility.round(String.valueOf(total)))
                : String.valueOf(globalSingleton.getCurrency() + " " + ((int) total))) + "</b> ";
        // The bold amount is inserted into the step_one_desc resource with String.format and
        // rendered as HTML, so the resource needs a format placeholder for it.
        stepone_description.setText(Html.fromHtml(String.format(res.getString(R.string.step_one_desc), texts)));

        TextView account = findViewById(R.id.txt_account);
        account.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        TextView bank_des = findViewById(R.id.bank_detail);
        bank_des.setTypeface(TypefaceUtil.getTypeFace());
        bank_des.setText(banK_detail);
        // Tapping the bank details copies them to the clipboard through the copyDetail branch of
        // onClick.
        bank_des.setOnClickListener(this);

        TextView stepTwo = findViewById(R.id.txt_stepTwo);
        stepTwo.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);

        TextView stepTwo_description = findViewById(R.id.txt_stepTwo_description);
        stepTwo_description.setTypeface(TypefaceUtil.getTypeFace());

        txt_file_upload = findViewById(R.id.txt_file_upload);
        txt_file_upload.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        uploadedImage = findViewById(R.id.uploaded_image);
        imgRemoveImage = findViewById(R.id.img_remove_image);

    }

    @Override
    public void onClick(View view) {
        final TextView bank_detail = findViewById(R.id.bank_detail);
        switch (view.getId()) {
            case R.id.bt_next:
                navigateToNextScreen(OpenWebForBankTransfer.class);
                break;
            case R.id.img_remove_image:
                removeImage();
                break;
            case R.id.txt_file_upload:
                // When the permission check fails the picker is not opened here;
                // onRequestPermissionsResult for the same request code calls uploadFile once no
                // result is denied.
                if (Utility.checkPermissionsInActivity(KeyConstants.CAMERA_WITH_READ_WRITE, this)) {
                    uploadFile();
                }
                break;
            case R.id.bank_detail:
                copyDetail(bank_detail);
                break;
            default:
                break;

        }
    }

    /**
     * Copies the text currently shown in the bank details view under the clip label "Bank Detail",
     * then confirms with a short toast.
     */
    private void copyDetail(TextView bank_detail) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String text;
        text = bank_detail.getText().toString();

        ClipData myClip;
        myClip = ClipData.newPlainText("Bank Detail", text);
        myClipboard.setPrimaryClip(myClip);

        Toast.makeText(getApplicationContext(), R.string.bank_detail_copied, Toast.LENGTH_SHORT).show();
    }


    /**
     * Only the views change: the preview and the remove icon are hidden and the upload prompt
     * comes back, while mCurrentPhotoPath and mFileUri still point at the old image.
     */
    private void removeImage() {
        imgRemoveImage.setVisibility(View.GONE);
        uploadedImage.setVisibility(View.GONE);
        txt_file_upload.setVisibility(View.VISIBLE);
    }

    /**
     * Calls the order info API only when a receipt preview is visible; with no image it shows a
     * non-cancelable dialog with the image upload error message instead.
     */
    private void SubmitImage() {
        if (uploadedImage.getVisibility() == View.VISIBLE) {
            callOrderInfoApi();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(R.string.image_upload_erroe));
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment.newInstance(bundle).show(getFragmentManager(), "");
        }
    }

    /**
     * Sends the file at mCurrentPhotoPath as multipart form data for the given order id. A
     * response whose status equals "true", ignoring case, opens the thank-you page. Any other
     * payload, or a parse failure, shows an error dialog without finishing, and a false status
     * leaves the screen as it is.
     */
    private void ImageUploadApi(String order_id) {
        TypedFile file = new TypedFile("multipart/form-data", new File(mCurrentPhotoPath));
        ApiClient.ModuleManagement.uploadReceiptBankTransfer(this, genericProgressDialog, file, order_id, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                if (object != null && object instanceof ImageUploadResponse) {
                    try {
                        ImageUploadResponse data = (ImageUploadResponse) object;
                        if (data.getStatus().equalsIgnoreCase("true")) {
                            launchThankYouPage();
                        }
                    } catch (Exception e) {
                        ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                    }
                } else {
                    ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                ApiClient.showErrorDialogOnFragment(BankTransferActivity.this, true);
            }
        });
    }

    private void launchThankYouPage() {
        // Hands the order id stored by callOrderInfoApi to ThankYouActivity together with the
        // fixed payment mode 5.
        Intent intent = new Intent(this, ThankYouActivity.class);
        intent.putExtra("OrderID", order_id);
        intent.putExtra("paymentMode", 5);
        startActivity(intent);

    }


    /**
     * Offers camera or gallery through a two-button dialog. The gallery option asks for any
     * openable image with ACTION_GET_CONTENT, and its result returns under REQUEST_CODE.
     */
    private void uploadFile() {
        DialogUtils.getConfirmationDialogWithTwoButton(this,getString(R.string.write_external_permission_with_camera), new DialogUtils.TwoCallBack() {
            @Override
            public void onClickCamera() {
                takePicFromCamera();
            }

            @Override
            public void onClickGallery() {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }


    private void takePicFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no installed app can handle ACTION_IMAGE_CAPTURE.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
            // The path is saved before launch so that the CAMERA_REQUEST branch of
            // onActivityResult can decode it. The file name is fixed, so each capture writes over
            // the previous Pic.jpg.
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            mFileUri = Uri.fromFile(photoFile);

            startActivityForResult(takePictureIntent, CAMERA_REQUEST);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Gallery result: the picked Uri is turned into a file path so that uploadBitmapImage
            // can decode it from disk.
            if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
                imgRemoveImage.setVisibility(View.VISIBLE);
                uploadedImage.setVisibility(View.VISIBLE);
                txt_file_upload.setVisibility(View.GONE);
                mFileUri = data.getData();
                mCurrentPhotoPath = Utility.getPathFromUri(this, mFileUri);
                uploadBitmapImage();

            }

            // A camera result carries no data to read; the image is decoded from the
            // mCurrentPhotoPath set by takePicFromCamera.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    uploadedImage.setVisibility(View.VISIBLE);
                    imgRemoveImage.setVisibility(View.VISIBLE);
                    txt_file_upload.setVisibility(View.GONE);
                    uploadBitmapImage();
                }


            }
            // Result code 100 ends the order flow. Stored cart rows are deleted only when no app
            // user id is saved. The in-memory cart, express flag and delivery address are reset, a
            // "clear_estore" broadcast is sent, and the screen returns home with a slide
            // animation.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                if (TextUtils.isEmpty(ApiParameters.getAppUserId(this))) {
                    new CartItemTable().deleteAllItems();
                }
                CreateAppApplication.selected_cart_list.clear();
                CreateAppApplication.isExpress = false;
                CreateAppApplication.delivery_address = "";
                BroadcastUtils.send(this, "clear_estore",null);
                navigateToHome();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (Exception e) {

        }
        // Exceptions from any branch above are caught, so super.onActivityResult still runs
        // afterwards.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the image file, corrects its rotation from the EXIF orientation, and shows it in the
     * preview, shrinking it to 800 pixels wide when it is wider.
     */
    public void uploadBitmapImage() {
        Bitmap bitmap = BitmapFactory.decodeFile(new File(mCurrentPhotoPath).getAbsolutePath());
        bitmap = Utility.rotate(Utility.getExifOrientation(mCurrentPhotoPath), bitmap);
        // When decoding or rotation yields no bitmap, the preview is left unchanged.
        if (null != bitmap) {
            // Get current dimensions AND the desired bounding width
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int bounding = 800;

            // Keep the aspect ratio when shrinking to the bounding width
            int reducedHeight = (int) (height / (width / (float) bounding));
            Bitmap bitmapToSet = bitmap;
            if (width > 800)
                bitmapToSet = Bitmap.createScaledBitmap(bitmap, 800, reducedHeight, false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmapToSet.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            uploadedImage.setImageBitmap(bitmapToSet);

        }
    }

    /**
     * Places the order with the stored request model. A status of "1" records a successful order
     * in analytics, keeps the returned order id and moves on to OpenWebForBankTransfer. Any other
     * status records the failure with the server message and shows an error dialog, as do an
     * unexpected payload, a parse failure and a network error.
     */
    private void callOrderInfoApi() {
        ApiClient.ModuleManagement.getEstoreProductOrderInfo(this, genericProgressDialog, orderInfoRequestModel,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        if (object != null && object instanceof EstoreOrderDetailModel) {
                            try {
                                EstoreOrderDetailModel estoreOrderDetailModel = (EstoreOrderDetailModel) object;
                                if (estoreOrderDetailModel.getStatus().equalsIgnoreCase("1")) {
                                    MixPanelAnalytics.submitEStorePlaceOrderData(estoreOrderDetailModel.getInfo().getOrderId(), getString(com.wang.avi.R.string.app_name), String.valueOf(total), MixPanelAnalytics.getCurrentDate(), true, null);
                                    order_id = estoreOrderDetailModel.getInfo().getOrderId();
                                    navigateToNextScreen(OpenWebForBankTransfer.class);
                                } else {
                                    MixPanelAnalytics.submitEStorePlaceOrderData(null, getString(com.wang.avi.R.string.app_name), String.valueOf(total), MixPanelAnalytics.getCurrentDate(), false, estoreOrderDetailModel.getMessage());
                                    ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                                }
                            } catch (Exception e) {
                                ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                            }
                        } else {
                            ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                        }
                    }

                    @Override
                    public void onError(RestError restError) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialogWithoutFinish(BankTransferActivity.this);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as granted and turns false at the first denied result, so an empty result array
        // counts as granted.
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        if (requestCode == KeyConstants.CAMERA_WITH_READ_WRITE) {
            if (granted) {
                uploadFile();
            } else {
                boolean showRationale;
                // The activity finishes at once only when both rationale flags are true. Otherwise
                // a dialog offers the app's system settings page, and the activity finishes
                // whether the user opens settings or cancels.
                showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                if (showRationale)
                    finish();
                else {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this, getString(R.string.write_external_permission_with_camera), new DialogUtils.SuccessAndCancelCallBack() {
                        @Override
                        public void onClickOk() {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onClickCancel() {
                            finish();
                        }
                    });
                }
            }
        }
    }
}
