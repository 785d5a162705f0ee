/*
 * Empty body for command 1, so MessagePackager leaves its session id at zero.
 */
package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;

@Cmd(1)
public class HeartBeatBean{
}
