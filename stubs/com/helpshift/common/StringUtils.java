// Stand-in for Helpshift's string helper.
package com.helpshift.common;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
