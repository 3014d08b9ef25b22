/*
 * Shows one image out of a list of zoom image models as a full-size centered view. newInstance
 * stores the list and an index in the fragment arguments, and onCreateView reads them back. It
 * then plays a frame animation in an ImageView and asks Utility.setImageUsingGlide to load the
 * image at that index. A click anywhere on the layout hands the whole list to
 * ShowGalleryImageActivity through its static setter and opens it at the same index.
 */
package com.seltetix.create.app.v2.car.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class CarImageFragment extends BaseFragment {

    private int position;
    private ArrayList<ZoomImageModel> imageModelArrayList;

    /**
     * Only the list and the index reach the bundle, under the keys "image_list" and "position"
     * that onCreateView reads; the text argument never gets into the arguments.
     */
    public static CarImageFragment newInstance(String text, ArrayList<ZoomImageModel> imageArrayList, int pos) {
        CarImageFragment f = new CarImageFragment();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            builder.append(text).append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_list", imageArrayList);
        bundle.putInt("position", pos);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must come from newInstance, since getArguments() returns null for a fragment
        // created without them.
        imageModelArrayList = (ArrayList<ZoomImageModel>) getArguments().getSerializable("image_list");
        position = getArguments().getInt("position");
        LinearLayout layout2 = new LinearLayout(getActivity());
        layout2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout2.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(getActivity());
        final ShimmerFrameLayout shimmerFrameLayout = new ShimmerFrameLayout(getActivity());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        imageView.setImageResource(R.drawable.pager_loader_animation);
        // The cast holds only while the resource is an animation-list drawable; any other drawable
        // type throws ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
        frameAnimation.setVisible(true, true);
        if (!frameAnimation.isRunning())
            frameAnimation.start();

        // The index must lie within 0 to size minus one; a list of 3 with position 3 makes get
        // throw IndexOutOfBoundsException.
        Utility.setImageUsingGlide(getContext(), imageModelArrayList.get(position).getImage(), shimmerFrameLayout, requestOptions,imageView);

        // The listener sits on the whole layout, so taps on the empty space around the image also
        // open the viewer.
        layout2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                navigateToZoomImageScreen(view,position);
            }
        });
        layout2.addView(imageView);
        return layout2;
    }

    private void navigateToZoomImageScreen(View cardView, int position){
        Intent intent = new Intent(getActivity(),ShowGalleryImageActivity.class);
        Bundle bundle = new Bundle();
        // The list goes through a static field rather than the Intent, so only the index travels
        // in the extras.
        ShowGalleryImageActivity.setImageList(imageModelArrayList);
        bundle.putSerializable("position", position);
        intent.putExtras(bundle);
        startNewActivity(intent,cardView);
    }

    /**
     * Supplies no title; callers get null.
     */
    @Override
    public String getTitle() {
        return null;
    }
}
