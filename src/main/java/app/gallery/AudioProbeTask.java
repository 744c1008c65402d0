/*
 * Checks on a background thread whether the video at LayoutUtils.videoPath has an audio track,
 * then either opens VideoCropActivity and closes the current screen or shows a short toast. It
 * writes its answer into the owning PrepareVideoTask's hasAudio field, which onPostExecute reads
 * back on the main thread.
 */
package app.gallery;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import ph.talrolor.videocrop.VideoCropActivity;

import util.LayoutUtils;

class AudioProbeTask extends AsyncTask<Void, Void, Void> {
    final PrepareVideoTask task;
    final MediaMetadataRetriever retriever;

    AudioProbeTask(PrepareVideoTask task, MediaMetadataRetriever retriever){
        this.task = task;
        this.retriever = retriever;
    }
    @Override
    protected Void doInBackground(Void[] objects) {
        try {
            // The path comes from the shared static field, not from this task, so PrepareVideoTask
            // must have set it before execute is called.
            retriever.setDataSource(LayoutUtils.videoPath);
            // A missing key gives null, so equalsIgnoreCase throws and the catch leaves hasAudio
            // unchanged.
            task.hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO).equalsIgnoreCase("yes");
        } catch (RuntimeException ex) {
            // unreadable source or missing metadata: hasAudio stays false
        } finally {
            try {
                // Release runs in finally on every path, so each retriever serves one probe only.
                retriever.release();
            } catch (IOException ex) {
                // from API 29 release declares IOException; nothing is left to free
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if(task.hasAudio) {
            Intent intent = new Intent(task.listener.adapter.activity, VideoCropActivity.class);
            intent.putExtra("isaudio", task.hasAudio);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.d(RxFFmpegInvoke.TAG, "started");
            task.listener.adapter.activity.startActivity(intent);
            // Finishing the launching activity takes the gallery screen off the back stack once
            // the crop screen has been started.
            task.listener.adapter.activity.finish();
        }
        else {
            Toast.makeText(task.listener.adapter.activity, "This video not contain audio!", Toast.LENGTH_SHORT).show();
        }
    }
}
