/*
 * Searches the friends that the caller passes as a FriendListBean under the extra "users", and
 * lists those whose nick contains the typed text. onCreate reads the extra, binds the views and
 * builds the list. Every text change empties the shared friends list, refills it from the bean and
 * hands it to SearchAdapter. The search runs wholly in memory and sends no request.
 */
package com.zz.microanswer.core.message.contact;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.ArrayList;

public class ContactsSearchActivity extends BaseActivity {

    /**
     * 搜索框
     */
    @BindView(R.id.et_search_contact)
    EditText searchContact;
    /**
     * 取消按钮
     */
    @OnClick(R.id.tv_cancel)
    public void onClick() {
        finish();
    }

    private FriendListBean bean;

    private ArrayList<FriendListBean.Friend> friends = new ArrayList<>();
    @BindView(R.id.recycler_view_contact_search)
    DyRecyclerView search;
    private SearchAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
        // The extra is read before binding, and the search later walks it directly, so the caller
        // must supply it.
        bean = (FriendListBean) getIntent().getSerializableExtra("users");

        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // FLAG_TRANSLUCENT_STATUS exists from KITKAT on, so the flag is only cleared there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        adapter = new SearchAdapter(this);


        search.Builder().layoutManager(new LinearLayoutManager(this))
                .refreshable(false)
                .adapter(adapter).buid();

        searchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The same friends list is reused on every keystroke, so it is emptied before the
                // new matches are added.
                if (friends.size() != 0) {
                    friends.clear();
                }
                searchFriend(s.toString());
                // When nothing matches, load-more is switched off, and nothing in this class turns
                // it back on.
                if (friends.size() == 0) {
                    search.enableLoadMore(false);
                }
                adapter.setData(friends);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Matching uses String.contains, so it is literal and case-sensitive: typing "Li" finds the
     * nick "Lily" but "li" does not. Empty text adds nothing, so clearing the box empties the
     * list. Every group in friendList is scanned, so a user listed in two groups appears twice.
     */
    private void searchFriend(String content) {
        if (!TextUtils.isEmpty(content)) {
            for (int i = 0; i < bean.friendList.size(); i++) {
                for (int j = 0; j < bean.friendList.get(i).users.size(); j++) {
                    if (bean.friendList.get(i).users.get(j).nick.contains(content)) {
                        //此处，如果内存有限，可在FriendListBean中附上item对应的position
                        friends.add(bean.friendList.get(i).users.get(j));
                    }
                }
            }
        }
    }


}
