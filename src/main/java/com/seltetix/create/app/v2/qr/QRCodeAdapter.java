/*
 * Adapter that shows a list of StarDetail items as square images, one per row, inflating a shared
 * layout and reusing rows through a view holder. The list passed to the constructor is kept by
 * reference, so clearlist empties the caller's list too and then tells the attached view to
 * redraw. Items of type 1 are reported as disabled.
 */
package com.seltetix.create.app.v2.qr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;

import java.util.ArrayList;

public class QRCodeAdapter extends GenericBaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<StarDetail> deptList;

    public QRCodeAdapter(Context ctx, ArrayList<StarDetail> deptList) {
        super(ctx);
        this.deptList = deptList;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        System.out.println("Size is:" + deptList.size());
        return deptList.size();
    }

    @Override
    public Object getItem(int position) {
        return deptList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only type 1 makes a row non-selectable; every other type value, including 0, returns true.
     */
    @Override
    public boolean isEnabled(int position) {
        if (deptList.get(position).getType() == 1) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        final StarDetail obj = deptList.get(position);

        ViewHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.star_image_view, null);
            holder = new ViewHolder();

            holder.star_image = (ImageView) v.findViewById(R.id.star_image);

            // The cast needs star_image's parent in star_image_view to be a RelativeLayout. Size
            // is set only on first inflation, so recycled rows keep it; with a device width of
            // 1080 the image becomes (int)(0.12 * 1080) = 129 pixels square.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.star_image.getLayoutParams();

            params.width = (int) (.12 * deviceWidth);
            params.height = (int) (.12 * deviceWidth);

            holder.star_image.setLayoutParams(params);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Set on every call, bound or recycled, so a reused row never keeps the previous item's
        // image.
        holder.star_image.setImageDrawable(obj.getImg());

        return v;
    }

    private class ViewHolder {
        ImageView star_image;

    }

    public void clearlist() {
        deptList.clear();
        notifyDataSetChanged();
    }
}
