package com.pribevel.subscribe;

import app.util.CommonUtils;

/**
 * CommonUtils under the name these callers use; all members are CommonUtils' own.
 */
public class NetworkUtils extends CommonUtils {
}
