/*
 * Shows one user's timeline of posts. Each row shows the date, the text, the first image or the
 * video cover, and the number of praises. Data arrives through addData, which appends older posts
 * or inserts newer ones at a given position. update copies back praise state returned from the
 * image page. noNet swaps an empty list for a single retry row. The isNoNet flag decides both the
 * row count and the view type, and any addData call clears it. Tapping the media of an image post
 * opens SingleDynamicActivity across the images of all image posts in the list. Other taps open
 * the post's detail page.
 */
package com.zz.microanswer.core.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivity;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.message.bean.TryToLoadData;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 某个用户的动态时间线. 点图片动态的图片进入 SingleDynamicActivity 的 USER_DYNAMIC 模式,
 * 在列表里所有图片动态的图片间翻页; 其余点击进入动态详情. 没有数据又没有网络时显示一行 "点击重试".
 */
public class UserSelfDynamicAdapter extends DyRecyclerViewAdapter {

    /**
     * These are the item.type values the rows check: 1 gets the grey text background, 2 shows
     * images, and 3 shows a video cover.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_VIDEO = 3;
    /**
     * The view type of the retry row. onCreateItemViewHolder checks for it to build a NoNetHolder
     * instead of inflating a post row.
     */
    private static final int VIEW_TYPE_NO_NET = 0x301;

    private ArrayList<UserSelfDynamicBean.UserSelfItem> items = new ArrayList<>();
    /**
     * userAvatar and nick are passed to the image page. uid decides whether that page opens as
     * MYSELF or OTHER.
     */
    private String userAvatar;
    private String nick;
    private String uid;
    /**
     * Set only by noNet while the list is empty, and cleared by every addData call.
     */
    private boolean isNoNet = false;

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<UserSelfDynamicBean.UserSelfItem> getItems() {
        return items;
    }

    /**
     * 追加较早的动态
     */
    public void addData(ArrayList<UserSelfDynamicBean.UserSelfItem> list) {
        // Inserting at the current size appends the items at the end.
        addData(list, items.size());
    }

    /**
     * 在 position 处插入 (刷新得到的较新动态插在 0). 即使没有新数据也通知, 列表据此停止刷新.
     */
    public void addData(ArrayList<UserSelfDynamicBean.UserSelfItem> list, int position) {
        // Any data arriving, even an empty page, removes the retry row.
        isNoNet = false;
        if (list != null && list.size() > 0) {
            // The position is clamped to the range 0 to size. For example, with 10 items, position
            // 15 inserts at 10 and position -1 inserts at 0.
            items.addAll(Math.max(0, Math.min(position, items.size())), list);
        }
        // A full refresh is used because the row count may also change when the retry row goes
        // away.
        notifyDataSetChanged();
    }

