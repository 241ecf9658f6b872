/*
 * Checks that the launcher screen opens the admin confirmation screen when no device admin is
 * active and the start-up screen once it is, finishing itself each time.
 */
package com.torrovia.packagedisabler;

import static org.junit.Assert.assertTrue;

import com.torrovia.packagedisabler.startup.AdminConfirmActivity;
import com.torrovia.packagedisabler.startup.BeginActivity;
import com.torrovia.packagedisabler.startup.StartupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher's screen routes by the admin state and closes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    @Test
    public void launcherRoutesByAdminState() {
        BeginActivity begin = Device.start(BeginActivity.class);
        Device.follow(begin, AdminConfirmActivity.class);
        assertTrue(begin.isFinishing());

        // Admin is switched on between the two starts, so the second BeginActivity takes the other
        // route.
        Device.admin(true);
        begin = Device.start(BeginActivity.class);
        Device.follow(begin, StartupActivity.class);
        assertTrue(begin.isFinishing());
    }
}
