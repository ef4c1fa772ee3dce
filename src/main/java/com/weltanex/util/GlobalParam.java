/*
 * Holds one process-wide static token that any class can read or set.
 */
package com.weltanex.util;

public class GlobalParam {
    public static String token;
}