    /**
     * 大图页关闭时带回的动态 (可能在那里点了赞), 按 shareId 更新点赞状态
     */
    public void update(ArrayList<UserSelfDynamicBean.UserSelfItem> changed) {
        // Every item whose shareId matches a changed entry gets its praise state and count. Items
        // that do not match are left alone.
        if (changed == null) {
            return;
        }
        for (UserSelfDynamicBean.UserSelfItem c : changed) {
            for (UserSelfDynamicBean.UserSelfItem item : items) {
                if (item.shareId == c.shareId) {
                    item.isPraise = c.isPraise;
                    item.praiseCount = c.praiseCount;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 没有网络: 列表为空时显示重试行
     */
    public void noNet() {
        // When posts are already showing they stay on screen, and no retry row is added.
        if (items.size() == 0) {
            isNoNet = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getAdapterItemCount() {
        // While the retry row is shown, it is the only row.
        return isNoNet ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // The retry view type replaces the base type only when the base reports 272 for the
        // position and isNoNet is set. Every other type passes through unchanged.
        return (type == 272 && isNoNet) ? VIEW_TYPE_NO_NET : type;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NO_NET) {
            // The retry row is built in code and needs no layout.
            return new NoNetHolder(parent.getContext());
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_self_dynamic, parent, false);
        return new DynamicHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // This skips the retry holder and any position outside the list.
        if (holder instanceof DynamicHolder && position >= 0 && position < items.size()) {
            ((DynamicHolder) holder).setData(items.get(position));
        }
    }

    private boolean isSelf() {
        // The logged-in uid is turned into a string for the comparison. A null uid counts as
        // another user.
        return uid != null && uid.equals(String.valueOf(UserInfoManager.getInstance().getUid()));
    }

    /**
     * 打开大图页, 从 item 的第一张图开始; 页面是列表中所有图片动态的图片, 依次排列
     */
    private void openImages(Context context, UserSelfDynamicBean.UserSelfItem item) {
        // imageItems and urls cover only image posts that have at least one image, in list order,
        // so the urls of each post come right after the previous post's urls.
        ArrayList<UserSelfDynamicBean.UserSelfItem> imageItems = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        int index = 0;
        for (UserSelfDynamicBean.UserSelfItem it : items) {
            if (it.type == TYPE_IMAGE && it.shareImages != null && it.shareImages.size() > 0) {
                // index counts image posts, not list rows. For example, in [text, image A with 3
                // images, video, image B with 2 images], tapping B gives index 1 and 5 urls. If
                // item is not among the image posts, index stays 0.
                if (it == item) {
                    index = imageItems.size();
                }
                // 大图页按 imageCount 把页分给各条动态, 须与这里放入的图片数一致
                it.imageCount = it.shareImages.size();
                imageItems.add(it);
                for (UserSelfDynamicBean.ImageItem image : it.shareImages) {
                    urls.add(image.bigImage);
                }
            }
        }
        Intent intent = new Intent(context, SingleDynamicActivity.class);
        intent.putExtra("mode", SingleDynamicActivity.USER_DYNAMIC);
        // Opens as MYSELF when uid matches the logged-in user, and as OTHER otherwise.
        intent.putExtra("type", isSelf() ? SingleDynamicActivity.MYSELF : SingleDynamicActivity.OTHER);
        intent.putExtra("shareId", String.valueOf(item.shareId));
        intent.putExtra("index", index);
        intent.putParcelableArrayListExtra("imageItems", imageItems);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("nick", nick);
        intent.putExtra("userImg", userAvatar);
        // A null addTime is sent as 0.
        intent.putExtra("time", item.addTime == null ? 0L : item.addTime);
        context.startActivity(intent);
    }

    /**
     * Shows one post. The click listeners are created once and read the item field, so after
     * recycling they act on the row currently bound.
     */
    private class DynamicHolder extends BaseItemHolder {
        private TextView year;
        private TextView day;
        private TextView month;
        private View media;
        private ImageView image;
        private ImageView videoPlay;
        private TextView content;
        private TextView imageCount;
        private TextView praise;
        private UserSelfDynamicBean.UserSelfItem item;

        DynamicHolder(View itemView) {
            super(itemView);
            year = (TextView) itemView.findViewById(R.id.tv_dynamic_year);
            day = (TextView) itemView.findViewById(R.id.tv_dynamic_day);
            month = (TextView) itemView.findViewById(R.id.tv_dynamic_month);
            media = itemView.findViewById(R.id.fl_dynamic_media);
            image = (ImageView) itemView.findViewById(R.id.iv_dynamic_img);
            videoPlay = (ImageView) itemView.findViewById(R.id.iv_dynamic_video_play);
            content = (TextView) itemView.findViewById(R.id.tv_dynamic_content);
            imageCount = (TextView) itemView.findViewById(R.id.tv_dynamic_image_count);
            praise = (TextView) itemView.findViewById(R.id.tv_dynamic_praise);

            // Tapping the row opens the detail page of this post.
            itemView.findViewById(R.id.ll_dynamic_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        ImageDetailActivity.startActivity(v.getContext(), String.valueOf(item.shareId));
                    }
                }
            });
            media.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null) {
                        return;
                    }
                    // Only image posts with images open the image viewer. Video posts, text posts
                    // and image posts without images open the detail page.
                    if (item.type == TYPE_IMAGE && item.shareImages != null && item.shareImages.size() > 0) {
                        openImages(v.getContext(), item);
                    } else {
                        ImageDetailActivity.startActivity(v.getContext(), String.valueOf(item.shareId));
                    }
                }
            });
        }

        void setData(UserSelfDynamicBean.UserSelfItem item) {
            this.item = item;
            Context context = itemView.getContext();

            // Whether to show the year comes from the item's showYear flag. This holder does not
            // work it out.
            if (item.showYear) {
                year.setVisibility(View.VISIBLE);
                year.setText(item.year + "年");
            } else {
                year.setVisibility(View.GONE);
            }
            // addTime 为秒
            Calendar calendar = Calendar.getInstance();
            // addTime is a Long, so the multiplication by 1000 is done in long arithmetic. The
            // result is converted to the device's local calendar.
            calendar.setTimeInMillis((item.addTime == null ? 0L : item.addTime) * 1000);
            // The day is padded to two digits, so day 5 shows as "05".
            day.setText(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            // Calendar.MONTH starts at 0, so 1 is added to get the shown month.
            month.setText((calendar.get(Calendar.MONTH) + 1) + "月");

            // The text is hidden only when both the content and the topic title are empty.
            if (TextUtils.isEmpty(item.content) && TextUtils.isEmpty(item.topicTitle)) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(TextUtil.changeContentText(context, item.topicId, item.topicTitle, item.content));
            }

            // The play icon and the image count are reset first, because a recycled holder may
            // still show them from an earlier row.
            videoPlay.setVisibility(View.GONE);
            imageCount.setVisibility(View.GONE);
            if (item.type == TYPE_IMAGE && item.shareImages != null && item.shareImages.size() > 0) {
                media.setVisibility(View.VISIBLE);
                GlideUtils.loadCenterImage(context, item.shareImages.get(0).smallImage, image);
                // The count badge appears only for more than one image. For example, 3 images show
                // "共3张".
                if (item.shareImages.size() > 1) {
                    imageCount.setVisibility(View.VISIBLE);
                    imageCount.setText("共" + item.shareImages.size() + "张");
                }
            } else if (item.type == TYPE_VIDEO && item.shareVideo != null) {
                media.setVisibility(View.VISIBLE);
                videoPlay.setVisibility(View.VISIBLE);
                GlideUtils.loadCenterImage(context, item.shareVideo.coverImg, image);
            } else {
                // 纯文字动态
                media.setVisibility(View.GONE);
            }
            // 文字动态的内容放在灰底上
            if (item.type == TYPE_TEXT) {
                // The 8dp padding goes with the grey background of text posts.
                int padding = DipToPixelsUtils.dipToPixels(context, 8);
                content.setBackgroundColor(0xFFF2F2F2);
                content.setPadding(padding, padding, padding, padding);
            } else {
                // The else branch resets the background to 0 (transparent) and the padding to
                // zero, because a recycled view may still carry the text-post style.
                content.setBackgroundColor(0);
                content.setPadding(0, 0, 0, 0);
            }

            // Zero or negative counts leave the praise text empty and hidden.
            praise.setText(item.praiseCount > 0 ? item.praiseCount + "人赞过" : "");
            praise.setVisibility(item.praiseCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 没有网络时的整行提示, 点击后请 UserSelfDynamicActivity 重新加载
     */
    private static class NoNetHolder extends BaseItemHolder {

        /**
         * Builds a full-width text view, 120dp high, with the tip text centred.
         */
        NoNetHolder(Context context) {
            super(new TextView(context));
            TextView tips = (TextView) itemView;
            tips.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DipToPixelsUtils.dipToPixels(context, 120)));
            tips.setGravity(Gravity.CENTER);
            tips.setTextColor(0xFF828282);
            tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tips.setText("网络异常，点击重试");
            tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TryToLoadData("UserSelfDynamicActivity"));
                }
            });
        }
    }
}
