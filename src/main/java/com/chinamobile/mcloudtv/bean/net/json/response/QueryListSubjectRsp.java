/*
 * Holds one subject record decoded from JSON, with Gson mapping each key named in @SerializedName
 * onto the matching field. The getters and setters only read and write those fields, with no
 * checks or conversion. Most numeric and flag fields are primitives, so a key missing from the
 * JSON leaves 0 or false rather than null, and callers cannot tell an absent value from a real
 * zero.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written with Java serialization; any field added later must
 * also be serializable, or writing fails with NotSerializableException.
 */
public class QueryListSubjectRsp implements Serializable {
	/**
	 * 区域
	 */
	@SerializedName("area")
	private String area;
	/**
	 * 是否本月排行
	 */
	@SerializedName("currentMonthRanking")
	private boolean currentMonthRanking;
	/**
	 * 描述
	 */
	@SerializedName("describe")
	private String describe;
	/**
	 * 是否有效
	 */
	@SerializedName("enabled")
	private boolean enabled;
	/**
	 * 结束时间
	 */ 
	@SerializedName("endTime")
	private long endTime;
	/**
	 * ID
	 */
	@SerializedName("id")
	private String id;
	/**
	 * 封面地址
	 */
	@SerializedName("imgUrl")
	private String imgUrl;
	/**
	 * 是否对内
	 */
	@SerializedName("inside")
	private int inside;
	/**
	 * 参与人数
	 */
	@SerializedName("joinNum")
	private int joinNum;
	/**
	 * 服务类型
	 */
	@SerializedName("labelTypes")
	private String labelTypes;
	/**
	 * 专区名称
	 */
	@SerializedName("name")
	private String name;
	/**
	 * 运营商
	 */
	@SerializedName("operator")
	private String operator;
	/**
	 * 奖品id
	 */
	@SerializedName("prizeId")
	private String prizeId;
	/**
	 * 奖品名称
	 */
	@SerializedName("prizeName")
	private String prizeName;
	/**
	 * 省份
	 */
	@SerializedName("province")
	private String province;
	/**
	 * 排行子项个数
	 */
	@SerializedName("rankingSize")
	private int rankingSize;
	/**
	 * 排序
	 */
	@SerializedName("sort")
	private int sort;
	/**
	 * 开始时间
	 */
	@SerializedName("startTime")
	private long startTime;
	public String getArea() {
		return area;
	}
	public String getDescribe() {
		return describe;
	}
	/**
	 * Returned as the raw long from JSON with no unit or time zone applied here; 0 means the key
	 * was absent or really zero. startTime behaves the same way.
	 */
	public long getEndTime() {
		return endTime;
	}
	public String getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	/**
	 * inside is an int, not a boolean, so callers compare it with numeric values; an absent key
	 * yields 0.
	 */
	public int getInside() {
		return inside;
	}
	public int getJoinNum() {
		return joinNum;
	}
	/**
	 * labelTypes arrives as one String despite the plural name; any splitting into separate types
	 * is left to the caller.
	 */
	public String getLabelTypes() {
		return labelTypes;
	}
	public String getName() {
		return name;
	}
	public String getOperator() {
		return operator;
	}
	public String getPrizeId() {
		return prizeId;
	}
	public String getPrizeName() {
		return prizeName;
	}
	public String getProvince() {
		return province;
	}
	/**
	 * rankingSize is decoded on its own, so nothing here ties it to the number of ranked items a
	 * caller actually receives.
	 */
	public int getRankingSize() {
		return rankingSize;
	}
	public int getSort() {
		return sort;
	}
	public long getStartTime() {
		return startTime;
	}
	/**
	 * Boolean getters use the is prefix; an absent JSON key gives false, the same as an explicit
	 * false.
	 */
	public boolean isCurrentMonthRanking() {
		return currentMonthRanking;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCurrentMonthRanking(boolean currentMonthRanking) {
		this.currentMonthRanking = currentMonthRanking;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	/**
	 * id is a String here, while QueryShareHomePosterRsp stores subjectId as an int, so matching
	 * the two needs a conversion.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setInside(int inside) {
		this.inside = inside;
	}
	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}
	public void setLabelTypes(String labelTypes) {
		this.labelTypes = labelTypes;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}
	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setRankingSize(int rankingSize) {
		this.rankingSize = rankingSize;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
}
