package app.common.util;

import app.util.CommonUtils;

/**
 * CommonUtils under the name these callers use; all members are CommonUtils' own.
 */
public class StringUtils extends CommonUtils {
}
