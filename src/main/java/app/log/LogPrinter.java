/*
 * Writes a message to the Android log at the given priority, first adding the throwable's stack
 * trace after a newline when one is given. A message of 4000 or more characters is printed in
 * parts, one line at a time, each part at most 4000 characters long.
 */
package app.log;

import android.util.Log;

import app.util.common.AppUtils;

public class LogPrinter {
    public void print(int priority, String tag, String msg, Throwable t) {
        if (t != null) msg = AppUtils.newBuilderPair(msg, "\n").append(Log.getStackTraceString(t)).toString();
        if (msg == null) return;

        if (msg.length() < 4000) {
            // ASSERT goes through Log.wtf; every other priority goes through Log.println.
            if (priority == Log.ASSERT) Log.wtf(tag, msg); else Log.println(priority, tag, msg);
        } else {
            // Long messages are split at line breaks and into chunks of at most 4000 chars
            int index = 0;
            int count = msg.length();
            int start;
            int end;
            // Each pass takes the text up to the next '\n', or to the end, and prints it in slices
            // of at most 4000 characters. A 9000-character line gives parts of 4000, 4000 and
            // 1000. The index then skips the newline, and an empty line still prints once as an
            // empty part.
            while (index < count) {
                int newLine = msg.indexOf('\n', index);
                newLine = (newLine == -1) ? count : newLine;
                start = index;
                do {
                    end = Math.min(newLine, start + 4000);
                    String part = msg.substring(start, end);
                    if (priority == Log.ASSERT) Log.wtf(tag, part); else Log.println(priority, tag, part);
                    start = end;
                } while (start < newLine);
                index = end + 1;
            }

        }
    }
}
