/*
 * Walks the camera screen through its permission request and a photo capture: the test plays the
 * camera app by writing a JPEG where the screen asked for the picture to be saved, returns a
 * success result and checks the shown image's size. The capture intent is read only after the
 * permission is granted, since that is when the screen starts it.
 */
package com.seltetix.create.app.v2.cameratab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.AppHost;

@RunWith(stubserver.NewProcess.class)
public class CameraTest {

    @Test
    public void camera() throws Exception {
        Activity camera = AppHost.openModule(AppHost.start(), "camera");
        // Tapping take picture asks for the camera permission first; the grant is then replayed to
        // the activity.
        camera.findViewById(R.id.take_picture_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(camera.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // the camera app answers: a 640 x 480 picture stored at the gallery entry the app gave it
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The Uri the screen handed the camera app as the place to save its picture.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 640 x 480 bitmap compressed to JPEG stands in for the photo.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Reading the output Uri through the content resolver now yields these JPEG bytes.
        shadowOf(camera.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg.toByteArray()));
        // Result data is null, so the screen can only find the picture at its own output Uri.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);

        ImageView picture = camera.findViewById(R.id.camera_picture);
        // Picture must be shown as a bitmap at the full 640 x 480 size.
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(640, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(480, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
    }
}
