/*
 * Shows FilterPOJO items as rows built from property_list_item, with each item's address in one
 * text view and its company name in the other.
 */
package com.evbetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evbetro.R;
import com.evbetro.pojoclasses.FilterPOJO;

import java.util.List;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<FilterPOJO> {
    public AutocompleteCustomArrayAdapter(Context context, List<FilterPOJO> items) {
        super(context, R.layout.property_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and only inflates otherwise; the parent is
        // passed with attach false so layout params apply without the view being added twice.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.property_list_item, parent, false);
        ((TextView) view.findViewById(R.id.propertName)).setText(getItem(position).getAddress());
        ((TextView) view.findViewById(R.id.customer)).setText(getItem(position).getCompanyName());
        return view;
    }
}
