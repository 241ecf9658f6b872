/*
 * Reacts to a click on a row's checkbox by disabling or enabling that row's package through the
 * adapter's policy manager. It reports the outcome in a toast and recolours the package name. The
 * checkbox has already flipped when onClick runs, so its new state is the request: ticked means
 * disable, cleared means enable. Each click ends by sending message 0 through the adapter's
 * handler, so the list is redrawn whatever the outcome.
 */
package com.torrovia.packagedisabler;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class AppToggleClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    final int position;
    final AppViewHolder holder;
    
    AppToggleClickListener ( AppListAdapter appadapter, int appposition, AppViewHolder viewholder ) {
        this.adapter = appadapter;
        this.position = appposition;
        this.holder = viewholder;
        
    }
    
    public void onClick(View v) {
        ApplicationInfo info = adapter.apps.get(position);
        if (holder.checkBox.isChecked()) {
            boolean disabled = adapter.policyManager.disableApplication(info.packageName);
            // A failed disable clears the box again, so the box keeps matching the package's
            // enabled state.
            if (disabled) {
                // Message box
                Toast.makeText(adapter.context, adapter.context.getString(R.string.app_adapter_package_disabled) + info.packageName, Toast.LENGTH_SHORT).show();
                // Set color
                holder.packageView.setTextColor(Color.RED);
            } else {
                // Message box
                Toast.makeText(adapter.context, R.string.app_adapter_package_disable_error, Toast.LENGTH_SHORT).show();
                // Set unchecked
                holder.checkBox.setChecked(false);
            }
        } else {
            boolean enabled = adapter.policyManager.enableApplication(info.packageName);
            if (enabled) {
                // Message box
                Toast.makeText(adapter.context, adapter.context.getString(R.string.app_adapter_package_enabled) + info.packageName, Toast.LENGTH_SHORT).show();
                // set color
                holder.packageView.setTextColor(Color.BLUE);
            }
        }
        // Refresh list
        adapter.handler.sendEmptyMessage(0);
    }
    
}
