/*
 * Feeds the home list with a header row at position 0 and an optional unread-message row at
 * position 1. Below them it shows either a no-network or no-data placeholder when the list is
 * empty, or one row per DiscoverItem. Every row index is derived from the items list plus the
 * hasMessage and hasHeaderView flags, so each mutator changes the list or flags and then notifies
 * the computed position. addData records the last item's time and id for getAddTime and
 * getShareId, while setMessageCount and setReadMessage add and remove the message row. Feed item
 * holders are subscribed to the default EventBus only while attached.
 */
package com.zz.microanswer.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.DiscoverBean.DiscoverItem;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.viewholder.DiscoverMessageViewHolder;
import com.zz.microanswer.core.home.event.RefreshDynamicEvent;
import com.zz.microanswer.core.home.viewholder.HomeHeaderViewHolder;
import com.zz.microanswer.core.home.viewholder.HomeItemViewHolder;
import com.zz.microanswer.core.home.viewholder.NoDataViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends DyRecyclerViewAdapter {
    private static final int DISCOVER_ITEM = 0;
    private static final int DISCOVER_MESSAGE_ITEM = 1;
    private static final int DISCOVER_HEADER_ITEM = 2;
    private static final int DISCOVER_NO_DATA = 3;
    private static final int DISCOVER_NO_NETWORK = 4;
    /**
     * True while the message row occupies position 1; turned on by setMessageCount when count > 0
     * and off by setReadMessage.
     */
    private boolean hasMessage = false;
    private boolean hasHeaderView = true;


    private ArrayList<DiscoverItem> items = new ArrayList<>();
    private Long addTime = 0l;//最后一条数据的发布时间
    private DiscoverMessageBean messageBean;
    /**
     * Kept from onCreateItemViewHolder so setNewDynamic and the shimmer methods can reach the
     * header; until the header is created they do nothing.
     */
    private HomeHeaderViewHolder homeHeaderViewHolder;
    private int shareId;// 最后一条的数据的ID

    private boolean canShowNoDataView = false;
    private boolean canShowNoNetView = false;
    /**
     * Items removed through a holder's delete action whose publishType is 2 are collected here for
     * getDeleteItems.
     */
    private ArrayList<DiscoverItem> deleteItems = new ArrayList<>();

    /**
     * Scratch value rebuilt on every getAdapterItemCount call.
     */
    private int itemCount = 0;

    public boolean isHasMessage() {
        return hasMessage;
    }


    public void setNewDynamic() {
        if (homeHeaderViewHolder != null) {
            homeHeaderViewHolder.showRedPoint();
        }
    }

    public void startShimmerAnimation() {
        if (homeHeaderViewHolder != null) {
            homeHeaderViewHolder.startShimmerAnimation();
        }
    }

    public void stopShimmerAnimation() {
        if (homeHeaderViewHolder != null) {
            homeHeaderViewHolder.stopShimmerAnimation();
        }
    }



    /**
     * The matching feed row sits at i plus one row for each of header and message present; e.g.
     * with both, items[3] is row 5. This offset uses hasMessage as it was before this call may
     * turn it on.
     */
    public void setMessageCount(DiscoverMessageBean messageBean) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).shareId == messageBean.shareId) {
                if (hasHeaderView && hasMessage) {
                    notifyItemChanged(i + 2);
                } else if ((hasHeaderView && !hasMessage) || (!hasHeaderView && hasMessage)) {
                    notifyItemChanged(i + 1);
                } else {
                    notifyItemChanged(i);
                }
                break;
            }
        }

        // An existing message row just takes the new bean and is refreshed; otherwise a row is
        // inserted only when count > 0, and a zero count with no row stores nothing.
        if (hasMessage) {
            this.messageBean = messageBean;
            if (hasHeaderView) {
                notifyItemChanged(1);
            } else {
                notifyItemChanged(0);
            }
        } else {
            if (messageBean.count > 0) {
                hasMessage = true;

                this.messageBean = messageBean;
                if (hasHeaderView) {
                    notifyItemInserted(1);
                } else {
                    notifyItemInserted(0);
                }
            }
        }
    }

    /**
     * 更新评论数量
     */

    public void addCommentCount(int shareId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).shareId == shareId) {
                items.get(i).commentCount++;
                // Once items is non-empty, the rows above the feed number getAdapterItemCount()
                // minus items.size(), since placeholders count only for an empty list. E.g. header
                // and message with 5 items give a count of 7, so items[2] is row 4. Only the first
                // match is updated.
                notifyItemChanged(getAdapterItemCount() + i - items.size());
                break;
            }
        }
    }


    /**
     * 更新赞的数量
     *
     */
    public void praise(int shareId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).shareId == shareId) {
                items.get(i).praiseCount++;
                // Same row arithmetic as addCommentCount; only the first item with this shareId is
                // incremented.
                notifyItemChanged(getAdapterItemCount() + i - items.size());
                break;
            }
        }
    }


    /**
     * The last item's addTime and shareId are kept for getAddTime and getShareId, taken from the
     * new page or else from the existing list. If both are empty, the previous values stay.
     */
    public void addData(ArrayList<DiscoverItem> result) {
        if (result.size() != 0) {
            addTime = result.get(result.size() - 1).addTime;
            shareId = result.get(result.size() - 1).shareId;
        } else {
            if (items.size() != 0) {
                addTime = items.get(items.size() - 1).addTime;
                shareId = items.get(items.size() - 1).shareId;
            }
        }
        // New rows start after the existing items, header and message row; e.g. 10 items with a
        // header and no message insert from row 11. An empty result notifies a zero-length range.
        int index = hasMessage ? items.size() + 1 : items.size();
        index = hasHeaderView ? index + 1 : index;
        items.addAll(result);
        notifyItemRangeInserted(index, result.size());
    }

    public void addData(ArrayList<DiscoverItem> result, int index) {
        if (result.size() != 0) {
            addTime = result.get(result.size() - 1).addTime;
            shareId = result.get(result.size() - 1).shareId;
        } else {
            if (items.size() != 0) {
                addTime = items.get(items.size() - 1).addTime;
                shareId = items.get(items.size() - 1).shareId;
            }
        }
        // The list is emptied first, so index must be 0; any other value makes addAll throw
        // IndexOutOfBoundsException. Everything is then rebound.
        items.clear();
        items.addAll(index, result);
        notifyDataSetChanged();
    }

    public void addData(DiscoverItem discoverItem) {
        // If a placeholder row was showing, remove it first so the new item takes its place.
        if (canShowNoDataView && items.size() == 0)
            notifyItemRemoved(isHasMessage() ? 2 : 1);
        if (canShowNoNetView && items.size() == 0)
            notifyItemRemoved(isHasMessage() ? 2 : 1);
        // The new item goes to the front of the feed, which is row 1, or row 2 below a message
        // row.
        items.add(0, discoverItem);
        int i = 1;
        if (hasMessage) {
            i = i + 1;
        }
        notifyItemInserted(i);
    }

    /**
     * Every item by this user gets the new name and avatar, and an empty argument leaves that
     * field as it was. The whole list is refreshed even when nothing matched.
     */
    public void changeName(String uid, String nikeName, String photo) {
        for (DiscoverItem discoverItem : items) {
            if (discoverItem.userId.equals(uid)) {
                if (!TextUtils.isEmpty(nikeName)) {
                    discoverItem.nick = nikeName;
                }
                if (!TextUtils.isEmpty(photo)) {
                    discoverItem.avatar = photo;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateData(String shareId, int commentCount, int loveCount) {
        // An empty shareId skips the update, and a non-numeric one makes parseInt throw
        // NumberFormatException. Unlike praise, every item with this id is updated, not just the
        // first.
        if (!TextUtils.isEmpty(shareId)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).shareId == Integer.parseInt(shareId)) {
                    items.get(i).commentCount = commentCount;
                    items.get(i).playCount = loveCount;
                    notifyItemChanged(getAdapterItemCount() + i - getItems().size());
                }
            }
        }
    }

    /**
     * The placeholder flag changes the row count only for an empty list, and the full refresh lets
     * the list pick that up.
     */
    public void setCanShowNoDataView(boolean canShowNoDataView) {
        this.canShowNoDataView = canShowNoDataView;
        notifyDataSetChanged();
    }

    public void setCanShowNoNetView(boolean canShowNoNetView) {
        this.canShowNoNetView = canShowNoNetView;
        notifyDataSetChanged();
    }


    public ArrayList<DiscoverItem> getItems() {
        return items;
    }

    public ArrayList<DiscoverItem> getDeleteItems() {
        return deleteItems;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder baseItemHolder;
        if (viewType == DISCOVER_HEADER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header_home, parent, false);
            homeHeaderViewHolder = new HomeHeaderViewHolder(view);
            // The shimmer starts as soon as the header is created; stopShimmerAnimation is how
            // callers end it.
            homeHeaderViewHolder.startShimmerAnimation();
            baseItemHolder = homeHeaderViewHolder;
        } else if (viewType == DISCOVER_MESSAGE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discover_message, parent, false);
            baseItemHolder = new DiscoverMessageViewHolder(view);
        } else if (viewType == DISCOVER_NO_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_no_data, parent, false);
            baseItemHolder = new NoDataViewHolder(view);
        } else if (viewType == DISCOVER_NO_NETWORK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_net_work, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The no-network row is fixed at 230dp tall, and tapping its content posts a
            // RefreshDynamicEvent on the default EventBus.
            layoutParams.height = DipToPixelsUtils.dipToPixels(parent.getContext(),230);
            view.setLayoutParams(layoutParams);
            view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new RefreshDynamicEvent());
                }
            });
            baseItemHolder = new BaseItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_home, parent, false);
            baseItemHolder = new HomeItemViewHolder(view);
        }
        return baseItemHolder;
    }

    public Long getAddTime() {
        return addTime;
    }

    public int getShareId() {
        return shareId;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (position >= 0 && position < getAdapterItemCount()) {
            if (items.size() == getAdapterItemCount() && items.size() > 0) {
                ((HomeItemViewHolder) holder).setData(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                ((HomeItemViewHolder) holder).setOnDeleteListener(new HomeItemViewHolder.OnDeleteListener() {
                    @Override
                    public void onDelete(DiscoverItem discoverItem) {
                        // Items are removed by reference and the whole list is rebound, because
                        // this listener does not track the row index.
                        if (discoverItem.publishType == 2) {
                            deleteItems.add(discoverItem);
                        }
                        items.remove(discoverItem);
                        notifyDataSetChanged();
                    }
                });
                return;
            } else if (position == 0) {
                // Row 0 is the header, which takes no data here.
                if (!hasHeaderView)
                    ((DiscoverMessageViewHolder) holder).setData(messageBean);
                return;
            } else if (position == 1 && hasHeaderView && hasMessage) {
                ((DiscoverMessageViewHolder) holder).setData(messageBean);
                return;
            } else {
                // The feed index is the adapter position minus 2 below a header and message, or
                // minus 1 below the header alone; e.g. with a message row, position 4 shows
                // items[2].
                if (holder instanceof HomeItemViewHolder && items.size() > 0) {
                    ((HomeItemViewHolder) holder).setData(items.get(holder.getAdapterPosition()
                            - (hasHeaderView && hasMessage ? 2 : 1)), holder.getAdapterPosition());
                    ((HomeItemViewHolder) holder).setOnDeleteListener(new HomeItemViewHolder.OnDeleteListener() {
                        @Override
                        public void onDelete(DiscoverItem discoverItem) {
                            if (discoverItem.publishType == 2) {
                                deleteItems.add(discoverItem);
                            }
                            items.remove(discoverItem);
                            notifyDataSetChanged();
                        }
                    });
                    return;
                }
            }
        }

    }

    @Override
    public int getAdapterItemCount() {
        // The header always counts as one row, plus the message row and, only for an empty list,
        // each enabled placeholder; e.g. 0 items, no message and no-network on give 2.
        itemCount = 0;
        itemCount = items.size();
        itemCount++;//头部
        if (hasMessage) {
            itemCount = itemCount + 1;
        }
        if (canShowNoNetView && items.size() == 0) {
            itemCount++;
        }
        if (items.size() == 0 && canShowNoDataView) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is the message row when present, or else, for an empty list, the no-network
        // placeholder ahead of no-data. Position 2 holds a placeholder only below a message row,
        // and other cases defer to the base adapter's type.
        if (position == 0) {
            return DISCOVER_HEADER_ITEM;
        } else if (position == 1) {
            if (hasMessage) {
                return DISCOVER_MESSAGE_ITEM;
            } else {
                if (canShowNoNetView && items.size() == 0) {
                    return DISCOVER_NO_NETWORK;
                } else if (items.size() == 0) {
                    return DISCOVER_NO_DATA;
                } else {
                    return super.getItemViewType(position);
                }
            }
        } else if (position == 2) {
            if (hasMessage && canShowNoNetView && items.size() == 0) {
                return DISCOVER_NO_NETWORK;
            } else if (hasMessage && items.size() == 0) {
                return DISCOVER_NO_DATA;
            } else {
                return super.getItemViewType(position);
            }
        } else if (position < getAdapterItemCount()) {
            return DISCOVER_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Only the flag and row are removed; messageBean is kept until setMessageCount replaces it.
     */
    public void setReadMessage() {
        hasMessage = false;
        if (hasHeaderView) {
            notifyItemRemoved(1);
        } else {
            notifyItemRemoved(0);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HomeItemViewHolder) {
            // Feed holders subscribe to the default EventBus only while attached, so off-screen
            // holders receive no events.
            EventBus.getDefault().unregister(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HomeItemViewHolder) {
            // The check prevents registering a holder twice, which EventBus rejects with an
            // exception.
            if (!EventBus.getDefault().isRegistered(holder)) {
                EventBus.getDefault().register(holder);
            }
        }
    }
}
