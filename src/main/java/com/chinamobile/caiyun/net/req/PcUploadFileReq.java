/*
 * Plain holder for one upload call: target URL, content headers, task ID, byte range, local file
 * path and input stream.
 */
package com.chinamobile.caiyun.net.req;

import java.io.InputStream;

public class PcUploadFileReq {
    public String url;
    public String contentType;
    public String localFilePath;
    public long transSize;
    public String contentSize;
    public String contentLength;
    public String uploadTaskID;
    public String range;
    public InputStream stream;
}
