/*
 * Stand-in for PRDownloader's request (see PRDownloader): downloads into a temporary file and
 * renames it on completion, reporting progress, completion or the error.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** This stand-in never pauses. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** This stand-in never cancels. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        // Each call takes a new id from a shared counter, whereas the library derives the id from
        // the URL, folder and file name, so repeating the same request there gives the same id.
        final int id = PRDownloader.NEXT_ID.getAndIncrement();
        PRDownloader.STATUS.put(id, Status.QUEUED);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(id, listener);
            }
        }).start();
        return id;
    }

    private void download(int id, final OnDownloadListener listener) {
        PRDownloader.STATUS.put(id, Status.RUNNING);
        if (onStartOrResumeListener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
        }
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                fail(id, listener, new Error("HTTP " + code));
                return;
            }
            long total = connection.getContentLengthLong();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    final Progress progress = new Progress(current, total);
                    if (onProgressListener != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            if (!temp.renameTo(new File(dir, fileName))) {
                throw new IOException("cannot rename " + temp);
            }
            PRDownloader.STATUS.put(id, Status.COMPLETED);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        } catch (IOException e) {
            temp.delete();
            fail(id, listener, new Error(e.toString()));
        }
    }

    private void fail(int id, final OnDownloadListener listener, final Error error) {
        PRDownloader.STATUS.put(id, Status.FAILED);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
