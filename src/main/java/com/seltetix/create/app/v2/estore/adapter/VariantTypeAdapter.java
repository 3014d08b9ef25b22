/*
 * Lists the options of one product variant type as tappable tiles, one row per string in the list.
 * The option equal to the VariantType's selected option (ignoring case) is drawn with the
 * navigation-bar colour as text colour and as a 2 dp border. Other rows get back the default text
 * colour and background captured when their holder was built. Tapping a different option stores it
 * on the VariantType, redraws the old and new rows, and passes the VariantType to the listener.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.GenericRecyclerViewAdapter;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.List;

public class VariantTypeAdapter extends GenericRecyclerViewAdapter {

    private Context mContext;
    private final List<String> list;
    private String selectedItem = "";
    /**
     * Position of the highlighted row; it stays -1 until a matching row is bound or a row is
     * tapped.
     */
    private int checkedPos = -1;
    private VariationAdapter.OnSelectListener listener;
    private EstoreProductModel.VariantType attribute;

    public VariantTypeAdapter(Context mContext, VariationAdapter.OnSelectListener listener, EstoreProductModel.VariantType type, List<String> list, Boolean availableInCart){

        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        this.attribute = type;
        this.list = list;
        this.availableInCart = availableInCart;
    }

    private Boolean availableInCart = false ;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_variant_product, parent, false);
        return new VariantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final int pos = position;

        VariantViewHolder viewHolder = (VariantViewHolder) holder;

        viewHolder.tvType.setText(list.get(position));
        viewHolder.imgVar.setVisibility(View.GONE);

        viewHolder.tvType.setTypeface(TypefaceUtil.getTypeFace());

        // The highlighted row is chosen by matching the text against the VariantType's selected
        // option, ignoring case, not by checkedPos.
        if (list.get(position).equalsIgnoreCase(attribute.getSelectedOption())) {
            checkedPos = position;
            // The highlight needs globalSingleton for the colour string, which Color.parseColor
            // turns into the colour value.
            if (globalSingleton != null) {
                int selectionColor = Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor());
                viewHolder.tvType.setTextColor(selectionColor);

                viewHolder.constraintLayout.setBackgroundResource(R.drawable.selected_product);
                // The cast expects the selected_product background to be a shape drawable, so its
                // stroke can be set to 2 dp in the selection colour.
                GradientDrawable drawable = (GradientDrawable) viewHolder.constraintLayout.getBackground();
                drawable.setStroke(convertDpToPx(2), selectionColor);
            }
        } else {
            // Holders are recycled, so an unselected row must get back its captured default colour
            // and background or it may keep an earlier highlight.
            viewHolder.tvType.setTextColor(viewHolder.defaultTextColors);
            viewHolder.constraintLayout.setBackground(viewHolder.defaultBackground);
        }

        viewHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = list.get(pos);
                // Tapping the already highlighted row does nothing, and the listener is not
                // called.
                if (checkedPos < 0 || checkedPos != pos) {
                    int previousPos = checkedPos;
                    checkedPos = pos;
                    // The selected option must be set before the notify calls, because rebinding
                    // decides the highlight from it.
                    attribute.setSelectedOption(selectedItem);
                    // The old row is redrawn so its highlight is removed; nothing is redrawn when
                    // no row was checked before.
                    if (previousPos >= 0) {
                        notifyItemChanged(previousPos);
                    }
                    notifyItemChanged(checkedPos);
                    listener.onSelected(attribute);
                }
            }
        });
    }

    private int convertDpToPx(int dp){
        // Multiplies by the screen density and truncates. At density 2.75, 2 dp gives 5.5, stored
        // as 5 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VariantViewHolder extends RecyclerView.ViewHolder {

        public TextView tvType;
        public ImageView imgVar;
        public RelativeLayout constraintLayout;
        /**
         * Captured in the constructor, before any binding, so they hold the layout's own defaults
         * for restoring unselected rows.
         */
        private final ColorStateList defaultTextColors;
        private final Drawable defaultBackground;

        public VariantViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            imgVar = itemView.findViewById(R.id.imgVar);
            constraintLayout = itemView.findViewById(R.id.consItem);
            defaultTextColors = tvType.getTextColors();
            defaultBackground = constraintLayout.getBackground();
        }
    }
}
