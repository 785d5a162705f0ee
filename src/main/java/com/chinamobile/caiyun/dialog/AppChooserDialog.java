/*
 * Shows the apps that can handle an intent as a list of icon-and-label items, and hands the caller
 * a copy of the intent tied to the chosen app's package. The constructor stores the intent, the
 * resolved activities and the listener, then builds every item at once, so the list must be
 * complete before construction. Each item stores its list index as a tag. A click dismisses the
 * dialog, copies the intent, sets the copy's package from the ResolveInfo at that index and passes
 * the copy to ChooseListener.
 */
package com.chinamobile.caiyun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AppChooserDialog extends Dialog {

    private Intent intent;
    private List<ResolveInfo> resolveInfos;
    private ChooseListener listener;
    private PackageManager packageManager;

    /**
     * The PackageManager is fetched before initView runs, because building the items needs it to
     * load each app's label and icon.
     */
    public AppChooserDialog(@NonNull Context context, Intent intent, List<ResolveInfo> resolveInfos, ChooseListener listener) {
        super(context, R.style.loading_dialog);
        this.packageManager = context.getPackageManager();
        this.intent = intent;
        this.resolveInfos = resolveInfos;
        this.listener = listener;
        initView(context);
    }

    /**
     * Receives the copied intent with its package already set to the picked app; the dialog has
     * been dismissed by the time this is called.
     */
    public interface ChooseListener{
        void onChosen(Intent intent);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_app_chooser,null);
        LinearLayout ll = v.findViewById(R.id.ll);
        for (int i = 0; i < resolveInfos.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_app, null);
            View llItem = itemView.findViewById(R.id.ll);
            ImageView iv = itemView.findViewById(R.id.iv_app_icon);
            TextView textView = itemView.findViewById(R.id.tv_app_name);
            View sp = itemView.findViewById(R.id.sp);
            // Only the last item shows its sp view; every other item hides it.
            if (i == resolveInfos.size() - 1){
                sp.setVisibility(View.VISIBLE);
            }else{
                sp.setVisibility(View.GONE);
            }
            // The index tag is how the click finds the picked ResolveInfo; the click casts it back
            // to int, so the tag must stay an Integer.
            llItem.setTag(i);
            ResolveInfo info = resolveInfos.get(i);
            textView.setText(info.loadLabel(packageManager));
            iv.setImageDrawable(info.loadIcon(packageManager));

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    int tag = (int) v.getTag();
                    // Copying the intent keeps the stored one without a package, so every click
                    // starts from the same base intent.
                    Intent intent1 = new Intent(intent);
                    intent1.setPackage(resolveInfos.get(tag).activityInfo.packageName);
                    // The listener is called without a null check, so the constructor must be
                    // given a real one.
                    listener.onChosen(intent1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            ll.addView(itemView);
        }

        setContentView(v,createLayoutParams());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    @NonNull
    private ViewGroup.LayoutParams createLayoutParams() {
        // With one to three apps the content wraps its width; any other count, including zero or
        // four, fixes the width at 930 pixels.
        int size = resolveInfos.size();
        if (size == 1 || size == 2 || size == 3){
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            return new ViewGroup.LayoutParams(930,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
