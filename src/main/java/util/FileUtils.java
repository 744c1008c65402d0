/*
 * Sets the output folder and moves video bytes between content uris and plain files, logging
 * rather than throwing on I/O failure. resolvePath gives the picked video a plain file path.
 * copyToMediaStore fills the entry that LayoutUtils.saveToGallery made with the finished output at
 * LayoutUtils.outputPath.
 */
package util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /** Sets up storage: LayoutUtils.outputDir, the folder of the videos the app makes. */
    public FileUtils(Context context) {
        LayoutUtils.outputDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Creates the folder on first use and leaves an existing folder as it is.
        LayoutUtils.outputDir.mkdirs();
    }

    /** The text after the last dot: "clip.mp4" gives "mp4". */
    public static String getExtension(String path) {
        // With no dot, lastIndexOf gives -1, so the whole path comes back. A dot in a folder name,
        // as in a.b/c, gives b/c.
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * API 29 and up: copies the video behind a content uri into the app's cache, as a file of the
     * given type, and keeps its path in LayoutUtils.videoPath (null when it cannot be read).
     */
    public static void resolvePath(Context context, Uri uri, String mime) {
        // Example: a uri ending in 42 with type video/mp4 gives 42.mp4 in the cache folder.
        // videoPath is cleared first, so a failed copy never leaves the previous video's path
        // behind.
        File file = new File(context.getCacheDir(), uri.getLastPathSegment() + "." + mime.substring(mime.indexOf('/') + 1));
        LayoutUtils.videoPath = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            android.os.FileUtils.copy(in, out);
            LayoutUtils.videoPath = file.getPath();
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + uri, e);
        }
    }

    /** API 29 and up: writes the file at LayoutUtils.outputPath into the media store entry uri. */
    public static void copyToMediaStore(Context context, Uri uri) {
        try (InputStream in = new FileInputStream(LayoutUtils.outputPath);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            android.os.FileUtils.copy(in, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot publish " + LayoutUtils.outputPath, e);
        }
    }
}
