/*
 * Lets the user choose a time range and a rectangle of a video, then turns that choice into an
 * FFmpeg-style argument array and opens StoryCreateActivity. onCreate shows a native ad, wires the
 * views in initViews, and calls setupVideoLayout. setupVideoLayout reads the video's size and
 * rotation, sizes the crop overlay to the same shape, and sets up the range seek bar once the
 * player is prepared. The play button goes through updatePlayButton and togglePlayback, and
 * PlaybackProgressHandler polls the position until the right thumb. Save runs CropExportTask,
 * which shares its results with the next screen only through static LayoutUtils fields:
 * outputPath, ffmpegCommand and durationSeconds.
 */
package ph.talrolor.videocrop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;

import ph.talrolor.videocrop.customview.VideoSliceSeekBar;

import util.AdsInitializer;
import util.FileUtils;
import util.LayoutUtils;

public class VideoCropActivity extends e.BaseActivity implements View.OnClickListener {
    /**
     * videoWidth and videoHeight are the source size in pixels from metadata, and rotationDegree
     * is the rotation from metadata. The crop fields are filled in onPostExecute from the bounds
     * that computeCropBounds produces.
     */
    int videoWidth, videoHeight, cropX, cropY, screenWidth, rotationDegree, cropStartX, cropStartY, cropEndX, cropEndY;
    ImageView freeAspectButton, ratio16x9Button, ratio7x5Button, ratio5x4Button, ratio3x2Button, squareButton, portraitButton, landscapeButton;
    /**
     * Both are decimal seconds as strings, passed as the -ss and -t values of the command.
     */
    String startTime, duration;
    Button playButton;

    private VideoView videoView;
    private TextView startText;
    private TextView endText;
    VideoSliceSeekBar seekBar;
    CropImageView cropView;

    ImageView backButton, saveButton;

    /**
     * Read from the "isaudio" intent extra. When false, the command adds "-c:a copy", which copies
     * the audio stream instead of re-encoding it.
     */
    boolean isAudio;

    /**
     * Selection bounds in milliseconds. onRangeChanged sets both, and togglePlayback also
     * overwrites selectionStart with the position reached after seeking.
     */
    private long selectionStart = 0;
    private long selectionEnd = 0;

    /**
     * Mirrors the play/pause icon. updatePlayButton flips it, and the progress handler resets it
     * to false when playback stops at the selection end.
     */
    boolean playing = false;
    boolean windowFocused = false;
    /**
     * Carries the 50 ms delayed posts of the progress runnable.
     */
    Handler handler = new Handler();
    AdLoader adLoader;

