/*
 * Picks which video definition (high, default or low) to play. The constructor builds
 * definitionList in fixed high, default, low order for the switch menu, and a separate try order
 * from the per-account stored preference. getNextDefinitionToTry walks the try order for automatic
 * fallback until onDefinitionSelect records a user choice. That choice stops the fallback and is
 * stored as the preference for the next instance. urls must hold at least three entries, using
 * null for a missing definition.
 */
package com.chinamobile.caiyun.presenter;

import android.net.Uri;

import com.chinamobile.caiyun.bean.DefinitionBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.contract.VideoPreViewContract;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPreviewPresenter implements VideoPreViewContract.Presenter {

    /**
     * Stays null when no account info exists at construction, and it is used as-is in the
     * preference key.
     */
    private String account;
    private boolean userSelected = false;
    private DefinitionBean currentDefinition;
    /**
     * Holds only non-null definitions, in fixed high, default, low order; menu positions and the
     * focus index refer to it.
     */
    private List<DefinitionBean> definitionList = new ArrayList<>();
    /**
     * Consumed once; after it runs out, getNextDefinitionToTry keeps returning null.
     */
    private Iterator<DefinitionBean> definitionIterator;

    /**
     * 构造方法
     *
     * @param urls 播放地址，依次为：高清、标清、普清，若无则传null
     */
    public VideoPreviewPresenter(Uri[] urls) {
        //定义链接信息
        if (urls[0] != null) {
            // Index 2 is read below, so an array shorter than 3 throws
            // ArrayIndexOutOfBoundsException.
            definitionList.add(DefinitionBean.newHighDefinitonBean(urls[0]));
        }
        if (urls[1] != null) {
            definitionList.add(DefinitionBean.newDefaultDefinitonBean(urls[1]));
        }
        if (urls[2] != null) {
            definitionList.add(DefinitionBean.newLowDefinitonBean(urls[2]));
        }
        //定义播放顺序
        CommonAccountInfo accountInfo = CommonUtil.getCommonAccountInfo();
        int preferDefinition = -1;
        if (accountInfo != null) {
            account = accountInfo.account;
            // The preference is stored per account under a key ending in the account string.
            preferDefinition = SharedPrefManager.getInt("preview_video_prefer_definition_" + account, -1);
        }
        // -1 (no stored value) and 0 start at high. 1 tries high last. Any other stored value uses the
        // same order as -1 and 0.
        if (preferDefinition == -1 || preferDefinition == 0) {
            // These beans are new objects separate from definitionList, so getCurrentFocusIndex
            // finds them only if DefinitionBean.equals matches them.
            List<DefinitionBean> list = new ArrayList<>();
            if (urls[0] != null) {
                list.add(DefinitionBean.newHighDefinitonBean(urls[0]));
            }
            if (urls[1] != null) {
                list.add(DefinitionBean.newDefaultDefinitonBean(urls[1]));
            }
            if (urls[2] != null) {
                list.add(DefinitionBean.newLowDefinitonBean(urls[2]));
            }
            definitionIterator = list.iterator();
        } else if (preferDefinition == 1) {
            List<DefinitionBean> list = new ArrayList<>();
            if (urls[1] != null) {
                list.add(DefinitionBean.newDefaultDefinitonBean(urls[1]));
            }
            if (urls[2] != null) {
                list.add(DefinitionBean.newLowDefinitonBean(urls[2]));
            }
            if (urls[0] != null) {
                list.add(DefinitionBean.newHighDefinitonBean(urls[0]));
            }
            definitionIterator = list.iterator();
        } else {
            List<DefinitionBean> list = new ArrayList<>();
            if (urls[0] != null) {
                list.add(DefinitionBean.newHighDefinitonBean(urls[0]));
            }
            if (urls[1] != null) {
                list.add(DefinitionBean.newDefaultDefinitonBean(urls[1]));
            }
            if (urls[2] != null) {
                list.add(DefinitionBean.newLowDefinitonBean(urls[2]));
            }
            definitionIterator = list.iterator();
        }
    }

    @Override
    public DefinitionBean getCurrentDefinition() {
        return currentDefinition;
    }

    @Override
    public int getCurrentFocusIndex() {
        // Returns -1 when nothing is current yet, when fallback has run out, or when no entry
        // matches.
        return definitionList.indexOf(currentDefinition);
    }

    @Override
    public DefinitionBean getNextDefinitionToTry() {
        if (userSelected) {//用户手动切换时，不再轮切
            return null;
        }
        // Once every definition has been tried, null is returned and the current definition is
        // cleared to null.
        DefinitionBean bean = null;
        if (definitionIterator.hasNext()) {
            bean = definitionIterator.next();
            TvLogger.d("VideoPreviewPresenter", bean.toString());
        }
        currentDefinition = bean;
        return bean;
    }

    @Override
    public List<DefinitionBean> getSwitchableDefinitionList() {
        return definitionList;
    }

    @Override
    public DefinitionBean onDefinitionSelect(int position) {
        // position indexes definitionList and must lie within its size.
        DefinitionBean nextBean = definitionList.get(position);
        if (nextBean.equals(currentDefinition)) {//点击的相同清晰度
            return null;
        }
        userSelected = true;//用户手动选择清晰度
        //保存最后一次选中的清晰度
        SharedPrefManager.putInt("preview_video_prefer_definition_" + account, nextBean.val);
        currentDefinition = nextBean;
        return nextBean;
    }
}
