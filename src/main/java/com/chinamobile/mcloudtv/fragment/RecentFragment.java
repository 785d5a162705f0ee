/*
 * Shows the family cloud's recent photos, grouped by date, in a TV recycler view whose row 0 is a
 * header tab bar and whose later rows map to cache items at row minus one. lazyLoad clears the
 * RecentDetaiCache singleton and asks RecentPresenter for the first page, and moving focus near
 * the bottom requests further pages with the same PageInfo. The presenter reports back through
 * loadDataSuccess, loadDataFail, hasNoPhotos and showNotNetView, which swap between the list, the
 * invite-upload view with its QR code and the error view. The flags loading, hasPendingUpdate,
 * needEmptyCheck and focusOnLoad are shared across these callbacks and decide whether loads may
 * start, whether paging stops and whether focus moves. A voice scene is registered in onResume and
 * released in onPause, and its commands reuse the play and pager actions.
 */
package com.chinamobile.mcloudtv.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.AlbumPhotoPagerActivity;
import com.chinamobile.mcloudtv.activity.AlbumPlaySlideActivity;
import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CloudErrorActivity;
import com.chinamobile.mcloudtv.activity.UpLoadContentActivity;
import com.chinamobile.mcloudtv.activity.UserGuideActivity;
import com.chinamobile.mcloudtv.adapter.RecentDetailItemAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.contract.QrCodeCommonContract;
import com.chinamobile.mcloudtv.db.RecentDetaiCache;
import com.chinamobile.mcloudtv.interfaces.DialogBackListener;
import com.chinamobile.mcloudtv.interfaces.OnIconChangeListener;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.presenter.QrCodeCommonPresenter;
import com.chinamobile.mcloudtv.presenter.RecentPresenter;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailMenuView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.AlbumPhotoMenuView;
import com.chinamobile.mcloudtv.ui.component.DetailRightMenuView;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.utils.XiriSceneUtil;
import com.chinamobile.mcloudtv.view.RecentView;
import com.google.common.collect.Lists;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for RecentPresenter and QrCodeCommonPresenter and as the voice-scene listener,
 * so every presenter callback below may change the visible state.
 */
public class RecentFragment extends LazyLoadFragment implements RecentView, OnIconChangeListener, QrCodeCommonContract.view, ISceneListener {

	/**
	 * 页面管理器
	 */
	private RecentPresenter presenter;

	/**
	 * 列表
	 */
	private RecentDetailItemAdapter adapter;

	/**
	 * Row that had focus when a filter item was clicked, compared with the target row so focus
	 * only jumps when it would actually move.
	 */
	private int focusRow = 0;

	/**
	 * 筛选TAG
	 */
	private int filterTag = 0;

	/**
	 * 筛选时间
	 */
	private String filterDate = "";

	/**
	 * Menu菜单
	 */
	private AlbumDetailMenuView menuView;

	/**
	 * 分页信息
	 */
	private PageInfo pageInfo;
	/**
	 * Both views come from ViewStubs inflated once in initViews, and the load callbacks toggle
	 * them against the recycler view.
	 */
	private View inviteUploadView, loadErrorView;

	/**
	 * 加载中提示框
	 */
	private AlbumLoadingView loadingView;

	/**
	 * Menu菜单
	 */
	private DetailRightMenuView rightMenuView;
	private QrCodeCommonPresenter qrCodePresenter;
	private LinearLayout qrContainer;
	private ImageView qrImageView;
	private TVRecyclerView recyclerView;
	private TextView stateText;
	private Scene scene;
	private Feedback feedback;
	private String sceneJsonText;
	/**
	 * Key for loading the scene JSON and for matching voice commands in onExecute.
	 */
	private String sceneTag = "RecentFragment";

	/**
	 * Turned on by updateEmptyHint and off by lazyLoad; while on, reaching the last row shows the
	 * end-of-list text.
	 */
	private boolean needEmptyCheck = false;
	/**
	 * Blocks lazyLoad from starting a second first-page query; cleared on failure, no network, no
	 * photos, a changed sort, and in loadDataSuccess when hasPendingUpdate is set.
	 */
	private boolean loading = false;
	/**
	 * Tells hideNonnormalView whether to pull focus into the list; lazyLoad clears it, which is
	 * why refresh handlers set it only after calling lazyLoad.
	 */
	private boolean focusOnLoad;
	private boolean refreshRequested = false;
	Dialog loadMoreDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initViews must run before initComponents, and the presenter is only created in
		// initComponents, so no load can start before this method returns.
		View view = super.onCreateView(inflater,container,savedInstanceState);
		initViews();
		initComponents(savedInstanceState);
		return view;
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_recent;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		stateText = (TextView) findViewById(R.id.tv_state);
		recyclerView = (TVRecyclerView) findViewById(R.id.recent_album_detail);
		ViewStub inviteStub = ((ViewStub) findViewById(R.id.album_detail_invite_upload));
		// A ViewStub can be inflated only once, so initViews must run exactly once per created
		// view.
		inviteUploadView = inviteStub.inflate();
		((TextView)inviteUploadView.findViewById(R.id.tv_step_first)).setText(R.string.str_code_scan1);
		qrContainer = (LinearLayout)inviteUploadView.findViewById(R.id.ll_l);
		qrImageView = (ImageView)inviteUploadView.findViewById(R.id.no_data_iv);
		// Leaves the QR image empty until setQrCodeView supplies the bitmap.
		qrImageView.setImageResource(0);

