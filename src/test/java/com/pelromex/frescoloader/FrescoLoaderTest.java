/*
 * Two Robolectric tests of the image-loader library. The first sets Fresco up to run on a JVM
 * host, loads an image from the portal's uploads into a plain ImageView through a DSL-built
 * MediaInfo, and checks the bitmap's width and the colour of one pixel. The second checks the
 * descriptions and loaders that DSL.image and DSL.images give.
 */
package com.pelromex.frescoloader;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dallezo.smp.AppBase;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.pelromex.frescoloader.dsl.DSL;
import com.veinhorn.scrollgalleryview.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 25: the image-loader library. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrescoLoaderTest extends AppBase {

    @Test
    public void loadsThePortalImageIntoTheView() {
        // A JVM host has no native libraries: Java memory and transcoding, no native code.
        Application app = RuntimeEnvironment.getApplication();
        // Gives the native library folder an existing directory on the host.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
        MediaInfo info = DSL.image(PORTAL.url() + "uploads/frontend/slider/slide1.jpg");
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        AtomicBoolean loaded = new AtomicBoolean();
        // The callback only sets the flag, and waitFor polls it because the load completes
        // asynchronously.
        info.getLoader().loadMedia(RuntimeEnvironment.getApplication(), view, () -> loaded.set(true));
        waitFor(loaded::get);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The image must be 64 pixels wide, and its pixel at (3, 3) within 12 per channel of
        // #43A047, a tolerance that allows for lossy decoding.
        assertEquals(64, bitmap.getWidth());
        int pixel = bitmap.getPixel(3, 3);
        assertTrue(Math.abs(Color.red(pixel) - 0x43) < 12 && Math.abs(Color.green(pixel) - 0xA0) < 12 && Math.abs(Color.blue(pixel) - 0x47) < 12);
    }

    @Test
    public void entriesCarryTheirTitleOrNone() {
        assertEquals("Slide", DSL.image("http://127.0.0.1/a.jpg", "Slide").getDescription());
        // Without a title the description is null, not an empty string.
        assertNull(DSL.image("http://127.0.0.1/a.jpg").getDescription());
        List<MediaInfo> infos = DSL.images("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg");
        assertEquals(2, infos.size());
        assertNull(infos.get(1).getDescription());
        assertTrue(infos.get(0).getLoader() instanceof FrescoImageLoader);
        // Each entry gets its own FrescoImageLoader instance.
        assertTrue(infos.get(0).getLoader() != infos.get(1).getLoader());
    }
}
