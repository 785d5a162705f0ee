/*
 * Holds one public integer, type, which users of the event set and read directly.
 */
package com.chinamobile.caiyun.model;

public class MusicSelectedEvent {
    public int type;
}
