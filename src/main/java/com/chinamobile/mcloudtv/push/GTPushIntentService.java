/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.chinamobile.mcloudtv.push;

public class GTPushIntentService {
}
