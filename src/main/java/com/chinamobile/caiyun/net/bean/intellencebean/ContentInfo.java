/*
 * Holds one content item as returned in XML and fills it in one of two ways: Simple XML
 * annotations on the fields, or the hand-written pull parser in parseXml. parseXml walks events
 * from the parser's current position and copies the text of each known child element into the
 * matching field. Numeric text goes through Long.parseLong or Integer.parseInt. The contentTAGList
 * and exif subtrees are handed to ContentTAGList.parseXml and Exif.parseXml on the same parser.
 * The loop stops on the closing tag whose name equals the tag argument, so the parent and nested
 * parsers share one parser position. toString renders a selection of the fields as one line.
 */
package com.chinamobile.caiyun.net.bean.intellencebean;

import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * file bean
 */
@Root(name = "contentInfo", strict = false)
public class ContentInfo implements Serializable {
    // 文件id
    @Element(name = "contentID", required = false)
    public String contentID;
    // 文件名
    @Element(name = "contentName", required = false)
    public String contentName;
    // 文件格式
    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;
    // 文件大小
    @Element(name = "contentSize", required = false)
    public long contentSize;
    // 文件描述
    @Element(name = "contentDesc", required = false)
    public String contentDesc;
    // 文件分享状态
    @Element(name = "isShared", required = false)
    public boolean isShared;
    // 文件类型（1:文件 2:文件夹 3：相册 4:专辑）
    @Element(name = "contentType", required = false)
    public int contentType;
    // 文件来源（1:新建 2:所有者 3:共享 4:转让 5:保险箱）
    @Element(name = "contentOrigin", required = false)
    public int contentOrigin;
    // 最后更新时间
    @Element(name = "updateTime", required = false)
    public String updateTime;
    // 评论数
    @Element(name = "commentCount", required = false)
    public int commentCount;
    // 文件缩略图
    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;
    // 文件缩略图大图
    @Element(name = "bigthumbnailURL", required = false)
    public String bigthumbnailURL;
    // 文件在线播放URL
    @Element(name = "presentURL", required = false)
    public String presentURL;
    // 文件在线播放LURL
    @Element(name = "presentLURL", required = false)
    public String presentLURL;
    // 文件在线播放HURL
    @Element(name = "presentHURL", required = false)
    public String presentHURL;
    // 分享人数
    @Element(name = "shareDoneeCount", required = false)
    public int shareDoneeCount;
    // 文件/相册/目录为保险箱时，恢复状态
    @Element(name = "safestate", required = false)
    public int safestate;
    // 文件转让状态
    @Element(name = "transferstate", required = false)
    public int transferstate;
    // 是否是焦点文件
    @Element(name = "isFocusContent", required = false)
    public int isFocusContent;
    // 文件分享时间
    @Element(name = "updateShareTime", required = false)
    public String updateShareTime;
    // 文件上传时间
    @Element(name = "uploadTime", required = false)
    public String uploadTime;
    // eType操作类型
    @Element(name = "EtagOprType", required = false)
    public int eTagOprType;
    // 是否通过第三方分享的标识 1：连接形式；2:二维码形式
    @Element(name = "openType", required = false)
    public int openType;
    // 审核状态 0：未审核/ 审核不通过 1:审核通过
    @Element(name = "auditResult", required = false)
    public int auditResult;
    // 相册Id，不是相册则为空
    @Element(name = "parentCatalogId", required = false)
    public String parentCatalogId;
    // 处理类型
    @Element(name = "channel", required = false)
    public String channel;
    //地理位置
    @Element(name = "geoLocFlag", required = false)
    public String geoLocFlag;
    //摘要
    @Element(name = "digest", required = false)
    public String digest;
    //版本号
    @Element(name = "version", required = false)
    public String version;
    //fileetag
    @Element(name = "fileEtag", required = false)
    public long fileEtag;
    //文件版本号
    @Element(name = "fileVersion", required = false)
    public long fileVersion;
    //墓碑状态
    @Element(name = "tombstoned", required = false)
    public int tombstoned;
    //代理邮箱
    @Element(name = "proxyID", required = false)
    public String proxyID;
    //是否移动端标识
    @Element(name = "moved", required = false)
    public int moved;
    //中等缩略图URL
    @Element(name = "midthumbnailURL", required = false)
    public String midthumbnailURL;
    //拥有者用户号码
    @Element(name = "owner", required = false)
    public String owner;
    //最近编辑者
    @Element(name = "modifier", required = false)
    public String modifier;
    //最近编辑者昵称
    @Element(name = "modifierNickName", required = false)
    public String modifierNickName;
    // 分享类型
    @Element(name = "shareType", required = false)
    public int shareType;
    //url扩展参数
    @ElementList(entry = "item", name = "extInfo", required = false)
    public List<ExtParam> extInfo;
    /**
     * 图片的经纬度标签
     */
    @Element(name = "contentTAGList", required = false)
    public ContentTAGList contentTAGList;
    /**
     * Exif
     */
    @Element(name = "exif", required = false)
    public Exif exif;

