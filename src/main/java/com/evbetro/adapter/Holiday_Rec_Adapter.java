/*
 * Binds a list of HolidayListPOJO entries to RecyclerView rows that use the platform two-line list
 * layout. The first line of each row shows the date range and the second shows the status. The
 * constructor stores the caller's list reference, so after changing that list the caller must call
 * the adapter's notify methods.
 */
package com.evbetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetro.pojoclasses.HolidayListPOJO;

import java.util.List;

public class Holiday_Rec_Adapter extends RecyclerView.Adapter<Holiday_Rec_Adapter.ViewHolder> {
    private final Context context;
    private final List<HolidayListPOJO> list;

    public Holiday_Rec_Adapter(Context context, List<HolidayListPOJO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attach false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HolidayListPOJO item = list.get(position);
        // Joins the two values with a spaced dash, so a start of A and an end of B show as "A -
        // B".
        holder.dates.setText(item.getStartDate() + " - " + item.getEndDate());
        holder.status.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the two text views of simple_list_item_2, text1 for dates and text2 for status, so
     * each bind skips the view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dates, status;

        ViewHolder(View view) {
            super(view);
            dates = view.findViewById(android.R.id.text1);
            status = view.findViewById(android.R.id.text2);
        }
    }
}
