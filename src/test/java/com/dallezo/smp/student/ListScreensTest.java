/*
 * Robolectric tests for the paged list screens and the detail screen they share, each logged in as
 * student "1" first. loaded waits for an exact adapter count, nextPage scrolls to the end and
 * returns the count once the loading row is gone, and open clicks a row and returns the intent it
 * started. The tests use these helpers to check first pages, later pages, header rows inside the
 * lists, and the extras passed to PTM_NOTICE_EVENT_THOUGHT. The last two tests build that detail
 * screen directly from a hand-made intent to check its text, image, video and link handling.
 */
package com.dallezo.smp.student;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallezo.smp.AppBase;
import com.dallezo.smp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Retrofit lists (homework, notice board, events, thoughts, results) and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppBase {

    @Before
    public void logIn() throws Exception {
        login("1");
    }

    private static RecyclerView loaded(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // The count must match exactly, so a screen that loads an extra page or row fails here.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Scrolls to the end and waits for the loading row to go; returns the item count then. */
    private static int nextPage(Activity activity, RecyclerView list, int loadingRow) {
        scrollDown(list);
        // Waiting on the loading row instead of a count lets the caller assert the count,
        // including when no page arrives and the count must stay the same.
        waitFor(() -> activity.findViewById(loadingRow).getVisibility() == View.GONE);
        return list.getAdapter().getItemCount();
    }

    private Intent open(RecyclerView list, int position, Activity from) {
        row(list, position).performClick();
        // getNextStartedActivity gives null if the click started nothing, so a caller reading
        // extras would then fail.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void homeworkPagesByDateUnderDateHeaders() {
        HomeWorkActivity homework = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        // Homework arrives one date at a time; the first page is the header for the 16th and the
        // two items under it.
        RecyclerView list = loaded(homework, R.id.homewrk_recycle, 3);
        List<String> first = rows(list);
        assertEquals("Wednesday, 16-12-2026", first.get(0));
        assertTrue(first.containsAll(List.of("Meera Kapoor", "Mathematics", "Exercise 4.2, questions 1 to 10", "English")));
        assertFalse(first.contains("History"));
        // The next page adds the header for the 15th and one item, from 3 to 5; the last nextPage
        // call finds nothing older, and the count stays 5.
        assertEquals(5, nextPage(homework, list, R.id.homework_tableRow2));
        assertEquals("Tuesday, 15-12-2026", texts(row(list, 3)).get(0));
        // The icon is visible on the row at position 4 and gone on the row at position 1, so the
        // screen sets it per item.
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.homework_imageView9).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.homework_imageView9).getVisibility());
        assertEquals(5, nextPage(homework, list, R.id.homework_tableRow2));
    }

    @Test
    public void noticeBoardPagesAndOpensDetail() {
        NoticeboradActivity notices = Robolectric.buildActivity(NoticeboradActivity.class).setup().get();
        RecyclerView list = loaded(notices, R.id.notice_recycle, 3);
        assertEquals(List.of("Winter break", "2026-12-16 09:00"), texts(row(list, 0)));
        // This screen does not show its loading row again for later pages.
        scrollDown(list);
        // The count grows from 3 to 5, so this page brought two notices, with Library last.
        loaded(notices, R.id.notice_recycle, 5);
        assertEquals("Library", texts(row(list, 4)).get(0));
        Intent detail = open(list, 1, notices);
        assertEquals(PTM_NOTICE_EVENT_THOUGHT.class.getName(), detail.getComponent().getClassName());
        assertEquals("Noticeboard", detail.getStringExtra("type"));
        // The notice's video id is passed unchanged in the "video" extra.
        assertEquals("a1B2c3D4e5F", detail.getStringExtra("video"));
    }

    @Test
    public void eventsAndThoughtsOpenDetailWithTheirType() {
        Events_Activity events = Robolectric.buildActivity(Events_Activity.class).setup().get();
        RecyclerView list = loaded(events, R.id.events_recycle, 3);
        assertEquals(4, nextPage(events, list, R.id.events_tableRow2));
        assertEquals("Excursion", texts(row(list, 3)).get(0));
        assertEquals("Event", open(list, 0, events).getStringExtra("type"));

        Thought_Activity thoughts = Robolectric.buildActivity(Thought_Activity.class).setup().get();
        // The thoughts screen reuses the events_recycle list id.
        RecyclerView thoughtList = loaded(thoughts, R.id.events_recycle, 2);
        Intent detail = open(thoughtList, 0, thoughts);
        assertEquals("Thought", detail.getStringExtra("type"));
        // The thought's HTML content is passed as it is, tags included.
        assertEquals("<p>Knowledge grows when shared.</p>", detail.getStringExtra("content"));
    }

    @Test
    public void resultsPageByExamWithHeadersAndMarks() {
        Result_activity results = Robolectric.buildActivity(Result_activity.class).setup().get();
        // Four rows: the Mid term header and three subject rows under it.
        RecyclerView list = loaded(results, R.id.result_recycle, 4);
        assertEquals(List.of("Mid term"), texts(row(list, 0)));
        // A marks row gives six texts in order: the subject, four numbers, then the comment.
        assertEquals(List.of("Mathematics", "18", "62", "80", "100", "Very good"), texts(row(list, 1)));
        // The row at position 2 has no comment, and its comment view is hidden rather than left
        // blank.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.result_comment).getVisibility());
        // The next exam adds a header and two subjects, from 4 to 7, with Unit test 1 at position
        // 4; a further scroll brings nothing.
        assertEquals(7, nextPage(results, list, R.id.result_tableRow2));
        assertEquals(List.of("Unit test 1"), texts(row(list, 4)));
        assertEquals(7, nextPage(results, list, R.id.result_tableRow2));
    }

    private PTM_NOTICE_EVENT_THOUGHT detail(String image, String video) {
        // These extras mirror what a notice row sends; only image and video differ between the two
        // tests that use this helper.
        Intent intent = new Intent().putExtra("title", "Winter break").putExtra("created", "2026-12-16 09:00")
                .putExtra("content", "<p>See <a href=\"https://example.org/bookfair\">this</a>.</p>")
                .putExtra("image", image).putExtra("video", video).putExtra("type", "Noticeboard");
        return Robolectric.buildActivity(PTM_NOTICE_EVENT_THOUGHT.class, intent).setup().get();
    }

    @Test
    public void detailShowsTextImageAndOpensLinksOutside() {
        PTM_NOTICE_EVENT_THOUGHT detail = detail("winter.jpg", "");
        assertEquals("Noticeboard", detail.getSupportActionBar().getTitle());
        assertEquals("Winter break", ((TextView) detail.findViewById(R.id.common_title)).getText().toString());
        assertEquals("2026-12-16 09:00", ((TextView) detail.findViewById(R.id.text_view_time)).getText().toString());
        // With an image name and no video, the image shows and the player is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_view_activity_youtube).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.youtube_player_view).getVisibility());
        WebView content = detail.findViewById(R.id.web_view_activity_youtube_content);
        // Loaded with a base URL, so the style's "#ccc" colours do not end the page as a fragment.
        String page = shadowOf(content).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("#ccc") && page.contains("<a href=\"https://example.org/bookfair\">this</a>"));
        // Returning true means the WebView does not follow the link itself; the screen instead
        // starts an ACTION_VIEW intent for it, checked below.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "https://example.org/bookfair"));
        Intent outside = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/bookfair", outside.getDataString());
    }

    @Test
    public void detailHandsTheVideoIdToThePlayerAndHidesMissingImage() {
        PTM_NOTICE_EVENT_THOUGHT detail = detail("", "a1B2c3D4e5F");
        assertEquals(View.GONE, detail.findViewById(R.id.image_view_activity_youtube).getVisibility());
        ViewGroup player = detail.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player's first child gets its text only after the id is handed over, so the test
        // waits for the text to become non-empty.
        waitFor(() -> ((TextView) player.getChildAt(0)).getText().length() > 0);
        assertEquals("Video: a1B2c3D4e5F", ((TextView) player.getChildAt(0)).getText().toString());
        // getYoutubeId takes the id out of a youtu.be link and drops its query, and gives "NONE"
        // for a URL it cannot read.
        assertEquals("a1B2c3D4e5F", detail.getYoutubeId("https://youtu.be/a1B2c3D4e5F?t=3"));
        assertEquals("NONE", detail.getYoutubeId("https://example.org/video"));
    }
}
