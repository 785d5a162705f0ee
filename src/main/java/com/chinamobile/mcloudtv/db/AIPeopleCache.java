/*
 * Singleton cache that packs AIAlbumClass entries into rows of at most six, with no date grouping.
 * Each batch is appended to one growing list, and the cache records where new rows start and how
 * many were made. The read methods follow AIAlbumDetaiCache but use each row's contents and
 * groupDate, which this packing does not set; it fills only aiContents.
 */
package com.chinamobile.mcloudtv.db;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbumClass;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AIPeopleCache {
	private static final AIPeopleCache ourInstance = new AIPeopleCache();
	private ArrayList<AlbumDetailItem> albumDetailItemArrayList;
	/**
	 * transferAlbumDetailItem appends to this list; albumDetailItemArrayList then points at the
	 * same object, so clear() empties it.
	 */
	private ArrayList<AlbumDetailItem> albumDetailItems = new ArrayList<>();
	/**
	 * 需要新增的第一下标
	 */
	private int newAddStart;
	/**
	 * 需要新增的数量
	 */
	private int newAddIndex;

	public static AIPeopleCache getInstance() {
		return ourInstance;
	}

	private AIPeopleCache() {

	}


	private ArrayList<AlbumDetailItem> transferAlbumDetailItem(Iterable<AIAlbumClass> infos) {
		AlbumDetailItem albumDetailItem;
		newAddIndex = 0;
		// This is -1 when the list is empty; otherwise it is the last row, which may take new
		// entries first.
		newAddStart = albumDetailItems.size() - 1;
		Iterator<AIAlbumClass> iterator = infos.iterator();
		//拿到最后一组
		while (iterator.hasNext()) {
			int size = albumDetailItems.size() - 1;
			AIAlbumClass item = iterator.next();
			// The first entry starts a row; later entries top up the last row to 6, then open a
			// new one. Example: 8 entries into an empty cache give rows of 6 and 2, with
			// newAddStart -1 and newAddIndex 2.
			if (albumDetailItems.isEmpty()) {
				albumDetailItem = new AlbumDetailItem();
				albumDetailItem.aiContents = new ArrayList<>();
				albumDetailItem.aiContents.add(item);
				albumDetailItems.add(albumDetailItem);
				newAddIndex++;
			} else {
				albumDetailItem = albumDetailItems.get(size);
				// Relies on every row having aiContents, which holds for rows created in this
				// method.
				if (albumDetailItem.aiContents.size() < 6) {
					albumDetailItem.aiContents.add(item);
				} else {
					albumDetailItem = new AlbumDetailItem();
					albumDetailItem.aiContents = new ArrayList<>();
					albumDetailItem.aiContents.add(item);
					albumDetailItems.add(albumDetailItem);
					newAddIndex++;
				}
			}

		}
		return albumDetailItems;
	}

	/**
	 * Same as setContentInfos: both append rather than replace.
	 */
	public void addContentInfos(Iterable<AIAlbumClass> contentInfos) {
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


	/**
	 * Flattens each row's contents, then for each matching ID adds up to 7 neighbours. The window
	 * is centred on the match, or pinned to the first or last 7 near the ends.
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
	 * Counts only the rows created by the last add or set call.
	 */
	public int getNeedUpdateCount() {
		return newAddIndex;
	}

	public int getNeedUpdateStart() {
		return newAddStart;
	}


	public void setContentInfos(Iterable<AIAlbumClass> contentInfos) {
		albumDetailItemArrayList = transferAlbumDetailItem(contentInfos);
	}
	/**
	 * Concatenates every row's contents in row order, skipping rows whose contents are null.
	 */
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

}
