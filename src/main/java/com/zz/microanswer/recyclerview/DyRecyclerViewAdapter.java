/*
 * Wraps a subclass's data rows in a RecyclerView adapter that can add extra rows: a custom header
 * at the top, a custom footer at the bottom, a "no more" row, a "no data" row and a "no network"
 * row. getItemCount adds one row for each extra view that is set, and counts the footer only while
 * isShowFooterView is true. getItemViewType maps positions to the reserved types 273 to 277, or
 * 272 for data rows. onCreateViewHolder wraps the stored view for a reserved type, and
 * onBindViewHolder shifts the position past the extra rows before calling onBindItemViewHolder.
 * Header and footer are stretched across the whole row in grid and staggered grid layouts.
 */
package com.zz.microanswer.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * recycler适配器抽象
 * 此adapter可加入默认的无网络view，无数据view
 */
public abstract class DyRecyclerViewAdapter extends RecyclerView.Adapter<BaseItemHolder> {

    /**
     * Recomputed from getAdapterItemCount on every getItemCount call, so a value from setItemCount
     * lasts only until the next call.
     */
    private int itemCount = 0;

    private View customHeaderView;
    private View customFooterView;
    private View noMoreView;
    private View noNetWorkView;
    private View noDataView;

    /**
     * Decides whether a set footer counts as a row; hiding the footer this way keeps the footer
     * view stored.
     */
    private boolean isShowFooterView = true;

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each reserved type returns a holder around its one stored view; if that view is null,
        // the break passes the same type on to the subclass's onCreateItemViewHolder.
        switch (viewType) {
            case 274: {//自定义尾部
                if (customFooterView != null) {
                    return new BaseItemHolder(customFooterView);
                }
                break;
            }
            case 273: {//自定义头部
                if (customHeaderView != null) {
                    return new BaseItemHolder(customHeaderView);
                }
                break;
            }
            case 275: {//无数据
                if (noDataView != null) {
                    return new BaseItemHolder(noDataView);
                }
                break;
            }
            case 276: {//无更多数据
                if (noMoreView != null) {
                    return new BaseItemHolder(noMoreView);
                }
                break;
            }
            case 277: {//无网络
                if (noNetWorkView != null) {
                    return new BaseItemHolder(noNetWorkView);
                }
            }
        }

        return onCreateItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        // Header and footer rows have nothing to bind.
        if (customFooterView != null && position == getItemCount() - 1 && isShowFooterView) {
            return;
        }
        if (customHeaderView != null && position == 0) {
            return;
        }
        // From here on, position counts from the first row after the header.
        if (customHeaderView != null) {
            position -= 1;
        }

        // The no-more row is the last row before a shown footer: with a header, 5 data rows,
        // no-more and footer the count is 8, absolute position 6 becomes 5 after the header shift,
        // and 8-1-1-1 is 5.
        if (noMoreView != null && position == getItemCount() - 1 - (customHeaderView != null ? 1 : 0) - (customFooterView != null && isShowFooterView ? 1 : 0)) {

            return;
        }

