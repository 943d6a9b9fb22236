/*
 * Shows address suggestions as a plain list in a dialog that opens itself on construction. A tap
 * hands the chosen address and the dialog itself to AddressSuggestionsActivity.onPlaceClick, which
 * dismisses the dialog.
 */
package com.pelrenex.shai.app.location;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelrenex.shai.R;

import java.util.ArrayList;

public class AddressSuggestionsDialog extends Dialog {

    private Context mContext;
    private ArrayList<String> mAddresses;

    /**
     * The context must be an AddressSuggestionsActivity, since item clicks cast it. The list is
     * shown as given, and an empty list gives a dialog with no rows.
     */
    public AddressSuggestionsDialog(Context context, ArrayList<String> places) {
        super(context);
        mContext = context;
        mAddresses = places;

        setContentView(R.layout.dialog_address_suggestions);
        setTitle(mContext.getString(R.string.location_picker_address_dialog_title));

        ListView listPlaces = (ListView) findViewById(R.id.list_view_places);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_expandable_list_item_1, mAddresses);

        listPlaces.setAdapter(adapter);
        show();

        listPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((AddressSuggestionsActivity)mContext).onPlaceClick(mAddresses.get(position),
                        AddressSuggestionsDialog.this);
            }
        });
    }
}
