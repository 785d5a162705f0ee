/*
 * Shows a dialog listing the apps that can handle an intent, with one row per ResolveInfo showing
 * its label and icon, and reports which app the user picks. The constructor builds every row at
 * once from the list it is given. Clicking a row closes the dialog and passes the listener a copy
 * of the intent pinned to that app's package. The window width depends on how many apps are
 * listed.
 */
package com.chinamobile.mcloudtv.dialog;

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

import com.chinamobile.mcloudtv.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AppChooserDialog extends Dialog {
    private Intent intent;
    private List<ResolveInfo> resolveInfos;
    private PackageManager packageManager;
    private ChooseListener listener;

    /**
     * Rows are built immediately, and the same list is read again by index on each click, so its
     * order must match the rows built here.
     */
    public AppChooserDialog(@NonNull Context context, Intent intent, List<ResolveInfo> resolveInfos,
                            ChooseListener listener) {
        super(context, R.style.loading_dialog);
        this.packageManager = context.getPackageManager();
        this.intent = intent;
        this.resolveInfos = resolveInfos;
        this.listener = listener;
        initView(context);
    }


    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_app_chooser, null);
        LinearLayout layout = contentView.findViewById(R.id.ll);

        for (int i = 0; i < resolveInfos.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_app, null);
            View ll_app = itemView.findViewById(R.id.ll);
            ImageView appIcon = itemView.findViewById(R.id.iv_app_icon);
            TextView appName = itemView.findViewById(R.id.tv_app_name);
            View space = itemView.findViewById(R.id.sp);
            // Only the last row shows its spacer view; every other row hides it.
            if (i == resolveInfos.size() - 1) {
                space.setVisibility(View.VISIBLE);
            } else {
                space.setVisibility(View.GONE);
            }
            // The tag holds this row's index into resolveInfos, and the click handler reads it
            // back to find the chosen app.
            ll_app.setTag(i);
            ResolveInfo resolveInfo = resolveInfos.get(i);
            appName.setText(resolveInfo.loadLabel(packageManager));
            appIcon.setImageDrawable(resolveInfo.loadIcon(packageManager));

            ll_app.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    int pos = (int) v.getTag();
                    // Copies the caller's intent so that setting a package does not change the
                    // original, then restricts the copy to the chosen app's package.
                    Intent i = new Intent(intent);
                    i.setPackage(resolveInfos.get(pos).activityInfo.packageName);
                    listener.onChosen(i);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            layout.addView(itemView);
        }

        setContentView(contentView, createLayoutParams());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shap_half_transparent);
        }
    }

    @NonNull
    private ViewGroup.LayoutParams createLayoutParams() {
        int size = resolveInfos.size();
        // One to three apps wrap their content. Any other count gets a fixed 930-pixel width; for
        // example, five apps produce a 930-wide window.
        if (size == 1 || size == 2 || size == 3) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new ViewGroup.LayoutParams(930, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface ChooseListener {
        void onChosen(Intent i);
    }
}
