/*
 * Runtime field annotation; the extracters read fields in ascending value order, and a repeated
 * value keeps only one field.
 */
package com.ralmetia.chinamobile.dpushlib.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 通过设定value增序排序，定义属性序列化顺序
 */

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Sort {
    int value();
}
