// Stand-in for the RxFFmpeg library, which no registry here serves: it runs the ffmpeg program
// (Debian's package) with the given arguments, off the main thread, and reports on the main
// thread. Only what the app calls is here.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {

    public static final String TAG = "RxFFmpeg";

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern INPUT_DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** command holds ffmpeg's arguments, without the program's name; it runs on subscribe. */
    public Command runCommandRxJava(String[] command) {
        return new Command(command.clone());
    }

    public static final class Command {
        private final String[] arguments;
        private final Handler mainThread = new Handler(Looper.getMainLooper());
        private final StringBuffer errors = new StringBuffer();

        Command(String[] arguments) {
            this.arguments = arguments;
        }

        /**
         * Each call starts a thread and an ffmpeg process that nothing here can stop, while the
         * library lets a run be cancelled.
         */
        public void subscribe(RxFFmpegSubscriber subscriber) {
            new Thread(() -> run(subscriber), TAG).start();
        }

        private void run(RxFFmpegSubscriber subscriber) {
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-nostats", "-progress", "pipe:1"));
            command.addAll(Arrays.asList(arguments));
            try {
                Process process = new ProcessBuilder(command).start();
                Thread errorReader = new Thread(() -> {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            errors.append(line).append('\n');
                        }
                    } catch (IOException ignored) {
                        // the stream closes with the process
                    }
                });
                errorReader.start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                            long time = Long.parseLong(line.substring("out_time_us=".length()));
                            long total = totalMicros();
                            int percent = total <= 0 ? 0 : (int) Math.min(100, Math.max(0, time * 100 / total));
                            mainThread.post(() -> subscriber.onProgress(percent, time));
                        }
                    }
                }
                int exit = process.waitFor();
                errorReader.join();
                if (exit == 0) {
                    mainThread.post(subscriber::onFinish);
                } else {
                    mainThread.post(() -> subscriber.onError(errors.toString().trim()));
                }
            } catch (IOException | InterruptedException e) {
                mainThread.post(() -> subscriber.onError(String.valueOf(e.getMessage())));
            }
        }

        /** The output's length: the -t argument, else the input's duration; 0 while unknown. */
        private long totalMicros() {
            int limit = Arrays.asList(arguments).indexOf("-t");
            if (limit >= 0 && limit + 1 < arguments.length) {
                return (long) (Double.parseDouble(arguments[limit + 1]) * 1_000_000);
            }
            Matcher duration = INPUT_DURATION.matcher(errors);
            if (!duration.find()) {
                return 0;
            }
            double seconds = Integer.parseInt(duration.group(1)) * 3600 + Integer.parseInt(duration.group(2)) * 60
                    + Double.parseDouble(duration.group(3));
            return (long) (seconds * 1_000_000);
        }
    }
}
