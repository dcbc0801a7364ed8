/*
 * Hosts the like-information list. init wires the adapter into DyRecyclerView with auto refresh,
 * and the refresh and load-more callbacks set page before getData requests that page through
 * UserManager with this fragment as the callback. onResult either replaces the list (page 1) or
 * appends to it. It then sets whether more pages can load and whether the last row's divider is
 * detached. page is the one state shared by request and reply, so it must match the page last
 * requested.
 */
package com.zz.microanswer.core.user.like.information;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;

/**
 * 我获赞的信息
 */
public class MyLikeInformationFragment extends BaseFragment {

    @BindView(R.id.my_like_information_list)
    DyRecyclerView myLikeInformationList;

    private MyLikeInforAdapter myLikeInforAdapter;
    /**
     * One-based page number. Refresh resets it to 1, load more raises it before the request, and
     * an error result lowers it again.
     */
    private int page=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_like_infor, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init(){
        myLikeInforAdapter = new MyLikeInforAdapter();
        myLikeInformationList.Builder()
                .layoutManager(new LinearLayoutManager(getContext()))
                .autoRefresh(true)
                .adapter(myLikeInforAdapter)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        page=1;
                        getData();
                    }

                    @Override
                    public void onLoadMore() {
                        // page is raised before the request; if the result carries an error code,
                        // onResult steps it back, so the next load more asks for the same page
                        // again.
                        page++;
                        getData();
                    }
                }).buid();
    }

    private void getData(){
        UserManager.getMyLikeData(this, 3,page);
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // A non-zero result code shows the server message, steps a load-more page back and leaves
        // the divider as it was.
        if (result.getResultCode() != 0) {
            Toast.makeText(getContext(),result.getMessage(),Toast.LENGTH_SHORT).show();
            if (page>1) {
                page--;
            }
        } else {
            // Only the like-list tag is handled; results with other tags change nothing.
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_MY_LIKE_INFOR://我获赞的信息列表，赞我的人
                    MyLikeInforBean infoBean = (MyLikeInforBean) result.getData();
                    if (infoBean!=null){
                        if (infoBean.messages!=null && infoBean.messages.size()>0){
                            // Page 1 replaces the adapter's list, so a refresh drops earlier
                            // pages, while later pages append. For example, after two pages of 10
                            // rows the list holds 20.
                            if (page==1) {
                                myLikeInforAdapter.setData(infoBean.messages);
                            }else{
                                myLikeInforAdapter.insert(infoBean.messages);
                            }

                            // A page with items keeps load more on and keeps the last divider
                            // aligned with the nickname.
                            if (infoBean.messages.size()>0){
                                myLikeInformationList.enableLoadMore(true);
                                myLikeInforAdapter.setChangeLine(false);
                            }else{
                                myLikeInformationList.enableLoadMore(false);
                                myLikeInforAdapter.setChangeLine(true);
                            }
                        }else{
                            // An empty or missing page on refresh installs an empty list, so the
                            // adapter shows no rows and a later insert has a list to add to. On
                            // later pages the rows already loaded stay. In both cases load more
                            // stops and the last divider is detached to mark the end.
                            if (page==1) {
                                if (infoBean.messages==null) {
                                    infoBean.messages = new ArrayList<>();
                                }
                                myLikeInforAdapter.setData(infoBean.messages);
                            }
                            myLikeInformationList.enableLoadMore(false);
                            myLikeInforAdapter.setChangeLine(true);
                        }
                    }else{
                        // A null body is treated as the end of the list.
                        myLikeInformationList.enableLoadMore(false);
                        myLikeInforAdapter.setChangeLine(true);
                    }

                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // A failed request stops load more and detaches the last divider; page is not stepped back
        // here.
        myLikeInformationList.enableLoadMore(false);
        myLikeInforAdapter.setChangeLine(true);
    }


}
