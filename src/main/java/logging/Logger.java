/*
 * Tagged logging: each Logger formats its messages and hands them, with its tag, to one static
 * Printer shared by every logger.
 */
package logging;

import android.util.Log;

import java.util.Locale;

public class Logger {
    /**
     * Static, so every Logger instance writes through this same Printer.
     */
    public static final Printer printer = new Printer();
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String format, Object... args) {
        // Locale.US keeps numbers the same whatever the device locale. Every message goes through
        // String.format, so a literal percent sign must be doubled.
        printer.debug(tag, String.format(Locale.US, format, args));
    }

    public void info(String message) {
        printer.info(tag, message);
    }

    public void error(Throwable e) {
        // String.valueOf turns a null message into the text "null" rather than passing null on.
        printer.error(tag, String.valueOf(e.getMessage()), e);
    }

    /** Writes to android.util.Log. */
    public static class Printer {
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        public void info(String tag, String message) {
            Log.i(tag, message);
        }

        public void warn(String tag, String message) {
            Log.w(tag, message);
        }

        public void error(String tag, String message, Throwable e) {
            Log.e(tag, message, e);
        }
    }
}
