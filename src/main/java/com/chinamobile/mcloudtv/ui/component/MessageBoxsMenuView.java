/*
 * Shows the message list in a dialog sized to the whole display, backed by MessageBoxsMenuAdapter,
 * and reads per-message details by list position. The constructor inflates the views, attaches the
 * adapter and layout manager, then builds the dialog, so dialog and adapter exist before any
 * public method runs. showRightMenuView reloads the adapter, switches between the list and the
 * empty text, then shows the dialog; hideRightMenuView dismisses it. The lookup methods parse a
 * message's msg_txtinfo JSON with Gson into MsgTxtInfo to get a photo or cloud ID, and
 * getAlbumInfoBySelect matches that photo ID against the list in AlbumCache.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.adapter.MessageBoxsMenuAdapter;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.push.Msg;
import com.chinamobile.mcloudtv.bean.net.json.push.MsgTxtInfo;
import com.chinamobile.mcloudtv.db.AlbumCache;
import com.chinamobile.mcloudtv.interfaces.OnItemRightMenuClickListener;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.google.gson.Gson;

import java.util.List;

public class MessageBoxsMenuView {
    private Context context;
    private Dialog dialog;
    private View rootView;
    private TextView emptyText;
    private LinearLayoutManager layoutManager;
    private MenuRecylerView recyclerView;
    private MessageBoxsMenuAdapter adapter;

    /**
     * initViews must run first, because setupList attaches to recyclerView and setupDialog uses
     * rootView as the dialog content.
     */
    public MessageBoxsMenuView(Context context){
        this.context=context;
        initViews();
        setupList();
    }

    private void setupList(){
        // The adapter is given this view as well as the context, so it holds a reference back to
        // this menu.
        adapter=new MessageBoxsMenuAdapter(context,this);
        layoutManager=new LinearLayoutManager(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        setupDialog();
    }

    /**
     * Copies the display's width and height into the window attributes, so the dialog fills the
     * screen instead of wrapping its content.
     */
    private void setupDialog(){
        dialog=new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(rootView);
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialog.getWindow().setAttributes(lp);
    }

    private void initViews(){
        rootView= LayoutInflater.from(context).inflate(R.layout.layout_msgbox_rightmenu,null);
        recyclerView=rootView.findViewById(R.id.msgbox_rightmenu_rv);
        emptyText=rootView.findViewById(R.id.msgbox_tv);
        // With clipping off, list children can draw past the list's own bounds.
        recyclerView.setClipChildren(false);
    }

    /**
     * Returns null when the text info is empty, the cached list is null, the parsed photo ID is
     * null, or no cached entry matches. If several cached entries share the ID, the first in list
     * order wins. index must be a valid adapter position.
     */
    public CloudPhoto getAlbumInfoBySelect(int index){
        String jValue = adapter.getMessageItem(index).getMsg_par().getMsg_txtinfo();
        if(!StringUtil.isEmpty(jValue)){
            Gson gson = new Gson();
            MsgTxtInfo msgTxtInfo = gson.fromJson(jValue, MsgTxtInfo.class);
            String photoID = msgTxtInfo.getPhotoID();
            List<CloudPhoto> albumInfoArrayList = AlbumCache.getInstance().getAlbumInfoArrayList();
            if(albumInfoArrayList != null){
                for(CloudPhoto albumInfo : albumInfoArrayList){
                    if(photoID != null && photoID.equals(albumInfo.getPhotoID())){
                        return albumInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty string only when the text info is empty; otherwise returns whatever the
     * JSON held, which can be null if the field is absent.
     */
    public String getCloudID(int position) {
        String jValue = adapter.getMessageItem(position).getMsg_par().getMsg_txtinfo();
        if(!StringUtil.isEmpty(jValue)){
            Gson gson = new Gson();
            MsgTxtInfo msgTxtInfo = gson.fromJson(jValue, MsgTxtInfo.class);
            return msgTxtInfo.getCloudID();
        }
        return "";
    }

    public Msg getMsg(int position) {
        return adapter.getMessageItem(position);
    }

    public int getMsgCount() {
        return adapter.getMsgLists().size();
    }

    /**
     * Same parse as getCloudID, but returns the photo ID, with an empty string for empty text
     * info.
     */
    public String getPhotoId(int position) {
        String jValue = adapter.getMessageItem(position).getMsg_par().getMsg_txtinfo();
        if(!StringUtil.isEmpty(jValue)){
            Gson gson = new Gson();
            MsgTxtInfo msgTxtInfo = gson.fromJson(jValue, MsgTxtInfo.class);
            return msgTxtInfo.getPhotoID();
        }
        return "";
    }

    public void hideRightMenuView(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * Setting a listener replaces any listener set before on the same dialog.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener){
        if(dialog!=null){
            dialog.setOnDismissListener(dismissListener);
        }
    }

    public void setOnItemMenuSelectListener(OnItemRightMenuClickListener listener){
        if(adapter!=null){
            adapter.setOnItemRightMenuControlListener(listener);
        }
    }

    public void showRightMenuView(){
        if(dialog!=null){
            // Data is reloaded before the size check, so the empty-state choice reflects the fresh
            // list.
            adapter.refreshData();
            // With zero messages the list is hidden and the empty text shown, and the dialog is
            // still shown.
            if(adapter.getMsgLists().size() == 0){
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
            dialog.show();
        }
    }
}
