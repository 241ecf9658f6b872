/*
 * Passes each change of the search box to the package list adapter's filter, which narrows the
 * rows asynchronously; the other two callbacks do nothing.
 */
package com.torrovia.packagedisabler;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final AllAppsActivity activity;

    SearchTextWatcher ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text typed while no adapter is set is not filtered.
        if (activity.adapter != null) {
            activity.adapter.getFilter().filter(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