    /**
     * 本地工作副本存储路径
     */
    @Element(name = "localPath", required = false)
    public String localPath;

    /**
     * Every field starts at its default (null, 0 or false) until parseXml or the XML mapping sets
     * it.
     */
    public ContentInfo() {

    }
    /**
     * Precondition: the parser sits at or before the start tag named by tag. A field is written
     * only when its element appears, and absent elements keep whatever the object already holds,
     * so reusing an instance can mix old and new values. Errors from the parser surface as
     * XmlPullParserException or IOException, and a numeric element with non-numeric text throws
     * NumberFormatException.
     */
    public void parseXml(KXmlParser xmlPullParser,String tag)
            throws XmlPullParserException, IOException {
        // flag turns false only on the matching closing tag; apart from an exception, that is the
        // only way the loop ends.
        boolean flag = true;
        while (flag) {
            // Reads the current event without advancing, so the switch sees whatever event the
            // previous step left, including the end tag that nextText stops on.
            int eventType = xmlPullParser.getEventType();
            switch (eventType) {
                // Only start tags change fields here; each branch below matches one child name
                // exactly.
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    if ("contentID".equals(name)) {
                        // nextText returns the element's text and leaves the parser on that
                        // element's closing tag; the next() at the bottom moves past it, so the
                        // END_TAG branch never sees closing tags of handled leaves.
                        contentID = xmlPullParser.nextText();
                    }else if ("contentName".equals(name)) {
                        contentName = xmlPullParser.nextText();
                    }else if ("contentSuffix".equals(name)) {
                        contentSuffix = xmlPullParser.nextText();
                    }else if ("contentSize".equals(name)) {
                        // The text is checked first so an empty contentSize element leaves the
                        // field as it was (0 on a new object) instead of making Long.parseLong
                        // throw; the text 2048 stores 2048.
                        String text = xmlPullParser.nextText();
                        if(!StringUtil.isEmpty(text)){
                            contentSize = Long.parseLong(text);
                        }
                    }else if ("contentDesc".equals(name)) {
                        contentDesc = xmlPullParser.nextText();
                    }else if ("isShared".equals(name)) {
                        // Only a case-insensitive "true" sets the flag; "false", "1" or empty text
                        // leave isShared as it was, because no branch sets it back to false.
                        String text = xmlPullParser.nextText();
                        if ("true".equalsIgnoreCase(text)) {
                            isShared = true;
                        }
                    }else if ("contentType".equals(name)) {
                        // Same empty guard as contentSize, but Integer.parseInt caps the value at
                        // 2147483647; larger text such as 3000000000 throws NumberFormatException.
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            // The number is stored unchecked, so a code outside the 1 to 4 listed
                            // on the field, such as 7, is kept as is.
                            contentType = Integer.parseInt(text);
                        }
                    }else if ("contentOrigin".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            contentOrigin = Integer.parseInt(text);
                        }
                    }else if ("updateTime".equals(name)) {
                        // Times are stored as raw text with no date parsing, so any format in the
                        // response is kept unchanged.
                        updateTime = xmlPullParser.nextText();
                    }else if ("commentCount".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            commentCount = Integer.parseInt(text);
                        }
                    }else if ("thumbnailURL".equals(name)) {
                        // URLs are stored exactly as received; an empty element stores an empty
                        // string, not null, unlike the numeric fields, which keep their old value.
                        thumbnailURL = xmlPullParser.nextText();
                    }else if ("bigthumbnailURL".equals(name)) {
                        bigthumbnailURL = xmlPullParser.nextText();
                    }else if ("presentURL".equals(name)) {
                        presentURL = xmlPullParser.nextText();
                    }else if ("presentLURL".equals(name)) {
                        presentLURL = xmlPullParser.nextText();
                    }else if ("presentHURL".equals(name)) {
                        presentHURL = xmlPullParser.nextText();
                    }else if ("shareDoneeCount".equals(name)) {
                        // Integer.parseInt rejects surrounding spaces, so text like " 3" throws
                        // unless StringUtil.isEmpty treats it as empty.
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            shareDoneeCount = Integer.parseInt(text);
                        }
                    }else if ("safestate".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            safestate = Integer.parseInt(text);
                        }
                    }else if ("transferstate".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            transferstate = Integer.parseInt(text);
                        }
                    }else if ("isFocusContent".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            isFocusContent = Integer.parseInt(text);
                        }
                    }else if ("updateShareTime".equals(name)) {
                        updateShareTime = xmlPullParser.nextText();
                    }else if ("uploadTime".equals(name)) {
                        uploadTime = xmlPullParser.nextText();
                    }else if ("EtagOprType".equals(name)) {
                        // The name match is case-sensitive, so only the element spelled
                        // EtagOprType fills eTagOprType.
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            eTagOprType = Integer.parseInt(text);
                        }
                    }else if ("openType".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            openType = Integer.parseInt(text);
                        }
                    }else if ("auditResult".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            auditResult = Integer.parseInt(text);
                        }
                    }else if ("parentCatalogId".equals(name)) {
                        parentCatalogId = xmlPullParser.nextText();
                    }else if ("channel".equals(name)) {
                        channel = xmlPullParser.nextText();
                    }else if ("geoLocFlag".equals(name)) {
                        geoLocFlag = xmlPullParser.nextText();
                    }else if ("digest".equals(name)) {
                        digest = xmlPullParser.nextText();
                    }else if ("version".equals(name)) {
                        version = xmlPullParser.nextText();
                    }else if ("fileEtag".equals(name)) {
                        // fileEtag and fileVersion go through Long.parseLong, so values up to
                        // 9223372036854775807 fit, where the int fields stop at 2147483647.
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            fileEtag = Long.parseLong(text);
                        }
                    }else if ("fileVersion".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            fileVersion = Long.parseLong(text);
                        }
                    }else if ("tombstoned".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            tombstoned = Integer.parseInt(text);
                        }
                    }else if ("proxyID".equals(name)) {
                        proxyID = xmlPullParser.nextText();
                    }else if ("moved".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            moved = Integer.parseInt(text);
                        }
                    }else if ("midthumbnailURL".equals(name)) {
                        midthumbnailURL = xmlPullParser.nextText();
                    }else if ("owner".equals(name)) {
                        owner = xmlPullParser.nextText();
                    }else if ("modifier".equals(name)) {
                        modifier = xmlPullParser.nextText();
                    }else if ("shareType".equals(name)) {
                        String text = xmlPullParser.nextText();
                        if (!StringUtil.isEmpty(text)) {
                            shareType = Integer.parseInt(text);
                        }
                    }else if("contentTAGList".equals(name)){
                        // A fresh ContentTAGList replaces any earlier one and gets the parser
                        // while it sits on the contentTAGList start tag, which is the first event
                        // that parser needs to see in order to read the length attribute and
                        // create its list.
                        contentTAGList = new ContentTAGList();
                        contentTAGList.parseXml(xmlPullParser,name);
                    } else if("exif".equals(name)){
                        // Exif gets the same parser at its start tag and returns on the closing
                        // tag named exif; the next() below then moves past that closing tag.
                        exif = new Exif();
                        exif.parseXml(xmlPullParser,name);
                    }else if ("localPath".equals(name)) {
                        localPath = xmlPullParser.nextText();
                    }
                    // Start tags with no branch, such as modifierNickName or extInfo, are ignored,
                    // and the loop steps through their content like any other events.
                    break;
                case XmlPullParser.END_TAG:
                    // 到达本节点的结束标签时停止解析
                    if (xmlPullParser.getName().equals(tag)) {
                        // The parser is left on this closing tag, not past it. A closing tag with
                        // another name, such as one from an unhandled child, just lets the loop go
                        // on. A null tag never matches, because equals(null) is false.
                        flag = false;
                    }
                    break;
                // Text, whitespace and other events need no handling; the next() below passes
                // them.
                default:
                    break;
            }
            if(flag){
                // The parser advances only while still inside the element; on the matching closing
                // tag the loop ends without calling next(), so the caller's own loop steps past
                // that tag itself.
                xmlPullParser.next();
            }else{
                break;
            }
        }
    }
    @Override
    public String toString() {
        // Fields appear in declaration order, but presentLURL, presentHURL, modifierNickName,
        // contentTAGList, exif and localPath are left out; extInfo prints through the list's
        // toString and each ExtParam's toString, or as null.
        return "ContentInfo [contentID=" + contentID + ", contentName="
                + contentName + ", contentSuffix=" + contentSuffix
                + ", contentSize=" + contentSize + ", contentDesc="
                + contentDesc + ", isShared=" + isShared + ", contentType="
                + contentType + ", contentOrigin=" + contentOrigin
                + ", updateTime=" + updateTime + ", commentCount="
                + commentCount + ", thumbnailURL=" + thumbnailURL
                + ", bigthumbnailURL=" + bigthumbnailURL + ", presentURL="
                + presentURL + ", shareDoneeCount=" + shareDoneeCount
                + ", safestate=" + safestate + ", transferstate="
                + transferstate + ", isFocusContent=" + isFocusContent
                + ", updateShareTime=" + updateShareTime + ", uploadTime="
                + uploadTime + ", ETagOprType=" + eTagOprType + ", openType="
                + openType + ", auditResult=" + auditResult
                + ", parentCatalogId=" + parentCatalogId + ", channel="
                + channel + ", geoLocFlag=" + geoLocFlag  + ", digest=" + digest
                + ", version=" + version + ", fileEtag=" + fileEtag
                + ", fileVersion=" + fileVersion + ", tombstoned=" + tombstoned
                + ", proxyID=" + proxyID + ", moved=" + moved
                + ", midthumbnailURL=" + midthumbnailURL + ", owner=" + owner
                + ", modifier=" + modifier + ", shareType=" + shareType
                + ", extInfo=" + extInfo + "]";
    }

}
