/*
 * Exercises the student dashboard after logging in as student "1": the greeting, school details
 * cached by PrefManager_DashBoardsetting, the image slider, and the tiles, bars, drawer and menu
 * items that start other screens or open dialogs. Push messages are delivered by starting
 * MessagingService directly; they are stored per section and student in PrefManager_notification,
 * and their counts are checked on the dashboard badges. Several tests build a second dashboard, or
 * resume the first, after the first build has cached the portal's school data, because the cached
 * values are what the screen shows. The log-out tests check both the confirm and the decline path
 * of the settings dialog.
 */
package com.dallezo.smp.student;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.dallezo.smp.AppBase;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.MessagingService;
import com.dallezo.smp.R;
import com.dallezo.smp.VerificationPhone;
import com.dallezo.smp.manager.PrefManager_DashBoardsetting;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.manager.PrefManager_notification;
import com.nex3z.notificationbadge.NotificationBadge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dashboard, unread badges, log out. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppBase {

    /**
     * Cache of the school's details from the portal; the tests read it under keys ending in "_1".
     */
    private final PrefManager_DashBoardsetting cache = new PrefManager_DashBoardsetting(RuntimeEnvironment.getApplication());

    @Before
    public void logIn() throws Exception {
        // Every test starts logged in with student "1" active.
        login("1");
    }

    private Student_Dashboard open() {
        // A dashboard taken through create, start and resume.
        return Robolectric.buildActivity(Student_Dashboard.class).setup().get();
    }

    private String next(Student_Dashboard dashboard) {
        // Consumes the next started intent, so each call sees the screen started after the
        // previous one.
        return shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName();
    }

    private void push(String section, String studentId) {
        // Runs the messaging service's start command with a message carrying its section, student
        // id and title as extras.
        Intent message = new Intent().putExtra("section", section).putExtra("student_id", studentId).putExtra("title", "New");
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
    }

    private String badge(Student_Dashboard dashboard, int id) {
        NotificationBadge badge = dashboard.findViewById(id);
        // A badge counts as shown only when its first child is visible; a hidden badge reads as
        // "", so tests can compare plain strings.
        return badge.getChildAt(0).getVisibility() == View.VISIBLE ? badge.getTextView().getText().toString() : "";
    }

    @Test
    public void showsStudentCachesSchoolAndSlidesItsImages() {
        Student_Dashboard first = open();
        assertEquals("Hi Aarav Sharma,", ((TextView) first.findViewById(R.id.dash_student_name)).getText().toString());
        assertEquals("Class: 5,Sec: A", ((TextView) first.findViewById(R.id.dash_class_section)).getText().toString());
        // The school data arrives in the background; a non-empty email means the reply has been
        // cached.
        waitFor(() -> !cache.getString("system_email_1").isEmpty());
        assertEquals("Green Valley Public School", cache.getString("system_title_1"));
        assertEquals("Sector 8, Chandigarh 160008", cache.getString("system_address_1"));

        // Built through a kept controller so the test can later take this dashboard through pause,
        // stop and destroy.
        ActivityController<Student_Dashboard> shown = Robolectric.buildActivity(Student_Dashboard.class).setup();
        Student_Dashboard again = shown.get();
        assertEquals("Green Valley Public School", ((TextView) again.findViewById(R.id.dash_school_title)).getText().toString());
        ViewPager pager = again.findViewById(R.id.pager);
        // The slider has two images; 4100 ms of main-looper time advances it from item 0 to item
        // 1.
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(again.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, pager.getCurrentItem());
        // After destroy, a further 4100 ms leaves the pager on item 1, so the slider does not
        // advance once the screen has gone.
        shown.pause().stop().destroy();
        shadowOf(again.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tilesAndBarsOpenTheirScreens() {
        Student_Dashboard dashboard = open();
        // Each pair is a tile's view id and the screen class its click must start.
        Object[][] tiles = {{R.id.dash_button_attendance, Oldattendance.class}, {R.id.dash_homework, HomeWorkActivity.class},
                {R.id.dashbrd_timetable, TimetableActivity.class}, {R.id.linear_syllabus, SyllabusActivity.class},
                {R.id.dash_liner_notice, NoticeboradActivity.class}, {R.id.linear_ptm, PTMactivity.class},
                {R.id.linear_datesheet, Datesheet_Activity.class}, {R.id.linear_myteacher, MyTeacher_Activity.class},
                {R.id.linear_fees, Fees_Activity.class}, {R.id.linear_classmate, Classmates_Activity.class},
                {R.id.linear_result, Result_activity.class}, {R.id.linear_complaint, Activity_Complaint.class},
                {R.id.link_dashboard_gallery, Gallery.class}};
        for (Object[] tile : tiles) {
            // Each click's intent is consumed by next before the following click, so every
            // assertion sees only that tile's screen.
            dashboard.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), next(dashboard));
        }
        BottomNavigationView bar = dashboard.findViewById(R.id.bnve);
        // Selecting a bottom bar item starts its screen just as a tap would.
        bar.setSelectedItemId(R.id.i_studentevents);
        assertEquals(Events_Activity.class.getName(), next(dashboard));
        bar.setSelectedItemId(R.id.i_thought);
        assertEquals(Thought_Activity.class.getName(), next(dashboard));
        bar.setSelectedItemId(R.id.i_profile);
        assertEquals(Profile_Activity.class.getName(), next(dashboard));

        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // The drawer's gallery item starts Gallery, and after a second of looper time the drawer
        // is closed.
        nav.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        assertEquals(Gallery.class.getName(), next(dashboard));
        shadowOf(dashboard.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must contain the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.dallezo.smp"));

        // clickMenuItem returns true when the options item is handled; change account starts the
        // choice and finishes the dashboard.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.change_account));
        assertEquals(Select_student.class.getName(), next(dashboard));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void infoDialogsShowCachedTextsAndContactActs() {
        Student_Dashboard dashboard = open();
        waitFor(() -> !cache.getString("system_email_1").isEmpty());
        // Each link's id is paired with the cache key whose text its dialog must show.
        Object[][] links = {{R.id.link_aboutus, "system_about_1"}, {R.id.link_terms, "system_term_1"}, {R.id.link_privacy, "system_privacy_1"}};
        for (Object[] link : links) {
            dashboard.findViewById((Integer) link[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(cache.getString((String) link[1]), ((TextView) dialog.findViewById(R.id.about_us_content)).getText().toString());
            // The close button must dismiss each dialog before the next link is tried.
            dialog.findViewById(R.id.bt_close).performClick();
            assertFalse(dialog.isShowing());
        }
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_term, 0);
        // The drawer's terms item shows the portal's terms text in the same dialog layout.
        assertEquals("Use of this app is limited to parents and students of the school.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.about_us_content)).getText().toString());

        dashboard.findViewById(R.id.link_contact).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        // Tapping the phone number starts a dial intent for the school's cached number.
        contact.findViewById(R.id.contact_phone).performClick();
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+911725550100", dial.getDataString());
        contact.findViewById(R.id.contact_email).performClick();
        // The email tap starts a wrapping intent; the mail intent is its EXTRA_INTENT extra,
        // sending to the cached address.
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:office@greenvalley.example", mail.getDataString());
    }

    @Test
    public void pushMessagesCountOnTheirSectionBadgeUntilTheSectionOpens() {
        // Two homework messages and one result message for student "1", and one homework message
        // for student "2".
        push("homework", "1");
        push("homework", "1");
        push("result", "1");
        push("homework", "2");
        PrefManager_notification store = new PrefManager_notification(RuntimeEnvironment.getApplication());
        // Each message is stored as text under its section and student key; two messages contain
        // "section" twice, so split gives 3 parts and the count is 3 - 1 = 2.
        assertEquals(2, store.getString("homework_1").split("\"section\"").length - 1);
        ActivityController<Student_Dashboard> shown = Robolectric.buildActivity(Student_Dashboard.class).setup();
        Student_Dashboard dashboard = shown.get();
        // Badges count the unread messages for the active student only; the complaint badge with
        // none stays hidden.
        assertEquals("2", badge(dashboard, R.id.badge_homework));
        assertEquals("1", badge(dashboard, R.id.badge_result));
        assertEquals("", badge(dashboard, R.id.badge_complaints));

        // Starting the result screen clears result_1, so a freshly built dashboard hides the
        // result badge while homework still shows 2.
        dashboard.findViewById(R.id.linear_result).performClick();
        start(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("", store.getString("result_1"));
        assertEquals("", badge(open(), R.id.badge_result));
        assertEquals("2", badge(open(), R.id.badge_homework));
        dashboard.findViewById(R.id.dash_homework).performClick();
        start(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("", store.getString("homework_1"));
        // Taking the first dashboard through pause, stop and back to resume refreshes its badges,
        // which are now empty for both cleared sections.
        shown.pause().stop().restart().start().resume();
        shadowOf(dashboard.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", badge(dashboard, R.id.badge_homework));
        assertEquals("", badge(dashboard, R.id.badge_result));
        // Messages for student "2" stay stored, because opening sections as student "1" clears
        // only that student's keys.
        assertFalse(store.getString("homework_2").isEmpty());
    }

    @Test
    public void logOutClearsLoginAndDatabase() {
        Student_Dashboard dashboard = open();
        // The settings item opens a confirm dialog; its join button logs out.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.action_settings));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_join).performClick();
        PrefManager_common prefs = new PrefManager_common(dashboard);
        // Log out empties verified, passcode and mobile, removes every student from the database
        // and starts phone entry.
        assertEquals("", prefs.getString("verified"));
        assertEquals("", prefs.getString("passcode"));
        assertEquals("", prefs.getString("mobile"));
        assertEquals(0, new DbAdapter(dashboard).get_student_list().size());
        assertEquals(VerificationPhone.class.getName(), next(dashboard));
    }

    @Test
    public void declinedLogOutKeepsLogin() {
        Student_Dashboard dashboard = open();
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The decline button closes the dialog and leaves the login and both students in place.
        dialog.findViewById(R.id.bt_decline).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", new PrefManager_common(dashboard).getString("verified"));
        assertEquals(2, new DbAdapter(dashboard).get_student_list().size());
    }
}
