/*
 * Static front for app logging: every method formats or forwards its input to println. println
 * drops the call unless logging is enabled and the priority is at least VERBOSE, then hands it to
 * LogPrinter. Methods without a tag build one from the calling frame as "Class.method(L:line)".
 * String.format runs only when at least one argument is passed, so a message with '%' and no
 * arguments is logged as written.
 */
package app.log;

import android.util.Log;

@SuppressWarnings("unused")
public class Logger {

    /**
     * False until setEnabled(true); AppContext.init sets it when its isLog flag is true.
     */
    private static boolean enabled;
    private static LogPrinter printer = new LogPrinter();

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String format, Object... args) {
        // callerTag and String.format both run before println checks enabled, so they cost time
        // even when logging is off.
        if (args != null && args.length > 0) format = String.format(format, args);
        info(callerTag(), format);
    }
    public static void verbose(String format, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        verbose(callerTag(), format);
    }
    public static void warn(String format, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        warn(callerTag(), format, null);
    }
    public static void error(String format, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        error(callerTag(), format, null);
    }

    public static void debug(String format, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        debug(callerTag(), format, null);
    }

    public static void println(int priority, String tag, String msg, Throwable t) {
        // Log.VERBOSE is the lowest Android priority, 2, so any smaller priority is dropped.
        if (priority >= Log.VERBOSE && enabled && null != printer) printer.print(priority, tag, msg, t);
    }

    /** For callers that pass the throwable as an Object; anything else than a Throwable is dropped. */
    public static void println(int priority, String tag, String msg, Object t) {
        println(priority, tag, msg, t instanceof Throwable ? (Throwable) t : null);
    }

    public static void verbose(String tag, String msg) {
        println(Log.VERBOSE, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        println(Log.WARN, tag, msg, tr);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg, tr);
    }

    public static void warn(String format, Throwable tr, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        println(Log.WARN, callerTag(), format, tr);
    }

    public static void error(String format, Throwable tr, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        println(Log.ERROR, callerTag(), format, tr);
    }

    public static void debug(String format, Throwable tr, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        println(Log.DEBUG, callerTag(), format, tr);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void log(int priority, String tag, String msg, Throwable t) {
        println(priority, tag, msg, t);
    }

    public static void log(String tag, String msg) {
        // The tag and message form logs at DEBUG.
        println(Log.DEBUG, tag, msg, null);
    }

    public static void log(String format, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        println(Log.DEBUG, callerTag(), format, null);
    }

    public static void logDebug(String msg) {
        // The single-string forms never format, so '%' in msg is logged as written.
        println(Log.DEBUG, callerTag(), msg, null);
    }

    public static void logInfo(String msg) {
        println(Log.INFO, callerTag(), msg, null);
    }

    public static void logError(String msg) {
        println(Log.ERROR, callerTag(), msg, null);
    }

    public static void e(String msg) {
        println(Log.ERROR, callerTag(), msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        println(Log.INFO, tag, msg, tr);
    }

    public static void i(String format, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        println(Log.INFO, callerTag(), format, null);
    }

    /**
     * Both WithTag debug forms log at DEBUG with the tag given.
     */
    public static void logWithTag(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg, tr);
    }

    public static void debugWithTag(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg, tr);
    }

    public static void infoWithTag(String tag, String msg) {
        println(Log.INFO, tag, msg, null);
    }

    public static void debugFormat(String format, Object... args) {
        if (args != null && args.length > 0) format = String.format(format, args);
        println(Log.DEBUG, callerTag(), format, null);
    }

    private static String callerTag() {
        // Index 4 relies on the frames running from the stack-trace calls to callerTag, then
        // exactly one public Logger method, then the caller. Each public method here calls
        // callerTag directly. Adding another Logger method between them would tag the wrong frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String name = caller.getClassName();
        return String.format("%s.%s(L:%d)", name.substring(name.lastIndexOf(".") + 1), caller.getMethodName(), caller.getLineNumber());
    }
}
