/*
 * Singleton cache that turns batches of ContentInfo into display rows of at most six items,
 * grouped by formatted date. Each add or set call appends to one growing list and records where
 * the new rows begin and how many there are. It also reads a per-album time flag stored under
 * photoId, so setPhotoId should be called first. The read methods flatten the rows again to return
 * all content or a seven-item window around one ID.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AIAlbumDetaiCache {
	private static final AIAlbumDetaiCache ourInstance = new AIAlbumDetaiCache();
	/**
	 * photo ID
	 */
	private String photoId;
	private int itemCount;
	private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
	/**
	 * 需要新增的第一个元素下标
	 */
	private int newAddStart;
	/**
	 * 需要新增的元素数量
	 */
	private int newAddIndex;

	public static AIAlbumDetaiCache getInstance() {
		return ourInstance;
	}

	/**
	 * transferAlbumDetailItem appends to this list. After the first add, albumDetailItemArrayList
	 * points at this same object, so clear() empties it too.
	 */
	private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();

	private AIAlbumDetaiCache() {
	}


	private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<ContentInfo> infos) {
		AlbumDetailItem albumDetailItem;
		newAddIndex = 0;
		// This is the index of the last existing row, because that row may take new items before
		// any new row is made. It is -1 when the list is empty.
		newAddStart = albumDetailItems.size() - 1;
		Iterator<ContentInfo> iterator = infos.iterator();
		//0、1按上传时间，其他按拍摄时间
		int isShowUploadTimeFlag = SharedPrefManager.getInt(photoId, 0);
		Constant.isShowUploadTimeFlag = isShowUploadTimeFlag;
		while (iterator.hasNext()) {
			ContentInfo item = iterator.next();
			String datestr;
			if (isShowUploadTimeFlag == 0 || isShowUploadTimeFlag == 1) {
				if (!StringUtil.isEmpty(item.getUploadTime())) {
					datestr = item.getUploadTime();
				} else {
					datestr = "";
				}
			} else {
				if (!StringUtil.isEmpty(item.getCreateTime())) {
					datestr = item.getCreateTime();
				} else {
					// This falls back to the upload time, then to an empty string. An empty string
					// fails to parse below and lands in the unknown group.
					datestr = item.getUploadTime() == null ? "" : item.getUploadTime();
				}
			}
			String temp = "";
			// Empty or malformed strings throw ParseException, so temp becomes unknown and every
			// such item shares that label.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
			Date date = null;
			try {
				date = format.parse(datestr);
			} catch (ParseException e) {
				temp = "unknown";
				e.printStackTrace();
			}
			if (date != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				temp = sdf.format(date);
			}
			//拿到一次最后的一组
			int size = albumDetailItems.size() - 1;
			// Only the last row is compared, so an item joins a group only when it arrives right
			// after others with the same date string.
			if (!albumDetailItems.isEmpty() && temp.equals(albumDetailItems.get(size).groupDate)) {
				albumDetailItem = albumDetailItems.get(size);
				// Example: the last row holds 4 items of one date and 5 more of that date arrive.
				// Two fill it to 6, the next 3 start a continuation row with newGroupDate false,
				// and newAddIndex becomes 1.
				if (albumDetailItem != null && albumDetailItem.contents != null && albumDetailItem.contents.size() < 6) {
					albumDetailItem.contents.add(item);
				} else {
					albumDetailItem = new AlbumDetailItem();
					albumDetailItem.newGroupDate = false;
					albumDetailItem.groupDate = temp;
					albumDetailItem.contents = new ArrayList<>();
					albumDetailItem.contents.add(item);
					albumDetailItems.add(albumDetailItem);
					newAddIndex++;
				}
			} else {
				// A new date starts a header row that has newGroupDate set and keeps the raw date
				// string.
				albumDetailItem = new AlbumDetailItem();
				albumDetailItem.newGroupDate = true;
				albumDetailItem.originalDate = datestr;
				albumDetailItem.groupDate = temp;
				albumDetailItem.contents = new ArrayList<>();
				albumDetailItem.contents.add(item);
				albumDetailItems.add(albumDetailItem);
				newAddIndex++;
			}
		}
		return albumDetailItems;
	}

	/**
	 * Same as setContentInfos: both append to the shared list rather than replace it.
	 */
	public void addContentInfos(Iterable<ContentInfo> contentInfos) {
		albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
	}

	public void clear() {
		if (albumDetailItemArrayList != null) {
			albumDetailItemArrayList.clear();
		}
	}

	public ArrayList<AlbumDetailItem> getAlbumDetailItemArrayList() {
		return albumDetailItemArrayList;
	}

	/**
	 * Returns 0 both for a match in the first row and for no match.
	 */
	public int findAlbumItemPosition(String groupDate) {
		if (albumDetailItemArrayList != null) {
			for (int i = 0; i < albumDetailItemArrayList.size(); i++) {
				if (groupDate.equals(albumDetailItemArrayList.get(i).groupDate)) {
					return i;
				}
			}
		}
		return 0;
	}

	public int getCount() {
		return albumDetailItemArrayList == null ? 0 : albumDetailItemArrayList.size();
	}

	public int getItemCount() {
		return itemCount;
	}

	/**
	 * Flattens every row, then for each item whose ID matches adds a window of up to 7 items. For
	 * example, count 20 and index 10 gives items 7 to 13. Near either end the window is pinned to
	 * the first or last 7, or to the whole list when it is shorter.
	 */
	public List<ContentInfo> getNearByContentById(String id) {
		List<ContentInfo> nearbyContent = new ArrayList<>();
		List<ContentInfo> temp = new ArrayList<>();
		int index = 0;
		int adjacent = 7;//前后相邻的元素个数
		if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
			for (int i = 0, count = albumDetailItemArrayList.size(); i < count; i++) {
				List<ContentInfo> contents = albumDetailItemArrayList.get(i).contents;
				if (contents != null) {
					temp.addAll(contents);
				}
			}
			//遍历记录id在集合中的下标
			for (int i = 0, count = temp.size(); i < count; i++) {
				if (temp.get(i).getContentID().equals(id)) {
					index = i;
					int start, end;
					if (index <= 3) {
						start = 0;
						end = 7 <= count ? adjacent : count;//避免溢出
					} else if (index >= count - 4) {
						start = count - 7 >= 0 ? count - adjacent : 0;
						end = count;
					} else {
						start = index - 3;
						end = index + 4;
					}
					for (int j = start; j < end; j++) {
						nearbyContent.add(temp.get(j));
					}
				}
			}
		}
		return nearbyContent;
	}

	/**
	 * Counts only the rows created by the last add or set call; items put into the existing last
	 * row are not counted.
	 */
	public int getNeedUpdateCount() {
		return newAddIndex;
	}

	public int getNeedUpdateStart() {
		return newAddStart;
	}

	public String getPhotoId() {
		return photoId;
	}

	public List<ContentInfo> getTotalContent() {
		List<ContentInfo> contents = new ArrayList<>();
		if (albumDetailItemArrayList != null && albumDetailItemArrayList.size() > 0) {
			for (int i = 0, count = albumDetailItemArrayList.size(); i < count; i++) {
				List<ContentInfo> temp = albumDetailItemArrayList.get(i).contents;
				if (temp != null) {
					contents.addAll(temp);
				}
			}
		}
		return contents;
	}

	public void setContentInfos(Iterable<ContentInfo> contentInfos) {
		albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
}
