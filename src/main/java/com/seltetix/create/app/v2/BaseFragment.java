/*
 * Base class for the app's fragments that supplies shared setup and view helpers. onAttach caches
 * the host BaseActivity's screen size, a Glide disk-caching option set and the GlobalSingleton,
 * and the image, background and title helpers read these later, so the fragment must be attached
 * when they run. Images load through Glide: pager images show an animated loader until the URL
 * loads, and backgrounds come from the current module's config with a global fallback. Each time
 * the fragment resumes, it pushes getTitle() to a ModuleBaseActivity host.
 */
package com.seltetix.create.app.v2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.google.android.gms.internal.zzahn;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

abstract public class BaseFragment extends Fragment {

    protected GlobalSingleton globalSingleton;
    protected int deviceHeight;
    protected int deviceWidth;

    protected GenericProgressDialog progressBar1;



    public static final int COUPON_REQ_CODE = 1010;

    protected RequestOptions requestOptions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity makes these casts throw
        // ClassCastException on attach.
        this.deviceHeight = ((BaseActivity) getActivity()).getDeviceHeight();
        this.deviceWidth = ((BaseActivity) getActivity()).getDeviceWidth();
        // DiskCacheStrategy.ALL caches both the fetched source and the decoded result, and every
        // Glide request in this class reuses this one options object.
        requestOptions = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.ALL);
        globalSingleton = GlobalSingleton.getInstance();

    }

    protected void setImageOnPagerImageView(final ImageView imageView, String url) {
        // The loader frame animation is set first and started only if it is not already running,
        // so the view shows motion while Glide fetches.
        imageView.setImageResource(R.drawable.pager_loader_animation);
        AnimationDrawable mpFrameAnimation = (AnimationDrawable) imageView.getDrawable();
        mpFrameAnimation.setVisible(true, true);
        if (!mpFrameAnimation.isRunning())
            mpFrameAnimation.start();
        // A null or empty URL skips Glide and shows default_image directly; otherwise
        // default_image is the placeholder Glide uses while the request is pending.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).apply(requestOptions).placeholder(R.drawable.default_image).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_image);
        }
    }


    /**
     * From API 21 it passes a scene transition with view as the shared element under an empty
     * transition name, and older versions start the activity plainly. Both paths then apply the
     * slide animation, and getActivity() must be non-null, so call this only while attached.
     */
    protected void startNewActivity(Intent intent, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view, "");
            getActivity().startActivity(intent, options.toBundle());
        } else {
            getActivity().startActivity(intent);
        }

        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void startNewActivity(Intent intent) {
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Builds the dialog but does not show it, and back presses and outside taps can't dismiss it,
     * so whoever shows progressBar1 must also dismiss it.
     */
    protected void setProgressDialog() {
        progressBar1 = new GenericProgressDialog(getActivity());
        progressBar1.setCanceledOnTouchOutside(false);
        progressBar1.setCancelable(false);
        progressBar1.setMessage(getString(R.string.loading));
    }

    /**
     * A null return makes setTitle leave the screen title unchanged.
     */
    abstract public String getTitle();

    public void setBackground(final View parentView,final int id) {
        String backImage = "";
        // Any failure reading the module entry, such as a missing index, a null list or an entry
        // of another type, is swallowed and leaves backImage empty, so the global image is used.
        try {
            backImage = ((AppModuleModel) globalSingleton.getAppModuleConfigList().get(
                    GlobalSingleton.currentlyRelationId))
                    .getBackgroundAndroidImage();
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(backImage))
            backImage = globalSingleton.getAppConfigModel()
                    .getGlobalBackgroundAndroidImage();

        // The white background goes on at once so the view has one while the image loads or if the
        // load fails; below API 16 setBackground does not exist, so setBackgroundDrawable is used.
        if (Build.VERSION.SDK_INT < 16) {
            parentView.findViewById(id).setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.white_bg));
        } else {
            parentView.findViewById(id).setBackground(getResources().getDrawable(
                    R.drawable.white_bg));
        }
        // submit() runs the load with no view target, so only the listener applies the result to
        // the view.
        Glide.with(this)
                .asBitmap()
                .load(backImage)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide finish its normal failure handling, and the
                        // white background set above stays.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        final BitmapDrawable background = new BitmapDrawable(resource);
                        // The bitmap arrives in a Glide callback, so the view change is handed to
                        // zzahn.runOnUiThread rather than made here.
                        zzahn.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Set it as the view background
                                if (background != null)
                                    parentView.findViewById(id).setBackgroundDrawable(background);
                                else
                                    parentView.findViewById(id).setBackgroundColor(Color.WHITE);

                            }
                        });

                        return false;
                    }
                })
                .apply(requestOptions)
                .submit();
    }

    /**
     * getTitle() may be called up to three times, so it should return the same value each time;
     * the title is forwarded only when the host is a ModuleBaseActivity.
     */
    public void setTitle() {
        if (getTitle() != null) {
            String title = getTitle() == null ? "" : getTitle();
            if (getActivity() instanceof ModuleBaseActivity) {
                ((ModuleBaseActivity) getActivity()).setScreenTitle(title);
            }
        }
    }

    /**
     * Unlike setTitle, this casts without a check, so a host that is not a ModuleBaseActivity
     * throws ClassCastException; setButtonColor below does the same.
     */
    public void setScreenTitle(String title) {
        ((ModuleBaseActivity) getActivity()).setScreenTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplying the title on every resume restores it after the user comes back from another
        // screen.
        setTitle();
    }

    public void setButtonColor(Button btn) {
        ((ModuleBaseActivity) getActivity()).setButtonColor(btn);
    }

}
