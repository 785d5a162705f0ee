package com.chinamobile.mcloudtv.bean;

/**
 * A QR code's content as the server gives it.
 */
public class QrCode {

    private String data;

    public String getData() {
        return data;
    }
}
