/*
 * Adapts the emoji package list. Each package row shows an icon, a title and a delete button, and
 * one extra row after the last package holds an add button that starts MyCollectionFaceActivity.
 * Deleting a package asks for confirmation, removes it from the list, posts it on EventBus with
 * STATUS_EVENT_REMOVE_PARENT and shows a progress dialog. getItemCount and getItemViewType both
 * take the footer's position from the list size.
 */
package com.zz.microanswer.core.message.face;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/*
* 我的表情包 适配器
* */
public class MyFaceAdapter extends RecyclerView.Adapter<BaseItemHolder> {
    private AlertDialog alertDialog;
    private static final int TYPE_BOTTON = 2;
    private static final int TYPE_NORMAL = 1;

    /**
     * Package rows only; the footer is not stored and sits at index size().
     */
    private ArrayList<EmojiBean> platEmojiBeen = new ArrayList<>();

    /**
     * Appends the beans but reports them as inserted from position 0, so the notification matches
     * the list only when it was empty beforehand.
     */
    public void setData(ArrayList<EmojiBean> plateData) {
        platEmojiBeen.addAll(plateData);
        notifyItemRangeInserted(0, plateData.size());
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseItemHolder holder;
        // The footer type gets a plain BaseItemHolder. Every other type gets a MyFaceItemHolder,
        // which the package branch of onBindViewHolder casts to.
        if (viewType == TYPE_BOTTON) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_my_face, parent, false);
            holder = new BaseItemHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_my_face, parent, false);
            holder = new MyFaceItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseItemHolder holder, final int position) {
        // Positions 0 to size()-1 are package rows and position size() is the footer. With three
        // packages, positions 0 to 2 bind packages and position 3 binds the add button.
        if (platEmojiBeen.size() > 0 && position >= 0 && position < platEmojiBeen.size()) {
            ((MyFaceItemHolder) holder).editFaceDeleteBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The network and position checks run when the button is clicked, not when the
                    // row is bound. getAdapterPosition is read again at that point because rows
                    // may have moved since binding. An out-of-range value such as RecyclerView's
                    // NO_POSITION (-1) shows no dialog.
                    if (!NetUtils.checkNetWork(v.getContext())) {
                        CustomToast.makeText(v.getContext(), "删除失败\n网络异常，请检查网络配置", Toast.LENGTH_SHORT).show();
                    } else {
                        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < platEmojiBeen.size()) {
                            new SweetAlertDialog(v.getContext(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("删除表情")
                                    .setContentText("是否要删除此表情")
                                    .setCancelText("不用删除")
                                    .setConfirmText("是的，删除")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // The bean is taken out of the list before
                                            // notifyItemRemoved is called. It is then posted with
                                            // STATUS_EVENT_REMOVE_PARENT, and the progress dialog
                                            // gets its delete title and text.
                                            sDialog.dismissWithAnimation();
                                            EmojiBean delete = platEmojiBeen.get(holder.getAdapterPosition());
                                            platEmojiBeen.remove(delete);
                                            notifyItemRemoved(holder.getAdapterPosition());

                                            delete.eventStatus = EmojiDataHelper.STATUS_EVENT_REMOVE_PARENT;
                                            EventBus.getDefault().post(delete);

                                            NotifyUtils.getInstance().showProgressDialog(v.getContext());
                                            NotifyUtils.getInstance().setContent("正在删除...");
                                            NotifyUtils.getInstance().setTitle("删除");
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            });
            // The default user-emoji and default emoji parents get fixed mipmap icons and labels
            // and hide the delete button. Other packages load their first image as a circle and
            // show the button.
            if (platEmojiBeen.get(holder.getAdapterPosition()).getParentId().equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) {
                ((MyFaceItemHolder) holder).editFaceImg.setImageResource(R.mipmap.ic_face_user_add);
                ((MyFaceItemHolder) holder).editFaceDeleteBut.setVisibility(View.GONE);
                ((MyFaceItemHolder) holder).editFaceName.setText("默认表情");
            } else if (platEmojiBeen.get(holder.getAdapterPosition()).getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI)) {
                ((MyFaceItemHolder) holder).editFaceImg.setImageResource(R.mipmap.ic_face_deafult);
                ((MyFaceItemHolder) holder).editFaceDeleteBut.setVisibility(View.GONE);
                ((MyFaceItemHolder) holder).editFaceName.setText("我的收藏");
            } else {
                GlideUtils.loadCircleImage(holder.itemView.getContext(), platEmojiBeen.get(holder.getAdapterPosition()).getFirstImage(), ((MyFaceItemHolder) holder).editFaceImg);
                ((MyFaceItemHolder) holder).editFaceDeleteBut.setVisibility(View.VISIBLE);
                ((MyFaceItemHolder) holder).editFaceName.setText(platEmojiBeen.get(position).getTitle());
            }

        } else if (position == platEmojiBeen.size()) {
            holder.itemView.findViewById(R.id.my_face_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), MyCollectionFaceActivity.class);
                    v.getContext().startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // One extra for the footer, so an empty list still shows the add row.
        return platEmojiBeen.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Package positions fall back to the base type, which is 0. onCreateViewHolder treats
        // every type other than TYPE_BOTTON as a package row.
        if (position == platEmojiBeen.size()) {
            type = TYPE_BOTTON;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    /**
     * Creates the dialog once, showing it before replacing its window content with the waiting
     * layout; back and outside touches cannot cancel it. Later calls only re-show it when it is
     * hidden.
     */
    private void showWaitingDialog(Context context) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.show();
            alertDialog.getWindow().setContentView(R.layout.dialog_video_waiting);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        } else {
            if (!alertDialog.isShowing())
                alertDialog.show();
        }
    }
}
