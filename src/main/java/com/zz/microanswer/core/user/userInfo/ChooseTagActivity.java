/*
 * Shows the user's tags, lets the user select them or create new ones, and hands the selection
 * back. Labels come from the TagItemData cache when it has any and are loaded from the server
 * otherwise. A created tag is sent with UserManager.addTag, and the reply adds it to the top of
 * the adapter as selected. Confirming posts the selected labels on the EventBus and caches the
 * full list. Going back only caches the list without posting it.
 */
package com.zz.microanswer.core.user.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.ChooseTagAdapter;
import com.zz.microanswer.core.user.bean.AddTagBean;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.EditTextDialog;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChooseTagActivity extends BaseActivity {

    @BindView(R.id.recycler_choose_tag)
    DyRecyclerView chooseTag;
    @BindView(R.id.tv_user_part_title)
    TextView title;

    private ArrayList<TagBean.TagItem> items = new ArrayList<>();

    private ChooseTagAdapter adapter;
    /**
     * Kept because the add-tag reply is used only for its lid, so the label text has to come from
     * here.
     */
    private String tagName;

    @OnClick(R.id.ll_create_tag)
    public void createTag() {
        // At most five tags: with 4 the dialog opens, and with 5 or more a toast is shown instead.
        if (adapter.getTagCount() < 5) {

            DialogUtils.setNickOrSign(this, getResources().getString(R.string.create_tag), getResources().getString(R.string.edit_tag), "", 1, new EditTextDialog.OnClickListener() {
                @Override
                public void onClick(String name) {

                    // An empty name sends nothing, and tagName keeps its previous value.
                    if (!TextUtils.isEmpty(name)) {
                        tagName = name;
                        UserManager.addTag(ChooseTagActivity.this, name);
                    }
                }
            });
        }else {
            CustomToast.makeText(this, getResources().getString(R.string.tag_count),Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_sure)
    public void onClick() {
        back();
    }

    @OnClick(R.id.iv_back)
    public void onClickBack(){
        // Both branches leave the cache equal to the adapter's current labels, so selection
        // changes survive the next visit to this screen but no event is posted.
        if(TagItemData.getInstance().items.size() == 0){
            TagItemData.getInstance().items.addAll(adapter.getmLabels());
        }else {
            TagItemData.getInstance().items.clear();
            TagItemData.getInstance().items.addAll(adapter.getmLabels());
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the back icon and is consumed, so super
        // never finishes the activity itself.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Posts only labels with selected == 1 on the EventBus with what code USER_TAG. It then caches the full
     * list, unselected ones included, and closes.
     */
    private void back() {

        for (int i = 0; i < adapter.getmLabels().size(); i++) {
            if (adapter.getmLabels().get(i).selected == 1) {
                // items is a field and is not cleared here; it holds whatever was added before
                // this loop.
                items.add(adapter.getmLabels().get(i));
            }
        }

        EventBus.getDefault().post(new Event("user",EventSource.USER_TAG,items));

        if(TagItemData.getInstance().items.size() == 0){
            TagItemData.getInstance().items.addAll(adapter.getmLabels());
        }else {
            TagItemData.getInstance().items.clear();
            TagItemData.getInstance().items.addAll(adapter.getmLabels());
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        title.setText(getResources().getString(R.string.tag_title));
        adapter = new ChooseTagAdapter();
        chooseTag.Builder().layoutManager(new LinearLayoutManager(ChooseTagActivity.this)).adapter(adapter).buid();

        // Reuse the cached tags if there are any, otherwise load them
        if(TagItemData.getInstance().items.size() != 0){
            // With cached items present, no request is made, so server-side changes do not show
            // until the cache is empty.
            adapter.setData(TagItemData.getInstance().items);
        }else {
            getData();
        }
    }

    private void getData() {
        UserManager.getTagData(this);
    }

    @Override
    protected void onChildResult(ResultBean resultBean) {
        super.onChildResult(resultBean);
        // TAG_GET_TAG_DATA replaces the list with the loaded labels. TAG_ADD_TAG_DATA confirms a created tag,
        // which is inserted first and already selected.
        if (resultBean.getTag() == NetworkConfig.TAG_GET_TAG_DATA) {
            TagBean tagBean = (TagBean) resultBean.getData();
            if (tagBean != null) {
                adapter.setData(tagBean.labels);
            }
        }else if (resultBean.getTag() == NetworkConfig.TAG_ADD_TAG_DATA) {
            AddTagBean addTagBean = (AddTagBean) resultBean.getData();
            if (addTagBean != null) {
                TagBean.TagItem item = new TagBean.TagItem();
                item.lid = addTagBean.lid;
                item.selected = 1;
                item.labelName = tagName;
                // The new item goes at index 0, and notifyTag is called after it so the adapter
                // shows the change.
                adapter.getmLabels().add(0,item);
                adapter.notifyTag();
            }
        }
    }
}
