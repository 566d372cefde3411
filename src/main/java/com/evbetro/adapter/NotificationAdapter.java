/*
 * Binds a list of NotificationPoJo items to RecyclerView rows that use the platform two-line list
 * layout, with the title on the first line and the message on the second. The constructor stores
 * the caller's list reference, so after changing that list the caller must call the adapter's
 * notify methods.
 */
package com.evbetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetro.pojoclasses.NotificationPoJo;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private final Context context;
    private final List<NotificationPoJo> list;

    public NotificationAdapter(Context context, List<NotificationPoJo> list) {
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
        NotificationPoJo item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.message.setText(item.getMessage());
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the held list, so it must not change without a
        // matching notify call.
        return list.size();
    }

    /**
     * Caches text1 as the title and text2 as the message, so binding a recycled row does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, message;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            message = view.findViewById(android.R.id.text2);
        }
    }
}