		ViewStub errorStub = ((ViewStub) findViewById(R.id.album_detail_load_error));
		loadErrorView = errorStub.inflate();
		inviteUploadView.setVisibility(View.INVISIBLE);
		loadErrorView.setVisibility(View.INVISIBLE);
		recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
		// position holds {row, column}, and the rows come from computeFocusRows.
		recyclerView.setOnFocusMoveListener(new TVRecyclerView.OnFocusMoveListener() {
			@Override
			public void onMove(int[] position) {
				TvLogger.e("RecentFragment_onMove","[] position = "+position[0]+"    "+position[1]);
				int[] ints = computeFocusRows();
				int lastRow = ints[0];
				int secondLastRow = ints[1];

				// Once paging is finished (needEmptyCheck), landing on the last row shows the end
				// text; for example, with 10 rows and one date change among the last three items,
				// row 8 triggers it.
				if (needEmptyCheck && position[0] == lastRow) {
					setEmptyVisible(true);
				}

				// The second-last row requests the next page unless hasPendingUpdate has already
				// stopped paging, and it hides the end text because more rows may follow.
				if (position[0] == secondLastRow && !hasPendingUpdate) {
					loadNextPage(position[0]);
					setEmptyVisible(false);
				}
			}
		});
		adapter = new RecentDetailItemAdapter();
		recyclerView.setAdapter(adapter);
		initSortListener();

		loadingView = new AlbumLoadingView(getActivity());
		loadingView.setOnKeyListener(new DialogBackListener((BaseActivity) getActivity(), 1));
		adapter.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
			@Override
			public void onPositionChange(int oldPosition, int newPosition) {

			}

