/*
 * Checks that tapping an attachment icon on a homework or syllabus row downloads the portal's file
 * into a Revo folder under external storage and then opens it with a view intent through a content
 * URI. It also checks the cases where nothing is downloaded: the file is already there, write
 * permission is missing, or the portal fails. Each test logs in through AppBase.login, and
 * students "1" and "2" get different rows from the portal. Before each test, FileProvider's cached
 * roots are cleared so that the URIs are resolved against this test's storage folder.
 */
package com.dallezo.smp.student;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.dallezo.smp.AppBase;
import com.dallezo.smp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attachments of homework and syllabus. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest extends AppBase {

    /**
     * The folder the app downloads into and opens from; the tests read and write files here
     * directly.
     */
    private final File revo = new File(Environment.getExternalStorageDirectory(), "Revo");

    /**
     * FileProvider keeps each authority's roots for the life of the process, and every test here
     * has its own external storage folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Grants write permission to external storage on the application; the test that skips this
     * call expects the permission toast instead.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the screen, waits for its rows and taps the attachment icon of the given row. */
    private Activity tapAttachment(Class<? extends Activity> screen, int listId, int count, int position, int iconId) {
        // Rows come from a background reply, so the helper waits until there are at least count
        // rows. row scrolls the given position into view so its holder exists before the icon is
        // clicked.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() >= count);
        row(list, position).findViewById(iconId).performClick();
        return activity;
    }

    /**
     * The next started intent must be a view of the file under the revo path of the app's provider
     * authority, typed as PDF, with the read-grant flag that lets the viewing app read the content
     * URI.
     */
    private void assertOpened(Activity activity, String name) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://com.dallezo.smp/revo/" + name), view.getData());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void homeworkAttachmentIsDownloadedIntoRevoAndOpened() throws Exception {
        login("1");
        grantStorage();
        HomeWorkActivity homework = (HomeWorkActivity) Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        RecyclerView list = homework.findViewById(R.id.homewrk_recycle);
        // The first page holds 3 rows; scrolling to the end asks for more, and the list grows to
        // 5, so row 4 exists only after that second page.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        scrollDown(list);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        row(list, 4).findViewById(R.id.homework_imageView9).performClick();
        waitForToast("Download completed");
        // The downloaded file must match, byte for byte, the file the portal serves from its
        // uploads folder.
        assertArrayEquals(Files.readAllBytes(new File("stubs/portal/uploads/document/worksheet6.pdf").toPath()),
                Files.readAllBytes(new File(revo, "worksheet6.pdf").toPath()));
        assertOpened(homework, "worksheet6.pdf");
    }

    @Test
    public void syllabusAttachmentIsDownloadedIntoRevoAndOpened() throws Exception {
        login("1");
        grantStorage();
        // The syllabus list must reach 2 rows, and then the icon on row 0 is tapped.
        Activity syllabus = tapAttachment(SyllabusActivity.class, R.id.syllabus_recycle, 2, 0, R.id.item_syll_imageView4);
        waitForToast("Download completed");
        assertTrue(new File(revo, "maths5.pdf").length() > 0);
        assertOpened(syllabus, "maths5.pdf");
    }

    @Test
    public void fileAlreadyInRevoOpensWithoutDownload() throws Exception {
        login("1");
        grantStorage();
        // mkdirs returns false when the folder already exists, hence the isDirectory check.
        assertTrue(revo.mkdirs() || revo.isDirectory());
        // Known content written before the tap; reading it back unchanged shows that no download
        // overwrote the file.
        Files.write(new File(revo, "maths5.pdf").toPath(), "kept".getBytes());
        Activity syllabus = tapAttachment(SyllabusActivity.class, R.id.syllabus_recycle, 2, 0, R.id.item_syll_imageView4);
        assertOpened(syllabus, "maths5.pdf");
        assertEquals("kept", new String(Files.readAllBytes(new File(revo, "maths5.pdf").toPath())));
    }

    @Test
    public void withoutPermissionNothingIsWritten() throws Exception {
        login("1");
        // No permission was granted, so the exact toast text, with its leading space, appears and
        // the file is not created.
        Activity syllabus = tapAttachment(SyllabusActivity.class, R.id.syllabus_recycle, 2, 0, R.id.item_syll_imageView4);
        assertEquals(" permission problem", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(revo, "maths5.pdf").exists());
        assertNull(shadowOf(syllabus).getNextStartedActivity());
    }

    @Test
    public void portalErrorDuringDownloadShowsErrorToast() throws Exception {
        // Student "2"'s second homework row names a file whose download fails at the portal; the
        // error toast names it, and no file or viewer is left.
        login("2");
        grantStorage();
        Activity homework = tapAttachment(HomeWorkActivity.class, R.id.homewrk_recycle, 2, 1, R.id.homework_imageView9);
        waitForToast("error ..timeline8.pdf");
        assertFalse(new File(revo, "timeline8.pdf").exists());
        assertNull(shadowOf(homework).getNextStartedActivity());
    }
}
