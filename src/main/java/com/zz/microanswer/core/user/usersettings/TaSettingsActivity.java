/*
 * Settings screen for another user, named by the targetId extra. It shows that user's remark and
 * nickname, a block switch, a report entry and a remark editor. The block status is cached in
 * shared preferences under "<own uid>-<targetId>". When no cached value exists it is fetched from
 * the server, and toggling the switch sends a deFriend request. The changing and isGetDataFromNet
 * flags stop the switch listener from sending a request while a change is pending or while a
 * server value is being applied. Every server reply comes through onResult, sorted by tag. A
 * successful remark change is also written to the chat list and contact tables and posted on
 * EventBus.
 */
package com.zz.microanswer.core.user.usersettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.report.ReportHelper;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.FriendSettingBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.EditTextDialog;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StringConstant;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class TaSettingsActivity extends BaseActivity {

    @BindView(R.id.iv_switch)
    SwitchCompat dark;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.ta_remark)
    TextView taRemark;
    @BindView(R.id.ta_remark_nick)
    TextView taNick;
    @BindView(R.id.report_user_but)
    TextView reportBut;
    @BindView(R.id.set_remark_name)
    TextView setRemarkName;
    @BindView(R.id.set_ta_nick)
    TextView setTaNick;

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    private String targetId;
    private String nick, remarkName;
    private String newRemarkName;
    /**
     * Stays -1 when nothing is cached for this pair, which triggers the fetch in init. During a
     * block request it still holds the status from before the toggle.
     */
    private int status;// 0:正常，1:拉黑
    private String key;
    private UserContactBean contactBean;
    /**
     * True from sending a block request until its reply. This keeps the switch reset in onResult
     * from sending a second request.
     */
    private boolean changing = false;//修改状态
    /**
     * Raised just before a fetched status is applied to the switch, so the listener skips that one
     * callback.
     */
    private boolean isGetDataFromNet = false;//是否是从网络请求得到的状态

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_setting);
        ButterKnife.bind(this);

        init();
    }

    /**
     * Extras give first values, but a stored contact row overrides remark and nick. Without a
     * contact row, the remark and nick rows and their edit entries are hidden. An empty remark
     * falls back to the nick, so remark "" and nick "Tom" shows "Tom" in both views.
     */
    private void init() {
        targetId = getIntent().getStringExtra("targetId");
        nick = getIntent().getStringExtra("nick");
        remarkName = getIntent().getStringExtra("remarkName");

        contactBean = UserContactHelper.getInstance().query(targetId);
        if (null != contactBean) {
            remarkName = contactBean.getRemarkName();
            nick = contactBean.getNick();
        } else {
            taRemark.setVisibility(View.GONE);
            taNick.setVisibility(View.GONE);
            setRemarkName.setVisibility(View.GONE);
            setTaNick.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(remarkName)) {
            remarkName = nick;
        }

        taRemark.setText(remarkName);
        taNick.setText(nick);

        // For example, own uid 12 and target "34" give the key "12-34".
        key = UserInfoManager.getInstance().getUid() + "-" + targetId;
        status = SPUtils.getIntShareData(key, -1);
        if (status == -1) {
            getData();
        } else {
            if (status == 1) {//已经拉黑了
                dark.setChecked(true);
            } else {
                dark.setChecked(false);
            }
        }
        // The listener is attached only after the cached value is applied, so restoring the switch
        // here sends no request. A status fetched later is instead guarded by isGetDataFromNet.
        dark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!changing && !isGetDataFromNet) {
                    // Checked sends 1 (block) and unchecked sends 0 (normal).
                    UserManager.deFriend(TaSettingsActivity.this, targetId, isChecked ? 1 : 0);//0:正常 1:拉黑
                    changing = true;
                }

                // Cleared on every callback, so the skip covers only the one change caused by
                // applying server data.
                isGetDataFromNet = false;
            }
        });
        title.setText(getResources().getString(R.string.friend_title));
        report();
    }

    private void getData() {
        UserManager.friendSetting(this, targetId);
    }

    private void report() {
        reportBut.setText("举报");
        reportBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportDialog();
            }
        });
    }

    /**
     * The custom layout is put on the dialog's window after show(). Each of the three reason rows
     * dismisses the dialog and reports with its own text; the cancel row only dismisses.
     */
    private void showReportDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_report_user);
        window.findViewById(R.id.report_user_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                reportUser(v.getContext().getString(R.string.text_report_user_content1));
            }
        });
        window.findViewById(R.id.report_user_content2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                reportUser(v.getContext().getString(R.string.text_report_user_content2));
            }
        });
        window.findViewById(R.id.report_user_content3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                reportUser(v.getContext().getString(R.string.text_report_user_content3));
            }
        });
        window.findViewById(R.id.defriend_cancel_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns silently when there is no network. targetId is parsed with Long.valueOf, so a
     * non-numeric id throws. If ChatManager already holds a chat, this goes to MainActivity and
     * posts a RestartChatBean. Otherwise the report bean becomes the current chat and
     * ChatDetailActivity opens.
     */
    private void reportUser(String content) {
        if (!NetUtils.checkNetWork(this)) {
            return;
        }
        ChatListBean bean = ReportHelper.report(UserInfoManager.getInstance().getUserInforBean().basicInfo.nick,
                Long.valueOf(targetId), remarkName, content);

        ChatListBean chatListBean = ChatManager.getInstance().getChatListBean();
        if (chatListBean != null) {
            Intent intent = new Intent(TaSettingsActivity.this, MainActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new RestartChatBean(0, "753"));
        } else {
            // 保存所要聊天的对象
            Intent intent = new Intent(TaSettingsActivity.this, ChatDetailActivity.class);
            ChatManager.getInstance().setChatListBean(bean);
            startActivity(intent);
        }
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // The progress dialog is dismissed for every reply, whichever request it answers.
        NotifyUtils.getInstance().dismissDialog();
        // On failure the switch is put back to match status. changing is cleared only after this
        // reset, so while a block request is pending the reset does not send another one.
        if (resultBean.getResultCode() != 0) {
            Toast.makeText(this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
            if (status != 1) {
                dark.setChecked(false);
            } else {
                dark.setChecked(true);
            }
            changing = false;
        } else {
            switch (resultBean.getTag()) {
                case NetworkConfig.TAG_GET_FRIEND_SETTING://拉黑设置
                    FriendSettingBean friendSettingBean = (FriendSettingBean) resultBean.getData();
                    if (null != friendSettingBean) {
                        isGetDataFromNet = true;
                        status = friendSettingBean.status;
                        if (friendSettingBean.status == 0) {
                            dark.setChecked(false);
                        } else {
                            dark.setChecked(true);
                        }
                        // an unchanged switch never called the listener to clear it
                        isGetDataFromNet = false;
                        // The fetched status is cached so later visits to this screen skip the
                        // network fetch.
                        SPUtils.putIntShareData(key, friendSettingBean.status);
                        changing = false;
                    }
                    break;
                case NetworkConfig.TAG_GET_DE_FRIEND://拉黑
                    // status still holds the value from before the request, so anything but 1
                    // (0, or -1 when the setting was never fetched) means the user has just blocked.
                    if (status != 1) {
                        Toast.makeText(TaSettingsActivity.this, "                     拉黑成功\n（可在好友—黑名单里面进行管理）", Toast.LENGTH_SHORT).show();
                        SPUtils.putIntShareData(key, 1);
                        status = 1;
                    } else {
                        Toast.makeText(TaSettingsActivity.this, "取消拉黑成功", Toast.LENGTH_SHORT).show();
                        SPUtils.putIntShareData(key, 0);
                        status = 0;
                    }
                    changing = false;
                    break;
                case NetworkConfig.TAG_REMARK_NAME:
                    Toast.makeText(this, "修改备注成功", Toast.LENGTH_SHORT).show();
                    // newRemarkName was stored when the request was sent. It becomes current only
                    // now, and it is returned to the caller as the remarkName result extra.
                    remarkName = newRemarkName;

                    Intent intent = new Intent();
                    intent.putExtra("remarkName", remarkName);

                    setResult(RESULT_OK, intent);
                    taRemark.setText(remarkName);
                    // The chat list row for this user, if one exists, takes the remark as its nick
                    // and is posted on EventBus. A CommonEvent of type 1 then carries the new name
                    // and uid to other listeners.
                    ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(
                            Long.valueOf(targetId).longValue());
                    if (null != chatListBean) {
                        chatListBean.setNick(remarkName);
                        chatListBean.msgState = 2;
                        ChatUserListDaoHelper.getInstance().update(chatListBean);
                        EventBus.getDefault().post(chatListBean);
                    }
                    CommonEvent event = new CommonEvent();
                    event.name = remarkName;
                    event.type = 1;
                    event.uid = Long.valueOf(targetId);
                    EventBus.getDefault().post(event);
                    if (null != contactBean) {
                        contactBean.setRemarkName(remarkName);
                        // The index letter is the uppercased spelling of the remark. A result made
                        // only of digits becomes "#", so "123" files under "#". Because the
                        // pattern also accepts an empty string, an empty result becomes "#" as
                        // well.
                        String letter = ("" + StringConstant.getSpells(contactBean.getRemarkName())).toUpperCase();
                        if (Pattern.compile("[0-9]*").matcher(letter).matches()) {
                            letter = "#";
                        }
                        contactBean.setLetter(letter);
                        UserContactHelper.getInstance().update(contactBean);
                        contactBean.attention = -100;
                        EventBus.getDefault().post(contactBean);
                    }
                    EmMessageManager.getInstance().updateRemardNick(Long.valueOf(targetId), remarkName);
                    break;
                // A successful relation change just closes the screen.
                case NetworkConfig.TAG_CHANGE_USER_RELATION:
                    finish();
                    break;
            }
        }
    }

    /**
     * Opens an editor prefilled with the current remark. Input is dropped only when both the old
     * and the new remark are empty, so clearing an existing remark is still sent to the server.
     */
    @OnClick(R.id.set_remark_name)
    public void onClick() {
        DialogUtils.setNickOrSign(this, "修改备注", remarkName, "", 1, new EditTextDialog.OnClickListener() {
            @Override
            public void onClick(String string) {
                if (TextUtils.isEmpty(remarkName) && TextUtils.isEmpty(string)) {
                    return;
                }
                UserManager.remarkName(TaSettingsActivity.this, targetId, string);
                // Kept until the reply; the success handler applies it to remarkName.
                newRemarkName = string;
                NotifyUtils.getInstance().showProgressDialog(TaSettingsActivity.this);
                NotifyUtils.getInstance().setTitle("请稍后");
                NotifyUtils.getInstance().setContent("正在更新...");
            }
        });
    }
}
