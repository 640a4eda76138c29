/*
 * Shows one notice, event or thought passed in through the launching intent: a header image,
 * title, timestamp, HTML body in a WebView and, when a video id is given, an embedded YouTube
 * player. onCreate copies the extras into fields, initView wires the views and starts the player,
 * and initArticle then fills the text and HTML. The player is created asynchronously, so the
 * youTubePlayer field stays null until its onReady callback, and every pause call checks for that.
 * The exit flag, set on pause and back and cleared on resume, lets a late onReady pause a player
 * whose screen is already gone, while fullmode lets Back leave full screen before leaving the
 * activity.
 */
package com.dallezo.smp.student;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.smp.Constants;
import com.dallezo.smp.R;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PTM_NOTICE_EVENT_THOUGHT extends AppCompatActivity {

    private ImageView image_view_activity_youtube;
    private WebView web_view_activity_youtube_content;
    private TextView  text_view_time;
    private TextView  text_view_activity_youtube_title;
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Set whenever the screen is paused or left and cleared in onResume; onReady reads it to pause
     * a player that finishes loading after that point.
     */
    Boolean exit = false;
    private int id;
    private String title;
    private String image;
    private String content;
    private String video;
    private String created;
    private List<Tag> tagList = new ArrayList<>();
    /**
     * Back opens Student_Dashboard when this is non-null and simply finishes when it is null.
     */
    private Boolean from;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Kept in step with the player's full-screen callbacks so Back can exit full screen instead of
     * closing the activity.
     */
    private boolean fullmode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ptm__notice__event__thought);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The extras hold the item fields; the "type" extra only sets the action bar title.
            Bundle b = this.getIntent().getExtras();
            id = b.getInt("id");
            title = b.getString("title");
            image = b.getString("image");
            created = b.getString("created");
            content = b.getString("content");
            video = b.getString("video");
            getSupportActionBar().setTitle(b.getString("type"));
            // initView must run first, because initArticle writes into the title, time and WebView
            // fields that initView looks up; an exception from initView is dropped and initArticle
            // still runs.
            try {
                initView();
            } catch (Exception e) {
            }
            initArticle();
    }


    /**
     * The toolbar Up arrow releases the player, pauses it if it exists, marks exit and closes with
     * the slide animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                    super.onBackPressed();
                    youTubePlayerView.release();
                    if(youTubePlayer!=null)
                    {
                        try {
                                youTubePlayer.pause();
                        }
                        catch (Exception e){}
                    }
                    exit=true;
                    finish();
                    finish();
                    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            }
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back only pauses the video and exits full screen, so a second Back is
        // needed to leave the activity.
        if (fullmode) {
            if(youTubePlayer!=null)
            {
                try {
                    youTubePlayer.pause();
                }
                catch (Exception e){}
            }
            youTubePlayerView.exitFullScreen();
            fullmode = false;
        } else {
            youTubePlayerView.release();
            // With no from value the activity just finishes; otherwise it opens the student
            // dashboard first.
            if(from==null){
                    if(youTubePlayer!=null)
                    {
                        try {
                            youTubePlayer.pause();
                        }
                        catch (Exception e){}
                    }
                    exit=true;
                    finish();
                    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                }
            else
                {
                    if(youTubePlayer!=null)
                    {
                        try {
                            youTubePlayer.pause();
                        }
                        catch (Exception e){}
                    }
                exit=true;
                startActivity(new Intent(PTM_NOTICE_EVENT_THOUGHT.this,Student_Dashboard.class));
                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                    finish();
                }
            }
    }

    /**
     * The image is requested before the empty check, so the placeholder may show briefly; the view
     * is then hidden if there is no image.
     */
    public void initView() {
            image_view_activity_youtube = (ImageView) findViewById(R.id.image_view_activity_youtube);
            Picasso.with(PTM_NOTICE_EVENT_THOUGHT.this)
                            .load(Constants.NOTICEBOARD_IMAGE_URL + image)
                            .placeholder(R.drawable.ic_notavailable)
                            .error(R.drawable.ic_notavailable)
                            .into(image_view_activity_youtube);

            // The server can send the literal text "null" as well as an empty string, and both
            // count as no image.
            if(image.equals("") || image.equals("null"))
            {
                image_view_activity_youtube.setVisibility(View.GONE);
            }
            text_view_time = (TextView) findViewById(R.id.text_view_time);
            text_view_activity_youtube_title = (TextView) findViewById(R.id.common_title);
            web_view_activity_youtube_content = (WebView) findViewById(R.id.web_view_activity_youtube_content);
            web_view_activity_youtube_content.setWebChromeClient(new WebChromeClient());
            web_view_activity_youtube_content.setWebViewClient(new WebViewClient());
            web_view_activity_youtube_content.getSettings().setJavaScriptEnabled(true);
            // This client replaces the plain WebViewClient set two lines above, so only its URL
            // handling applies.
            web_view_activity_youtube_content.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            // http and https links open in an external viewer through ACTION_VIEW
                            // and returning true stops the WebView from loading them; any other
                            // scheme returns false and loads inside the WebView.
                            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.enter, R.anim.exit);
                                return true;
                                } else {
                                        return false;
                                }
                        }
                });
                // Consuming the long press and turning off long-click and haptics stops text
                // selection and the context menu on the body.
                web_view_activity_youtube_content.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View arg0) {
                                return true;
                        }
                });
                web_view_activity_youtube_content.setLongClickable(false);
                web_view_activity_youtube_content.setHapticFeedbackEnabled(false);
            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
                    // With an empty video id the player is hidden but still initialised below.
                    if(video.equals("")){
                            youTubePlayerView.setVisibility(View.GONE);
                    }
                    youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                            @Override
                            public void onYouTubePlayerEnterFullScreen() {
                                    // Full screen forces landscape and exiting it forces portrait,
                                    // so the orientation always follows the player state.
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    fullmode = true;

                            }

                            @Override
                            public void onYouTubePlayerExitFullScreen() {
                                fullmode = false;
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                    });

                    youTubePlayerView.initialize(new YouTubePlayerInitListener() {
                            @Override
                            public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                                    initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                                            @Override
                                            public void onReady() {
                                                    String videoId = getYoutubeId("https://www.youtube.com/watch?v=" + video);
                                                    initializedYouTubePlayer.loadVideo(videoId, 0);
                                                    // The field is assigned only here, which is why
                                                    // every other use checks it for null.
                                                    youTubePlayer=initializedYouTubePlayer;
                                                    // If the user left while the player was loading, the
                                                    // video that just started loading is paused at once.
                                                    if(exit) {
                                                            youTubePlayer.pause();
                                                        }
                                            }
                                    });
                            }
                    }, true);
            }

    /**
     * The body is wrapped with a style block that caps image width at the screen, rounds and
     * shadows images, and a script block defining showAndroidToast; it is loaded as UTF-8 HTML
     * with no base URL.
     */
    public void initArticle() {
            text_view_activity_youtube_title.setText(title);
            text_view_time.setText(created);

        String header = "<style type=\"text/css\">img{background-color:#ccc;min-height:100px;max-width:100%  !important;border-radius: 5px;  box-shadow: 0px 5px 5px 1px  #ccc;margin-bottom:10px;margin-top:10px}</style>";
        String full_content = (header+content+" <script type=\"text/javascript\"> function showAndroidToast(toast) {Android.showToast(toast);}</script>");
        web_view_activity_youtube_content.loadDataWithBaseURL(null, full_content, "text/html", "utf-8", null);
    }
    /**
     * Converts dp to px and adds 1.9 before truncating to int; for example 10 dp at density 2.0
     * gives 21.9, which becomes 21.
     */
    public int dip2Px(final float argValue) {
            final float m_DensityRatio = getResources().getDisplayMetrics().density;
            return (int) (argValue * m_DensityRatio + 1.9f);
    }
    public class WebAppInterface {
            Context mContext;
            WebAppInterface(Context c) {
                    mContext = c;
            }
    }

    /**
     * Pauses any playing video when the screen goes to the background, and sets exit so a player
     * that is still loading pauses once ready.
     */
    @Override
    public void onPause() {
        super.onPause();
        exit=true;
        if(youTubePlayer!=null)
        {
            try {
                youTubePlayer.pause();
            }
            catch (Exception e){}
        }
    }
    /*
     * Youtube video ID Splitter
     */
    public String getYoutubeId(String youtubeUrl) {
            // The lookbehind accepts several watch, embed, short-link and URL-encoded prefixes and
            // takes everything after them up to '#', '&', '?' or a newline; input with no prefix
            // returns "NONE" rather than null.
            String video_id = "";
            String regex = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
            Pattern compiledPattern = Pattern.compile(regex);
            Matcher matcher = compiledPattern.matcher(youtubeUrl);
            if (matcher.find()) {
                    video_id = matcher.group();
            } else {
                    video_id = "NONE";
            }
            return video_id;
    }

    /**
     * Clearing exit here lets a player that becomes ready after the user returns keep playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        exit=false;
    }
}
