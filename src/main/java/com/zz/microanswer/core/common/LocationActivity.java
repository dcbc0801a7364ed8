/*
 * An Android screen with two modes, chosen by the "type" intent extra: it can show a given point
 * and draw a walking route to it from the device position, or let the user pick a place and send
 * it. A one-shot location fix sets the start point. In pick mode, that fix, a drag of the map or a
 * typed keyword each start an asynchronous POI search around the selected point, and the results
 * fill a paged list. Dragging also reverse-geocodes the map center into the header label. Sending
 * marks the selected point, takes a map screenshot and saves it to the chat image folder. It then
 * returns the image path, coordinates and address through setResult.
 */
package com.zz.microanswer.core.common;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.umeng.analytics.MobclickAgent;
import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 操作：查看位置，地图选择
 */
public class LocationActivity extends BaseActivity implements LocationSource, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, AMap.OnMapScreenShotListener, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener {
    public static final int TYPE_SHOW_MAP = 1; // 查看地图，单张图片，type参数传这个值，lat，lng经纬度也必须传
    public static final int TYPE_SHELECT_MAP = 2; // 选择地图
    /**
     * Preference keys under which onLocationChanged stores each successful fix as a string; init
     * reads them back as the starting camera position in pick mode.
     */
    private static final String SP_LAT = "paomian_lat";
    private static final String SP_LNG = "paomian_lng";
    /**
     * onActivityResult acts only on results that carry this request code, and reads the poi, name,
     * destination, lat and lng extras from them.
     */
    private static final int REQUEST_CODE = 3; // 更多位置
    @BindView(R.id.map_location)
    MapView map;
    @BindView(R.id.map_search_edit)
    EditText searchEdit; // 位置搜索栏
    @BindView(R.id.location_list)
    DyRecyclerView locationList;
    @BindView(R.id.map_search_but)
    RelativeLayout mapSearchBut;
    @BindView(R.id.tv_chat_location)
    TextView location; // 当前保存的地点名
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_navigation)
    TextView mSendBut; // 显示路线/发送按钮
    /**
     * Assigned from the inflated list header in initRecyclerView, which runs only in pick mode.
     */
    TextView mCityName; // 显示在列表头部的地址

    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards each good fix to it so
     * the map draws the device position.
     */
    private OnLocationChangedListener mListener;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private LocationAdapter mAdapter;
    private int type;
    /**
     * Zero-based page index passed to the POI query; refresh, text changes and drags reset it to
     * 0, and onLoadMore increments it.
     */
    private int page = 0;
    /**
     * Tells onPoiSearched whether a result page is appended to the list (load-more) or replaces
     * it.
     */
    private boolean isLoadFromBottom = false;
    /**
     * An empty key makes loadData search nearby, bounded to 1000 m around the point; a non-empty
     * key searches by keyword with no bound.
     */
    private String searchKey = "";
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    /**
     * Starting camera zoom; after each drag it is replaced by the camera's zoom and pushed to the
     * adapter.
     */
    private float mCurZoomLevel = 16f; // 放大比例

    /**
     * Start position: taken from the intent (show mode) or from preferences (pick mode),
     * overwritten by each good fix, and used as the route's start point.
     */
    private double lat;
    private double lng;
    /**
     * Route target in show mode; showMap fills these from the intent extras, defaulting to 0.
     */
    private double showLat;
    private double showLng;
    /**
     * Set by onActivityResult so that the next fresh POI page gets the returned place inserted at
     * its top, once.
     */
    private boolean isChoose = false; // 是否搜索回调的
    private boolean isSlide = false; // 是否滑动了，滑动了判断反地理位置
    private String cityCode; // 城市编码
    private String destination; // 具体位置名称
    private String mName; // 保存的当前地点
    private String keywork; // 搜索的关键字

    /**
     * The point that will be sent; a drag (map center), a list item click or an activity result
     * sets it, and it stays 0.0 until one of those happens.
     */
    private double mSendLat; // 选中的地址经纬度
    private double mSendLng;

    /**
     * Blocks repeated screenshots while one is pending; onMapScreenShot resets it.
     */
    private boolean isSendMap = false; // 是否已经发送地图出去
    /**
     * Set to true by drawWalkLine after any route reply, success or not; the navigation button
     * reads it to decide between requesting a route and clearing it.
     */
    private boolean isShowRoute = false; // 是否展示路线


    /**
     * Route search client with its last query, reply and result code; drawWalkLine reads the
     * stored reply and code.
     */
    private RouteSearch mRouteSearch;
    private RouteSearch.WalkRouteQuery walkRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    private int mWalkCode;

    /**
     * 管理点击事件
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.tv_navigation})
    public void onClick(View view) {
        // Only the back and navigation views are bound to this handler.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_navigation:
                // The navigation button has a different job in each mode.
                switch (type) {
                    case TYPE_SHOW_MAP: // 显示路线
                        // The query is rebuilt on every press, from the latest lat/lng to
                        // showLat/showLng, so the route always starts at the most recent fix.
                        getWalkRouteSearch();
                        // The button works as a toggle. With no route shown, a press requests one;
                        // the flag turns true only when the reply reaches drawWalkLine, so a
                        // second press before the reply sends another request.
                        if (walkRouteSearch != null && !isShowRoute) {
                            mRouteSearch.calculateWalkRouteAsyn(walkRouteSearch);
                            mSendBut.setText(R.string.button_navigation_end);
                        } else {
                            // clear removes the route overlay and every marker, so the target
                            // marker has to be drawn again.
                            aMap.clear();
                            mSendBut.setText(R.string.button_navigation);
                            LatLng lngF = new LatLng(showLat, showLng);
                            showMark(lngF);
                            isShowRoute = false;
                        }
                        break;
                    case TYPE_SHELECT_MAP: // 发送
                        // A coordinate of exactly 0.0 on either axis is refused, so tapping before
                        // any drag, item click or activity result sends nothing.
                        if (!isSendMap && mSendLat != 0.0 && mSendLng != 0.0) { // 防止突然发送一个0，0的图片出去
                            MarkerOptions options = new MarkerOptions();
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_home_fragment_map)); // 设置中心图标
                            options.position(new LatLng(mSendLat, mSendLng)); // 设置中心点
                            // The marker is added before the screenshot is requested so that it
                            // appears in the captured image, which onMapScreenShot receives.
                            aMap.addMarker(options);
                            aMap.getMapScreenShot(this);
                            // Further taps are ignored until onMapScreenShot clears this flag.
                            isSendMap = true;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView has to receive the state bundle for map.onCreate to restore it later.
        map.onSaveInstanceState(outState);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // init must run after bind, because it uses the bound views straight away.
        init(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void chooseDestination() {
    }

    @Override
    public void onResult(ResultBean result) {
    }

    @Override
    public void onFailure(int tag) {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to follow the activity lifecycle: onResume here, onPause and onDestroy
        // below.
        map.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
        // The client can already be null here, because deactivate in onPause destroys it and sets
        // the field to null.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    private void init(Bundle savedInstanceState) {
        // The mode defaults to pick mode when the extra is missing.
        type = getIntent().getIntExtra("type", TYPE_SHELECT_MAP);
        //获取地图对象
        aMap = map.getMap();
        // Restores the state saved by onSaveInstanceState, if there is any.
        map.onCreate(savedInstanceState); // 创建地图
        aMap.getUiSettings().setZoomControlsEnabled(false); // 去掉放大缩小按钮
        aMap.setMyLocationStyle(null); // 清除定位的小蓝点样式
        //设置定位监听
        aMap.setLocationSource(this);
        //设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        // Only camera moves that follow a drag flagged by the touch listener act here; moveCamera
        // calls made by the code leave isSlide false and are ignored.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (isSlide) {
                    mCurZoomLevel = cameraPosition.zoom;
                    if (mAdapter != null)
                        mAdapter.setCurZoomLevel(mCurZoomLevel);
                    //解析result获取地址描述信息
                    GeocodeSearch geocodeSearch = new GeocodeSearch(LocationActivity.this);
                    geocodeSearch.setOnGeocodeSearchListener(LocationActivity.this);
                    // The center at the end of the drag becomes the point that will be sent.
                    mSendLat = cameraPosition.target.latitude;
                    mSendLng = cameraPosition.target.longitude;
                    // Reverse-geocodes the new center within 500 m; the reply goes to
                    // onRegeocodeSearched, which updates the labels.
                    RegeocodeQuery q = new RegeocodeQuery(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), 500, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(q);
                    if (mAdapter != null)
                        mAdapter.setCustomFooterView(null);
                    if (type == TYPE_SHELECT_MAP) { // 地图选择模式，按移动后的中心点重新加载列表
                        // Clearing the key turns the reload into a 1000 m nearby search around the
                        // new center.
                        searchKey = ""; // 移动地图后不按关键字搜索，只按位置搜索
                        loadData(mSendLat, mSendLng);
                    }
                    // Resetting the flag stops later camera moves made by the code from starting
                    // another lookup.
                    isSlide = false;
                }
            }
        });


        if (type == TYPE_SHOW_MAP) { // 查看地图
            // These fallback coordinates are used only when the caller passes no lat/lng extras.
            lat = getIntent().getDoubleExtra("lat", 23.15999984741211);
            lng = getIntent().getDoubleExtra("lng", 113.2300033569336);
            location.setText(getIntent().getStringExtra("address"));
        } else {
            // On first run, nothing is stored yet, so the fallback strings are parsed.
            lat = Double.valueOf(SPUtils.getShareData(SP_LAT, "23.16"));
            lng = Double.valueOf(SPUtils.getShareData(SP_LNG, "113.23"));
        }

        // Centers the camera on the start point at the initial zoom (16) before any fix arrives.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), mCurZoomLevel));


        //初始化定位参数
        //初始化定位
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次。
        mLocationOption.setOnceLocation(true);
        // activate builds its own client only when this field is null, and deactivate destroys it
        // and sets it to null.
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // Pick mode shows the search box, the list and a send label; show mode hides the list and
        // the search bar and shows the address label.
        if (type == TYPE_SHELECT_MAP) {
            searchEdit.setHint(getResources().getString(R.string.choose_location_edit));
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDestination();
                }
            });
            initRecyclerView();
            mSendBut.setText(getResources().getString(R.string.text_send_but_text));
        } else {
            locationList.setVisibility(View.GONE);
            location.setVisibility(View.VISIBLE);
            mapSearchBut.setVisibility(View.GONE);
        }
        // Each edit resets paging and runs a search from the first page at the selected point.
        // loadData ignores the call while mSendLat or mSendLng is still 0.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LocationActivity.this.keywork = s.toString();
                page = 0;
                searchKey = s.toString();
                isLoadFromBottom = false;
                loadData(mSendLat, mSendLng);
                // Clears the "no more" state and footer left from the previous query's pages.
                locationList.setShowNoMore(false);
                mAdapter.setCustomFooterView(null);
            }
        });
        // Separates drags from taps so that only drags trigger the reverse geocode and the list
        // reload.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            int lastX, lastY;
            boolean isCanLoadData = false;

            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The reference point is taken from every down event.
                        lastX = (int) motionEvent.getX(); // 赋值
                        lastY = (int) motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move counts as a drag when either axis moves more than 30 px from the
                        // down point. For example, down at (100,200) and move to (120,235): dy is
                        // 35, so it is a drag, and isSlide becomes true for the camera listener.
                        boolean isChange = Math.abs((int) motionEvent.getX() - lastX) > 30 || Math.abs((int) motionEvent.getY() - lastY) > 30;
                        isCanLoadData = isChange;
                        isSlide = isChange;
                        break;
                    case MotionEvent.ACTION_UP:
                        // After a drag, paging restarts at page 0 so that the reload in
                        // onCameraChangeFinish replaces the list; this is skipped while a route is
                        // shown.
                        if (isCanLoadData) {
                            if (!isShowRoute) // 正在展示路线
                            {
                                page = 0;
                                isLoadFromBottom = false;
                                if (type == TYPE_SHELECT_MAP) {
                                    isCanLoadData = false;
                                }
                            }
                        }
                        // Keeps the reference point current for a gesture whose down event was
                        // missed.
                        lastX = (int) motionEvent.getX();
                        lastY = (int) motionEvent.getY();
                        break;
                }
            }
        });
    }

    /**
     * 标记查看的位置并反查地址
     */
    private void showMap() {
        // Missing extras give 0, which places the marker and the lookup at 0,0.
        showLat = getIntent().getDoubleExtra("lat", 0);
        showLng = getIntent().getDoubleExtra("lng", 0);
        LatLng lngF = new LatLng(showLat, showLng);
        showMark(lngF);
        //解析result获取地址描述信息
        GeocodeSearch geocodeSearch = new GeocodeSearch(LocationActivity.this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // The reverse lookup for the viewed point uses a 200 m radius; the reply does not change
        // the labels in show mode.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(showLat, showLng), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 计算路线
     */
    private void getWalkRouteSearch() {
        // lat/lng hold the latest fix, or the starting position if no fix has arrived.
        LatLonPoint startPoint = new LatLonPoint(lat, lng);
        LatLonPoint endPoint = new LatLonPoint(showLat, showLng);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,
                endPoint);
        walkRouteSearch = new RouteSearch.WalkRouteQuery(fromAndTo,
                RouteSearch.WALK_DEFAULT);
    }

    private void initRecyclerView() {
        ViewGroup.LayoutParams param = locationList.getLayoutParams();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The list takes half the screen height and leaves the rest to the map.
        param.height = AppInfo.getInstance().getScreenHeight() / 2;
        locationList.setLayoutParams(param);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_location_city, null);
        mCityName = (TextView) headerView.findViewById(R.id.title_city);
        // The adapter gets the map and the mode, and the zoom is pushed to it again after each
        // drag.
        mAdapter = new LocationAdapter(aMap, type);
        mAdapter.setCurZoomLevel(mCurZoomLevel);
        locationList.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(mAdapter)
                .refreshable(true)
                .autoRefresh(true)
                .headerView(headerView)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // A pull-to-refresh reloads page 0 at the selected point and replaces the
                        // list.
                        isLoadFromBottom = false;
                        page = 0;
                        loadData(mSendLat, mSendLng);
                    }

                    @Override
                    public void onLoadMore() {
                        // Load-more asks for the next page, which onPoiSearched appends.
                        page += 1;
                        isLoadFromBottom = true;
                        loadData(mSendLat, mSendLng);
                    }
                })
                .buid();
        mAdapter.setOnItemClickListener(new LocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String address, PoiItem poiItem) {
                // A tapped item becomes the point that will be sent.
                destination = address;
                mSendLat = poiItem.getLatLonPoint().getLatitude();
                mSendLng = poiItem.getLatLonPoint().getLongitude();
            }
        });
    }

    /**
     * 加载附近的位置数据
     */
    private void loadData(double lat, double lng) {
        // Calls with a zero latitude or longitude are ignored, and so is any call outside pick
        // mode.
        if (lat != 0 && lng != 0) {
            if (type != TYPE_SHELECT_MAP) return; // 如果不是地图选择模式
            query = new PoiSearch.Query(searchKey, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            //keyWord表示搜索字符串，
            //cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            query.setPageNum(page);// 设置查询页码
            poiSearch = new PoiSearch(this, query);
            // The 1000 m bound applies only to the nearby (empty key) search; keyword searches are
            // not bounded.
            if (TextUtils.isEmpty(searchKey))
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 1000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
        // Stops and destroys the location client while paused, so no fixes arrive in the
        // background.
        deactivate();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // A new client is built only when none exists, and it starts only if fine-location
        // permission has been granted; without it, no fix and no callback arrive.
        mListener = listener;
        if (mLocationClient == null) {
            //初始化定位参数
            //初始化定位
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //只定位一次。
            mLocationOption.setOnceLocation(true);
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(this);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mLocationClient.startLocation();
            }
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On success, the formatted address is shortened and shown in both labels in pick mode.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 返回结果成功
            cityCode = result.getRegeocodeAddress().getCityCode(); // 获取对应的城市编码
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName;
                addressName = result.getRegeocodeAddress().getFormatAddress();
                // The kept text starts two characters after the first match of the street marker;
                // if there is no street marker, it starts one character after the district marker;
                // if neither is found, the full address stays.
                if (addressName.contains(getResources().getString(R.string.location_street))) { // 截取街道以后的地址
                    addressName = addressName.substring(addressName.indexOf(getResources().getString(R.string.location_street)) + 2);
                } else if (addressName.contains(getResources().getString(R.string.location_qu))) { // 搜索不到街道，那我们取区以后的地址
                    addressName = addressName.substring(addressName.indexOf(getResources().getString(R.string.location_qu)) + 1);
                }

                // Show mode keeps the address passed in the intent, so only pick mode writes the
                // labels.
                if (!TextUtils.isEmpty(addressName)) {
                    if (type != TYPE_SHOW_MAP) {
                        addressName = addressName + getResources().getString(R.string.location_around);
                        location.setText(addressName); // 加载位置名称
                        mCityName.setText(addressName); // 列表头部显示地址
                    }
                }
            } else {
                // When the reply has no formatted address, failure is reported only if location
                // permission is missing.
                if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    location.setText(getResources().getString(R.string.location_fail));
                    mCityName.setText(getResources().getString(R.string.location_fail));
                    CustomToast.makeText(this, getResources().getString(R.string.location_search_no_result), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Any other result code marks the location as failed and shows a toast.
            location.setText(getResources().getString(R.string.location_fail));
            CustomToast.makeText(this, getResources().getString(R.string.location_search_fail), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means a good fix; any other code only updates the failure label.
            if (aMapLocation.getErrorCode() == 0) {
                if (mListener != null) {
                    mListener.onLocationChanged(aMapLocation);// 显示系统定位图标
                }
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
                // Saved as strings so that the next launch in pick mode starts here.
                SPUtils.putShareData(SP_LAT, "" + lat);
                SPUtils.putShareData(SP_LNG, "" + lng);
                if (type == TYPE_SHELECT_MAP) { // 地图选择模式，定位成功后移动地图并加载列表
                    LatLng la = new LatLng(lat, lng);
                    // In pick mode, the fix moves the camera to zoom 17 and starts a nearby search
                    // there.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(la, 17));
                    loadData(lat, lng);
                }
                // poiSearch exists only after a search has run, which in pick mode happens through
                // loadData just above when the fix is nonzero.
                if (poiSearch != null) {
                    cityCode = aMapLocation.getCityCode();
                    mCityName.setText(aMapLocation.getCity());
                }
            } else {
                if (type != TYPE_SHOW_MAP)
                    location.setText(getResources().getString(R.string.location_fail));
                // Error code 12 gets its own toast; other failure codes show none.
                if (aMapLocation.getErrorCode() == 12)
                    CustomToast.makeText(this, getResources().getString(R.string.close_location), Toast.LENGTH_SHORT).show();
            }
        }
        // In show mode, the target marker and its lookup run after every callback, including a
        // null or failed fix.
        if (type == TYPE_SHOW_MAP)
            showMap();
    }

    /**
     * 地图发送点击成功，开始转图片下发
     *
     * @param bitmap
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // 保存到本地磁盘
        // 首先保存图片
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The file name is the 14-digit timestamp plus ".png" in the chat image folder, and the
        // folder is created if it does not exist.
        FileOutputStream fos = null;
        String mMapShotUrl = UserChatHelper.getInstance().getmChatFirendImagePath();
        File file = new File(mMapShotUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
        File img = new File(mMapShotUrl + sdf.format(new Date()) + ".png");
        try {
            fos = new FileOutputStream(img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // end is true only when the stream opened and compress reported success, at quality 30 out
        // of 100.
        boolean end = fos != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (end) { // 发送图片出去
            // At send time the address is taken from the adapter, replacing any destination set by
            // an item click or an activity result.
            destination = mAdapter.getAddress();
            Intent intent = new Intent();
            intent.putExtra("image", img.getAbsolutePath());
            intent.putExtra("lat", mSendLat);
            intent.putExtra("lng", mSendLng);
            intent.putExtra("address", destination);
            // The caller receives the image path, the selected coordinates and the address, and
            // then this screen closes.
            setResult(Activity.RESULT_OK, intent);
            finish();
            isSendMap = false; // 重置为未发送地图状态，防止后期出问题
        } else {
            // After a failed save the flag is cleared, so the user can tap send again.
            isSendMap = false;
        }

    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // The keyboard is hidden only when the search succeeds.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                List<PoiItem> poiItems = result.getPois();// 取得当前页的poiitem数据，页数从数字0开始
                if (poiItems != null && poiItems.size() > 0) {
                    // Load-more pages are appended; any other page replaces the list.
                    if (isLoadFromBottom) {
                        mAdapter.insert(poiItems);
                    } else {
                        // A place returned by onActivityResult is put first, once, with an empty
                        // id and the stored name and destination.
                        if (!TextUtils.isEmpty(destination) && isChoose) {
                            isChoose = false;
                            PoiItem poiItem = new PoiItem("", new LatLonPoint(mSendLat, mSendLng), mName, destination);
                            poiItems.add(0, poiItem);
                        }
                        mAdapter.setData(poiItems);
                        // clear removes the markers on the map when a fresh list arrives.
                        aMap.clear();
                    }

                    // A page of exactly 20 keeps load-more on, even if no further page exists;
                    // that next request then returns empty and turns it off.
                    if (poiItems.size() < 20) {
                        locationList.enableLoadMore(false);
                    } else {
                        locationList.enableLoadMore(true);
                    }

                } else {
                    // An empty, null or failed reply clears the list only for a fresh search;
                    // pages already loaded stay when load-more fails.
                    if (!isLoadFromBottom) mAdapter.clear();
                    locationList.enableLoadMore(false);
                }
            } else {
                if (!isLoadFromBottom) mAdapter.clear();
                locationList.enableLoadMore(false);
            }
        } else {
            if (!isLoadFromBottom) mAdapter.clear();
            locationList.enableLoadMore(false);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 显示标记
     *
     * @param lngF
     */
    private void showMark(LatLng lngF) {
        // Anchored at its center and animated to zoom 17; the view-route toggle calls this again
        // after clear.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(lngF);
        markerOption.draggable(true);
        markerOption.anchor(0.5f, 0.5f);// 设置mark锚点位置为中心
        aMap.addMarker(markerOption);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lngF, 17));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        // The reply and its code are stored so that drawWalkLine can read them.
        mWalkRouteResult = walkRouteResult;
        mWalkCode = rCode;
        drawWalkLine();
    }

    private void drawWalkLine() {
        // Only the first path is drawn. Codes 27 and 32 get their own toasts, and every other
        // failure code shows the generic one.
        if (mWalkCode == AMapException.CODE_AMAP_SUCCESS) {
            if (mWalkRouteResult != null && mWalkRouteResult.getPaths() != null) {
                if (mWalkRouteResult.getPaths().size() > 0) {
                    WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.setNodeIconVisibility(true);
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                } else {
                    CustomToast.makeText(this, "未搜索到路线", Toast.LENGTH_SHORT).show();
                }
            } else {
                CustomToast.makeText(this, "未搜索到路线", Toast.LENGTH_SHORT).show();
            }
        } else if (mWalkCode == 27) {
            CustomToast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        } else if (mWalkCode == 32) {
            CustomToast.makeText(this, "参数值异常", Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(this, "定位异常", Toast.LENGTH_SHORT).show();
        }
        // Set on every reply, so the next button press clears the map whether or not a route was
        // drawn.
        isShowRoute = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires this request code and non-null data; the result code is not checked.
        if (requestCode == REQUEST_CODE && data != null) {
            isChoose = true;
            String poi = data.getStringExtra("poi");
            mName = data.getStringExtra("name");
            destination = data.getStringExtra("destination");
            // If the coordinates are missing, the current start position is used.
            mSendLat = data.getDoubleExtra("lat", lat); // 如果数据恢复异常
            mSendLng = data.getDoubleExtra("lng", lng);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mSendLat, mSendLng)));
            // A keyword search for the returned place within cityCode, taken from the last reverse
            // geocode or fix, with no distance bound; isChoose makes onPoiSearched insert the
            // place at the top.
            query = new PoiSearch.Query(poi, "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            //keyWord表示搜索字符串，
            //cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
            query.setPageSize(20);// 设置每页最多返回多少条poiitem
            // page and isLoadFromBottom keep their current values, so the reply replaces or
            // appends according to the previous search.
            query.setPageNum(page);// 设置查询页码

            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }
}
