/*
 * Runtime-visible marker for a class that holds its one-byte protocol command number in value.
 */
package com.ralmetia.chinamobile.dpushlib.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义协议编号
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Cmd {
    byte value();
}
