/*
 * Holds event keys for the personal-cloud screens, plus two keys for the family-cloud home images,
 * as public string constants with no methods or state. All values end in ".Click". All start with
 * "Tv.Personage." except FAMILY_INDIVIDUAL_CLOUD_THUMBNAIL and
 * FAMILY_INDIVIDUAL_CLOUD_BIG_PICTURE, which sit directly under "Tv.".
 */
package com.chinamobile.caiyun.record;

/**
 * As compile-time constants, the values are copied into the classes that read them, so edits need
 * those classes rebuilt. None of these values starts with "Tv.Family.", so none collides with a
 * family-cloud key; INDIVIDUAL_CLOUD_BACK_FAMILY, for example, is "Tv.Personage.Family.Click",
 * under the personal prefix. The recently-uploaded screen uses two prefixes: its home entry is
 * "RecentlyUploaded" while its upload and clear-download keys use "Recently".
 */
public class IndividualKeyValue {
    //家庭云首界面标题图片
    public static final String FAMILY_INDIVIDUAL_CLOUD_THUMBNAIL = "Tv.Thumbnail.Click";
    //家庭云首界面大图片
    public static final String FAMILY_INDIVIDUAL_CLOUD_BIG_PICTURE = "Tv.BigPicture.Click";
    //个人云首地址回退到家庭云
    public static final String INDIVIDUAL_CLOUD_BACK_FAMILY = "Tv.Personage.Family.Click";
    //个人界面登录按钮
    public static final String INDIVIDUAL_CLOUD_LOGIN_BTN = "Tv.Personage.LoginBtn.Click";
    //个人首页个人中心
    public static final String INDIVIDUAL_CLOUD_PERSONAL_CENTER = "Tv.Personage.PersonalCenter.Click";
    //个人首页最近上传
    public static final String INDIVIDUAL_CLOUD_RECENT_UPLOAD = "Tv.Personage.RecentlyUploaded.Click";
    //个人云首界面AI相册
    public static final String INDIVIDUAL_CLOUD_AI_ALBUM = "Tv.Personage.Intelligence.Click";
    //个人云AI相册地点点击
    public static final String INDIVIDUAL_CLOUD_AIALBUM_SITE = "Tv.Personage.Intelligence.Site.Click";
    //个人云AI相册人物点击
    public static final String INDIVIDUAL_CLOUD_AIALBUM_PERSON = "Tv.Personage.Intelligence.Person.Click";
    //个人云首界面我的相簿
    public static final String INDIVIDUAL_CLOUD_MY_ALBUM = "Tv.Personage.Album.Click";
    //我的相簿界面上传
    public static final String INDIVIDUAL_CLOUD_ALBUM_UPLOAD = "Tv.Personage.Album.Upload.Click";
    //我的相簿界面排序
    public static final String INDIVIDUAL_CLOUD_ALBUM_SORT = "Tv.Personage.Album.Sorting.Click";
    //我的相簿界面播放
    public static final String INDIVIDUAL_CLOUD_ALBUM_PLAY = "Tv.Personage.Album.Play.Click";
    //我的相簿界面多选
    public static final String INDIVIDUAL_CLOUD_ALBUM_CHOOSE = "Tv.Personage.Album.Choose.Click";
    //个人云首界面我的文件
    public static final String INDIVIDUAL_CLOUD_MY_FILE = "Tv.Personage.File.Click";
    //我的文件界面上传
    public static final String INDIVIDUAL_CLOUD_FILE_CLICK_UPLOAD = "Tv.Personage.File.Upload.Click";
    //我的文件界面清除下载
    public static final String INDIVIDUAL_CLOUD_FILE_CLEAR_DOWNLOAD = "Tv.Personage.File.ClearDownload.Click";
    //个人云分享群组界面
    public static final String INDIVIDUAL_CLOUD_SHARE_GROUP = "Tv.Personage.ShareGroup.Click";
    //分享群组界面新增成员
    public static final String INDIVIDUAL_CLOUD_SHARE_GROUP_ADD_MEMBER = "Tv.Personage.ShareGroup.AddMember.Click";
    //分享群组界面成员点击
    public static final String INDIVIDUAL_CLOUD_SHARE_GROUP_MEMBER = "Tv.Personage.ShareGroup.Member.Click";
    //最近上传界面上传
    public static final String INDIVIDUAL_CLOUD_CLICK_UPLOAD = "Tv.Personage.Recently.Upload.Click";
    //最近上传界面清除下载
    public static final String INDIVIDUAL_CLOUD_CLICK_CLEAR_DOWNLOAD = "Tv.Personage.Recently.ClearDownload.Click";
    //视频模式底栏模式
    public static final String INDIVIDUAL_CLOUD_VIDEO_MODE = "Tv.Personage.VideoMode.Schema.Click";
    //视频模式底栏清晰度
    public static final String INDIVIDUAL_CLOUD_VIDEO_DEFINITION = "Tv.Personage.VideoMode.Definition.Click";
    //个人云音乐界面右侧引导语
    public static final String INDIVIDUAL_CLOUD_MUSIC_SELECT_GUIDANCE = "Tv.Personage.Music.Guidance.Click";
    //个人云音乐界面右侧清晰度
    public static final String INDIVIDUAL_CLOUD_MUSIC_SELECT_DEFINITION = "Tv.Personage.Music.Definition.Click";
    //个人云音乐界面右侧搜索
    public static final String INDIVIDUAL_CLOUD_MUSIC_SELECT_SEARCH = "Tv.Personage.Music.Search.Click";
    /**个人云登录验证码*/
    public static final String INDIVIDUAL_CLOUD_LOGIN_VERIFICATION = "Tv.Personage.verification.Click";
}
