/*
 * Builds a profile-row widget: a title plus one value, which shows either in a read-only TextView
 * or in an EditText that starts disabled. The first value passed to setContent or setContentTv is
 * kept as a baseline. Later, checkChanged reads whichever view is visible and compares it with
 * that baseline to build a ChangeInfoParamsBean keyed by the styleable name. School rows also keep
 * a separate id through setContentSchool and report it through checkChangedSchool. Only the two-
 * and three-argument constructors run init, and the other methods rely on the views and name that
 * init sets up.
 */
package com.zz.microanswer.core.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.ChangeInfoParamsBean;

public class SingleTextView extends RelativeLayout{
    @BindView(R.id.tv_single_text_title)
    TextView title;
    @BindView(R.id.tv_single_text_content)
    TextView contentTv;                 // 文本显示
    @BindView(R.id.et_single_text_content)
    EditText content;                   // 可编辑输入
    @BindView(R.id.iv_single_text_right)
    ImageView right;
    @BindView(R.id.view_line)
    View line;

    /**
     * Read from index 1 of the singleText styleable; it becomes the bean's paramName, and the
     * value "signature" switches on special handling for empty values.
     */
    private String name;
    /**
     * Only the first setContent or setContentTv call records firstContent; after that this flag is
     * false and later calls leave the baseline alone.
     */
    private boolean isFirst = true;
    private String firstContent = "";

    private String schoolId;        // 学校类使用的id

    public String getSchoolId() {
        return schoolId;
    }

    /**
     * Does not call init, so nothing is inflated and the bound fields and name stay null.
     */
    public SingleTextView(Context context) {
        super(context);
    }

