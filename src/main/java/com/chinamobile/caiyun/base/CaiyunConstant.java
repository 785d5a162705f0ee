/*
 * Collects the string keys, relative API paths, server result codes and process-wide mutable
 * values that the rest of the code shares. Fields declared final are compile-time constants.
 * Non-final statics, such as the base URLs, session strings and flags, act as global state that
 * any class can reassign at runtime. CaiyunNetConfig.initNet overwrites BASE_HOST_URL,
 * Base_OSE_URL, BASE_PSBO_URL and BASE_ISBO_URL, and for some environments BASE_VSBO_URL, so the
 * initial URL values here only hold until an environment is applied. The nested classes group
 * endpoint paths and result codes, all as String except one int code.
 */
package com.chinamobile.caiyun.base;

import com.chinamobile.caiyun.receiver.HomeWatcherReceiver;

/**
 * Caiyun base constants
 */
public class CaiyunConstant {
    /**
     * These key names are non-final, so any class can change the key text at runtime. Code that
     * writes a value and code that reads it must then see the same key.
     */
    public static String XHUAWEI_CHANNEDSRC_CLOUD = "xhuaweichannedSrc_cloud";
    public static String XMM_SOURCE_CLOUD = "xmmSource_cloud";

    /**
     * Runtime values that start as empty strings. Readers get an empty value, not null, until
     * other code assigns them.
     */
    public static String xhuaweichannedSrc = "";
    public static String xmmSource = "";
    public static String USERID_CLOUD = "userID_cloud";
    public static String TOKEN_CLOUD = "token_cloud";
    public static String XUSER_AGENT_CLOUD = "xUserAgent_cloud";
    public static String KEEP_LOGIN = "keep_login";
    public static String KEEP_LOGIN_TIME = "keep_login_time";
    public static String ACCOUNT_CLOUD = "account_cloud";
    public static final String ACCOUNT = "account";
    public static String DEVICEINFO_CLOUD = "deviceInfo_cloud";
    /**
     * Like the other lower-case fields, this starts empty and is filled at runtime by other code.
     */
    public static String deviceInfo = "";
    // is show message box when do sth really important
    public static boolean isShowMessageBox = true;
    //主页按钮键监听
    public static HomeWatcherReceiver.HomeWatcherListener mHomeWatcherListener;
    /**
     * The final default cannot change. The mutable MCLOUD_LOGIN_KEY below starts empty and can be
     * set by other code, so callers must choose which of the two to read.
     */
    public final static String MCLOUD_LOGIN_KEY_DEFAULT = "YOUR_LOGIN_KEY";
    public static String MCLOUD_LOGIN_KEY = "";

    //认证地址
    public static String BASE_HOST_URL = "https://aas.service.example";

    /**
     * OSE地址
     */
    public static String Base_OSE_URL = "https://ose.service.example:443";

    /**
     * Mutable static flag, false until other code sets it. Being static, its value persists for
     * the life of the process rather than per screen.
     */
    public static boolean isJumpToWps = false;

    /**
     * 彩云PSBO
     */
    public static String BASE_PSBO_URL = "https://photo.service.example/andAlbum/openApi/";

    /**
     * 彩云ISBO
     */
    public static String BASE_ISBO_URL = "https://ose1.service.example:8542";

    /**
     * 视频VSBO
     */
    public static String BASE_VSBO_URL = "https://vsbo.service.example/cloudSEE/openApi/";

    /**
     * 推荐二维码接口
     */
    public static String BASE_MINI_PROGRAM_QRCODE_URL = "https://www.service.example/Mcloud/wxa/getWXACodeUnlimit.action";

    /**
     * This is a page path rather than a key, and it has no leading slash.
     */
    public static final String SHARE_GROUP_PAGE = "pages/subPages/group_audit/index";
    public final static String SHARE_GROUP_ID = "share_group_id";
    public final static String SHARE_GROUP_NAME = "share_group_name";
    public final static String STORY_WEEK_DATA = "StoryWeekData";
    public final static String STORY_MONTH_DATA = "StoryMonthData";
    public final static String FOOTS_DATA = "FootsData";
    public final static String THINGS_DATA = "ThingsData";
    public final static String RECENT_DATA = "RecentData";
    public final static String ALBUM_DATA = "AlbumData";
    public final static String FACES_DATA = "FacesData";
    public final static String FACES_DATA_INTELLECT = "PersonDataIntellect";
    public final static String ADDRESS_DATA_INTELLECT = "AddressDataIntellect";
    public static final String ACTION_IS_SHOWING_BUBBLE = "action_is_showing_bubble";
    /**
     * Both start empty and are assigned at runtime. A reader that runs before assignment gets an
     * empty string.
     */
    public static String PHOTO_ID_INTELLECT_PERSON = "";
    public static String PHOTO_ID_INTELLECT_ADDRESS = "";

