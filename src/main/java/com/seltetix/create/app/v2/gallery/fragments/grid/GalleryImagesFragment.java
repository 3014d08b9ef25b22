/*
 * Shows a module's images as a two-column staggered grid and opens a full-screen viewer when one
 * is tapped. newInstance stores the image list and a gallery layout id in the fragment arguments.
 * onCreateView reads them back into fields and builds the grid adapter from them. A tap hands the
 * whole list to ShowGalleryImageActivity through a static setter and sends only the tapped
 * position as an intent extra.
 */
package com.seltetix.create.app.v2.gallery.fragments.grid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class GalleryImagesFragment extends BaseFragment {



    /**
     * Filled from the arguments in onCreateView and reused later when an image is tapped.
     */
    private ArrayList<ZoomImageModel> imageUrls;
    private String mGalleryLayoutId;

    // Creates the fragment holding the given images and gallery layout id
    public static Fragment newInstance(Activity context, ArrayList<ZoomImageModel> allImagesForModule, String galleryLayoutId) {
        GalleryImagesFragment galleryGridFragment = new GalleryImagesFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("image_list", allImagesForModule);
        bundle.putString("gallery_layout_id", galleryLayoutId);
        galleryGridFragment.setArguments(bundle);
        return galleryGridFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.image_gallery_fragment, null, false);
        // Keys match those written in newInstance, so the fragment must be created through it for
        // these arguments to exist.
        imageUrls = (ArrayList<ZoomImageModel>) getArguments().getSerializable("image_list");
        mGalleryLayoutId = getArguments().getString("gallery_layout_id");


        setUpGridAdapter((RecyclerView) view.findViewById(R.id.recycler_view));
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void setUpGridAdapter(RecyclerView recyclerView) {

        GalleryImagesGridAdapter galleryGridAdapter = new GalleryImagesGridAdapter(getActivity(), imageUrls, mGalleryLayoutId);


        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager;


        // Two columns, scrolling vertically; items keep their own heights instead of being aligned
        // in rows.
        layoutManager = new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(galleryGridAdapter);


        // Only taps do anything: they open the viewer at the item's adapter position, while long
        // presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                navigateToZoomImageScreen(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    private void navigateToZoomImageScreen(View view, int position) {

        Intent intent = new Intent(getActivity(), ShowGalleryImageActivity.class);
        Bundle extras = new Bundle();
        // The list goes through a static field rather than the intent, so it must be set before
        // the activity starts; tapping the third image sends position 2 alongside it.
        ShowGalleryImageActivity.setImageList(imageUrls);
        extras.putSerializable("position", position);
        intent.putExtras(extras);
        startNewActivity(intent, view);

    }


}
