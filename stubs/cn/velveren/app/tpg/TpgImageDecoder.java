package cn.velveren.app.tpg;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

/** Stand-in for the TPG image codec plug-in, whose native decoder is not served here: a TPG image is not decoded. */
public class TpgImageDecoder implements ImageDecoder {
    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
        throw new UnsupportedOperationException("TPG decoding is not available");
    }
}
