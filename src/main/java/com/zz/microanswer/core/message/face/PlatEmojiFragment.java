/*
 * Builds one grid page of faces. pageFaces reads the arguments, loads the package's child faces
 * from the emoji table, puts a null placeholder in front for the user's own package, and slices
 * out this page's 8 entries. PageAdapter then turns each null into an add cell and each face into
 * a PlatEmojiNormalItemHolder. The list is built only in onCreateView, so table changes made while
 * the view exists show only after the view is created again.
 */
package com.zz.microanswer.core.message.face;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.util.ArrayList;

/**
 * One page (argument "index") of the faces of a package (argument "parentId"), 8 to a page, read
 * from the emoji table when the page is shown. A tap sends the face (PlatEmojiNormalItemHolder).
 * The user's own faces start with an "add" cell that opens the collection screen, so that first
 * page holds 7 of them.
 */
public class PlatEmojiFragment extends BaseFragment {
    /**
     * With the 4-column grid set up below, a page is two rows.
     */
    private static final int FACES_PER_PAGE = 8;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_plat_emoji, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.plat_emoji_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(new PageAdapter(pageFaces()));
        return layout;
    }

    /**
     * The cells of this page; a null cell is the add cell.
     */
    private ArrayList<EmojiBean> pageFaces() {
        ArrayList<EmojiBean> cells = new ArrayList<>();
        // Without arguments the page is empty rather than failing.
        if (getArguments() == null) {
            return cells;
        }
        int index = getArguments().getInt("index");
        String parentId = getArguments().getString("parentId");
        // Calling equals on the constant means a null parentId simply counts as not the user's
        // package.
        boolean userFaces = EmojiDataHelper.ID_DEAFULT_USER_EMOJI.equals(parentId);

        ArrayList<EmojiBean> all = new ArrayList<>();
        if (userFaces) {
            // With this placeholder, page 1 starts at the user's eighth face, because index 8 of
            // the combined list is child 7.
            all.add(null);
        }
        ArrayList<EmojiBean> children = EmojiDBHelper.getInstance().queryChild(parentId, EmojiDataHelper.TYPE_CHILD);
        // A null query result is treated as no faces.
        if (children != null) {
            all.addAll(children);
        }
        // Page index covers combined indices index*8 through index*8+7, cut off at the end of the
        // list. For example, 19 entries with index 2 give indices 16 to 18, which is three cells,
        // and an index past the end gives an empty page.
        for (int i = index * FACES_PER_PAGE; i < (index + 1) * FACES_PER_PAGE && i < all.size(); i++) {
            cells.add(all.get(i));
        }
        return cells;
    }

    /**
     * The class is static, so it holds no reference to the fragment and works only from the cell
     * list.
     */
    private static class PageAdapter extends RecyclerView.Adapter<BaseItemHolder> {
        private static final int TYPE_ADD = 1;
        private static final int TYPE_FACE = 2;
        private final ArrayList<EmojiBean> cells;

        PageAdapter(ArrayList<EmojiBean> cells) {
            this.cells = cells;
        }

        @Override
        public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plat_emoji_normal, parent, false);
            if (viewType == TYPE_ADD) {
                ((ImageView) view.findViewById(R.id.normal_face)).setImageResource(android.R.drawable.ic_input_add);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the collection screen as a new activity, and no result comes back
                        // to this page.
                        v.getContext().startActivity(new Intent(v.getContext(), MyCollectionFaceActivity.class));
                    }
                });
                // This is a plain holder, so onBindViewHolder skips it and the add icon stays.
                return new BaseItemHolder(view);
            }
            return new PlatEmojiNormalItemHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseItemHolder holder, int position) {
            if (holder instanceof PlatEmojiNormalItemHolder) {
                ((PlatEmojiNormalItemHolder) holder).setData(cells.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry marks the add cell, which pageFaces adds only for the user's package.
            return cells.get(position) == null ? TYPE_ADD : TYPE_FACE;
        }
    }
}
