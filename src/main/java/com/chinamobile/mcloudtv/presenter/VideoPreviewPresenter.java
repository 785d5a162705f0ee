/*
 * Chooses which video definition to play from up to three URIs: index 0 is high, 1 is default and
 * 2 is low. The user's choice is remembered per account in shared preferences. The constructor
 * builds the switchable list in high, default, low order, plus a separate try order based on the
 * stored preference. getNextDefinitionToTry walks that try order until it is exhausted, then
 * returns null. Once onDefinitionSelect records a manual pick, automatic trying stops and the pick
 * is saved.
 */
package com.chinamobile.mcloudtv.presenter;

import android.net.Uri;

import com.chinamobile.mcloudtv.bean.DefinitionBean;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.contract.VideoPreViewContract;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPreviewPresenter implements VideoPreViewContract.Presenter {


    /**
     * 当前视频分辨率，可能有多个
     */
    private List<DefinitionBean> switchableDefinitions;

    /**
     * 当前播放的视频分辨率
     */
    private DefinitionBean currentDefinition;

    /**
     * 用户是否已手动选择分辨率
     */
    private boolean definitionSelected;
    /**
     * 当前账号，用于拼接分辨率偏好的存储key
     */
    private String account;

    /**
     * 待尝试的分辨率
     */
    private Iterator<DefinitionBean> definitionIterator;

    /**
     * uris must hold at least three elements, with null for each absent definition.
     */
    public VideoPreviewPresenter(Uri[] uris) {
        switchableDefinitions = new ArrayList<>();
        definitionSelected = false;
        if (uris[0] != null) {
            switchableDefinitions.add(DefinitionBean.newHighDefinitonBean(uris[0]));
        }

        if (uris[1] != null) {
            switchableDefinitions.add(DefinitionBean.newDefaultDefinitonBean(uris[1]));
        }

        if (uris[2] != null) {
            switchableDefinitions.add(DefinitionBean.newLowDefinitonBean(uris[2]));
        }

        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        // -1 means no stored preference, either because nothing was saved or because there is no
        // account info. In that case account stays null, and onDefinitionSelect saves under a key
        // ending in "null".
        int defPreVal = -1;
        if (commonAccountInfo != null) {
            account = commonAccountInfo.account;
            defPreVal = SharedPrefManager.getInt("preview_video_prefer_definition_" + account, -1);
        }

        // 如果没有存储过，默认高分辨率或默认分辨率起播。
        if (defPreVal == -1 || defPreVal == 0) {
            // The try order uses fresh bean instances, separate from switchableDefinitions, so
            // getCurrentFocusIndex depends on DefinitionBean.equals to locate them.
            List<DefinitionBean> definitions = new ArrayList<>();
            if (uris[0] != null) {
                definitions.add(DefinitionBean.newHighDefinitonBean(uris[0]));
            }
            if (uris[1] != null) {
                definitions.add(DefinitionBean.newDefaultDefinitonBean(uris[1]));
            }
            if (uris[2] != null) {
                definitions.add(DefinitionBean.newLowDefinitonBean(uris[2]));
            }
            definitionIterator = definitions.iterator();

        } else if (defPreVal == 1) {
            // 默认分辨率起播
            List<DefinitionBean> definitions = new ArrayList<>();
            if (uris[1] != null) {
                definitions.add(DefinitionBean.newDefaultDefinitonBean(uris[1]));
            }
            if (uris[2] != null) {
                definitions.add(DefinitionBean.newLowDefinitonBean(uris[2]));
            }
            if (uris[0] != null) {
                definitions.add(DefinitionBean.newHighDefinitonBean(uris[0]));
            }
            // Preference 1 falls back from default to low, and tries high definition last.
            definitionIterator = definitions.iterator();

        } else {
            // 存储的是低分辨率
            List<DefinitionBean> definitions = new ArrayList<>();
            // With all three URIs present, this order has a single entry, so the second call to
            // getNextDefinitionToTry returns null.
            if (uris[2] != null) {
                definitions.add(DefinitionBean.newLowDefinitonBean(uris[2]));
            } else {
                if (uris[0] != null) {
                    definitions.add(DefinitionBean.newHighDefinitonBean(uris[0]));
                }
                if (uris[1] != null) {
                    definitions.add(DefinitionBean.newDefaultDefinitonBean(uris[1]));
                }
            }
            // Any other stored value tries only low definition. If uris[2] is null, high and then
            // default definition are tried.
            definitionIterator = definitions.iterator();
        }
    }

    @Override
    public int getCurrentFocusIndex() {
        // Returns -1 when nothing is current yet or the try order has been exhausted.
        return switchableDefinitions.indexOf(currentDefinition);
    }

    @Override
    public DefinitionBean getNextDefinitionToTry() {
        DefinitionBean definition = null;

        // After a manual choice there is no automatic fallback; callers get null, just as they do
        // when the candidates run out.
        if (definitionSelected) {
            return null;
        }

        if (definitionIterator.hasNext()) {
            definition = definitionIterator.next();
            TvLogger.d("VideoPreviewPresenter", definition.toString());
        }
        // currentDefinition is overwritten even with null, so exhausting the try order clears it.
        currentDefinition = definition;
        return definition;
    }

    @Override
    public List<DefinitionBean> getSwitchableDefinitionList() {
        return switchableDefinitions;
    }

    // 第一次视频播放时，如果存在，默认播放HD，然后再是默认，再其次是LD，
    // 非第一次视频播放时，默认播放上一次视频播放的分辨率，如果没有，则以此顺序播放（包括默认分辨率顺延）
    @Override
    public DefinitionBean onDefinitionSelect(int pos) {
        // pos indexes switchableDefinitions, which is in high, default, low order with absent URIs
        // skipped; for example, with no high URI, pos 0 is default.
        DefinitionBean definition = switchableDefinitions.get(pos);
        // Reselecting the definition already playing returns null and neither locks in the choice
        // nor saves it.
        if (definition.equals(currentDefinition)) {
            return null;
        }

        // 选中后不再进行切换
        definitionSelected = true;
        // 记住所选分辨率
        SharedPrefManager.putInt("preview_video_prefer_definition_" + account, definition.val);
        currentDefinition = definition;
        return definition;
    }

    @Override
    public DefinitionBean getCurrentDefinition() {
        return currentDefinition;
    }


}
