// Stand-in for the Umeng analytics SDK (com.umeng), an analytics service no registry serves:
// its log helper, which turns a warning into the address of its help page.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String warn) {
        return "https://developer.umeng.com/docs/66632/detail/" + (warn == null ? "" : warn);
    }
}
