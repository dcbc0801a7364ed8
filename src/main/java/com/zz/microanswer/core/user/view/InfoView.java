/*
 * Shows one section of a user profile, either basic, school, friend or privacy, as set by the XML
 * attributes. The constructor inflates only that section's layout and binds only its child views.
 * Callers then call setType to say whose profile is shown and setData to fill the rows;
 * setFootStep applies only to the privacy section. A userType of 0 makes the title open the edit
 * screen. In the privacy section, the apply button sends a chat message and a grant request for
 * the shown user.
 */
package com.zz.microanswer.core.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.UserDataBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.userInfo.ModificationInfoActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 描述:个人信息item  用来展示基本资料 校园 交友 和 隐私信息
 */
public class InfoView extends LinearLayout implements NetResultCallback{

    // 基本资料
    private SingleTextView name;
    private SingleTextView sex;
    private SingleTextView birth;
    private SingleTextView age;
    private SingleTextView constellation;
    private SingleTextView height;
    private SingleTextView hometown;
    private SingleTextView signature;
    private FlowLayout tags;
    private TextView textTag;
    // 校园
    private SingleTextView school;
    private SingleTextView college;
    private SingleTextView grade;
    private SingleTextView major;
    private SingleTextView club;
    // 交友
    private SingleTextView job;
    private SingleTextView makeFriend;
    private SingleTextView love;
    private SingleTextView affective;
    private SingleTextView invite;
    private SingleTextView goodAt;

    // 足迹信息
    private FlowLayout footStep;
    private TextView  stepCount;
    private TextView  stepSwicth;
    private RelativeLayout setupLayot;

    // 隐私信息
    private SingleTextView part;
    private SingleTextView phone;
    private TextView jurisdiction;

    /**
     * Section selector read from the XML attribute. Values 1 to 4 pick the base, school, friend
     * and secret layouts, and every switch on it keys off the same values.
     */
    private int type;
    private String title;
    TextView infoTitle;
    /**
     * Inflated lazily from viewStubInfo the first time a section is found empty, then kept,
     * because a ViewStub can be inflated only once.
     */
    private View emptyInfoView;

    private UserDataBean userDataBean;
    private UserInforBean infoBean;

    /**
     * Set only by setType. 0 enables the edit click and the completeness title, while 1, 2 and 5
     * get fixed titles and may hide the whole view.
     */
    private int userType;

    /**
     * jurisdiction is only bound when type is 4, so this is meant for the privacy section.
     */
    public void setJurisdictionVisible(int visible){
        jurisdiction.setVisibility(visible);
    }