        // The no-data view takes the first row after the header: it fills the parent (-1 is
        // MATCH_PARENT) when there is no header, otherwise it matches the width, wraps its height
        // and gets a 60dp top margin; either way one row is taken off the position.
        if (noDataView != null) {
            if (position == 0 && customHeaderView == null) {
                noDataView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            }

            if (position == 0 && customHeaderView != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, DipToPixelsUtils.dipToPixels(noDataView.getContext(), 60), 0, 0);
                noDataView.setLayoutParams(layoutParams);
            }
            position -= 1;
        }

        // The no-network row also takes one row off the position and fills the parent when it is
        // at the first slot.
        if (noNetWorkView != null) {
            if (position == 0) noNetWorkView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            position -= 1;
        }

        // A negative position means the row was one of the extra rows consumed above.
        if (position < 0) {
            return;
        }

        // Example: with a header and a no-network view set, absolute position 3 becomes 2 after
        // the header and 1 after the no-network row, so data index 1 is bound.
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is rebuilt from the subclass count on each call, so adding or removing an
        // extra view changes every later position.
        itemCount = getAdapterItemCount();
        if (customHeaderView != null) itemCount++;
        if (customFooterView != null && isShowFooterView) itemCount++;
        if (noMoreView != null) itemCount++;
        if (noDataView != null) itemCount++;
        if (noNetWorkView != null) itemCount++;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && customHeaderView != null) {
            return 273;//顶部自定义view优先
        }

        //非头部自定义view 的第一个item显示为nodata或nonetwork
        if (noDataView != null) {
            // While a no-data view is set, only header and no-data types are chosen; every other
            // position, the last one included, gets type 272.
            if (position == 0 || (position == 1 && customHeaderView != null)) {
                return 275;
            }
        } else {
            // The footer check comes before the no-more check, so the last row goes to the footer
            // when it is shown.
            if (position == getItemCount() - 1 && customFooterView != null && isShowFooterView) {
                return 274;
            }


            // Example: 3 data rows, a no-more view and a shown footer with no header give count 5,
            // so the footer is at 4 and no-more at 3.
            if (position == getItemCount() - 1 - (customFooterView != null && isShowFooterView ? 1 : 0) && noMoreView != null) {
                return 276;
            }

            // The no-network row sits right after the header, or at 0 without one.
            if (position == (customHeaderView != null ? 1 : 0) && noNetWorkView != null) {
                return 277;
            }
        }

        //普通item
        return 272;
    }

    /**
     * 显示没有数据view
     *
     * @param context
     */
    public void showNoDataView(Context context) {
        // A null context removes the no-data row; otherwise a new view is inflated on each call,
        // replacing the old one. notifyDataSetChanged is used because the row count and all later
        // positions shift.
        if (context == null) {
            noDataView = null;
            notifyDataSetChanged();
        } else {
            // Inflated without a parent; onBindViewHolder sets its layout params later.
            noDataView = LayoutInflater.from(context).inflate(R.layout.item_default_load_more_view, null);
            notifyDataSetChanged();
        }
    }

    /**
     * 显示没有网络view
     *
     * @param context
     */
    public void showNoNetWorkView(Context context) {
        // Uses the same layout as the no-data view and has no branch that clears it.
        noNetWorkView = LayoutInflater.from(context).inflate(R.layout.item_default_load_more_view, null);
        notifyDataSetChanged();
    }


    /**
     * 获取适配器对应的 itemCount
     *
     * @return
     */
    public abstract int getAdapterItemCount();

    /**
     * 创建viewholder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 与viewholder 绑定数据
     *
     * @param holder
     * @param position
     */
    public abstract void onBindItemViewHolder(BaseItemHolder holder, int position);

    public View getCustomHeaderView() {
        return customHeaderView;
    }

    /**
     * Neither this setter nor setCustomFooterView notifies the adapter, so the caller must refresh
     * the list.
     */
    public void setCustomHeaderView(View customHeaderView) {
        this.customHeaderView = customHeaderView;
    }

    public View getCustomFooterView() {
        return customFooterView;
    }

    public void setCustomFooterView(View customFooterView) {
        this.customFooterView = customFooterView;
    }

    public View getNoMoreView() {
        return noMoreView;
    }

    /**
     * 显示自定义尾部
     *
     * @param customFooterView
     */
    public void showFooterView(View customFooterView) {
        // Records whether a footer existed, so that only a newly added footer is reported as
        // inserted; swapping one footer for another sends no notification.
        boolean hadFooter = this.customFooterView != null;
        this.customFooterView = customFooterView;
        // Notifies only while footer display is enabled and a footer is newly added. getItemCount() already includes the new
        // footer here.
        if (isShowFooterView && !hadFooter && customFooterView != null) notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 隐藏自定义尾部
     */
    public void hideFooterView() {
        if (customFooterView != null) {

            // Read the footer position before clearing the field, while getItemCount() still counts the footer.
            int footerPosition = getItemCount() - 1;
            this.customFooterView = null;
            if (isShowFooterView) notifyItemRemoved(footerPosition);
        }
    }

    /**
     * 设置底层适配器确切的数据集大小
     *
     * @param itemCount
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean isShowFooterView() {
        return isShowFooterView;
    }

    /**
     * Changes the row count without notifying the adapter.
     */
    public void setShowFooterView(boolean showFooterView) {
        isShowFooterView = showFooterView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

// 处理Header和Footer占满整行的问题
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup gives the header (273) and footer (274) the full span count and every
        // other row one span; it replaces any lookup set earlier.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == 274 || getItemViewType(position) == 273) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);

        /*
          处理StaggeredGridLayoutManager类型的headerView和footerView占据整行的问题
         */
        int position = holder.getLayoutPosition();
        // Staggered grids have no span lookup, so full span is set on each header or footer holder
        // as it attaches: the header at 0 and the shown footer at the last position.
        if ((position == (getItemCount() - 1) && customFooterView != null && isShowFooterView) //footerView
                || (position == 0 && customHeaderView != null)) {//headerView
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }
}
