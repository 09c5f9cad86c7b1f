package cn.velveren.app.tpg;

import com.facebook.imageformat.ImageFormat;

/** Stand-in for the TPG image codec plug-in, which is not served here: recognises a TPG header ("TPG"). */
public class TpgFormatChecker implements ImageFormat.FormatChecker {
    @Override
    public int getHeaderSize() {
        return 3;
    }

    @Override
    public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
        if (headerSize >= 3 && headerBytes[0] == 'T' && headerBytes[1] == 'P' && headerBytes[2] == 'G') {
            return TpgImageFormat.INSTANCE;
        }
        return null;
    }
}