    private ViewStub viewStubInfo;
    /**
     * Does not call init, so no layout is inflated and every child field stays null; only the
     * attribute constructors build a usable section.
     */
    public InfoView(Context context) {
        super(context);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attribute index 0 is the title text and index 1 the section type, which falls back to -1
        // when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.infoView);
        title = typedArray.getString(0);
        type = typedArray.getInt(1,-1);
        // A type outside 1 to 4 leaves layout at 0.
        int layout = 0;
        switch (type) {
            case 1:
                layout = R.layout.view_user_part_info_base;
                break;
            case 2:
                layout = R.layout.view_user_part_info_school;
                break;
            case 3:
                layout = R.layout.view_user_part_info_friend;
                break;
            case 4:
                layout = R.layout.view_user_part_info_secret;
                break;
        }
        // Must run before initId and the title lookup, since findViewById only sees the children
        // added by this inflate.
        inflate(context, layout, this);
        initId(type);
        infoTitle = findViewById(R.id.tv_user_part_info_title);
        // Only userType 0 can edit. The extras carry the section type and current bean, plus the
        // footstep data once setFootStep has stored a UserDataBean.
        infoTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == 0) {
                    Intent intent = new Intent(getContext(), ModificationInfoActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("bean", infoBean);
                    if (userDataBean != null) {
                        intent.putExtra("showStep",userDataBean.showStep);
                        intent.putExtra("steps",userDataBean.footStep);
                    }
                    getContext().startActivity(intent);
                }
            }
        });
        // Shown raw here; setData and changePrivacy later use the same title as a String.format
        // pattern filled with the completeness value.
        infoTitle.setText(title);
        typedArray.recycle();
    }

    /**
     * Binds only the children of the chosen layout; every other section's fields stay null, so
     * later calls must match this view's type.
     */
    private void initId(int type) {
        viewStubInfo = findViewById(R.id.viewStub_not_information);
        switch (type) {
            case 1: {
                name = findViewById(R.id.st_name);
                sex = findViewById(R.id.st_sex);
                birth = findViewById(R.id.st_birth);
                age = findViewById(R.id.st_age);
                constellation = findViewById(R.id.st_constellation);
                height = findViewById(R.id.st_height);
                hometown = findViewById(R.id.st_hometown);
                signature = findViewById(R.id.st_signature);
                tags = findViewById(R.id.ll_user_tags);
                textTag = findViewById(R.id.tv_tag_right);
                break;
            }
            case 2: {
                school = findViewById(R.id.st_school);
                college = findViewById(R.id.st_college);
                grade = findViewById(R.id.st_grade);
                major = findViewById(R.id.st_major);
                club = findViewById(R.id.st_club);
                break;
            }
            case 3: {
                job = findViewById(R.id.st_job);
                makeFriend = findViewById(R.id.st_make_friend);
                love = findViewById(R.id.st_love);
                affective = findViewById(R.id.st_affective);
                invite = findViewById(R.id.st_invite);
                goodAt = findViewById(R.id.st_good_at);
                break;
            }
            case 4: {
                part = findViewById(R.id.st_part);
                phone = findViewById(R.id.st_phone);
                footStep = findViewById(R.id.ll_foot_step);
                // The footstep toggle in the layout is always hidden here; setFootStep shows the
                // on/off state as text instead.
                SwitchCompat switchCompat = findViewById(R.id.switch_foot_step);
                switchCompat.setVisibility(GONE);
                stepCount = findViewById(R.id.tv_step_count);
                stepSwicth = findViewById(R.id.tv_step_switch);
                jurisdiction = findViewById(R.id.tv_apply_jurisdiction);
                setupLayot = findViewById(R.id.rl_stepup_layout);
                // The apply flow only runs while applyStatus is 0. It sets applyStatus to 1
                // afterwards, so repeated taps do not resend the request.
                jurisdiction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击申请  申请
                        if (infoBean.privacyInfo.applyStatus == 0) {
                            // 点击申请后先发送消息后申请
                            ChatListBean chatListBean = ChatManager.getInstance().getChatListBean();
                            if (chatListBean == null) {
                                chatListBean = ChatUserListDaoHelper.getInstance().query(ChatManager.getInstance().generateConversationId(0L, infoBean.uid));
                                if (chatListBean != null) {
                                    ChatManager.getInstance().setChatListBean(chatListBean);
                                } else {
                                    chatListBean = new ChatListBean();
                                    chatListBean.setTargetUserId(infoBean.uid);
                                    chatListBean.setNick(infoBean.basicInfo.nick);
                                    chatListBean.setAvatar(infoBean.basicInfo.avatar);
                                    chatListBean.setUnReadCount(0);
                                    chatListBean.setShareId(0L);
                                    chatListBean.setShareUid(0L);
                                    chatListBean.setChatNum(0);
                                    chatListBean.setType(1);
                                    chatListBean.setConversationId(ChatManager.getInstance().generateConversationId(0L, infoBean.uid));
                                    chatListBean.setLastTime(System.currentTimeMillis());
                                    ChatManager.getInstance().setChatListBean(chatListBean);
                                }
                            }
                            // Sends the grant message first and then the server request, with this
                            // view as callback. A JSONException is only printed, and the button
                            // still switches to its pending label afterwards.
                            try {
                                EmHelper.sendGrantMessage(infoBean.uid + "", "grant1");
                                UserManager.grantRequest(InfoView.this, infoBean.uid + "", "grant1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jurisdiction.setText("申请中");
                            // Updates only the local bean, so a later changePrivacy sees the
                            // request as already made until fresh data arrives.
                            if (infoBean != null) {
                                infoBean.privacyInfo.applyStatus = 1;
                            }
                        }
                    }
                });
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setData(UserInforBean bean) {
        infoBean = bean;
        if (bean == null) return;
        if (bean.basicInfo == null) return;
        switch (type) {
            case 1: {
                name.setContentTv(bean.basicInfo.nick);
                // A sex of "0" maps to the man string and any other non-empty value to the woman
                // string; null or empty shows the no-info text.
                if (!TextUtils.isEmpty(bean.basicInfo.sex)) {
                    if (bean.basicInfo.sex.equals("0")) {
                        sex.setContentTvs(getResources().getString(R.string.user_info_sex_man));
                    } else {
                        sex.setContentTvs(getResources().getString(R.string.user_info_sex_woman));
                    }
                } else {
                    sex.setContentTvs(getResources().getString(R.string.no_info));
                }
                // An age of "0" is shown as blank rather than "0"; null or empty shows the no-info
                // text.
                if (!TextUtils.isEmpty(bean.basicInfo.age)) {
                    if (bean.basicInfo.age.equals("0")) {
                        age.setContentTvs("");
                    } else {
                        age.setContentTvs(bean.basicInfo.age);
                    }
                } else {
                    age.setContentTvs(getResources().getString(R.string.no_info));
                }
                birth.setContentTvs(bean.basicInfo.birthday);
                constellation.setContentTvs(bean.basicInfo.starSign);
                height.setContentTvs(bean.basicInfo.height);
                hometown.setContentTvs(bean.basicInfo.hometown);
                signature.setContentTvs(bean.basicInfo.signature);
                // For userType 1, 2 or 5 the title is a fixed string. Otherwise the XML title is
                // the format pattern, e.g. a pattern with %s and complete "80%" gives that title
                // with "80%" in place.
                if (userType == 1 || userType == 2 || userType == 5) {
                    infoTitle.setText(getResources().getString(R.string.user_base_info_no_complete));
                } else {
                    infoTitle.setText(String.format(title, bean.basicInfo.complete));
                }
                setTags(bean.basicInfo.psLabels);
                break;
            }
            case 2: {
                // The school row stays visible only when the name is non-empty and not the literal
                // placeholder string it is compared against.
                school.setContentSchool(bean.schoolInfo.school,bean.schoolInfo.schoolId);
                if (!TextUtils.isEmpty(bean.schoolInfo.school) && !bean.schoolInfo.school.equals("暂无")){
                    school.setVisibility(VISIBLE);
                }else{
                    school.setVisibility(GONE);
                }
                college.setContentTvs(bean.schoolInfo.academy);
                grade.setContentTvs(bean.schoolInfo.grade);
                major.setContentTvs(bean.schoolInfo.major);
                club.setContentTvs(bean.schoolInfo.association);
                if (userType == 1 || userType == 2 || userType == 5) {
                    infoTitle.setText(getResources().getString(R.string.user_school_info_no_complete));
                    if (userType != 0) {
                        // When every row has ended up GONE after being filled, the whole section
                        // is hidden for userType 1, 2 or 5 rather than showing an empty card.
                        if (school.getVisibility() == GONE && college.getVisibility() == GONE && grade.getVisibility() == GONE && major.getVisibility() == GONE && club.getVisibility() == GONE) {
                            setVisibility(GONE);
                        }
                    }
                } else {
                    infoTitle.setText(String.format(title, bean.schoolInfo.complete));
                    // An exact match on "0%" shows the empty-info view, inflating it on first
                    // need; any other value, such as "40%", hides it if it was inflated before.
                    if ("0%".equals(bean.schoolInfo.complete)){
                        if (emptyInfoView == null){
                            emptyInfoView = viewStubInfo.inflate();
                        }
                        emptyInfoView.setVisibility(VISIBLE);
                    }else{
                        if (emptyInfoView != null){
                            emptyInfoView.setVisibility(GONE);
                        }
                    }
                }
                break;
            }
            case 3: {
                job.setContentTvs(bean.friendInfo.job);
                makeFriend.setContentTvs(bean.friendInfo.friendViews);
                love.setContentTvs(bean.friendInfo.loveViews);
                if (!TextUtils.isEmpty(bean.friendInfo.emotionStatus)) {
                    if (bean.friendInfo.emotionStatus.equals("0")) {
                        affective.setContentTvs("");
                    } else {
                        affective.setContentTvs(bean.friendInfo.emotionStatus);
                    }
                } else {
                    affective.setContentTvs(getResources().getString(R.string.no_info));
                }
                invite.setContentTvs(bean.friendInfo.invitation);
                goodAt.setContentTvs(bean.friendInfo.skills);
                if (userType == 1 || userType == 2 || userType == 5) {
                    infoTitle.setText(getResources().getString(R.string.user_friend_info_no_complete));
                    if (userType != 0) {
                        if (job.getVisibility() == GONE && makeFriend.getVisibility() == GONE && love.getVisibility() == GONE
                                && affective.getVisibility() == GONE && invite.getVisibility() == GONE && goodAt.getVisibility() == GONE) {
                            setVisibility(GONE);
                        }
                    }
                } else {
                    infoTitle.setText(String.format(title, bean.friendInfo.complete));
                    // Same empty-state rule as the school section: only the exact text "0%" shows
                    // the empty-info view.
                    if ("0%".equals(bean.friendInfo.complete)){
                        if (emptyInfoView == null){
                            emptyInfoView = viewStubInfo.inflate();
                        }
                        emptyInfoView.setVisibility(VISIBLE);
                    }else{
                        if (emptyInfoView != null){
                            emptyInfoView.setVisibility(GONE);
                        }
                    }
                }
                break;
            }
            case 4:
            {
                part.setContentTvs(bean.privacyInfo.favBody);
                phone.setContentTvs(bean.privacyInfo.contact);
                // The privacy section delegates to changePrivacy, which also sets the title and
                // the empty state, using the bean's own focusStatus.
                changePrivacy(infoBean.focusStatus);
                break;
            }
        }
    }

    /**
     * Should run before setData, since setData reads userType to choose titles and visibility. For
     * 1, 2 and 5 it also swaps the title at once, and any non-zero value strips the title's
     * compound drawables.
     */
    public void setType(int type) {
        this.userType = type;
        if (userType == 1 || userType == 2 || userType == 5) {
            switch (this.type) {
                case 1: {
                    infoTitle.setText(getResources().getString(R.string.user_base_info_no_complete));
                    break;
                }
                case 2: {
                    infoTitle.setText(getResources().getString(R.string.user_school_info_no_complete));
                    break;
                }
                case 3: {
                    infoTitle.setText(getResources().getString(R.string.user_friend_info_no_complete));
                    break;
                }
            }
        }
        if (userType != 0){
            infoTitle.setCompoundDrawables(null,null,null,null);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTags(ArrayList<String> psLabels) {
        if (psLabels == null){
            findViewById(R.id.ll_user_tag).setVisibility(GONE);
        }else{
            tags.removeAllViews();
            if (psLabels.size() == 0){
                textTag.setVisibility(VISIBLE);
                findViewById(R.id.ll_user_tag).setVisibility(GONE);
            }else{
                findViewById(R.id.ll_user_tag).setVisibility(VISIBLE);
                textTag.setVisibility(GONE);
            }
            for (int i = 0; i < psLabels.size(); i++) {
                // mutate() gives each chip its own drawable state, so setting a colour here does
                // not recolour the other chips built from the same resource. Chip i takes colour i
                // of ModificationInfoActivity.color.
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_user_tag).mutate();
                assert drawable != null;
                drawable.setColor(ModificationInfoActivity.color[i]);
                TextView textView = new TextView(getContext());
                textView.setBackground(drawable);
                textView.setText(psLabels.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                // Each chip gets 12dp horizontal padding, a 6dp gap on its right and 4dp below, so
                // chips flow with even spacing.
                textView.setPadding(DipToPixelsUtils.dipToPixels(getContext(), 12), 0, DipToPixelsUtils.dipToPixels(getContext(), 12), 0);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, DipToPixelsUtils.dipToPixels(getContext(), 6), DipToPixelsUtils.dipToPixels(getContext(), 4));
                textView.setLayoutParams(layoutParams);
                tags.addView(textView);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setFootStep(UserDataBean bean){
        this.userDataBean = bean;
        footStep.removeAllViews();
        if (bean != null){
            if (bean.showStep == 1){
                stepSwicth.setText(getContext().getString(R.string.step_open));
                for (int i = 0; i < bean.footStep.size(); i++) {
                    // Not mutated, because no chip changes the shared footstep drawable.
                    GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_foot_step);
                    assert drawable != null;
                    TextView textView = new TextView(getContext());
                    textView.setBackground(drawable);
                    textView.setText(bean.footStep.get(i));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(0xff005a54);
                    textView.setPadding(DipToPixelsUtils.dipToPixels(getContext(), 10), 0, DipToPixelsUtils.dipToPixels(getContext(), 10), 0);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, DipToPixelsUtils.dipToPixels(getContext(), 6), DipToPixelsUtils.dipToPixels(getContext(), 4));
                    textView.setLayoutParams(layoutParams);
                    textView.setSingleLine(true);
                    footStep.addView(textView);
                }
                stepCount.setText(String.valueOf(bean.footStep.size()));
            }else{
                stepSwicth.setText(getContext().getString(R.string.step_close));
                footStep.removeAllViews();
            }
            if (bean.footStep != null && bean.footStep.size() > 0) {
                setupLayot.setVisibility(VISIBLE);
            }else{
                setupLayot.setVisibility(GONE);
            }
        }
    }

    /**
     * Writes focusStatus into infoBean, then shows the apply button only when focusStatus is 4 and
     * applyStatus is not 3, labelled with the server-supplied applyTitle. If both rows are GONE,
     * userType 0 sees the empty-info view and any other viewer has the whole section hidden.
     */
    public void changePrivacy(int focusStatus) {
        infoBean.focusStatus = focusStatus;
        if (infoBean != null && infoBean.privacyInfo != null ){
            if (infoBean.focusStatus == 4) {
                if (infoBean.privacyInfo.applyStatus == 3) {
                    jurisdiction.setVisibility(GONE);
                } else {
                    jurisdiction.setVisibility(VISIBLE);
                    jurisdiction.setText(infoBean.privacyInfo.applyTitle);
                }
            } else {
                jurisdiction.setVisibility(GONE);
            }
        }else{
            jurisdiction.setVisibility(GONE);
        }
        // The owner sees the completeness pattern filled from privacyInfo, and everyone else sees
        // a fixed string.
        if(userType == 0){
            infoTitle.setText(String.format(title,infoBean.privacyInfo.complete));
        } else {
            infoTitle.setText(getResources().getString(R.string.user_friend_info_complete));
        }
        if (part.getVisibility() == GONE && phone.getVisibility() == GONE){
           if (emptyInfoView == null){
               emptyInfoView = viewStubInfo.inflate();
           }
            if (userType == 0) {
                emptyInfoView.setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }else{
            if (emptyInfoView != null) {
                emptyInfoView.setVisibility(GONE);
            }
        }
    }

    /**
     * The grant request's result and failure are both ignored; the pending state set on click is
     * not rolled back.
     */
    @Override
    public void onResult(ResultBean results) {

    }

    @Override
    public void onFailure(int netTag) {

    }
}
