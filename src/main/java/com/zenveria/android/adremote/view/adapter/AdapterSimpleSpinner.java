/*
 * Supplies spinner rows from a fixed String array, using the textview_generic layout both for the
 * closed spinner and for its drop-down list. Both methods share the same inflate-or-reuse logic
 * and write data[position] into the row's label.
 */
package com.zenveria.android.adremote.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenveria.android.adremote.R;

/**
 * Class AdapterSimpleSpinner
 */
public class AdapterSimpleSpinner extends ArrayAdapter<String> {
    private final Context context;
    /**
     * The same array is handed to ArrayAdapter, whose getCount is used as is, so every position
     * passed in here falls inside data.
     */
    private String[] data = null;
    private LayoutInflater layoutInflater;

    public AdapterSimpleSpinner(Context context, int layoutResourceId, String[] data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched again on every call and kept in a field that both methods
        // overwrite.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            // With a null parent, LayoutInflater ignores attachToRoot and returns the inflated
            // root itself, which becomes the row.
            row = layoutInflater.inflate(R.layout.textview_generic, null, true);
            holder = new ViewHolder(row);
            holder.textViewLabel = (TextView) row.findViewById(R.id.textViewGeneric);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Reused rows keep their holder from the tag, so only the text changes from one position
        // to the next.
        holder.textViewLabel.setText(data[position]);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = layoutInflater.inflate(R.layout.textview_generic, null, true);
            holder = new ViewHolder(row);
            holder.textViewLabel = (TextView) row.findViewById(R.id.textViewGeneric);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.textViewLabel.setText(data[position]);
        return row;
    }

    static class ViewHolder {

        TextView textViewLabel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
