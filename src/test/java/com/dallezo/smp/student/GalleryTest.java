/*
 * A single Robolectric test that logs in and pages the album list from three to four entries. It
 * then opens the first album's image grid by starting the intent the row click produced, and pages
 * the grid from six to eight images until its loading row hides. Finally it taps the third image
 * and checks that the viewer dialog opens on that image.
 */
package com.dallezo.smp.student;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallezo.smp.AppBase;
import com.dallezo.smp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Gallery, image grid and viewer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppBase {

    @Test
    public void albumsOpenTheirImageGridAndTheViewer() throws Exception {
        login("1");
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        RecyclerView albums = gallery.findViewById(R.id.gallery_recycle);
        waitFor(() -> albums.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Annual day", "2026-12-12"), texts(row(albums, 0)));
        scrollDown(albums);
        waitFor(() -> albums.getAdapter().getItemCount() == 4);

        row(albums, 0).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        // The first row's album id is passed as a string extra named gallery_id, "4" here.
        assertEquals("4", open.getStringExtra("gallery_id"));
        Activity_image_grid grid = (Activity_image_grid) start(open);
        assertEquals("Annual day", grid.getSupportActionBar().getTitle());
        assertEquals("Songs, dances and the prize giving.", ((TextView) grid.findViewById(R.id.gallery_content)).getText().toString());
        RecyclerView images = grid.findViewById(R.id.imagegrid_recycle);
        // The grid has three columns, so the first page of six images fills two rows.
        assertEquals(3, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        waitFor(() -> images.getAdapter().getItemCount() == 6);
        scrollDown(images);
        waitFor(() -> images.getAdapter().getItemCount() == 8);
        scrollDown(images);
        waitFor(() -> grid.findViewById(R.id.image_tableRow2).getVisibility() == View.GONE);
        assertEquals(8, images.getAdapter().getItemCount());

        // Position 2 is the third image; the pager must hold all eight loaded images and open at
        // that same index.
        row(images, 2).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewPager pager = viewer.findViewById(R.id.imagepage_pager);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
