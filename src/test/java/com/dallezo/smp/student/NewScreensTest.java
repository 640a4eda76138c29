/*
 * Robolectric tests for the attendance, syllabus and complaints screens, each run logged in as
 * student "1". The badge tests first store "[{}]" under a per-student key in
 * PrefManager_notification, then check that opening the screen leaves "" there. Attendance is also
 * checked in the local DbAdapter store, where loading twice must update rows rather than add new
 * ones. Complaints are checked for paging, for a sent complaint appearing first with today's date,
 * and for a blank one being refused.
 */
package com.dallezo.smp.student;

import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallezo.smp.AppBase;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.manager.PrefManager_notification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Attendance, syllabus and complaints screens. */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest extends AppBase {

    /**
     * Its keys end in the student id, as in attendance_1.
     */
    private final PrefManager_notification badges = new PrefManager_notification(RuntimeEnvironment.getApplication());

    @Before
    public void logIn() throws Exception {
        login("1");
    }

    private LinearLayout attendance() {
        Oldattendance screen = Robolectric.buildActivity(Oldattendance.class).setup().get();
        LinearLayout days = screen.findViewById(R.id.attendance_list);
        // Waits for four rows, matching the four rows the attendance table holds afterwards.
        waitFor(() -> days.getChildCount() == 4);
        return days;
    }

    @Test
    public void attendanceIsStoredAndShownFromTheStore() {
        badges.setString("attendance_1", "[{}]");
        LinearLayout days = attendance();
        // Opening the screen empties this student's stored badge value.
        assertEquals("", badges.getString("attendance_1"));
        assertEquals(List.of("2026-12-15", "A", "Fever"), texts(days.getChildAt(1)));
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        // check_attend looks up a status by date and student id; the 17th was stored as L.
        assertEquals("L", db.check_attend("2026-12-17", "1"));
        assertEquals(4, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "attendance"));
    }

    @Test
    public void attendanceLoadedAgainUpdatesRows() {
        DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
        // Seeds the 15th as P before any load, so the loads must replace it with the A from the
        // reply.
        db.insert_attendence("2026-12-15", "P", "1", "", "2");
        // Loaded twice, so the second load meets the rows the first one stored.
        attendance();
        LinearLayout days = attendance();
        assertEquals("A", texts(days.getChildAt(1)).get(1));
        // Still four rows after the seeded row and two loads, so existing rows were updated and no
        // duplicates were added.
        assertEquals(4, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "attendance"));
    }

    @Test
    public void syllabusListsTheClassSyllabus() {
        badges.setString("syllabus_1", "[{}]");
        SyllabusActivity screen = Robolectric.buildActivity(SyllabusActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.syllabus_recycle);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("", badges.getString("syllabus_1"));
        // A syllabus row's texts in order: subject, title, content, teacher, date.
        assertEquals(List.of("Mathematics", "Mathematics term 2", "Fractions, decimals and geometry", "Meera Kapoor", "02-11-2026"),
                texts(row(list, 0)));
        // The icon is visible on the first row and gone on the second.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_syll_imageView4).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_syll_imageView4).getVisibility());
    }

    /**
     * The list comes back through a one-element array, so the caller gets both the screen and its
     * list, and the lambda can read it from a final variable.
     */
    private Activity_Complaint complaints(RecyclerView[] list) {
        Activity_Complaint screen = Robolectric.buildActivity(Activity_Complaint.class).setup().get();
        list[0] = screen.findViewById(R.id.complaint_recycle);
        waitFor(() -> list[0].getAdapter().getItemCount() == 3);
        return screen;
    }

    @Test
    public void complaintsPageAndASentOneShowsFirst() {
        badges.setString("complaints_1", "[{}]");
        RecyclerView[] list = new RecyclerView[1];
        Activity_Complaint screen = complaints(list);
        assertEquals("", badges.getString("complaints_1"));
        assertEquals(List.of("2026-12-10 08:30:00", "The school bus was late twice this week."), texts(row(list[0], 0)));
        scrollDown(list[0]);
        // Only "at least 4" is required after the scroll.
        waitFor(() -> list[0].getAdapter().getItemCount() >= 4);

        ((EditText) screen.findViewById(R.id.complaint_message)).setText("The bench in 5A is broken.");
        screen.findViewById(R.id.complaint_send).performClick();
        waitForToast("Your complaint was sent to the school");
        // The count returning to 3 means the list was reloaded from its first page after sending,
        // instead of the new item being added on top of the rows already shown.
        waitFor(() -> list[0].getAdapter().getItemCount() == 3);
        List<String> first = texts(row(list[0], 0));
        // Only the date part is compared, so the exact time of sending does not matter.
        assertTrue(first.get(0).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("The bench in 5A is broken.", first.get(1));
        assertEquals("", ((EditText) screen.findViewById(R.id.complaint_message)).getText().toString());
    }

    @Test
    public void refusedComplaintKeepsTextAndList() {
        RecyclerView[] list = new RecyclerView[1];
        Activity_Complaint screen = complaints(list);
        ((EditText) screen.findViewById(R.id.complaint_message)).setText("  ");
        screen.findViewById(R.id.complaint_send).performClick();
        waitForToast("Please write your complaint first");
        assertEquals(3, list[0].getAdapter().getItemCount());
        // The text stays as typed, spaces included, and the list keeps its 3 rows.
        assertEquals("  ", ((EditText) screen.findViewById(R.id.complaint_message)).getText().toString());
    }
}
