/*
 * Static shortcuts that forward each call to one FrescoMediaHelper created when the class loads,
 * so gallery items can be built without making a helper. video comes from BasicMediaHelper,
 * because FrescoMediaHelper does not override it.
 */
package com.pelromex.frescoloader.dsl;

import com.pelromex.frescoloader.FrescoMediaHelper;
import com.veinhorn.scrollgalleryview.MediaInfo;

import java.util.List;

public class DSL {

    private static FrescoMediaHelper mediaHelper = new FrescoMediaHelper();

    public static MediaInfo image(String imageUrl) {
        return mediaHelper.image(imageUrl);
    }

    public static MediaInfo image(String imageUrl, String title) {
        return mediaHelper.image(imageUrl, title);
    }

    public static List<MediaInfo> images(List<String> imagesUrl) {
        return mediaHelper.images(imagesUrl);
    }

    public static List<MediaInfo> images(String... imagesUrl) {
        return mediaHelper.images(imagesUrl);
    }

    /**
     * videoThumb is passed through unchanged to BasicMediaHelper.video.
     */
    public static MediaInfo video(String videoUrl, int videoThumb) {
        return mediaHelper.video(videoUrl, videoThumb);
    }
}