    /**
     * 设备别名
     */
    public static final String DEVICEID = "deviceid";
    /**
     * 云空间登录账号
     */
    public static final String LOGIN_ID = "loginid";
    /**
     * 用户登录模式
     */
    public static final String LOGIN_MODE = "1";
    /**
     * 登录时间
     */
    public static final String EXPIRE_TIME = "expiretime";
    /**
     * 心跳时间
     */
    public static final String HEART_TIME = "heartime";
    /**
     * 用户ID
     */
    public static final String USER_ID = "userid";
    /**
     * 用户密码
     */
    public static final String USER_PWD = "usrPwd";
    /**
     * 校验串
     */
    public static final String AUTH_TOKEN = "authToken";
    /**
     * 注册环境
     */
    public static final String SBC = "sbc";
    /**
     * 注册IP地址
     */
    public static final String LAST_LOGIN_IP = "lastloginip";
    /**
     * 服务地址列表
     */
    public static final String HTS_LIST = "htslist";
    /**
     * Declared as Object rather than String, so code that needs a String must cast it or call
     * toString(). The same applies to EXPIRY_DATE.
     */
    public static final Object SERVER_INFO = "serverinfo";
    /**
     * 版本信息
     */
    public static final String SVNLIST = "svnlist";
    public static final String CLIENT_VERSION_MAP = "clientVersion";
    /**
     * httpUrl映射表版本号
     */
    public static final String SERVER_VER = "srvInfoVer";
    /**
     * 彩云共享加密key
     */
    public static final String CLIENT_KEY_DECRYPT = "clientkeyDecrypt";
    /**
     * 彩云共享csrf.mpCacheKey
     */
    public static final String EXT_SEC_INFO = "extSecInfo";
    public static final String PROV_CODE = "provCode";
    /**
     * 扩展信息
     */
    public static final String USER_EXT_INFO = "userExtInfo";
    /**
     * 校验串有效时间
     */
    public static final String AT_EXPIRE_TIME = "atExpiretime";
    /**
     * API返回结果码
     */
    public static final String RETURN_RESULT = "return";
    public static final String SVNPWD = "svnpwd";
    public static final String IMSPWD = "imspwd";
    public static final String SVNUSER = "svnuser";

    public static final String ISBO_URL = "isboUrl";
    public static final Object EXPIRY_DATE = "expiryDate";

    /**
     * Global mutable flag with a default of false. It keeps whatever value the last writer set
     * until the process ends.
     */
    public static boolean isCancleFeedBackRequest = false;

    public static final String CLIENT_TYPE_CAIYUN = "android";
    public static final String TOKEN_TYPE_CAIYUN = "feixin";
    public static final String UPLOAD_TYPE_CAIYUN = "pc";
    /**
     * Loopback address held as text, used where a default IP string is required.
     */
    public static final String DEF_IP = "127.0.0.1";
    public static final String PRODUCT_CAIYUN = "caiyun";
    public static final String THIRD_LOGIN_IMSDOMAIN = "domain";
    public static final String AREA_CODE = "areaCode";
    public static final String TOKEN = "token";
    /**
     * 云空间cpid
     */
    public static final String CPID = "YOUR_CPID";
    /**
     * 验证码登录方式
     */
    public static final String SMS_LOGIN_TYPE = "8";


    /**
     * 云空间用户功能点ID
     */
    public static final String FUN_ID = "funcId";
    /**
     * Session strings that start empty and are filled in at runtime. Any class reading them shares
     * one copy per process.
     */
    public static String authorizationStr = "";
    public static String netType = "";
    public static String xUserAgent = "";
    /**
     * Fixed catalog path made of two segments. It ends with a slash, so a further id can be
     * appended without adding a separator.
     */
    public static final String GROUP_SHARED_ROOT_PATH = "00019700101000000001/00019700101000000216/";

    public static final String DEFAULT_MARKET_URL = "https://mcmm.service.example";

    public static final int START_NUMBER = 1;
    public static final int NUMBER_SIZE_200 = 200;
    public static final int NUMBER_SIZE_50 = 50;
    /**
     * DEFAULT_MARKET_URL has no trailing slash and these paths start with one, so plain
     * concatenation yields exactly one separator.
     */
    public static final String DEFAULT_MARKET_FEEDBACK_URL = "/marketPlat/feedback.action";

    public static final String DEFAULT_MARKET_OUTER_FEEDBACK_FILEUPLOAD_URL = "/marketPlat/outerFeedbackFileUpload.action";

    /**
     * 相册API接口类
     */
    public class CaiYunApiUri {
        /**
         * 彩云渠道登录接口地址 【交换地址】 /tellin/thirdlogin.do
         */
        public static final String THIRD_LOGIN = "/tellin/thirdlogin.do";

