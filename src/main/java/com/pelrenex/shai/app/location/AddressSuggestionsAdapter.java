/*
 * Feeds a list of address strings into RecyclerView rows, each showing the address text and a
 * place icon. A tapped row's address goes to the AddressSuggestionsActivity given as the context.
 * The row position is looked up from the clicked view at click time, through the RecyclerView
 * passed in.
 */
package com.pelrenex.shai.app.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrenex.shai.R;

import java.util.ArrayList;

public class AddressSuggestionsAdapter extends RecyclerView.Adapter<AddressSuggestionsAdapter
        .PlacesViewHolder> {

    ArrayList<String> mAddresses;

    RecyclerView mRecycleView;
    public Context mContext;

    /**
     * The list is used as given, not copied. The context must be an AddressSuggestionsActivity,
     * because row clicks cast it to that type.
     */
    public AddressSuggestionsAdapter(ArrayList<String> addresses,
                                        RecyclerView recycleView, Context context) {
        this.mAddresses = addresses;
        this.mRecycleView = recycleView;
        this.mContext = context;
    }

    @Override
    public PlacesViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_list_item_address, parent, false);

        // One listener is set per created view, not per bind, so it holds no position and still
        // works when the view is recycled for another row.
        view.setOnClickListener(new ItemClickListener());

        PlacesViewHolder holder = new PlacesViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(PlacesViewHolder holder, int position) {
        String address = mAddresses.get(position);
        holder.mTextAddress.setText(address);
        holder.mImageViewPlace.setBackgroundResource(R.drawable.ic_action_place);
    }

    @Override
    public int getItemCount() {
        return mAddresses.size();
    }


    public static class PlacesViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextAddress;
        public ImageView mImageViewPlace;

        public PlacesViewHolder(View v) {
            super(v);
            mTextAddress = (TextView) v.findViewById(R.id.text_address_suggestion);
            mImageViewPlace = (ImageView) v.findViewById(R.id.location_picker_address_icon);
        }
    }

    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Asks the RecyclerView for the view's current position, so a rebound view maps to the
            // address now shown in it.
            int itemPosition = mRecycleView.getChildPosition(v);
            String place = mAddresses.get(itemPosition);

            ((AddressSuggestionsActivity) mContext).onPlaceClick(place, null);

        }
    }


}
