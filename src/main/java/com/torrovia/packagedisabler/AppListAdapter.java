/*
 * Supplies one list row per application, showing its label, package name and icon. Each row also
 * has a checkbox that is ticked when the policy manager reports the package as not enabled. Rows
 * are recycled through AppViewHolder. Each bind attaches a fresh AppToggleClickListener for that
 * position, which disables or enables the package and asks the handler to refresh the list. Counts
 * and rows come from apps, the list also given to the ArrayAdapter constructor. getFilter hands
 * that same list to an AppFilter, which rewrites the adapter contents.
 */
package com.torrovia.packagedisabler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovia.packagedisabler.lists.BloatwarePackages;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;

import java.util.List;

@SuppressWarnings("rawtypes")
public class AppListAdapter extends ArrayAdapter {

    /**
     * When null, getCount reports zero rows and getApp returns null.
     */
    List<ApplicationInfo> apps = null;

    final Context context;
    private final PackageManager packageManager;
    EnterprisePolicyManager policyManager = null;

    /**
     * Receives message 0 from AppToggleClickListener after every checkbox click, to trigger a list
     * refresh.
     */
    final Handler handler;
    
    private Filter filter;

    @SuppressWarnings("unchecked")
    public AppListAdapter(Context context, int resource,
                          List<ApplicationInfo> objects, Handler handler) {

        // Create underlying adapter
        super(context, resource, objects);

        this.context = context;
        this.apps = objects;
        packageManager = context.getPackageManager();

        this.policyManager = EnterprisePolicyManager.getInstance();

        // Handler for refresh view
        this.handler = handler;

    }

    /***
     * Get the color for an application label
     */
    private int getLabelColor(ApplicationInfo info) {
        // A source path without "/system/" counts as a user app, and this test runs before the
        // bloatware check. A package under "/data/app/" is therefore teal even if it is on the
        // bloatware list; a listed package under a system path is magenta.
        if (!info.sourceDir.contains("/system/")) {
            // User app
            return Color.parseColor("#00bfa5");
        } else if (BloatwarePackages
                .isBloatware(info.packageName)) {
            // Bloatware
            return Color.MAGENTA;
        }
        // Normal
        return Color.BLACK;
    }

    
    
    public ApplicationInfo getApp(int index) {
        if (this.apps != null) {
            return this.apps.get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return (this.apps != null) ? this.apps.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Built once, on the first request, so its snapshot holds whatever apps contained at that
        // moment.
        if (filter == null) {
            filter = new AppFilter<ApplicationInfo>(this,  apps);
        }
        return filter;
    }

    
    
    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // package.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no recycled row, so a new row is inflated and its
        // views are cached in a holder stored as the tag; otherwise that tag's holder is reused.
        AppViewHolder holder = null;

        // Create view
        if (convertView == null) {

            // Inflate view
            LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.snippet_list_row, null);

            // Make holder
            holder = new AppViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.packageView = (TextView) convertView
                    .findViewById(R.id.app_paackage);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            // Add the holder to the tag
            convertView.setTag(holder);

        } else {

            // Get existing holder
            holder = (AppViewHolder) convertView.getTag();

        }

        // Click listener for the toggle checkbox
        holder.checkBox.setOnClickListener(new AppToggleClickListener(this, position, holder));

        // Get item
        ApplicationInfo info = apps.get(position);
        if (info != null) {

            holder.nameView.setText(info.loadLabel(packageManager));
            holder.nameView.setTextColor(getLabelColor(info));

            // Ticked means disabled: an enabled package gets blue text and an empty box, and any
            // other state gets red text and a ticked box. This is the state AppToggleClickListener
            // reads on the next click.
            if (policyManager.isApplicationEnabled(info.packageName)) {
                holder.packageView.setTextColor(Color.BLUE);
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
                holder.packageView.setTextColor(Color.RED);
            }

            holder.packageView.setText(info.packageName);

            // Load icon
            holder.iconView.setImageDrawable(info.loadIcon(packageManager));
        }

        // Return modified view
        return convertView;
    }

}
