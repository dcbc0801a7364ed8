/*
 * Lets the user search for a school by typed keyword and returns the picked school to the caller
 * as an activity result. Each typed change starts a new first-page search, and scrolling to the
 * end requests the next page for the same keyword. Replies come back through getSchoolData's
 * callback, which drops those from outdated searches and passes the rest to onChildResult. There
 * they replace or extend the adapter's list. Choosing a row or pressing cancel ends the screen
 * through back().
 */
package com.zz.microanswer.core.user.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.home.card.HomeFragment;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.ChooseSchoolAdapter;
import com.zz.microanswer.core.user.bean.SchoolBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;

public class ChooseSchoolActivity extends BaseActivity {

    @BindView(R.id.recycler_choose_school)
    DyRecyclerView chooseSchool;
    @BindView(R.id.et_choose_school)
    EditText editText;

    private ChooseSchoolAdapter adapter;
    private int page = 1;
    private boolean isLoadMore;
    /**
     * Name and id stay empty until a row is clicked, so cancelling returns two empty strings.
     */
    private String mSchoolName = "";
    private String mSchoolId = "";
    private String keyword = "";
    /**
     * Counts the searches typed, so a reply to an earlier search can be told apart.
     */
    private int searches;

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        back();
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("schoolName",mSchoolName);
        intent.putExtra("schoolId",mSchoolId);
        // The result is always RESULT_OK, even on cancel, so callers must check for empty extras.
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        adapter = new ChooseSchoolAdapter();
        chooseSchool.Builder().layoutManager(new LinearLayoutManager(this))
                .adapter(adapter)
                .buid();

        chooseSchool.setOnLoadDataListener(new OnLoadDataListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // searches is not incremented here, so a next-page reply for the current keyword
                // is still accepted.
                isLoadMore = true;
                // The page is raised before the request is sent; a text change resets it to 1.
                page ++;
                getSchoolData(keyword,page, HomeFragment.city);
            }
        });

        adapter.setOnItemClickListener(new ChooseSchoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name, String schoolId) {
                mSchoolId = schoolId;
                mSchoolName = name;
                back();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing starts over: first page, replace mode and a new search count. After
                // typing "a" then "ab", searches is 2 and the reply for "a" still carries 1, so it
                // is dropped.
                isLoadMore = false;
                page = 1;
                searches++;
                keyword = s.toString();
                getSchoolData(s.toString(),page, HomeFragment.city);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Initial load with an empty keyword, page 1 and search count 0.
        getSchoolData("",page, HomeFragment.city);
    }

    /**
     * Sends the request with HomeFragment.city as the third argument.
     */
    private void getSchoolData(String keyword,int page, String schoolName) {
        // A reply is used only while no newer search was typed, and in its own request's mode.
        final int search = searches;
        final boolean loadMore = isLoadMore;
        UserManager.getSchool(new NetResultCallback() {
            @Override
            public void onResult(ResultBean result) {
                if (search == searches) {
                    // Restoring the request's mode matters when load-more fired while a first-page
                    // request was pending. If isLoadMore was switched to true in the meantime, the
                    // first-page reply would otherwise be appended instead of replacing the list.
                    isLoadMore = loadMore;
                    ChooseSchoolActivity.this.onResult(result);
                }
            }

            @Override
            public void onFailure(int tag) {
                // Failures are passed on without the search-count check.
                ChooseSchoolActivity.this.onFailure(tag);
            }
        },keyword,page,schoolName);
    }

    @Override
    protected void onChildResult(ResultBean resultBean) {
        super.onChildResult(resultBean);

        // Only TAG_GET_SCHOOL_DATA is handled. A null payload leaves both the list and the load-more state
        // as they were.
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_GET_SCHOOL_DATA:
                SchoolBean schoolBean = (SchoolBean) resultBean.getData();
                if (schoolBean != null) {

                    // isLoadMore holds the mode of the request that produced this response.
                    if (isLoadMore) {
                        adapter.add(schoolBean.school);
                    }else {
                        adapter.set(schoolBean.school);
                    }

                    // A short page means there is nothing more to load
                    if (schoolBean.school.size() < 10) {
                        // For example, a page of 7 schools turns load-more off, while exactly 10
                        // keeps it on.
                        chooseSchool.enableLoadMore(false);
                    }else {
                        chooseSchool.enableLoadMore(true);
                    }
                }
                break;
        }
    }
}
