package app.util.text;

import app.util.CommonUtils;

/**
 * CommonUtils under the name these callers use; all members are CommonUtils' own.
 */
public class StringUtil extends CommonUtils {
}
