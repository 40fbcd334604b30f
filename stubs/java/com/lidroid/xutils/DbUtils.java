/*
 * Stand-in for the xUtils 2 library's DbUtils (database helper). The app only declares a field
 * of this type and never uses it, so the class is empty.
 */
package com.lidroid.xutils;

public class DbUtils {
}
