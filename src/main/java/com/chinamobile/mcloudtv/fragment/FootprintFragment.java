/*
 * Shows a TV-navigable grid of cities from the family cloud, loaded lazily through
 * FamilyFootprintPresenter. It switches between the city list, an invite panel with a QR code and
 * a load-failure panel. The presenter reports through queryCloudCitySuccess, queryCloudCityNoData
 * or queryCloudCityFail. Each shows one panel and hides the others, unless one failure code ends
 * the activity. refresh() sets requestFocusOnLoad so that the panel the next result shows can take
 * focus. D-pad Up at the top-left cell or on a refresh button returns focus to the host's
 * navigation view, and Enter or key1 opens FootprintDetailActivity for the focused city.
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

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CloudErrorActivity;
import com.chinamobile.mcloudtv.activity.DiscoverLifeActivity2;
import com.chinamobile.mcloudtv.activity.FootprintDetailActivity;
import com.chinamobile.mcloudtv.adapter.FamilyFootprintAdatper;
import com.chinamobile.mcloudtv.bean.CityInfoItem;
import com.chinamobile.mcloudtv.bean.net.common.CityInfo;
import com.chinamobile.mcloudtv.contract.FamilyFootprintContract;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.FamilyFootprintPresenter;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.ui.component.FocusableRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.mcloudtv.ui.component.tv.TvNavigationView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class FootprintFragment extends LazyLoadFragment implements FamilyFootprintContract.view, QrCodeCommonContract.view {
    // 足迹列表
    private FocusableRecyclerView footprintList;
    /**
     * Created in initView; loadCityList sends no request while it is null.
     */
    private FamilyFootprintPresenter footprintPresenter;
    /**
     * Items from getItemByPosition are cast to CityInfo before they are passed on.
     */
    private FamilyFootprintAdatper footprintAdapter;
    // 邀请上传
    private View inviteView;
    /**
     * A click calls refresh(), so focus follows the next result.
     */
    private TextView inviteRefreshButton;
    //二维码
    private LinearLayout qrCodeLayout;
    /**
     * setQrCodeView puts the QR bitmap here after sizing its container.
     */
    private ImageView qrCodeImage;
    /**
     * Created on the first empty result and reused for later ones.
     */
    private QrCodeCommonPresenter qrCodePresenter;
    //加载失败
    private View errorView;
    /**
     * Like the invite button, a click calls refresh().
     */
    private TextView errorRefreshButton;

    /**
     * Set by refresh() and cleared by the next load callback. Only the fail and no-data callbacks
     * move focus when it is set.
     */
    private boolean requestFocusOnLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView needs the layout inflated by the superclass. It must run once per view, because
        // each ViewStub can be inflated only a single time.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    /**
     * This layout must contain tvrv_footprint, rl_content and the two ViewStubs that initView
     * looks up.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_footprint;
    }

    /**
     * LazyLoadFragment hook where the city fetch starts.
     */
    @Override
    protected void lazyLoad() {
        loadCityList();
    }

    /**
     * Only calls the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the invite panel, sets its first-step text and wires its refresh button. The panel
     * stays hidden until queryCloudCityNoData shows it.
     */
    private void initInviteView() {
        ViewStub inviteStub = (ViewStub) findViewById(R.id.album_detail_invite_upload);
        inviteView = inviteStub.inflate();
        qrCodeLayout = (LinearLayout) inviteView.findViewById(R.id.ll_l);
        qrCodeImage = (ImageView) inviteView.findViewById(R.id.no_data_iv);
        // Resource 0 clears the layout's image until setQrCodeView supplies the bitmap.
        qrCodeImage.setImageResource(0);
        LinearLayout llRefresh = (LinearLayout) inviteView.findViewById(R.id.ll_refresh);
        ViewGroup.MarginLayoutParams llLayoutParams = (ViewGroup.MarginLayoutParams) llRefresh.getLayoutParams();
        // A raw pixel margin, not a dimension resource.
        llLayoutParams.topMargin = 40;
        llRefresh.setLayoutParams(llLayoutParams);
        TextView stepOne = (TextView) inviteView.findViewById(R.id.tv_step_first);
        stepOne.setText(R.string.str_code_scan1);
        inviteRefreshButton = (TextView) inviteView.findViewById(R.id.album_detail_refresh_btn);
        inviteRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Up clears focus and passes it to the host's navigation view, which requires a
        // DiscoverLifeActivity2 host. Left is consumed; other keys get default handling.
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
        inviteView.setVisibility(View.GONE);
    }

    /**
     * If the code equals "1809012303" and an activity is attached, CloudErrorActivity is started
     * through startFromDelete, the host is finished and the panels are left unchanged. Any other
     * code, or no activity, shows the error panel.
     */
    @Override
    public void queryCloudCityFail(String str) {
        BaseActivity baseActivity = getActivity() != null ? (BaseActivity) getActivity() : null;
        if ("1809012303".equals(str) && baseActivity != null) {
            CloudErrorActivity.startFromDelete((BaseActivity) getActivity());
            baseActivity.finish();
            return;
        }
        errorView.setVisibility(View.VISIBLE);
        inviteView.setVisibility(View.GONE);
        footprintList.setVisibility(View.GONE);
        if (requestFocusOnLoad) {
            requestFocusOnLoad = false;
            errorRefreshButton.requestFocus();
        }

    }

    /**
     * Requests a new invitation QR code for the family cloud id on every empty result, then shows
     * the invite panel. Its image arrives later through setQrCodeView.
     */
    @Override
    public void queryCloudCityNoData() {
        if (qrCodePresenter == null) {
            qrCodePresenter = new QrCodeCommonPresenter(getActivity(), this);
        }
        qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");
        inviteView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        footprintList.setVisibility(View.GONE);
        if (requestFocusOnLoad) {
            requestFocusOnLoad = false;
            inviteRefreshButton.requestFocus();
        }
    }

    /**
     * Shows the list and clears the focus flag without requesting focus. notifyDataSetChanged
     * makes the list rebind every row after updateData.
     */
    @Override
    public void queryCloudCitySuccess(ArrayList<CityInfoItem> cityList) {
        requestFocusOnLoad = false;
        footprintList.setVisibility(View.VISIBLE);
        inviteView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        footprintAdapter.updateData(cityList);
        footprintAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        hide();
    }

    /**
     * Checks the invite panel, then the error panel, then the list, and clears focus from the
     * first visible one. It runs before focus moves to the navigation view.
     */
    @Override
    public void clearFocuse() {
        if (inviteView.getVisibility() == View.VISIBLE) {
            inviteRefreshButton.clearFocus();
        } else if (errorView.getVisibility() == View.VISIBLE) {
            errorRefreshButton.clearFocus();
        } else if (footprintList.getVisibility() == View.VISIBLE) {
            footprintList.clearFocus();
        }
    }

    /**
     * Remote command hook: "key1" opens the focused city as Enter does, and "key31" calls
     * BootApplication.onEixt. Other commands are ignored. Both focus indices must be non-negative
     * before an item is looked up.
     */
    public void onExecute(String controlKey) {
        if ("key1".equals(controlKey)) {
            if (footprintList.getFocusPosition()[0] >= 0) {
                if (footprintList.getFocusPosition()[1] >= 0) {
                    int[] focusPosition = footprintList.getFocusPosition();
                    int y = focusPosition[0];
                    int x = focusPosition[1];
                    CityInfo city = (CityInfo) footprintAdapter.getItemByPosition(y, x);
                    TvLogger.d("FootprintFragment", "CityInfo = " + city.getCity());

                    Bundle bundle = new Bundle();
                    // FootprintDetailActivity receives the city under the key "City", so it must
                    // read that same key.
                    bundle.putSerializable("City", city);
                    goNext(FootprintDetailActivity.class, bundle, null);
                }
            }
        } else if ("key31".equals(controlKey)) {
            BootApplication.getInstance().onEixt();
        }
    }

    /**
     * show() is called before the request, and hideLoading calls hide() when the presenter
     * finishes.
     */
    private void loadCityList() {
        if (footprintPresenter != null) {
            show();
            footprintPresenter.queryCloudCity();
        }
    }

    /**
     * isAdded guards getResources, which needs an attached fragment. The dimension values are
     * truncated to int.
     */
    @Override
    public void setQrCodeView(Bitmap qrbitmap) {
        if (isAdded()) {
            int qrPadding = (int) getResources().getDimension(R.dimen.px10);
            int qrMargin = (int) getResources().getDimension(R.dimen.px40);
            int qrSize = (int) getResources().getDimension(R.dimen.px360);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
            params.bottomMargin = qrMargin;

            // Layout params are reassigned only when the size is not already qrSize, so a repeated
            // code does not force a relayout.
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


    // 逻辑相关代码
    private void initView(View view) {
        // The presenter is created first so lazyLoad can fetch. Both stubs are inflated before any
        // callback or clearFocuse reads inviteView or errorView.
        footprintPresenter = new FamilyFootprintPresenter(this);
        footprintList = (FocusableRecyclerView) findViewById(R.id.tvrv_footprint);
        RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        footprintList.setViewParent(rlContent);
        initInviteView();
        initErrorView();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        footprintList.setLayoutManager(layoutManager);
        footprintAdapter = new FamilyFootprintAdatper();
        footprintList.setAdapter(footprintAdapter);
        TvNavigationView activityNavigationView = ((DiscoverLifeActivity2) getActivity())
                .getTvNavigationView();
        // The host, cast to DiscoverLifeActivity2, supplies its tab layout as the only non-null
        // border view of the list.
        footprintList.setBorderView(null, activityNavigationView.getTvTabLayout(), null, null);
        initKeyListener();
    }

    /**
     * Acts only on ACTION_DOWN. At cell {0, 0}, Left is consumed and Up moves focus to the
     * navigation view; elsewhere they fall through. Enter and DPAD_CENTER are always consumed, and
     * they open a city only when both indices are non-negative.
     */
    private void initKeyListener() {
        footprintList.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
            @Override
            public boolean onKey(KeyEvent event) {
                int keyCode = event.getKeyCode();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int[] position = footprintList.getFocusPosition();
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (position[0] == 0 && position[1] == 0) {
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (footprintList.getFocusPosition()[0] >= 0) {
                            if (footprintList.getFocusPosition()[1] >= 0) {
                                int[] focusPosition = footprintList.getFocusPosition();
                                int y = focusPosition[0];
                                int x = focusPosition[1];
                                CityInfo city = (CityInfo) footprintAdapter.getItemByPosition(y, x);
                                TvLogger.d("FootprintFragment", "CityInfo = " + city.getCity());

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("City", city);
                                goNext(FootprintDetailActivity.class, bundle, null);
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
     * Inflates the load-failure stub and keeps the returned view. The panel stays hidden until
     * queryCloudCityFail shows it.
     */
    private void initErrorView() {
        ViewStub errorStub = (ViewStub) findViewById(R.id.album_detail_load_error);
        errorView = errorStub.inflate();
        LinearLayout errorLayout = (LinearLayout) errorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams llLayoutParams = (ViewGroup.MarginLayoutParams) errorLayout.getLayoutParams();
        llLayoutParams.topMargin = 40;
        errorLayout.setLayoutParams(llLayoutParams);
        errorRefreshButton = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
        errorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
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
        errorView.setVisibility(View.GONE);
    }

    /**
     * Shared by both refresh buttons. The flag is set before the load starts so that the callback
     * that follows moves focus to the panel it shows.
     */
    private void refresh() {
        requestFocusOnLoad = true;
        loadCityList();
    }


    public void requestFocus() {
        // Returns early while initView has not yet set the list.
        if (footprintList == null) {
            return;
        }
        // With the list visible and rows attached, focus goes to cell {0, 0}. Otherwise it goes to
        // the visible refresh button, and if neither panel is visible focus does not move.
        if (footprintList.getVisibility() == View.VISIBLE && footprintList.getChildCount() > 0) {
            footprintList.focusToPosition(new int[]{0, 0});
            footprintList.initFocus();
        } else {
            if (inviteView.getVisibility() == View.VISIBLE) {
                focusTextView(inviteRefreshButton);
            } else if (errorView.getVisibility() == View.VISIBLE) {
                focusTextView(errorRefreshButton);
            }
        }
    }

    /**
     * Requests focus, then marks the button focusable in both touch and non-touch modes.
     */
    private void focusTextView(TextView textView) {
        textView.requestFocus();
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }
}
