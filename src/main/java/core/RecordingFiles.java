package core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where measurements are written: the recorder's temporary WAV and CSV files in the cache, and
 * saved recordings under files/records, named by a timestamp.
 */
public final class RecordingFiles {

    private RecordingFiles() {
    }

    public static String newTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * The "raw,weighted" level lines of the running measurement for one weighting.
     */
    public static File getTempCsvFile(Context context, int weighting) {
        return new File(context.getCacheDir(), "levels_" + weighting + ".csv");
    }

    public static File getTempAudioFile(Context context) {
        return new File(context.getCacheDir(), "recording.wav");
    }

    private static File recordsDir(Context context) {
        File dir = new File(context.getFilesDir(), "records");
        dir.mkdirs();
        return dir;
    }

    public static File getCsvFile(Context context, String timestamp) {
        return new File(recordsDir(context), "rec_" + timestamp + ".csv");
    }

    public static File getAudioFile(Context context, String timestamp) {
        return new File(recordsDir(context), "rec_" + timestamp + ".wav");
    }

    public static File copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return target;
    }
}
