/*
 * Turns a RecyclerView into a remote-control grid for TV. A two-number cursor, focusPosition,
 * holds an adapter row and a child index inside that row's item view, and the focused cell is
 * shown by changing its background and scale rather than by Android view focus. dispatchKeyEvent
 * takes each D-pad press, throttles it and calls moveFocus, which clamps the cursor, hands focus
 * to border views or the header row at the edges, and calls setFocusPosition. setFocusPosition
 * scrolls toward the row, undoes the old highlight through resetLastFocusPosition, then highlights
 * the new cell by testing the row's ViewHolder against a fixed list of adapter holders or the
 * abstract Holder. Code that changes focusPosition must copy it into lastFocusPosition first, or
 * the old cell stays highlighted; while headerFocused is set, keys go to headerView instead of the
 * grid.
 */
package com.chinamobile.mcloudtv.ui.component.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.activity.DiscoverLifeActivity2;
import com.chinamobile.mcloudtv.adapter.AIAlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.adapter.AIPeopleItemAdapter;
import com.chinamobile.mcloudtv.adapter.AlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.adapter.BenefitDetailsAdapter;
import com.chinamobile.mcloudtv.adapter.CategoryDetailItemAdapter;
import com.chinamobile.mcloudtv.adapter.FamilyCategoryAdatper;
import com.chinamobile.mcloudtv.adapter.FamilyFootprintAdatper;
import com.chinamobile.mcloudtv.adapter.FamilyMemberAdapter;
import com.chinamobile.mcloudtv.adapter.FootprintDetailItemAdapter;
import com.chinamobile.mcloudtv.adapter.MemberBenefitAdapter;
import com.chinamobile.mcloudtv.adapter.MemoirsAdapter;
import com.chinamobile.mcloudtv.adapter.MoreSkinItemAdapter;
import com.chinamobile.mcloudtv.adapter.MusicSelectItemAdapter;
import com.chinamobile.mcloudtv.adapter.PictureBookItemAdapter;
import com.chinamobile.mcloudtv.adapter.RecentDetailItemAdapter;
import com.chinamobile.mcloudtv.adapter.StoryAlbumDetailItemAdapter;
import com.chinamobile.mcloudtv.interfaces.TVRecyclerViewOnKeyListener;
import com.chinamobile.mcloudtv.ui.MusicSelectedHeaderView;
import com.chinamobile.mcloudtv.ui.component.AIAlbumDetailItemView;
import com.chinamobile.mcloudtv.ui.component.AlbumDetailItemView;
import com.chinamobile.mcloudtv.ui.component.AlbumNavigationItemRecylerView;
import com.chinamobile.mcloudtv.ui.component.BenefitItemView;
import com.chinamobile.mcloudtv.ui.component.CategoryItemView;
import com.chinamobile.mcloudtv.ui.component.FamilyMemberItemView;
import com.chinamobile.mcloudtv.ui.component.FootprintItemView;
import com.chinamobile.mcloudtv.ui.component.MemberBenefitItemView;
import com.chinamobile.mcloudtv.ui.component.MemberRecyclerView;
import com.chinamobile.caiyun.ui.component.MenuLinearLayoutManager;
import com.chinamobile.mcloudtv.ui.component.MusicSelectItemView2;
import com.chinamobile.mcloudtv.ui.component.PictureBookItemView;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.familyalbum.core.logger.TvLogger;

public class TVRecyclerView extends RecyclerView {

    /**
     * Created on the constructing thread's looper. focusToPosition uses it to retry
     * setFocusPosition 100 ms after a jump scroll, once the target row has been laid out.
     */
    private Handler delayHandler;
    /**
     * True while the header row at adapter position 0 owns the focus. dispatchKeyEvent then
     * forwards keys to headerView instead of moving the grid cursor. setHeaderViewFocus sets it;
     * down and up moves, focusToPosition and clearHeaderViewFocus clear it.
     */
    private boolean headerFocused;
    /**
     * Header widget found inside the position-0 item view, either the tab menu with id
     * album_detail_menu or the view with id headerView. It is looked up again each time one of the
     * header helpers runs and keeps its last value when the position-0 holder is not attached.
     */
    private ViewGroup headerView;
    /**
     * Mode in which column 0 of AlbumDetailItemView rows is never highlighted and the grid starts
     * at column 1. A left press from column 1 then leaves the list, and clearFocusAnimation resets
     * child 1 instead of child 0.
     */
    private boolean parenting = false;
    /**
     * Row saved when focus leaves the grid to the left border, or 0 when the header takes focus.
     * Callers read it through getRowPosition to know where to come back.
     */
    private int rowPosition = 0;
    /**
     * Direction codes that dispatchKeyEvent passes to moveFocus; any other value falls through to
     * the default case and leaves the cursor unchanged.
     */
    public static class Direction {

        public static final int TO_LEFT = 0;

        public static final int TO_RIGHT = 1;

        public static final int TO_UP = 2;

        public static final int TO_DOWN = 3;

    }


    /**
     * Current cell as {adapter row, child index within that row}. getFocusPosition, onClick and
     * onMove all hand out this same array, so whoever holds it sees later moves and can also
     * change the cursor through it.
     */
    private int[] focusPosition = { 0, 0 };
    /**
     * Cell whose highlight resetLastFocusPosition will remove. A negative row means no cell to
     * reset, which is how initFocus stops the first reset.
     */
    private int[] lastFocusPosition = { 0, 0 };

