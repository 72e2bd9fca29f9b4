// Stand-in for SiliCompressor, which compresses on the device's MediaCodec. There is none here: the request
// is recorded and the source video is handed back copied into the destination folder, not re-encoded.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

public class SiliCompressor {
    /** Last compression asked for. */
    public static String lastSource, lastDestDir;
    public static int lastWidth, lastHeight, lastBitrate;
    private static final SiliCompressor INSTANCE = new SiliCompressor();

    public static SiliCompressor with(Context context) { return INSTANCE; }

    /** The copy's path, or null when the source cannot be read or the copy not written (as a failed compression). */
    public String compressVideo(String source, String destDir, int width, int height, int bitrate) {
        lastSource = source;
        lastDestDir = destDir;
        lastWidth = width;
        lastHeight = height;
        lastBitrate = bitrate;
        try {
            File out = new File(destDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
            out.getParentFile().mkdirs();
            Files.copy(new File(source).toPath(), out.toPath());
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