    public  VideoCropActivity(){

        // Created but never scheduled
        new Runnable() {
            public void run() {
                Intent i = new Intent(VideoCropActivity.this, StoryCreateActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        };
        // Runs when the activity object is constructed, before onCreate.
        new AdsInitializer();
    }


    /**
     * One handler per activity, so the posted guard inside it covers every play start.
     */
    private PlaybackProgressHandler playbackHandler = new PlaybackProgressHandler();

    /**
     * On the UI thread, onPreExecute picks the output path, stops playback and converts the crop
     * window to video pixels. Above API 28, doInBackground saves the output file to the gallery.
     * Back on the UI thread, onPostExecute builds the command and moves to the next screen.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    private class CropExportTask extends AsyncTask<Void, Void, Boolean> {

        CropExportTask() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Only runs on API levels above 28. Exceptions are printed and swallowed, so the task
            // returns true whatever happens here.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                try {
                    // The MIME type comes from the source extension; for example, a path ending in
                    // ".mp4" gives "video/mp4".
                    LayoutUtils.saveToGallery(VideoCropActivity.this, new File(LayoutUtils.outputPath), "video/" + FileUtils.getExtension(LayoutUtils.videoPath));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Copies the bounds that computeCropBounds set in onPreExecute. The crop filter below
            // only uses cropX, cropY, cropMaxX and cropMaxY.
            cropX = cropMinX;
            cropY = cropMinY;
            cropStartX = cropMaxXBound;
            cropStartY = cropMinY;
            cropEndX = cropMinX;
            cropEndY = cropMaxYBound;
            cropMaxX = cropMaxXBound;
            cropMaxY = cropMaxYBound;

            // Crop size in video pixels. For example, bounds x 100..740 and y 50..410 give width
            // 640 and height 360.
            final int width = cropMaxX - cropMinX;
            final int height = cropMaxY - cropMinY;


            // Both are in seconds to the millisecond. For example, 1500 ms to 4900 ms gives start
            // "1.5" and duration "3.4".
            startTime = String.valueOf(selectionStart / 1000.0);
            duration = String.valueOf((selectionEnd - selectionStart) / 1000.0);
            Log.d("Start Time", startTime);
            Log.d("Duration Time", duration);
            // Whole seconds, rounded up, for the progress percentage; 0 only for an empty range.
            LayoutUtils.durationSeconds = (int) Math.ceil(Double.parseDouble(duration));


            // The two arrays differ only in the "-c:a copy" pair.
            if (isAudio) {
                // -y overwrites an existing output. -ss and -t placed before -i apply to the
                // input. With the numbers above, the filter reads "crop=w=640:h=360:x=100:y=50".
                LayoutUtils.ffmpegCommand = new String[]{
                        "-y",
                        "-ss", startTime,
                        "-t", duration,
                        "-i", LayoutUtils.videoPath,
                        "-vf", "crop=w=" + width + ":h=" + height + ":x=" + cropX + ":y=" + cropY,
                        "-preset","ultrafast",
                        "-strict", "experimental",
                        LayoutUtils.outputPath

                };

            } else {
                LayoutUtils.ffmpegCommand = new String[]{
                        "-y",
                        "-ss", startTime,
                        "-t", duration,
                        "-i", LayoutUtils.videoPath,
                        "-vf", "crop=w=" + width + ":h=" + height + ":x=" + cropX + ":y=" + cropY,
                        "-c:a", "copy",
                        "-preset","ultrafast",
                        "-strict", "experimental",
                        LayoutUtils.outputPath

                };
            }



            // The intent carries no extras. The command, output path and duration reach the next
            // screen only through LayoutUtils fields.
            Intent i = new Intent(VideoCropActivity.this, StoryCreateActivity.class);
            startActivity(i);
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If playing, updatePlayButton flips the icon and flag and pauses through
            // togglePlayback.
            if (videoView.isPlaying()) {
                updatePlayButton();
            }
            File file = new File(LayoutUtils.videoPath);
            // The checks run on the whole path and match only all-lowercase or all-uppercase
            // extensions. The matched extension in the file name is replaced by the current
            // milliseconds plus ".mp4"; for example, "clip.mov" becomes "clip<millis>.mp4" inside
            // outputDir.
            if(LayoutUtils.videoPath.contains(".3gp")) {
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().replace(".3gp",System.currentTimeMillis()+".mp4");
            }else if(LayoutUtils.videoPath.contains(".3GP")) {
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().replace(".3GP",System.currentTimeMillis()+".mp4");
            }else if(LayoutUtils.videoPath.contains(".flv")) {
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().replace(".flv",System.currentTimeMillis()+".mp4");
            }else if(LayoutUtils.videoPath.contains(".FLV")) {
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().replace(".FLV",System.currentTimeMillis()+".mp4");
            }else if(LayoutUtils.videoPath.contains(".mov")) {
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().replace(".mov",System.currentTimeMillis()+".mp4");
            }else if(LayoutUtils.videoPath.contains(".MOV")) {
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().replace(".MOV",System.currentTimeMillis()+".mp4");
            }else if(LayoutUtils.videoPath.contains(".wmv")) {
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().replace(".wmv",System.currentTimeMillis()+".mp4");
            }else if(LayoutUtils.videoPath.contains(".WMV")) {
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().replace(".WMV",System.currentTimeMillis()+".mp4");
            }else {
                // Fallback: the name is lowercased, then ".mp4" is replaced. "Clip.MP4" becomes
                // "clip<millis>.mp4", while a name with no ".mp4" keeps its lowercased name and
                // extension unchanged, with no timestamp.
                LayoutUtils.outputPath = LayoutUtils.outputDir + "/" + file.getName().toLowerCase().replace(".mp4",System.currentTimeMillis()+".mp4");
            }

            Log.d("Uri p",LayoutUtils.outputPath);

            // Must run before onPostExecute, which reads cropMinX, cropMaxXBound, cropMinY and
            // cropMaxYBound.
            computeCropBounds();
            windowFocused = true;
            videoView.pause();


        }
    }

    //Handler to update the seek bar position during playback
    @SuppressLint("HandlerLeak")
    private class PlaybackProgressHandler extends Handler {

        /**
         * True while a message is queued or a delayed update is pending, so at most one update
         * chain runs at a time.
         */
        private boolean posted = false;

        /**
         * Delayed updates come back through scheduleUpdate, so they pass the same posted guard.
         */
        private Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleUpdate();
            }
        };

