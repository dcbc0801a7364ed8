/*
 * Lists fourteen camera filters, each with a preview image and a name, and keeps exactly one
 * checked through the isCheck flag of its bean plus currentPosition. The selection changes on a
 * tap on an item's photo, through chooseLeft and chooseRight (both wrap at the ends), and through
 * front and reset. Taps and the left and right moves report the new filter to the listener, while
 * front and reset only redraw. Each change clears the old flag and notifies that row, then sets
 * the new flag and notifies its row, so the holder repaints its check icon and text color.
 */
package com.zz.microanswer.core.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.ChooseFilterBean;
import com.zz.microanswer.core.discover.camera.filter.FilterRepository.FilterType;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

public class ChooseFilterAdapter extends DyRecyclerViewAdapter {
    /**
     * One bean per filter in display order, built in the constructor. Its isCheck flag of 1 marks
     * the selected entry.
     */
    private ArrayList<ChooseFilterBean> been;

    /**
     * Starts at 0 to match the first bean, which the constructor marks as checked.
     */
    private int currentPosition = 0;

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 向左移动选择滤镜
     */
    public void chooseLeft() {
        been.get(currentPosition).isCheck = 0;
        notifyItemChanged(currentPosition);
        // Wraps from the first filter to the last: from 0 it moves to 13 with the fourteen
        // entries.
        if (currentPosition == 0) {
            currentPosition = getAdapterItemCount() - 1;
        } else {
            currentPosition--;
        }
        been.get(currentPosition).isCheck = 1;
        notifyItemChanged(currentPosition);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(been.get(currentPosition).filterType,been.get(currentPosition).filterName);
        }
    }

    /**
     * 向右移动选择滤镜
     */
    public void chooseRight() {
        been.get(currentPosition).isCheck = 0;
        notifyItemChanged(currentPosition);
        // Wraps from the last filter back to the first: from 13 it moves to 0.
        if (currentPosition == getAdapterItemCount() - 1) {
            currentPosition = 0;
        } else {
            currentPosition++;
        }
        been.get(currentPosition).isCheck = 1;
        notifyItemChanged(currentPosition);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(been.get(currentPosition).filterType,been.get(currentPosition).filterName);
        }
    }

    /**
     * 选中第二个滤镜
     */
    public void front() {
        been.get(currentPosition).isCheck = 0;
        notifyItemChanged(currentPosition);
        // Always selects index 1 and does not call the listener.
        currentPosition = 1;
        been.get(currentPosition).isCheck = 1;
        notifyItemChanged(currentPosition);
    }

    /**
     * 重置
     */
    public void reset() {
        been.get(currentPosition).isCheck = 0;
        notifyItemChanged(currentPosition);
        // Returns to the first entry, Normal, without calling the listener.
        currentPosition = 0;
        been.get(currentPosition).isCheck = 1;
        notifyItemChanged(currentPosition);
    }

    /**
     * Preview images in the same order as the filter types built in the constructor. Index i gives
     * the image for type i.
     */
    public static final int[] filterImg = new int[]{
            R.mipmap.yuantu,
            R.mipmap.ziran,
            R.mipmap.qingxin,
            R.mipmap.tianmei,
            R.mipmap.fennen,
            R.mipmap.rouguang,
            R.mipmap.rixi,
            R.mipmap.dianya,
            R.mipmap.jingdan,
            R.mipmap.fendai,
            R.mipmap.chuxia,
            R.mipmap.landiao,
            R.mipmap.miyou,
            R.mipmap.yueguang
    };

    public ChooseFilterAdapter(Context context) {
        ArrayList<FilterType> filterTypes = new ArrayList<>();
        filterTypes.add(FilterType.Normal);//原图
        filterTypes.add(FilterType.ziran);//自然
        filterTypes.add(FilterType.qingxin);//清新
        filterTypes.add(FilterType.tianmei);//甜美
        filterTypes.add(FilterType.fennen);//粉嫩
        filterTypes.add(FilterType.rouguang);//柔光
        filterTypes.add(FilterType.rixi);//日系
        filterTypes.add(FilterType.dianya);
        filterTypes.add(FilterType.jingdian);//经典
        filterTypes.add(FilterType.fendai);//粉黛
        filterTypes.add(FilterType.chuxia);//初夏
        filterTypes.add(FilterType.landiao);//蓝调
        filterTypes.add(FilterType.miyou);//蜜柚
        filterTypes.add(FilterType.clean);
        // Names are read by the same index as the types, so this array resource needs at least
        // fourteen entries or the loop fails with an index error.
        String[] filterNames = context.getResources().getStringArray(R.array.filter_name);
        been = new ArrayList<>();
        for (int i = 0; i < filterTypes.size(); i++) {
            ChooseFilterBean chooseFilterBean = new ChooseFilterBean();
            // Only the first entry (Normal) starts checked, in agreement with currentPosition 0.
            if (i == 0) {
                chooseFilterBean.isCheck = 1;
            }
            chooseFilterBean.filterName = filterNames[i];
            chooseFilterBean.filterType = filterTypes.get(i);
            chooseFilterBean.url = filterImg[i];
            been.add(chooseFilterBean);
        }

    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_choose_filter, parent, false);
        return new ChooseFilterViewHolder(root);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, final int position) {
        // Rows outside the bean list are left unbound.
        if (position >= 0 && position < been.size()) {
            ((ChooseFilterViewHolder) holder).setData(position);
            ((ChooseFilterViewHolder) holder).photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Tapping the item that is already checked reports Normal with an empty
                        // name instead of its own filter, and the selection moves to Normal.
                        int target = position;
                        if (been.get(position).isCheck == 1) {
                            onItemClickListener.onItemClick(FilterType.Normal,"");
                            target = 0;
                        } else {
                            onItemClickListener.onItemClick(been.get(position).filterType,been.get(position).filterName);
                        }
                        // Unchecks the old row before checking the new one, so only one bean has
                        // isCheck 1.
                        if (currentPosition != -1) {
                            been.get(currentPosition).isCheck = 0;
                            notifyItemChanged(currentPosition);
                        }
                        currentPosition = target;
                        been.get(target).isCheck = 1;
                        notifyItemChanged(target);
                    }
                }
            });
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Reports zero rows until the bean list exists.
        return been != null ? been.size() : 0;
    }

    public class ChooseFilterViewHolder extends BaseItemHolder {
        @BindView(R.id.iv_filter_photo)
        ImageView photo;
        @BindView(R.id.iv_filter_choose)
        ImageView choose;
        @BindView(R.id.tv_filter_name)
        TextView filterName;

        public ChooseFilterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setData(int position) {
            // An unchecked item hides the check icon and uses white text. A checked item shows the
            // icon and uses the highlight color.
            if (been.get(position).isCheck == 0) {
                choose.setVisibility(View.GONE);
                filterName.setTextColor(Color.WHITE);
            } else {
                choose.setVisibility(View.VISIBLE);
                filterName.setTextColor(0xFF00D8C9);
            }
            filterName.setText(been.get(position).filterName);
            // The preview is a drawable resource id from filterImg, drawn as a circle.
            GlideUtils.loadCircleImage(itemView.getContext(), been.get(position).url, photo);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the chosen filter type and its display name. A tap on the already checked item
         * reports Normal with an empty name.
         */
        void onItemClick(FilterType filterType, String filterName);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
