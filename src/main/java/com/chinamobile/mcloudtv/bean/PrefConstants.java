/*
 * Defines string constants that serve as key names, grouped by topic such as tokens, user info,
 * guide flags, VoIP settings, menu switches and new-item tags. Each constant is only a key name
 * and holds no value itself. Two constants holding the same string address the same stored entry,
 * so the string decides which entry is read, not the Java name.
 */
package com.chinamobile.mcloudtv.bean;

public class PrefConstants {

	public static final String FAMILY_CLOUD = "family_cloud_list";

	/**
	 * EXPIRE_TIME and CURRENT_EXPIRE_TIME are distinct strings, so a value written under one is
	 * not visible under the other.
	 */
	public static final String EXPIRE_TIME = "expiretime";
	public static final String CURRENT_EXPIRE_TIME = "current_expire_tiem";

	/**
	 * 保存user的内容
	 */
	public static final String USER_INFO = "user_info";

	/**
	 * 保存文件的名字
	 */
	public final static String TOKEN_FILE = "token_file";

	/**
	 * 保存token信息
	 */
	public static final String TOKEN = "token";

	/**
	 * 记录鉴权信息是否为本地的
	 */
	public static final String TOKEN_IS_LOCAL = "token_is_local";

	/**
	 * DEVICE_BINDING, BIND_OK and ADD_TERMINAL_BINGDING are three different strings, and each keys
	 * its own entry.
	 */
	public final static String DEVICE_BINDING = "device_binding";


	/**
	 * 记录音乐界面已选择的家庭云id
	 */
	public final static String MUSIC_SELECTED_FAMILY_CLOUD = "family_cloud";

	/**
	 * 记录AlbumLoading 中转入的那个界面
	 */
	public final static String TRANSFER_LOC = "transfer_loc";

	/**
	 * 是否第一次选择家庭
	 */
	public final static String fisrt_lead_change_family = "fisrt_lead_change_family";

	/**
	 * These keys are plain names with no shared prefix, so a new key must not reuse an existing
	 * string unless it is meant to share that entry.
	 */
	public final static String BACKGROUND_DIALOG_SHOW = "background_dialog_show";// MainActivity重启提示框是否显示过
	public final static String PROV_CODE = "prov_code";// 用户的归属地

	/**绑定成功*/
	public final static String BIND_OK="bind_ok";
	/**帮助提示*/
	public final static String MAIN_GUIDE_SHOW = "main_guide_show";
	public final static String PLAY_GUIDE_SHOW = "play_guide_show";

	/**
	 * RECENT, AI_ALBUM, LAST_WEEK, LAST_MONTH and ALBUM guide keys all hold the same string as
	 * PLAY_GUIDE_SHOW, so all six read and write one stored flag.
	 */
	public final static String RECENT_GUIDE_SHOW = "play_guide_show";
	/**
	 * CLOUD_INDEX_GUIDE_SHOW and VIDEO_CALL_GUIDE_SHOW have their own strings and so keep separate
	 * flags.
	 */
	public final static String CLOUD_INDEX_GUIDE_SHOW = "cloud_index_guide_show";
	public final static String AI_ALBUM_GUIDE_SHOW = "play_guide_show";
	public final static String VIDEO_CALL_GUIDE_SHOW = "video_call_guide_show";
	public final static String LAST_WEEK_GUIDE_SHOW = "play_guide_show";
	public final static String LAST_MONTH_GUIDE_SHOW = "play_guide_show";
	public final static String ALBUM_GUIDE_SHOW = "play_guide_show";
	public final static String IS_FIRST_START = "is_first_start";
	public final static String ALBUM_EMPTY_IMAGE = "album_empty_image";
	public final static String ALBUM_EMPTY_VEDIO = "album_empty_vedio";
	public final static String ALBUM_EMPTY_ADD = "album_empty_add";
	public final static String ALBUM_DEFAULT_CLOUDID = "album_default_cloudid";
	public final static String ALBUM_COVER_URL = "album_cover_url";
	public final static String SERVICE_DISK_INFO = "service_disk_info";
	public final static String IS_FIST_SHOW_DIALOG="is_fist_show_dialog";
	public final static String APP_SKIN_INFO = "app_skin_info";
	public final static String ALBUM_CONTENT_SORT_TYPE = "album_content_sort_type";
	public final static String ADVERT_URL = "advert_url";

	/**标记ar说明页面的显示*/
	public final static String IS_FIRST_OPEN_AR="is_first_open_ar";
	/**
	 * The three AR flags and the gift URL key are distinct strings and so store independent
	 * values.
	 */
	public final static String IS_FIRST_OPEN_APP_AR="is_first_open_app_ar";
	public final static String IS_OPEN_AR_PICTURE_BOOK="is_open_ar_picture_book";
	public final static String AR_PICTURE_BOOK_GITF_URL="ar_picture_book_gitf_url";
	/***VOIP 配置相关****/
	//用户是否已经绑定手机
	public static final String ADD_TERMINAL_BINGDING = "add_terminal_bingding";
	//用户cid
	public static final String GTPUSH_CID = "gtpush_cid";
	//用户标清高清标记
	public static final String VOIP_DEFINITION = "voip_definition";
	//用户是否开启免打扰模式
	public static final String VOIP_DND_MODE = "voip_dnd_mode";
	//用户选择的账号
	public static final String VOIP_USER_ACCOUNT = "voip_user_account";
	//是否检测了人脸
	public static final String IS_OPEN_CHECK_FACE = "is_open_check_face";

	// 菜单开关状态
	public static final String SCREEN_MENUSWITCH ="screen.menuSwitch";
	/**
	 * The menu switch keys use a dotted form, unlike the underscore keys around them, and lookups
	 * must match these dotted strings exactly.
	 */
	public static final String AR_MENUSWITCH ="ar.menuSwitch";
	public static final String VIDEOCALL_MENUSWITCH ="videocall.menuSwitch";
	public static final String CLOUDCONTENT_MENUSWITCH ="cloudcontent.menuSwitch";

	public static final String NORMAL_FESTIVAL_DATE = "normal_festival_date";
	public static final String HAS_CONTENT_CACHE_DATA = "has_content_cache_data";



	/**新标识*/
	public final static String NEW_TAG_AR_PREFIX = "new_tag_ar_";
	/**
	 * NEW_TAG_AR_PREFIX ends with an underscore, so text appended to it forms a full key, whereas
	 * these two tags are complete keys as written.
	 */
	public final static String NEW_TAG_TASK_ZONE = "new_tag_task_zone";
	public final static String NEW_TAG_CLOUD_TANSPORT = "new_tag_cloud_transport";
	/**
	 * SUFFIX_LAST_PLAY_INFO carries no leading separator of its own.
	 */
	public final static String SUFFIX_LAST_PLAY_INFO = "last_play_info";
}
