/*
 * Lists sort choices of any type T in a menu built on ChooseAdapter, which holds the data, the
 * layout id and the selected position. Each row's text comes from labelFunction. bindSelection
 * puts a chosen or default icon at the start of the title. Clicking a row selects it and rebinds
 * every row; during that rebind the selected row requests focus, so focus follows the selection.
 */
package com.chinamobile.mcloudtv.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import rx.functions.Func1;

public class SortMenuAdapter<T> extends ChooseAdapter<T, SortMenuAdapter.ViewHolder> {

  /**
   * Maps an item to its row text; never null after construction.
   */
  private final Func1<T, String> labelFunction;

  public SortMenuAdapter(List<T> data) {
    this(data, null);
  }

  public SortMenuAdapter(List<T> data, @Nullable Func1<T, String> labelFunction) {
    super(data, R.layout.adapter_detail_rightmenu_layout);
    // When no label function is given, each item's own toString() supplies its label.
    if (labelFunction == null) {
      this.labelFunction = new Func1<T, String>() {
        @Override
        public String call(T t) {
          return t.toString();
        }
      };
    } else {
      this.labelFunction = labelFunction;
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View itemView = LayoutInflater.from(viewGroup.getContext())
        .inflate(layoutId, viewGroup, false);
    return new ViewHolder(itemView);
  }

  @Override
  void bindItem(final ViewHolder holder, int position, T item) {
    holder.titleView.setText(labelFunction.call(item));
    holder.titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    // setPadding takes raw pixels: 40 on the left only, with the text aligned to start and
    // centered vertically.
    holder.titleView.setPadding(40, 0, 0, 0);
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        // The position is read when the click happens, so the row is selected at its current place
        // in the list, not the place it had when bound.
        setSelectedPosition(holder.getAdapterPosition());
        notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });

    holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // Both focus states keep the tick hidden. Focus widens the row by 7% and heightens it by
        // 1.5% over 200 ms and switches to the focus background. Losing focus restores scale 1 and
        // the default background.
        if (hasFocus) {
          holder.tickView.setVisibility(View.GONE);
          holder.itemLayout.setBackgroundResource(R.drawable.fliter_btn_focus);
          holder.itemLayout.animate()
              .scaleX(1.07f)
              .scaleY(1.015f)
              .setDuration(200L)
              .start();
        } else {
          holder.tickView.setVisibility(View.GONE);
          holder.itemLayout.setBackgroundResource(R.drawable.fliter_btn_default);
          holder.itemLayout.animate()
              .scaleX(1.0f)
              .scaleY(1.0f)
              .setDuration(200L)
              .start();
        }
      }
    });

    if (position == selectedPosition) {
      holder.itemLayout.requestFocus();
    }
  }

  @Override
  void bindSelection(ViewHolder baseHolder, boolean selected) {
    TextView titleView = baseHolder.titleView;
    Drawable drawable;
    if (selected) {
      drawable = titleView.getContext()
          .getResources()
          .getDrawable(R.drawable.family_icon_chossed);
    } else {
      drawable = titleView.getContext()
          .getResources()
          .getDrawable(R.drawable.family_icon_default);
    }
    // The icon goes into the left compound slot at its intrinsic size; the other three slots are
    // cleared.
    titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout itemLayout;
    TextView titleView;
    ImageView tickView;

    public ViewHolder(View view) {
      super(view);
      itemLayout = (RelativeLayout) view.findViewById(R.id.adapter_rightmenu_item_layout);
      titleView = (TextView) view.findViewById(R.id.adapter_rightmenu_title_tv);
      tickView = (ImageView) view.findViewById(R.id.adapter_rightmenu_tick_iv);
    }
  }
}
