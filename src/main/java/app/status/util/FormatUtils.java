/*
 * Formatting helpers that turn byte counts into sized strings, timestamps into relative phrases
 * and an input stream into one string; readStream is what the video list fetch uses to read the
 * server response.
 */
package app.status.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.jaltenor.vmate.statusdownload.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FormatUtils {

    /**
     * Steps in powers of 1024 and passes a double to the matching string resource: 512 stays in
     * bytes, 1536 gives 1.5 in the KiB format, 3145728 gives 3.0 in the MiB format, and 1024³ or
     * more goes to GiB. A null context gives an empty string.
     */
    public static String formatSize(long size, Context context) {
        if (context == null) {
            return "";
        }
        if (size < 1024) {
            return String.format(context.getString(R.string.app_size_b), new Object[]{Double.valueOf((double) size)});
        } else if (((double) size) < Math.pow(1024.0d, 2.0d)) {
            double kib = (double) size / 1024;
            return String.format(context.getString(R.string.app_size_kib), new Object[]{Double.valueOf(kib)});
        } else if (((double) size) < Math.pow(1024.0d, 3.0d)) {
            String format = context.getString(R.string.app_size_mib);
            Object[] args = new Object[1];
            double value = (double) size;
            double pow = Math.pow(1024.0d, 2.0d);
            args[0] = Double.valueOf(value / pow);
            return String.format(format, args);
        } else {
            String format = context.getString(R.string.app_size_gib);
            Object[] args = new Object[1];
            double value = (double) size;
            double pow = Math.pow(1024.0d, 3.0d);
            args[0] = Double.valueOf(value / pow);
            return String.format(format, args);
        }
    }

    public static String formatRelativeTime(long time) {
        // Measured against the current clock with a one-minute minimum resolution (60000 ms), so
        // spans under a minute are not given in seconds.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), 60000).toString();
    }

    /**
     * Reads line by line and appends '\n' after each line, so the result ends with a newline and
     * carriage returns are dropped. Decoding uses the platform default charset. An IOException
     * keeps what was read so far, and the stream is closed in every case.
     */
    public final String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
