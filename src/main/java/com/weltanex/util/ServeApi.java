/*
 * Declares a public class with no fields or methods.
 */
package com.weltanex.util;

public class ServeApi {

}
