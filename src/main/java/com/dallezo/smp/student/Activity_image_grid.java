/*
 * Shows one gallery's images in a three-column grid, loading them from the server one page at a
 * time, and opens a swipeable pager dialog over the same images when one is tapped. onCreate reads
 * the gallery fields from the intent, builds the grid, attaches a scroll listener and requests the
 * first page. Each request sends the active student's ids, the stored mobile and passcode, the
 * gallery id and the cursor lastid. Each non-empty reply is appended to items and moves lastid
 * forward. The loading flag and the progress row image_tableRow2 are set before each request and
 * cleared in both callbacks.
 */
package com.dallezo.smp.student;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.dallezo.smp.Constants;
import com.dallezo.smp.DbAdapter;
import com.dallezo.smp.R;
import com.dallezo.smp.adapter.Adapter_image_grid;
import com.dallezo.smp.api.apiClient;
import com.dallezo.smp.api.apiRest;
import com.dallezo.smp.domain.Image_Domain;
import com.dallezo.smp.domain.Student_domain;
import com.dallezo.smp.manager.PrefManager_common;
import com.dallezo.smp.utils.Tools;
import com.dallezo.smp.utils.ViewAnimation;
import com.dallezo.smp.widget.SpacingItemDecoration;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_image_grid extends AppCompatActivity {

    private View parent_view;
    private RecyclerView recyclerView;
    private GridLayoutManager gridlayout;
    private Adapter_image_grid mAdapter;
    /**
     * lastid is the paging cursor: it starts empty and, after each non-empty page, holds the id of
     * that page's last image.
     */
    private String title, gallery_id, gallery_date, gallery_detail, lastid = "";
    private TextView gallery_title_text, gallery_content_text;
    private TableRow image_tableRow2;

    /**
     * These three are filled only inside onScrolled and are kept as fields just to hold the latest
     * scroll measurements.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /** True while a page request is out, so scrolling starts no second one with the same cursor. */
    private boolean loading;

    /**
     * The one list that download_image appends to; it is passed to the grid adapter and to every
     * pager adapter the dialog creates.
     */
    List<Image_Domain> items = new ArrayList<>();

    /**
     * Replaced by a new adapter each time showCustomDialog runs.
     */
    private AdapterImageSlider adapterImageSlider;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        title = getIntent().getStringExtra("gallery_title");
        getSupportActionBar().setTitle(title);

        gallery_id = getIntent().getStringExtra("gallery_id");
        gallery_date = getIntent().getStringExtra("gallery_date");
        gallery_detail = getIntent().getStringExtra("gallery_detail");

        gallery_title_text = (TextView) findViewById(R.id.gallery_title);
        gallery_title_text.setText(title);

        gallery_content_text = (TextView) findViewById(R.id.gallery_content);
        gallery_content_text.setText(gallery_detail);

        parent_view = findViewById(android.R.id.content);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        image_tableRow2 = (TableRow) findViewById(R.id.image_tableRow2);

        initComponent();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up or a pass with dy of 0 never
                // starts a request.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = gridlayout.getChildCount();
                    totalItemCount = gridlayout.getItemCount();
                    pastVisiblesItems = gridlayout.findFirstVisibleItemPosition();

                    // Example: with 30 items loaded, the first visible position at 21 and 9
                    // children on screen, 21 + 9 >= 30 starts the next page. The loading check
                    // stops repeated scroll events from sending the same cursor twice.
                    if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        image_tableRow2.setVisibility(View.VISIBLE);
                        image_tableRow2.setAlpha(1f);
                        download_image();
                    }
                }
            }
        });

        // The first page is requested at once with the empty cursor, with the progress row shown
        // while it loads.
        image_tableRow2.setVisibility(View.VISIBLE);
        image_tableRow2.setAlpha(1f);
        download_image();
    }

    private void initComponent() {
        recyclerView = (RecyclerView) findViewById(R.id.imagegrid_recycle);

        // The span count of 3 must match the 3 given to SpacingItemDecoration, or the spacing
        // would not line up with the columns.
        gridlayout = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridlayout);
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, Tools.dpToPx(this, 2), true));
        recyclerView.setHasFixedSize(true);

        //set data and list adapter
        mAdapter = new Adapter_image_grid(this, items);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new Adapter_image_grid.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Image_Domain obj, int position) {
                // The grid position is used directly as the pager index, which holds because the
                // pager is built on the same items list.
                showCustomDialog(position);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; any other item only shows its title as a toast, and both cases
        // still fall through to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void download_image() {
        // The active student is read again for every page, and the database helper is closed
        // before the network call is made.
        DbAdapter dbhelper = new DbAdapter(this);
        Student_domain active_student = dbhelper.get_active_student();
        dbhelper.close();

        PrefManager_common pref_common = new PrefManager_common(getApplicationContext());

        // Set before enqueue so that scroll events arriving while the call is in flight are
        // ignored.
        loading = true;
        apiRest newapi = apiClient.getClient(this).create(apiRest.class);
        Call<List<Image_Domain>> call = newapi.get_images(active_student.getClass_id(), active_student.getSection_id(), active_student.getStudent_system_id(), pref_common.getString("mobile"), pref_common.getString("passcode"), lastid, active_student.getYear(), active_student.getStudent_id(), gallery_id);
        call.enqueue(new Callback<List<Image_Domain>>() {
            @Override
            public void onResponse(Call<List<Image_Domain>> call, Response<List<Image_Domain>> response) {
                loading = false;
                Log.d("result response", new Gson().toJson(response.body()));

                // isSuccessful is checked first so that size() is only called on the body of a
                // successful reply.
                if (response.isSuccessful() && (response.body().size()>0)) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // Overwritten on each pass, so after the loop lastid holds the id of the
                        // final element in the reply's order.
                        lastid = response.body().get(i).getFrontend_gallery_image_id();
                        items.add(response.body().get(i));
                    }
                    // The whole grid is rebound, which covers the items just appended at the end
                    // of the list.
                    mAdapter.notifyDataSetChanged();

                    ViewAnimation.fadeOut(image_tableRow2);
                    image_tableRow2.setVisibility(View.GONE);
                }

                // The progress row is hidden whether or not the reply held any images. An empty
                // reply leaves lastid unchanged, so the next scroll to the end asks for the same
                // page again.
                ViewAnimation.fadeOut(image_tableRow2);
                image_tableRow2.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<Image_Domain>> call, Throwable t) {
                // Clearing the flag lets the next scroll to the end retry with the same cursor.
                loading = false;
                t.printStackTrace();
                Log.d("Hello", String.valueOf(t.getMessage()));
                ViewAnimation.fadeOut(image_tableRow2);
                image_tableRow2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A pager adapter that builds one full-size page per image, inflating item_image_view and
     * loading the picture with Picasso.
     */
    private class AdapterImageSlider extends PagerAdapter {

        private Activity act;
        private List<Image_Domain> items;

        private AdapterImageSlider(Activity activity, List<Image_Domain> items) {
            this.act = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public Image_Domain getItem(int pos) {
            return items.get(pos);
        }

        public void setItems(List<Image_Domain> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated view itself, so identity comparison is enough. The
            // cast relies on the root of item_image_view being a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Image_Domain o = items.get(position);
            LayoutInflater inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.item_image_view, container, false);


            ImageView image = (ImageView) v.findViewById(R.id.image);
            MaterialRippleLayout lyt_parent = (MaterialRippleLayout) v.findViewById(R.id.lyt_parent);
            // The URL is Constants.GALLERY_IMAGE followed by the image's name, and the same
            // drawable is shown while loading and on error.
            Picasso.with(Activity_image_grid.this).load(Constants.GALLERY_IMAGE + o.getImage()).placeholder(R.drawable.slider_not_avail).error(R.drawable.slider_not_avail).into(image);


            ((ViewPager) container).addView(v);
            // The inflated view is returned as its own key, which isViewFromObject and destroyItem
            // both rely on.
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }

    }

    /**
     * Opens a cancelable dialog with a ViewPager over all loaded images, starting at the tapped
     * position.
     */
    private void showCustomDialog(int position) {
        final Dialog dialog = new Dialog(Activity_image_grid.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_imageviewer);
        dialog.setCancelable(true);

        // The dialog's current window attributes are copied and changed to wrap content; they are
        // only applied after show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setCancelable(true);

        ViewPager imagepage_pager = (ViewPager) dialog.findViewById(R.id.imagepage_pager);

        adapterImageSlider = new AdapterImageSlider(Activity_image_grid.this, items);
        // This passes the same list the constructor already stored, so its only effect is the
        // extra notifyDataSetChanged before the pager is attached.
        adapterImageSlider.setItems(items);
        imagepage_pager.setAdapter(adapterImageSlider);
        // Called after setAdapter so that the position is checked against the adapter's count.
        imagepage_pager.setCurrentItem(position);

        dialog.show();

        // Applied after show so that the size set here replaces the dialog's default window size.
        dialog.getWindow().setAttributes(lp);
    }
}
