/*
 * Shows one pager page per gallery entry held in globalSingleton. Each page runs a shimmer while
 * its image loads and reacts to a click. instantiateItem inflates the page and loads its image
 * through Utility. It also tags the ImageView with an AppModuleModel built from the entry's
 * linked-module fields. A click either opens an external link in ContactWebsiteActivity or passes
 * the clicked view to the hosting BaseActivity's moduleItemClick. destroyItem removes the page
 * view that instantiateItem added and returned.
 */
package com.seltetix.create.app.v2.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.GenericPagerAdapter;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.GalleryWrapper;

public class HomeImagePagerAdapter  extends GenericPagerAdapter {

    /**
     * Constructor
     *
     * @param context ---------Current context is been passed.
     */
    public HomeImagePagerAdapter(Context context) {

        super(context);

    }

    public boolean isViewFromObject(View view, Object object) {
        // The page's root view serves as its key object, so matching is by identity; the cast
        // assumes the root of pager_item is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    public int getCount() {

        // The count is read from the shared gallery list each time, so changes to that list need
        // notifyDataSetChanged before the pager sees them.
        return globalSingleton.getGalleryList().size();

    }


    public Object instantiateItem(ViewGroup container, int position) {

        // The view is inflated without attaching so that the container gets its layout params, and
        // it is added once at the end of this method.
        View itemView = layoutInflater.inflate(R.layout.pager_item, container, false);
        final ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer_view_container);
        ImageView pagerImage = (ImageView) itemView.findViewById(R.id.imageView);


        // "Fill", in any letter case, stretches the image to the page with FIT_XY and ignores its
        // aspect ratio; any other value keeps the layout's scale type.
        if(globalSingleton.getAppHomeModel().getImageSize().equalsIgnoreCase("Fill")){
            pagerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        //............Shimmer runs while the image is loading........................
        shimmerLayout.startShimmer();
        // The shimmer layout is passed to the loader together with the target image view.
        Utility.setImageWithGifUsingGlide(context, globalSingleton.getGalleryList().get(position).getImage(), shimmerLayout, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL), pagerImage );

        AppModuleModel appModuleModel = new AppModuleModel();
        // The module fields are copied into a new AppModuleModel so that the clicked view carries
        // the linked module's identifier, relation id and access setting.
        appModuleModel.setIdentifier(globalSingleton.getGalleryList().get(position).getImageLinkedModuleIdentifier());
        appModuleModel.setRelationId(globalSingleton.getGalleryList().get(position).getImageLinkedModuleRelationId());
        appModuleModel.setAppAccess(globalSingleton.getGalleryList().get(position).getImageLinkedModuleIdentifierAppAccess());

        // The child id and the e-store category and product ids are copied only when the child id
        // is neither null nor empty.
        if(!TextUtils.isEmpty(globalSingleton.getGalleryList().get(position).getImageLinkedModuleChildId())){
            appModuleModel.setChildViewId(globalSingleton.getGalleryList().get(position).getImageLinkedModuleChildId().trim());
            appModuleModel.setImageLinkedModuleEstoreCategoryId(globalSingleton.getGalleryList().get(position).getImageLinkedModuleEstoreCategoryId());
            appModuleModel.setImageLinkedModuleEstoreProductId(globalSingleton.getGalleryList().get(position).getImageLinkedModuleEstoreProductId());
        }
        // The tag travels with the clicked view that is passed to moduleItemClick.
        pagerImage.setTag(appModuleModel);

        pagerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery list is read again when the click happens, using the captured
                // position, so the link comes from the list's current content.
                if(globalSingleton.getGalleryList().get(position).getImageLinkedModuleIdentifier().equalsIgnoreCase("external_link")){

                    String newUrl = globalSingleton.getGalleryList().get(position).getImageExternalLink();
                    if(!newUrl.startsWith("http://") && !newUrl.startsWith("https://")){
                        newUrl = "http://" + newUrl;
                    }


                    Intent intent = new Intent(context, ContactWebsiteActivity.class);
                    intent.putExtra(ContactWebsiteActivity.URL_KEY, newUrl);
                    // The URL doubles as the screen title.
                    intent.putExtra(ContactWebsiteActivity.TITLE_KEY, newUrl);
                    // The context must be an activity: it is cast to AppCompatActivity for the
                    // slide transition and to BaseActivity for module clicks.
                    context.startActivity(intent);
                    ((AppCompatActivity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    ((BaseActivity)context).moduleItemClick(v);
                }
            }
        });

        container.addView(itemView);

        return itemView;

    }

    /**
     * Removing the current object ie. linear layout which s been created earlier
     */
    public void destroyItem(ViewGroup container, int position, Object object) {

        // This cast and removal assume the object is the LinearLayout root that instantiateItem
        // returned.
        container.removeView((LinearLayout) object);

    }
}
