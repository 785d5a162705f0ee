/*
 * Maps an addressList element to a size attribute and its inline AddressInfo entries; with
 * required = false either can be absent, leaving 0 or a null list.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Ai云相册目的地bean附加条件
 */
@Root(name = "addressList", strict = false)
public class AddressList {

    @ElementList(inline = true, name = "addressInfo ", required = false)
    public List<AddressInfo> addressInfo;

    @Attribute(name = "size", required = false)
    public int size;
}
