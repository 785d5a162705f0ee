/*
 * Describes the XML reply to a subscription-relation query, which the Simple XML framework turns
 * into nested objects with no logic of their own. The parser fills the resultCode attribute on the
 * root, then walks down through querySubscribeRelationResp and contractSubscriptions into a list
 * of contract entries. Each entry's optional reserveField becomes a ReserveFields object. Every
 * mapping has required set to false, so any missing tag or attribute leaves its field null, and
 * callers must null-check each level before going deeper.
 */
package com.chinamobile.caiyun.net.rsp;

import com.huawei.familyalbum.core.bean.XMLBean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root element must be named response.
 */
@Root(strict = false, name = "response")
public class QuerySubscribeRelationOutPut extends XMLBean {
    /**
     * Read from an attribute on the root element itself, not from a child tag, so it can be
     * present even when the body below is empty.
     */
    @Attribute(required = false, name = "resultCode")
    public String resultCode;

    /**
     * Stays null when the reply has no such element, which makes it the first level a caller must
     * check before reading any contract data.
     */
    @Element(required = false, name = "querySubscribeRelationResp")
    public QuerySubscribeRelationResp querySubscribeRelationResp;

    /**
     * With strict set to false, child tags that no field maps are skipped instead of failing the
     * parse.
     */
    @Root(strict = false)
    public static class QuerySubscribeRelationResp {

        /**
         * Only this one wrapper sits between the response body and the list of entries.
         */
        @Element(required = false, name = "contractSubscriptions")
        public ContractSubscriptions contractSubscriptions;

        public static class ContractSubscriptions {
            /**
             * Inline list: each contractSubscription sits directly under contractSubscriptions;
             * with none present the list is null.
             */
            @ElementList(required = false, inline = true, name = "contractSubscription")
            public List<ContractSubscription> contractSubscription;

            @Root(strict = false)
            public static class ContractSubscription {

                /**
                 * Each value here is kept as raw text, including ones that look numeric or
                 * boolean, so converting them is left to the caller.
                 */
                @Element(required = false, name = "contractId")
                public String contractId;

                @Element(required = false, name = "serviceID")
                public String serviceID;

                @Element(required = false, name = "productType")
                public String productType;

                @Element(required = false, name = "productName")
                public String productName;

                /**
                 * Capacity is a String, so any size arithmetic needs a parse step that copes with
                 * null or non-numeric text.
                 */
                @Element(required = false, name = "capacity")
                public String capacity;

                @Element(required = false, name = "chargingType")
                public String chargingType;

                /**
                 * Price is held as text, so a caller doing maths on it must parse it and handle
                 * null.
                 */
                @Element(required = false, name = "price")
                public String price;

                @Element(required = false, name = "payWay")
                public String payWay;

                @Element(required = false, name = "userId")
                public String userId;

                /**
                 * The parser checks no format for startTime, endTime and subTime; they are copied
                 * from the tags as they appear.
                 */
                @Element(required = false, name = "startTime")
                public String startTime;

                @Element(required = false, name = "endTime")
                public String endTime;

                /**
                 * This flag is a String rather than a boolean, so callers compare it against text
                 * values.
                 */
                @Element(required = false, name = "isFreeFlow")
                public String isFreeFlow;

                @Element(required = false, name = "orderID")
                public String orderID;

                @Element(required = false, name = "subTime")
                public String subTime;

                @Element(required = false, name = "status")
                public String status;

                @Element(required = false, name = "isDisplayToUser")
                public String isDisplayToUser;

                /**
                 * No annotation, so XML parsing never fills this or the next field; they stay null
                 * unless set in code.
                 */
                public String isUnSubscribe;

                public String isDisUnsubButton;

                /**
                 * Stays null when the entry carries no reserveField tag; otherwise each numbered
                 * child is bound by its own name.
                 */
                @Element(required = false, name = "reserveField")
                public ReserveFields reserveField;

                /**
                 * Reserve1 to Reserve20 are matched by exact tag names with a capital R; any one
                 * may be absent and stay null.
                 */
                @Root(strict = false)
                public static class ReserveFields {

                    @Element(required = false, name = "Reserve1")
                    public String Reserve1;

                    @Element(required = false, name = "Reserve2")
                    public String Reserve2;

                    @Element(required = false, name = "Reserve3")
                    public String Reserve3;

                    @Element(required = false, name = "Reserve4")
                    public String Reserve4;

                    @Element(required = false, name = "Reserve5")
                    public String Reserve5;

                    @Element(required = false, name = "Reserve6")
                    public String Reserve6;

                    @Element(required = false, name = "Reserve7")
                    public String Reserve7;

                    @Element(required = false, name = "Reserve8")
                    public String Reserve8;

                    @Element(required = false, name = "Reserve9")
                    public String Reserve9;

                    @Element(required = false, name = "Reserve10")
                    public String Reserve10;

                    @Element(required = false, name = "Reserve11")
                    public String Reserve11;

                    @Element(required = false, name = "Reserve12")
                    public String Reserve12;

                    @Element(required = false, name = "Reserve13")
                    public String Reserve13;

                    @Element(required = false, name = "Reserve14")
                    public String Reserve14;

                    @Element(required = false, name = "Reserve15")
                    public String Reserve15;

                    @Element(required = false, name = "Reserve16")
                    public String Reserve16;

                    @Element(required = false, name = "Reserve17")
                    public String Reserve17;

                    @Element(required = false, name = "Reserve18")
                    public String Reserve18;

                    @Element(required = false, name = "Reserve19")
                    public String Reserve19;

                    /**
                     * Since the class is not strict, any reserve tag past Reserve20 is ignored
                     * rather than causing an error.
                     */
                    @Element(required = false, name = "Reserve20")
                    public String Reserve20;
                }
            }
        }
    }
}
