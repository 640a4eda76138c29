/*
 * Stand-in for the scroll-gallery library's media helper (see MediaInfo). Image entries depend on
 * the image library a subclass brings; a video entry shows its thumbnail resource.
 */
package com.veinhorn.scrollgalleryview.builder;

import android.content.Context;
import android.widget.ImageView;

import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import java.util.List;

public abstract class BasicMediaHelper {

    public abstract MediaInfo image(String imageUrl);

    public abstract MediaInfo image(String imageUrl, String title);

    public abstract List<MediaInfo> images(List<String> imagesUrl);

    public abstract List<MediaInfo> images(String... imagesUrl);

    public MediaInfo video(String videoUrl, final int videoThumb) {
        return MediaInfo.mediaLoader(new MediaLoader() {
            @Override
            public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
                loadThumbnail(context, imageView, callback);
            }

            @Override
            public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
                thumbnailView.setImageResource(videoThumb);
                callback.onSuccess();
            }
        }, videoUrl);
    }
}
