/*
 * Stand-in for PRDownloader's error value (see PRDownloader).
 */
package com.downloader;

public class Error {

    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
