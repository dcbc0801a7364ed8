/*
 * Renders one blocked user and unblocks that user on a long press. The long press opens a
 * confirmation dialog showing the nick. Confirming shows a waiting dialog, stores the user in
 * pendingBean and sends the request through UserManager.deFriend, with this holder as the
 * callback. On success the holder posts pendingBean on EventBus, and BlackListActivtiy removes the
 * row. A non-zero code or a failure only dismisses the dialog and shows a Snackbar.
 */
package com.zz.microanswer.core.message.contact;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.BlackListBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class BlackListItemHolder extends BaseItemHolder implements NetResultCallback {

    @BindView(R.id.item_black_list_img)
    ImageView itemBlackListImg;
    @BindView(R.id.item_black_list_name)
    TextView itemBlackListName;
    @BindView(R.id.item_black_list_time)
    TextView itemBlackListTime;

    /**
     * Replaced on every bind, so a recycled holder's long press acts on the user bound last.
     */
    private BlackListBean.DefriendBean bean;

    /** The user whose unblock request is in flight. */
    private BlackListBean.DefriendBean pendingBean;

    public BlackListItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // The listener is attached once per holder and reads whichever bean is bound at the moment
        // of the press.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // A holder that was never bound has no user, so the press is consumed without
                // opening a dialog.
                if (bean != null) {
                    NotifyUtils.getInstance().showNotifyDialog(
                            v.getContext(),
                            "解除以下用户的黑名单？",
                            bean.nick,
                            "解除",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    NotifyUtils.getInstance().showWaitingNotify(v.getContext(), R.string.dialog_waitting);
                                    // The user is captured at confirm time because bean can be
                                    // replaced by a rebind before the reply arrives.
                                    pendingBean = bean;
                                    UserManager.deFriend(BlackListItemHolder.this, bean.userId, 0);
                                }
                            }
                    );
                }

                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    /**
     * Called by BlackListAdapter on every bind. It also sets bean, which the long-press listener
     * reads.
     */
    public void setData(BlackListBean.DefriendBean bean) {
        this.bean = bean;
        GlideUtils.loadCircleImage(itemView.getContext(), bean.avatar, itemBlackListImg);
        itemBlackListName.setText(bean.nick);
        itemBlackListTime.setText(bean.addTime);
    }

    @Override
    public void onResult(ResultBean result) {
        // A non-zero code closes the waiting dialog and shows the server message. No event is
        // posted, so the row stays.
        if (result.getResultCode() != 0) {
            NotifyUtils.getInstance().dismissDialog();
            Snackbar.make(itemView, result.getMessage(), Snackbar.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_DE_FRIEND:
                    NotifyUtils.getInstance().dismissDialog();
                    Snackbar.make(itemView, "解除成功", Snackbar.LENGTH_SHORT).show();
                    // Posts the captured user, not the currently bound bean, so the row removed is
                    // the one the user confirmed.
                    EventBus.getDefault().post(pendingBean);
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // A network failure closes the waiting dialog and shows a retry message. The row and
        // pendingBean are left as they were.
        NotifyUtils.getInstance().dismissDialog();
        Snackbar.make(itemView, "解除失败，请重新尝试", Snackbar.LENGTH_SHORT).show();
    }
}
