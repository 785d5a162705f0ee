/*
 * Shows the user's albums as pages in a TV pager with a page counter, loading them through
 * AlbumPresenter and reacting to its AlbumView callbacks with the album pages, a loading dialog or
 * an error panel. In loop mode the album list holds a placeholder page at each end, so the real
 * pages are 1 to size-2 and the page listener jumps off a placeholder once scrolling settles on
 * it. Opening an album starts the detail screen for a result. A changed album that comes back is
 * patched in place and its page is refreshed in onResume. Cover URLs are read from preferences
 * under keys like "album_cover_url|<photoID>" and blanked for every listed album in onDestroy.
 */
package com.chinamobile.mcloudtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloudtv.bean.net.common.AlbumInfo;
import com.chinamobile.mcloudtv.view.AlbumView;
import com.chinamobile.mcloudtv.presenter.AlbumPresenter;
import com.chinamobile.mcloudtv.util.LoginHelper;
import com.chinamobile.mcloudtv.util.PreferenceUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.listener.ItemPagerClickListener;
import com.chinamobile.mcloudtv.adapter.AlbumPagerAdapter;
import com.chinamobile.mcloudtv.ui.component.AlbumViewPager;
import com.chinamobile.mcloudtv.ui.component.LoadingDialog;
import com.chinamobile.mcloudtv.ui.component.AlbumPageTransformer;
import com.chinamobile.mcloudtv2.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements AlbumView, ItemPagerClickListener
{
	private TextView refreshButton; //刷新按钮
	private TextView errorText; //错误信息
	private TextView pagerIndicator; //仅用于数量，非循环模式的页码索引需+1
	private ImageView errorImage; //错误信息图标
	private View hasDataView; //有数据
	private View networkFailedView; //网络错误
	private View titleBarLayout; //标题栏
	private AlbumViewPager albumViewPager;
	private AlbumPagerAdapter adapter;
	private ArrayList<AlbumInfo> albumList = new ArrayList<AlbumInfo>();
	private AlbumPresenter presenter;
	private AlbumPageTransformer pageTransformer; //翻页动画设置
	private int currentPosition = 0; //当前显示相册缩引
	private boolean loopEnabled = false; //相册循环滚动
	private LoadingDialog loadingDialog;
	private long lastBackPressTime = 0;
	/**
	 * Recomputed on every valid return from the detail screen, and read in onResume, which Android
	 * runs after onActivityResult.
	 */
	private boolean changedOnReturn = false; //从相册详情界面返回后，相册信息是否有更新
	public static MainActivity instance;

	/**
	 * 
	 * 若当前相册信息有变化，更新当前相册相关数据
	 * 
	 * @param incomingAlbum 当前相册的相册详情页面返回的相册
	 */
	private void updateAlbumFromResult(AlbumInfo incomingAlbum)
	{
		// The album at currentPosition is the one whose detail page was opened, because the
		// indicator keeps currentPosition in step with the selected page.
		AlbumInfo currentAlbum = adapter.getAlbum(currentPosition);
		if(currentAlbum != null && incomingAlbum != null)
		{
			changedOnReturn = isAlbumChanged(currentAlbum, incomingAlbum);
			com.common.log.core.util.LogUtil.log("isHasChangeByBack=" + changedOnReturn);
			if(changedOnReturn)
			{
				//若有修改，则更新后的数据以返回的相册详情页面为准
				currentAlbum.setNodeCount(incomingAlbum.getNodeCount());
				currentAlbum.setPhotoNumberCount(incomingAlbum.getPhotoNumberCount());
				currentAlbum.setUserImageURL(incomingAlbum.getUserImageURL());
				currentAlbum.setSign(incomingAlbum.getSign());
				// Example key: photo ID 42 gives "album_cover_url|42". An empty value means no new
				// cover was saved, and the cover is left as it is.
				String savedCoverUrl = PreferenceUtil.getString(String.format("%s|%s", "album_cover_url", currentAlbum.getPhotoID()), "");
				if(!StringUtil.isEmpty(savedCoverUrl))
				{
					//若保存相册封面的url不为空，则更新
					currentAlbum.setPhotoCoverURL(savedCoverUrl);
				}
			}
		}
	}

	/**
	 * 
	 * 更新相册缓存集合
	 * 
	 * @param newAlbums 新获取的相册集合
	 */
	private void setAlbums(List<AlbumInfo> newAlbums)
	{
		if(albumList != null && newAlbums != null)
		{
			// The loop flag is read again on each load, so it follows the presenter's current
			// setting.
			loopEnabled = presenter.isLoopEnabled();
			albumList.clear();
			albumList.addAll(newAlbums);
			if(loopEnabled)
			{
				pageTransformer.setLoopEnabled(true);
				// The range covers only the real pages. With 5 entries, two of them placeholders,
				// the range is 1 to 3.
				pageTransformer.setRange(1, albumList.size() - 2);
			}
		}
	}
	
	/**
	 * 
	 * 判断相册信息是否有修改
	 * 
	 * @param currentAlbum 缓存中的相册信息
	 * @param savedAlbum 更新后的相册信息
	 * @return 修改后返回true，未修改返回false
	 */
	private boolean isAlbumChanged(AlbumInfo currentAlbum, AlbumInfo savedAlbum)
	{
		String coverUrl = PreferenceUtil.getString(String.format("%s|%s", "album_cover_url", currentAlbum.getPhotoID()), "");
		// An empty saved cover URL counts as unchanged. Any difference in node count, photo count,
		// saved cover, user image or sign makes the result true.
		return !(currentAlbum.getNodeCount() == savedAlbum.getNodeCount() 
		&& currentAlbum.getPhotoNumberCount().equals(savedAlbum.getPhotoNumberCount()) 
		&& (StringUtil.isEmpty(coverUrl)||currentAlbum.getPhotoCoverURL().equals(coverUrl))
                && currentAlbum.getUserImageURL().equals(savedAlbum.getUserImageURL())
                && currentAlbum.getSign().equals(savedAlbum.getSign()));
	}
	
	/**
	 * 
	 * 构造一个Toast提示
	 * 
	 * @param text 提示内容
	 */
	private void showToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * 更新并展示相册
	 * 
	 * @param newAlbums 相册集合
	 */
	private void showAlbums(List<AlbumInfo> newAlbums)
	{
		setAlbums(newAlbums);
		if(adapter == null)
		{
			adapter = new AlbumPagerAdapter(this, albumList);
			adapter.setOnItemPagerClickListener(this);
			albumViewPager.setAdapter(adapter);
			// The offscreen limit equals the album count, so every page stays built once the
			// adapter is first created.
			albumViewPager.setOffscreenPageLimit(albumList.size());
		}
		else
		{
			adapter.updateAlbums(newAlbums);
		}
		if(loopEnabled)
		{
			// In loop mode index 0 is a placeholder, so the pager starts without animation on item
			// 1, the first real album.
			albumViewPager.setCurrentItem(1, false);
			updatePageIndicator(1);
		}
		else
		{
			updatePageIndicator(0);
		}
	}

	/**
	 * 
	 * 展示网络错误界面
	 * 
	 * @param hasNetwork true-有网，false-无网
	 */
	private void showNetworkError(boolean hasNetwork)
	{
		loadingDialog.close();
		networkFailedView.setVisibility(View.VISIBLE);
		hasDataView.setVisibility(View.GONE);
		refreshButton.setFocusable(true);
		refreshButton.requestFocus();
		if(hasNetwork)
		{
			errorImage.setBackgroundResource(R.drawable.load_error);
			errorText.setText(getResources().getString(R.string.network_request_failed));
			errorText.setTextColor(0xffffffff);
		}
		else
		{
			errorImage.setBackgroundResource(R.drawable.ic_not_net);
			errorText.setText(getResources().getString(R.string.network_not));
			errorText.setTextColor(0xffe34e4c);
		}
	}
	
	/**
	 * 
	 * 更新相册页索引
	 * 
	 * @param position 页号
	 */
	private void updatePageIndicator(int position)
	{
		if(loopEnabled)
		{
			// Placeholder positions map onto the real page they mirror. With 5 entries, position 4
			// becomes 1, position 0 becomes 3, and the text reads "1/3".
			if(position == albumList.size() - 1)
			{
				position = 1;
			}
			else if(position == 0)
			{
				position = albumList.size() - 2;
			}
			currentPosition = position;
			pagerIndicator.setText(position + "/" + (albumList.size() - 2));
		}
		else
		{
			currentPosition = position;
			// Without loop the index is zero-based, so position 0 of 4 albums shows "1/4".
			pagerIndicator.setText((position + 1) + "/" + albumList.size());
		}
	}
	
	/**
	 * 
	 * 清理封面缓存数据
	 * 
	 */
	private void clearCoverCache()
	{
		if(albumList != null)
		{
			for(AlbumInfo album : albumList)
			{
				// Writes an empty string rather than removing the key. isAlbumChanged and
				// updateAlbumFromResult treat an empty value as "no saved cover".
				PreferenceUtil.putString(String.format("%s|%s", "album_cover_url", album.getPhotoID()), "");
			}
		}
	}
	
	/**
	 * 
	 * 通知当前项统计有修改，以使其刷新各数量统计项
	 * 
	 */
	private void notifyCurrentItem()
	{
		// Refreshes only when the last return from the detail screen reported a change, so a plain
		// resume leaves the page alone.
		if(adapter != null && changedOnReturn)
		{
			adapter.refreshItem(currentPosition);
		}
	}
	
	/**
	 * 
	 * 刷新界面数据
	 * 
	 */
	private void reload()
	{
		hideNetworkError();
		presenter.loadAlbums();
	}
	
	/**
	 * 
	 * 隐藏无网提示界面
	 * 
	 */
	private void hideNetworkError()
	{
		networkFailedView.setVisibility(View.GONE);
	}
	
	@Override
	public void OnItemPagerClick(View v)
	{
		if(null != v)
		{
			// The clicked page view carries its AlbumInfo as its tag.
			AlbumInfo album = (AlbumInfo) v.getTag();
			Bundle sentBundle = new Bundle();
			sentBundle.putSerializable("Album", album);
			Intent intent = new Intent(MainActivity.this, AlbumDetailActivity.class);
			intent.putExtras(sentBundle);
			// Request code 1001 is the one onActivityResult checks.
			startActivityForResult(intent, 1001);
		}
	}

	@Override
	public void onAlbumsFailed(String msg)
	{
		com.common.log.core.util.LogUtil.log("MainActivity", "get albums fail: " + msg);
		// The failure message "4006" sends the user to login instead of the error panel.
		if("4006".equals(msg))
		{
			LoginHelper.goToLogin(this);
		}
		else
		{
			showNetworkError(true);
		}
	}

	@Override
	public void onAlbumsLoaded(List<AlbumInfo> albums, String albumOwner)
	{
		hasDataView.setVisibility(View.VISIBLE);
		hideNetworkError();
		showAlbums(albums);
	}

	@Override
	public void showLoading()
	{
		loadingDialog.show("正在加载相册数据，请稍后...");
	}

	@Override
	public void hideLoading()
	{
		loadingDialog.close();
	}

	@Override
	public void onAlbumsEmpty()
	{
	}
	
	@Override
	public void onNoNetwork()
	{
		showNetworkError(false);
		
	}
	
	@Override
	public void initViews()
	{
		titleBarLayout = findViewById(R.id.main_titlebar_layout);
		View titleBarRightLayout = titleBarLayout.findViewById(R.id.title_bar_right_layout);
		titleBarRightLayout.setVisibility(View.VISIBLE);
		
		hasDataView = findViewById(R.id.main_hasdata_view);
		pagerIndicator = (TextView) findViewById(R.id.main_album_pager_tv);
		
		networkFailedView = findViewById(R.id.main_network_failed_view);
		errorImage = (ImageView) networkFailedView.findViewById(R.id.network_failed_iv);
		errorText = (TextView) networkFailedView.findViewById(R.id.network_failed_tv);
		refreshButton = (TextView) networkFailedView.findViewById(R.id.network_failed_refresh_btn);
		refreshButton.setFocusable(true);
		// Clicks reach this activity's onClick, which reloads on this button.
		refreshButton.setOnClickListener(this);
		
		albumViewPager = (AlbumViewPager) findViewById(R.id.main_album_viewpager);
	}
	
	@Override
	public void initComponents()
	{
		pageTransformer = new AlbumPageTransformer();
		// Uses the transformer whose loop range and skip flags are set elsewhere in this class, so
		// it must exist before albums arrive.
		albumViewPager.setPageTransformer(true, pageTransformer);
		albumViewPager.setOnPageChangeListener(new PageChangeListener());
		
		loadingDialog = new LoadingDialog(this);
		
		// Created last because its callbacks touch the dialog, pager and transformer set up above.
		// This method also relies on initViews having assigned albumViewPager.
		presenter = new AlbumPresenter(this, this);
		presenter.loadAlbums();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_main);
		// The static reference is set here and cleared in onDestroy.
		instance = this;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		instance  = null;
		clearCoverCache();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Acts only on result code 1002 with data. Here the album comes back under "albumInfo",
		// while it is sent out under "Album".
		if(requestCode == 1001 && resultCode == 1002 && data != null)
		{
			//从相册详情页面返回时，若有改动，则获取相册信息
			Bundle albumBundle = data.getExtras();
			updateAlbumFromResult((AlbumInfo) albumBundle.getSerializable("albumInfo"));
		}
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
			//no-op
		}

		@Override
		public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels)
		{
			//循环模式下停在首尾占位页时，跳转到对应的真实页
			if(positionOffset == 0 && loopEnabled)
			{
				if(position == 0)
				{
					// The jump is posted 100 ms later, not made inside the scroll callback. The
					// transformer is flagged before setCurrentItem so it knows this is a wrap to
					// the last real page.
					albumViewPager.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							pageTransformer.setSkipToLast(true);
							albumViewPager.setCurrentItem(adapter.getLastItemPosition(), false);
						}
					}, 100);
				}
				else if(position == albumList.size() - 1)
				{
					albumViewPager.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							pageTransformer.setSkipToFirst(true);
							albumViewPager.setCurrentItem(adapter.getFirstItemPosition(), false);
						}
					}, 100);
				}
			}
			
		}

		@Override
		public void onPageSelected(int position)
		{
			updatePageIndicator(position);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if(v.getId() == R.id.network_failed_refresh_btn)
		{
			reload();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			openActivity(AlbumSettingActivity.class, null, null);
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A first back press, or one more than 2000 ms after the last, only shows a toast and
			// records the time. A second press within 2000 ms closes the activity.
			if(System.currentTimeMillis() - lastBackPressTime > 2000L)
			{
				showToast("再按一次退出和家相册");
				lastBackPressTime = System.currentTimeMillis();
			}
			else
			{
				finish();
			}
		}
		// Returns false for every key, including menu and back, without calling the superclass
		// handler.
		return false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		notifyCurrentItem();
	}
}
