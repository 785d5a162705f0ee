/*
 * RecyclerView that inserts one placeholder item at the front of each incoming list and hands the
 * list to adapter a. On the next onLayout it shifts itself by screenHeight minus the heights of
 * its first headerCount children. The count and text setters forward to the adapter only once one
 * exists.
 */
package com.chinamobile.mcloudtv.ui.component.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chinamobile.mcloudtv.h.d;

import java.util.List;

public class CommentRecycleView extends RecyclerView {

	private a adapter;
	/**
	 * Cleared in finally, so the offset is computed at most once per data set, even when visible
	 * is false or the calculation throws.
	 */
	private boolean pendingLayout = true;
	public boolean visible = true;
	private int headerCount = 0;
	public int translationY = 0;
	private int screenHeight = 0;
	private long animationTime;
	

	public CommentRecycleView(Context context, AttributeSet attrs){
		super(context, attrs);
		initScreenHeight();
	}
	
	public CommentRecycleView(Context context){
		this(context,null);
	}
	

	private void initScreenHeight() {
		screenHeight = d.f()[1];
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		try {
			if (pendingLayout && visible) {
				

					translationY = 0;
					for(int i=0;i<headerCount;i++){
						translationY +=getChildAt(i).getHeight();
					}
				// Example: screenHeight 1920 with header children of 300 and 420 gives
				// 1920-720=1200; if a header child is missing, getChildAt returns null, the
				// exception is caught and no translation is set.
				translationY = screenHeight-translationY;
				setTranslationY(translationY);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pendingLayout = false;
		}
	}
	
	
	public void setDatas(List<b> datas){
		
		if(datas!=null){
			addPlaceholders(datas);
			adapter = new a(datas);
			pendingLayout = true;
			this.setAdapter(adapter);
		}
	}
	
	/**
	 * Modifies the caller's list, which must support add at index 0. An empty list gets
	 * headerCount 1, and any other gets 2, with the inserted item counted.
	 */
	private void addPlaceholders(List<b> datas) {
		headerCount = 0;
		int size = datas.size();
		switch (size) {
		case 0:
			headerCount = 1;
			b model1 = new b();
			model1.a(200);
			datas.add(0, model1);
			break;
		case 1:
			headerCount = 2;
			b model2 = new b();
			model2.a(200);
			datas.add(0, model2);
			break;
		}
		
		if(size>=2){
			headerCount = 2;
			b model = new b();
			model.a(200);
			datas.add(0, model);
		}
	}

	/**
	 * 设置点赞数
	 * @param voteCount
	 */
	public void setVoteCount(int voteCount){
		// Does nothing until setDatas or refreshDatas has created the adapter; the other three
		// setters behave the same way.
		if(adapter!=null){
			
			adapter.c(voteCount);
		}
	}
	
	/**
	 * 设置评论数
	 * @param commentCount
	 */
	public void setCommentCount(int commentCount){
		if(adapter!=null){
			adapter.d(commentCount);
		}
	}
	
	/**
	 * 设置发表时间
	 * @param upLoadTime
	 */
	public void setUpLoadTime(String upLoadTime){
		if(adapter!=null){
			adapter.a(upLoadTime);
		}
	}
	
	/**
	 * 设置发表来源
	 * @param upLoadSource
	 */
	public void setUpLoadSource(String upLoadSource){
		if(adapter!=null){
			adapter.b(upLoadSource);
		}
	}
	
	public synchronized void refreshDatas(List<b> datas){
		if(datas!=null){
			if (getAnimation() != null)
				getAnimation().cancel();
			addPlaceholders(datas);
			if(adapter ==null){
				adapter = new a(datas);
				this.setAdapter(adapter);
				
			}
			pendingLayout = true;
			adapter.a(datas);
		}
	}
	
	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}
}
