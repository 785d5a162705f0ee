/*
 * Holds fixed event keys for the family-cloud screens as public string constants; the class has no
 * methods or state and needs no instance. Every value starts with "Tv.Family.". All but
 * FAMILY_CLOUD_LAUNCH_START, which ends in ".View", end in ".Click", with dot-separated segments
 * going from area to control, as in "Tv.Family.Album.Upload.Click". No two values are equal, so a
 * key maps back to exactly one constant.
 */
package com.chinamobile.caiyun.record;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it;
 * changing a value needs those classes recompiled, or they keep the old string. Matching is by
 * exact, case-sensitive text: segments such as "start" and "verification" are lowercase while the
 * rest are capitalized. Some values differ from their field names: FAMILY_CLOUD_MUSIC_PLAY holds
 * "AllPlay", and the music switch key is the flat segment "SwitchoverMusic" rather than a child of
 * "Music".
 */
public class FamilyKeyValue {

    /**家庭云启动界面*/
    public static final String FAMILY_CLOUD_LAUNCH_START = "Tv.Family.start.View";
    /**家庭云首界面切换*/
    public static final String FAMILY_CLOUD_FIRST_SWITCH_OVER = "Tv.Family.Switchover.Click";
    /**家庭云个人云*/
    public static final String FAMILY_CLOUD_FIRST_PERSONAL_CLOUD = "Tv.Family.PersonalCloud.Click";
    /**家庭云首界面个人中心*/
    public static final String FAMILY_CLOUD_FIRST_PERSONAL_CENTER = "Tv.Family.PersonalCenter.Click";
    /**登录界面登录按钮*/
    public static final String FAMILY_CLOUD_LOGIN_BTN = "Tv.Family.LoginBtn.Click";

