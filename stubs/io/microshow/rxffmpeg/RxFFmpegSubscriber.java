// Stand-in for the RxFFmpeg library, which no registry here serves: it runs the ffmpeg program
// (Debian's package) with the given arguments, off the main thread, and reports on the main
// thread. Only what the app calls is here.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {

    public abstract void onFinish();

    /** progress in percent, progressTime the output's time reached in microseconds. */
    public abstract void onProgress(int progress, long progressTime);

    /**
     * Never called here; the library calls it on cancellation.
     */
    public abstract void onCancel();

    /** message is what ffmpeg wrote to its error stream. */
    public abstract void onError(String message);
}
