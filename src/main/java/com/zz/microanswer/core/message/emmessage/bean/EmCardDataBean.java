/*
 * Fetches the details of a shared post for a chat card and records the outcome. start stores the
 * target and share ids, then sends one request with this object as its callback. onResult or
 * onFailure then leads to success or failed, which update the chat row matched by those two ids
 * and post this object on EventBus. Subscribers read shareInfoSt and status: status is 0 after a
 * filled result and -1 after a failure.
 */
package com.zz.microanswer.core.message.emmessage.bean;

import com.zz.microanswer.core.message.bean.DynamicCardBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance serves one request. start must set targetId and shareId before a callback arrives,
 * because both database lookups use them.
 */
public class EmCardDataBean implements NetResultCallback {
    public ShareInfoBean shareInfoBean;
    public String shareInfoSt;
    public long shareId;
    public int status = 0;
    public long targetId;

    /**
     * Returns a new, empty instance; nothing is loaded until start is called.
     */
    public static EmCardDataBean buid() {
        return new EmCardDataBean();
    }

    public void start(long targetId, long shareId) {
        this.targetId = targetId;
        this.shareId = shareId;
        loadDynamicCardInfo(shareId);
    }

    public void onResult(ResultBean result) {
        // Result codes 0 and 2056 both take the success path, and any other code marks the card
        // failed. A matching code with a different tag changes nothing and posts nothing.
        if (result.getResultCode() == 0 || result.getResultCode() == 2056) {
            switch (result.getTag()) {
                case NetworkConfig.TAG_LOAD_DYNAMIC_CARD:
                    success((DynamicCardBean) result.getData());
                    return;
                default:
                    return;
            }
        }
        failed();
    }

    public void onFailure(int tag) {
        failed();
    }

    private void success(DynamicCardBean shareInfo) {
        // A null payload leaves status untouched and posts no event.
        if (shareInfo != null) {
            this.shareInfoBean = new ShareInfoBean();
            this.shareInfoBean.tags = shareInfo.tags;
            this.shareInfoBean.targetNick = shareInfo.nick;
            this.shareInfoBean.addTime = shareInfo.addTime;
            this.shareInfoBean.distance = shareInfo.distance;
            this.shareInfoBean.type = shareInfo.type;
            // The cover falls back to the first image's small version, or is set empty when there
            // are no images.
            if (shareInfo.shareImages == null || shareInfo.shareImages.size() <= 0) {
                this.shareInfoBean.coverImg = "";
            } else {
                this.shareInfoBean.coverImg = shareInfo.shareImages.get(0).smallImage;
            }
            // For type 3 with a video, the video cover replaces the image cover. For example, two
            // images plus a video give the video's coverImg.
            if (shareInfo.type == 3 && shareInfo.shareVideo != null) {
                this.shareInfoBean.coverImg = shareInfo.shareVideo.coverImg;
            }
            this.shareInfoBean.shareContent = shareInfo.content;
            this.shareInfoSt = GsonUtils.getInstance().generateJson(this.shareInfoBean);
            this.status = 0;
            // Only an existing row is updated, and its status and serialized card JSON are written
            // together.
            UserChatDetailBean updateBean = ChatDetailDaoHelper.getInstance().queryByType(this.targetId, this.shareId);
            if (updateBean != null) {
                updateBean.setMsgStatus(this.status);
                updateBean.setShareInfo(this.shareInfoSt);
                ChatDetailDaoHelper.getInstance().update(updateBean);
            }
            EventBus.getDefault().post(this);
        }
    }

    private void failed() {
        // Failure keeps any earlier shareInfoSt and writes only status -1 to the row.
        this.status = -1;
        UserChatDetailBean updateBean = ChatDetailDaoHelper.getInstance().queryByType(this.targetId, this.shareId);
        if (updateBean != null) {
            updateBean.setMsgStatus(this.status);
            ChatDetailDaoHelper.getInstance().update(updateBean);
        }
        EventBus.getDefault().post(this);
    }

    private void loadDynamicCardInfo(long shareId) {
        // TAG_LOAD_DYNAMIC_CARD must match the case in onResult, or a success is silently dropped.
        NetworkManager.getInstance().runTask(NetworkManager.get().url(NetworkConfig.COMMAN_NET_API).addResultClass(DynamicCardBean.class).addAcParams("share/shareDetail").addParam("shareId", shareId + "").callback(this).tag(NetworkConfig.TAG_LOAD_DYNAMIC_CARD));
    }
}
