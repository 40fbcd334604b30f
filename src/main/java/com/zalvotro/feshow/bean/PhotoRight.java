package com.zalvotro.feshow.bean;

/**
 * 纠结扣右边的照片, 字段与 PhotoLeft 相同
 */
public class PhotoRight extends PhotoLeft {
}
