/*
 * Declares an empty utility class with no fields or methods.
 */
package com.chinamobile.mcloudtv.utils;

public class SwitchEnvUtil {}