    /**首界面相簿*/
    public static final String FAMILY_CLOUD_FIRST_ALBUM = "Tv.Family.Album.Click";
    /**相簿界面上传*/
    public static final String FAMILY_CLOUD_ALBUM_UPLOAD = "Tv.Family.Album.Upload.Click";
    /**相簿界面排序*/
    public static final String FAMILY_CLOUD_ALBUM_SORTING = "Tv.Family.Album.Sorting.Click";
    /**相簿界面播放*/
    public static final String FAMILY_CLOUD_ALBUM_PLAY = "Tv.Family.Album.Play.Click";
    /**相簿界面多选*/
    public static final String FAMILY_CLOUD_ALBUM_CHOOSE = "Tv.Family.Album.Choose.Click";
    /**首界面文件*/
    public static final String FAMILY_CLOUD_FIRST_FILE = "Tv.Family.File.Click";
    /**文件界面上传*/
    public static final String FAMILY_CLOUD_FILE_UPLOAD = "Tv.Family.File.Upload.Click";
    /**文件界面清除*/
    public static final String FAMILY_CLOUD_FILE_CLEAR_DOWNLOAD = "Tv.Family.File.ClearDownload.Click";
    /**首界面最近*/
    public static final String FAMILY_CLOUD_FIRST_RECENTLY = "Tv.Family.Recently.Click";
    /**最近界面上传*/
    public static final String FAMILY_CLOUD_RECENT_UPLOAD = "Tv.Family.Recently.Upload.Click";
    /**最近界面排序*/
    public static final String FAMILY_CLOUD_RECENT_SORTING = "Tv.Family.Recently.Sorting.Click";
    /**最近界面播放*/
    public static final String FAMILY_CLOUD_RECENT_PLAY = "Tv.Family.Recently.Play.Click";
    /**最近界面多选*/
    public static final String FAMILY_CLOUD_RECENT_CHOOSE = "Tv.Family.Recently.Choose.Click";
    /**首界面音乐*/
    public static final String FAMILY_CLOUD_FIRST_MUSIC = "Tv.Family.Music.Click";
    /**音乐界面上传*/
    public static final String FAMILY_CLOUD_MUSIC_UPLOAD = "Tv.Family.Music.Upload.Click";
    /**音乐界面播放模式*/
    public static final String FAMILY_CLOUD_MUSIC_PLAYMODE = "Tv.Family.Music.PlayMode.Click";
    /**音乐界面全部播放点击*/
    public static final String FAMILY_CLOUD_MUSIC_PLAY = "Tv.Family.Music.AllPlay.Click";
    /**音乐界面右侧引导*/
    public static final String FAMILY_CLOUD_MUSIC_SELECT_GUIDANCE = "Tv.Family.Music.Guidance.Click";
    /**音乐界面右侧清晰度*/
    public static final String FAMILY_CLOUD_MUSIC_SELECT_DEFINITION = "Tv.Family.Music.Definition.Click";
    /**音乐界面右侧搜索*/
    public static final String FAMILY_CLOUD_MUSIC_SELECT_SEARCH = "Tv.Family.Music.Search.Click";
    /**音乐界面切换*/
    public static final String FAMILY_CLOUD_MUSIC_SELECT_SWITCHOVER = "Tv.Family.SwitchoverMusic.Click";
    /**首界面家庭故事*/
    public static final String FAMILY_CLOUD_FIRST_STORY = "Tv.Family.Story.Click";
    /**家庭故事界面生活*/
    public static final String FAMILY_CLOUD_FAMILY_LIFE = "Tv.Family.Story.Life.Click";
    /**家庭故事界面足迹*/
    public static final String FAMILY_CLOUD_FAMILY_FOOT_PRINT = "Tv.Family.Story.Footprint.Click";
    /**家庭故事界面相册*/
    public static final String FAMILY_CLOUD_FAMILY_ATLAS = "Tv.Family.Story.Atlas.Click";
    /**家庭故事界面回忆*/
    public static final String FAMILY_CLOUD_FAMILY_MEMORY = "Tv.Family.Story.Memories.Click";
    /**家庭故事界面数字化*/
    public static final String FAMILY_CLOUD_FAMILY_THINGD = "Tv.Family.Story.Thingd.Click";
    //投屏
    public static final String FAMILY_CLOUD_FIRST_PROJECTION_SCREEN = "Tv.Family.ProjectionScreen.Click";
    /**视频模式右侧点赞*/
    public static final String FAMILY_CLOUD_VIDEOMODE_PRAISE = "Tv.Family.VideoMode.Praise.Click";
    /**视频模式右侧评论*/
    public static final String FAMILY_CLOUD_VIDEOMODE_COMMENT = "Tv.Family.VideoMode.Comment.Click";
    /**视频模式右侧清晰度*/
    public static final String FAMILY_CLOUD_VIDEOMODE_DEFINITION = "Tv.Family.VideoMode.Definition.Click";
    /**视频模式右侧模式*/
    public static final String FAMILY_CLOUD_VIDEOMODE_SCHEMA = "Tv.Family.VideoMode.Schema.Click";
    /**图片模式右侧点赞*/
    public static final String FAMILY_CLOUD_PHOTOMODE_PRAISE = "Tv.Family.PhotoMode.Praise.Click";
    /**图片模式右侧评论*/
    public static final String FAMILY_CLOUD_PHOTOMODE_COMMENT = "Tv.Family.PhotoMode.Comment.Click";
    /**邀请成员*/
    public static final String FAMILY_CLOUD_INVITE = "Tv.Family.Invitec.Click";
    /**成员界面邀请成员*/
    public static final String FAMILY_CLOUD_PERSON_INVITEC_MEMBER = "Tv.Family.InvitecMember.Click";
    /**家庭首界面成员*/
    public static final String FAMILY_CLOUD_MEMBER_DREDGE = "Tv.Family.Member.Dredge.Click";
    /**成员首页个人中心*/
    public static final String FAMILY_CLOUD_PERSON_PERSON_CENTER = "Tv.Family.PersonalInfo.Click";
    /**成员首页家人*/
    public static final String FAMILY_CLOUD_PERSON_MEMBER = "Tv.Family.Member.Click";
    /**成员首页皮肤*/
    public static final String FAMILY_CLOUD_PERSON_DERMA = "Tv.Family.Derma.Click";
    /**成员首页皮肤选择*/
    public static final String FAMILY_CLOUD_PERSON_DERMA_SELECT = "Tv.Family.DermaSelect.Click";
    /**成员首页成员管理*/
    public static final String FAMILY_CLOUD_PERSON_MEMBER_MANAGE = "Tv.Family.MembersManage.Click";
    /**成员首页信息栏*/
    public static final String FAMILY_CLOUD_PERSON_MESSAGE_COLUMN = "Tv.Family.MessageColumn.Click";
    /**成员首页清除缓存*/
    public static final String FAMILY_CLOUD_PERSON_CLEAR_CACHE = "Tv.Family.ClearCache.Click";
    /**成员首页服务协议*/
    public static final String FAMILY_CLOUD_PERSON_SERVICE = "Tv.Family.Service.Click";
    /**成员首页关于*/
    public static final String FAMILY_CLOUD_PERSON_ABOUT = "Tv.Family.About.Click";
    /**成员首页退出*/
    public static final String FAMILY_CLOUD_PERSON_EXIT = "Tv.Family.Exit.Click";
    /**解散家庭*/
    public static final String FAMILY_CLOUD_MEMBER_BREAK = "Tv.Family.Member.Break.Click";
    /**家庭云登录电话登录*/
    public static final String FAMILY_CLOUD_LOGIN_PHONE = "Tv.Family.PhoneLogin.Click";
    /**家庭云登录验证码*/
    public static final String FAMILY_CLOUD_LOGIN_VERIFICATION = "Tv.Family.verification.Click";
    /**家庭云登录扫描*/
    public static final String FAMILY_CLOUD_LOGIN_SCAN = "Tv.Family.Scan.Click";
}
