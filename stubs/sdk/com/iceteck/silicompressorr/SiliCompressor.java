// Stand-in for SiliCompressor, which compresses on the device's MediaCodec. There is none here:
// the request is recorded and compressVideo gives no file (null), which the caller reports as a failure.
package com.iceteck.silicompressorr;

import android.content.Context;

public class SiliCompressor {
    /** Last compression asked for. */
    public static String lastSource, lastDestDir;
    public static int lastWidth, lastHeight, lastBitrate;
    private static final SiliCompressor INSTANCE = new SiliCompressor();

    public static SiliCompressor with(Context context) { return INSTANCE; }

    public String compressVideo(String source, String destDir, int width, int height, int bitrate) {
        lastSource = source;
        lastDestDir = destDir;
        lastWidth = width;
        lastHeight = height;
        lastBitrate = bitrate;
        return null;
    }
}
