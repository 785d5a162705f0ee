package com.chinamobile.mcloudtv.model;

/**
 * 视频通话Model
 */
public class VideoCallModel {

}
