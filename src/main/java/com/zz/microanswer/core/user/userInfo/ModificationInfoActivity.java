/*
 * Edits one of four sections of the user profile (basic, school, friend-making or privacy), chosen
 * by the integer "type" extra, and shows it in rows filled from the parcelable "bean" extra. Taps
 * on rows open pickers, dialogs or chooser screens that write new text into those rows, while
 * school, academy and tag choices also build ChangeInfoParamsBean entries directly. On leaving,
 * back() gathers each row's change entry into the shared beans list and, if any changed, offers to
 * save through UserManager. The save result comes back in onChildResult, which patches the cached
 * user-info JSON section, recomputes its completeness percentage and stores it before finishing.
 */
package com.zz.microanswer.core.user.userInfo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.AddressPickTask;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChangeInfoParamsBean;
import com.zz.microanswer.core.user.bean.SchoolBean;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.view.FlowLayout;
import com.zz.microanswer.core.user.view.SingleTextView;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.EditTextDialog;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requires the "type" extra to be 1 to 4; the same value picks the layout, the rows that are
 * looked up, the fields collected on back and the JSON section patched after saving.
 */
public class ModificationInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only the rows of the current type are assigned in init(); the others stay null for the
     * activity's whole life.
     */
    private SingleTextView name, sex, birth, age, constellation, height, hometown, school, college, grade,
            major, club, job, makeFriend, love, affective, invite, goodAt, signature
            , part, phone;
    @BindView(R.id.view_user_part_line)
    View line;
    @BindView(R.id.tv_user_part_title)
    TextView titleTv;
    @BindView(R.id.rl_user_part_title)
    RelativeLayout title;
    @BindView(R.id.tv_user_part_info_title)
    TextView userTitle;
    private TextView textTag;
    private FlowLayout tags, footStep;
    /**
     * Change entries waiting to be sent; checkChange(), the pickers, the school chooser and
     * onChildResult all append to it, and it is emptied only when a name check fails.
     */
    private ArrayList<ChangeInfoParamsBean> beans = new ArrayList<>();
    /**
     * Set true after a tag change in section 1 and after any save of section 2; nothing in this
     * class sets it back to false.
     */
    public static boolean hasChanged = false;
    /**
     * Value of the "showStep" extra; 1 turns the footstep switch on, any other value turns it off.
     */
    private int showStep;
    /**
     * Carries the comma-joined tag ids under "psLabels"; its value and change flag are set only by
     * the USER_TAG event.
     */
    private ChangeInfoParamsBean tagBean;
    private ChangeInfoParamsBean footBean;
    private int type;
    private UserInforBean bean;
    private ChangeInfoParamsBean collegeBean;
    private ChangeInfoParamsBean schoolBean;
    /**
     * Display names of the tags last chosen, kept apart from tagBean's ids so the cached JSON can
     * store names.
     */
    private ArrayList<String> labelNames = new ArrayList<>();
    private SwitchCompat switchFootStep;
    private ChangeInfoParamsBean sexBean;
    /**
     * Labels from the "steps" extra; section 4 needs it non-null, since init() and setFootStep()
     * read its size.
     */
    private ArrayList<String> steps;
    /**
     * Stays true until the birthday picker is first opened; while true, an already filled birthday
     * blocks the picker.
     */
    private boolean isFirst = true;
    /**
     * Request code shared by the school and college rows when they open ChooseSchoolActivity.
     */
    private static final int CHOOSE_SCHOOL = 1;

    /**
     * Sends every collected entry; the server reply arrives in onChildResult under
     * TAG_MODIFICATION_USER_INFO, which finishes the screen.
     */
    public void modification() {
        UserManager.modificationInfo(this, beans);
        TagItemData.getInstance().clear();
    }

    /**
     * Appends the change entry of each editable row of the current type, then rejects the batch if
     * an entry named "name" has an empty value; returns true when the batch may go on.
     */
    public boolean checkChange() {
        switch (type) {
            case 1:
                beans.add(name.checkChanged());
                beans.add(sexBean);
                beans.add(birth.checkChanged());
                beans.add(height.checkChanged());
                beans.add(hometown.checkChanged());
                beans.add(signature.checkChanged());
                beans.add(tagBean);
                break;
            case 2:
                beans.add(grade.checkChanged());
                beans.add(major.checkChanged());
                beans.add(club.checkChanged());
                break;
            case 3:
                beans.add(job.checkChanged());
                beans.add(makeFriend.checkChanged());
                beans.add(love.checkChanged());
                beans.add(affective.checkChanged());
                beans.add(invite.checkChanged());
                beans.add(goodAt.checkChanged());
                break;
            case 4:
                beans.add(part.checkChanged());
                beans.add(phone.checkChanged());
                beans.add(footBean);
                break;
        }
        // On an empty name the whole list is dropped, so nothing from this call, or from picks
        // made earlier, is left to save.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getParamName().equals("name") && TextUtils.isEmpty(beans.get(i).getValue())) {
                CustomToast.makeText(this, getResources().getString(R.string.user_info_name_null), Toast.LENGTH_SHORT).show();
                beans.clear();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs for the toolbar back arrow and for the hardware back key; it only finishes at once when
     * nothing changed, otherwise it asks first.
     */
    @OnClick(R.id.iv_user_part_info_back)
    public void back() {

        // The boolean result is not read here; the later checks use only the contents of beans.
        checkChange();
        boolean hasChange = false;
        // One changed entry is enough; entries whose change flag is false are still in the list
        // and are skipped when the cached JSON is patched.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isChange()) {
                hasChange = true;
            }
        }
        // Clearing TagItemData on leaving keeps tag picks from this visit out of the next visit to
        // the tag chooser.
        if (!hasChange) {
            finish();
            TagItemData.getInstance().clear();
        } else {
            // Spaces are removed from a changed "nick" value before sending; for example " A B "
            // becomes "AB", while "   " becomes empty, which shows the empty-name toast and
            // empties beans.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getParamName().equals("nick") && beans.get(i).isChange()) {
                    beans.get(i).setValue(beans.get(i).getValue().replaceAll(" ", ""));
                    if (TextUtils.isEmpty(beans.get(i).getValue())) {
                        CustomToast.makeText(this, getResources().getString(R.string.user_info_name_null), Toast.LENGTH_SHORT).show();
                        beans.clear();
                    }
                }
            }
            // An emptied list skips the dialog, so the screen stays open for the user to fix the
            // name.
            if (beans.size() > 0) {
                // Once the birthday picker has been opened, the user_has_birthday toast is shown
                // again just before the save dialog.
                if (!isFirst) {
                    CustomToast.makeText(this, getResources().getString(R.string.user_has_birthday), Toast.LENGTH_SHORT).show();
                }
                // The first listener saves, the second discards; both clear TagItemData, either at
                // once or through modification().
                DialogUtils.createNormalDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 有网络就直接保存
                        if (NetUtils.checkNetWork(ModificationInfoActivity.this)) {

                            // The activity is not finished here; onChildResult finishes it once
                            // the server answers.
                            modification();
                        } else {
                            TagItemData.getInstance().clear();
                            finish();
                        }

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagItemData.getInstance().clear();
                        finish();
                    }
                }, getResources().getString(R.string.save_info));
            }
        }


    }

    /**
     * Sends the back key to back() and returns true so the default handling, which would close the
     * activity at once, does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Handles row taps registered in init(); each case only works in the section whose layout
     * holds that row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.st_signature:
                // The placeholder no_info text is turned into an empty string so the edit dialog
                // starts blank instead of showing the placeholder.
                String sig = signature.getContentTvStr().equals(getResources().getString(R.string.no_info)) ? "" : signature.getContentTvStr();
                DialogUtils.setNickOrSign(this, getResources().getString(R.string.user_change_sign), "", sig, 2, new EditTextDialog.OnClickListener() {
                    @Override
                    public void onClick(String value) {
                        // The row is only updated when the entered text differs, which keeps its
                        // change check false for an unchanged signature.
                        if (!value.equals(signature.getContentTvStr())) {
                            signature.setContent(value);
                        }
                    }
                });

                break;
            case R.id.st_birth:
                // A filled birthday, one not showing no_info, can only be edited after the picker
                // has been opened once, which this branch never does, so such a birthday cannot be
                // changed here.
                if (!TextUtils.isEmpty(birth.getContentTvStr()) && !birth.getContentTvStr().equals(getResources().getString(R.string.no_info)) && isFirst) {
                    CustomToast.makeText(this, getResources().getString(R.string.user_has_birthday), Toast.LENGTH_SHORT).show();

                } else {
                    // Cleared before the picker is shown, so later taps open it without the check.
                    isFirst = false;
                    DialogUtils.setBirth(this, new DatePicker.OnYearMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String year, String month, String day) {

                            // Joins the picker's strings with hyphens as they come, e.g. "1999",
                            // "05", "20" gives "1999-05-20"; age and sign are then worked out from
                            // the same parts.
                            String date = year + "-" + month + "-" + day;
                            birth.setContent(date);
                            setNewAgeAndConstellation(year, month, day);
                        }
                    });
                }
                break;
            case R.id.st_height:
                DialogUtils.setHeight(this, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Adds the unit to the picked number, e.g. "170" becomes "170cm", and
                        // compares against the row's current content before writing.
                        String trueHeight = item + "cm";
                        if (!height.getContentStr().equals(trueHeight)) {
                            height.setContent(trueHeight);
                        }
                    }
                });
                break;
            case R.id.st_hometown:
                // The hometown picker shows province and city but hides the county level.
                AddressPickTask task = new AddressPickTask(this);
                task.setHideProvince(false);
                task.setHideCounty(true);
                task.setCallback(new AddressPickTask.Callback() {
                    @Override
                    public void onAddressInitFailed() {

                    }

                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        // The text is province name followed by city name with no separator, and
                        // it is only written when no county comes back.
                        if (county == null) {
                            hometown.setContent(province.getAreaName() + city.getAreaName());

                        }

                    }
                });
                // The two place names are passed to the task as its arguments.
                task.execute("广东", "广州");
                break;
            case R.id.ll_user_tag:
                Intent tagIntent = new Intent(this, ChooseTagActivity.class);
                startActivity(tagIntent);
                break;
            case R.id.st_affective:
                // Options come from affectives; the picked text is shown and an entry for it is
                // added to beans straight away, not only through checkChange().
                OptionPicker picker = new OptionPicker(this, affectives);
                picker.setOffset(2);
                picker.setSelectedIndex(3);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        affective.setContent(item);
                        beans.add(affective.checkChangedSchool(item));
                    }
                });
                picker.show();
                break;
            // The chosen school comes back in onActivityResult under CHOOSE_SCHOOL.
            case R.id.st_school:
                Intent schoolIntent = new Intent(this, ChooseSchoolActivity.class);
                startActivityForResult(schoolIntent, CHOOSE_SCHOOL);
                break;
            case R.id.st_college:
                // Without a stored school id the college row opens the school chooser first; with
                // one it asks the server for that school's academies, answered in onChildResult
                // under TAG_GET_ACADEMY_DATA.
                if (TextUtils.isEmpty(college.getSchoolId())) {
                    Intent collegeIntent = new Intent(this, ChooseSchoolActivity.class);
                    startActivityForResult(collegeIntent, CHOOSE_SCHOOL);
                } else {
                    UserManager.getAcademy(this, college.getSchoolId());
                }
                break;
            case R.id.st_grade:
                DialogUtils.setGrade(this, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Adds the grade suffix to the picked year and writes it only if it
                        // differs from the current content.
                        String mGrade = item + "级";
                        if (!grade.getContentStr().equals(mGrade)) {
                            grade.setContent(mGrade);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Age is the current calendar year minus the birth year, with month and day ignored; a birth
     * year 20 below the current year gives "20" even before the birthday has passed.
     */
    private void setNewAgeAndConstellation(String year, String month, String day) {
        String nowYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int now = Integer.parseInt(nowYear);
        int birth = now - Integer.parseInt(year);
        age.setContent(String.valueOf(birth));
        constellation.setContent(getAstro(Integer.parseInt(month), Integer.parseInt(day)));
    }

    /**
     * 根据月、日获取星座
     */
    private String getAstro(int month, int day) {
        // Thirteen entries so that index 12, reached for late December, wraps back to the same
        // sign as index 0.
        String[] astro = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // Entry month-1 is the first day of the later sign in that month.
        int[] arr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};  // 两个星座分割日
        int index = month;
        // 所查询日期在分割日之前，索引-1，否则不变
        if (day < arr[month - 1]) {
            index = index - 1;
        }
        // Example: month 3, day 10 gives arr[2] = 21, 10 is below it, so index 2; month 12, day 25
        // is not below arr[11] = 22, so index 12.
        return astro[index];
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All extras are read before init(), which uses type, bean, showStep and steps to build
        // the screen.
        type = getIntent().getIntExtra("type", 0);
        bean = getIntent().getParcelableExtra("bean");
        showStep = getIntent().getIntExtra("showStep", 0);
        steps = getIntent().getStringArrayListExtra("steps");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, such as back from ChooseTagActivity, so
        // registering is guarded to avoid a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    // 获取标签特殊的通知
    @Subscribe
    public void onUpdate(Event event) {
        // Only "user" events with what USER_TAG are handled; the object is taken to be the list of
        // chosen TagItem entries.
        if (event.eventSource.equals("user")) {
            switch (event.what) {
                case EventSource.USER_TAG:
                    ArrayList<TagBean.TagItem> items = (ArrayList<TagBean.TagItem>) event.obj;
                    // A fresh list is made each time so names from an earlier event don't pile up.
                    labelNames = new ArrayList<>();
                    if (items != null && items.size() != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < items.size(); i++) {
                            builder.append(items.get(i).lid);
                            labelNames.add(items.get(i).labelName);
                            // Ids are joined with commas and no trailing comma, e.g. lids 3, 7 and
                            // 9 give "3,7,9".
                            if (i != items.size() - 1) {
                                builder.append(",");
                            }
                        }
                        // With an empty or null list the value is left as it was, yet the tag area
                        // is still redrawn and the entry is still marked changed.
                        tagBean.setValue(builder.toString());
                    }
                    setTags(labelNames);
                    tagBean.setChange(true);
                    break;
            }
        }
    }

    /**
     * Pairs with the registration in onResume.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the screen for the current type: layout and title, the three special change entries,
     * and the rows with their listeners and starting values.
     */
    private void init() {
        // A missing network only shows a toast; the screen is still built.
        if (!NetUtils.checkNetWork(this)) {
            CustomToast.makeText(this, getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }
        int layout = 0;
        int resTitle = 0;
        switch (type) {
            case 1:
                layout = R.layout.view_user_part_info_base;
                resTitle = R.string.user_base_info_title;
                break;
            case 2:
                layout = R.layout.view_user_part_info_school;
                resTitle = R.string.school_info_title;
                break;
            case 3:
                layout = R.layout.view_user_part_info_friend;
                resTitle = R.string.friend_info_title;
                break;
            case 4:
                layout = R.layout.view_user_part_info_secret;
                resTitle = R.string.secret_info_title;
                break;
        }
        // ButterKnife.bind must follow setContentView, since the bound title views live in the
        // layout just set.
        setContentView(layout);
        ButterKnife.bind(this);
        // These entries are made for every type, so code that reads their param names never meets
        // null.
        tagBean = new ChangeInfoParamsBean();
        tagBean.setParamName("psLabels");
        footBean = new ChangeInfoParamsBean();
        footBean.setParamName("showStep");
        sexBean = new ChangeInfoParamsBean();
        sexBean.setParamName("sex");
        switch (type) {
            case 1:
                name = (SingleTextView) findViewById(R.id.st_name);
                name.hideLine();
                name.setEnable();
                name.setArrowVisibility();
                sex = (SingleTextView) findViewById(R.id.st_sex);
                birth = (SingleTextView) findViewById(R.id.st_birth);
                birth.setOnClickListener(this);
                birth.setVisibility();
                age = (SingleTextView) findViewById(R.id.st_age);
                constellation = (SingleTextView) findViewById(R.id.st_constellation);
                height = (SingleTextView) findViewById(R.id.st_height);
                height.setOnClickListener(this);
                height.setVisibility();
                hometown = (SingleTextView) findViewById(R.id.st_hometown);
                hometown.setOnClickListener(this);
                hometown.setVisibility();
                signature = (SingleTextView) findViewById(R.id.st_signature);
                signature.setOnClickListener(this);
                signature.setVisibility();
                textTag = (TextView) findViewById(R.id.tv_tag_right);
                tags = (FlowLayout) findViewById(R.id.ll_user_tags);
                // setTags needs tags and textTag, which are looked up just above.
                if (bean != null)
                    setTags(bean.basicInfo.psLabels);
                tags.setOnClickListener(this);
                RelativeLayout tagL = (RelativeLayout) findViewById(R.id.ll_user_tag);
                tagL.setOnClickListener(this);
                if (bean != null) {
                    name.setContent(bean.basicInfo.nick);
                    // A sex value of "0" shows the male text; any other value shows the female
                    // text.
                    if (bean.basicInfo.sex.equals("0")) {
                        sex.setContent(getResources().getString(R.string.user_info_sex_man));
                    } else {
                        sex.setContent(getResources().getString(R.string.user_info_sex_woman));
                    }

                }
                if (bean != null) {
                    age.setContent(bean.basicInfo.age);
                    birth.setContent(bean.basicInfo.birthday);
                    constellation.setContent(bean.basicInfo.starSign);
                    height.setContent(bean.basicInfo.height);
                    hometown.setContent(bean.basicInfo.hometown);
                    signature.setContent(bean.basicInfo.signature);
                }
                findViewById(R.id.tag_arrow).setVisibility(View.VISIBLE);
                break;
            case 2:
                school = (SingleTextView) findViewById(R.id.st_school);
                school.setOnClickListener(this);
                school.hideLine();
                school.setVisibility();
                college = (SingleTextView) findViewById(R.id.st_college);
                college.setOnClickListener(this);
                college.setVisibility();
                grade = (SingleTextView) findViewById(R.id.st_grade);
                grade.setVisibility();
                grade.setOnClickListener(this);
                major = (SingleTextView) findViewById(R.id.st_major);
                major.setEnable();
                club = (SingleTextView) findViewById(R.id.st_club);
                club.setEnable();
                // The college row keeps the school id next to its text; the college tap and
                // onActivityResult read it through getSchoolId().
                if (bean != null) {
                    school.setContent(bean.schoolInfo.school);
                    college.setContentSchool(bean.schoolInfo.academy, bean.schoolInfo.schoolId);
                    grade.setContent(bean.schoolInfo.grade);
                    major.setContent(bean.schoolInfo.major);
                    club.setContent(bean.schoolInfo.association);

                }
                break;
            case 3:
                job = (SingleTextView) findViewById(R.id.st_job);
                job.setEnable();
                job.hideLine();
                makeFriend = (SingleTextView) findViewById(R.id.st_make_friend);
                makeFriend.setEnable();
                love = (SingleTextView) findViewById(R.id.st_love);
                love.setEnable();
                affective = (SingleTextView) findViewById(R.id.st_affective);
                affective.setOnClickListener(this);
                affective.setVisibility();
                invite = (SingleTextView) findViewById(R.id.st_invite);
                invite.setEnable();
                goodAt = (SingleTextView) findViewById(R.id.st_good_at);
                goodAt.setEnable();
                if (bean != null) {
                    job.setContent(bean.friendInfo.job);
                    makeFriend.setContent(bean.friendInfo.friendViews);
                    love.setContent(bean.friendInfo.loveViews);
                    // An emotion status of "0" is blanked in the bean itself so the row shows
                    // empty instead of the raw code.
                    if ("0".equals(bean.friendInfo.emotionStatus)) {
                        bean.friendInfo.emotionStatus = "";
                    }
                    affective.setContent(bean.friendInfo.emotionStatus);
                    invite.setContent(bean.friendInfo.invitation);
                    goodAt.setContent(bean.friendInfo.skills);

                }
                break;
            case 4:
                part = (SingleTextView) findViewById(R.id.st_part);
                part.setEnable();
                part.hideLine();
                phone = (SingleTextView) findViewById(R.id.st_phone);
                phone.setEnable();
                footStep = (FlowLayout) findViewById(R.id.ll_foot_step);
                switchFootStep = (SwitchCompat) findViewById(R.id.switch_foot_step);
                TextView stepCount = (TextView) findViewById(R.id.tv_step_count);
                RelativeLayout userRLTitle = (RelativeLayout) findViewById(R.id.rl_user_secret_title);
                userRLTitle.setVisibility(View.GONE);
                if (bean != null) {
                    part.setContent(bean.privacyInfo.favBody);
                    phone.setContent(bean.privacyInfo.contact);
                }
                // Shows how many footstep labels were passed in.
                stepCount.setText(String.valueOf(steps.size()));
                setFootStep();
                break;
        }
        // The shared title bar is shown with the section's title string, while the other title
        // view is hidden.
        line.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        titleTv.setText(getResources().getString(resTitle));
        userTitle.setVisibility(View.GONE);

    }

    /**
     * View.setBackground, used below, needs API level 16, which the annotation states.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setFootStep() {
        // The switch is set before its listener is attached, so the starting state does not mark
        // footBean as changed.
        if (showStep == 1) {
            switchFootStep.setChecked(true);
            footBean.setValue("1");
        } else {
            switchFootStep.setChecked(false);
            footBean.setValue("0");
        }
        switchFootStep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    footBean.setValue("1");
                } else {
                    footBean.setValue("0");
                }
                // Any toggle marks the entry changed, even one that puts it back to where it
                // started.
                footBean.setChange(true);

            }
        });
        // Adds one fixed-style label per step; the drawable is not recoloured, so its shared state
        // is left as loaded.
        for (int i = 0; i < steps.size(); i++) {
            // 循环创建子View
            GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_foot_step);
            assert drawable != null;
            TextView textView = new TextView(this);
            textView.setBackground(drawable);
            textView.setText(steps.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFF005A54);
            textView.setPadding(DipToPixelsUtils.dipToPixels(this, 10), 0, DipToPixelsUtils.dipToPixels(this, 10), 0);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DipToPixelsUtils.dipToPixels(this, 6), DipToPixelsUtils.dipToPixels(this, 4));
            textView.setLayoutParams(params);
            footStep.addView(textView);

        }
    }

    /**
     * 标签的颜色
     */
    public static int[] color = {0xFFEB6877, 0xFFF39800, 0xFF00B7EE, 0xFF8FC31F, 0xFF8957A1};

    /**
     * Options of the emotional-status picker; the picked text itself, not an index, becomes the
     * row content.
     */
    public static String[] affectives = {"保密", "单身", "恋爱中", "已婚", "同性"};

    /**
     * Replaces the tag area with one coloured label per name; a null list leaves the area as it
     * is.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTags(final ArrayList<String> psLabels) {

        if (psLabels != null) {
            // Old labels are removed first so repeated tag events don't stack duplicates.
            tags.removeAllViews();
            // The placeholder text shows only when the list is empty.
            if (psLabels.size() == 0) {
                textTag.setVisibility(View.VISIBLE);
            } else {
                textTag.setVisibility(View.GONE);
            }
            for (int i = 0; i < psLabels.size(); i++) {
                // 循环创建子View
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_user_tag).mutate();
                assert drawable != null;
                // mutate() above gives each label its own drawable state, so setting its colour
                // does not recolour the other labels that share the resource; colours go by
                // position in color.
                drawable.setColor(color[i]);
                TextView textView = new TextView(this);
                textView.setBackground(drawable);
                textView.setText(psLabels.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(0xffffffff);
                textView.setPadding(DipToPixelsUtils.dipToPixels(this, 12), 0, DipToPixelsUtils.dipToPixels(this, 12), 0);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DipToPixelsUtils.dipToPixels(this, 6), DipToPixelsUtils.dipToPixels(this, 4));
                textView.setLayoutParams(params);
                tags.addView(textView);

            }
        }
    }

    /**
     * Handles network replies: a finished save, which patches and stores the cached user info, and
     * the academy list, which opens a picker.
     */
    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        switch (result.getTag()) {
            case NetworkConfig.TAG_MODIFICATION_USER_INFO:
                // The cached user info is a JSON object holding one object per section, which is
                // taken out, edited and put back.
                String json = UserInfoManager.getInstance().getUserBean().getUserInfo();
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject partObject = null;
                    // Each case picks its section object and removes it from the parent; it is put
                    // back after editing below.
                    switch (type) {
                        case 1:
                            partObject = object.getJSONObject("basicInfo");
                            // Age and sign entries are added only now, since they change as a side
                            // effect of the birthday and are stored in the cache only.
                            beans.add(age.checkChanged());
                            beans.add(constellation.checkChanged());
                            // The cache keeps tag names as a JSON array, e.g. ["a","b"], while the
                            // server was sent ids.
                            if (tagBean.isChange()) {
                                partObject.remove(tagBean.getParamName());
                                JSONArray array = new JSONArray(labelNames);
                                partObject.put(tagBean.getParamName(), array);
                                hasChanged = true;
                            }
                            // Taken out so the loop below does not overwrite the names array with
                            // the id string.
                            beans.remove(tagBean);
                            object.remove("basicInfo");
                            break;
                        case 2:
                            partObject = object.getJSONObject("schoolInfo");
                            // The academy and school entries hold ids; the cache stores the shown
                            // names instead, and the entries are removed so the loop does not
                            // write the ids.
                            if (collegeBean != null) {
                                partObject.put("academy", college.getContentTvStr());
                                beans.remove(collegeBean);
                            }
                            // 如果学校也改变了，就重新赋值
                            if (schoolBean != null) {
                                partObject.put("school", school.getContentTvStr());
                                beans.remove(schoolBean);
                            }

                            // Set on every section-2 save, whether or not school or academy
                            // changed.
                            hasChanged = true;
                            object.remove("schoolInfo");
                            break;
                        case 3:
                            partObject = object.getJSONObject("friendInfo");
                            object.remove("friendInfo");
                            break;
                        case 4:
                            partObject = object.getJSONObject("privacyInfo");
                            // Posts the footstep value, "1" or "0", on the event bus as a "user"
                            // FOOT_STEP event.
                            EventBus.getDefault().post(new Event("user", EventSource.FOOT_STEP, footBean.getValue()));
                            object.remove("privacyInfo");
                            break;
                    }
                    // Writes each changed entry's value under its param name, replacing any older
                    // value.
                    for (int i = 0; i < beans.size(); i++) {
                        assert partObject != null;
                        if (beans.get(i).isChange()) {
                            partObject.remove(beans.get(i).getParamName());
                            partObject.put(beans.get(i).getParamName(), beans.get(i).getValue());
                        }
                    }
                    // Each branch recomputes the section's "complete" as a truncated percentage
                    // and puts the section back into the parent.
                    if (type == 1) {
                        int basicCount = name.getCount() + sex.getCount() + age.getCount() + birth.getCount() + signature.getCount() + constellation.getCount() + hometown.getCount();
                        int basicTotal = basicCount + height.getCount();
                        int tagSize = tags.getChildCount();
                        // Eight row counts plus one for having any tag, out of 9; a total of 7
                        // gives 7 / 9.0 * 100 = 77.7, stored as "77%".
                        int complete = (int) (((tagSize == 0 ? 0 : 1) + basicTotal) / 9.0 * 100);
                        assert partObject != null;
                        partObject.remove("complete");
                        partObject.put("complete", complete + "%");
                        object.put("basicInfo", partObject);
                    } else if (type == 2) {
                        // Five school rows out of 5; a total of 3 gives "60%".
                        int complete = (int) (( school.getCount() + college.getCount() + grade.getCount() + major.getCount()
                                + club.getCount()) / 5.0 * 100);
                        assert partObject != null;
                        partObject.remove("complete");
                        partObject.put("complete", complete + "%");
                        object.put("schoolInfo", partObject);
                    } else if (type == 3) {
                        int complete = (int) (( job.getCount() + makeFriend.getCount() + love.getCount() + affective.getCount()
                                + invite.getCount() + goodAt.getCount()) / 6.0 * 100);
                        assert partObject != null;
                        partObject.remove("complete");
                        partObject.put("complete", complete + "%");
                        object.put("friendInfo", partObject);
                    } else {
                        // Two privacy rows; a total of 1 gives "50%".
                        int complete = (int) ((part.getCount() + phone.getCount()) / 2.0 * 100);
                        partObject.remove("complete");
                        partObject.put("complete", complete + "%");
                        object.put("privacyInfo", partObject);
                    }
                    // The whole object, with the edited section back in place, is written as one
                    // JSON string.
                    UserInfoManager.getInstance().updateUserInfoDB(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so a JSON error still shows the success toast and closes the
                    // screen.
                    CustomToast.makeText(this, getResources().getString(R.string.change_success), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // Builds the picker from the academy names in server order, so the picked index also
            // points into bean.academy for the id.
            case NetworkConfig.TAG_GET_ACADEMY_DATA:
                final SchoolBean bean = (SchoolBean) result.getData();
                if (bean != null) {
                    ArrayList<String> academyName = new ArrayList<>();
                    for (SchoolBean.SchoolItem item : bean.academy) {
                        academyName.add(item.name);
                    }
                    OptionPicker picker = new OptionPicker(this, academyName);
                    picker.setOffset(2);
                    // Starts on the second entry.
                    picker.setSelectedIndex(1);
                    picker.setTextSize(11);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            // The entry stores the academy id while the row shows the name;
                            // onChildResult later writes that name into the cache.
                            collegeBean = college.checkChangedSchool(bean.academy.get(index).id);
                            beans.add(collegeBean);
                            college.setContent(item);

                        }
                    });
                    picker.show();
                }
                break;
        }

    }

    /**
     * Only school-chooser results that carry data and a non-empty school name are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_SCHOOL && data != null) {
            String schoolName = data.getStringExtra("schoolName");
            String schoolId = data.getStringExtra("schoolId");
            if (!TextUtils.isEmpty(schoolName)) {
                // 该判断所选择的学校和之前的是否相同，如果不相同，做一系列操作
                boolean isN = schoolId.equals(college.getSchoolId());
                // A college with no stored school id counts as the same school, so nothing is
                // reset.
                if (TextUtils.isEmpty(college.getSchoolId())) {
                    isN = true;
                }
                // Picking a different school resets the college, grade, major and club rows, which
                // belong to the old school.
                if (!isN) {
                    reset();
                }
                // The college keeps the new school id with an empty name, so a later college tap
                // fetches that school's academies.
                school.setContent(schoolName);
                school.setContentSchool(schoolName, schoolId);
                college.setContentSchool("", schoolId);
                // The entry stores the school id; onChildResult writes the shown name into the
                // cache.
                schoolBean = school.checkChangedSchool(schoolId);
                beans.add(schoolBean);
            }
        }
    }

    /**
     * Records an academy change with an empty id and blanks the school-bound rows; the bean's
     * grade is emptied as well.
     */
    private void reset() {
        collegeBean = college.checkChangedSchool("");
        beans.add(collegeBean);
        college.setContentTv("");
        if (bean != null) {
            bean.schoolInfo.grade = "";
        }
        grade.setContentTv("");
        major.setContent("");
        club.setContent("");
    }
}