    /**
     * Each constructor ends in initView, so the drawing-order, clipping and scroll-listener setup
     * is the same whichever one the layout inflater uses.
     */
    public TVRecyclerView(Context context) {
        super(context);
        initView();
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Child drawing order is turned on so getChildDrawingOrder decides which row paints last.
     * clipChildren is turned off so cells scaled up to 1.1 can draw past their row's bounds
     * without being cut off.
     */
    private void initView() {
        delayHandler = new Handler();
        this.setChildrenDrawingOrderEnabled(true);
        this.setClipChildren(false);
        
        // One internal scroll listener does two jobs: it finishes a deferred focus request once
        // scrolling stops, and it forwards every callback to the optional TVOnScrollListener.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rows that were off screen have no holder until layout, so setFocusPosition
                // cannot highlight them during a scroll. A request marked by pendingFocus is
                // applied 100 ms after the list settles into SCROLL_STATE_IDLE, and the flag is
                // then cleared so later scrolls do not repeat it.
                if (pendingFocus &&
                        newState == SCROLL_STATE_IDLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setFocusPosition();
                            pendingFocus = false;
                        }
                    }, 100);
                }
                // Forwarded after the pending-focus check, so the external listener sees the state
                // change after the deferred highlight has been scheduled.
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    /**
     * Views that take focus when the cursor leaves the grid: topBorderView on up from row 0,
     * leftBorderView on left past the first column, bottomBorderView on down past the last row.
     * Each is null until setBorderView is called.
     */
    private View topBorderView,
            leftBorderView,
            bottomBorderView;

    /**
     * Stores the border views and returns this so the call can be chained after construction.
     */
    public TVRecyclerView setBorderView(View left, View top, View right, View
        bottom) {
        this.leftBorderView = left;
        this.topBorderView = top;
        this.bottomBorderView = bottom;
        return this;
    }
    /**
     * Receives the key events that the grid and header do not handle themselves; its return value
     * becomes dispatchKeyEvent's result.
     */
    private TVRecyclerViewOnKeyListener keyListener;
    public void setOnKeyByTVListener(TVRecyclerViewOnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setBoundaryKeyListener(BoundaryKeyListener boundaryKeyListener) {
    }

    private TVOnScrollListener scrollListener;

    public void setOnTVScrollListener(TVOnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public TVOnScrollListener getOnTVScrollListener() {
        return scrollListener;
    }

    /**
     * Called on Enter or D-pad centre with the live focusPosition array and the focused row's
     * holder.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Told when an AlbumDetailItemAdapter cell is highlighted and when AlbumDetailItemAdapter or
     * FamilyMemberAdapter cells lose the highlight, and also told, with a null view, when focus
     * leaves left to the navigation list.
     */
    private OnFocusListener focusListener;

    public void setOnFocusListener(OnFocusListener listener) {
        this.focusListener = listener;
    }

    /**
     * Told after every setFocusPosition call that has a non-negative cursor, even when the row had
     * no holder to highlight.
     */
    private OnFocusMoveListener focusMoveListener;

    public void setOnFocusMoveListener(OnFocusMoveListener listener) {
        this.focusMoveListener = listener;
    }

    /**
     * Time of the latest D-pad press. lastActionTime is the time of the latest press that really
     * moved the cursor, and the gap between them throttles key repeat: 300 ms for up and down, 100
     * ms for left and right.
     */
    private long lastKeyTime;
    private long lastActionTime;

    /**
     * Mirror of RecyclerView.OnScrollListener, so an owner can watch scrolling without replacing
     * the internal listener that completes pending focus.
     */
    public static interface TVOnScrollListener{
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

    }

    /**
     * The index passed is focusPosition itself, not a copy, so read it during the callback rather
     * than keeping it.
     */
    public static interface OnItemClickListener {

        public void onClick(int[] index, Holder itemHolder);

    }

    /**
     * laseFocus is called from resetLastFocusPosition when a highlight is removed, with the column
     * as position, and from moveFocus with a null view and the row when focus goes left to the
     * navigation list.
     */
    public static interface OnFocusListener {
        void currentFocus(View view, int position);
        void laseFocus(View view, int position);
    }

    /**
     * Gets the live cursor array after each highlight attempt.
     */
    public static interface OnFocusMoveListener {
        void onMove(int[] position);
    }

    /**
     * Base for row holders that do their own highlighting. Rows whose holders match none of the
     * adapter types checked in this class fall back here: getChildCount bounds the column, focusTo
     * draws the highlight, clearFocusAt removes it with animation, and clearFocusWithoutAnim takes
     * only the column.
     */
    public static abstract class Holder extends ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

        public abstract int getChildCount();

        public abstract void focusTo(int[] index);

        public abstract void clearFocusAt(int[] index);

        public abstract void clearFocusWithoutAnim(int index);

    }

    /**
     * Listener type accepted by setBoundaryKeyListener.
     */
    public static interface BoundaryKeyListener {

        public boolean onKeyDown(int direction);

    }

    /**
     * Item decoration that adds only a horizontal gap, on the right side, between adjacent items;
     * top, left and bottom offsets are always zero.
     */
    public static class SpaceItemDecoration extends ItemDecoration {

        int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
            State state) {
            // itemCount counts adapter items. The last adapter item gets no right gap; every
            // other item gets spacing on its right.
            int itemCount = state.getItemCount();
            int currentPosition = parent.getChildAdapterPosition(view);
            outRect.left =0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (currentPosition != itemCount - 1) {
                outRect.right = spacing;
            } else {
                outRect.right = 0;
            }
        }
    }

    /**
     * Cell that held focus when a down press moved focus to bottomBorderView. It is saved here
     * because that move also resets focusPosition and lastFocusPosition to {0,0}, so the owner can
     * put focus back on the same cell later.
     */
    public int[] tempLastFocusPosition = { 0, 0 };

    /**
     * Returns 0 when no adapter is set, so the down-move clamp then works against an empty list.
     */
    private int getAdapterItemCount() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }

    /**
     * Number of selectable columns in the row at position[0], read from the child count of that
     * row's item view. A row with no attached holder gives null, which fails every instanceof, so
     * the result is 0. The specific adapter holders are tested before the generic Holder, so a
     * holder that matches both uses the specific branch.
     */
    private int getFocusChildCount(int[] position) {

        ViewHolder holder = findViewHolderForAdapterPosition(position[0]);

            if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
                AlbumDetailItemView adi = ((AlbumDetailItemAdapter.ViewHolder)
                    holder).adItemView;
                return adi.getChildCount();

            } else if(holder instanceof AIPeopleItemAdapter.ViewHolder){
                AIAlbumDetailItemView adi = ((AIPeopleItemAdapter.ViewHolder)
                    holder).adItemView;
                return adi.getChildCount();

            } else if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
                MusicSelectItemView2 adi = ((MusicSelectItemAdapter.ItemViewHolder)
                    holder).musicSelectItemView;
                return adi.getChildCount();
            } else if (holder instanceof MoreSkinItemAdapter.ItemViewHolder){
                return ((MoreSkinItemAdapter.ItemViewHolder) holder).moreSkinItemView.getChildCount();
            } else if (holder instanceof MemoirsAdapter.ViewHolder){
                return ((MemoirsAdapter.ViewHolder) holder).memoirsItemView.getChildCount();
            } else if (holder instanceof PictureBookItemAdapter.ItemViewHolder){
                return ((PictureBookItemAdapter.ItemViewHolder) holder).pictureBookItemView.getChildCount();
            } else if (holder instanceof FamilyMemberAdapter.ViewHolder) {
                return ((FamilyMemberAdapter.ViewHolder) holder).familyItem.getChildCount();
            } else if (holder instanceof FamilyFootprintAdatper.ItemViewHolder) {
                return ((FamilyFootprintAdatper.ItemViewHolder) holder).footprintItemView.getChildCount();
            } else if (holder instanceof FamilyCategoryAdatper.ItemViewHolder){
                return ((FamilyCategoryAdatper.ItemViewHolder) holder).categoryItemView.getChildCount();
            } else if (holder instanceof BenefitDetailsAdapter.ViewHolder) {
                return ((BenefitDetailsAdapter.ViewHolder) holder).benefitItemView.getChildCount();
            } else if (holder instanceof MemberBenefitAdapter.ViewHolder) {
                return ((MemberBenefitAdapter.ViewHolder) holder).benefitItemView.getChildCount();
            }else if (holder instanceof Holder) {
                return ((Holder) holder).getChildCount();
            } else {
                return 0;
            }

    }

    // Moves the focused cell one step in the given Direction; always consumes the key.
    private boolean moveFocus(int direction) {
        // Looked up before the cursor moves, so it is the row focus is leaving. Only the left move
        // uses it, to send MemberBenefitAdapter rows to their own listener.
        ViewHolder holder =
                findViewHolderForAdapterPosition(focusPosition[0]);
        // The snapshot lets setFocusPosition, through resetLastFocusPosition, remove the highlight
        // from the cell being left.
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        switch (direction) {
            case Direction.TO_UP:
                // row keeps the unclamped value so the code below can tell that the move went
                // above the first content row. With a header, position 0 is the header itself, so
                // the grid stops at row 1; without one it stops at row 0. Example: header present,
                // cursor {1,3}: row becomes 0, the cursor is clamped back to row 1, and since row
                // < 1 the header takes focus.
                focusPosition[0]--;
                int row = focusPosition[0];
                if (hasHeader()) {
                    focusPosition[0] = focusPosition[0] > 1 ? focusPosition[0]
                            : 1;
                } else {
                    focusPosition[0] = focusPosition[0] > 0 ? focusPosition[0]
                            : 0;
                }
                // The column is clamped to the new row's width. Example: column 4 moving up into a
                // row of 3 children becomes column 2. A row with no attached holder reports 0
                // children, which makes the column -1, and setFocusPosition ignores a negative
                // column.
                int tmpB = getFocusChildCount(focusPosition);
                focusPosition[1] = focusPosition[1] < tmpB ? focusPosition[1]
                        : tmpB - 1;

                // Moving above the first content row hands focus to the header. setHeaderViewFocus
                // then records rowPosition 0 and calls clearFocus, which removes the grid
                // highlight.
                if (hasHeader() && row < 1) {
                    if (hasHeader()) {
                        setHeaderViewFocus();
                    } else if (topBorderView != null) {
                        clearFocus();
                        ViewUtils.setViewFocus(topBorderView, true);
                    }
                } else {
                    // Any up move that stays inside the grid also ends header focus before the new
                    // cell is highlighted.
                    if (hasHeader()) {
                        headerFocused = false;
                    }
                    setFocusPosition();
                }

                break;
            // Right stops at the last column of the row with no wrap; the press is still consumed
            // there.
            case Direction.TO_RIGHT:
                int tmpR = getFocusChildCount(focusPosition);
                if (focusPosition[1] < tmpR - 1) {
                    focusPosition[1]++;
                    setFocusPosition();
                }
                break;
            case Direction.TO_LEFT:
                // In parenting mode column 1 is the first selectable cell. A left press from
                // column 1 makes the column 0, which means leaving the grid.
                if (parenting) {
                    focusPosition[1]--;
                    if (focusPosition[1] >= 1) {
                        setFocusPosition();
                    } else if (leftBorderView != null && focusPosition[1] == 0) {
                        // The row is stored so the owner can return to it. When the left border is
                        // the album navigation list, the current row's highlight is removed,
                        // MenuLinearLayoutManager.SCROLL_LOCK is set, the list's default entry is
                        // selected, and focusListener is told with a null view.
                        rowPosition = focusPosition[0];
                        if (leftBorderView instanceof
                                AlbumNavigationItemRecylerView) {
                            clearFocusAnimation();
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            ((AlbumNavigationItemRecylerView) leftBorderView)
                                .setDefaultSelect();
                            if(focusListener!=null){
                                focusListener.laseFocus(null, focusPosition[0]);
                            }
                        }

                    }else if(leftBorderView == null){
                        // With no left border the column goes back to 1, so a left press at the
                        // edge of the grid does nothing.
                        focusPosition[1]=1;
                    }
                } else {
                    focusPosition[1]--;
                    // Member-benefit rows send every left press, whatever the column, to
                    // memberBenefitLeftListener after clearing all highlights in the row. The
                    // column has already been decremented at that point and stays that way.
                    if (holder instanceof MemberBenefitAdapter.ViewHolder) {
                        clearFocusAnimation();
                        if (memberBenefitLeftListener != null) {
                            memberBenefitLeftListener.onLeftClick();
                        }
                        return true;
                    }
                    // Column -1 means the move went past the first column. The row is saved and
                    // focus is handed to the left border: the album navigation list gets the same
                    // treatment as in parenting mode, and a MemberRecyclerView restores its own
                    // focus through restoreFoucsFromRigth.
                    if (focusPosition[1] >= 0) {
                        setFocusPosition();
                    } else if (leftBorderView != null && focusPosition[1] == -1) {
                        rowPosition = focusPosition[0];
                        if (leftBorderView instanceof
                                AlbumNavigationItemRecylerView) {
                            clearFocusAnimation();
                            MenuLinearLayoutManager.SCROLL_LOCK = true;
                            ((AlbumNavigationItemRecylerView) leftBorderView)
                                .setDefaultSelect();
                            if(focusListener!=null){
                                focusListener.laseFocus(null, focusPosition[0]);
                            }
                        } else if (leftBorderView instanceof MemberRecyclerView) {
                            clearFocusAnimation();
                            ((MemberRecyclerView) leftBorderView).restoreFoucsFromRigth();
                        }
                    }else if(leftBorderView == null){
                        // With no left border the column is put back to 0, so the press has no
                        // visible effect.
                        focusPosition[1]=0;
                    }
                }
                break;
            case Direction.TO_DOWN:
                // A music header that still holds focus handles the down press itself;
                // dispatchKeyEvent has already forwarded it there, so the grid must not also move.
                if (headerView instanceof MusicSelectedHeaderView && headerFocused) {
                    return true;
                }
                int itemCount = getAdapterItemCount();
                // Both branches do the same thing, so the header makes no difference to the down
                // step.
                if (hasHeader()) {
                    focusPosition[0]
                        ++;
                } else {
                    focusPosition[0]++;
                }
                // The row is clamped to the last adapter position. Example: 5 items, cursor on row
                // 4: the row goes to 5 and is clamped back to 4, so lastFocusPosition and
                // focusPosition end up equal.
                focusPosition[0] = focusPosition[0] < itemCount ? focusPosition[0] : itemCount - 1;
                int tmpB2 = getFocusChildCount(focusPosition);
                // A target row that reports no columns, usually because it has not been laid out
                // yet, cancels the step by decrementing the row again. Otherwise the column is
                // clamped to the new row's width, as for up.
                if (tmpB2 <= 0) {
                    focusPosition[0]--;
                } else {
                    focusPosition[1] =
                        focusPosition[1] < tmpB2 ? focusPosition[1] : tmpB2 - 1;
                }

                // An unchanged cursor means the bottom of the grid was reached. If a visible
                // LinearLayout bottom border exists, the cell is saved in tempLastFocusPosition,
                // the highlight and cursor are cleared, the border takes Android focus, and this
                // list is made unfocusable. setFocusable(true) is needed before the list can take
                // focus again.
                if (bottomBorderView != null
                    && bottomBorderView instanceof LinearLayout && bottomBorderView.getVisibility() == View.VISIBLE
                    &&
                    (lastFocusPosition[0] == focusPosition[0]
                        && lastFocusPosition[1] == focusPosition[1])) {
                    tempLastFocusPosition[0] = lastFocusPosition[0];
                    tempLastFocusPosition[1] = lastFocusPosition[1];
                    clearFocusAnimation();
                    clearFocus();
                    bottomBorderView.setFocusable(true);
                    bottomBorderView.requestFocus();
                    setFocusable(false);
                } else {
                    // requestFocus makes sure this view, and so dispatchKeyEvent, keeps receiving
                    // key presses after the move.
                    setFocusPosition();
                    requestFocus();
                }

                break;
            default:
                break;
        }
        return true;
    }


    /**
     * View type 10000 at position 0 marks a header whose tab menu is a TvTabLayout with id
     * album_detail_menu. This method clears the menu's focus position and, only for a
     * FamilyMemberAdapter header, sets the first tab's container back to bg_photo_def. It runs
     * before a left press from the header is handed to myCloudListener.
     */
    private void resetHeaderMenuFocus() {
        if (getAdapter().getItemViewType(0) == 10000) {
            ViewHolder holder = findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView != null) {
                headerView = (TvTabLayout) holder.itemView
                        .findViewById(R.id.album_detail_menu);
            }

            TvTabLayout albumDetailMenu = (TvTabLayout) headerView;
            if (albumDetailMenu != null && albumDetailMenu.getChildCount() > 0) {
                albumDetailMenu.clearFocusPosition();
                View albumItem = albumDetailMenu.getChildAt(0);
                if (holder instanceof FamilyMemberAdapter.HeadViewHolder) {
                    View itemContainer = albumItem.findViewById(R.id.menu_item_rv2);
                    itemContainer.setBackgroundResource(R.drawable.bg_photo_def);
                }
            }
        }
    }
    /**
     * Like resetHeaderMenuFocus, but for an AlbumDetailItemAdapter header it sets every tab's
     * container back to top_btn_default. A down press from the header in parenting mode runs it
     * before moving focus into the grid.
     */
    private void resetAllHeaderMenuItems() {
        if (getAdapter().getItemViewType(0) == 10000) {
            ViewHolder holder = findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView != null) {
                headerView = (TvTabLayout) holder.itemView
                        .findViewById(R.id.album_detail_menu);
            }

            TvTabLayout albumDetailMenu = (TvTabLayout) headerView;
            if (albumDetailMenu != null && albumDetailMenu.getChildCount() > 0) {
                albumDetailMenu.clearFocusPosition();
                int count = albumDetailMenu.getChildCount();
                for (int i = 0; i < count; i++) {
                    View albumItem = albumDetailMenu.getChildAt(i);
                    if (albumItem != null
                            && holder instanceof AlbumDetailItemAdapter.HeaderViewHolder) {
                        View itemContainer = albumItem.findViewById(R.id.menu_item_rv2);
                        itemContainer.setBackgroundResource(R.drawable.top_btn_default);
                    }
                }
            }
        }
    }

    /**
     * Sets only the first tab back to top_btn_default, and only for an AlbumDetailItemAdapter
     * header; it is called before a left press from the first tab goes to albumFragmentListener.
     */
    private void resetHeaderMenuFirstItem() {
        if (getAdapter().getItemViewType(0) == 10000) {
            ViewHolder holder = findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView != null) {
                headerView = (TvTabLayout) holder.itemView
                        .findViewById(R.id.album_detail_menu);
            }

            TvTabLayout albumDetailMenu = (TvTabLayout) headerView;
            if (albumDetailMenu != null && albumDetailMenu.getChildCount() > 0) {
                albumDetailMenu.clearFocusPosition();
                View albumItem = albumDetailMenu.getChildAt(0);
                if (albumItem != null
                        && holder instanceof AlbumDetailItemAdapter.HeaderViewHolder) {
                    View itemContainer = albumItem.findViewById(R.id.menu_item_rv2);
                    itemContainer.setBackgroundResource(R.drawable.top_btn_default);
                }
            }
        }
    }

    /**
     * True only for an AlbumDetailItemAdapter header whose tab menu reports current position 0,
     * that is, when the header cursor is on its first tab. dispatchKeyEvent uses it so that only a
     * left press on the first tab leaves the header for albumFragmentListener.
     */
    private boolean getHeaderViewNoFocusParentFirst() {
        if (getAdapter().getItemViewType(0) == 10000) {
            ViewHolder holder = findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView != null) {
                headerView = (TvTabLayout) holder.itemView
                        .findViewById(R.id.album_detail_menu);
            }

            TvTabLayout albumDetailMenu = (TvTabLayout) headerView;
            if (albumDetailMenu != null && albumDetailMenu.getChildCount() > 0) {
                if (holder instanceof AlbumDetailItemAdapter.HeaderViewHolder
                        && albumDetailMenu.getmCurrentPosition() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the highlight from the current row without moving the cursor or touching
     * lastFocusPosition. For album rows it resets the first selectable child, child 1 in parenting
     * mode and child 0 otherwise, which is the cell that held focus when a left move leaves the
     * grid. Member-benefit rows have every cell reset, stopping at the first missing child.
     */
    private void clearFocusAnimation() {
        if (focusPosition[0] < 0) {
            return;
        }

        ViewHolder holder =
                findViewHolderForAdapterPosition(focusPosition[0]);

            if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
                AlbumDetailItemView adi =
                        ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
                View focus;
                if(parenting){
                    focus = adi.getChildAt(1);
                }else {
                    focus = adi.getChildAt(0);
                }

                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                focus.setBackgroundResource(R.drawable.bg_photo_def);
                focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            } else if (holder instanceof FamilyMemberAdapter.ViewHolder) {
                FamilyMemberAdapter.ViewHolder vh = (FamilyMemberAdapter.ViewHolder) holder;
                FamilyMemberItemView familyMemberItemView = vh.familyItem;
                View focus = familyMemberItemView.getChildAt(0);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                RelativeLayout rl_Item = focus.findViewById(R.id.rl_item);
                rl_Item.setBackgroundResource(R.color.transparent);
                focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            }else if (holder instanceof MemberBenefitAdapter.ViewHolder) {
                MemberBenefitAdapter.ViewHolder vh = (MemberBenefitAdapter.ViewHolder) holder;
                MemberBenefitItemView benefitItemView = vh.benefitItemView;
                int itemCount = benefitItemView.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    View focus = benefitItemView.getChildAt(i);
                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }
                    SimpleDraweeView sdv = focus.findViewById(R.id.iv_member_benefit);
                    sdv.setBackground(null);
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }

    }

    /**
     * Overrides View.clearFocus without calling super, so Android's own view focus is left as it
     * is. Only the grid highlight is removed and the cursor is reset. Both arrays end as {0,0}, so
     * the next setFocusPosition will reset cell {0,0} before highlighting.
     */
    @Override
    public void clearFocus() {
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        resetLastFocusPosition();
        focusPosition[0] = focusPosition[1] = 0;
        lastFocusPosition[0] = lastFocusPosition[1] = 0;
    }

    /**
     * Variant used when a header exists: the cursor is first clamped to row 1 or below so the
     * reset never targets the header row. resetLastFocusPosition2 only knows album and
     * family-member rows, so other row types keep their highlight.
     */
    public void clearFocus2() {
        if (hasHeader()) {
            focusPosition[0] = focusPosition[0] > 1 ? focusPosition[0] : 1;
            focusPosition[1] = focusPosition[1] > 0 ? focusPosition[1] : 0;
        }
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
      resetLastFocusPosition2();
        focusPosition[0] = focusPosition[1] = 0;
        lastFocusPosition[0] = lastFocusPosition[1] = 0;
    }

    /**
     * Only clears the flag; the header's own highlight is left as it is.
     */
    public void clearHeaderViewFocus(){
        headerFocused = false;
    }

    /**
     * An exception thrown while drawing children is printed and swallowed instead of ending the
     * frame, and the current cell's highlight is applied again.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            setFocusPosition();
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int key = event.getKeyCode();
        TvLogger.d("TV Recycler dispatchKeyEvent=" + key);

        // A down press while the header has focus in parenting mode resets all header tabs and
        // jumps straight to cell {1,1}, the first selectable cell of the first content row. In
        // other modes the header sees the press first; a music header can keep focus, which
        // isFocusedInHeader reports, and any other header gives focus up.
        if (action == KeyEvent.ACTION_DOWN
            && key == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (headerFocused) {
                if (parenting) {
                    resetAllHeaderMenuItems();
                    this.requestFocus();
                    focusToPosition(new int[] { 1, 1 });
                    return true;
                } else {
                    headerView.dispatchKeyEvent(event);
                    if (headerView instanceof MusicSelectedHeaderView) {
                        MusicSelectedHeaderView header =
                                (MusicSelectedHeaderView) headerView;
                        if (header.isFocusedInHeader()) {
                            headerFocused = true;
                        } else {
                            headerFocused = false;
                        }
                    } else {
                        headerFocused = false;
                    }

                }
            }
            // Presses closer than 300 ms to the last accepted move are consumed without moving.
            // Example: with key repeat every 50 ms, a move at t=0 blocks presses at 50 to 300 ms,
            // since 300 - 0 is not more than 300, and the next move happens at 350 ms.
            lastKeyTime = System.currentTimeMillis();
            if (lastKeyTime - lastActionTime > 300) {
                moveFocus(Direction.TO_DOWN);
                lastActionTime = lastKeyTime;
            }
            return true;
        }

        // With header focus and a top border, the header loses focus, the top border is focused,
        // and the header still receives the up event.
        if (action == KeyEvent.ACTION_DOWN
            && key == KeyEvent.KEYCODE_DPAD_UP) {
            if (headerFocused) {
                if (topBorderView != null) {
                    headerFocused = false;
                    ViewUtils.setViewFocus(topBorderView, true);
                    return headerView.dispatchKeyEvent(event);
                }
                return headerView.dispatchKeyEvent(event);
            } else if (topBorderView != null
                    && focusPosition[0] == 0) {
                if (goTopListener != null) {
                    goTopListener.setGoTop();
                }

                clearFocus();
                ViewUtils.setViewFocus(topBorderView, true);
                if(topBorderView instanceof MusicSelectedHeaderView) {
                    setFocusable(false);
                    return ((MusicSelectedHeaderView)topBorderView)
                            .dispatchKeyEvent(event);
                }
                return super.dispatchKeyEvent(event);
            } else {
                // Up presses on member-benefit rows are swallowed and the cursor does not move.
                if(findViewHolderForAdapterPosition(focusPosition[0]) instanceof
                        MemberBenefitAdapter.ViewHolder){
                    return true;
                }
                // Same 300 ms throttle as down; the result of moveFocus is returned, and moveFocus
                // returns true in every case.
                lastKeyTime = System.currentTimeMillis();
                if (lastKeyTime - lastActionTime > 300) {
                    boolean result = moveFocus(Direction.TO_UP);
                    lastActionTime = lastKeyTime;
                    return result;
                }
                return true;
            }
        }

        if (action == KeyEvent.ACTION_DOWN
            && key == KeyEvent.KEYCODE_DPAD_LEFT) {
            // A left press from the header goes to myCloudListener whenever one is set. Otherwise
            // it goes to albumFragmentListener only when the header is on its first tab. In any
            // other case the header handles the press itself.
            if (headerFocused) {
                if(myCloudListener!=null){
                    resetHeaderMenuFocus();
                    myCloudListener.leftClick();
                    return true;
                }else if (albumFragmentListener != null && getHeaderViewNoFocusParentFirst()) {
                    resetHeaderMenuFirstItem();
                    albumFragmentListener.leftClick();
                    return true;
                }else{
                    return headerView.dispatchKeyEvent(event);
                }
            } else {
                // Horizontal moves use a shorter 100 ms throttle than vertical ones.
                lastKeyTime = System.currentTimeMillis();
                if (lastKeyTime - lastActionTime > 100) {
                    moveFocus(Direction.TO_LEFT);
                    lastActionTime = lastKeyTime;
                }
                return true;
            }
        }

        if (action == KeyEvent.ACTION_DOWN
            && key == KeyEvent.KEYCODE_DPAD_RIGHT) {


            // While the header has focus, right presses are handled entirely by the header widget.
            if (headerFocused) {
                return headerView.dispatchKeyEvent(event);
            } else {
                lastKeyTime = System.currentTimeMillis();
                if (lastKeyTime - lastActionTime > 100) {
                    moveFocus(Direction.TO_RIGHT);
                    lastActionTime = lastKeyTime;
                }
                return true;
            }
        }

        // Any other key with header focus goes to the header, including Enter and centre.
        if (headerFocused) {

            return headerView.dispatchKeyEvent(event);
        } else if (itemClickListener != null
            && (key == KeyEvent.KEYCODE_DPAD_CENTER
                || key == KeyEvent.KEYCODE_ENTER)) {
            // The click fires on key release, while both press and release are consumed, so one
            // press gives exactly one onClick. The row holder is cast to Holder before the
            // callback.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Holder holder =
                    (Holder) findViewHolderForAdapterPosition(focusPosition[0]);
                if (holder != null) {
                    itemClickListener.onClick(focusPosition, holder);
                }
            }
            return true;
        }
        // headerFocused is always false here, because the header case returned earlier; remaining
        // keys go to keyListener when one is set.
        if (!headerFocused && keyListener != null) {
            return keyListener.onKey(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Gets a left press made while the header's first tab has focus, after
     * resetHeaderMenuFirstItem has run.
     */
    private AlbumFragment2Listener albumFragmentListener;

    /**
     * When set, gets every left press made from the header, before albumFragmentListener is
     * considered.
     */
    private MyCloudListener myCloudListener;

    /**
     * Gets left presses on member-benefit rows, after the row's highlights are cleared.
     */
    private MemberBenefitLeftListener memberBenefitLeftListener;

    /**
     * Set by focusToPosition, initFocus and initFocusParenting. The scroll listener applies the
     * highlight again when the next scroll settles and then clears the flag.
     */
    private boolean pendingFocus = false;

    /**
     * Jumps the cursor to any cell. The old cell is reset right away. A fully visible row is
     * highlighted at once. Otherwise the list jumps with scrollToPosition and highlights 100 ms
     * later; pendingFocus also reapplies the highlight after any scroll that is still running
     * settles. If the header had focus, the flag is cleared and the header is sent a synthetic
     * DPAD_DOWN press.
     */
    public void focusToPosition(int[] position) {
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        focusPosition[0] = position[0];
        focusPosition[1] = position[1];
        resetLastFocusPosition();
        pendingFocus = true;
        int row = position[0];
        LinearLayoutManager mgr = (LinearLayoutManager)getLayoutManager();
        // Only completely visible rows count, so a partly shown target row takes the
        // scroll-and-retry path.
        int i = mgr.findFirstCompletelyVisibleItemPosition();
        int j = mgr.findLastCompletelyVisibleItemPosition();
        if(row>=i && row<=j) {
            setFocusPosition();
        }
        else {
            scrollToPosition(focusPosition[0]);
            if(delayHandler==null) {
                delayHandler = new Handler();
            }
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFocusPosition();
                }
            }, 100);
        }
        if (hasHeader() && headerFocused) {
            headerFocused = false;
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent
                .KEYCODE_DPAD_DOWN);
            headerView.dispatchKeyEvent(keyEvent);
        }
    }

    // Draws the focused row last so its scaled-up item is not covered by its neighbours.
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        LinearLayoutManager mgr = (LinearLayoutManager) getLayoutManager();
        // focusedChild is the focused row's index among the attached children, counted from the
        // first attached child's adapter position. Only that child and the last one swap places;
        // every other index draws in its normal order.
        int focusedChild = focusPosition[0] - mgr.getPosition(getChildAt(0));
        // Example: 6 attached children with the focused row at index 2 give the draw order 0, 1,
        // 5, 3, 4, 2, so index 2 paints last and its enlarged cell overlaps its neighbours. If the
        // focused row is not attached, the order is unchanged.
        if (focusedChild >= 0 && focusedChild < childCount) {
            if (i == focusedChild) {
                return childCount - 1;
            }
            if (i == childCount - 1) {
                return focusedChild;
            }
        }
        return i;
    }

    /**
     * Hands focus to the header row and ends grid focus. Each header type first gets its play or
     * first-option label reset. A music header focuses its total_tv text, highlights it and
     * returns early. Other headers have their tab menu's focus position cleared and the first tab
     * highlighted with top_btn_focus: on the menu_item_rv2 container for the listed header types,
     * toggled on the tab itself for picture-book headers, and on the tab itself for any other
     * type. Each path that succeeds sets rowPosition to 0, calls clearFocus and sets
     * headerFocused.
     */
    @SuppressLint("WrongViewCast")
    public void setHeaderViewFocus() {
      TvLogger.e("setHeaderViewFocus","setHeaderViewFocus");
        if (!hasHeader()) {
            return;
        }
        if (getAdapter().getItemViewType(0) == 10000) {
            ViewHolder holder = findViewHolderForAdapterPosition(0);
            if (holder instanceof RecentDetailItemAdapter.HeaderViewHolder) {
                ((RecentDetailItemAdapter.HeaderViewHolder) holder).resetMenuPalyText();
            } else if (holder instanceof AlbumDetailItemAdapter.HeaderViewHolder) {
                ((AlbumDetailItemAdapter.HeaderViewHolder) holder).resetMenuPalyText();
            } else if (holder instanceof StoryAlbumDetailItemAdapter.HeaderViewHolder) {
                ((StoryAlbumDetailItemAdapter.HeaderViewHolder) holder).resetFistOptText();
            } else if (holder instanceof AIAlbumDetailItemAdapter.HeaderViewHolder) {
                ((AIAlbumDetailItemAdapter.HeaderViewHolder) holder).resetMenuPalyText();
            } else if (holder instanceof MusicSelectItemAdapter.HeaderViewHolder) {
                ((MusicSelectItemAdapter.HeaderViewHolder) holder).resetMenuPalyText();
                if (holder != null && holder.itemView != null) {
                    headerView = holder.itemView.findViewById(R.id.headerView);
                    TextView total_tv = headerView.findViewById(R.id.total_tv);
                    total_tv.requestFocus();
                    total_tv.setBackgroundResource(R.drawable.top_btn_focus2);
                }
                rowPosition = 0;
                clearFocus();
                headerFocused = true;
                return;
            }
            boolean item3Flag = false;
            if (holder != null && holder.itemView != null) {
               headerView = (TvTabLayout) holder.itemView.findViewById(R.id.album_detail_menu);
            }
            TvTabLayout albumDetailMenu = (TvTabLayout) headerView;
            // Without a tab menu that has children, headerFocused is left unchanged and the grid
            // keeps its cursor.
            if (albumDetailMenu != null && albumDetailMenu.getChildCount() > 0) {
                albumDetailMenu.clearFocusPosition();
                View albumItem = albumDetailMenu.getChildAt(0);

                if (holder instanceof StoryAlbumDetailItemAdapter.HeaderViewHolder ||
                        holder instanceof AlbumDetailItemAdapter.HeaderViewHolder ||
                        holder instanceof RecentDetailItemAdapter.HeaderViewHolder ||
                        holder instanceof AIAlbumDetailItemAdapter.HeaderViewHolder ||
                        holder instanceof FamilyMemberAdapter.HeadViewHolder ||
                        holder instanceof FootprintDetailItemAdapter.HeaderViewHolder ||
                        holder instanceof CategoryDetailItemAdapter.HeaderViewHolder) {
                    View itemContainer = albumItem.findViewById(R.id.menu_item_rv2);
                    itemContainer.setBackgroundResource(R.drawable.top_btn_focus);
                    item3Flag = true;
                }
                if(holder instanceof PictureBookItemAdapter.HeaderViewHolder){
                    if (albumItem.isFocused()) {
                        albumItem.setBackground(null);
                    } else {
                        albumItem.setBackgroundResource(R.drawable.top_btn_focus);
                    }
                    item3Flag = true;
                }
                if(!item3Flag) {
                    albumItem.setBackgroundResource(R.drawable.top_btn_focus);
                }
                rowPosition = 0;
                clearFocus();
                headerFocused = true;
            }
        }
    }
    /**
     * Any non-zero view type at position 0 counts as a header, so adapters without a header must
     * give their first row type 0. Only type 10000 is treated as a tab-menu header by the helpers
     * above.
     */
    private boolean hasHeader() {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            int viewType = getAdapter().getItemViewType(0);
            return viewType != 0;
        }
        return false;
    }

    /**
     * Puts the cursor on the first content cell: row 1 with a header, row 0 without, column 0. It
     * removes the previous highlight and marks pendingFocus so the highlight is applied again if a
     * scroll is still settling.
     */
    public void initFocus() {
        lastFocusPosition[0] = focusPosition[0];
        lastFocusPosition[1] = focusPosition[1];
        if (hasHeader()) {
            focusPosition[0] = 1;
        } else {
            focusPosition[0] = 0;
        }
        focusPosition[1] = 0;
        // lastFocusPosition[0] == -1 means no cell is highlighted, so the reset is skipped.
        if (lastFocusPosition[0] != -1) {
            resetLastFocusPosition();
        }
        lastFocusPosition[0] = -1;
        lastFocusPosition[1] = 0;
        pendingFocus = true;
        setFocusPosition();
    }

    /**
     * Parenting-mode version of initFocus that starts at column 1. It does not copy the cursor
     * into lastFocusPosition first, so the reset targets whatever cell lastFocusPosition already
     * holds.
     */
    public void initFocusParenting() {
        if (hasHeader()) {
            focusPosition[0] = 1;
        } else {
            focusPosition[0] = 0;
        }
        focusPosition[1] = 1;
        if (lastFocusPosition[0] != -1) {
            resetLastFocusPosition();
        }
        lastFocusPosition[0] = -1;
        lastFocusPosition[1] = 1;
        pendingFocus = true;
        setFocusPosition();
    }

    /**
     * Moves the cursor without any reset or highlight and leaves lastFocusPosition as it was; call
     * setFocusPosition afterwards to draw it.
     */
    public void setFocusPositionData(int[] position) {
        this.focusPosition[0] = position[0];
        this.focusPosition[1] = position[1];
    }

    /**
     * Draws the highlight for the current cell. A negative row or column does nothing at all. The
     * list scrolls first, then the row holder is looked up; a row with no attached holder gets no
     * highlight, but focusMoveListener is still told. Each branch resets the last cell before
     * highlighting, so the old and new cell never show together. A missing child returns early,
     * which skips onMove.
     */
    public void setFocusPosition() {
        TvLogger.d("TVRecyclerView","setFocusPosition");
        View focus;
        if (focusPosition[0] >= 0 && focusPosition[1] >= 0) {
            smoothScrollToFocus(focusPosition);
            ViewHolder holder = findViewHolderForAdapterPosition(focusPosition[0]);
            if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
                resetLastFocusPosition();
                AlbumDetailItemView adi =
                        ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }
                // In parenting mode column 0 of album rows is never highlighted; the cell's
                // background and scale are left untouched.
                if (parenting && focusPosition[1] == 0) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                adi.setFocusPosition(focusPosition[1]);
                focus.setBackgroundResource(R.drawable.bg_photo_foc);
                focus.animate().scaleX(1.08f).scaleY(1.08f).setDuration(200)
                    .start();

                if (focusListener != null) {
                    focusListener.currentFocus(focus, focusPosition[1]);
                }
                // postInvalidate makes getChildDrawingOrder run again with the new row, so the
                // enlarged cell paints over its neighbours.
                this.postInvalidate();
            } else if (holder instanceof AIPeopleItemAdapter.ViewHolder) {
                resetLastFocusPosition();
                AIAlbumDetailItemView adi =
                        ((AIPeopleItemAdapter.ViewHolder) holder).adItemView;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }

                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                adi.setFocusPosition(focusPosition[1]);
                focus.setBackgroundResource(R.drawable.bg_photo_foc);
                focus.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200)
                        .start();

                this.postInvalidate();
            }
            else if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
                resetLastFocusPosition();
                MusicSelectItemView2 adi =
                        ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }

                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                adi.setFocusPosition(focusPosition[1]);
                focus.setBackground(null);
                // Music cells keep their parts as view tags under these ids. Focus is shown by
                // marking the mv text view as selected and giving the light frame the
                // top_btn_focus2 background instead of scaling the cell.
                FrameLayout musicSelectlight = (FrameLayout) focus.getTag(R.id.music_select_light);
                FrameLayout top_bg = (FrameLayout) focus.getTag(R.id.music_select_top_bg);
                TextView mv_tv = (TextView) focus.getTag(R.id.music_mv);
                mv_tv.setSelected(true);
                musicSelectlight.setBackgroundResource(R.drawable.top_btn_focus2);
                this.postInvalidate();
            }else if (holder instanceof MoreSkinItemAdapter.ItemViewHolder) {
                // More-skin and memoir rows draw their own highlight from the column alone and are
                // not invalidated here.
                resetLastFocusPosition();
                ((MoreSkinItemAdapter.ItemViewHolder) holder).moreSkinItemView
                        .setFocusPosition(focusPosition[1]);
            }else if(holder instanceof MemoirsAdapter.ViewHolder){
                resetLastFocusPosition();
                ((MemoirsAdapter.ViewHolder) holder).memoirsItemView.setFocusPosition(focusPosition[1]);
            }else if (holder instanceof PictureBookItemAdapter.ItemViewHolder) {
                resetLastFocusPosition();
                PictureBookItemView adi = ((PictureBookItemAdapter.ItemViewHolder) holder).pictureBookItemView;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                adi.setFocusPosition(focusPosition[1]);
                focus.setBackground(null);
                focus.setBackgroundResource(R.drawable.bg_photo_foc);
                focus.animate().scaleX(1.04f).scaleY(1.05f).setDuration(200)
                        .start();
                this.postInvalidate();
            }else if (holder instanceof FamilyMemberAdapter.ViewHolder) {
                resetLastFocusPosition();
                FamilyMemberItemView adi = ((FamilyMemberAdapter.ViewHolder) holder).familyItem;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }

                adi.setFocusPosition(focusPosition[1]);
                RelativeLayout rl_Item = focus.findViewById(R.id.rl_item);
                rl_Item.setBackgroundResource(R.drawable.ic_member_select);
                focus.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();

                this.postInvalidate();
            }else if (holder instanceof FamilyFootprintAdatper.ItemViewHolder) {
                resetLastFocusPosition();
                FootprintItemView adi = ((FamilyFootprintAdatper.ItemViewHolder) holder).footprintItemView;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                adi.setFocusPosition(focusPosition[1]);
                focus.setBackground(null);
                focus.setBackgroundResource(R.drawable.bg_photo_foc);
                focus.animate().scaleX(1.04f).scaleY(1.05f).setDuration(200)
                        .start();
                this.postInvalidate();
            }else if (holder instanceof FamilyCategoryAdatper.ItemViewHolder) {
                resetLastFocusPosition();
                CategoryItemView adi =
                        ((FamilyCategoryAdatper.ItemViewHolder) holder).categoryItemView;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                adi.setFocusPosition(focusPosition[1]);
                focus.setBackground(null);
                focus.setBackgroundResource(R.drawable.bg_photo_foc);
                focus.animate().scaleX(1.04f).scaleY(1.05f).setDuration(200).start();
                this.postInvalidate();
            }else if (holder instanceof BenefitDetailsAdapter.ViewHolder) {
                resetLastFocusPosition();
                BenefitItemView adi = ((BenefitDetailsAdapter.ViewHolder) holder).benefitItemView;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                adi.setFocusPosition(focusPosition[1]);
                SimpleDraweeView simpleDraweeView = focus.findViewById(R.id.iv_member_benefit);
                simpleDraweeView.setBackgroundResource(R.drawable.bg_photo_foc_white_circle);
                focus.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                this.postInvalidate();
            } else if (holder instanceof MemberBenefitAdapter.ViewHolder) {
                resetLastFocusPosition();
                MemberBenefitItemView adi = ((MemberBenefitAdapter.ViewHolder) holder).benefitItemView;
                focus = adi.getChildAt(focusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                adi.setFocusPosition(focusPosition[1]);
                SimpleDraweeView simpleDraweeView = focus.findViewById(R.id.iv_member_benefit);
                simpleDraweeView.setBackgroundResource(R.drawable.bg_photo_foc_white_circle);
                focus.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                this.postInvalidate();
            } else if (holder instanceof Holder) {
                // Generic rows get the whole cursor array and draw their own highlight through
                // focusTo.
                resetLastFocusPosition();
                ((Holder) holder).focusTo(focusPosition);
                this.postInvalidate();
            }
            // Runs after every highlight attempt with a non-negative cursor, including rows that
            // had no holder.
            if(focusMoveListener != null) {
                focusMoveListener.onMove(focusPosition);
            }
        }
    }

    /**
     * Scrolls only when the target row is at or beyond the edge of the visible range; rows
     * strictly inside it cause no scroll. The else branch runs only when the context is not
     * DiscoverLifeActivity2, the list is already scrolled, and the target is row 1 or, with a
     * header, row 0.
     */
    private void smoothScrollToFocus(int[] focusPosition) {
        if (focusPosition[0] < 0) {
            return;
        }
        int row = focusPosition[0];
        LinearLayoutManager mgr = (LinearLayoutManager)getLayoutManager();
        int i = mgr.findFirstVisibleItemPosition();
        int j = mgr.findLastVisibleItemPosition();
        int y = getScollYDistance();
        if (getContext() instanceof DiscoverLifeActivity2
                || (!hasHeader() || row != 0) && row != 1 || y == 0) {
            // Center the target row when it sits at or beyond the visible edges
            if (row <= i) {
                View firstView = getChildAt(0);
                if (firstView == null) {
                    return;
                }
                int height = getHeight();
                // Example: list height 1000, first child 300 high with its bottom at 100: extra is
                // 650, scrolly is 550, and scrolling by -550 moves that child to 350–650, the
                // middle of the list.
                float extra = (height + firstView.getHeight()) / 2f;
                float extra2 = firstView.getBottom();
                float scrolly = extra - extra2;
                smoothScrollBy(0, (int) -scrolly);
            } else if (row >= j) {
                int height = getHeight();
                View view;
                // The condition can only hold when row equals j, where j - i and row - i are the
                // same index, so both branches pick the child at row - i.
                if (row <= j)
                    view = getChildAt(j - i);
                else
                    view = getChildAt(row - i);
                if (view == null) {
                    return;
                }
                float extra2 = view.getHeight();
                // Example: list height 1000, row 300 high with its top at 900: scrolly is 900 -
                // 350 = 550, which brings the row to 350–650, centred.
                float scrolly = view.getTop() - (height - extra2) / 2;

                smoothScrollBy(0, (int) scrolly);
            }
        } else {
            // Top rows of a scrolled list: scroll back up towards the header
            smoothScrollBy(0, -1000);
        }
    }

    /**
     * Removes the highlight at lastFocusPosition: the background is set back to its default and
     * the scale animated back to 1.0 over 200 ms. A negative row or column, including the -1 set
     * by initFocus, makes it do nothing. Any exception is printed and swallowed, so a failed reset
     * never stops the highlight that follows. Only album and family-member rows tell
     * focusListener.
     */
    public void resetLastFocusPosition() {

        try {

            if (lastFocusPosition[0] < 0 || lastFocusPosition[1] < 0) {
                return;
            }

            ViewHolder holder =
                    findViewHolderForAdapterPosition(lastFocusPosition[0]);
                if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
                    AlbumDetailItemView adi =
                            ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
                    if (adi == null) {
                        return;
                    }
                    // Column 0 of album rows is never highlighted in parenting mode, so there is
                    // nothing to reset.
                    if (parenting && lastFocusPosition[1] == 0) {
                        return;
                    }
                    View focus = adi.getChildAt(lastFocusPosition[1]);

                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }

                    focus.setBackgroundResource(R.drawable.bg_photo_def);
                    if (focusListener != null) {
                        focusListener.laseFocus(focus, lastFocusPosition[1]);
                    }
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                } else if (holder instanceof AIPeopleItemAdapter.ViewHolder) {
                    AIAlbumDetailItemView adi =
                            ((AIPeopleItemAdapter.ViewHolder) holder).adItemView;
                    View focus = adi.getChildAt(lastFocusPosition[1]);

                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }
                    focus.setBackgroundResource(R.drawable.bg_photo_def);
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }else if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
                    MusicSelectItemView2 adi =
                            ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView;
                    View focus = adi.getChildAt(lastFocusPosition[1]);
                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }

                    // Undoes the music highlight from setFocusPosition: the mv text is deselected
                    // and the light frame's background removed.
                    focus.setBackground(null);
                    FrameLayout musicSelectlight = (FrameLayout) focus.getTag(R.id.music_select_light);
                    FrameLayout top_bg = (FrameLayout) focus.getTag(R.id.music_select_top_bg);
                    TextView mv_tv = (TextView) focus.getTag(R.id.music_mv);
                    mv_tv.setSelected(false);
                    musicSelectlight.setBackground(null);
                } else if (holder instanceof MoreSkinItemAdapter.ItemViewHolder) {
                    ((MoreSkinItemAdapter.ItemViewHolder) holder).moreSkinItemView
                            .removeFocus(lastFocusPosition[1]);

                } else if (holder instanceof MemoirsAdapter.ViewHolder) {
                    ((MemoirsAdapter.ViewHolder) holder).memoirsItemView.removeFocus(lastFocusPosition[1]);
                } else if (holder instanceof PictureBookItemAdapter.ItemViewHolder) {
                    PictureBookItemView adi =
                            ((PictureBookItemAdapter.ItemViewHolder) holder).pictureBookItemView;
                    View focus = adi.getChildAt(lastFocusPosition[1]);
                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }
                    focus.setBackgroundResource(R.drawable.bg_photo_def);
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }else if (holder instanceof FamilyMemberAdapter.ViewHolder) {
                    FamilyMemberItemView adi = ((FamilyMemberAdapter.ViewHolder) holder).familyItem;
                    View focus = adi.getChildAt(lastFocusPosition[1]);
                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }
                    RelativeLayout rl_Item = focus.findViewById(R.id.rl_item);
                    rl_Item.setBackgroundResource(R.color.transparent);
                    if (focusListener != null) {
                        focusListener.laseFocus(focus, lastFocusPosition[1]);
                    }
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }  else if (holder instanceof FamilyFootprintAdatper.ItemViewHolder) {
                    FootprintItemView adi = ((FamilyFootprintAdatper.ItemViewHolder) holder).footprintItemView;
                    View focus = adi.getChildAt(lastFocusPosition[1]);

                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }
                    focus.setBackgroundResource(R.drawable.bg_photo_def);
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                } else if (holder instanceof FamilyCategoryAdatper.ItemViewHolder) {
                    CategoryItemView adi =
                            ((FamilyCategoryAdatper.ItemViewHolder) holder).categoryItemView;
                    View focus = adi.getChildAt(lastFocusPosition[1]);
                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }
                    focus.setBackgroundResource(R.drawable.bg_photo_def);
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                } else if (holder instanceof BenefitDetailsAdapter.ViewHolder) {
                    BenefitItemView adi =
                            ((BenefitDetailsAdapter.ViewHolder) holder).benefitItemView;
                    View focus = adi.getChildAt(lastFocusPosition[1]);
                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }
                    SimpleDraweeView simpleDraweeView = focus.findViewById(R.id.iv_member_benefit);
                    simpleDraweeView.setBackground(null);
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }else if (holder instanceof MemberBenefitAdapter.ViewHolder) {
                    MemberBenefitItemView adi =
                            ((MemberBenefitAdapter.ViewHolder) holder).benefitItemView;
                    View focus = adi.getChildAt(lastFocusPosition[1]);
                    if (focus == null) {
                        return;
                    }
                    if (focus.getAnimation() != null) {
                        focus.clearAnimation();
                    }
                    SimpleDraweeView simpleDraweeView = focus.findViewById(R.id.iv_member_benefit);
                    simpleDraweeView.setBackground(null);
                    focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                } else if (holder instanceof Holder) {
                    ((Holder) holder).clearFocusAt(lastFocusPosition);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reduced reset used by clearFocus2. It handles only album and family-member rows, has no
     * try/catch, does not check the column, and does not tell focusListener.
     */
    public void resetLastFocusPosition2() {

        if (lastFocusPosition[0] < 0) {
            return;
        }
        ViewHolder holder =
                findViewHolderForAdapterPosition(lastFocusPosition[0]);

            if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {

                AlbumDetailItemView adi =
                        ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
                if (parenting && lastFocusPosition[1] == 0) {
                    return;
                }
                View focus = adi.getChildAt(lastFocusPosition[1]);

                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                focus.setBackgroundResource(R.drawable.bg_photo_def);
                focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();

            }else if (holder instanceof FamilyMemberAdapter.ViewHolder) {
                FamilyMemberItemView adi = ((FamilyMemberAdapter.ViewHolder) holder).familyItem;
                View focus = adi.getChildAt(lastFocusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                RelativeLayout rl_Item = focus.findViewById(R.id.rl_item);
                rl_Item.setBackgroundResource(R.color.transparent);
                focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            }

    }


    /**
     * Like resetLastFocusPosition, but the scale-back animation runs for 50 ms instead of 200 and
     * focusListener is not told. Generic rows get only the column, through clearFocusWithoutAnim.
     * It handles fewer row types and has no try/catch.
     */
    public void resetLastFocusPositionNoAnimation() {

        if (lastFocusPosition[0] < 0 || lastFocusPosition[1] < 0) {
            return;
        }
        ViewHolder holder =
                findViewHolderForAdapterPosition(lastFocusPosition[0]);
            if (holder instanceof AlbumDetailItemAdapter.ViewHolder) {
                AlbumDetailItemView adi =
                        ((AlbumDetailItemAdapter.ViewHolder) holder).adItemView;
                if (parenting && lastFocusPosition[1] == 0) {
                    return;
                }
                View focus = adi.getChildAt(lastFocusPosition[1]);

                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }

                focus.setBackgroundResource(R.drawable.bg_photo_def);
                focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
            } else if (holder instanceof AIPeopleItemAdapter.ViewHolder) {
                AIAlbumDetailItemView adi =
                        ((AIPeopleItemAdapter.ViewHolder) holder).adItemView;
                View focus = adi.getChildAt(lastFocusPosition[1]);

                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                focus.setBackgroundResource(R.drawable.bg_photo_def);
                focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
            }else if (holder instanceof MusicSelectItemAdapter.ItemViewHolder) {
                MusicSelectItemView2 adi =
                        ((MusicSelectItemAdapter.ItemViewHolder) holder).musicSelectItemView;
                View focus = adi.getChildAt(lastFocusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }

                focus.setBackground(null);
                FrameLayout musicSelectlight = (FrameLayout) focus.getTag(R.id.music_select_light);
                FrameLayout top_bg = (FrameLayout) focus.getTag(R.id.music_select_top_bg);
                TextView mv_tv = (TextView) focus.getTag(R.id.music_mv);
                mv_tv.setSelected(false);
                musicSelectlight.setBackground(null);
            }else if (holder instanceof MoreSkinItemAdapter.ItemViewHolder) {
                ((MoreSkinItemAdapter.ItemViewHolder) holder).moreSkinItemView
                        .removeFocus(lastFocusPosition[1]);

            }else if (holder instanceof MemoirsAdapter.ViewHolder) {
                ((MemoirsAdapter.ViewHolder) holder).memoirsItemView.removeFocus(lastFocusPosition[1]);
            }else if (holder instanceof FamilyMemberAdapter.ViewHolder) {
                FamilyMemberItemView adi = ((FamilyMemberAdapter.ViewHolder) holder).familyItem;
                View focus = adi.getChildAt(lastFocusPosition[1]);
                if (focus == null) {
                    return;
                }
                if (focus.getAnimation() != null) {
                    focus.clearAnimation();
                }
                RelativeLayout rl_Item = focus.findViewById(R.id.rl_item);
                rl_Item.setBackgroundResource(R.color.transparent);
                focus.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
            } else if (holder instanceof Holder) {
                ((Holder) holder).clearFocusWithoutAnim(lastFocusPosition[1]);
            }


    }


    /**
     * Returns the live array, not a copy; writing to it moves the cursor without redrawing
     * anything.
     */
    public int[] getFocusPosition() {
        return focusPosition;
    }

    /**
     * Estimates the vertical scroll offset by assuming every row is as tall as the first visible
     * one. Example: first visible row 3, 200 px tall, top at -50: 3 × 200 + 50 = 650. The result
     * is 0 only at the very top of the list or when no first child is found, and
     * smoothScrollToFocus reads it to tell the two apart.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = 0;
        int y = 0;
        if (firstVisiableChildView != null) {
            itemHeight = firstVisiableChildView.getHeight();
            y = firstVisiableChildView.getTop();
        }
        return (position) * itemHeight - y;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    /**
     * Resolves the tab-menu header lazily from position 0 when none is cached yet. Otherwise it
     * returns whatever header was found last, which can be a music header or null.
     */
    public ViewGroup getHeaderView() {
        if (hasHeader() && getAdapter().getItemViewType(0) == 10000){
            if (headerView == null) {
                ViewHolder holder = findViewHolderForAdapterPosition(0);
                headerView = (TvTabLayout) holder.itemView.findViewById(R.id.album_detail_menu);
            }
        }
        return headerView;
    }

    public boolean isParenting() {
        return parenting;
    }

    public void setParenting(boolean parenting) {
        this.parenting = parenting;
    }

    /**
     * Layout manager that lays out extra pixels beyond the viewport, so more rows are attached and
     * findViewHolderForAdapterPosition can find them before they scroll into view.
     */
    public static class PreCachingLayoutManager extends LinearLayoutManager {

        private int extraSpace = -1;
        public PreCachingLayoutManager(Context context, int extraSpace) {
            super(context);
            this.extraSpace = extraSpace;
        }

        @Override
        protected int getExtraLayoutSpace(State state) {
            // A value of zero or less passed to the constructor falls back to 600 px.
            if ( extraSpace > 0) {
                return extraSpace;
            } else {
                return 600;
            }
        }
    }

    public void setAlbumFragment2Listener(AlbumFragment2Listener albumFragment2Listener) {
        this.albumFragmentListener = albumFragment2Listener;
    }

    /**
     * Receives a left press from the header's first tab.
     */
    public interface AlbumFragment2Listener {
        void leftClick();
    }

    /**
     * Receives a left press from anywhere in the header and takes priority over
     * AlbumFragment2Listener.
     */
    public interface MyCloudListener {
        void leftClick();
    }

    /**
     * Receives a left press on a member-benefit row.
     */
    public interface MemberBenefitLeftListener {
        void onLeftClick();
    }

    /**
     * Draws the current cell again on generic Holder rows only, after scrolling to it and
     * resetting the last cell. Other row types are scrolled to but not highlighted, and
     * focusMoveListener is not told.
     */
    public void refocus() {
        if (focusPosition[0] >= 0 && focusPosition[1] >= 0) {
            smoothScrollToFocus(focusPosition);
            ViewHolder holder = findViewHolderForAdapterPosition(focusPosition[0]);
            if (holder instanceof Holder) {
                resetLastFocusPosition();
                ((Holder) holder).focusTo(focusPosition);
                this.postInvalidate();
            }
        }
    }

    public void setMyCloudListener(MyCloudListener myCloudListener) {
        this.myCloudListener = myCloudListener;
    }

    public void setMemberBenefitLeftListener(MemberBenefitLeftListener memberBenefitLeftListener) {
        this.memberBenefitLeftListener = memberBenefitLeftListener;
    }

    /**
     * Told when an up press from row 0 moves focus to the top border, before the grid cursor is
     * cleared.
     */
    private OnGoTopListener goTopListener;
    public void setOnGoTopListener(OnGoTopListener listener) {
        this.goTopListener = listener;
    }

    public interface OnGoTopListener {
        void setGoTop();

    }
}
