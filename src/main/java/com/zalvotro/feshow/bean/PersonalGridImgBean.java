/*
 * Declares an empty class with no fields or methods.
 */
package com.zalvotro.feshow.bean;

public class PersonalGridImgBean {
}
