/*
 * Central list of server endpoint addresses, each built by appending a path to BASE_URL.
 */
package com.weltanex.util;

public class URL {

    /**
     * Read once when the class loads, so the weltanex.api system property must be set before any
     * endpoint constant is first used; otherwise the built-in default applies to all of them.
     */
    public static final String BASE_URL = System.getProperty("weltanex.api", "https://service.example/api/v1.0/");

    /**
     * 用户
     * */
    public static final String LOGIN = BASE_URL+"login/studentUser";
    public static final String REGISTER = BASE_URL+"register/studentUser";
    public static final String REQUEST_SMS_CODE = BASE_URL+"register/requestSmsCode";
    public static final String USER_INFO = BASE_URL+"studentUser";
    public static final String REFRESH = BASE_URL+"studentUser/refresh";
    public static final String CREATE_RESUME = BASE_URL+"resume";
    /**
     * Resolves to the same address as CREATE_RESUME.
     */
    public static final String EDIT_RESUME = BASE_URL+"resume";

    /**
     * 职位
     * */
    public static final String JOB = BASE_URL+"job";
    /**
     * Ends with a slash, so callers append one more path segment; the same holds for CANCEL_STAR.
     */
    public static final String ADD_STAR = BASE_URL+"job/star/";
    public static final String CANCEL_STAR = BASE_URL+"job/unstar/";


    /**
     * 职位申请
     * */

    public static final String APPLICATION = BASE_URL+"application";
    /**
     * Resolves to the same address as APPLICATION.
     */
    public static final String ALL_APPLICATION = BASE_URL+"application";

    /**
     * 版本
     * */
    public static final String LATEST_VERSION = BASE_URL+"latestVersion";


}
