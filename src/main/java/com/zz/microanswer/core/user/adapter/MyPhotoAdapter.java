/*
 * Shows a user's photos in at most five cells, with a read-only mode where the fifth cell leads to
 * the full album and an edit mode where empty cells become add slots. Items report drags and
 * clicks back through ItemCallback; drags reorder userAlbums and record new positions in
 * changeIndex, while index keeps the position from the last accepted order. changeId lists ids
 * from the first moved photo on, clear accepts the order, and rollback restores the copy kept in
 * lastChangeList. Changes to the first photo are posted on EventBus with statu set to 100.
 */
package com.zz.microanswer.core.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.album.AlbumActivity;
import com.zz.microanswer.core.user.bean.AlbumOptionBean;
import com.zz.microanswer.core.user.bean.RemoveImgBean;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.viewholder.PhotoItemHolder;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPhotoAdapter extends RecyclerView.Adapter<BaseItemHolder> implements ItemCallback, NetResultCallback {
    private AlertDialog alertDialog;
    /**
     * Switches between read-only and edit layout; getItemCount, getItemViewType and
     * onBindViewHolder all read it.
     */
    private boolean canEdit = false;
    /**
     * startIndex and endIndex widen to cover every position moveItem touches; starting high and at
     * -1 lets the first swap set both.
     */
    public int startIndex = 1000;
    public int endIndex = -1;

    /**
     * Set by changeId when one of the first five photos sits away from its saved position; cleared
     * by clear and rollback.
     */
    public boolean isChange = false;
    private ArrayList<UserAlbumBean.Album> userAlbums = new ArrayList<>();
    /**
     * Copy of the last accepted order; rollback restores from it, and remove drops deleted photos
     * from it too.
     */
    private ArrayList<UserAlbumBean.Album> lastChangeList = new ArrayList<>();

    private Context context;
    private String targetUserId;

    private OnSwapListener onSwapListener;

    public MyPhotoAdapter(Context context, String targetUserId) {

        this.context = context;
        this.targetUserId = targetUserId;

    }

    /**
     * Changes the user id handed to photo holders; rows pick it up only when next bound.
     */
    public void reset(String aimUserId) {
        this.targetUserId = aimUserId;
    }

    /**
     * When albums are already shown, the list is replaced and fully refreshed,
     * and lastChangeList stays unchanged. Only a first load fills lastChangeList.
     */
    public void setData(ArrayList<UserAlbumBean.Album> albumItems) {

        // Number of visible slots: 8 albums show positions 0–4, and 3 albums show 0–2.
        int length = 5;

        if (userAlbums != null && userAlbums.size() > 0) {
            userAlbums.clear();
            userAlbums.addAll(albumItems);
            if (userAlbums.size() <= length) {
                length = userAlbums.size();
            }
            notifyDataSetChanged();

        } else {
            userAlbums.addAll(albumItems);
            lastChangeList.addAll(albumItems);

            notifyDataSetChanged();
        }

        // Both positions restart at the list index, so changeId finds nothing moved until the next
        // drag.
        for (int i = 0; i < userAlbums.size(); i++) {
            userAlbums.get(i).index = i;
            userAlbums.get(i).changeIndex = i;
        }


    }


    /**
     * Appends a photo with index and changeIndex at its new position, so it counts as unmoved.
     */
    public void insert(UserAlbumBean.Album userAlbum) {
        int pos = userAlbums.size();
        userAlbum.index = pos;
        userAlbum.changeIndex = pos;

        userAlbums.add(userAlbum);
        lastChangeList.add(userAlbum);

        notifyDataSetChanged();

        // True only when the list was empty before, e.g. the first insert gives size 1 and that
        // photo is posted as the new first one.
        if (userAlbums.size() - 1 == 0) {
            userAlbum.statu = 100;
            EventBus.getDefault().post(userAlbum);
        }

    }

    /**
     * Replaces both the shown list and the saved copy, so the given order is the one rollback
     * returns to.
     */
    public void change(ArrayList<UserAlbumBean.Album> userAlbums) {
        this.userAlbums.clear();
        this.userAlbums.addAll(userAlbums);
        lastChangeList.clear();
        lastChangeList.addAll(userAlbums);

        for (int i = 0; i < this.userAlbums.size(); i++) {
            this.userAlbums.get(i).index = i;
            this.userAlbums.get(i).changeIndex = i;
        }
        notifyDataSetChanged();
    }

    public void swapChange() {
        // Rebinds every photo position without changing data, so holders redraw from the current
        // order.
        notifyItemRangeChanged(0,userAlbums.size());
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 257 gets the plain add-slot layout; 258 and any other type get a photo holder.
        if (viewType == 257) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_add, parent, false);
            return new BaseItemHolder(view);
        }
        if (viewType == 258) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
            return new PhotoItemHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new PhotoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        if (holder instanceof PhotoItemHolder) {
            ((PhotoItemHolder) holder).setTargetUserId(targetUserId);

            ((PhotoItemHolder) holder).setData(userAlbums, position);
            if (!canEdit) {
                // In read-only mode position 4 is drawn as the entry to the rest of the album;
                // onClick opens AlbumActivity from it.
                if (position == 4)
                    ((PhotoItemHolder) holder).showMoreAlbum();
            }
        }
    }

    @Override
    public int getItemCount() {
        if (!canEdit) {
            // E.g. 8 photos give 5 cells and 3 photos give 3; edit mode always has five cells and
            // fills gaps with add slots.
            return userAlbums.size() > 5 ? 5 : userAlbums.size();
        } else {
            return 5;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 257: "add photo" slot, 258: photo
        int viewType = 258;
        // With five or more photos every cell is a photo; with 3 photos in edit mode, positions 3
        // and 4 become add slots.
        if (userAlbums.size() < 5) {
            if (canEdit) {
                if (position >= userAlbums.size())
                    viewType = 257;
            }
        }

        return viewType;
    }





    @Override
    public void move(int type, int startPos, int endPos) {

        if (type == 3) {
            // a tap on the add slot of an empty album ends here too
            if (userAlbums.isEmpty()) {
                return;
            }

            // This local shadows the field of the same name; a mismatch means the photo now first
            // was swapped in from another saved position.
            int startIndex = userAlbums.get(0).changeIndex;
            int lastIndex = userAlbums.get(0).index;

            if (onSwapListener!=null) {
                if (startIndex != lastIndex) {
                    onSwapListener.onSwap();
                }
            }

        } else {

            // Type 272 swaps two cells and stamps their positions; any other type pulls the photo
            // out and reinserts it without touching changeIndex, e.g. 0 to 2 turns A,B,C into
            // B,C,A.
            if (type == 272) {

                moveItem(startPos, endPos);

            } else {
                UserAlbumBean.Album album = userAlbums.get(startPos);
                userAlbums.remove(startPos);
                userAlbums.add(endPos, album);

            }

            // Any move involving position 0 changes the first photo, so the new first one is
            // posted.
            if (startPos == 0 || endPos == 0) {
                userAlbums.get(0).statu = 100;
                EventBus.getDefault().post(userAlbums.get(0));
            }
        }

    }



    @Override
    public void onClick(View view, ArrayList<ImageView> imageViews, int pos) {

        if (getItemViewType(pos) == 258) {
            if (pos > userAlbums.size() || pos < 0) {
                return;
            }

            // Position 4 opens AlbumActivity with the whole list after resetting every statu to 0.
            if (pos == 4) {
                Intent intent = new Intent(view.getContext(), AlbumActivity.class);

                for (UserAlbumBean.Album album : userAlbums) {
                    album.statu = 0;
                }

                intent.putParcelableArrayListExtra("albums", userAlbums);
                view.getContext().startActivity(intent);
            } else {

                ArrayList<String> imgs = new ArrayList<>();

                if (userAlbums != null && userAlbums.size() > 0) {
                    for (int i = 0; i < userAlbums.size(); i++) {
                        imgs.add(userAlbums.get(i).bigImage);
                    }
                }

                // The viewer gets every big image URL and starts at pos; the context must be an
                // Activity for the cast.
                SimpleImageActivity.startActivity((Activity) view.getContext(), imageViews, imgs, pos,true);
            }

        } else {
            // Add slots don't open anything here; they post an AlbumOptionBean of type 257
            // instead.
            AlbumOptionBean optionBean = new AlbumOptionBean();
            optionBean.type = 257;
            EventBus.getDefault().post(optionBean);
        }

    }

    private void remove(int pos) {
        // The same photo object is dropped from the saved copy, so rollback won't bring it back.
        lastChangeList.remove(userAlbums.remove(pos));
        notifyItemRemoved(pos);



    }

    private void moveItem(int oldPos, int newPos) {

        // index keeps the saved position while changeIndex takes the new one, which is how
        // changeId spots moved photos.
        Collections.swap(userAlbums, oldPos, newPos);
        userAlbums.get(oldPos).changeIndex = oldPos;
        userAlbums.get(newPos).changeIndex = newPos;

        // The range grows to the lower and higher of the two positions, e.g. swapping 3 and 1 from
        // the start values gives startIndex 1 and endIndex 3.
        if (oldPos < newPos) {


            if (oldPos < startIndex) {
                startIndex = oldPos;
            }

            if (newPos > endIndex) {
                endIndex = newPos;
            }

        } else {
            if (newPos < startIndex) {
                startIndex = newPos;
            }
            if (oldPos > endIndex)
                endIndex = oldPos;
        }


    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public void onResult(ResultBean resultBean) {
        resultBean.getTag();
    }

    @Override
    public void onFailure(int i) {

    }

    private int changeIndex = -1;
    /**
     * Builds a comma-separated id list over the first five photos, e.g. A to E with B and C
     * swapped gives "C,B,D,E" and changeIndex 1.
     */
    public String changeId() {
        StringBuilder ids = new StringBuilder();
        changeIndex = -1;
        isChange = false;
        for (int i = 0; i < (userAlbums.size()>5?5:userAlbums.size()); i++) {
            if (userAlbums.get(i).changeIndex != userAlbums.get(i).index) {
                isChange = true;
                if (changeIndex == -1) {
                    changeIndex = i;
                }
            }

            // Once a moved photo is found, every later photo is listed, moved or not.
            if (isChange) {
                ids.append(userAlbums.get(i).id);
                ids.append(",");

            }
        }
        // Drops the trailing comma; an empty builder means nothing moved and the result is the
        // empty string.
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        } else {
            isChange = false;
        }

        return isChange ? ids.toString() : "";
    }

    /**
     * Position of the first moved photo from the last changeId call, or -1 when none moved.
     */
    public int getChangeIndex() {
        return changeIndex;
    }
    /**
     * Accepts the current order: the first photo's small image becomes the stored avatar,
     * positions are renumbered and the saved copy refreshed.
     */
    public void clear() {
        startIndex = 100;
        endIndex = -1;
        // Needs at least one photo, since the avatar is read from the first.
        UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar = userAlbums.get(0).smallImage;
        UserInfoManager.getInstance().updateUserInfoDB(GsonUtils.getInstance().generateJson(UserInfoManager.getInstance().getUserInforBean()));
        for (int i = 0; i < userAlbums.size(); i++) {
            userAlbums.get(i).changeIndex = i;
            userAlbums.get(i).index = i;
        }
        isChange = false;


        lastChangeList.clear();
        lastChangeList.addAll(userAlbums);

    }

    public void rollback() {
        if (lastChangeList.size() > 0) {
            isChange = false;
           // With photos shown, setData takes the replace path, so the saved copy is copied into
           // userAlbums and itself stays as is.
           setData(lastChangeList);

           userAlbums.get(0).statu = 100;
           EventBus.getDefault().post(userAlbums.get(0));
        }
    }


    @Subscribe
    public void removeImg(RemoveImgBean bean) {

        int pos = -1;
        if (!TextUtils.isEmpty(bean.url)) {
            for (int i = 0; i < userAlbums.size(); i++) {
                if (userAlbums.get(i).bigImage.equals(bean.url)) {

                    // A sole photo can't be deleted: the toast says the cover can't be removed and
                    // pos stays -1.
                    if (i == 0 && userAlbums.size() == 1) {
                        Toast.makeText(context, "封面不能删除", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    pos = i;
                    // The server delete gets this adapter as callback, and the photo leaves the
                    // list at once without waiting for the result.
                    UserManager.deleteUserAlbum(this, userAlbums.get(i).id);
                    break;
                }
            }

            if (pos != -1) {
                remove(pos);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

            }


        }
    }

    public int getAlbumsSize() {

        return userAlbums.size();
    }




    /**
     * move calls this listener when a drag ends with a different photo first.
     */
    public void setOnSwapListener(OnSwapListener onSwapListener) {
        this.onSwapListener = onSwapListener;
    }

    public interface OnSwapListener {
        void onSwap();
    }
}
