/*
 * Feeds a discover list in which up to two header rows come before the feed items: the topic
 * entrance at row 0 when hasTopic is set, then the like-message row when hasMessage is set. When
 * there are no items and canShowNoDataView is set, one no-data row is added. setTopicEntrance,
 * setMessageCount and setReadMessage flip the header flags and send insert, change or remove
 * notifications at the header rows, so each feed index is shifted by the number of visible
 * headers. addData records the addTime and shareId of the last item for the getters. Deleted items
 * with publishType 2 are collected in deleteItems. Item holders are registered with EventBus while
 * attached.
 */
package com.zz.microanswer.core.discover.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.discover.bean.TopicEntranceBean;
import com.zz.microanswer.core.discover.viewholder.DiscoverItemViewHolder;
import com.zz.microanswer.core.discover.viewholder.DiscoverMessageViewHolder;
import com.zz.microanswer.core.discover.viewholder.DiscoverTopicViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DiscoverAdapter extends DyRecyclerViewAdapter {
    private static final int DISCOVER_ITEM = 0;
    private static final int DISCOVER_MESSAGE_ITEM = 1;
    private static final int DISCOVER_TOPIC_ITEM = 2;
    private static final int DISCOVER_NO_DATA = 3;
    private boolean hasMessage = false;//是否有消息
    private boolean hasTopic = false;//是否有话题入口
    private ArrayList<DiscoverBean.DiscoverItem> items = new ArrayList<>();
    /**
     * addTime and shareId hold the values of the last item seen by addData and are read back
     * through getAddTime and getShareId.
     */
    private Long addTime = 0l;
    private int shareId;

    public boolean isHasTopic() {
        return hasTopic;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }

    /**
     * Set from outside. While it is true, an empty item list adds one no-data row after the
     * headers.
     */
    private boolean canShowNoDataView = false;//是否可以显示没数据的view

    //点赞消息
    private DiscoverMessageBean messageBean;
    //热门话题
    private TopicEntranceBean topicBean;

    //删除的数据列表
    private ArrayList<DiscoverBean.DiscoverItem> deleteItems = new ArrayList<>();

    /**
     * Finds the item whose shareId matches, increments its praiseCount and refreshes its row
     * shifted by the visible headers: with both the topic and the message row shown, item 3 is row
     * 5. It then refreshes the message row if it already exists, or inserts it when the count is
     * above zero.
     */
    public void setMessageCount(DiscoverMessageBean messageCount) {
        //判断本地列表中是否存在这个数据，存在的话就进行点赞数++，并刷新
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).shareId == messageCount.shareId) {
                items.get(i).praiseCount++;
                if (hasTopic && hasMessage) {
                    notifyItemChanged(i + 2);
                } else if (hasTopic && !hasMessage || !hasTopic && hasMessage) {
                    notifyItemChanged(i + 1);
                } else {
                    notifyItemChanged(i);
                }
                break;
            }
        }

        if (hasMessage) {
            //判断是否有显示过小红点
            messageBean = messageCount;
            if (hasTopic) {
                notifyItemChanged(1);
            } else {
                notifyItemChanged(0);
            }
        } else {
            // With no message row and a count of 0, nothing changes and the bean is not stored.
            if (messageCount.count > 0) {
                hasMessage = true;
                messageBean = messageCount;
                if (hasTopic) {
                    notifyItemInserted(1);
                } else {
                    notifyItemInserted(0);
                }
            }
        }
    }

    /**
     * A null entrance removes the topic row if it was shown. A non-null one refreshes row 0, or
     * inserts it when no topic row existed.
     */
    public void setTopicEntrance(TopicEntranceBean topicEntrance) {
        topicBean = topicEntrance;
        if (topicEntrance != null) {
            if (hasTopic) {
                notifyItemChanged(0);
            } else {
                hasTopic = true;
                notifyItemInserted(0);
            }
        } else {
            if (hasTopic) {
                hasTopic = false;
                notifyItemRemoved(0);
            }
        }
    }

    /**
     * 添加数据
     *
     * @param discoverBe 源数据
     */
    public void addData(ArrayList<DiscoverBean.DiscoverItem> discoverBe) {
        // Takes addTime and shareId from the last item of the new batch. An empty batch falls back
        // to the current last item, and if both are empty the old values stay.
        if (discoverBe.size() != 0) {
            addTime = discoverBe.get(discoverBe.size() - 1).addTime;
            shareId = discoverBe.get(discoverBe.size() - 1).shareId;
        } else if (items.size() != 0) {
            addTime = items.get(items.size() - 1).addTime;
            shareId = items.get(items.size() - 1).shareId;
        }
        // New rows start after the existing items plus any header rows: with a topic, a message
        // row and 10 items, the batch starts at row 12.
        int startPosition = hasMessage ? items.size() + 1 : items.size();

        startPosition = hasTopic ? startPosition + 1 : startPosition;

        items.addAll(discoverBe);
        notifyItemRangeInserted(startPosition, discoverBe.size());
    }

    /**
     * 添加数据
     */
    public void addData(ArrayList<DiscoverBean.DiscoverItem> discoverBe, int i) {
        if (discoverBe.size() != 0) {
            addTime = discoverBe.get(discoverBe.size() - 1).addTime;
            shareId = discoverBe.get(discoverBe.size() - 1).shareId;
        } else if (items.size() != 0) {
            addTime = items.get(items.size() - 1).addTime;
            shareId = items.get(items.size() - 1).shareId;
        }
        // Replaces the whole list. Because the list was just cleared, i must be 0 or addAll throws
        // an index error.
        items.clear();
        items.addAll(i, discoverBe);
        notifyDataSetChanged();
    }

    /**
     * 修改名字
     */
    public void changeName(String userCode, String nickStr, String avtarStr) {
        // An empty nick or avatar leaves that field unchanged. All of the user's items are
        // updated, then the whole list redraws.
        for (DiscoverBean.DiscoverItem item : items) {
            if (item.userId.equals(userCode)) {
                if (!TextUtils.isEmpty(nickStr)) {
                    item.nick = nickStr;
                }
                if (!TextUtils.isEmpty(avtarStr)) {
                    item.avatar = avtarStr;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCanShowNoDataView(boolean canShowNoDataView) {
        this.canShowNoDataView = canShowNoDataView;
    }

    /**
     * Returns the adapter's own list, so changes made through it bypass the row notifications.
     */
    public ArrayList<DiscoverBean.DiscoverItem> getItems() {
        return items;
    }

    public ArrayList<DiscoverBean.DiscoverItem> getDeleteItems() {
        return deleteItems;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder itemHolder;
        if (viewType == DISCOVER_TOPIC_ITEM) {
            //热门话题.
            itemHolder = new DiscoverTopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discover_topic, parent, false));
        } else if (viewType == DISCOVER_MESSAGE_ITEM) {
            //未读消息
            itemHolder = new DiscoverMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discover_message, parent, false));
        } else if (viewType == DISCOVER_NO_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_result_p, parent, false);
            // MATCH_PARENT params stretch the no-data view to fill the list.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            itemHolder = new BaseItemHolder(view);
        } else {
            itemHolder = new DiscoverItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_discover, parent, false));
        }
        return itemHolder;
    }

    public Long getAddTime() {
        return addTime;
    }

    public int getShareId(){
        return shareId;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (position < 0 || position >= getAdapterItemCount()) {
            return;
        }
        // When the count equals the item count, no header or no-data row is shown, so the adapter
        // position indexes items directly. Further down, feed rows subtract one header, or two
        // when both topic and message are shown.
        if (items.size() == getAdapterItemCount() && items.size() > 0) {
            ((DiscoverItemViewHolder) holder).setData(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            ((DiscoverItemViewHolder) holder).setOnDeleteListener(new DiscoverItemViewHolder.OnDeleteListener() {
                @Override
                public void onDelete(DiscoverBean.DiscoverItem item) {
                    // Items with publishType 2 are kept in deleteItems before removal. A full
                    // refresh follows because every later row shifts.
                    if (item.publishType == 2) {
                        deleteItems.add(item);
                    }
                    items.remove(item);
                    notifyDataSetChanged();
                }
            });
        } else if (position == 0) {
            // Row 0 is the topic when one exists, otherwise the message row.
            if (hasTopic) {
                ((DiscoverTopicViewHolder) holder).setData(topicBean);
            } else if (hasMessage) {
                ((DiscoverMessageViewHolder) holder).setData(messageBean);
            }
        } else if (position == 1 && hasTopic && hasMessage) {
            ((DiscoverMessageViewHolder) holder).setData(messageBean);
        } else if (holder instanceof DiscoverItemViewHolder && items.size() > 0) {
            ((DiscoverItemViewHolder) holder).setData(items.get(holder.getAdapterPosition() - (hasTopic && hasMessage ? 2 : 1)), holder.getAdapterPosition());
            ((DiscoverItemViewHolder) holder).setOnDeleteListener(new DiscoverItemViewHolder.OnDeleteListener() {
                @Override
                public void onDelete(DiscoverBean.DiscoverItem item) {
                    if (item.publishType == 2) {
                        deleteItems.add(item);
                    }
                    items.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Recomputed on every getAdapterItemCount call and used by nothing else here.
     */
    private int itemCount = 0;

    @Override
    public int getAdapterItemCount() {
        // Adds one row per visible header, plus a no-data row when empty and allowed. With a
        // topic, no message, no items and the no-data view enabled, the count is 2.
        itemCount = items.size();
        if (hasTopic) {
            itemCount++;
        }
        if (hasMessage) {
            itemCount++;
        }
        if (items.size() == 0 && canShowNoDataView) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen in header order: topic first, then message, then the no-data row,
        // then feed items.
        if (position == 0) {
            if (hasTopic) {
                //第一个位置，有热门话题的,展示话题
                return DISCOVER_TOPIC_ITEM;
            }
            if (hasMessage) {
                //第一个位置,没有热门话题但是有消息的，显示消息
                return DISCOVER_MESSAGE_ITEM;
            }
            // With no header and no items, row 0 is the no-data row.
            if (items.size() == 0 && canShowNoDataView) {
                return DISCOVER_NO_DATA;
            }
        } else if (position == 1 && hasTopic) {
            // With a topic, no message and no items, row 1 is the no-data row.
            if (items.size() == 0 && !hasMessage) {
                return DISCOVER_NO_DATA;
            }
            if (hasMessage) {
                //第二个位置，有热门话题并且有消息的
                return DISCOVER_MESSAGE_ITEM;
            }
        } else if (position == 2 && hasTopic && hasMessage) {
            // With both headers, row 2 is the first item, or the no-data row when there are no
            // items.
            if (items.size() == 0) {
                return DISCOVER_NO_DATA;
            }
            return DISCOVER_ITEM;
        } else if (position < getAdapterItemCount()) {
            // Any later row within the count is a feed item, or the no-data row when the list is
            // empty.
            return items.size() == 0 ? DISCOVER_NO_DATA : DISCOVER_ITEM;
        }
        // Reached for row 0 with no header and some items, and for row 1 with a topic, no message and
        // some items.
        // The type then comes from the base adapter.
        return super.getItemViewType(position);
    }

    /**
     * 点击了消息列表
     */
    public void setReadMessage() {
        // Hides the message row at 1 when a topic is shown, otherwise at 0. messageBean is kept.
        hasMessage = false;
        if (hasTopic) {
            notifyItemRemoved(1);
        } else {
            notifyItemRemoved(0);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof DiscoverItemViewHolder) {
            // Item holders stop receiving events as soon as they leave the window and register
            // again when reattached.
            EventBus.getDefault().unregister(((DiscoverItemViewHolder) holder));
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof DiscoverItemViewHolder) {
            // The check prevents a second registration, which EventBus rejects.
            if (!EventBus.getDefault().isRegistered(((DiscoverItemViewHolder) holder))) {
                EventBus.getDefault().register(((DiscoverItemViewHolder) holder));
            }
        }
    }
}
