/*
 * Adapter for the collected-face grid. Position 0 is always the add cell, and position p shows
 * faces[p - 1], so getItemCount, getItemViewType and onBindViewHolder all carry that one-cell
 * shift. The owner fills the list with setData, switches edit mode with select, adds uploads with
 * insert, and removes marked faces with delete, which also deletes them from the emoji table.
 * canClick gates only the add cell's picker.
 */
package com.zz.microanswer.core.message.face;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import io.tornerio.picker.Picker;
import io.tornerio.picker.engine.GlideEngine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The user's collected faces after an "add" cell that picks pictures to upload (the result comes
 * back to the activity under request code 17). In edit mode every face carries eventStatus 1280
 * (not selected) or 1281 (selected), which MyCollectFaceItemHolder toggles.
 */
public class MyCollectFaceAdapter extends RecyclerView.Adapter<BaseItemHolder> {
    public static final int REQUEST_CODE_ADD_FACE = 17;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_FACE = 2;
    private static final int STATUS_NOT_SELECTED = 1280;
    private static final int STATUS_SELECTED = 1281;

    /**
     * setData copies into this list, so later changes to the caller's list do not show here.
     */
    private ArrayList<EmojiBean> faces = new ArrayList<>();
    private boolean canClick = true;

    public void setData(ArrayList<EmojiBean> faces) {
        this.faces.clear();
        // A null list leaves the grid with only the add cell.
        if (faces != null) {
            this.faces.addAll(faces);
        }
        notifyDataSetChanged();
    }

    /**
     * Enters (true) or leaves edit mode; leaving it clears every selection.
     */
    public void select(boolean isSelect) {
        for (EmojiBean bean : faces) {
            // Entering edit mode marks every face 1280, so each one starts unselected. Leaving it
            // writes 0.
            bean.eventStatus = isSelect ? STATUS_NOT_SELECTED : 0;
        }
        notifyDataSetChanged();
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * A newly uploaded face goes first, right after the add cell.
     */
    public void insert(EmojiBean bean) {
        faces.add(0, bean);
        // The face goes to list index 0 but to adapter position 1, because the add cell sits in
        // front of the list.
        notifyItemInserted(1);
    }

    /**
     * Drops the selected faces, from the list and from the emoji table.
     */
    public void delete() {
        // An explicit iterator lets remove run during the walk. Removing through the list inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<EmojiBean> iterator = faces.iterator();
        while (iterator.hasNext()) {
            EmojiBean bean = iterator.next();
            if (bean.eventStatus == STATUS_SELECTED) {
                iterator.remove();
                // Each selected face is also deleted from the emoji table, with one call per face.
                EmojiDBHelper.getInstance().delete(bean);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both cell types inflate the same item layout. The add cell hides the selection mark and
        // the background and shows the platform add icon instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collect_face, parent, false);
        if (viewType == TYPE_ADD) {
            final BaseItemHolder holder = new BaseItemHolder(view);
            view.findViewById(R.id.collect_face_select).setVisibility(View.GONE);
            view.findViewById(R.id.collect_face_bg).setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker needs an Activity to start from, so a click does nothing while
                    // canClick is false or when the context is not an Activity.
                    if (canClick && v.getContext() instanceof Activity) {
                        // Opens a picker for up to 9 pictures with the camera turned off, loading
                        // images through Glide.
                        Picker.from((Activity) v.getContext())
                                .enableCamera(false)
                                .setEngine(new GlideEngine())
                                .count(9)
                                .forResult(REQUEST_CODE_ADD_FACE);
                    }
                }
            });
            ((ImageView) view.findViewById(R.id.collect_face_img)).setImageResource(android.R.drawable.ic_input_add);
            // The add cell uses a plain BaseItemHolder, so onBindViewHolder skips it and the icon
            // set above stays.
            return holder;
        }
        return new MyCollectFaceItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        // Only face cells are bound. The position - 1 undoes the add-cell shift, so for example
        // adapter position 3 shows faces[2].
        if (holder instanceof MyCollectFaceItemHolder) {
            ((MyCollectFaceItemHolder) holder).setData(faces.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the add cell, so an empty list still yields 1.
        return faces.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD : TYPE_FACE;
    }
}
