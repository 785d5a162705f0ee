/*
 * Shows a TV screen where the user picks background music for a family cloud album and sets a play
 * mode: order, single-track loop or random. initView must run before initData, because initData
 * uses recyclerView and playModeMenuView, which initView creates. initData asks for an advert.
 * Either advert callback then asks the presenter for the first page of cloud music. Every load
 * outcome (loadSuccess, loadFail, showNotNetView) ends in onDataLoaded, which restores the saved
 * track, mode and focus. The choice is saved as one preference string, the mode digit followed by
 * a content ID or URL.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.model.MusicSelectedEvent;
import com.chinamobile.caiyun.net.bean.OptMap;
import com.chinamobile.caiyun.record.LogContentUploader;
import com.chinamobile.mcloudtv.ui.component.tv.MyLinearLayoutManager;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.MusicSelectItemAdapter;
import com.chinamobile.mcloudtv.bean.MusicSelectItem;
import com.chinamobile.caiyun.bean.net.common.AdvertInfoX5Bean;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.FamilyCloud;
import com.chinamobile.mcloudtv.contract.IAdvertInfoContract;
import com.chinamobile.mcloudtv.db.MusicSelectCache;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuControlListener;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.presenter.IAdverInfoPresenter;
import com.chinamobile.mcloudtv.presenter.MusicSelectPresenter;
import com.chinamobile.mcloudtv.ui.MusicSelectedHeaderView;
import com.chinamobile.mcloudtv.ui.component.AlbumLoadingView;
import com.chinamobile.mcloudtv.ui.component.ChangeFamilyDialogView;
import com.chinamobile.mcloudtv.ui.component.DeviceDivider;
import com.chinamobile.mcloudtv.ui.component.MusicSelectItemView2;
import com.chinamobile.mcloudtv.ui.component.PlayModeRightMenuView;
import com.chinamobile.mcloudtv.ui.component.tv.TVRecyclerView;
import com.chinamobile.mcloudtv.ui.component.tv.TvTabLayout;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ShowUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ToastUtils;
import com.chinamobile.mcloudtv.view.MusicSelectView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumMusicSelectActivity extends BaseActivity implements
		MusicSelectView, IAdvertInfoContract.view {

	/**
	 * Right-side menu listing the play modes. It is opened from the header tab item or by the MENU
	 * key on the list, anchored to whichever started it.
	 */
	private PlayModeRightMenuView playModeMenuView;
	private TVRecyclerView recyclerView = null;
	private MusicSelectItemAdapter adapter = null;
	private MusicSelectPresenter musicPresenter = null;
	private int pageSize = 20;
	private CloudPhoto cloudPhoto = null;
	/**
	 * Preference key built as account + "last_play_info". It is assigned only in initPlayState and
	 * used by every later save of the play choice.
	 */
	private String lastPlayInfoKey = null;
	/**
	 * Stays -1 until initPlayState reads the saved value. The values 0, 1 and 2 are the modes that
	 * updatePlayModelType draws as list, single cycle and random.
	 */
	private int playMode = -1;
	private AlbumLoadingView loadingView;
	/**
	 * Set only when the user starts a track with Enter. onPause and onBackPressed stop playback
	 * only while it is true.
	 */
	private boolean isMusicPlaying;
	private ContentInfo currentContentInfo = null;
	/**
	 * Two-element [row, column] target computed by initPlayState and applied by focusHandler
	 * message 100.
	 */
	private int[] focusPosition = null;
	/**
	 * Set when a menu that the MENU key opened is closed through the -100 signal. The next MENU
	 * key-down on the list is then consumed and clears the flag instead of reopening the menu.
	 */
	private boolean suppressMenuOpen = false;
	/**
	 * True when the header tab opened the menu. In that case closing with -100 leaves
	 * suppressMenuOpen untouched.
	 */
	private boolean menuOpenedByTab = false;
	/**
	 * Set before the family-switch dialog opens. It makes the next onDataLoaded only refresh the
	 * list, without restoring play state or focus, and that call clears it.
	 */
	private boolean isFamilySwitching = false;
	private int[] lastFocusPosition = new int[]{1,0};//recyclerView 上次点击播放时的焦点位置
	private ChangeFamilyDialogView changeFamilyDialog;
	private IAdverInfoPresenter advertPresenter;

	//初始化焦点位置
	private Handler focusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					// Message 100 moves focus to the position computed by initPlayState.
					recyclerView.focusToPosition(focusPosition);
					break;
			}
		}
	};
	
	 /**
	  * EventBus delivers on the main thread. Filter types 0 to 5 are reported as "1" to "6" and
	  * passed to filterData on a separately constructed presenter, which shadows the field. Any
	  * other type still sends the report, with no value set.
	  */
	 @Subscribe(threadMode = ThreadMode.MAIN)  
	    public void onMusicSelectedEvent(MusicSelectedEvent event) 
	    {  
		       LogContentUploader.Builder builder = LogContentUploader
					.newBuilder().setKey("Tv.Family.Music.Search.Click")
					.setDefault(this);
		        OptMap[] map = new OptMap[1];
				map[0] = new OptMap();
				map[0].optKey = "value";

				MusicSelectPresenter musicPresenter = new MusicSelectPresenter(CommonUtil.isUseAudioIjkPlayer());
		       switch (event.type)
		       {
		       case 0 :  		    	   
		    	   map[0].optValue = 1 + "";
		    	    musicPresenter.filterData(0);

		           break;
		       case 1:
		    	   map[0].optValue = 2 + "";
		    	   musicPresenter.filterData(1);
		           break;
		       case 2:
		    	   map[0].optValue = 3 + "";
		    	   musicPresenter.filterData(2);
		           break;
		       case 3:
		    	   map[0].optValue = 4 + "";
		    	   musicPresenter.filterData(3);
		    	    break;
		       case 4:
		    	   map[0].optValue = 5 + "";
		    	   musicPresenter.filterData(4);
		    	    break;
		       case 5:
		    	   map[0].optValue = 6 + "";
		    	   musicPresenter.filterData(5);
		    	    break;
		       default:
		           break;
		       }
		       
		    	
		       builder.setOptMap(map);
		         LogContentUploader logContentUploader2 = builder.build();
				 logContentUploader2.send();
				 
				 
				 // Type 0 shows one less than the adapter count, the same subtraction onDataLoaded
				 // applies. For example, 21 items under type 0 show "共 20 首" and under type 3 show
				 // "共 21 首".
				 if (event.type==0){
					 updateContentCount(adapter.getContentCount() - 1);
				 }else {
					 updateContentCount(adapter.getContentCount());
				 }
				
		        adapter.updateData();
		       adapter.notifyDataSetChanged();
	       
	    }

	@Override
	public void onBackPressed() {
		// The system back handling runs first. Playback is then stopped only if this screen
		// started it.
		super.onBackPressed();
		if (isMusicPlaying) {
			isMusicPlaying = false;
			musicPresenter.stopMusic();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration pairs with the unregister in onDestroy. Without it, onMusicSelectedEvent
		// never receives filter events.
		EventBus.getDefault().register(this);//注册EventBus
		// The launching intent must carry a Serializable "CloudPhoto" extra. The cloud ID used by
		// the family dialog and the name lookup comes from it.
		cloudPhoto = (CloudPhoto) getIntent().getExtras().getSerializable(
				"CloudPhoto");
		setContentLayout(R.layout.activity_album_musicselect);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Besides unregistering, teardown unsubscribes the presenter and clears Fresco's in-memory
		// image cache.
		musicPresenter.unsubscribe();
		Fresco.getImagePipeline().clearMemoryCaches();
		MusicSelectCache.getInstance().setContentInfos(
				MusicSelectCache.getInstance().getContentInfos());
		System.gc();
	}

	@Override
	public void getIAdvertFail(String tag) {
		// Success and failure for "Ad_Music_Tag" both start the music load. The advert result
		// therefore only delays the list and never blocks it.
		if ("Ad_Music_Tag".equals(tag)) {
			musicPresenter.getFirstPageCloudMusic(cloudPhoto);
		}
	}

	@Override
	public void getIAdvertSuccess(AdvertInfoX5Bean.AdvertInfosX5Bean advertInfos, String tag) {
		if ("Ad_Music_Tag".equals(tag)) {
			musicPresenter.getFirstPageCloudMusic(cloudPhoto);
		}
	}

	@Override
	public void initData() {
		recyclerView.addItemDecoration(new DeviceDivider());
		adapter = new MusicSelectItemAdapter(this);
		MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// This presenter gets this activity as its view, so its load results come back through
		// loadSuccess, loadFail and showNotNetView.
		musicPresenter = new MusicSelectPresenter(this, cloudPhoto, this,
				CommonUtil.isUseAudioIjkPlayer());
		if (advertPresenter == null) {
			advertPresenter = new IAdverInfoPresenter(this);
		}
		// The loading overlay is shown before the advert request. The music load starts only from
		// the advert callback, and the overlay stays up until onDataLoaded hides it.
		startLoad(true);
		advertPresenter.getAdvert("3033", SharedPrefManager.getString("prov_code", ""), "Ad_Music_Tag");

		// Only tab position 6 is handled. It opens the family-switch dialog, the same path as
		// clicking the family name.
		adapter.setOnTabItemListener(position -> {
			switch (position) {
				case 6:
					LogContentUploader.newBuilder().setKey("Tv.Family.SwitchoverMusic.Click").setDefault(this).build().send();
					isFamilySwitching = true;
					showChangeFamilyDialog();
					break;
			}

		});

		recyclerView.setOnKeyByTVListener(new TVRecyclerViewOnKeyListener() {

			@Override
			public boolean onKey(KeyEvent keyEvent) {
				int keyCode = keyEvent.getKeyCode();
				TvLogger.d("setOnKeyByTVListener=" + keyCode);
				// Only key-down events are handled; key-up always falls through to return false.
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_CENTER:
						case KeyEvent.KEYCODE_ENTER:
							// A negative row or column means no item has focus, so Enter is
							// consumed without doing anything.
							if (recyclerView.getFocusPosition()[0] < 0 || recyclerView.getFocusPosition()[1] < 0) {
								return true;
							}
							ArrayList<MusicSelectItem> musicSelectItemArrayList = MusicSelectCache
									.getInstance().getMusicSelectItemArrayList();
							if (musicSelectItemArrayList == null
							||musicSelectItemArrayList.isEmpty()||recyclerView.getFocusPosition()[0] < 0 || recyclerView.getFocusPosition()[1] < 0) {
								//防止 本地播放无错文件时出现的闪退
								return true;
							}
							lastFocusPosition[0] = recyclerView.getFocusPosition()[0];
							lastFocusPosition[1] = recyclerView.getFocusPosition()[1];
							// The row indexes the cached item list and the column indexes that
							// row's contents, so both bounds come from the list's focus model.
							ContentInfo contentInfo = musicSelectItemArrayList
									.get(recyclerView.getFocusPosition()[0]).contents
									.get(recyclerView.getFocusPosition()[1]);
							currentContentInfo = contentInfo;
							adapter.setCurrentContentInfo(currentContentInfo);
							isMusicPlaying = true;
							// Redrawing marks the new current item in the adapter. The delayed
							// runnable below then re-applies the focused-cell styling afterwards.
							adapter.notifyDataSetChanged();
							//保存播放状态
							if (currentContentInfo!=null) {
								if (!StringUtil.isEmpty(currentContentInfo.getContentID())) {
									SharedPrefManager.putString(
											lastPlayInfoKey, playMode
													+ currentContentInfo.getContentID());
								} else if (!StringUtil.isEmpty(contentInfo.getContentName())) {
									SharedPrefManager.putString(
											lastPlayInfoKey, playMode
													+ currentContentInfo.getPresentURL());
								}
							}
							musicPresenter.playSelectMusic(contentInfo, playMode);
							// After 200 ms the focused cell is found again by [row, column] and
							// restyled. Its background is cleared, its music_mv text is selected
							// and its light frame gets the focus background. It returns early if
							// the column child is missing.
							recyclerView.postDelayed(new Runnable() {

								@Override
								public void run() {
									RecyclerView.ViewHolder holder = recyclerView
											.findViewHolderForAdapterPosition(recyclerView
													.getFocusPosition()[0]);
									if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
										MusicSelectItemView2 musicSelectItemView = ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView;

										View v = musicSelectItemView.getChildAt(recyclerView
												.getFocusPosition()[1]);
										if (v == null) {
											return;
										}
										musicSelectItemView.setFocusPosition(recyclerView
												.getFocusPosition()[1]);
										v.setBackground(null);
										FrameLayout lightMusic = (FrameLayout) v
												.getTag(R.id.music_select_light);

										TextView textView = (TextView) v.getTag(R.id.music_mv);
										textView.setSelected(true);

										lightMusic.setBackgroundResource(R.drawable.top_btn_focus2);
									}
								}
							}, 200);

							return true;
						case KeyEvent.KEYCODE_MENU:
							// Consumes exactly one MENU press after a -100 close of a MENU-opened
							// menu, then re-arms normal behaviour.
							if (suppressMenuOpen) {
								suppressMenuOpen = false;
								return true;
							}
							if (playModeMenuView != null && !playModeMenuView.isShowing()) {
								playModeMenuView.showRightMenuView(recyclerView, playMode);
								menuOpenedByTab = false;
							}
							// After opening the menu this falls through to return false, so the
							// MENU event is not consumed here.
							break;

					}
				}
				return false;
			}
		});

		// 播放方式菜单：顺序播放、单曲循环、随机播放
		playModeMenuView.setOnItemMenuControlListener(new OnItemRightMenuControlListener() {

			@Override
			public void onItemRightMenuClick(View view, int position) {
				// -100 is a close signal, not a mode. It hides the menu and, when the MENU key
				// opened it, arms suppressMenuOpen.
				if (position == -100) {
					if (playModeMenuView != null && playModeMenuView.isShowing()) {
						playModeMenuView.hideRightMenuView();
						if (!menuOpenedByTab) {
							suppressMenuOpen = true;
						}
					}
					return;
				}
				// Any other position becomes the new play mode. The adapter and the report are
				// updated first, and then the saved string is rewritten with the current item.
				playMode = position;
				adapter.updatePlayModelType(playMode);
				reportPlayModeClick();
				if (currentContentInfo != null) {
					if (!StringUtil.isEmpty(currentContentInfo.getContentID())) {
						SharedPrefManager.putString(
								lastPlayInfoKey, playMode
										+ currentContentInfo.getContentID());
					} else if (!StringUtil.isEmpty(currentContentInfo.getContentName())) {
						SharedPrefManager.putString(
								lastPlayInfoKey, playMode
										+ currentContentInfo.getPresentURL());
					}
				}

				if (playModeMenuView != null && playModeMenuView.isShowing()) {
					playModeMenuView.hideRightMenuView();
				}
				// Redraws the header item from the saved preference rather than from playMode. If
				// currentContentInfo was null and nothing was saved, it shows the previously saved
				// mode.
				resetMenuPalyText();
			}

			@Override
			public void onItemRightMenuSelect(View view, int position) {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the loading overlay is visible, BACK only hides it and the screen stays. Every
			// other branch goes to the default handling.
			if (loadingView != null && loadingView.isShowing()) {
				loadingView.hideLoading();
				return true;
			} else if (!isFocusOnContentRows()) {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isMusicPlaying) {
			isMusicPlaying = false;
			musicPresenter.stopMusic();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The presenter's onStop runs on every stop, whether or not music was playing.
		musicPresenter.onStop();
	}

	@Override
	public void initView() {
		// recyclerView must be set before initHeaderViews, which hands it to
		// mTopHeaderLL.setBottomView. mTopHeaderLL in turn must exist before the setBorderView
		// call below.
		recyclerView = (TVRecyclerView) findViewById(R.id.album_music_select_recycleriew);
		initHeaderViews();
		loadingView = new AlbumLoadingView(this);
		// The overlay cannot be cancelled by the user. Only hideLoading, called from onDataLoaded
		// or the BACK key, removes it.
		loadingView.setCancelAbled(false);

		playModeMenuView = new PlayModeRightMenuView(this);

		recyclerView.setBorderView(null, mTopHeaderLL, null, null);
	}

	@Override
	public void loadSuccess(ArrayList<MusicSelectItem> musicSelectItemArrayList,
							int total) {
		// The loaded list and total are not used here. onDataLoaded reads the data through the
		// adapter and MusicSelectCache.
		onDataLoaded();
	}

	/**
	 * 加载失败
	 */
	@Override
	public void loadFail(String errorMessage) {
		// Three groups of server result codes get specific toasts. Any other message shows
		// nothing, but the load still finishes through onDataLoaded.
		if ("1809012303".equals(errorMessage)){
			ToastUtils.show("该家庭已被删除");
		}else if ("1809011505".equals(errorMessage)){
			ToastUtils.show("该家庭已被隐藏");
		}else if ("1809011501".equals(errorMessage) || "1809010041".equals(errorMessage)) {
			ToastUtils.show("您已非该家庭成员");
		}
		onDataLoaded();
	}

	// 无网络
	@Override
	public void showNotNetView() {
		onDataLoaded();
	}

	@Override
	public void startLoad(boolean isFirst) {
		// Posting to the list's message queue makes the overlay appear on the main thread. The
		// isFirst argument is not used.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				loadingView.showLoading("正在获取数据，请稍候...");
			}
		});
	}

	private void onDataLoaded() {
		// The rebuild runs on the main thread via post. All three load outcomes pass through here,
		// so the overlay is always hidden.
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (isFamilySwitching) {
					adapter.updateData();
					adapter.notifyDataSetChanged();
					isFamilySwitching = false;

				}else{
					// initPlayState runs before the redraw so the adapter already knows the
					// current item when it rebinds.
					initPlayState();
					adapter.updateData();
					adapter.notifyDataSetChanged();
					adapter.updatePlayModelType(playMode);
					recyclerView.requestFocus();
					// 初始化焦点
					focusHandler.sendEmptyMessageDelayed(100, 0);
				}
				// The header count is one less than the adapter count, clamped at zero. For
				// example, an adapter count of 0 shows "共 0 首".
				updateContentCount(adapter.getContentCount() - 1);
			}
		});
	}

	// 播放方式点击事件上报
	private void reportPlayModeClick() {
		// Play modes 0, 1 and 2 are reported as "1", "2" and "3". Any other mode sends an OptMap
		// with no key or value.
		LogContentUploader.Builder builder = LogContentUploader
				.newBuilder().setKey("Tv.Family.Music.Definition.Click")
				.setDefault(this);
		OptMap[] map = new OptMap[1];
		map[0] = new OptMap();
		//value:
		//1  顺序播放
		//2  循环播放
		//3  随机播放
		switch (playMode)
		{
		case 0 :
			map[0].optKey = "value";
			map[0].optValue = 1 + "";
			break;
		case 1 :
			map[0].optKey = "value";
			map[0].optValue = 2 + "";
			break;
		case 2 :
			map[0].optKey = "value";
			map[0].optValue = 3 + "";
			break;
		}
		builder.setOptMap(map);
		LogContentUploader logContentUploader = builder.build();
		logContentUploader.send();
	}

	/**
	 * 显示切换家庭对话框
	 */
	private void showChangeFamilyDialog() {
		// The dialog is created once and reused. Its dismiss listener restarts the whole load:
		// overlay, advert request, then the first page. Because isFamilySwitching is already set,
		// that reload keeps the current play state.
		if (changeFamilyDialog == null) {
			changeFamilyDialog = new ChangeFamilyDialogView(this, true,
					cloudPhoto.getCloudID());
			changeFamilyDialog
					.setDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							startLoad(true);
							advertPresenter.getAdvert("3033", SharedPrefManager.getString("prov_code", ""), "Ad_Music_Tag");
							refreshFamilyCloudName();
						}
					});
			changeFamilyDialog.setOnCreateFamilyListener(new ChangeFamilyDialogView.OnCreateFamilyListener() {
				@Override
				public void onShowNoFamilyView() {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isAlumMusicSelect", true);
					// When no family remains, the screen hands off to CloudIndexActivity with the
					// isAlumMusicSelect flag and closes itself.
					goNext(CloudIndexActivity.class, bundle, AlbumMusicSelectActivity.this);
					finish();
				}
			});
		}
		changeFamilyDialog.showDialog();
	}

	/**
	 * 刷新家庭云名称
	 */
	private void refreshFamilyCloudName() {
		// First looks up a per-cloud, per-account FamilyCloud under "family_cloud" + cloud ID +
		// account. It falls back to CommonUtil.getFamilyCloud, and leaves the label unchanged when
		// both are null.
		FamilyCloud familyCloud = SharedPrefManager.getObject("family_cloud" + cloudPhoto.getCloudID() + CommonUtil.getUserInfo().getCommonAccountInfo().account, FamilyCloud.class);
		if (familyCloud != null) {
			mFamilyCloudNameTv.setText(familyCloud.getCloudName());
		} else {
			FamilyCloud info = CommonUtil.getFamilyCloud();
			if (info != null) {
				mFamilyCloudNameTv.setText(info.getCloudName());
			}
		}
	}

	private void initPlayState() {
		CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
		String contentID = null;
		focusPosition = new int[]{0,0};
		if (commonAccountInfo != null) {
			lastPlayInfoKey = commonAccountInfo.account
					+ "last_play_info";
			// With nothing saved, the default is "0" plus the first local music name, which means
			// list mode and the first local track. The first character must be a digit, because it
			// is parsed as the mode.
			String playInfo = SharedPrefManager.getString(
					lastPlayInfoKey, 0 + MusicSelectCache.LOCAL_MUSIC_NAME[0]);
			playMode = Integer.parseInt(playInfo.substring(0, 1));
			if (playInfo.length() > 1) {
				contentID = playInfo.substring(1);
			}

		} else {
			// Without an account, the mode and track use the defaults and lastPlayInfoKey keeps
			// its previous value.
			playMode = 0;
			contentID = MusicSelectCache.LOCAL_MUSIC_NAME[0];
		}
		currentContentInfo = MusicSelectCache.getInstance()
				.findContentInfoByID(contentID);
		// The stored ID "none" maps to the cache's no-music entry when no real content has that
		// ID.
		if (currentContentInfo == null && "none".equals(contentID)) {
			currentContentInfo = MusicSelectCache.getInstance().getNoMusicContentInfo();
		}
		if (currentContentInfo == null) {
			// When nothing matches, the cache's default item is used and written back, so the next
			// load finds it by ID.
			currentContentInfo = MusicSelectCache.getInstance().getDefaultOne();
			if (currentContentInfo != null) {
				SharedPrefManager.putString(
						lastPlayInfoKey, playMode
								+ currentContentInfo.getContentID());
			}
		}
		adapter.setCurrentContentInfo(currentContentInfo);
		if (currentContentInfo != null) {
			focusPosition = MusicSelectCache
					.getInstance().findContentIndex(
							currentContentInfo);
			// The row is raised to at least 1 and the column to at least 0. For example, an index
			// of [0, -1] becomes [1, 0]. Focus stays at [0, 0] if no item was found.
			if (focusPosition[0] < 1) {
				focusPosition[0] = 1;
			}
			if (focusPosition[1] < 0) {
				focusPosition[1] = 0;
			}
		}
	}

	private boolean isFocusOnContentRows() {
		int[] focusPos = recyclerView.getFocusPosition();
		// True only when focus is on a row index above 1.
		return focusPos != null && focusPos[0] > 1;
	}

	@Override
	public void onMusicSelect(ContentInfo info) {
	}

	@Override
	public void getIAdvertSuccess(String result, String... tag) {
		if ("Ad_Music_Tag".equals(result)) {
			musicPresenter.getFirstPageCloudMusic(cloudPhoto);
		}
	}

	private void updateContentCount(int count) {
		// Negative counts show as zero, which covers the minus-one callers on an empty list.
		int displayCount = count < 0 ? 0 : count;

		mRecentPhotoCountView.setText("共 " + displayCount + " 首");
	}

	private void setPlayModeMenuItem(View view, int iconResId, int textResId) {
		// The same icon goes into both image views of the item, together with the mode title.
		ImageView v1 = (ImageView) view.findViewById(R.id.menu_item_iv1);
		ImageView v2 = (ImageView) view.findViewById(R.id.menu_item_iv2);
		TextView textView = (TextView) view.findViewById(R.id.menu_item_tv);
		v1.setImageResource(iconResId);
		v2.setImageResource(iconResId);
		textView.setText(textResId);
	}

	public TextView mRecentPhotoCountView;
	public TvTabLayout mAlbumMenuView;
	public TextView mIntroduceTv;
	public ImageView mSwitchFamilyBtn;
	public LinearLayout mChangeFamilyLL;
	public MusicSelectedHeaderView mTopHeaderLL;
	/**
	 * The single play-mode item added to the header tab layout. Its icon and text are rewritten
	 * whenever the mode changes.
	 */
	private View playModeMenuItemView;
	public TextView mTotalTv;
	public TextView mAfTv;
	public TextView mGlTv;
	public TextView mMRtv;
	public TextView mSzTv;
	public TextView mOtherTv;
	public TextView mFamilyCloudNameTv;

	private void initHeaderViews() {
		mTopHeaderLL = (MusicSelectedHeaderView) findViewById(R.id.top_header_ll);
		mRecentPhotoCountView = (TextView) findViewById(R.id.recent_photo_count);
		mChangeFamilyLL = (LinearLayout) findViewById(R.id.family_cloud_name_ll);
		mFamilyCloudNameTv = (TextView) findViewById(R.id.fimaly_cloud_name_tv);
		mAlbumMenuView = (TvTabLayout) findViewById(R.id.album_detail_menu);
		playModeMenuItemView = View.inflate(this,
				R.layout.adapter_album_detail_header_menu_item2, null);
		// Shows the rv2 variant of the inflated item and hides rv1. resetMenuPalyText repeats this
		// before each redraw.
		playModeMenuItemView.findViewById(R.id.menu_item_rv1).setVisibility(View.GONE);
		playModeMenuItemView.findViewById(R.id.menu_item_rv2).setVisibility(
				View.VISIBLE);
		playModeMenuItemView.setBackgroundResource(R.drawable.top_btn_default);
		setPlayModeMenuItem(playModeMenuItemView, R.drawable.music_list, R.string.music_select_play_type_list);


		ViewGroup.MarginLayoutParams mXunAiItemParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mXunAiItemParams.setMargins(0, 0, 0, 0);

		mAlbumMenuView.addView(playModeMenuItemView, mXunAiItemParams);
		mAlbumMenuView.setBorderView(null, null, null, new View(this));
		// Focus moves are drawn by swapping backgrounds: the previous child gets the default
		// background and the newly focused child gets the focus background.
		mAlbumMenuView.setOnAnimCallBack(new TvTabLayout.IAnimCallBack() {
			@Override
			public void resetViewFocusAnim(ViewGroup parentView, int position, int previousposition) {
				View itemView = parentView.getChildAt(previousposition);
				itemView.setBackgroundResource(R.drawable.top_btn_default);
			}

			@Override
			public void setViewFocusAnim(ViewGroup parentView, int position, int previousposition) {
				View itemView = parentView.getChildAt(position);
				itemView.setBackgroundResource(R.drawable.top_btn_focus2);
			}
		});
		mAlbumMenuView.setOnPositionCallBack(new TvTabLayout.IPositionCallBack() {
			@Override
			public void onPositionChange(int oldPosition, int newPosition) {

			}

			@Override
			public void onPositionClick(int position) {
				// Opening from the tab anchors the menu to the tab layout and records the source,
				// so a later -100 close does not arm suppressMenuOpen.
				if (playModeMenuView != null && !playModeMenuView.isShowing()) {
					playModeMenuView.showRightMenuView(mAlbumMenuView, playMode);
					menuOpenedByTab = true;
				}
			}
		});

		mTotalTv = (TextView) findViewById(R.id.total_tv);
		mAfTv = (TextView) findViewById(R.id.af_tv);
		mGlTv = (TextView) findViewById(R.id.gl_tv);
		mMRtv = (TextView) findViewById(R.id.mr_tv);
		mSzTv = (TextView) findViewById(R.id.sz_tv);
		mOtherTv = (TextView) findViewById(R.id.other_tv);
		mIntroduceTv = (TextView) findViewById(R.id.introduce_tv);
		mTopHeaderLL.setBottomView(recyclerView);
		mIntroduceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogContentUploader.newBuilder().setKey("Tv.Family.Music.Guidance.Click").setDefault(AlbumMusicSelectActivity.this).build().send();
				Intent intent = new Intent(AlbumMusicSelectActivity.this, UploadMusicIntroduceActivity.class);
				startActivity(intent);

			}
		});

		mChangeFamilyLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogContentUploader.newBuilder().setKey("Tv.Family.SwitchoverMusic.Click").setDefault(AlbumMusicSelectActivity.this).build().send();
				isFamilySwitching = true;
				showChangeFamilyDialog();
			}
		});
		// Fills the family name and the saved play mode once the header views exist.
		refreshFamilyCloudName();
		resetMenuPalyText();
	}

	public void resetMenuPalyText() {
		if (playModeMenuItemView != null) {
			playModeMenuItemView.findViewById(R.id.menu_item_rv1).setVisibility(View.GONE);
			playModeMenuItemView.findViewById(R.id.menu_item_rv2).setVisibility(
					View.VISIBLE);
			TextView menuPlay = (TextView) playModeMenuItemView.findViewById(R.id.menu_item_tv);
			menuPlay.setText(R.string.music_select_play_type_list);
			CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
			// Without an account, the item keeps the list-mode text set just above. Otherwise the
			// saved mode digit decides the icon and title.
			if (commonAccountInfo != null) {
				String lastPlayInfo = SharedPrefManager.getString(
						commonAccountInfo.account + "last_play_info", 0 + MusicSelectCache.LOCAL_MUSIC_NAME[0]);
				updatePlayModelType(Integer.parseInt(lastPlayInfo.substring(0, 1)));
			}
		}

	}

	public void updatePlayModelType(int model) {
		int resId = 0;
		int title = 0;
		// Only modes 0, 1 and 2 have an icon and title.
		switch (model) {
			case 0:
				resId = R.drawable.music_list;
				title = R.string.music_select_play_type_list;
				break;
			case 1:
				resId = R.drawable.music_cycle;
				title = R.string.music_select_play_type_single;
				break;
			case 2:
				resId = R.drawable.music_random;
				title = R.string.music_select_play_type_ramdom;
				break;
			default:
				break;
		}
		setPlayModeMenuItem(playModeMenuItemView, resId, title);
	}

	@Override
	public void showMusicAboutToast(String request) {
		// Posting makes the toast show on the main thread, whichever thread calls this method.
		recyclerView.post(new Runnable() {

			@Override
			public void run() {
				ShowUtil.showToast(AlbumMusicSelectActivity.this, request);
			}
		});
	}

	private void hideLoading() {
		if (loadingView != null) {
			loadingView.hideLoading();
		}
	}
}
