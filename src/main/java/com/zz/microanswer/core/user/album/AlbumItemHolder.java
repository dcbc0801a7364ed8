/*
 * Binds one album photo to a list row: tapping the row opens a full-size gallery at that photo,
 * and tapping the cover overlay either opens the gallery or toggles a check mark. When canEdit is
 * true, every adapter position is one ahead of its albums index, so each handler subtracts one
 * before indexing. Each Album's statu drives the row: 0 opens the gallery on a cover tap, and 1
 * and -1 are the unchecked and checked states. setData must run before any tap, because the
 * listeners read the list it stores.
 */
package com.zz.microanswer.core.user.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.rvInterface.ItemHolderInterface;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AlbumItemHolder extends BaseItemHolder implements ItemHolderInterface {
  @BindView(R.id.item_img) ImageView itemImg;
  @BindView(R.id.item_img_cover) View itemImgCover;
  @BindView(R.id.item_img_cover_text) TextView itemImgCoverText;
  @BindView(R.id.img_check_box) ImageView checkBox;
  public boolean canEdit = false;
  private ArrayList<UserAlbumBean.Album> albums;

  public AlbumItemHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        int resultPosition;
        if (canEdit) {
          // Example: with canEdit, adapter position 3 opens albums index 2.
          resultPosition = getAdapterPosition() - 1;
        } else {
          resultPosition = getAdapterPosition();
        }
        showImg(resultPosition);
      }
    });

    itemImgCover.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        int resultPosition;
        if (canEdit) {
          resultPosition = getAdapterPosition() - 1;
        } else {
          resultPosition = getAdapterPosition();
        }
        //头像状态，不显示可选图片状态
        if (albums.get(resultPosition).statu == 0) {
          showImg(resultPosition);
        } else if (resultPosition != 0) {
          // Index 0 never gets here; statu flips from 1 to -1 with the checkbox shown, or from any
          // other value to 1 with it hidden.
          if (albums.get(resultPosition).statu == 1) {
            checkBox.setVisibility(View.VISIBLE);
            albums.get(resultPosition).statu = -1;
          } else {
            checkBox.setVisibility(View.GONE);
            albums.get(resultPosition).statu = 1;
          }
          // Posts the edited Album itself on the default EventBus, so subscribers see its new
          // statu.
          EventBus.getDefault().post(albums.get(resultPosition));
        }
      }
    });
  }

  /**
   * Call only once the holder has an adapter position, since the album index comes from
   * getAdapterPosition; the checkbox is always hidden, so a reused row starts unchecked.
   */
  public void setData(ArrayList<UserAlbumBean.Album> albums, boolean canEdit) {
    this.canEdit = canEdit;
    this.albums = albums;
    int positon;
    if (canEdit) {
      positon = getAdapterPosition() - 1;
    } else {
      positon = getAdapterPosition();
    }
    GlideUtils.loadImage(itemView.getContext(), albums.get(positon).smallImage, itemImg);
    if (albums.get(positon).statu == 1) {
      // The first album slot (position 1 in edit mode, 0 otherwise) also shows the cover text.
      if (canEdit ? getAdapterPosition() == 1 : getAdapterPosition() == 0) {
        itemImgCover.setVisibility(View.VISIBLE);
        itemImgCoverText.setVisibility(View.VISIBLE);
      } else {
        itemImgCover.setVisibility(View.VISIBLE);
        itemImgCoverText.setVisibility(View.GONE);
      }
    } else if (albums.get(positon).statu == 0) {
      showCover();
    }
    checkBox.setVisibility(View.GONE);
  }

  public void showCover() {
    if (canEdit ? getAdapterPosition() == 1 : getAdapterPosition() == 0) {
      itemImgCover.setVisibility(View.VISIBLE);
      itemImgCoverText.setVisibility(View.VISIBLE);
    } else {
      itemImgCover.setVisibility(View.GONE);
      itemImgCoverText.setVisibility(View.GONE);
    }
  }

  /**
   * Passes every bigImage in list order so the viewer's index matches position; a null or empty
   * list gives an empty path list.
   */
  public void showImg(int position) {
    ArrayList<String> paths = new ArrayList<>();
    if (albums != null && albums.size() > 0) {
      for (int i = 0; i < albums.size();i++) {
        paths.add(albums.get(i).bigImage);
      }
    }
    SimpleImageActivity.startActivity(itemView.getContext(), itemImg, paths, position, false);
  }

  @Override public void itemSelected() {
    if (itemImgCoverText.getVisibility() == View.VISIBLE) {
      itemImgCoverText.setVisibility(View.GONE);
    }
    itemImgCover.setVisibility(View.VISIBLE);
  }

  /**
   * Resets this row's cover, then that of the third visible child when this holder sits at adapter
   * position 1, else the second; that child must be an AlbumItemHolder or the cast fails.
   */
  @Override public void itemClear(RecyclerView recyclerView) {
    showCover();
    if (getAdapterPosition() == 1) {
      AlbumItemHolder holder = (AlbumItemHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(2));
      holder.showCover();
    } else {
      AlbumItemHolder holder = (AlbumItemHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(1));
      holder.showCover();
    }
  }

  /**
   * Only photos with statu 0 can move; the index is always adapter position minus one.
   */
  public boolean canMove() {
    return albums.get(getAdapterPosition() - 1).statu == 0;
  }
}
