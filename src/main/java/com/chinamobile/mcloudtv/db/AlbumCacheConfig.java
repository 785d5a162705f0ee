/*
 * Holds shared album-cache settings: a LoadState enum for a page's loading status, and TYPE, a set
 * of int codes from 1 to 9 naming which cache some data belongs to.
 */
package com.chinamobile.mcloudtv.db;

/**
 * <p>
 * 私有云相册缓存配置
 */
public class AlbumCacheConfig {

    /**
     * 页面显示状态
     */
    public enum LoadState {
        /**
         * 页面加载出错
         */
		LOAD_FAILED,
        /**
         * 页面已经加载完毕了
         */
		LOAD_ALL,
        /**
         * 页面该加载更多
         */
		LOAD_LOADING,
        /**
         * 页面什么都没加载
         */
		LOAD_NONE
	}

	/**
	 * These are plain int codes rather than an enum, and each value is distinct, so a new cache
	 * type needs an unused number.
	 */
	public final static class TYPE{
		/**
		 * 普通相册缓存
		 */
		public static final int CACHE_COMMON_ALBUM = 1;
		/**
		 * 最近照片缓存
		 */
		public static final int CACHE_RECENT = 2;
		/**
		 * 故事回顾缓存
		 */
		public static final int CACHE_STORY = 3;
		/**
		 * 智能回忆中相册人物列表页面缓存
		 */
		public static final int CACHE_AI_PEOPLE = 4;
		/**
		 * 智能回忆中相册人物列表页面点击某一个人之后所需要的缓存
		 */
		public static final int CACHE_AI_PEOPLE_MEMOIRS = 5;
		/**
		 * 足迹缓存
		 */
		public static final int CACHE_FOOTS =6;
		/**
		 * 美物缓存
		 */
		public static final int CACHE_THINFS =7;
		/**
		 * 我上传的内容
		 */
		public static final int CACHE_SHARE_HOME =8;

		/**
		 * 加入吧或者邀请加入之后的事件处理缓存
		 */
		public static final int CACHE_SHARE_HOME_SUBJECT = 9; //分享之家的分享请求
	}

}
