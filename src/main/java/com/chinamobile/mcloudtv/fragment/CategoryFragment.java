/*
 * Shows a TV-navigable grid of family categories, fetched lazily through a presenter, and switches
 * between three states: the list, an invite panel with a QR code, or a load-failure panel. The
 * presenter answers each load through getCategoryListSuccess, getCategoryListNoData or
 * getCategoryListFail. Each of these shows one panel and hides the other two, unless a failure
 * ends the activity. The requestFocusOnLoad flag carries a refresh-button press across the
 * asynchronous load so that the next panel can take focus. D-pad Up from the top-left cell or from
 * a refresh button hands focus to the host's navigation view, and Enter or the key1 command opens
 * the focused category's detail screen.
 */
package com.chinamobile.mcloudtv.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CategoryDetailActivity;
import com.chinamobile.mcloudtv.activity.DiscoverLifeActivity2;
import com.chinamobile.mcloudtv.adapter.FamilyCategoryAdatper;
import com.chinamobile.mcloudtv.bean.CategoryItem;
import com.chinamobile.mcloudtv.bean.net.json.response.GetCategoryListRsp;
import com.chinamobile.mcloudtv.contract.FamilyCategoryContract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.FamilyCategeoryPresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.ui.component.FocusableRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.mcloudtv.ui.component.tv.TvNavigationView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class CategoryFragment extends LazyLoadFragment implements FamilyCategoryContract.view, QrCodeCommonContract.view {
    /**
     * Created on the first empty result and reused after that; the bitmap from its
     * wechatInvitation request comes back through setQrCodeView.
     */
    private QrCodeCommonPresenter qrCodePresenter;
    // 分类列表
    private FocusableRecyclerView categoryList;
    /**
     * Built in initView. loadCategoryList does nothing while it is null, so a lazy load that runs
     * before the view exists sends no request.
     */
    private FamilyCategeoryPresenter categoryPresenter;
    /**
     * getItemByPosition(y, x) maps a focus position from the list to the category DTO that Enter
     * or key1 opens.
     */
    private FamilyCategoryAdatper categoryAdapter;


    // 邀请
    private View inviteView;
    /**
     * setQrCodeView sizes this container to a square and gives it a white, padded background
     * around the QR image.
     */
    private LinearLayout qrCodeLayout;
    private ImageView qrCodeImage;
    /**
     * A click reloads the categories and asks the next result to move focus to its panel.
     */
    private TextView inviteRefreshButton;

    // 加载失败
    private View errorView;
    /**
     * Wired the same way as the invite button: a click reloads, and focus follows the result.
     */
    private TextView errorRefreshButton;

    /**
     * Set only by a refresh-button click and cleared by whichever load callback runs next. The
     * fail and no-data callbacks move focus to their own button only when it is set, so the first
     * lazy load does not take focus.
     */
    private boolean requestFocusOnLoad = false;

    /**
     * show() is called before the request. The presenter's hideLoading callback calls hide(), and
     * the outcome arrives in one of the three getCategoryList callbacks.
     */
    private void loadCategoryList() {
        if (categoryPresenter != null) {
            show();
            categoryPresenter.getCategoryList();
        }
    }

    /**
     * Checks the invite panel first, then the error panel, then the list, and clears focus from
     * the first one that is visible. It runs before focus is handed to the navigation view.
     */
    @Override
    public void clearFocuse() {
        if (inviteView.getVisibility() == View.VISIBLE) {
            inviteRefreshButton.clearFocus();
        } else if (errorView.getVisibility() == View.VISIBLE) {
            errorRefreshButton.clearFocus();
        } else if (categoryList.getVisibility() == View.VISIBLE) {
            categoryList.clearFocus();
        }
    }

    /**
     * When an activity is attached and CommonUtil.checkIfCloudDeleted accepts the code, the
     * activity is finished and no panel changes. Otherwise the error panel replaces the others.
     * code + "" turns a null code into the text "null".
     */
    @Override
    public void getCategoryListFail(String code) {

        BaseActivity baseActivity = getActivity() != null ? (BaseActivity) getActivity() : null;
        if (null != baseActivity) {
            if (CommonUtil.checkIfCloudDeleted(code + "", baseActivity)) {
                baseActivity.finish();
                return;
            }
        }
        errorView.setVisibility(View.VISIBLE);
        inviteView.setVisibility(View.GONE);
        categoryList.setVisibility(View.GONE);
        if (requestFocusOnLoad) {
            requestFocusOnLoad = false;
            errorRefreshButton.requestFocus();
        }
    }

    /**
     * Empty result: sends a new invitation request for the family cloud id on every call, then
     * shows the invite panel. Its image is filled in later by setQrCodeView.
     */
    @Override
    public void getCategoryListNoData() {
        if (qrCodePresenter == null) {
            qrCodePresenter = new QrCodeCommonPresenter(getActivity(), this);
        }
        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");
        inviteView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        categoryList.setVisibility(View.GONE);
        if (requestFocusOnLoad) {
            requestFocusOnLoad = false;
            inviteRefreshButton.requestFocus();
        }
    }

    @Override
    public void getCategoryListSuccess(ArrayList<CategoryItem> categoryList) {
        // Both placeholders are hidden before the adapter gets the rows. This path clears
        // requestFocusOnLoad without moving focus.
        requestFocusOnLoad = false;
        inviteView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        this.categoryList.setVisibility(View.VISIBLE);
        // notifyDataSetChanged follows updateData so the RecyclerView rebinds every row to the new
        // data.
        categoryAdapter.updateData(categoryList);
        categoryAdapter.notifyDataSetChanged();

    }

    /**
     * Presenter callback at the end of a load; it pairs with the show() in loadCategoryList.
     */
    @Override
    public void hideLoading() {
        hide();
    }

    /**
     * LazyLoadFragment hook; the first fetch starts here, not in onCreateView.
     */
    @Override
    protected void lazyLoad() {
        loadCategoryList();
    }

    /**
     * The layout LazyLoadFragment inflates in super.onCreateView. It must contain the list,
     * rl_content and both ViewStubs that initView looks up.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_category;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView needs the inflated layout for its lookups. It must run only once per inflated
        // view, because a ViewStub can be inflated a single time.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;

    }

    /**
     * Remote command hook: "key1" opens the focused category the way Enter does, and other
     * commands are ignored. Both focus indices must be non-negative, so nothing opens while no
     * cell is focused.
     */
    public void onExecute(String command) {
        if ("key1".equals(command)) {
            if (categoryList != null) {
                if (categoryList.getFocusPosition()[0] >= 0) {
                    if (categoryList.getFocusPosition()[1] >= 0) {
                        int[] focusPosition = categoryList.getFocusPosition();
                        int y = focusPosition[0];
                        int x = focusPosition[1];

                        GetCategoryListRsp.ThingsClassListDTO cloudcategoryBasic = categoryAdapter.getItemByPosition(y, x);
                        TvLogger.d("CategoryFragment", "CloudCategoryBasic = " + cloudcategoryBasic.getThingsName());
                        /**
                         * 初始化相册详情，设置相册信息
                         */
                        Bundle bundle = new Bundle();
                        // CategoryDetailActivity receives the DTO under the key
                        // "CloudCategoryBasic", so it must read that same key.
                        bundle.putSerializable("CloudCategoryBasic", cloudcategoryBasic);
                        goNext(CategoryDetailActivity.class, bundle, null);
                    }
                }

            }
        }
    }


    /**
     * getChildCount counts attached item views, so a list whose rows are not laid out yet falls to
     * the else branch. In that branch the refresh button of the visible panel is focused, and
     * focus stays put if neither panel is visible.
     */
    public void requestFocus() {
        if (categoryList != null && categoryList.getVisibility() == View.VISIBLE && categoryList.getChildCount() > 0) {
            categoryList.focusToPosition(new int[]{0, 0});
            categoryList.initFocus();
        } else {
            if (inviteView.getVisibility() == View.VISIBLE) {
                focusTextView(inviteRefreshButton);
            } else if (errorView.getVisibility() == View.VISIBLE) {
                focusTextView(errorRefreshButton);
            }
        }
    }

    /**
     * isAdded guards getResources, which needs an attached fragment. The dimensions are truncated
     * to int. The params are set again only when the size differs from qrSize, so a new code of
     * the same size does not force a relayout.
     */
    @Override
    public void setQrCodeView(Bitmap qrbitmap) {
        if (isAdded()) {
            int qrPadding = (int) getResources().getDimension(R.dimen.px10);
            int qrMargin = (int) getResources().getDimension(R.dimen.px40);
            int qrSize = (int) getResources().getDimension(R.dimen.px360);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
            params.bottomMargin = qrMargin;
            if (params.height != qrSize || params.width != qrSize) {
                params.width = qrSize;
                params.height = qrSize;
                qrCodeLayout.setLayoutParams(params);
            }


            qrCodeLayout.setBackground(getResources().getDrawable(R.drawable.shape_white));
            qrCodeLayout.setPadding(qrPadding, qrPadding, qrPadding, qrPadding);
            qrCodeImage.setImageBitmap(qrbitmap);
        }
    }

    /**
     * Inflates the load-failure stub and keeps the view it returns, since the stub leaves the
     * hierarchy after inflation.
     */
    private void initErrorView() {
        ViewStub errorStub = (ViewStub) findViewById(R.id.album_detail_load_error);
        errorView = errorStub.inflate();
        LinearLayout errorLayout = (LinearLayout) errorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams llLayoutParams = (ViewGroup.MarginLayoutParams) errorLayout.getLayoutParams();
        // A raw pixel value, not a dimension resource, so it does not scale with screen density.
        llLayoutParams.topMargin = 40;
        errorLayout.setLayoutParams(llLayoutParams);
        errorRefreshButton = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
        errorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Set before loading so that the fail or no-data callback moves focus to the
                // button it shows.
                requestFocusOnLoad = true;
                loadCategoryList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Up clears focus and hands it to the host's navigation view, which requires the host to
        // be DiscoverLifeActivity2. Left is consumed so focus cannot leave the button sideways.
        // Any other key goes to default handling.
        errorRefreshButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    clearFocuse();
                    ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                return false;
            }
        });
        // Stays hidden until getCategoryListFail shows it.
        errorView.setVisibility(View.GONE);
    }

    /**
     * Inflates the invite panel, sets its step and no-data texts, and wires its refresh button
     * like the error panel's.
     */
    private void initInviteView() {
        ViewStub inviteStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        inviteView = inviteStub.inflate();
        qrCodeLayout = (LinearLayout) inviteView.findViewById(R.id.ll_l);
        qrCodeImage = (ImageView) inviteView.findViewById(R.id.no_data_iv);
        // Resource 0 clears any image from the layout until setQrCodeView supplies the QR bitmap.
        qrCodeImage.setImageResource(0);
        LinearLayout llRefresh = (LinearLayout) inviteView.findViewById(R.id.ll_refresh);
        ViewGroup.MarginLayoutParams llLayoutParams = (ViewGroup.MarginLayoutParams) llRefresh.getLayoutParams();
        llLayoutParams.topMargin = 40;
        llRefresh.setLayoutParams(llLayoutParams);
        TextView stepOne = (TextView) inviteView.findViewById(R.id.tv_step_first);
        stepOne.setText(R.string.str_code_scan1);
        TextView noDataTv = (TextView) inviteView.findViewById(R.id.no_data_tv_two);
        noDataTv.setText(R.string.ai_album_no_data);
        inviteRefreshButton = (TextView) inviteView.findViewById(R.id.album_detail_refresh_btn);
        inviteRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                requestFocusOnLoad = true;
                loadCategoryList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        inviteRefreshButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    clearFocuse();
                    ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                return false;
            }
        });
        // Stays hidden until getCategoryListNoData shows it.
        inviteView.setVisibility(View.GONE);
    }

    /**
     * Order matters. The presenter must exist before lazyLoad can fetch, and both stubs must be
     * inflated before any callback or clearFocuse reads inviteView or errorView.
     */
    private void initView(View view) {
        categoryPresenter = new FamilyCategeoryPresenter(this);
        categoryList = (FocusableRecyclerView) findViewById(R.id.tvrv_category);
        RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        categoryList.setViewParent(rlContent);
        initInviteView();
        initErrorView();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        categoryList.setLayoutManager(layoutManager);
        categoryAdapter = new FamilyCategoryAdatper();
        categoryList.setAdapter(categoryAdapter);
        TvNavigationView activityNavigationView = ((DiscoverLifeActivity2) getActivity())
                .getTvNavigationView();
        // The host's tab layout is the only non-null border view given to the list.
        categoryList.setBorderView(null, activityNavigationView.getTvTabLayout(), null, null);

        initKeyListener();
    }

    /**
     * Acts only on ACTION_DOWN. At cell {0, 0}, Left is consumed and Up hands focus to the
     * navigation view; at other cells both keys fall to the list's own handling. Enter and
     * DPAD_CENTER are always consumed, and they open the focused category only when both indices
     * are non-negative.
     */
    private void initKeyListener() {
        categoryList.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                int keyCode = event.getKeyCode();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int[] position = categoryList.getFocusPosition();
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (position[0] == 0 && position[1] == 0) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (categoryList.getFocusPosition()[0] >= 0) {
                            if (categoryList.getFocusPosition()[1] >= 0) {
                                int[] focusPosition = categoryList.getFocusPosition();
                                int y = focusPosition[0];
                                int x = focusPosition[1];

                                GetCategoryListRsp.ThingsClassListDTO cloudcategoryBasic = categoryAdapter.getItemByPosition(y, x);
                                TvLogger.d("CategoryFragment", "CloudCategoryBasic = " + cloudcategoryBasic.getThingsName());
                                /**
                                 * 初始化相册详情，设置相册信息
                                 */
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("CloudCategoryBasic", cloudcategoryBasic);

                                goNext(CategoryDetailActivity.class, bundle, null);
                            }
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        if (position[0] == 0 && position[1] == 0) {
                            clearFocuse();
                            ((DiscoverLifeActivity2) getActivity()).setTvNavigationViewFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Requests focus, then makes the button focusable in both touch and non-touch modes.
     */
    private void focusTextView(TextView textView) {
        textView.requestFocus();
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }
}
