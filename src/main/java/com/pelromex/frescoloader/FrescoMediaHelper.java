/*
 * Adapts the scroll gallery library's media helper so each image URL becomes a MediaInfo whose
 * loader is a FrescoImageLoader. The list and varargs forms both go through the private mediaInfo
 * pair, which attaches a title only when one is given.
 */
package com.pelromex.frescoloader;

import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.builder.BasicMediaHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrescoMediaHelper extends BasicMediaHelper {

    @Override
    public MediaInfo image(String imageUrl) {
        return MediaInfo.mediaLoader(new FrescoImageLoader(imageUrl));
    }

    @Override
    public MediaInfo image(String imageUrl, String title) {
        // A null title falls back to the untitled loader instead of passing null on.
        return mediaInfo(imageUrl, title);
    }

    @Override
    public List<MediaInfo> images(List<String> imagesUrl) {
        List<MediaInfo> mediaInfos = new ArrayList<>();
        for (String imageUrl : imagesUrl) {
            mediaInfos.add(mediaInfo(imageUrl));
        }
        return mediaInfos;
    }

    @Override
    public List<MediaInfo> images(String... imagesUrl) {
        // Arrays.asList wraps the varargs array so the list overload does the work; zero arguments
        // give an empty list.
        return images(Arrays.asList(imagesUrl));
    }

    private MediaInfo mediaInfo(String imageUrl) {
        return mediaInfo(imageUrl, null);
    }

    private MediaInfo mediaInfo(String imageUrl, String title) {
        FrescoImageLoader imageLoader = new FrescoImageLoader(imageUrl);
        return title != null ?
                MediaInfo.mediaLoader(imageLoader, title) :
                MediaInfo.mediaLoader(imageLoader);
    }
}
