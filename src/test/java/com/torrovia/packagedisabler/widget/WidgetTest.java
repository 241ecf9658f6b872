/*
 * Checks the home-screen widget's action button. Packages are chosen through PackageSettings, as
 * the details screen's checkbox does. Each tap toggles the chosen packages between disabled and
 * enabled, records the state in the "widgetstatus" preference and swaps the button's icon. tap()
 * clicks the button, runs pending work and reads back which icon resource the rebuilt view shows.
 */
package com.torrovia.packagedisabler.widget;

import static com.torrovia.packagedisabler.Device.app;
import static com.torrovia.packagedisabler.Device.enabled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;

import com.torrovia.packagedisabler.Device;
import com.torrovia.packagedisabler.R;
import com.torrovia.packagedisabler.app.AppController;
import com.torrovia.packagedisabler.settings.PackageSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget, with packages chosen as the details screen chooses them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private ShadowAppWidgetManager widgets;
    private int widget;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.install("com.android.clock", "Clock", true, 10);
        Device.install("flipboard.app", "Flipboard", true, 10);
        widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // A home screen may rebuild the widget from the last views it was given.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        widget = widgets.createWidget(SimpleWidgetProvider.class, R.layout.simple_widget);
    }

    private int tap() {
        widgets.getViewFor(widget).findViewById(R.id.actionButton).performClick();
        Device.idle();
        View button = widgets.getViewFor(widget).findViewById(R.id.actionButton);
        // The icon is identified by the resource id its drawable was created from, which the tests
        // compare with the two mipmaps.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapDisablesThenEnablesTheChosenPackages() {
        PackageSettings.addPackage(app(), "com.android.clock");
        PackageSettings.addPackage(app(), "flipboard.app");
        // From all enabled, the first tap disables both chosen packages, stores "disabled" and
        // shows the disabled icon.
        int icon = tap();
        assertFalse(enabled("com.android.clock") || enabled("flipboard.app"));
        assertEquals("disabled", AppController.getPreference(app(), "widgetstatus"));
        assertEquals("Packages Disabled", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_wedget_disabled, icon);

        // A second tap reverses it: both enabled, "enabled" stored, enabled icon.
        assertEquals(R.mipmap.ic_wedget_enabled, tap());
        assertTrue(enabled("com.android.clock") && enabled("flipboard.app"));
        assertEquals("enabled", AppController.getPreference(app(), "widgetstatus"));
    }

    @Test
    public void noPackageChosen() {
        PackageSettings.addPackage(app(), "flipboard.app");
        // Adding then removing leaves an empty selection, so the tap only shows a toast: the
        // status stays empty and the package stays enabled.
        PackageSettings.removePackage(app(), "flipboard.app");
        tap();
        assertEquals("No package selected for widgets", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppController.getPreference(app(), "widgetstatus"));
        assertTrue(enabled("flipboard.app"));
    }
}
