/*
 * Body for command 10, which MessagePackager packs in Sort order as two single bytes followed by
 * two length-prefixed UTF-8 strings.
 */
package com.ralmetia.chinamobile.dpushlib.message.bean;

import com.ralmetia.chinamobile.dpushlib.annotations.Cmd;
import com.ralmetia.chinamobile.dpushlib.annotations.Sort;

@Cmd(10)
public class CommonErrorBean {
    @Sort(1)
    public byte cmd;
    @Sort(2)
    public byte code;
    @Sort(3)
    public String reason;
    @Sort(4)
    public String data;
}