    public SingleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public SingleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout must be inflated before ButterKnife.bind, because binding looks up the child
     * views by id inside it. Styleable index 0 is the title and index 1 is the name. Both views
     * start out showing the no_info text.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_single_text, this);
        ButterKnife.bind(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.singleText);
        String titleStr = typedArray.getString(0);
        name = typedArray.getString(1);
        title.setText(titleStr);
        assert name != null;
        content.setHint(context.getResources().getString(R.string.no_info));
        contentTv.setText(context.getResources().getString(R.string.no_info));
        content.clearFocus();
        // Keeps the field read-only until setEnable is called.
        content.setEnabled(false);
        typedArray.recycle();
    }

    /**
     * 填写数据内容,此时的控件已经设置为enable为false,
     * 若在设置为可编辑的时候需要调用{@link SingleTextView#setEnable()}方法
     *
     * @param content content
     */
    public void setContent(String content) {
        if (isFirst) {
            firstContent = content;
            // For example, a "signature" row whose first value is "" gets the baseline "暂无"
            // instead, so an untouched empty signature is not treated as blank.
            if (name.equals("signature") && TextUtils.isEmpty(firstContent)) {
                firstContent = "暂无";
            }
            isFirst = false;
        }
        // Writes to whichever view is visible. On empty input both views get the no_info text, and
        // the EditText is cleared so only its hint shows.
        if (!TextUtils.isEmpty(content)) {
            if (this.content.getVisibility() == VISIBLE)
                this.content.setText(content);
            else this.contentTv.setText(content);
        } else {
            this.content.setText("");
            this.content.setHint(getContext().getResources().getString(R.string.no_info));
            this.contentTv.setText(getContext().getResources().getString(R.string.no_info));
        }
    }

    /**
     * 填写数据内容,此时的控件已经设置为enable为false,也显示为contentTv，
     * 若在设置为可编辑的时候需要调用{@link SingleTextView#setEnable()}方法
     *
     * @param content content
     */
    public void setContentTv(String content) {
        // Switches to text mode before writing, so later checkChanged calls read contentTv.
        contentTv.setVisibility(VISIBLE);
        this.content.setVisibility(GONE);
        if (isFirst) {
            firstContent = content;
            if (name.equals("signature") && TextUtils.isEmpty(firstContent)) {
                firstContent = "暂无";
            }
            isFirst = false;
        }
        if (!TextUtils.isEmpty(content)) {
            this.contentTv.setText(content);
        } else {
            this.contentTv.setText(getContext().getResources().getString(R.string.no_info));
        }
    }

    /**
     * 有内容时显示为contentTv，内容为空或"暂无"时隐藏整个控件
     * @param content content
     */
    public void setContentTvs(String content) {
        if (!TextUtils.isEmpty(content)&&
                !content.equals("暂无")){
            this.setVisibility(VISIBLE);
            setContentTv(content);
        }else {
            this.setVisibility(GONE);
        }
    }

    public String getContentTvStr() {
        return contentTv.getText().toString();
    }

    /**
     * Returns the EditText's text even when the EditText is hidden. After init this is "", because
     * no_info is set only as its hint.
     */
    public String getContentStr() {
        Editable str = content.getText();
        return str.toString();
    }


    /**
     * 设置为可编辑
     *
     */
    public void setEnable() {
        content.setEnabled(true);
    }
    /**
     * An overload with no arguments, separate from View.setVisibility(int). It switches to text
     * mode and shows the arrow.
     */
    public void setVisibility() {
        contentTv.setVisibility(VISIBLE);
        content.setVisibility(GONE);
        right.setVisibility(VISIBLE);
    }

    public void hideLine(){
        line.setVisibility(GONE);
    }

    public void setArrowVisibility(){
        right.setVisibility(VISIBLE);
    }

    /**
     * Reads from the view that is currently visible, matching where setContent wrote the value.
     */
    public ChangeInfoParamsBean checkChanged() {
        String lastContent;
        if (content.getVisibility() == VISIBLE)
            lastContent = content.getText().toString();
        else lastContent = contentTv.getText().toString();
        ChangeInfoParamsBean bean = getChangeInfoParamsBean(lastContent);
        return bean;
    }

    @Nullable
    private ChangeInfoParamsBean getChangeInfoParamsBean(String lastContent) {
        ChangeInfoParamsBean bean = new ChangeInfoParamsBean();
        bean.setParamName(name);

        if (!lastContent.equals(firstContent)) {
            if (!lastContent.equals(getContext().getResources().getString(R.string.no_info))) { // 和firstContent不相等，并且content控件不是没填的时候。
                bean.setValue(lastContent);
                bean.setChange(true);
            } else { // 和firstContent不相等，但是content控件显示是没填
                if (TextUtils.isEmpty(firstContent)) { // firstContent值也是空的
                    bean.setChange(false);                  // 那么不作修改
                } else {
                    bean.setValue("");
                    bean.setChange(true);          // 这个控件不空值变为空值，需要修改
                }
            }
        } else {            // 和firstContent相等，没有其他需要改变
            bean.setChange(false);
        }
        // For "signature" the general result is overridden. The baseline is never empty once
        // content has been set, because of the "暂无" substitution, so the empty check only applies
        // when no content was ever given. Example: baseline "暂无" and text "hello" gives value
        // "hello" and change true.
        if (name.equals("signature")) {
            if(lastContent.equals(firstContent)||TextUtils.isEmpty(firstContent)) {
                bean.setChange(false);
            }else{
                bean.setValue(lastContent);
                bean.setChange(true);
            }
        }
        return bean;
    }

    /**
     * 提交学校ID，始终视为已修改
     * @param lastContent 学校ID
     */
    public ChangeInfoParamsBean checkChangedSchool(String lastContent) {
        ChangeInfoParamsBean bean = new ChangeInfoParamsBean();
        bean.setParamName(name);
        bean.setValue(lastContent);   //学校ID
        bean.setChange(true);
        return bean;
    }

    /**
     *
     * @param title 学校
     * @param content id
     */
    public void setContentSchool(String title, String content){
        setContentTv(title);
        schoolId = content;
    }

    /**
     * Returns 1 if either view holds text that is not empty, not the no_info string and not "0";
     * otherwise it returns 0. Example: an empty EditText and contentTv showing "3" gives 1.
     */
    public int getCount() {
        if ((!content.getText().toString().equals(getContext().getResources().getString(R.string.no_info))
                && !TextUtils.isEmpty(content.getText().toString()) && !content.getText().toString().equals("0"))
                ||
                (!contentTv.getText().toString().equals(getContext().getResources().getString(R.string.no_info))
                        && !TextUtils.isEmpty(contentTv.getText().toString()) && !contentTv.getText().toString().equals("0"))) {
            return 1;
        } else return 0;
    }
}
