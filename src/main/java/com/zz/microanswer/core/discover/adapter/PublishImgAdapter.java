/*
 * Backs a RecyclerView grid of up to three picked images for a post, keeping their Uris in paths
 * and adding a trailing add tile while fewer than three are picked. onBindItemViewHolder decides
 * per position between init, which shows an image with its delete badge, and the add tile, which
 * is drawn from a drawable with the badge hidden. setOnClick later tells the two kinds apart by
 * that badge's visibility. Clicks go to the optional delete and add listeners or open
 * SimpleImageActivity, drag moves swap entries in paths, and callers replace the whole set through
 * addData.
 */
package com.zz.microanswer.core.discover.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.recyclerview.rvInterface.ItemDragInterface;
import com.zz.microanswer.recyclerview.rvInterface.ItemHolderInterface;

import java.util.ArrayList;
import java.util.Collections;

public class PublishImgAdapter extends DyRecyclerViewAdapter implements ItemDragInterface {

    /**
     * Picked image Uris in display order. getPaths hands out this same list, so changes made
     * through it skip the adapter's notifications.
     */
    private ArrayList<Uri> paths = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_publish_img, parent, false);
        PublishImgViewHolder holder = new PublishImgViewHolder(view);
        return holder;
    }

    public ArrayList<Uri> getPaths() {
        return paths;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // With exactly three images every slot is an image; otherwise the last position is the add
        // tile. For two images the count is 3: positions 0 and 1 bind images and position 2 binds
        // the add tile.
        if (paths.size() == 3) {
            // Positions at or past getAdapterItemCount are left unbound here.
            if (position >= 0 && position < getAdapterItemCount()) {
                init((PublishImgViewHolder) holder, position);
            }
        } else {
            if (position >= 0 && position < getAdapterItemCount()) {
                if (position == getAdapterItemCount() - 1) {
                    ((PublishImgViewHolder) holder).setData(R.mipmap.ic_publish_add);
                    // The add tile gets the same click listener as the images; because its delete
                    // badge is hidden, the click calls onAdd.
                    setOnClick((PublishImgViewHolder) holder, position);
                } else {
                    init((PublishImgViewHolder) holder, position);
                }
            }
        }
    }

    /**
     * Chooses the action at click time from the delete badge. GONE means the add tile, which calls
     * onAddImgListener if set; otherwise it opens SimpleImageActivity on the image at the holder's
     * current adapter position, so a holder moved by dragging still previews its own image. The
     * position argument is not used.
     */
    private void setOnClick(final PublishImgViewHolder holder, int position) {
        holder.chooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.deleteImg.getVisibility() == View.GONE) {
                    if (onAddImgListener != null) {
                        onAddImgListener.onAdd();
                    }
                } else {
                    SimpleImageActivity.startActivity((Activity) holder.itemView.getContext(),
                            holder.chooseImg,
                            paths.get(holder.getAdapterPosition()).toString(), false);
                }
            }
        });
    }

    /**
     * Binds the image at position, which must be below paths.size(), then wires the delete badge
     * and the shared click handler. The delete click looks up the Uri by getAdapterPosition at
     * click time, so it stays correct after drag moves. Removing the entry from paths is left to
     * the listener.
     */
    private void init(final PublishImgViewHolder holder, int position) {
        holder.setData(paths.get(position).toString());
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(paths.get(holder.getAdapterPosition()).toString());
                }
            }
        });
        setOnClick(holder, position);
    }

    @Override
    public int getAdapterItemCount() {
        // Image count plus one add tile, capped at three: 0 images give 1, 2 give 3 and 3 give 3.
        return paths.size() < 3 ? paths.size() + 1 : 3;
    }

    /**
     * 交换数据
     *
     * @param fromPosition 开始交换的位置
     * @param toPosition   目标位置
     */
    @Override
    public void itemMove(int fromPosition, int toPosition) {
        // Swaps only when both positions lie within paths, so the add tile cannot be moved and
        // nothing can be dropped onto it. With two images, a move from 0 to 2 is ignored because 2
        // > 1.
        if (fromPosition <= (paths.size() - 1) && toPosition <= (paths.size() - 1)) {
            Collections.swap(paths, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void itemRemove(int position) {
        // nothing to do
    }

    @Override
    public void itemClear(int position) {
        // nothing to do
    }

    /**
     * Replaces the whole set and rebinds every item. The argument must not be the list from
     * getPaths, since clearing paths first would then leave it empty.
     */
    public void addData(ArrayList<Uri> uriArrayList) {
        paths.clear();
        paths.addAll(uriArrayList);
        notifyDataSetChanged();
    }

    /**
     * One tile. Both setData overloads also set the delete badge, which is the only state
     * setOnClick reads to tell an image from the add tile.
     */
    public class PublishImgViewHolder extends BaseItemHolder implements ItemHolderInterface {
        @BindView(R.id.iv_publish_img)
        ImageView        chooseImg;
        @BindView(R.id.iv_delete_publish_img)
        ImageView        deleteImg;
        @BindView(R.id.publish_img_cover)
        View             imgCover;

        public PublishImgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Image tile: shows the badge on every bind, so a recycled add-tile holder turns back into
         * an image tile, and loads the Uri string through Glide with no animation and no disk
         * cache.
         */
        public void setData(String uri) {
            deleteImg.setVisibility(View.VISIBLE);

            Glide.with(itemView.getContext())
                 .load(uri)
                 .dontAnimate()
                 .diskCacheStrategy(DiskCacheStrategy.NONE)
                 .into(chooseImg);
        }

        /**
         * Add tile: hides the delete badge and loads the drawable resource id instead of a Uri.
         */
        public void setData(int drawable) {
            deleteImg.setVisibility(View.GONE);
            Glide.with(itemView.getContext())
                 .load(drawable)
                 .dontAnimate()
                 .diskCacheStrategy(DiskCacheStrategy.NONE)
                 .into(chooseImg);
        }

        /**
         * Shows the cover over the tile while it is selected; itemClear hides it again.
         */
        @Override
        public void itemSelected() {
            imgCover.setVisibility(View.VISIBLE);
        }

        @Override
        public void itemClear(RecyclerView recyclerView) {
            imgCover.setVisibility(View.GONE);
        }
    }

    public void startAnimation() {
        // nothing to do
    }

    public void stopAnimation() {
        // nothing to do
    }

    /**
     * Both listeners are optional; while they are null, delete and add clicks do nothing.
     */
    private OnDeleteListener     onDeleteListener;
    private OnAddImgListener     onAddImgListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnAddImgListener(OnAddImgListener onAddImgListener) {
        this.onAddImgListener = onAddImgListener;
    }

    public interface OnDeleteListener {
        void onDelete(String uri);
    }

    public interface OnAddImgListener {
        void onAdd();
    }
}
