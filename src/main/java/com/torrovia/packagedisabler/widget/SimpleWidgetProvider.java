/*
 * Home-screen widget whose single button toggles a saved set of packages between disabled and
 * enabled. onUpdate attaches a broadcast for the custom refresh action to every widget instance.
 * onReceive handles that action by reading the stored status, applying the opposite state to the
 * comma-separated package list through EnterprisePolicyManager, then saving the new status and
 * icon. Other broadcasts go to the base provider.
 */
package com.torrovia.packagedisabler.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torrovia.packagedisabler.R;
import com.torrovia.packagedisabler.app.AppController;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;

public class SimpleWidgetProvider extends AppWidgetProvider {

    /**
     * The result is true whenever setApplicationStates returns without throwing; the array it
     * returns is ignored. An empty list, or the literal "empty", shows a toast and returns false.
     * For example, "a.b,c.d" is split into two package names.
     */
    private boolean setWidgetPackagesEnabled(Context context, boolean enabled) {
        boolean status = false;
        String widgetList = PreferenceManager.getDefaultSharedPreferences(context).getString("widgetlist", "");
        if (widgetList.isEmpty() || widgetList.contentEquals("empty"))
            Toast.makeText(context, "No package selected for widgets", Toast.LENGTH_SHORT).show();
        else try {
            EnterprisePolicyManager.getInstance().setApplicationStates(widgetList.split(","), enabled);
            status = true;
        } catch (Exception e) {
            Toast.makeText(context, "Packages could not be changed", Toast.LENGTH_SHORT).show();
        }

        return status;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ActionReceiverRefresh")) {

            try {
                String widgetstatus = AppController.getPreference(context, "widgetstatus");
                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.simple_widget);

                // A missing status counts as enabled, so the first tap disables. If the toggle
                // fails, neither the preference nor the icon changes.
                if (widgetstatus.isEmpty() || widgetstatus.contentEquals("enabled")) {
                    if (setWidgetPackagesEnabled(context, false)) {
                        AppController.setPreference(context, "widgetstatus", "disabled");
                        views.setImageViewResource(R.id.actionButton, R.mipmap.ic_wedget_disabled);
                        Toast.makeText(context, "Packages Disabled", Toast.LENGTH_SHORT).show();
                    }
                } else if (setWidgetPackagesEnabled(context, true)) {
                    AppController.setPreference(context, "widgetstatus", "enabled");
                    views.setImageViewResource(R.id.actionButton, R.mipmap.ic_wedget_enabled);
                    Toast.makeText(context, "Packages Enabled", Toast.LENGTH_SHORT).show();
                }

                // The new views replace the widget's, so they carry the button's tap as well.
                Intent refresh = new Intent(context, SimpleWidgetProvider.class);
                refresh.setAction("ActionReceiverRefresh");
                // Request code 0 and flags 0 match onUpdate, so this resolves to the same pending
                // broadcast.
                views.setOnClickPendingIntent(R.id.actionButton, PendingIntent.getBroadcast(context, 0, refresh, 0));

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisWidget = new ComponentName(context, SimpleWidgetProvider.class);
                // Updating by ComponentName pushes these views to every instance of this widget,
                // not only the one tapped.
                appWidgetManager.updateAppWidget(thisWidget, views);

            } catch (Exception e) {
            }


        } else
            super.onReceive(context, intent);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Every instance gets the same layout and the same broadcast, so a tap on any of them
        // toggles all of them. No icon is set here, so the layout's default image shows until the
        // first tap.
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.simple_widget);

            Intent intent = new Intent(context, SimpleWidgetProvider.class);
            intent.setAction("ActionReceiverRefresh");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            views.setOnClickPendingIntent(R.id.actionButton, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
