/*
 * Checks how Splash routes on launch according to the stored "verified" value: "1" leads to the
 * dashboard, "0" to code entry, and an unset value to phone entry. Each test builds Splash and
 * reads the single intent it starts.
 */
package com.dallezo.smp;

import android.content.Intent;

import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.student.Student_Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes by the stored "verified" value. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent launchWith(String verified) {
        // A null value leaves the preference unset, as on a first launch.
        if (verified != null) {
            new PrefManager_common(RuntimeEnvironment.getApplication()).setString("verified", verified);
        }
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash finishes itself in every case once it has started its next screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void verifiedOpensDashboard() {
        assertEquals(Student_Dashboard.class.getName(), launchWith("1").getComponent().getClassName());
    }

    @Test
    public void codeRequestedOpensCodeEntry() {
        assertEquals(VerificationCode.class.getName(), launchWith("0").getComponent().getClassName());
    }

    @Test
    public void freshInstallOpensPhoneEntry() {
        assertEquals(VerificationPhone.class.getName(), launchWith(null).getComponent().getClassName());
    }
}