        /**
         * 获取动态密码 【交换地址】 /tellin/getDyncPasswd.do
         */
        public static final String GET_DYNC_PASSWORD = "/tellin/getDyncPasswd.do";

        /**
         * 获取家庭云数据root
         */
        public static final String GET_GROUP_FILE_WATCH_URL = "isbo/openApi/getGroupFileWatchURL";
        /**
         * Unlike the leading-slash richlifeApp paths, the isbo paths in this class start without a
         * slash. When one is concatenated to a base URL, the separator must come from the base or
         * from the caller.
         */
        public static final String GET_GROUP_FILE_DOWNLOAD_URL = "isbo/openApi/getGroupFileDownLoadURL";

        /**
         * 获取家庭云全部数据
         */
        public static final String QUERY_GROUP_CONTENT_LIST = "isbo/openApi/queryGroupContentList";

        /**
         * 获取彩云全部数据
         */
        public static final String QUERY_DISK = "richlifeApp/devapp/ICatalog";

        /**
         * /richlifeApp/devapp/IUser
         */
        public static final String QUERY_IUSUER_URL = "/richlifeApp/devapp/IUser";

        /**
         * 上传日志 /richlifeApp/devapp/ILog
         */
        public static final String UPLOAD_LOG_CONTENT = "/richlifeApp/devapp/ILog";

        /**
         * 获取用户头像
         */
        public static final String USER_PIC = "/richlifeApp/devapp/saes_user.IUser";

        /**
         * 根据时间戳获取上传或者下载地址
         */
        public static final String QUERY_DOWNLOAD_URL = "richlifeApp/devapp/IUploadAndDownload";

        /**
         * 微信邀请 /isbo/openApi/wechatInvitation
         */
        public static final String WECHAT_INVITATION = "wechatInvitation";

        /**
         * 生成邀请信息v2 /isbo/openApi/generateInvitationUrlV2
         */
        public static final String GENERATE_INVITATION_URL_V2 = "isbo/openApi/generateInvitationUrlV2";

        /**
         * 查询群下面的文件夹
         */
        public static final String QRY_ICLUSTER = "/richlifeApp/devapp/ICluster";

        /**
         * 获取地址列表
         */
        public static final String QRY_ADDRESS = "/richlifeApp/devapp/IAddress";

        /**
         * 查询属于指定事物的资源
         */
        public static final String QUERY_PHOTO_DIR = "/richlifeApp/devapp/ITag";

        /**
         * Leading slashes are inconsistent here: QUERY_ALL_CONTENT starts with one and
         * QUERY_RECENT does not. Joining either to a base URL must therefore handle both forms.
         */
        public static final String QUERY_ALL_CONTENT = "/richlifeApp/devapp/IContent";
        public static final String QUERY_RECENT = "richlifeApp/devapp/IChange";
        /**
         * Bare method names with no path segment. They follow the same style as MODIFY_PHOTO_DIR,
         * whose comment places it under andAlbum/openApi, the segment that BASE_PSBO_URL ends
         * with.
         */
        public static final String QUERY_CLOUD_PHOTO = "queryCloudPhoto";
        public static final String QUERY_GLOBAL_FESTIVAL_INFO = "queryGlobalFestivalInfo";
        public static final String QUERY_THEME_FESTIVAL_INFO = "queryThemeFestivalInfo";
        public static final String QUERY_GROUP_V2 = "isbo/openApi/queryGroupV2";
        public static final String QUERY_MEMBERS_V2 = "isbo/openApi/queryMembersV2";

        /**
         * 下载
         */
        public final static String GET_FILE_DOWNLOAD_URL = "/richlifeApp/devapp/IUploadAndDownload";

        /**
         * 修改相册类型 /andAlbum/openApi/modifyPhotoDir
         */
        public final static String MODIFY_PHOTO_DIR = "modifyPhotoDir";
    }

    /**
     * 人脸云错误码
     */
    public static class PersonCloudErrorCode {
        /**
         * 错误码-验证未通过，输入错误验证码？
         */
        public static final String CODE_VERIFICATION_INCORRECT = "9441";

        /**
         * 错误码-验证未通过，验证码已失效？
         */
        public static final String CODE_VERIFICATION_EXPIRED = "9442";

        /**
         * 错误码-超过当日上限，手机号
         */
        public static final String CODE_DAILY_MAX = "200059508";

        /**
         * 错误码-彩云已关闭
         */
        public static final String CODE_CAIYUN_CLOSED = "200050432";

        /**
         * 错误码-IP每日请求超限，请稍后进行
         */
        public static final String CODE_RETRY_AFTER = "200050437";

