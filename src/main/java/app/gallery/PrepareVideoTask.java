/*
 * Prepares a tapped video for cropping. A non-cancelable spinner is shown first, and the
 * background step sets LayoutUtils.videoPath or calls FileUtils.resolvePath. onPostExecute then
 * hands off to AudioProbeTask. The spinner is dismissed as soon as the probe is started, not when
 * it finishes, and hasAudio is the slot the probe fills.
 */
package app.gallery;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import util.FileUtils;
import util.LayoutUtils;

class PrepareVideoTask extends AsyncTask<Void, Void, Void> {
    final VideoClickListener listener;
    final String videoPath;


    PrepareVideoTask(VideoClickListener listener, String videoPath){
        this.listener = listener;
        this.videoPath = videoPath;
    }
    private ProgressDialog progressDialog;
    @Override
    protected Void doInBackground(Void[] objects) {

        // Above Android 9 (API 28), the media-store id looked up for the listener's path becomes a
        // content URI. That URI is passed to FileUtils.resolvePath with a "video/" MIME type built
        // from the file extension.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            long id = Long.parseLong(listener.adapter.videoInfoSource.getIds().get(listener.videoPath)+"");
            Uri fileUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            FileUtils.resolvePath(listener.adapter.activity, fileUri, "video/"+ FileUtils.getExtension(listener.videoPath));
        }
        else {
            LayoutUtils.videoPath = videoPath;//get correct file path

        }

        return null;
    }

    boolean hasAudio;
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        try{
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            AudioProbeTask probeTask = new AudioProbeTask(this, retriever);
            probeTask.execute();
        }finally {
            // Dismissal is skipped while the activity is finishing, matching the guard used when
            // the dialog was shown.
            if(!listener.adapter.activity.isFinishing()) {
                progressDialog.dismiss();
            }

        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(listener.adapter.activity);
        progressDialog.setMessage("Getting Video Info...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        if(!listener.adapter.activity.isFinishing()) {
            progressDialog.show();
        }

    }
}
