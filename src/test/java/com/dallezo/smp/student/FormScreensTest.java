/*
 * Robolectric tests that log in as student "1" before each case and open each screen through a
 * full activity lifecycle. Each test waits for the screen's fields or list to fill, then checks
 * the texts shown, the refusal toast after an expired login, paging on scroll, and the intents
 * started by rows and links. The open, text and loaded helpers are shared by every case. Because
 * loaded waits for an exact adapter count, each expected count also checks that no extra page or
 * row arrived.
 */
package com.dallezo.smp.student;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallezo.smp.AppBase;
import com.dallezo.smp.Constants;
import com.dallezo.smp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, and the screens that load through JSONParser: timetable, PTM, date sheet, teachers, fees, classmates. */
@RunWith(RobolectricTestRunner.class)
public class FormScreensTest extends AppBase {

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every screen starts logged in; the expired-login cases call
        // expireLogin on top of this login.
        login("1");
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume and makes it visible, so any
        // load started in those callbacks is already under way when the activity is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and gives "" for a field the
        // screen has not filled, which the refusal checks rely on.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds the count of items, and returns its rows' texts. */
    private static List<String> loaded(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // The count must match exactly, so a list that overshoots never meets the condition.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return rows(list);
    }

    @Test
    public void profileShowsFieldsAndLinksOnlyNamedDocuments() {
        Profile_Activity profile = open(Profile_Activity.class);
        // The profile fills its fields after its reply arrives, so the name turning non-empty
        // marks the point where the reply has been applied.
        waitFor(() -> !text(profile, R.id.profile_name).isEmpty());
        assertEquals("Aarav Sharma", text(profile, R.id.profile_name));
        assertEquals("01-04-2019", text(profile, R.id.profile_admissiondate));
        assertEquals("15-07-2016", text(profile, R.id.profile_dateofbirth));
        assertEquals("Vikram Sharma", text(profile, R.id.profile_basic_fathername));
        assertEquals("SBIN0001234", text(profile, R.id.profile_ifsccode));
        // A document with a file shows the link text "View", while the bank copy, which has none,
        // shows an empty text.
        assertEquals("View", text(profile, R.id.profile_adharcertificate));
        assertEquals("", text(profile, R.id.profile_bankacccopy));
        // The content area is visible here after a load, and the next test checks that it is also
        // visible after a refusal.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.nested_content).getVisibility());
        profile.findViewById(R.id.profile_dobcertificate).performClick();
        Intent view = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets Constants.STUDENT_DOCUMENT with the stored file name appended, for
        // example ending in birth_1.pdf.
        assertEquals(Constants.STUDENT_DOCUMENT + "birth_1.pdf", view.getDataString());
    }

