package com.facebook.imagepipeline.nativecode;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.transcoder.ImageTranscoder;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;
import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

/**
 * Stand-in for Fresco's native JPEG transcoder factory (artifact nativeimagetranscoder), which is served but whose
 * transcoder lives in the native library native-imagetranscoder, which can't load on the JVM: Fresco's resize and
 * rotate step asks for it by name, and it hands on to Fresco's own Java transcoder (SimpleImageTranscoderFactory),
 * so images load and decode.
 */
public class NativeJpegTranscoderFactory implements ImageTranscoderFactory {
    private final ImageTranscoderFactory simple;

    public NativeJpegTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio, boolean ensureTranscoderLibraryLoaded) {
        simple = new SimpleImageTranscoderFactory(maxBitmapSize);
    }

    @Override
    public ImageTranscoder createImageTranscoder(ImageFormat imageFormat, boolean isResizingEnabled) {
        return simple.createImageTranscoder(imageFormat, isResizingEnabled);
    }
}
