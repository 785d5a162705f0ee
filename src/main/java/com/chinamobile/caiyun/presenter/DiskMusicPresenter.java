/*
 * Empty presenter class with no members.
 */
package com.chinamobile.caiyun.presenter;

public class DiskMusicPresenter {
}