    @Test
    public void profileShowsRefusalOfExpiredLogin() {
        expireLogin();
        Profile_Activity profile = open(Profile_Activity.class);
        waitForToast("Login expired, please sign in again");
        // Nothing is written from a refused reply, so the name stays empty after the toast.
        assertEquals("", text(profile, R.id.profile_name));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.nested_content).getVisibility());
    }

    @Test
    public void timetableHasDayHeadersThenPeriods() {
        // Six rows with the Monday header first and periods after their day; History, which is not
        // in this student's timetable, must be absent.
        List<String> rows = loaded(open(TimetableActivity.class), R.id.timetable_recycle, 6);
        assertEquals("Monday", rows.get(0));
        assertTrue(rows.containsAll(List.of("Mathematics", "08:00", "08:40", "Tuesday", "Science")));
        assertFalse(rows.contains("History"));
    }

    @Test
    public void formScreensShowRefusalOfExpiredLogin() {
        expireLogin();
        TimetableActivity timetable = open(TimetableActivity.class);
        waitForToast("Login expired, please sign in again");
        // After the refusal the adapter stays empty instead of showing any rows.
        assertEquals(0, ((RecyclerView) timetable.findViewById(R.id.timetable_recycle)).getAdapter().getItemCount());
        // Clears the recorded toasts, so the next waitForToast can only match a toast shown by the
        // fees screen.
        ShadowToast.reset();
        Fees_Activity fees = open(Fees_Activity.class);
        waitForToast("Login expired, please sign in again");
        assertEquals("", text(fees, R.id.fee_act_balance));
    }

    @Test
    public void ptmPagesAndOpensDetailAsPtm() {
        PTMactivity ptm = open(PTMactivity.class);
        // The first page holds three rows with Term 2 PTM on top, and Class 8 PTM must not be
        // among them.
        List<String> rows = loaded(ptm, R.id.ptm_recycle, 3);
        assertEquals("Term 2 PTM", rows.get(0));
        assertFalse(rows.contains("Class 8 PTM"));
        RecyclerView list = ptm.findViewById(R.id.ptm_recycle);
        // Scrolling to the end asks for the next page; the count going from 3 to 4 means that page
        // brought one entry, Term 1 PTM.
        scrollDown(list);
        assertTrue(loaded(ptm, R.id.ptm_recycle, 4).contains("Term 1 PTM"));
        row(list, 0).performClick();
        Intent detail = shadowOf(ptm).getNextStartedActivity();
        // PTM rows open the same detail activity as notices, events and thoughts, which tells them
        // apart by the "type" extra.
        assertEquals(PTM_NOTICE_EVENT_THOUGHT.class.getName(), detail.getComponent().getClassName());
        assertEquals("PTM", detail.getStringExtra("type"));
        assertEquals("Term 2 PTM", detail.getStringExtra("title"));
    }

    @Test
    public void datesheetTeachersAndClassmatesOfTheStudentsClass() {
        List<String> exams = loaded(open(Datesheet_Activity.class), R.id.datesheet_recycle, 3);
        // Exam dates carry the "Date - " prefix, and Physics, which is not on this sheet, must not
        // show.
        assertTrue(exams.containsAll(List.of("Mathematics", "Date - 2027-02-10", "09:00", "Room 12")));
        assertFalse(exams.contains("Physics"));
        List<String> teachers = loaded(open(MyTeacher_Activity.class), R.id.myteacher_recycle, 2);
        // Each teacher row gives two texts in order, name then subject, so two teachers make
        // exactly this four-item list.
        assertEquals(List.of("Name - Meera Kapoor", "Subject : Mathematics", "Name - Rahul Verma", "Subject : English"), teachers);
        List<String> classmates = loaded(open(Classmates_Activity.class), R.id.classmates_recycle, 3);
        assertTrue(classmates.containsAll(List.of("Name - Kabir Singh", "Roll no : 2")));
        assertFalse(classmates.contains("Name - Ishaan Mehta"));
    }

    @Test
    public void feesShowTotalsAndPageInvoicesWithoutRepeats() {
        Fees_Activity fees = open(Fees_Activity.class);
        List<String> rows = loaded(fees, R.id.fee_recycleview, 3);
        // The totals agree with each other: 24000 current plus 1000 old balance is 25000, and
        // 25000 minus 15000 paid leaves 10000, each shown with " /-".
        assertEquals("24000 /-", text(fees, R.id.fee_act_currentamt));
        assertEquals("1000 /-", text(fees, R.id.fee_act_oldbal));
        assertEquals("25000 /-", text(fees, R.id.fee_act_amountsm));
        assertEquals("15000 /-", text(fees, R.id.fee_act_paid));
        assertEquals("10000 /-", text(fees, R.id.fee_act_balance));
        assertTrue(rows.containsAll(List.of("2026-12-01", "Slip no. R-85", "3000 /-", "December fee")));
        RecyclerView list = fees.findViewById(R.id.fee_recycleview);
        scrollDown(list);
        List<String> all = loaded(fees, R.id.fee_recycleview, 5);
        // Five distinct slip numbers across five rows show that the second page added two invoices
        // and repeated none of the first three.
        assertEquals(5, all.stream().filter(text -> text.startsWith("Slip no. R-8")).distinct().count());
        scrollDown(list);
        // A third scroll finds no further invoices, so the loading row hides and the count stays
        // at 5.
        waitFor(() -> fees.findViewById(R.id.fee_tableRow2).getVisibility() == View.GONE);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
