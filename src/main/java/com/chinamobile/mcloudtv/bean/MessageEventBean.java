/*
 * Declares no fields or methods, so instances carry no data beyond their type.
 */
package com.chinamobile.mcloudtv.bean;

public class MessageEventBean {
}
