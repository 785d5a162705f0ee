/*
 * Shows push messages as a focusable list of one-line titles. refreshData loads every stored
 * message through PushMessageListModel, keeps those whose parameters carry msg_ct content, and
 * notifies the view. Binding builds each row's text from the title, or from the masked uploader
 * account parsed out of JSON text info, plus that content, cut to length. Listeners attached on
 * each bind restyle the row on focus and pass confirm-key releases to the
 * OnItemRightMenuClickListener. That listener must be set through
 * setOnItemRightMenuControlListener before a row is confirmed, and the view it receives carries
 * the row position as its tag.
 */
package com.chinamobile.mcloudtv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgTxtInfo;
import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuClickListener;
import com.chinamobile.mcloudtv.model.PushMessageListModel;
import com.chinamobile.mcloudtv.ui.component.MessageBoxsMenuView;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxsMenuAdapter extends RecyclerView.Adapter<MessageBoxsMenuAdapter.RightMenuViewHolder>{
	private ArrayMap< String, String> fractionMaps = new ArrayMap<>();
	private LayoutInflater inflater = null;
	private OnItemRightMenuClickListener listener;
	private PushMessageListModel messageListModel;
	private ArrayList<Msg> messages;

	public MessageBoxsMenuAdapter(Context context, MessageBoxsMenuView view) {
		inflater = LayoutInflater.from(context);
		// messages is created once here and afterwards only cleared and refilled, so getMsgLists
		// keeps returning this same list instance.
		messages = new ArrayList<Msg> ();

	}

	@Override
	public int getItemCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public long getItemId(int i) {
		return super.getItemId(i);
	}

	/**
	 * The index must lie within getItemCount, since it goes straight to the list.
	 */
	public Msg getMessageItem(int index) {
		return messages.get(index);
	}

	public ArrayList<Msg> getMsgLists() {
		return messages;
	}
	
	public void refreshData() {
		// The model is created on the first refresh and reused by later ones.
		if (messageListModel == null) {  
            messageListModel= new PushMessageListModel();  
        } 
		// Clearing before the query means a null result from the model leaves the list empty.
		messages.clear();
		Msg mMsg;

		List<Msg> msgList = messageListModel.queryAllMsgList();

		if (msgList != null) {
			int size = msgList.size();
			for (int i = 0; i < size; i++) {
				mMsg = msgList.get(i);
				// Messages without msg_ct are dropped, so 5 stored messages with 2 null contents
				// give 3 rows.
				if (mMsg.getMsg_par().getMsg_ct() != null) {
					messages.add(mMsg);
				}
			}
		}

		notifyDataSetChanged();
	}

	public void setOnItemRightMenuControlListener(OnItemRightMenuClickListener listener) {
		this.listener = listener;
	}

	private MsgTxtInfo parseTxtInfo(Msg msg) {
		// Only a new message gets parsed text info; otherwise the caller ends up with an empty
		// title.
		if (msg == null || !msg.getIsNewFlag()) {
			return null;
		}
		String txtInfo = msg.getMsg_par().getMsg_txtinfo();

		if (StringUtil.isEmpty(txtInfo)) {
			return null;
		}
		Gson gson = new Gson();
		// Turns the stored JSON text into MsgTxtInfo, using a fresh Gson on each call.
		MsgTxtInfo msgTxtInfo = gson.fromJson(txtInfo, MsgTxtInfo.class);
		return msgTxtInfo;
	}
	
	@Override
	public void onBindViewHolder(final RightMenuViewHolder holder, int position) {
		Msg msg = null;
		if (messages != null) {
			msg = messages.get(position);
		}
		if (msg == null) {
			return;
		}
		Msgpar par = msg.getMsg_par();
		String title = par.getMsg_tt();
		if(StringUtil.isEmpty(title)){
			// Without a title, fall back to the masked uploader account
			MsgTxtInfo txtInfo = parseTxtInfo(msg);
			// If no text info is available, the title is empty and the row shows only the content.
			title = txtInfo == null ? "" : CommonUtil.setPhoneNumberToAsterisk(txtInfo.getUpAccount());
		}
		// The title and content are joined with no separator.
		String perTitle = title + par.getMsg_ct();
		// Text longer than 27 characters keeps its first 27 plus "...": 40 characters become 30.
		if (perTitle.length() > 27) {
			perTitle = perTitle.substring(0,27);
			perTitle += "...";
			holder.titleView.setText(perTitle);
		} else {
			holder.titleView.setText(perTitle);
		}

		// The tag records the bound position on the view that the click listener later receives.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setFocusable(true);
		// The listeners are replaced on every bind, so a recycled holder always acts for its
		// current position.
		holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					holder.tickView.setVisibility(View.GONE);
					holder.itemLayout.setBackgroundResource(R.drawable.btn_message_focus);
					holder.titleView.setTextColor(Color.WHITE);
					holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				} else {
					holder.tickView.setVisibility(View.GONE);
					holder.itemLayout.setBackgroundResource(R.drawable.btn_message_default);
					// Unfocused rows use semi-transparent white text and a normal weight, against
					// bold solid white when focused.
					holder.titleView.setTextColor(0x4CFFFFFF);
					holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
			}
		});
		holder.itemLayout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// ENTER and DPAD_CENTER both count as confirm; key down only keeps the focused
				// background, and the click fires on key up.
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						holder.itemLayout.setBackgroundResource(R.drawable.btn_message_focus);
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						holder.itemLayout.setBackgroundResource(R.drawable.btn_message_focus);
						listener.onItemRightMenuClick(view);
					}
				}
				// Returning false leaves the key event unconsumed, so default handling still runs.
				return false;
			}
		});
	}

	@Override
	public RightMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.adapter_msgbox_rightmenu_layout, parent, false);
		RightMenuViewHolder holder = new RightMenuViewHolder(view);
		// Child views are looked up once per holder and cached in its fields for every later bind.
		holder.itemLayout = (RelativeLayout) view.findViewById(R.id.adapter_rightmenu_item_layout);
		holder.titleView = (TextView) view.findViewById(R.id.adapter_rightmenu_title_tv);
		holder.tickView = (ImageView) view.findViewById(R.id.adapter_rightmenu_tick_iv);
		return holder;
	}

	public class RightMenuViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout itemLayout;
		TextView titleView;
		ImageView tickView;

		public RightMenuViewHolder(View itemView) {
			super(itemView);
		}
	}

}