        /**
         * Codes are kept as String, so they must be compared with equals. Using == on String tests
         * reference identity, not content.
         */
        public static final String CODE_VERIFICATION_LOCKED = "200059505";

        public static final String CODE_UNIT_ACCOUUNT_MAX = "200059513";

        public static final String CODE_IP_ACCOUUNT_MAX = "200059515";

        public static final String CODE_DAILY_ACCOUUNT_MAX = "200059514";

        /**
         * The two share-group delete codes are separate constants with different text. A check
         * meant to catch either one has to test both values.
         */
        public static final String SHARE_GROUP_DELETE = "1909011503";

        public static final String SHARE_GROUP_DELETE_2 = "1909011999";

        public static final String SHARE_GROUP_MEMBER_DELETE = "1909011517";

        public static final String SHARE_GROUP_FILE_DELETE = "1909011509";

        /**
         * This is an int, unlike every other code in this class. The same digits appear as the
         * String FILE_NOT_EXIT in AlbumApiErrorCode. Which constant applies depends on whether a
         * result code is compared as a number or as text.
         */
        public static final int PICYURE_NOT_EXIT = 9149;

    }

    /**
     * Server result codes stored as strings and compared by content. Most are ten digits long, but
     * TOKEN_FAILURE, ORDER_COMMIT_CODE and FILE_NOT_EXIT are shorter. A length-based check would
     * therefore misclassify them.
     */
    public static class AlbumApiErrorCode {
        /**
         * 系统异常
         */
        public static final String TIME_OUT = "1809120003";
        //参数非法
        public static final String OUT_INTERFACE_ERR = "1809010016";
        /**
         * General failure codes. Each value is distinct, so a switch over these strings has no
         * duplicate case labels.
         */
        public static final String SEP_ERROR_COMM = "1809010015";
        public static final String SERVER_ERROR_CATALOG = "1809010014";
        public static final String SERVER_ERROR_FILE = "1809010013";
        public static final String SERVER_ERROR_NORMAL = "1809010012";
        public static final String CLIENT_ERROR = "1809010011";
        public static final String CONNECT_FAIL = "1809010004";

        //权限类 相册内
        /**
         * token失效,需要重新登录
         */
        public static final String TOKEN_INVALID = "1809010032";
        /**
         * 用户无权限
         */
        public static final String CREATOR_NOT_QUIT = "1809010114";


        //对应的是接口名无效
        public static final String NO_INTERFACE_NAME = "1809112404";
        public static final String NO_AUTH_DEL = "1809010115";
        public static final String NO_USER_OR_ALBUM = "1809010116";
        public static final String NO_USER = "1809010117";
        public static final String NO_GUID = "1809010118";

        //参数非法 鉴权类
        public static final String TOKEN_FAILURE = "4006";
        public static final String ORDER_COMMIT_CODE = "977029";


        //参数非法 公共
        public static final String PARAM_ERROR = "1809010001";

        /**
         * 参数校验未通过
         */
        public static final String PARAM_ERROR_COMM = "1809111400";
        public static final String DB_ERROR = "1809000001";

        //授权 公共
        /**
         * 用户未授权/登录
         */
        public static final String AUTHORIZATION_FAILED = "1809111401";

        //其它
        /**
         * 服务异常
         */
        public static final String SERVICE_ERROR = "1809112500";
        public static final String OTHER_ERROR = "1809099999";

        //相册相关
        public static final String LIMIT_TO_CREATER = "1809010142";
        public static final String LIMIT_TO_ADD = "1809010141";
        public static final String FAMILY_CLOUD_HIDE = "1809010133";
        public static final String FAMILY_CLOUD_DEL = "1809012303";
        /**
         * Same digits as the int PICYURE_NOT_EXIT, but held as a String here.
         */
        public static final String FILE_NOT_EXIT = "9149";
        /**
         * 已添加过改相册
         */
        public static final String ALBUM_IS_EXIST = "1809010113";
        public static final String FAMILY_CLOUD_AUDIO_FILE_HIDE = "1809011505";
        public static final String ALBUM_NOT_EXEIST = "1809011200";
        public static final String USER_STOP = "1809011108";

        public static final String USER_STOP_24 = "1809011109";

        /**
         * 请求IP被列入黑名单
         */
        public static final String USER_LOCK = "1809011127";
        /**
         * 用户注销
         */
        public static final String USER_CANCEL = "1809011130";
        /**
         * 用户不是家庭云成员
         */
        public static final String USER_NOT_MEMBER_1 = "1809010041";

        /**
         * There is a second code for the not-member case. A membership check has to accept both
         * this and USER_NOT_MEMBER_1.
         */
        public static final String USER_NOT_MEMBER_2 = "1809011501";

        /**
         * 其他设备登录
         */
        public static final String TOKEN_FAILURT_BY_OTHER_LOGIN = "1809010036";
    }
}
