/*
 * Filters the adapter's applications by case-insensitive substring on each item's text, then
 * writes the matches back into that adapter. The items are copied once, when the filter is built.
 * Every query therefore searches that snapshot rather than what the adapter shows now, and
 * clearing the adapter loses nothing. performFiltering builds the results off the UI thread, and
 * publishResults replaces the adapter contents with them on the UI thread.
 */
package com.torrovia.packagedisabler;

import android.content.pm.ApplicationInfo;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
class AppFilter<T> extends Filter {

    final AppListAdapter adapter;
    
    private final ArrayList<T> items = new ArrayList<T>();

    @SuppressWarnings("unchecked")
    public AppFilter ( AppListAdapter appadapter, List objects) {
        this.adapter = appadapter;
        synchronized (this) {
            items.addAll((List<T>) objects);
        }

    }
    
    @Override
    protected FilterResults performFiltering(CharSequence filterString) {
        // Both the query and each item's text are lowercased, so "Mail" and "mail" match the same
        // items; an empty query returns the whole snapshot.
        String filterableString = filterString.toString().toLowerCase();
        FilterResults filterResults = new FilterResults();
        if (filterableString.length() > 0) {
            ArrayList<T> filteredItems = new ArrayList<T>();
            for (T item : items) {
                if (item.toString().toLowerCase().contains(filterableString)) {
                    filteredItems.add(item);
                }
            }
            filterResults.count = filteredItems.size();
            filterResults.values = filteredItems;
        } else {
            synchronized (this) {
                filterResults.values = items;
                filterResults.count = items.size();
            }
        }
        return filterResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence charSequence,
            FilterResults results) {
        ArrayList<T> filtered = (ArrayList<T>) results.values;
        adapter.notifyDataSetChanged();
        adapter.clear();
        for (int i = 0; i<filtered.size(); i++)
            adapter.add((ApplicationInfo) filtered.get(i));
        adapter.notifyDataSetInvalidated();
    }
}
