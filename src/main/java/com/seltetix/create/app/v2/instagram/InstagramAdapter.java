/*
 * Feeds the image grid from a list of ZoomImageModel that grows through addObject. Each cell
 * inflates its layout once, keeps its image view and shimmer container in a ViewHolder, and loads
 * the model's image URL through Utility.setImageUsingGlide on every bind.
 */
package com.seltetix.create.app.v2.instagram;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

public class InstagramAdapter extends GenericBaseAdapter {
    /**
     * getAllList returns this same list object, so changes made through it affect what the grid
     * shows.
     */
    public ArrayList<ZoomImageModel> imageList = new ArrayList<ZoomImageModel>();

    public InstagramAdapter(Context context) {
        super(context);
    }

    public int getCount()
    {
        return imageList.size();
    }


    public Object getItem(int i)
    {
        return imageList.get(i);
    }


    public long getItemId(int i)
    {
        // The row position doubles as the id, so ids are not stable across clearlist or
        // insertions.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder holder=null;
        final ZoomImageModel imageModel= imageList.get(position);
        // A null view means there is nothing to recycle. Otherwise the holder stored in the
        // recycled view's tag is reused, which avoids repeated findViewById calls.
        if (view == null) {
            view=layoutInflater.inflate(R.layout.instagram_grid_item, null);


            holder = new ViewHolder();
            holder.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            holder.shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Runs for new and recycled cells alike, so a reused cell is always reloaded with the
        // image for its current position.
        Utility.setImageUsingGlide(context, imageModel.getImage(), holder.shimmerFrameLayout, requestOptions, holder.imageView1);

        return view;
    }
    /**
     * Empties the list and refreshes the grid at once, so it shows no cells.
     */
    public void clearlist(){
        imageList.clear();
        notifyDataSetChanged();
    }

    public ArrayList<ZoomImageModel> getAllList(){
        return imageList;
    }

    public void addObject(ZoomImageModel imageModel){
        imageList.add(imageModel);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView imageView1;
        ShimmerFrameLayout shimmerFrameLayout;
    }
}
