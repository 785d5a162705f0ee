package com.chinamobile.mcloudtv.utils;

/**
 * An account on an SMB host: the host and the user and password that log on to it.
 */
public class SmbAccount {

    public String host;

    public String user;

    public String password;
}
