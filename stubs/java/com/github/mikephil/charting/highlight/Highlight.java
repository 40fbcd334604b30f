/*
 * Stand-in for MPAndroidChart's Highlight (a selected value); the app only uses it as a
 * parameter type, so it has no members.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
