/*
 * Shows album theme choices on a three-column grid and creates an album for the chosen one. A
 * click on the theme grid shows a loading overlay and checks the network. It then passes a theme
 * name, cover URL, type and optional start-time string to ChooseAlbumPresenter.createPhotoDir,
 * which answers through createAlbumSuccess or createAlbumFail. initData uses the views that
 * initView looks up, so initView must run first. The back key needs two presses within two seconds
 * to close the app.
 */
package com.chinamobile.mcloudtv.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chinamobile.mcloudtv.BootApplication;
import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.ChooseAlbumAdapter;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.contract.ChooseAlbumContract;
import com.chinamobile.mcloudtv.presenter.ChooseAlbumPresenter;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ShowUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseAlbumActivity extends BaseActivity implements ChooseAlbumContract.View, ChooseAlbumAdapter.OnItemClickListener {

    private RecyclerView albumTypeView;
    private RecyclerView shadowView;
    private ChooseAlbumAdapter typeAdapter;
    private ChooseAlbumAdapter shadowAdapter;
    private Dialog dialog;
    private ChooseAlbumPresenter presenter;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private long lastBackPressTime = 0;

    /**
     * Returns the start of today as a yyyyMMddHHmmss string: eight date digits in the device's
     * default time zone plus six zeros for midnight, fourteen characters in all.
     */
    private String initMessageBoxView(){
        // 系统时间
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String startTime = simpleDateFormat.format(new Date(currentTimeMillis))+"000000";
        return startTime;
    }

    @Override
    public void createAlbumFail(String code) {
        // The overlay shown in itemClick is hidden on either outcome. One specific server code
        // gets a ShowUtil dialog; any other code, null included, gets a generic long toast.
        loadingLayout.setVisibility(android.view.View.GONE);
        if ("1809010142".equals(code)){
            dialog = ShowUtil.createAlbumFailtDialog(this, false);
            dialog.show();
        }else {
            Toast.makeText(this, R.string.create_album_fail,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void createAlbumSuccess() {
        loadingLayout.setVisibility(android.view.View.GONE);
        Bundle bundle = new Bundle();
        bundle.putInt("CurrentPosition", 100);
        goNext(CloudIndexActivity.class, bundle, this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Both the down and up events of back return true, so the system never handles back;
            // only the up event counts. lastBackPressTime starts at 0, so the first press shows
            // the hint. Example: presses at t and t+1500 ms exit, while presses at t and t+2500 ms
            // show the hint again and restart the window.
            case KeyEvent.KEYCODE_BACK:
                if(event.getAction() == KeyEvent.ACTION_UP){
                    if(System.currentTimeMillis() - lastBackPressTime > 2000L){
                        Toast.makeText(this, getString(R.string.str_press_again_to_exit), Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    }else{
                        finish();
                        BootApplication.getInstance().onEixt();
                    }
                }
                return true;
            // Vertical D-pad moves are consumed so focus cannot move up or down; other keys go to
            // the default dispatch.
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }

    }

    @Override
    public void initData() {
        // The theme grid uses adapter mode 0 and the shadow grid mode 1. Only the theme adapter
        // gets this activity as click listener, so only it reaches itemClick.
        typeAdapter = new ChooseAlbumAdapter(this,0);
        albumTypeView.setAdapter(typeAdapter);
        albumTypeView.setLayoutManager(new GridLayoutManager(this,3));
        shadowAdapter = new ChooseAlbumAdapter(this,1);
        shadowView.setAdapter(shadowAdapter);
        shadowView.setLayoutManager(new GridLayoutManager(this,3));
        // itemClick uses this presenter, so it is created before the click listener is attached.
        presenter = new ChooseAlbumPresenter(this,this);
        typeAdapter.setOnItemClickListener(this);

        loadingImage.setImageResource(R.drawable.loading);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        loadingImage.setAnimation(animation);
    }

    @Override
    public void initView() {
        albumTypeView = (RecyclerView) findViewById(R.id.rc_album_type);
        shadowView = (RecyclerView) findViewById(R.id.rc_album_shadow);
        loadingImage = (ImageView)findViewById(R.id.album_loading_iv);
        loadingLayout = (LinearLayout) findViewById(R.id.album_loading_ll);
    }

    @Override
    public void isHadAlbum(String code) {

    }

    @Override
    public void itemClick(int type) {
        // The overlay is shown before the network check and hidden again if offline. Online, it
        // stays until createAlbumSuccess or createAlbumFail hides it.
        loadingLayout.setVisibility(android.view.View.VISIBLE);
        if(!CommonUtil.isNetWorkConnected(this)){
            loadingLayout.setVisibility(android.view.View.GONE);
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_LONG).show();
            return;
        }
        // Only type 1 sends a start time. Type 2 uses another cover under the same base URL, and
        // any other type uses the bare base URL with an empty string.
        if (type == 1){//家庭亲情
            presenter.createPhotoDir(getResources().getString(R.string.album_theme_family), Constant.DEFAULT_COVER_URL+"/static/images/bg1.png", type, initMessageBoxView());
        }else if (type == 2){ //旅游计划
            presenter.createPhotoDir(getResources().getString(R.string.album_theme_travel), Constant.DEFAULT_COVER_URL+"/static/images/bg4.png", type, "");
        }else {//默认
            presenter.createPhotoDir(getResources().getString(R.string.album_theme_common), Constant.DEFAULT_COVER_URL, type, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_choose_album);
    }

}
