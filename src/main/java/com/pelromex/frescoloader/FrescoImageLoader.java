package com.pelromex.frescoloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.veinhorn.scrollgalleryview.loader.MediaLoader;

/**
 * Gallery loader that fetches its URL's image through Fresco's pipeline (Fresco must be
 * initialised) and sets it on the view, then reports success; the thumbnail is the same image.
 */
public class FrescoImageLoader implements MediaLoader {

    private final String url;

    public FrescoImageLoader(String url) {
        this.url = url;
    }

    @Override
    public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {
        load(imageView, callback);
    }

    @Override
    public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
        load(thumbnailView, callback);
    }

    private void load(final ImageView imageView, final SuccessCallback callback) {
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline recycles its bitmap once this returns, so the view gets a copy.
                imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                callback.onSuccess();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