        /**
         * Sends an immediate empty message to this handler unless one is already pending.
         */
        private void scheduleUpdate() {
            //avoid multiple posts of our runnable
            if (!posted) {
                posted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first, so the delayed runnable can queue the next message.
            posted = false;

            Log.d("video ob cur position", videoView.getCurrentPosition() + "");
            seekBar.setCurrentPosition(videoView.getCurrentPosition());
            // Keeps polling every 50 ms, about 20 times a second, while the video plays and has
            // not reached the right thumb. The delay is posted on the activity's handler, and the
            // runnable then messages this one.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < seekBar.getRightProgress()) {
                //schedule the next update in 50 ms
                handler.postDelayed(updateRunnable, 50);
            } else {
                // Playback has ended or reached the selection end: pause if still playing, then
                // reset the flag, icon and seek bar state.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                playing = false;
                //When playback has reached end of selection, unblock slices and change icon of the play button
                seekBar.setSliceBlocked(false);
                playButton.setBackgroundResource(R.drawable.play);
                seekBar.onPlaybackStopped();
            }
        }
    }


    //Initialize UI
    private void initViews() {
        // Must run after setContentView in onCreate, because every lookup depends on that layout.
        startText = findViewById(R.id.tvLeftSeek);
        endText = findViewById(R.id.tvRightSeek);
        seekBar = findViewById(R.id.seekbarVideo);


        playButton = findViewById(R.id.btnPlay);
        videoView = findViewById(R.id.videoview);
        backButton = findViewById(R.id.btnBack);
        saveButton = findViewById(R.id.btnSave);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        cropView = findViewById(R.id.cropperView);
        // The crop overlay is always shown. Each ratio button below gets its own listener that
        // sets the overlay's aspect rule.
        cropView.setVisibility(RelativeLayout.VISIBLE);
        freeAspectButton = findViewById(R.id.imbtn_o);
        freeAspectButton.setOnClickListener(freeAspectListener());
        ratio16x9Button = findViewById(R.id.imgbtn_eight);
        ratio16x9Button.setOnClickListener(ratio16x9Listener());
        ratio7x5Button = findViewById(R.id.imgbtn_seven);
        ratio7x5Button.setOnClickListener(ratio7x5Listener());
        ratio5x4Button = findViewById(R.id.imgbtn_five);
        ratio5x4Button.setOnClickListener(ratio5x4Listener());
        ratio3x2Button = findViewById(R.id.imgbtn_three);
        ratio3x2Button.setOnClickListener(ratio3x2Listener());
        squareButton = findViewById(R.id.imgbtn_square);
        squareButton.setOnClickListener(squareListener());
        portraitButton = findViewById(R.id.imgbtn_port);
        portraitButton.setOnClickListener(portraitListener());
        landscapeButton = findViewById(R.id.imgbtn_cland);
        landscapeButton.setOnClickListener(landscapeListener());
    }

    /**
     * Builds H:MM:SS from milliseconds, adding a leading zero to hours below 10 only when
     * showHours is true. For example, 3723500 ms gives hour 1, minute (3723500-3600000)/60000 = 2
     * and second 3723-3600-120 = 3, so the result is "01:02:03", or "1:02:03" without showHours.
     */
    public static String formatTime(long mSec, boolean showHours) {
        String time;
        long hour = mSec / (60 * 60 * 1000);
        time = showHours ? hour < 10 ? "0" : "" : "";
        time += hour + ":";
        long minute = (mSec - hour * 60 * 60 * 1000) / (60 * 1000);
        time += minute < 10 ? "0" + minute % 60 : minute % 60;
        time += ":";
        long second = (mSec / 1000) - hour * 60 * 60 - minute * 60;
        time += second < 10 ? "0" + second : second;
        return time;
    }

    /**
     * Sizes the crop overlay box to the displayed video shape, fitting it within screenWidth, and
     * prepares the seek bar. If a metadata value is missing or not a number, parseInt throws
     * NumberFormatException, and onCreate catches that and goes back.
     */
    private void setupVideoLayout() {
        try {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            videoView.setVideoPath(LayoutUtils.videoPath);
            mmr.setDataSource(LayoutUtils.videoPath);
            videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            screenWidth = LayoutUtils.getScreenWidth();
            LayoutUtils.initDisplay();
            // The rotation key is read only above API 16. Older devices are treated as unrotated.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                rotationDegree = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } else {
                rotationDegree = 0;
            }
            // Releases the retriever once all three values are read; only the stored ints are used
            // after this.
            mmr.release();

            RelativeLayout.LayoutParams paramsCropView = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
            Log.d("Size rotationDegree", rotationDegree + "");

            // A 90 or 270 degree rotation shows the frame sideways, so width and height swap
            // roles. For example, 1920x1080 rotated 90 on a 1080 px screen takes the last branch:
            // height 1080 and width 1080/(1920/1080) = 607, a portrait box.
            if (rotationDegree == 90 || rotationDegree == 270) {
                Log.d("Size ", "rotationDegree == 90 || rotationDegree == 270");
                // A portrait-stored frame that is rotated: for example, 720x1280 with a 1080 px
                // screen gives width 1080 and height 1080/(1280/720) = 607.
                if (videoWidth < videoHeight) {
                    if (videoHeight >= screenWidth) {
                        Log.d("Size ", "oVHeight >= screenWidth");

                        paramsCropView.width = screenWidth;

                        paramsCropView.height = (int) (paramsCropView.width / ((float) videoHeight / videoWidth));

                        Log.d("Size CVWidth:", "oVHeight >= screenWidth " + paramsCropView.width);
                        Log.d("Size CVHeight:", "oVHeight >= screenWidth " + paramsCropView.height);
                    } else {
                        Log.d("Size ", "Both small");
                        paramsCropView.width = screenWidth;
                        paramsCropView.height = (int) (videoWidth * ((float) screenWidth / videoHeight));
                        Log.d("Size CVWidth:", "Both small " + paramsCropView.width);
                        Log.d("Size CVHeight:", "Both small " + paramsCropView.height);
                    }
                } else {
                    Log.d("Size ", "oVWidth >= oVHeight");
                    if (videoWidth < screenWidth) {

                        paramsCropView.width = videoHeight;
                        paramsCropView.height = videoWidth;
                        Log.d("Size CVWidth:", "oVWidth < screenWidth " + paramsCropView.width);
                        Log.d("Size CVHeight:", "oVWidth < screenWidth " + paramsCropView.height);
                    } else {
                        paramsCropView.height = screenWidth;
                        paramsCropView.width = (int) (paramsCropView.height / ((float) videoWidth / videoHeight));
                        Log.d("Size CVWidth:", "oVWidth >= screenWidth " + paramsCropView.width);
                        Log.d("Size CVHeight:", "oVWidth >= screenWidth " + paramsCropView.height);
                    }
                }
            } else {
                // Unrotated portrait video: the box height is set to screenWidth and the width is
                // scaled down. For example, 720x1280 on 1080 gives 607x1080.
                if (videoWidth < videoHeight) {
                    if (videoHeight >= screenWidth) {
                        Log.d("Size ", "oVHeight >= screenWidth");
                        paramsCropView.width = (int) (screenWidth / ((float) videoHeight / videoWidth));
                        paramsCropView.height = screenWidth;
                        Log.d("Size CVWidth:", "oVHeight >= screenWidth" + paramsCropView.width);
                        Log.d("Size CVHeight:", "oVHeight >= screenWidth" + paramsCropView.height);
                    } else {
                        paramsCropView.width = (int) (videoWidth * ((float) screenWidth / videoHeight));
                        paramsCropView.height = screenWidth;
                        Log.d("Size CVWidth:", "Both small " + paramsCropView.width);
                        Log.d("Size CVHeight:", "Both small " + paramsCropView.height);
                    }
                } else {
                    Log.d("Size ", "oVWidth >= oVHeight");
                    // Unrotated landscape video narrower than the screen keeps its native size.
                    // Otherwise the width fills the screen and the height scales, so 1920x1080 on
                    // 1080 gives 1080x607.
                    if (videoWidth < screenWidth) {
                        paramsCropView.width = videoWidth;
                        paramsCropView.height = videoHeight;
                        Log.d("Size CVWidth:", "oVWidth < screenWidth " + paramsCropView.width);
                        Log.d("Size CVHeight:", "oVWidth < screenWidth " + paramsCropView.height);
                    } else {
                        paramsCropView.width = screenWidth;
                        paramsCropView.height = (int) (paramsCropView.width / ((float) videoWidth / videoHeight));
                        Log.d("Size CVWidth:", "oVWidth >= screenWidth " + paramsCropView.width);
                        Log.d("Size CVHeight:", "oVWidth >= screenWidth " + paramsCropView.height);
                    }
                }
            }

            cropView.setLayoutParams(paramsCropView);
            // A blank ARGB_8888 bitmap with exactly the box size becomes the crop view's image.
            Bitmap b = Bitmap.createBitmap(paramsCropView.width, paramsCropView.height, Bitmap.Config.ARGB_8888);
            cropView.setImageBitmap(b);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Each thumb move updates both labels and the selection in milliseconds.
                    seekBar.setSeekBarChangeListener(new VideoSliceSeekBar.RangeChangeListener() {

                        @Override
                        public void onRangeChanged(long left, long right) {
                            startText.setText(formatTime(left, true));
                            endText.setText(formatTime(right, true));

                            selectionStart = left;
                            selectionEnd = right;
                        }
                    });

                    // The seek bar range runs from 0 to the full duration in milliseconds, with
                    // both thumbs placed at the ends.
                    seekBar.setMaxValue(mediaPlayer.getDuration());

                    seekBar.setLeftProgress(0);
                    seekBar.setRightProgress(mediaPlayer.getDuration());


                    Log.d("TimeDu", mediaPlayer.getDuration() + "");


                    videoView.seekTo(100);
                    // The play button is wired only after preparation, so playback cannot start
                    // before the seek bar range is set.
                    playButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            updatePlayButton();
                        }
                    });
                }
            });
            // This is an initial value. onRangeChanged replaces selectionStart and selectionEnd
            // whenever the thumbs move.
            selectionEnd = videoView.getDuration();
        } catch (Throwable th) {
            // Passes any throwable through unchanged, so a NumberFormatException still reaches the
            // catch in onCreate.
            throw rethrow(th);
        }
    }

    /**
     * Pauses if playing. Otherwise it starts from the left thumb and begins the progress polling
     * that stops at the right thumb.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            seekBar.setSliceBlocked(false);
            seekBar.onPlaybackStopped();

        } else {
            // Seek bar slices stay blocked during playback. They are unblocked here on pause, or
            // by the handler at the selection end.
            videoView.seekTo((int) seekBar.getLeftProgress());
            // Takes the position the player actually reached after seeking, which may differ from
            // the thumb value.
            selectionStart = videoView.getCurrentPosition();

            seekBar.setCurrentPosition(videoView.getCurrentPosition());
            videoView.start();
            seekBar.setSliceBlocked(true);
            Log.d("Left thumb Position", seekBar.getLeftProgress() + "");
            Log.d("Video Current Position", videoView.getCurrentPosition() + "");
            playbackHandler.scheduleUpdate();
        }
    }

    /**
     * Flips the icon and flag, then delegates to togglePlayback. The flag assumes it matched the
     * player's state before the call.
     */
    private void updatePlayButton() {
        if (!playing) {
            playButton.setBackgroundResource(R.drawable.pause);
            playing = true;

        } else {
            playButton.setBackgroundResource(R.drawable.play);
            playing = false;
        }
        togglePlayback();
    }

    /**
     * Maps the crop window from crop view coordinates to video pixels by scaling each edge by the
     * video-to-view ratio, truncating to int. For example, a 1920x1080 video in a 1080x607 view
     * with window left 270 gives cropMinX = 270*1920/1080 = 480.
     */
    private void computeCropBounds() {
        float displayWidth = videoWidth;
        float displayHeight = videoHeight;

        // Adjust for rotation: when rotated 90/270, display dims are swapped
        if (rotationDegree == 90 || rotationDegree == 270) {
            displayWidth = videoHeight;
            displayHeight = videoWidth;
        }

        float viewWidth = CropImageView.getCropViewWidth();
        float viewHeight = CropImageView.getCropViewHeight();

        cropMinX = (int) (CropImageView.cropWindowLeft * displayWidth / viewWidth);
        cropMaxXBound = (int) (CropImageView.cropWindowRight * displayWidth / viewWidth);
        cropMinY = (int) (CropImageView.cropWindowTop * displayHeight / viewHeight);
        cropMaxYBound = (int) (CropImageView.cropWindowBottom * displayHeight / viewHeight);
    }

    /**
     * Video-pixel crop bounds set by computeCropBounds, together with the maxima copied in
     * onPostExecute.
     */
    int cropMinX, cropMaxXBound, cropMinY, cropMaxYBound, cropMaxX, cropMaxY;

    public OnClickListener ratio16x9Listener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(16, 9);
                Log.d("Eight", "Eight");
            }
        };
    }

    public OnClickListener ratio5x4Listener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(5, 4);
                Log.d("Five", "Five");
            }
        };
    }

    public OnClickListener landscapeListener() {
        return new OnClickListener() {
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                // 16:8 is a 2:1 frame.
                cropView.setAspectRatio(16, 8);
                Log.d("Land", "Land");
            }
        };
    }

    public OnClickListener freeAspectListener() {
        return new OnClickListener() {

            public void onClick(View v) {
                // Lets the crop window take any shape.
                cropView.setFixedAspectRatio(false);
                Log.d("Or", "OR");
            }
        };
    }

    public OnClickListener portraitListener() {
        return new OnClickListener() {
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                // 8:16 is a 1:2 tall frame.
                cropView.setAspectRatio(8, 16);
                Log.d("Port", "Port");
            }
        };
    }

    public View.OnClickListener ratio7x5Listener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(7, 5);
                Log.d("Sevan", "Sevan");
            }
        };
    }

    public OnClickListener squareListener() {
        return new OnClickListener() {
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                // 10:10 gives a square window.
                cropView.setAspectRatio(10, 10);
                Log.d("Square", "Square");
            }
        };
    }

    public OnClickListener ratio3x2Listener() {
        return new OnClickListener() {
            public void onClick(View v) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(3, 2);
                Log.d("Three", "Three");
            }
        };
    }

    /**
     * Does not call super. It stops playback through updatePlayButton, then replaces this screen
     * with SelectVideosActivity. The back button and the metadata failure in onCreate both come
     * here.
     */
    public void onBackPressed() {

        if (videoView.isPlaying()) {
            updatePlayButton();

        }
        Intent i = new Intent(VideoCropActivity.this, SelectVideosActivity.class);
        startActivity(i);
        finish();
    }



    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else if (view == saveButton) {
            // A new task is created on each click, because an AsyncTask instance can run only
            // once.
            CropExportTask task = new CropExportTask();
            task.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_crop);

        final View view = findViewById(R.id.ntv);
        final NativeAdView nativeAdView = (NativeAdView) view;


        if (LayoutUtils.isNetworkAvailable(this)) {
            // Reuses a cached native ad if one exists; otherwise it loads a new one and shows the
            // view once it arrives. Without a network connection the ad view is hidden.
            if (LayoutUtils.cachedNativeAd != null) {
                LayoutUtils.populateNativeAd(this, LayoutUtils.cachedNativeAd, nativeAdView);
                view.setVisibility(View.VISIBLE);
            } else {
                adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nid))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                view.setVisibility(View.VISIBLE);
                                LayoutUtils.populateNativeAd(VideoCropActivity.this, nativeAd, nativeAdView);
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                // After a click, another ad request is made with the same loader.
                                adLoader.loadAd(new AdRequest.Builder().build());
                            }
                        }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }

            LayoutUtils.initAds(this);
        } else {
            view.setVisibility(View.GONE);
        }

        // getBoolean gives false when the extra is absent from the bundle.
        isAudio = getIntent().getExtras().getBoolean("isaudio");

        BitmapFactory.decodeResource(getResources(), R.drawable.trann);

        // The views must be bound before setupVideoLayout, which uses cropView, videoView and
        // seekBar.
        initViews();
        try {
            setupVideoLayout();
        } catch (NumberFormatException e) {
            // An unreadable video size or rotation sends the user back to video selection.
            onBackPressed();
        }

    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Sets the flag on the first focus change and leaves it true afterwards.
        if (!windowFocused) {
            windowFocused = true;
        }

    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original throwable is thrown as
        // is. The RuntimeException return type lets callers write "throw rethrow(th)" so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
