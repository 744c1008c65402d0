/*
 * Holds one made video's file path and length in milliseconds; getUri turns the path into a file
 * uri.
 */
package model;

import android.net.Uri;

import java.io.File;

/** A video the app has made. */
public class VideoItem {

    public final String path;
    /** In milliseconds. */
    public final long duration;

    public VideoItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public Uri getUri() {
        return Uri.fromFile(new File(path));
    }
}
