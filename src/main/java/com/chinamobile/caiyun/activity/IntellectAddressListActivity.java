/*
 * Shows the signed-in cloud account's saved addresses as a focusable list on a TV screen, loading
 * them through IntellectAddressListPresenter in windows of 200 rows. initView sets up the list and
 * inflates two stubbed panels: an invite panel with a QR code for an empty result, and an error
 * panel for failures. The presenter's callbacks then pick which of the three is visible and where
 * focus lands. Paging state lives in startIndex and endIndex, which a successful response advances
 * until the total count fits inside the last window requested.
 */
package com.chinamobile.caiyun.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.adapter.IntellectAddressListItemAdatper;
import com.chinamobile.caiyun.contract.IntellectAddressListContract;
import com.chinamobile.caiyun.contract.QrCodeCommonContract;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressList;
import com.chinamobile.caiyun.net.rsp.QryUserAddressRsp;
import com.chinamobile.caiyun.presenter.IntellectAddressListPresenter;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.caiyun.ui.component.tv.TVRecyclerView;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class IntellectAddressListActivity extends CaiYunBaseActivity implements IntellectAddressListContract.View, QrCodeCommonContract.viewListener {
    private static final String TAG = "IntellectAddressListActivity";
    /**
     * Inclusive, 1-based bounds of the window last requested; qryUserAddressSuccess compares
     * totalNum with endIndex to decide whether another window is needed.
     */
    private int startIndex = 1;
    private int endIndex = 200;
    private IntellectAddressListPresenter presenter;
    private TVRecyclerView recyclerView;
    private View errorView;
    private View inviteView;
    private TextView errorRefreshButton;
    private TextView inviteRefreshButton;
    private ImageView noDataImage;
    private IntellectAddressListItemAdatper adapter;
    private boolean focusRefreshPending = false;
    private LinearLayout qrCodeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_address_list);
    }

    @Override
    public void initData() {

        // Always begins at the first window, just as both refresh buttons do.
        loadAddressPage(1, 200);

    }

    @Override
    public void initView() {
        // recyclerView must exist before initKeyListener attaches to it. The response callbacks
        // dereference errorView, inviteView and both buttons, so these must have run before any
        // reply arrives.
        initRecyclerView();
        initInviteView();
        initErrorView();
        initKeyListener();

    }

    private void initErrorView() {
        ViewStub viewStub = findViewById(R.id.album_detail_load_error);
        // A ViewStub can be inflated only once and then leaves the hierarchy, so this method must
        // not run a second time.
        errorView = viewStub.inflate();
        LinearLayout linearLayout = (LinearLayout) errorView.findViewById(R.id.ll_error);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        // A raw pixel value rather than a dimension resource. The cast needs the parent layout to
        // supply MarginLayoutParams.
        params.topMargin = 40;
        linearLayout.setLayoutParams(params);


        errorRefreshButton = (TextView) errorView.findViewById(R.id.network_failed_refresh_btn);
        errorRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadAddressPage(1, 200);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Consuming up and left keeps focus on the retry button. The key action is not checked, so
        // both the press and the release of those keys are swallowed; other keys pass through.
        errorRefreshButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                return false;
            }
        });
        // Stays hidden until a callback chooses which panel to show.
        errorView.setVisibility(View.GONE);
    }

    private void initInviteView() {
        ViewStub viewStub = findViewById(R.id.album_detail_invite_upload);
        inviteView = viewStub.inflate();
        qrCodeContainer = (LinearLayout) inviteView.findViewById(R.id.ll_l);
        noDataImage = (ImageView) inviteView.findViewById(R.id.no_data_iv);
        // Clears the image so the panel stays blank until setQrCodeView supplies the QR bitmap.
        noDataImage.setImageResource(0);
        LinearLayout linearLayout = (LinearLayout) inviteView.findViewById(R.id.ll_refresh);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        margin.topMargin = 40;
        linearLayout.setLayoutParams(margin);
        TextView explainFirst = (TextView) inviteView.findViewById(R.id.tv_step_first);
        explainFirst.setText(R.string.str_code_scan1);
        inviteRefreshButton = (TextView) inviteView.findViewById(R.id.album_detail_refresh_btn);
        inviteRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadAddressPage(1, 200);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same focus trap as the error panel's retry button.
        inviteRefreshButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                return false;
            }
        });
        inviteView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        recyclerView = (TVRecyclerView) findViewById(R.id.tvrv_footprint);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntellectAddressListItemAdatper();
        recyclerView.setAdapter(adapter);
    }

    private void initKeyListener() {
        recyclerView.setOnKeyByTVListener(new TVRecyclerView.TVRecyclerViewOnKeyListener() {

            @Override
            public boolean onKey(KeyEvent event) {
                boolean isKeyEventHandled = true;
                // Only key presses are examined. Releases and unlisted keys reach the final return
                // false, so the view's default focus movement still runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int[] rowandcolumn = recyclerView.getFocusPosition();
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // A negative row or column means no item has focus, so the key is
                            // consumed without navigating.
                            if (recyclerView.getFocusPosition()[0] < 0 || recyclerView.getFocusPosition()[1] < 0) {
                                return true;
                            }
                            int[] rowAndColumn = recyclerView.getFocusPosition();
                            int row = rowAndColumn[0];
                            int column = rowAndColumn[1];
                            AddressInfo addressInfo = (AddressInfo) adapter.getItemByPosition(row, column);
                            TvLogger.d(TAG, "AddressInfo = " + addressInfo.getCity());
                            Bundle bundle = new Bundle();
                            // The detail screen receives the whole AddressInfo as a Parcelable
                            // under the key "City".
                            bundle.putParcelable("City", addressInfo);
                            goNext(IntellectAddressdetailActivity.class, bundle, null);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT://最左的时候焦点不能向左移动
                            // At the first cell the press is consumed, so focus cannot move off
                            // the left edge.
                            if (rowandcolumn[0] == 0 && rowandcolumn[1] == 0) {
                                isKeyEventHandled = true;
                                return isKeyEventHandled;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void loadAddressPage(int startIndex, int endIndex) {
        // Created lazily on the first load, then reused for refreshes and later windows.
        if (presenter == null) {
            presenter = new IntellectAddressListPresenter(this, this);
        }
        // With no cloud account the call does nothing: no loading indicator appears, the window
        // fields keep their values, and the currently visible panel stays.
        if (!StringUtil.isEmpty(CommonUtil.getAccountCloud())) {
            // Stored before the request so that the success callback compares totalNum against
            // this request's end.
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            show();
            presenter.qryUserAddress(CommonUtil.getAccountCloud(), startIndex, endIndex);
        }

    }


    @Override
    public void showNoNet() {
        hide();
        // The error panel replaces both the list and the invite panel, and focus goes to its retry
        // button.
        errorView.setVisibility(View.VISIBLE);
        errorRefreshButton.requestFocus();
        inviteView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (focusRefreshPending) {
            focusRefreshPending = false;
            errorRefreshButton.requestFocus();
        }

    }

    @Override
    public void qryUserAddressSuccess(QryUserAddressRsp bean) {
        // A null bean, a missing list or a totalNum of zero counts as an empty address book. It
        // shows the invite panel, not the error panel.
        if (bean != null && bean.totalNum > 0 && bean.addressList != null && bean.addressList.addressInfo != null) {
            recyclerView.setVisibility(View.VISIBLE);
            inviteView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            // The list is refreshed after every window, but the loading indicator stays up until
            // the last window has arrived.
            adapter.updateData();
            adapter.notifyDataSetChanged();
            // For example, with totalNum 450 the requests are 1–200, then 201–400, then 401–600.
            // The third response stops the chain because 450 <= 600.
            if (bean.totalNum <= endIndex) {
                hide();
                recyclerView.requestFocus();
                // The 100 ms delay gives the list time to lay out its new rows before focus is
                // moved to the first one.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.focusToPosition(new int[]{0, 0});
                        recyclerView.initFocus();
                    }
                }, 100);

            } else {
                // These fields move one 200-row window forward. loadAddressPage stores the window
                // it requests, so a refresh starts again from the first one.
                startIndex = endIndex + 1;
                endIndex = endIndex + 200;
                loadAddressPage(startIndex, endIndex);
            }
        } else {
            hide();
            // The empty result shows the invite panel, whose QR image is filled in by
            // setQrCodeView.
            inviteView.setVisibility(View.VISIBLE);
            inviteRefreshButton.requestFocus();
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (focusRefreshPending) {
                focusRefreshPending = false;
                inviteRefreshButton.requestFocus();
            }

        }

    }

    @Override
    public void qryUserAddressFail(String msg) {
        // Handled the same way as showNoNet: the error panel is shown and its retry button takes
        // focus.
        hide();
        errorView.setVisibility(View.VISIBLE);
        errorRefreshButton.requestFocus();
        inviteView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (focusRefreshPending) {
            focusRefreshPending = false;
            errorRefreshButton.requestFocus();
        }
    }

    @Override
    public void setQrCodeView(Bitmap bitmap) {
        // Each dimension resource is converted to pixels and then truncated to int.
        int padding = (int) getResources().getDimension(R.dimen.px10);
        int bottomMargin = (int) getResources().getDimension(R.dimen.px40);
        int width = (int) getResources().getDimension(R.dimen.px360);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrCodeContainer.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        // The container becomes a square 360-unit box. New params are applied only when the size
        // differs, so repeated calls skip a relayout for the size. The bottom margin is written
        // into the same params object either way.
        if ((layoutParams.height != width) || (layoutParams.width != width)) {
            layoutParams.width = width;
            layoutParams.height = width;
            qrCodeContainer.setLayoutParams(layoutParams);
        }
        qrCodeContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
        qrCodeContainer.setPadding(padding, padding, padding, padding);
        // The bitmap fills the image that initInviteView cleared.
        noDataImage.setImageBitmap(bitmap);
    }

}
