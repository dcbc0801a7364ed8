/*
 * Lets the user choose a place from nearby points of interest or from search suggestions for typed
 * text, and returns it as an activity result. On start it runs a paged POI search around
 * HomeFragment's coordinates. Typing replaces the list with input tips, and a tip list shorter
 * than 15 also triggers a POI search for the same keyword. When a search scoped to the city code
 * comes back empty, it is retried once without a city code (mode 1). If that retry is also empty
 * and nothing is listed, the screen offers to create a new location. Picking an item or cancelling
 * sends address, lat, lng and city back, and a CREATE_NEW_LOCATION event just closes the screen.
 */
package com.zz.microanswer.core.discover.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.adapter.ChooseLocationAdapter;
import com.zz.microanswer.core.home.card.HomeFragment;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {

    @BindView(R.id.recycler_choose_location)
    DyRecyclerView chooseLocation;
    @BindView(R.id.tv_search)
    EditText search;
    @BindView(R.id.tv_create_new_location)
    TextView createLocation;
    @BindView(R.id.rl_new_location)
    RelativeLayout relativeLayoutNewLocation;
    @BindView(R.id.tv_create_location)
    TextView tvLocation;
    private ChooseLocationAdapter adapter;

    /**
     * Only the first query is limited to a 2000 m radius around HomeFragment.lat and lng; later
     * queries are bounded only by the city code.
     */
    private boolean isFirst = true;

    /**
     * Page sent with each POI query. It is reset to 1 whenever the search text changes and raised
     * by one on each load-more.
     */
    private int currentPage = 1;
    private String keyword = "";
    /**
     * 0 while searching with HomeFragment.cityCode. 1 after an empty page triggered the retry with
     * an empty city code. It goes back to 0 when that retry yields items.
     */
    private int mode = 0;

    @OnClick(R.id.tv_cancel)
    public void chooseNull() {
        // Cancel returns an empty address and city but the home coordinates, so the caller still
        // gets a position.
        back("", HomeFragment.lat, HomeFragment.lng, "");
    }

    @OnClick(R.id.rl_new_location)
    public void createLocation(){
        Intent intent = new Intent(this, CreateNewLocationActivity.class);
        // Passes the current keyword as the content extra. This screen stays open and closes when
        // a CREATE_NEW_LOCATION event reaches onUpdate.
        intent.putExtra("content",keyword);
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        if (keyword.contains(getResources().getString(R.string.location_street))) {
            keyword = keyword.substring(keyword.indexOf(getResources().getString(R.string.location_street)) + 2);
        } else if (keyword.contains(getResources().getString(R.string.location_qu))) {
            keyword = keyword.substring(keyword.indexOf(getResources().getString(R.string.location_qu)) + 1);
        }
        adapter = new ChooseLocationAdapter();
        // Clearing focus and hiding the keyboard shows the list first rather than the soft
        // keyboard.
        search.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit hides the create-location row, restarts paging at page 1 in mode 0,
                // and asks for input tips for the new text; onGetInputtips then replaces the list.
                relativeLayoutNewLocation.setVisibility(View.GONE);
                keyword = s.toString();
                currentPage = 1;
                mode = 0;
                setInput();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        chooseLocation.Builder().layoutManager(new LinearLayoutManager(this)).adapter(adapter).buid();
        // This first query carries the 2000 m bound because isFirst is still true.
        query(keyword, HomeFragment.cityCode);
        chooseLocation.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the next page for the same keyword, always with the city code, even
                // when the previous page came from the retry without a city code.
                currentPage = currentPage + 1;
                query(keyword, HomeFragment.cityCode);
            }
        });
        adapter.setOnItemClickListener(new ChooseLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String address, double lat, double lng, String city) {
                back(address, lat, lng, city);
            }
        });
    }


    /**
     * Input tips are scoped by HomeFragment.city, while POI queries use HomeFragment.cityCode. The
     * tips are delivered to onGetInputtips.
     */
    private void setInput() {
        InputtipsQuery inputquery = new InputtipsQuery(keyword, HomeFragment.city);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    /**
     * POI type filter passed with every query, with categories separated by '|'.
     */
    public static final String CATEGORY = "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|公共设施";

    private void query(String keyword, String cityCode) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, CATEGORY, cityCode);
        // 15 items per page. onGetInputtips uses the same 15 to decide whether a POI search should
        // follow the tips.
        query.setPageSize(15);
        query.setPageNum(currentPage);
        PoiSearch poiSearch = new PoiSearch(this, query);
        if (isFirst) {
            isFirst = false;
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(HomeFragment.lat, HomeFragment.lng), 2000));
        }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Failed or null results are dropped without touching mode, paging or the list.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
            return;
        }
        ArrayList<PoiItem> arrayList = poiResult.getPois();
        // Empty page: in mode 0, retry the same page without a city code. In mode 1 with nothing
        // listed, show a row offering to create a location named after the keyword. In mode 1 with
        // items already listed, stop paging.
        if (arrayList.size() == 0) {
            if (mode == 0) {
                query(keyword, "");
                mode = 1;
            } else if (mode == 1 && adapter.getAdapterItemCount()==0) {
                createLocation.setText(getResources().getString(R.string.create_new_location));
                tvLocation.setText(Html.fromHtml("创建新的位置："+"<font color='#323232'>"+keyword+"</font>"));
                relativeLayoutNewLocation.setVisibility(View.VISIBLE);
            } else if (mode == 1) {
                chooseLocation.enableLoadMore(false);
            }
        } else {
            // Whether these results answer the retry without a city code, read before the reset.
            boolean retried = mode == 1;
            if (arrayList.size() != 0) {
                adapter.showNoDataView(null);
                adapter.addPoiItems(arrayList);
                if (mode == 1) {
                    mode = 0;
                }
            }
            if (retried && arrayList.size() < 10) {
                chooseLocation.enableLoadMore(false);
            } else {
                chooseLocation.enableLoadMore(true);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onUpdate(Event event) {
        // Event CREATE_NEW_LOCATION closes this screen.
        if (event.what == EventSource.CREATE_NEW_LOCATION) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the screen is shown again, for example after returning from
        // CreateNewLocationActivity. EventBus throws if the same subscriber registers twice, so
        // registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void back(String address, double lat, double lng, String city) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        //重组输入提示列表
        ArrayList<PoiItem> poiItems = new ArrayList<>();
        // Only tips with coordinates become items. The district is cut to its city part: with 省
        // before 市, the text between them plus 市; otherwise everything up to and including 市. For
        // example, 广东省深圳市南山区 gives 深圳市. A district with no 市 gives an empty name.
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getPoint() != null) {
                PoiItem poiItem = new PoiItem(list.get(j).getAddress(), list.get(j).getPoint(), list.get(j).getName(), list.get(j).getAddress());
                String cityName;
                if (list.get(j).getDistrict().contains("省") && list.get(j).getDistrict().indexOf("市") > list.get(j).getDistrict().indexOf("省")) {
                    cityName = list.get(j).getDistrict().substring(list.get(j).getDistrict().indexOf("省") + 1, list.get(j).getDistrict().indexOf("市") + 1);
                } else {
                    cityName = list.get(j).getDistrict().substring(0, list.get(j).getDistrict().indexOf("市") + 1);
                }
                poiItem.setCityName(cityName);
                poiItems.add(poiItem);
            }
        }
        adapter.setPoiItems(poiItems);
        // Fewer than 15 tips also runs a POI query for the keyword, and onPoiSearched handles its
        // results against the list the tips just set.
        if (list.size() < 15) {
            query(keyword, HomeFragment.cityCode);
        }
    }

}
