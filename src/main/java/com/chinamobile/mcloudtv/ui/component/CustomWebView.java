/*
 * A WebView with JavaScript, file access and password saving turned off, DOM storage turned on,
 * and network images blocked until a page finishes loading. A thin progress bar, added as a child
 * view, follows load progress through the chrome client and is hidden 200 ms after progress
 * reaches 100. The back key steps back through page history before falling through to the default
 * key handling.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chinamobile.mcloudtv.utils.StringUtil;

public class CustomWebView extends WebView {

	/**
	 * Created in the constructor on the calling thread's looper; it is used only to post the
	 * delayed hiding of the progress bar.
	 */
	private Handler handler;

	private WebViewProgressBar progressBar;

	/**
	 * Posted with a delay after a load completes, so the full bar stays visible briefly before it
	 * disappears.
	 */
	private Runnable hideProgressTask = new Runnable() {

		@Override
		public void run() {
			progressBar.setVisibility(GONE);
		}
	};

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The bar spans the full width with wrap-content height and starts hidden; it appears once
		// progress below 100 arrives.
		progressBar = new WebViewProgressBar(context);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		progressBar.setVisibility(GONE);
		addView(progressBar);

		handler = new Handler();

		initSettings();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed only while there is history to return to; otherwise the key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("JavascriptInterface")
	private void initSettings() {

		WebSettings settings = getSettings();

		settings.setSavePassword(false);// 是否保存密码
		settings.setAllowFileAccess(false);// 设置是否允许 WebView 使用 File 协议
		settings.setJavaScriptEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Images are blocked while a page loads and unblocked in onPageFinished, so the page's
		// other content loads first.
		settings.setBlockNetworkImage(true);
		settings.setAppCacheEnabled(true);// 启动缓存模式
		
		setWebViewClient(new PageWebViewClient());
		setWebChromeClient(new ProgressWebChromeClient());
	}

	private class ProgressWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is filled and its hiding is scheduled 200 ms later; any lower value
			// makes the bar visible again if it was hidden.
			if (newProgress == 100) {
				progressBar.setProgress(100);
				handler.postDelayed(hideProgressTask, 200);
			} else {
				if (progressBar.getVisibility() == GONE) {
					progressBar.setVisibility(VISIBLE);
				}

			}
			// Values below 10 are raised to 10, so a starting load never draws a nearly empty bar;
			// for example, 3 is drawn as 10. The raised value is also what the superclass
			// receives.
			if(newProgress<10){
				newProgress = 10;	
			}
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);
		}

	}

	private class PageWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 自动加载图片
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
			// After a zoom change the view asks for focus again, both normal focus and touch-mode
			// focus.
			requestFocus();
			requestFocusFromTouch();
	
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			WebView.HitTestResult hitTestResult = view.getHitTestResult();
			if (StringUtil.isEmpty(url) && hitTestResult == null) {
				view.loadUrl(url);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
}