			@Override
			public void onPositionClick(int position) {
				if (position == 0) {
					openSlideshow(false);
				} else if (position == 1) {
					goUpload();

				} else if (position == 2) {
					showSortMenu();

				} else if (position == 3) {
					int[] positon = recyclerView.getFocusPosition();
					// More than one row is needed, meaning at least one data row under the header;
					// otherwise a toast is shown.
					if (adapter.getItemCount() > 1 && positon != null) {
						// Row minus one converts a list row to a data index, with row 0 mapping to
						// index 0; for example, focus on row 3 reads the date of item 2.
						filterDate = adapter.getGroupDate(positon[0] > 0 ? positon[0] - 1 : positon[0]);
						showFilterMenu();

					} else {
						ToastUtils.show("暂无可筛选的相片");
					}
					hideMenu();
				}
			}
		});

		recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {
			@Override
			public boolean onKey(KeyEvent event) {
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						// Only key-up acts, so a held key does not open the pager repeatedly;
						// center and enter are consumed, while menu toggles and still returns
						// false.
						if (event.getAction() == KeyEvent.ACTION_UP) {
							openPhotoPager(false);
							return true;
						}
						break;
					case KeyEvent.KEYCODE_MENU:
						if (event.getAction() == KeyEvent.ACTION_UP) {
							toggleMenu();
						}
						break;
				}
				return false;
			}
		});

		initRightMenu();

		// Shown by loadDataFail when a later page fails; OK retries the next page and both buttons
		// dismiss it.
		loadMoreDialog = ShowUtil.createLoadMoreDialog(getActivity(), new ShowUtil.TipsClickListener() {
			@Override
			public void onOk() {
				loadNextPage(recyclerView.getRowPosition());
				loadMoreDialog.dismiss();

			}

			@Override
			public void onCancel() {
				loadMoreDialog.dismiss();

			}
		});

	}


	private void initScene() {
		// The scene JSON is read once and returned unchanged by every onQuery call.
		sceneJsonText = XiriSceneUtil.onSceneJsonText(getActivity(),sceneTag);
		scene = new Scene(getActivity());
		feedback = new Feedback(getActivity());
	}


	/**
	 * 展示排序菜单
	 */
	private void showSortMenu() {
		// This log entry carries the key only, with no value; the one sent on selection adds the
		// chosen position plus one.
		OptMap[] optMap = new OptMap[1];
		optMap[0] = new OptMap();
		optMap[0].optKey = "value";
		DetailRightMenuView menu = new DetailRightMenuView(getActivity(),
				true, false, false,Constant.PHPTO_ID);
		// The stored sort type selects one of four labels (0 and 1 upload time, 2 and 3 create
		// time), but the list offers only the two upload-time entries, so a click stores 0 or 1.
		int sortType = SharedPrefManager.getInt(Constant.PHPTO_ID, 0);
		String selectedName;
		if (sortType == 0) {
			selectedName = getString(R.string.sort_upload_time_reverse_order);
		} else if (sortType == 1) {
			selectedName = getString(R.string.sort_upload_time_positive_order);
		} else if (sortType == 2) {
			selectedName = getString((R.string.sort_create_time_reverse_order));
		} else {
			selectedName = getString((R.string.sort_create_time_positive_order));
		}
		menu.setMenuStr(Lists.newArrayList(getString(R.string.sort_upload_time_reverse_order), getString(R.string.sort_upload_time_positive_order)));
		LogContentUploader.newBuilder().setKey("Tv.Family.Recently.Sorting.Click")
				.setOptMap(optMap)
				.setDefault(getActivity())
				.build().send();
		menu.showRightMenuView(recyclerView, sortType, selectedName);
		menu.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
			@Override
			public void onItemRightMenuClick(View view, int position) {
				menu.hideRightMenuView();
				TvLogger.d("position = " + position);
				// Nothing happens when the same entry is picked; otherwise the choice is saved and
				// the list reloads from the first page.
				if (sortType != position) {
					OptMap[] optMap = new OptMap[1];
					optMap[0] = new OptMap();
					optMap[0].optKey = "value";
					optMap[0].optValue = "" + (position + 1);
					LogContentUploader.newBuilder().setKey("Tv.Family.Recently.Sorting.Click")
							.setOptMap(optMap)
							.setDefault(getActivity())
							.build().send();
					adapter.clearSortViewFocus();
					SharedPrefManager.putInt(Constant.PHPTO_ID, position);
					// Clearing loading first forces lazyLoad to restart even if a query is still
					// in flight.
					loading = false;
					lazyLoad();
				}
			}

			@Override
			public void onItemRightMenuSelect(View view, int position) {

			}
		});

	}

	private void toggleMenu() {
		if (menuView != null) {
			if (!menuView.isShowing()) {
				menuView.showMenu();
			} else {
				hideMenu();
			}
		}
	}

	private void openSlideshow(boolean isSlideShow) {
		LogContentUploader.newBuilder().setKey("Tv.Family.Recently.Play.Click")
				.setDefault(getActivity())
				.build().send();
		// Play needs at least one photo in the adapter, or only a toast appears.
		if (adapter == null || !adapter.isHasAlbumPhoto()) {
			ToastUtils.show("暂无可播放照片，请先上传才能播放哦");
			return;
		}
		// A null focus position means no cell is focused, and the call then does nothing after
		// logging.
		int focusPosition[] = recyclerView.getFocusPosition();
		if (focusPosition != null) {
			Bundle bundle = new Bundle();
			bundle.putIntArray("Position", focusPosition);
			bundle.putSerializable("CloudPhoto", new CloudPhoto());
			bundle.putBoolean("isPlaySlide", isSlideShow);
			bundle.putInt("cache_type", 2);
			goNext(AlbumPlaySlideActivity.class, bundle, null);
		}
	}

	private void showFilterMenu() {
		LogContentUploader.newBuilder().setKey("Tv.Family.Recently.Choose.Click").setDefault(getActivity()).build().send();
		// Passes the current filterTag and filterDate so the menu opens on the matching entry.
		if (rightMenuView != null && recyclerView != null) {
			rightMenuView.showRightMenuView(recyclerView, filterTag, filterDate);
		}
	}

	private void updateEmptyHint() {
		// Marks paging as done for onMove, then shows the end text at once if the list is already
		// short.
		needEmptyCheck = true;
		int itemCount = adapter.getItemCount();
		int ints[] = computeFocusRows();
		// ints[2] counts date changes among the last three items (0 to 2); with at most one, 4 or
		// fewer rows show the text, and with two, 3 or fewer; for example, 4 rows and one change
		// shows it.
		if (ints[2] <= 1 && itemCount <= 4) {
			setEmptyVisible(true);
		} else if (ints[2] > 1 && itemCount <= 3) {
			setEmptyVisible(true);
		}

	}

	@Override
	public void onChanged() {

	}

	private void goUpload() {
		LogContentUploader.newBuilder().setKey("Tv.Family.Recently.Upload.Click")
				.setDefault(getActivity())
				.build().send();
		Bundle bundle = new Bundle();
		// Bundle keys and values configure the upload screen, and the title and second tip come
		// from this fragment.
		bundle.putBoolean("downloadAppInstead", false);
		bundle.putInt("source",3);
		bundle.putString("title", "通过下面方式上传照片/视频");
		bundle.putString("tip2",getResources().getString(R.string.str_code_scan2));
		bundle.putString("modeType","1");
		goNext(UpLoadContentActivity.class, bundle, null);
	}

	private void showPlayGuide() {
		// Runs only while the preference flag is false and the list is visible with at least one
		// child.
		if(!SharedPrefManager.getBoolean("play_guide_show",false)&&recyclerView.getVisibility() ==View.VISIBLE && recyclerView.getChildCount() != 0) {
			// The 300 ms delay lets the list lay out before the play button's screen position is
			// read.
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					List<int[]> areas = new ArrayList<>(1);
					int[] intArray = new int[2];
					View itemView = recyclerView.findViewHolderForAdapterPosition(0).itemView;
					ViewGroup menu = (ViewGroup)itemView.findViewById(R.id.album_detail_menu);
					View play = menu.getChildAt(0);
					play.getLocationOnScreen(intArray);
					// The area is {1, x, y}, with x at the button's horizontal center and y at its
					// bottom edge; for example, a button at (100, 50) sized 80 by 40 gives {1,
					// 140, 90}.
					areas.add(new int[]{1,
							intArray[0] + play.getWidth() / 2,
							intArray[1] + play.getHeight()});

					// Visibility is checked again because the list may have been hidden during the
					// delay.
					if (recyclerView.getVisibility() ==View.VISIBLE) {
						UserGuideActivity.start((BaseActivity) getActivity(), 1, areas,false);
					}

				}
			},300);
		}
	}

	@Override
	public void loadDataSuccess(ArrayList<AlbumDetailItem> data, PageInfo pageInfo) {
		findViewById(R.id.tv_title).setVisibility(View.GONE);
		if (data.size() > 0) {
			hideNonnormalView();

			// The page-number-2 case redraws the whole adapter and, after 200 ms, sets initial
			// focus and may show the play guide; other pages only notify the range the cache marks
			// as updated.
			if (pageInfo.getPageNum() == 2) {
				adapter.updateData();
				adapter.notifyDataSetChanged();
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						recyclerView.initFocus();
						showPlayGuide();
					}
				},200);


			} else {
				adapter.updateData();
				adapter.notifyItemRangeChanged(RecentDetaiCache.getInstance().getNeedUpdateStart(), RecentDetaiCache.getInstance().getNeedUpdateCount());
			}

			if (recyclerView != null) {
				// New-item flags are updated 500 ms later for every content item the adapter
				// holds.
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateNewFlags();
					}
				},500);
			}
			LoadMoreUtil.getInstance().setLoadNextPageCount(RecentDetaiCache.getInstance().getTotalContent().size());

			// If the cache count differs from the value recorded in pageInfo's cache, paging
			// stops: onMove no longer requests pages, loading is cleared and the end-of-list check
			// is turned on.
			if (RecentDetaiCache.getInstance().getItemCount() != pageInfo.getCache().intValue()) {
				hasPendingUpdate = true;
				loading = false;
				updateEmptyHint();
			}
		} else {
			// Empty data clears the list and shows the no-photo state only in the page-number-2
			// case; for other pages only the loading view is hidden.
			if (pageInfo.getPageNum() == 2) {
				adapter.updateData();
				hasNoPhotos("");
			}
		}

		hideLoadingView();

	}

	@Override
	public void loadDataFail(final String retCode) {
		loading = false;
		if(recyclerView != null) {
			// Posting to the list's queue runs the view changes on the main thread.
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					TvLogger.d("hasNoPhotos = " + retCode);
					hideLoadingView();
					// A non-null code first goes through the token-failure dialog helper.
					if (retCode != null) {
						CommonUtil.showDialogFormTokenFailure(getActivity(), retCode);
					}

					// The not-member check and the two specific codes each open an error screen
					// and finish the activity, so nothing below runs for them.
					if (CommonUtil.isUserNotMember(retCode)) {
						CloudErrorActivity.startFromNoMember((BaseActivity) getActivity());
						getActivity().finish();
					} else if ("1809010133".equals(retCode)) {
						goNext(CloudErrorActivity.class, null, null);
						getActivity().finish();
					} else if ("1809012303".equals(retCode)) {
						CloudErrorActivity.startFromDelete((BaseActivity)getActivity());
						getActivity().finish();

					} else {
						// Uses the field pageInfo: any page other than 1 offers a retry dialog,
						// while page 1 replaces the list with the error view.
						if (pageInfo.getPageNum() != 1) {
							loadMoreDialog.show();

						} else {
							loadErrorView.setVisibility(View.VISIBLE);

							TextView btn = (TextView) findViewById(R.id.network_failed_refresh_btn);
							btn.setOnClickListener(new View.OnClickListener() {
								@Override
								@SensorsDataInstrumented
								public void onClick(View view) {
									// lazyLoad clears focusOnLoad, so it is set afterwards to pull
									// focus into the list once data arrives.
									lazyLoad();
									loadErrorView.setVisibility(View.GONE);
									focusOnLoad = true;
									refreshRequested = true;
									SensorsDataAutoTrackHelper.trackViewOnClick(view);
								}
							});
							btn.setFocusable(true);
							btn.requestFocus();
							findViewById(R.id.tv_title).setVisibility(View.VISIBLE);

							btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									if (hasFocus) {
										if (v.getAnimation() != null) {
											v.clearAnimation();
										}
									} else {
										if (v.getAnimation() != null) {
											v.clearAnimation();
										}
									}
								}
							});
							if (refreshRequested) {
								refreshRequested = false;
							}
							inviteUploadView.setVisibility(View.GONE);
							recyclerView.setVisibility(View.INVISIBLE);
						}
					}
				}

			});
		}
	}

	/**
	 * Set by loadDataSuccess when the cache count changes and reset by lazyLoad; while set, onMove
	 * requests no further pages.
	 */
	private boolean hasPendingUpdate = false;

	@Override
	public void hasNoPhotos(final String retCode) {
		hideLoadingView();
		// An error view already on screen is left in place rather than replaced by the invite
		// view.
		if (loadErrorView.getVisibility() == View.VISIBLE) {
			return;
		}
		loading = false;
		long itemCount = 0;
		if (adapter != null) {
			itemCount = adapter.getContentCount();
		}
		// The invite view appears only when the adapter holds no content; with content present,
		// this call only turns on the end-of-list check.
		if(recyclerView != null && itemCount <= 0) {
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					show();
					// The QR presenter is created once and reused; its bitmap comes back through
					// setQrCodeView.
					if (qrCodePresenter == null) {
						qrCodePresenter = new QrCodeCommonPresenter(getActivity(), RecentFragment.this);
					}
					qrCodePresenter.wechatInvitation(CommonUtil.getFamilyCloudId(), "1", "");
					inviteUploadView.setVisibility(View.VISIBLE);
					loadErrorView.setVisibility(View.GONE);

					recyclerView.setVisibility(View.INVISIBLE);
					TextView button = (TextView) findViewById(R.id.album_detail_refresh_btn);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							lazyLoad();
							focusOnLoad = true;
							refreshRequested = true;
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
					button.setFocusable(true);
					button.requestFocus();
					findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
					button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								if (v.getAnimation() != null) {
									v.clearAnimation();
								}
							} else {
								if (v.getAnimation() != null) {
									v.clearAnimation();
								}
							}
						}
					});
					if (refreshRequested) {
						refreshRequested = false;
					}
				}
			},100);


		} else {
			updateEmptyHint();
		}
	}

	@Override
	public void showNotNetView() {
		loading = false;
		if(recyclerView != null) {
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					hideLoadingView();
					loadErrorView.setVisibility(View.VISIBLE);

					TextView btn = (TextView) findViewById(R.id.network_failed_refresh_btn);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View view) {
							lazyLoad();
							focusOnLoad = true;
							refreshRequested = true;
							SensorsDataAutoTrackHelper.trackViewOnClick(view);
						}
					});
					btn.setFocusable(true);
					btn.requestFocus();
					findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
					btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								if (v.getAnimation() != null) {
									v.clearAnimation();
								}
							} else {
								if (v.getAnimation() != null) {
									v.clearAnimation();
								}
							}
						}
					});
					if (refreshRequested) {
						refreshRequested = false;
					}
					inviteUploadView.setVisibility(View.GONE);
					recyclerView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	@Override
	public void setQrCodeView(Bitmap bitmap) {
		hide();
		if (isAdded()) {
			int px10 = (int) getResources().getDimension(R.dimen.px10);
			int px40 = (int) getResources().getDimension(R.dimen.px40);
			int px360 = (int) getResources().getDimension(R.dimen.px360);

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) qrContainer.getLayoutParams();
			layoutParams.bottomMargin = px40;
			// Layout params are reassigned only when the size changes, which avoids an extra
			// layout pass.
			if (layoutParams.height != px360 || layoutParams.width != px360) {
				layoutParams.width = px360;
				layoutParams.height = px360;
				qrContainer.setLayoutParams(layoutParams);
			}

			qrContainer.setBackground(getResources().getDrawable(R.drawable.shape_white));
			qrContainer.setPadding(px10, px10, px10, px10);
			qrImageView.setImageBitmap(bitmap);
		}


	}

	@Override
	public void setViewPagerCurrentFocus() {
		super.setViewPagerCurrentFocus();
		if (inviteUploadView.getVisibility() == View.VISIBLE) {
			TextView button = (TextView) findViewById(R.id.album_detail_refresh_btn);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					lazyLoad();
					focusOnLoad = true;
					refreshRequested = true;
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
			button.setFocusable(true);

			button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (v.getAnimation() != null) {
							v.clearAnimation();
						}
					} else {
						if (v.getAnimation() != null) {
							v.clearAnimation();
						}
					}
				}
			});
			if (refreshRequested) {
				refreshRequested = false;

			}
		} else if (loadErrorView.getVisibility() == View.VISIBLE) {
			TextView btn = (TextView) findViewById(R.id.network_failed_refresh_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					lazyLoad();
					focusOnLoad = true;
					refreshRequested = true;
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
			btn.setFocusable(true);
			btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (v.getAnimation() != null) {
							v.clearAnimation();
						}
					} else {
						if (v.getAnimation() != null) {
							v.clearAnimation();
						}
					}
				}
			});
			if (refreshRequested) {
				refreshRequested = false;
			}
		} else {
			// More than one row means data rows exist below the header.
			if (adapter.getItemCount() > 1) {
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.tv_title).setVisibility(View.GONE);
						recyclerView.initFocus();
					}
				},100);
			} else {
				recyclerView.setHeaderViewFocus();
			}
			if (recyclerView.getHeaderView() != null) {
				((TvTabLayout) recyclerView.getHeaderView()).setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
					// Moving past the header's border clears focusOnLoad, so a later load does not
					// pull focus back into the list.
					@Override
					public void onCrossBorder(int row, int col, int type) {
						focusOnLoad = false;
					}
				});
			}
			// Set after the branches, so the next hideNonnormalView focuses the list unless the
			// header callback clears the flag first.
			focusOnLoad = true;
		}
	}

	@Override
	protected void lazyLoad() {
		focusOnLoad = false;
		if (!loading) {
			setEmptyVisible(false);
			loadingView.showLoading();
			loading = true;
			hasPendingUpdate = false;
			needEmptyCheck = false;
			// The singleton cache is cleared and the adapter updated before the query, so old rows
			// do not mix with the new first page.
			RecentDetaiCache.getInstance().clear();
			if (adapter != null) {
				adapter.updateData();
			}
			pageInfo = new PageInfo();
			// Every query, including later pages through loadNextPage, uses this page size of 100.
			pageInfo.setPageSize(100);
			LoadMoreUtil.getInstance().setPageInfo(pageInfo);
			presenter.queryPhotosInLatestMonth(pageInfo);

		}


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cache is a process-wide singleton, so it is cleared together with this fragment's
		// view.
		RecentDetaiCache.getInstance().clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void showLoadingView() {
		loadingView.showLoading("正在获取数据，请稍候...");
	}

	@Override
	public void hideLoadingView() {
		// Hiding waits 200 ms on the list's queue, and loadingView is null-checked because the
		// runnable runs later.
		recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingView != null) {
					loadingView.hideLoading();
				}
			}
		},200);

	}

	@Override
	public void hideNonnormalView() {
		loadErrorView.setVisibility(View.GONE);
		inviteUploadView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		// Focus moves into the list only when a load or refresh asked for it through focusOnLoad.
		if (focusOnLoad) {
			recyclerView.requestFocus();
		}
		if (recyclerView.getHeaderView() != null) {
			((TvTabLayout) recyclerView.getHeaderView()).setOnCrossBorderCallBack(new TvTabLayout.ICrossBorderCallBack() {
				@Override
				public void onCrossBorder(int row, int col, int type) {
					focusOnLoad = false;
				}
			});
		}
	}

	/**
	 * 过滤菜单监听
	 */
	private void initRightMenu() {
		rightMenuView = new DetailRightMenuView(getActivity(), false, Constant.PHPTO_ID,"RecentData");
		rightMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {
			@Override
			public void onItemRightMenuClick(View view, int position) {
				// The clicked view's tag must be an Integer, because the cast assumes it.
				filterTag = (Integer) view.getTag();
				hideFilterMenu();
				focusRow = recyclerView.getFocusPosition()[0];
				// Menu item p maps to list row p plus one because row 0 is the header; for
				// example, item 0 focuses row 1, column 0.
				if (focusRow!=position+1){
					recyclerView.requestFocus();
					recyclerView.focusToPosition(new int[]{position+1,0});
				}
			}

			@Override
			public void onItemRightMenuSelect(View view, int position) {

			}
		});
	}

	private boolean isFocusBelowHeader() {
		int[] focusPosition = recyclerView.getFocusPosition();
		// True only below the first data row (row 1), so back from the header or row 1 goes to the
		// base class.
		return focusPosition != null && focusPosition[0] > 1;
	}

	@Override
	public boolean onBackPressed() {
		clearPendingBack();
		if (recyclerView != null) {
			if(isFocusBelowHeader()) {
				// Back is consumed, and after 300 ms focus returns to row 0, column 0.
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						recyclerView.focusToPosition(new int[]{0, 0});
						recyclerView.initFocus();
					}
				}, 300);

				return true;
			}
		}

		return super.onBackPressed();
	}

	private void clearPendingBack() {}


	/**
	 * 加载分页
	 */
	private void loadNextPage(int row) {
		// Records the current cache count before querying; loadDataSuccess compares it with the
		// count afterwards to decide whether paging stops.
		pageInfo.setCache(RecentDetaiCache.getInstance().getItemCount());
		LoadMoreUtil.getInstance().setPageInfo(pageInfo);
		adapter.getItemCount();
		presenter.queryPhotosInLatestMonth(pageInfo);
	}

	private void setEmptyVisible(boolean visible) {
		if (visible) {
			stateText.setVisibility(View.VISIBLE);
		} else {
			stateText.setVisibility(View.GONE);
		}
	}

	private void initSortListener() {
		adapter.setSortClickListener(new RecentDetailItemAdapter.SortClickListener() {
			@Override
			public void sortClick() {
				recyclerView.requestFocus();
				// A sort click moves focus to row 1, column 0, the first data row.
				recyclerView.focusToPosition(new int[]{1, 0});
			}
		});
	}

	/**
	 * 隐藏过滤菜单
	 */
	private void hideFilterMenu() {
		if (rightMenuView != null) {
			rightMenuView.hideRightMenuView();
			recyclerView.requestFocus();
		}
	}

	/**
	 * Returns {lastRow, secondLastRow, rows}, where rows counts date changes among the last three
	 * cached items.
	 */
	private int[] computeFocusRows() {
		int itemCount = adapter.getItemCount();
		TvLogger.e("RecentFragment_onMove","itemCount = "+itemCount);
		boolean twoGroup = false;
		// 最后一行row和最后第二行row
		int lastRow, secondLastRow;
		ArrayList<AlbumDetailItem> datas = RecentDetaiCache.getInstance().getAlbumDetailItemArrayList();
		int rows = 0;
		// With 3 or fewer rows, fewer than three items or any empty date among the last three,
		// rows stays 0.
		if (itemCount > 3 && datas != null && datas.size() >= 3 &&
				(!StringUtil.isEmpty(datas.get(datas.size() - 1).groupDate)) &&
				(!StringUtil.isEmpty(datas.get(datas.size() - 2).groupDate)) &&
				(!StringUtil.isEmpty(datas.get(datas.size() - 3).groupDate))) {
			rows = (!datas.get(datas.size() - 1).groupDate.equals(datas.get(datas.size() - 2).groupDate)) ? 1 : 0;
			rows += (!datas.get(datas.size() - 2).groupDate.equals(datas.get(datas.size() - 3).groupDate)) ? 1 : 0;

		}
		// Up to one date change is treated as two groups; for example, 10 rows with dates A, A, B
		// give lastRow 8 and secondLastRow 6, while A, B, C give 9 and 7.
		twoGroup = rows > 1 ? false : true;

		lastRow = twoGroup ? itemCount - 2 : itemCount - 1;
		secondLastRow = twoGroup ? itemCount - 4 : itemCount - 3;
		return new int[]{lastRow, secondLastRow, rows};
	}

	/**
	 * 更新新增角标
	 */
	private void updateNewFlags() {
		if (adapter != null) {
			ArrayList<AlbumDetailItem> datas = adapter.getDatas();
			if (datas != null && !datas.isEmpty()) {
				TvLogger.d("updateNewFlag recent = " + datas.size());
				// Each content ID of every loaded item is passed to the push-message model's
				// new-flag update.
				for (AlbumDetailItem albumDetailItem : datas) {
					ArrayList<ContentInfo> contentInfoArrayList = albumDetailItem.contents;
					if (contentInfoArrayList != null) {
						for (ContentInfo contentInfo : contentInfoArrayList) {
							String id = contentInfo.getContentID();
							PushMessageListModel.getInstance().updateNewFlagByContentId(id);
						}
					}
				}
			}
		}
	}

	private void initComponents(Bundle savedInstanceState) {
		// The presenter is created here, so lazyLoad and loadNextPage require this method to have
		// run.
		presenter = new RecentPresenter(getContext(), RecentFragment.this);
		initScene();
		menuView = new AlbumDetailMenuView(getContext());//使用自定义view作为menu
		menuView.setOnPlayListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				openSlideshow(false);
				hideMenu();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		menuView.setOnUploadPhotoListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				hideMenu();
				goUpload();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		// Despite the listener names, the member entry opens the filter menu and the filter entry
		// opens the sort menu, matching header tabs 3 and 2.
		menuView.setOnMemberListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {

				int[] positon = recyclerView.getFocusPosition();
				if (adapter.getItemCount() > 1 && positon != null) {
					filterDate = adapter.getGroupDate(positon[0] > 0 ? positon[0] - 1 : positon[0]);
					showFilterMenu();

				} else {
					ToastUtils.show("暂无可筛选的相片");
				}
				hideMenu();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		menuView.setOnFilterListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				showSortMenu();
				hideMenu();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		menuView.setOnKeyCallBack(new AlbumPhotoMenuView.OnKeyCallBack() {
			@Override
			public void onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only menu key-up closes the menu, which pairs with toggleMenu's key-up opening.
				if (keyCode==KeyEvent.KEYCODE_MENU&&event.getAction()==KeyEvent.ACTION_UP){
					hideMenu();
				}
			}
		});
	}

	private void openPhotoPager(boolean isPlay) {
		int[] focusPosition = recyclerView.getFocusPosition();
		// The row must be below the header, and the item at row minus one must have contents.
		if (focusPosition != null && focusPosition[0] > 0 && RecentDetaiCache.getInstance().getAlbumDetailItemArrayList() != null &&
				RecentDetaiCache.getInstance().getAlbumDetailItemArrayList().size() > 0 &&
				RecentDetaiCache.getInstance().getAlbumDetailItemArrayList().get(focusPosition[0] - 1).contents != null
				&& RecentDetaiCache.getInstance().getAlbumDetailItemArrayList().get(focusPosition[0] - 1).contents.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putIntArray("Position", focusPosition);
			CloudPhoto cloudPhoto = new CloudPhoto();
			// Row minus one selects the item and the column selects the content; for example,
			// focus {2, 3} reads content 3 of item 1, and its photoId goes into the CloudPhoto.
			String photoId = RecentDetaiCache.getInstance().getAlbumDetailItemArrayList().get(focusPosition[0] - 1).
					contents.get(focusPosition[1]).getExtInfo().get("photoId");
			cloudPhoto.setPhotoID(photoId);
			bundle.putSerializable("CloudPhoto", cloudPhoto);
			bundle.putBoolean("isPlaySlide", isPlay);
			bundle.putInt("cache_type", 2);
			goNext(AlbumPhotoPagerActivity.class, bundle, null);
		}
	}

	private void hideMenu() {
		if (menuView != null) {
			menuView.hideMenu();
		}
	}

	@Override
	public void onExecute(Intent intent) {
		// Feedback starts before the command is dispatched, and the three command strings map to
		// pager, slideshow and app exit.
		feedback.begin(intent);
		XiriSceneUtil.onExecute(intent, sceneTag, new XiriSceneUtil.onCommandsResult() {
			@Override
			public void onCommands(String command) {
				if ("key1".equals(command)) {
					openPhotoPager(false);
				} else if ("key2".equals(command)) {
					openSlideshow(false);
				} else if ("key31".equals(command)) {
					BootApplication.getInstance().onEixt();
				}
			}
		});
	}

	@Override
	public String onQuery() {
		return sceneJsonText;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The scene is registered while resumed and released in onPause, so voice commands only
		// reach a visible fragment.
		scene.init(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		scene.release();
	}

	@Override
	public void clearFocuse() {
		// Focus is cleared from adapter cells, the list and its header view.
		adapter.clearFocuse();
		recyclerView.clearFocus();
		recyclerView.clearHeaderViewFocus();
	}
}
