/*
 * Adds no fields, so it carries only what BaseRsp defines.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

public class CreatePhotoDirRsp extends BaseRsp {
}
