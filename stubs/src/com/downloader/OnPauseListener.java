/*
 * Stand-in for PRDownloader's OnPauseListener (see PRDownloader).
 */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
