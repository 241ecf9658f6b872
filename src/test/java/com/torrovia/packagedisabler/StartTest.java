package com.torrovia.packagedisabler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torrovia.packagedisabler.startup.AdminConfirmActivity;
import com.torrovia.packagedisabler.startup.BeginActivity;
import com.torrovia.packagedisabler.startup.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRoutesByAdminState() {
        Activity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        Intent next = shadowOf(begin).getNextStartedActivity();
        assertEquals(AdminConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(begin.isFinishing());
    }
}
