/*
 * Takes a picture through the device's camera app: takePicture first creates an empty entry in the
 * shared image store and passes its Uri to the camera as the output target, and onActivityResult
 * shows the picture on success or deletes that entry otherwise. The Uri is written in
 * onSaveInstanceState and read back in onCreate, so the result can still be matched to its entry
 * if this activity is re-created while the camera app is open. The button takes the picture only
 * when Utility.checkPermissionsInActivity returns true, and onRequestPermissionsResult takes it
 * when no permission in the answer was denied.
 */
package com.seltetix.create.app.v2.cameratab;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * Camera (module "camera"): takes a picture with the device's camera app, keeps it in the device's picture
 * gallery and shows it.
 */
public class CameraActivity extends ModuleBaseActivity {

    /**
     * Request codes keep the permission answer and the camera result apart.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 102;
    private static final int TAKE_PICTURE_REQUEST = 1;
    private static final String PICTURE_URI_STATE = "picture_uri";

    private ImageView pictureImageView;
    private Uri pictureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pictureUri = savedInstanceState.getParcelable(PICTURE_URI_STATE);
        }
        setActionBar(false, R.layout.activity_camera, "");
        pictureImageView = (ImageView) findViewById(R.id.camera_picture);
        Button takePictureButton = (Button) findViewById(R.id.take_picture_button);
        setButtonColor(takePictureButton);
        takePictureButton.setTypeface(TypefaceUtil.getTypeFace());
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.checkPermissionsInActivity(CAMERA_PERMISSION_REQUEST, CameraActivity.this)) {
                    takePicture();
                }
            }
        });
    }

    /**
     * Opens the camera app, which writes the picture into a new entry of the picture gallery.
     */
    private void takePicture() {
        // The entry exists before the camera runs, so each path that ends without a picture
        // deletes it again.
        pictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        try {
            startActivityForResult(intent, TAKE_PICTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            // No app could handle the capture intent, so the entry just created is removed to
            // leave no empty image behind.
            getContentResolver().delete(pictureUri, null, null);
            Toast.makeText(this, getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PICTURE_URI_STATE, pictureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                pictureImageView.setImageURI(pictureUri);
            } else {
                // A cancelled or failed capture removes the empty entry made for it.
                getContentResolver().delete(pictureUri, null, null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            for (int grantResult : grantResults) {
                // Any one denied permission ends here without taking a picture.
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            takePicture();
        }
    }
}
