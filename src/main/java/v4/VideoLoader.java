/*
 * Each loadVideos call starts a new AsyncTask. It queries the id, path and duration of every
 * video, newest first, fills a VideoIndex on a worker thread, and hands the index to the listener
 * on the main thread.
 */
package v4;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

/** Reads the device's videos from the media store off the main thread. */
public class VideoLoader {

    final Activity activity;

    public VideoLoader(Activity activity) {
        this.activity = activity;
    }

    /** The index reaches listener on the main thread, newest videos first. */
    public void loadVideos(VideoPickListener listener) {
        new LoadTask(listener).execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, VideoIndex> {
        final VideoPickListener listener;

        LoadTask(VideoPickListener listener) {
            this.listener = listener;
        }

        @Override
        protected VideoIndex doInBackground(Void... params) {
            VideoIndex index = new VideoIndex();
            // The cursor reads columns by index, so 0, 1 and 2 must stay in this order.
            String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
                // A null cursor, when the query cannot run, yields an empty index;
                // try-with-resources skips closing a null resource.
                while (cursor != null && cursor.moveToNext()) {
                    index.add(cursor.getString(1), cursor.getLong(0), cursor.getLong(2));
                }
            }
            return index;
        }

        @Override
        protected void onPostExecute(VideoIndex index) {
            listener.onVideosLoaded(index);
        }
    }
}
