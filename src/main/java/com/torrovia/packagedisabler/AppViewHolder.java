/*
 * Caches a row's views, found once at inflation, so that recycled rows can be rebound without
 * further findViewById lookups.
 */
package com.torrovia.packagedisabler;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {

    final AppListAdapter adapter;
    TextView nameView;
    TextView packageView;
    ImageView iconView;
    CheckBox checkBox;
    
    AppViewHolder ( AppListAdapter appadapter ) {
        this.adapter = appadapter;
    }
    
}
