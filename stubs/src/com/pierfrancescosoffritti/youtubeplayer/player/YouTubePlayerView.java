/*
 * Stand-in for the YouTube player library's view (com.pierfrancescosoffritti.youtubeplayer):
 * there is no YouTube here, so it is a plain view that shows the id of the video it was given.
 */
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {

    private final TextView label;
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        addView(label);
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public void exitFullScreen() {
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
            listener.onYouTubePlayerExitFullScreen();
        }
    }

    public void release() {
        main.removeCallbacksAndMessages(null);
    }

    /** Hands a player to the listener, then reports it ready, as the real player does once loaded. */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        main.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInitSuccess(new Player());
            }
        });
    }

    private class Player implements YouTubePlayer {
        @Override
        public void addListener(final AbstractYouTubePlayerListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReady();
                }
            });
        }

        @Override
        public void loadVideo(String id, float startSeconds) {
            label.setText("Video: " + id);
        }

        @Override
        public void pause() {
        }
    }
}
