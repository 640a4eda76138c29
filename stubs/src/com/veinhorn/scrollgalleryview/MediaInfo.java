/*
 * Stand-in for the scroll-gallery library (com.veinhorn.scrollgalleryview), which no registry here
 * serves: a gallery entry, its loader and an optional description.
 */
package com.veinhorn.scrollgalleryview;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

public class MediaInfo {

    private final MediaLoader loader;
    private final String description;

    private MediaInfo(MediaLoader loader, String description) {
        this.loader = loader;
        this.description = description;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader, null);
    }

    public static MediaInfo mediaLoader(MediaLoader loader, String description) {
        return new MediaInfo(loader, description);
    }

    public MediaLoader getLoader() {
        return loader;
    }

    public String getDescription() {
        return description;
    }
}
