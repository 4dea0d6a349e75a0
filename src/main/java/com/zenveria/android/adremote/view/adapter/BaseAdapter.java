package com.zenveria.android.adremote.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Class BaseAdapter
 *
 * Generic adapter for list views backed by a list of strings.
 */
public class BaseAdapter extends android.widget.BaseAdapter {

    protected final Context context;
    protected List<String> dataSource;

    /**
     * Instantiates a new base adapter.
     *
     * @param context    the context
     * @param dataSource the data source
     */
    public BaseAdapter(Context context, List<String> dataSource) {
        this.context = context;
        // The list is kept by reference; getDataSource hands the same list back.
        this.dataSource = dataSource;
    }

    /**
     * clear all entries
     */
    public void clear() {
        dataSource.clear();
        notifyDataSetChanged();
    }

    /**
     * Delete the item at the specified data position.
     *
     * @param itemPosition the item position
     */
    public void deleteItem(int itemPosition) {
        // An int argument selects List.remove(int), so this removes by index. An index outside
        // 0..getCount()-1 throws IndexOutOfBoundsException.
        dataSource.remove(itemPosition);
        notifyDataSetChanged();
    }

    /*
     * add an item to the data source
     */
    public void add(String item) {
        dataSource.add(item);
        notifyDataSetChanged();
        Log.d(getClass().getSimpleName(), "add objectt " + item);
    }

    /**
     * Get count int.
     *
     * @return the int
     */
    @Override
    public int getCount() {
        return dataSource.size();
    }

    /**
     * Get item string.
     *
     * @param i the position
     * @return the string
     */
    @Override
    public String getItem(int i) {
        return dataSource.get(i);
    }

    /**
     * Gets data dataSource.
     *
     * @return the data dataSource
     */
    public List<String> getDataSource() {
        // Returns the live list; changes made through it do not reach the view until
        // notifyDataSetChanged is called.
        return dataSource;
    }

    /**
     * Gets item id.
     *
     * @param i the position
     * @return the item id
     */
    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift when earlier items are removed.
        return i;
    }

    /**
     * Get view view.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns convertView unchanged, which is null when there is no row to recycle; this class
        // inflates nothing.
        return convertView;
    }
}
