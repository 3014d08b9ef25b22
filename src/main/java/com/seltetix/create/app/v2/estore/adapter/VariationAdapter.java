/*
 * Shows one row for each variant type of a single product, each row holding a horizontal nested
 * list of that type's options built by VariantTypeAdapter. On every bind it checks the product
 * against the shared cart list and passes the resulting in-cart flag into the nested adapter. A
 * choice made in the nested list comes back through the row's holder. The holder redraws that row
 * and forwards the chosen variant to the CustomProductClickListener given to the constructor.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.GenericRecyclerViewAdapter;
import com.seltetix.create.app.v2.estore.CustomProductClickListener;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VariationAdapter extends GenericRecyclerViewAdapter {
    private Context mContext;
    /**
     * Receives each variant choice after the row that produced it has been redrawn.
     */
    CustomProductClickListener listener;
    /**
     * The one product whose variant types this adapter lists; its variant list decides the row
     * count.
     */
    EstoreProductModel productDetails;
    public VariationAdapter(Context context, CustomProductClickListener listener,EstoreProductModel productDetails) {
        super(context);
        mContext = context;
        this.listener = listener;
        this.productDetails = productDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = layoutInflater.inflate(R.layout.item_variant_type, parent, false);
         return new TypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per variant type, so productDetails must carry a non-null variant type list.
        return productDetails.getVariantType().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TypeViewHolder viewHolder = (TypeViewHolder) holder;
        String str= productDetails.getVariantType().get(position).getTypeVariant();
        // The option string is split on commas only, so "Red,Blue" gives ["Red", "Blue"] and "Red,
        // Blue" gives ["Red", " Blue"]; the ArrayList copy makes the list resizable.
        viewHolder.list = new ArrayList<>(Arrays.asList(str.split(",")));
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The flag is only recomputed when the cart has entries; with an empty cart the product
        // keeps whatever in-cart value it already had.
        if(CreateAppApplication.selected_cart_list.size()>0){
            boolean inCart = false;
            for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
                if (productDetails.getProductId() == CreateAppApplication.selected_cart_list.get(i).getProductId()) {
                    inCart = true;
                    break;
                }
            }
            productDetails.setAlreadyInCart(inCart);
        }
        // A fresh nested adapter is built on every bind, so redrawing the row after a selection
        // rebuilds the options with the current cart flag.
        VariantTypeAdapter adapter = new VariantTypeAdapter(mContext, viewHolder.onSelectListener,productDetails.getVariantType().get(position),viewHolder.list,productDetails.getAlreadyInCart());
        viewHolder.recyclerView.setAdapter(adapter);
        viewHolder.tvTypeName.setText(productDetails.getVariantType().get(position).getTypeName());
        viewHolder.tvTypeName.setTypeface(TypefaceUtil.getTypeFace());

    }

    interface OnSelectListener{
        void onSelected(EstoreProductModel.VariantType typeVariant);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder implements OnSelectListener {

        public RecyclerView recyclerView;
        public AppCompatTextView tvTypeName;
        public List<String> list;
        /**
         * The holder is its own listener, so the nested adapter reports selections straight back
         * to the row that owns it.
         */
        OnSelectListener onSelectListener = this;

        public TypeViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.rvType);
            tvTypeName = view.findViewById(R.id.tvTypeName);
        }

        @Override
        public void onSelected(EstoreProductModel.VariantType typeVariant) {
            // Rebinds only this row, which recomputes its options before the outer listener hears
            // of the choice.
            notifyItemChanged(getAdapterPosition());
            listener.onSelect(typeVariant);
        }
    }
}
