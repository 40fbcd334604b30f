/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvotro.feshow.entity;

public class BarChartView {
}
