/*
 * Collects string constants used as key names, grouped by feature: token and expiry data,
 * first-launch flags, device binding, album display, guide screens, AR features, menu switches and
 * new-item markers. The class holds no state and no logic; only the string values carry meaning,
 * so renaming a constant is harmless, while changing a value makes lookups miss anything saved
 * under the old text.
 */
package com.chinamobile.caiyun.bean;

public class PrefConstants {
	// 预置广告图片url
	public static final String ADVERT_URL = "advert_url";
	public static final String HAS_CONTENT_CACHE_DATA = "has_content_cache_data";
	public static final String VERSION = "version";
	public static final String TOKEN = "token";
	public static final String EXPIRE_TIME = "expiretime";
	public static final String USER_INFO = "user_info";
	public static final String APP_SKIN_INFO = "app_skin_info";
	/**
	 * TOKEN_FILE and TOKEN_IS_LOCAL use strings of their own, separate from TOKEN, so each names
	 * an independent entry.
	 */
	public static final String TOKEN_FILE = "token_file";
	public static final String TOKEN_IS_LOCAL = "token_is_local";
	public static final String PROV_CODE = "prov_code";
	// 服务端推送标识
	public static final String GTPUSH_CID = "gtpush_cid";
	public static final String SUFFIX_LAST_PLAY_INFO = "last_play_info";
	// 内容缓存首页的云相册，音乐默认下载文件夹
	public static final String ALBUM_DEFAULT_CLOUDID = "album_default_cloudid";

	/**
	 * TEMP_CLOUG_ID sits beside the album default cloud key but uses its own text, so the two are
	 * separate entries.
	 */
	public static final String TEMP_CLOUG_ID = "temp_cloud_id";
	
	//家庭云列表
    public static final String FAMILY_CLOUD_LIST = "family_cloud_list";
	// 首次启动程序
	public static final String IS_FIRST_START = "is_first_start";
	public static final String IS_FIST_SHOW_DIALOG = "is_fist_show_dialog";
	public static final String BACKGROUND_DIALOG_SHOW = "background_dialog_show";
	// 增值服务-VoIP服务中用户帐号
	public static final String VOIP_USER_ACCOUNT = "voip_user_account";
	// 增值服务-VoIP服务中，被叫的分辨率
	public static final String VOIP_DEFINITION = "voip_definition";
	// 增值服务-VoIP服务中，被叫的勿扰模式
	public static final String VOIP_DND_MODE = "voip_dnd_mode";
	// 绑定终端
	public static final String DEVICE_BINDING = "device_binding";
	/**
	 * BIND_OK and ADD_TERMINAL_BINGDING follow DEVICE_BINDING in the binding group, but each is a
	 * separate key with its own literal.
	 */
	public static final String BIND_OK = "bind_ok";
	public static final String ADD_TERMINAL_BINGDING = "add_terminal_bingding";

	public static final String ALBUM_EMPTY_ADD = "album_empty_add";
	public static final String ALBUM_EMPTY_VEDIO = "album_empty_vedio";

	public static final String ALBUM_EMPTY_IMAGE = "album_empty_image";

	public static final String ALBUM_CONTENT_SORT_TYPE = "album_content_sort_type";
	// 缓存相册封面image的url
	public static final String ALBUM_COVER_URL = "album_cover_url";

	/**
	 * This value differs from the one in EXPIRE_TIME, so the two name separate entries; the
	 * literal must stay exactly as written for existing data to match.
	 */
	public static final String CURRENT_EXPIRE_TIME = "current_expire_tiem";
	public static final String NORMAL_FESTIVAL_DATE = "normal_festival_date";

	// 新手指引部分
	public static final String RECENT_GUIDE_SHOW = "play_guide_show";
	public static final String ALBUM_GUIDE_SHOW = "play_guide_show";
	public static final String LAST_MONTH_GUIDE_SHOW = "play_guide_show";
	public static final String LAST_WEEK_GUIDE_SHOW = "play_guide_show";
	public static final String PLAY_GUIDE_SHOW = "play_guide_show";
	public static final String MAIN_GUIDE_SHOW = "main_guide_show";
	public static final String VIDEO_CALL_GUIDE_SHOW = "video_call_guide_show";
	public static final String AI_ALBUM_GUIDE_SHOW = "play_guide_show";

	// 绘本
	public static final String IS_OPEN_AR_PICTURE_BOOK = "is_open_ar_picture_book";
	public static final String IS_OPEN_CHECK_FACE = "is_open_check_face";
	public static final String IS_FIRST_OPEN_AR = "is_first_open_ar";
	// 首次进入AR的景区
	public static final String IS_FIRST_OPEN_APP_AR = "is_first_open_app_ar";
	/**
	 * These four keys use dotted names, unlike the underscore style of the rest, so lookups must
	 * use the exact dotted text.
	 */
	public static final String CLOUDCONTENT_MENUSWITCH = "cloudcontent.menuSwitch";
	public static final String VIDEOCALL_MENUSWITCH = "videocall.menuSwitch";
	public static final String AR_MENUSWITCH = "ar.menuSwitch";
	public static final String SCREEN_MENUSWITCH = "screen.menuSwitch";

	// NEW 红点
	public static final String NEW_TAG_AR_PREFIX = "new_tag_ar_";
	// 任务专区
	public static final String NEW_TAG_TASK_ZONE = "new_tag_task_zone";
	// 云传输教程
	public static final String NEW_TAG_CLOUD_TANSPORT = "new_tag_cloud_transport";

	/**
	 * wap彩云服务存储到内存中时的key值
	 */
	public static final String SERVICE_DISK_INFO = "service_disk_info";
	public static final String AR_PICTURE_BOOK_GITF_URL = "ar_picture_book_gitf_url";
	public static final String TRANSFER_LOC = "transfer_loc";
}
