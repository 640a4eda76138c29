/*
 * Drives the phone-number and code screens against the portal that AppBase starts, and checks what
 * each step stores in the common preferences and the database and which screen it starts next.
 * requestCode fills and submits the phone form as a user would, while codeRequested reaches the
 * same stored state by posting the request directly, so the code-entry tests do not depend on the
 * phone screen. Portal replies arrive on background threads, so each test waits through waitFor or
 * waitForToast before it asserts. The student-choice test starts from AppBase.login, which stores
 * both students and makes one active.
 */
package com.dallezo.smp;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.student.Select_student;
import com.dallezo.smp.student.Student_Dashboard;
import com.dallezo.smp.utils.JSONParser;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Code request, code check, choice of student. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppBase {

    /**
     * The assertions read, through this manager on the application context, the values the screens
     * write.
     */
    private final PrefManager_common prefs = new PrefManager_common(RuntimeEnvironment.getApplication());

    /**
     * Builds and shows the phone screen, types +91 and the given number, and presses Continue. It
     * returns before the portal replies, so callers must wait for a started screen or a toast.
     */
    private VerificationPhone requestCode(String mobile) {
        VerificationPhone phone = Robolectric.buildActivity(VerificationPhone.class).setup().get();
        ((EditText) phone.findViewById(R.id.phone_ver_countrycode)).setText("+91");
        ((EditText) phone.findViewById(R.id.phone_veri_mobile)).setText(mobile);
        phone.findViewById(R.id.phone_ver_button_conti).performClick();
        return phone;
    }

    /** The state a successful code request leaves, with the code sent by the portal. */
    private String codeRequested() throws Exception {
        // Posts the same form the phone screen sends, so the portal issues a code for MOBILE, then
        // stores the three values the phone screen is shown to leave in
        // knownMobileGetsCodeAndOpensCodeEntry.
        new JSONParser().makeHttpRequest(Constants.REQUEST_CODE, "POST",
                Arrays.asList(new BasicNameValuePair("country_code", "+91"), new BasicNameValuePair("mobileno", MOBILE)));
        prefs.setString("mobile", MOBILE);
        prefs.setString("country", "+91");
        prefs.setString("verified", "0");
        // The code the portal issued for MOBILE; tests type it, or a code that differs from it.
        return PORTAL.codeSentTo(MOBILE);
    }

    @Test
    public void knownMobileGetsCodeAndOpensCodeEntry() throws Exception {
        VerificationPhone phone = requestCode(MOBILE);
        // The click only starts the request, so the main looper runs until the reply has started
        // the next screen.
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(VerificationCode.class.getName(), next.getComponent().getClassName());
        assertEquals(MOBILE, prefs.getString("mobile"));
        assertEquals("+91", prefs.getString("country"));
        assertEquals("0", prefs.getString("verified"));
        // The request also stores a push token, which the code check later sends to the portal.
        assertFalse(prefs.getString("fcmtoken").isEmpty());

        // start builds the activity the intent names, with that intent, as the system would.
        VerificationCode code = (VerificationCode) start(next);
        assertEquals(MOBILE, ((TextView) code.findViewById(R.id.veri_code_mobile_number)).getText().toString());
        // The countdown must read between 01:00 and 02:59; for example 01:59 matches, while 03:00
        // and 00:59 do not.
        assertTrue(((TextView) code.findViewById(R.id.tv_coundown)).getText().toString().matches("0[12]:[0-5]\\d"));
    }

    @Test
    public void unknownMobileShowsPortalMessageAndKeepsForm() {
        // A number the portal does not know, so the reply carries a message instead of a code.
        VerificationPhone phone = requestCode("1112223334");
        waitForToast("This mobile number is not registered with the school");
        assertEquals(View.VISIBLE, phone.findViewById(R.id.phonlayout).getVisibility());
        // No screen is started, and the mobile is still unstored; the manager reads an absent key
        // as an empty string.
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertEquals("", prefs.getString("mobile"));
    }

    @Test
    public void completedPinStoresLoginAndLeadsToStudentChoice() throws Exception {
        // The code screen relies on the stored mobile and on verified being "0".
        String sent = codeRequested();
        // A fixed token, so the test can check that the portal received exactly this value.
        prefs.setString("fcmtoken", "token-1");
        VerificationCode code = Robolectric.buildActivity(VerificationCode.class).setup().get();
        ((EditText) code.findViewById(R.id.lineField)).setText(sent);
        // Typing the full code submits it without a button, so the test only waits for the next
        // screen.
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals(Splash.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", prefs.getString("verified"));
        assertEquals("2026-2027", prefs.getString("running_year"));
        assertFalse(prefs.getString("passcode").isEmpty());
        assertEquals("token-1", PORTAL.pushTokenOf(MOBILE));
        // The verify reply's students and teachers are written to the database: two student rows
        // and three teacher rows.
        DbAdapter db = new DbAdapter(code);
        assertEquals(2, db.get_student_list().size());
        assertEquals(3, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DbAdapter.TEACHER_TABLE));

        // Splash opens the dashboard, which asks for a student while none is active.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Student_Dashboard dashboard = (Student_Dashboard) start(shadowOf(splash).getNextStartedActivity());
        // With no student active yet, the dashboard at once starts the student choice.
        assertEquals(Select_student.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsMessageAndFormAgain() throws Exception {
        String sent = codeRequested();
        // Builds the code screen, then types a four-digit code that cannot be the sent one: 0000
        // when the sent code starts with 9, otherwise 9999, so a sent 9123 gets 0000.
        VerificationCode code = Robolectric.buildActivity(VerificationCode.class).setup().get();
        ((EditText) code.findViewById(R.id.lineField)).setText(sent.charAt(0) == '9' ? "0000" : "9999");
        waitForToast("The code is not correct");
        // The form is shown again, verified stays "0" and no screen is started.
        assertEquals(View.VISIBLE, code.findViewById(R.id.ver_code_layout).getVisibility());
        assertEquals("0", prefs.getString("verified"));
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void editButtonReopensPhoneEntryFilledIn() throws Exception {
        codeRequested();
        VerificationCode code = Robolectric.buildActivity(VerificationCode.class).setup().get();
        // The edit button finishes the code screen and starts the phone screen.
        code.findViewById(R.id.ver_code_editnum).performClick();
        assertTrue(code.isFinishing());
        VerificationPhone phone = (VerificationPhone) start(shadowOf(code).getNextStartedActivity());
        assertFalse(phone.isFinishing());
        // The phone screen fills its fields from the stored country and mobile.
        assertEquals("+91", ((EditText) phone.findViewById(R.id.phone_ver_countrycode)).getText().toString());
        assertEquals(MOBILE, ((EditText) phone.findViewById(R.id.phone_veri_mobile)).getText().toString());
    }

    @Test
    public void choosingStudentMakesItActiveAndOpensDashboard() throws Exception {
        // Stores both students and makes student "1" active before the choice screen opens.
        login("1");
        Select_student choice = Robolectric.buildActivity(Select_student.class).setup().get();
        View list = choice.findViewById(R.id.select_student_recycleview);
        // texts walks the visible list rows in layout order, giving the two names in the portal's
        // order.
        assertEquals(Arrays.asList("Aarav Sharma", "Diya Sharma"), texts(list));
        ((android.view.ViewGroup) list).getChildAt(1).performClick();
        // Tapping the second row makes student "2" active, starts the dashboard and toasts that
        // student's name.
        assertEquals("2", new DbAdapter(choice).get_active_student().getStudent_id());
        assertEquals(Student_Dashboard.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Diya Sharma", ShadowToast.getTextOfLatestToast());
    }
}
