/*
 * Runs a swipeable stack of recommended-user cards. On creation it checks the network and takes a
 * one-shot AMap location fix, asking for permissions first on Android M and later. It then loads
 * cards from a CardDataRepository cache or through HomeFragmentManager, whose answers come back in
 * onResult or onFailure. Swipes and the three buttons both end in onCardVanish, which records the
 * choice through DynamicManager, opens a chat for the center action, shows a one-time guide and
 * refetches when the last card leaves. A ripple loading view, the card panel, the buttons and a
 * no-data layout are swapped to show the current state, and EventBus events (registered in
 * onResume, unregistered in onDestroy) trigger reloads, dialogs and the like-me dot.
 */
package com.zz.microanswer.core.home.card;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.skyfishjy.library.RippleBackground;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.home.HomeFragmentManager;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.BothLikeBean;
import com.zz.microanswer.core.user.bean.NotifyLikeMeBean;
import com.zz.microanswer.core.user.like.WhoLikeMeActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StatusBarUtil;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Swipe type codes are shared by the panel listener, the buttons and the guides: 0 is the center
 * button, 1 the left and 2 the right, the same mapping onClickDynamic uses.
 */
@SuppressLint({"HandlerLeak", "NewApi", "InflateParams"})
public class CardFragment extends BaseFragment implements AMapLocationListener {

    //纬度 经度
    public static double lat = 0;
    public static double lng = 0;
    // Filled only by a successful fix; until then it keeps its initial empty value.
    public static String cityCode = "";
    //具体地址
    public static String location;
    //具体目的地址
    public static String destion;
    public static String city;
    // Runs the delayed UI steps; onDestroy removes all pending posts so none of them can reach the
    // views afterwards.
    private Handler workHandler = new Handler();
    // Matched in onRequestPermissionsResult to recognise the answer to requestLocation.
    private static final int LOCATION_REQUEST = 1;//定位权限请求码
    @BindView(R.id.btn_card_right)
    ImageView rightBtn;
    @BindView(R.id.image_slide_panel)
    CardSlidePanel slidePanel;
    @BindView(R.id.loading_user_img)
    ImageView loadingUserImg;
    @BindView(R.id.ripple_loading)
    RippleBackground rippleLoading;
    @BindView(R.id.rl_card_no_data)
    RelativeLayout cardNoData;
    @BindView(R.id.btn_card_center)
    ImageView centerBtn;
    @BindView(R.id.btn_card_left)
    ImageView leftBtn;
    // Dot for new likes; its state also persists in the "NotifyLikeMe" preference, read in
    // initView and cleared when the like-me screen opens.
    @BindView(R.id.notify_like_me_point)
    View notifyLikeMePoint;

    // Rebuilt by every getLocation call; the old client is stopped and destroyed first, and the
    // current one is released in onDestroy.
    public AMapLocationClient mLocationClient;//定位对象
    public AMapLocationClientOption mLocationOption = null;//定位参数
    // The list handed to slidePanel; the indexes in the panel callbacks point into it, so it is
    // only appended to, or cleared while the no-data layout is up.
    private List<CommendUserBean.CommendUser> dataList = new ArrayList<>();
    // Incremented on each prefetch and each loadMore, and reset to 1 by a publish-success event.
    private int page = 1;
    // Set when a card-data answer has result code 2000; a later publish-success event then reloads
    // once and clears it.
    private boolean isNew = false;
    // Button scale derived from the drag rotation in onRotaion.
    private float butRate = 1f;
    // Direction of the previous rotation callback, -1 before any drag; used to reset the button
    // that was growing.
    private int lastType = -1;
    // Index of the card that last vanished; onResult compares it with the list end to decide
    // whether the stack is used up.
    private int curIndex = 0;
    // Kept as fields with butText because the guide dialog's view listener reads them when the
    // dialog inflates, after showGuideDialog has set them.
    private int imgId = 0;
    private String butText = "";
    // Written while the verify dialog inflates and read by its confirm button.
    private boolean chatToService = false;
    private ResultBean resultBean;
    // Cache that receives each fetched batch, drops one entry per vanished card and is written to
    // local storage in onPause and onDestroy.
    private CardDataRepository cardDataRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come only from the layout file.
        View root = inflater.inflate(R.layout.card_layout, null);
        // Binding must come before initView, which uses the bound views right away.
        ButterKnife.bind(this, root);
        initView();
        return root;
    }

    private void initView() {

        // Called with a null first argument and fixed values every time the view is built; what
        // the values select is decided inside DynamicManager.
        DynamicManager.getInstance().praiseUser(null, "6", 9999);

        // The preference defaults to false, so the dot stays hidden until something sets it.
        if (SPUtils.getBooleanShareData("NotifyLikeMe", false)) {
            notifyLikeMePoint.setVisibility(View.VISIBLE);
        }

        cardDataRepository = new CardDataRepository();
        // Lifts the center button by half the navigation bar: with a 48 px bar and 40 dp equal to
        // 120 px, the bottom margin becomes 120 - 24 = 96 px.
        int navHeight = AppInfo.getNavigationBarHeight(getContext());
        if (navHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerBtn.getLayoutParams();
            params.bottomMargin = DipToPixelsUtils.dipToPixels(getContext(), 40) - (navHeight / 2);
            centerBtn.setLayoutParams(params);
        }
        // Shows the user's own avatar inside the ripple while cards load.
        GlideUtils.loadCircleImage(getContext(), UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar, loadingUserImg);
        rippleLoading.startRippleAnimation();
        // Loading state: the panel and the three buttons stay hidden until a result reveals them.
        slidePanel.setVisibility(View.GONE);
        showThreeBut(false);
        // Without a network no fix or fetch is attempted; the no-data layout shows instead, and
        // tapping it runs loadMore.
        if (NetUtils.checkNetWork(getContext())) {
            getLocation();
        } else {
            cardNoData.setVisibility(View.VISIBLE);
            StatusBarUtil.StatusBarLightMode(getActivity(), true);
            rippleLoading.stopRippleAnimation();
            rippleLoading.setVisibility(View.GONE);
            CustomToast.makeText(getContext(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }
        CardSlidePanel.CardSwitchListener cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(final CardItemView view, final int index) {
                // Prefetch rule: with 20 cards, showing index 16 requests the next batch while
                // four cards remain; the repository can also ask for a prefetch, and that flag is
                // cleared once the request is sent.
                if (index == dataList.size() - 4 ||
                        (cardDataRepository != null && cardDataRepository.isNeedToPreStrain())) {
                    page++;
                    HomeFragmentManager.getRecommendUsers(CardFragment.this, lat, lng);
                    if (cardDataRepository != null) {
                        cardDataRepository.setNeedToPreStrain(false);
                    }
                }
            }

            @Override
            public void onCardVanish(int index, int type) {
                // Drops one cached entry per vanished card so the repository keeps pace with the
                // stack.
                cardDataRepository.remove();
                curIndex = index;
                if (dataList.size() == 0) {
                    cardNoData.setVisibility(View.VISIBLE);
                    StatusBarUtil.StatusBarLightMode(getActivity(), true);
                } else {
                    switch (type) {
                        case 0:

                            DynamicManager.getInstance().praiseUser(null, dataList.get(index).userId, 4);

                            // The 120 ms delay lets the vanish finish before the chat screen
                            // opens; the runnable checks the index again because the list may
                            // change before it runs.
                            workHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (dataList != null && dataList.size() > 0 && index < dataList.size()) {
                                        chatTo(dataList.get(index));
                                    }
                                }
                            }, 120);
                            break;
                        case 1:
                            //忽略TA
                            DynamicManager.getInstance().praiseUser(null, dataList.get(index).userId, 2);

                            break;
                        case 2:
                            //添加喜欢
                            DynamicManager.getInstance().praiseUser(null, dataList.get(index).userId, 1);
                            break;
                    }
                    // Shows a guide at most once per direction.
                    showGuide(type);
                    // The last card is gone: the view returns to the loading state, and getData
                    // either reveals cached cards or fetches new ones.
                    if (index >= dataList.size() - 1) {
                        rippleLoading.setVisibility(View.VISIBLE);
                        rippleLoading.startRippleAnimation();
                        slidePanel.setVisibility(View.GONE);
                        showThreeBut(false);
                        getData();
                    }
                }
            }

            @Override
            public void onItemClick(View cardview, int index) {

            }

            @Override
            public void onRotaion(int type, float rotation) {
                // A tilt of 10 degrees gives 1 + 10/20 = 1.5 and 0 gives 1; the absolute value
                // makes left and right tilts scale alike.
                butRate = 1 + Math.abs(rotation / 20);
                // When the drag changes direction, the previous button animates back to normal
                // before the new one grows.
                if (lastType != type) {
                    refreshStatus(lastType);
                }
                switch (type) {
                    case 0:
                        ViewCompat.setScaleX(centerBtn, butRate);
                        ViewCompat.setScaleY(centerBtn, butRate);
                        break;
                    case 1:
                        ViewCompat.setRotation(leftBtn, rotation);
                        ViewCompat.setScaleX(leftBtn, butRate);
                        ViewCompat.setScaleY(leftBtn, butRate);
                        break;
                    case 2:
                        ViewCompat.setRotation(rightBtn, rotation);
                        ViewCompat.setScaleX(rightBtn, butRate);
                        ViewCompat.setScaleY(rightBtn, butRate);
                        break;
                }
                lastType = type;
            }

            @Override
            public void cancel(boolean isValidation) {
                // A false result from the panel opens the verify dialog instead of letting the
                // swipe count.
                if (!isValidation) {
                    showVerifyDialog();
                }
            }
        };
        slidePanel.setCardSwitchListener(cardSwitchListener);
        slidePanel.setDismissListener(new CardSlidePanel.DismissListener() {
            @Override
            public void onDismiss(int type) {
                // The button for the finished gesture goes back to scale 1 and rotation 0 over 150
                // ms.
                View v = null;
                switch (type) {
                    case 0:
                        v = centerBtn;
                        break;
                    case 1:
                        v = leftBtn;
                        break;
                    case 2:
                        v = rightBtn;
                        break;
                }
                if (v != null) {
                    ViewCompat.animate(v).withLayer().scaleX(1).scaleY(1).rotation(0f).setDuration(150).start();
                }
            }
        });
    }

    // Maps a type to its button the same way onDismiss does and animates it back to scale 1 and
    // rotation 0.
    private void refreshStatus(int lastType) {
        View v = null;
        switch (lastType) {
            case 0:
                v = centerBtn;
                break;
            case 1:
                v = leftBtn;
                break;
            case 2:
                v = rightBtn;
                break;
        }
        ViewCompat.animate(v).withLayer().scaleX(1).scaleY(1).rotation(0f).setDuration(150).start();
    }

    // Sets the chat target and sends the fixed meeting message on ChatManager first; the intent to
    // ChatDetailActivity carries no extras.
    private void chatTo(CommendUserBean.CommendUser user) {
        ChatManager.getInstance().dynamicChat(user);
        ChatManager.getInstance().sendMeetingMsg("我在[全民偶遇]与对方发起了私聊:以上是系统消息，快去跟对方打个招呼吧");
        Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
        startActivity(intent);
    }

    // Requests one high-accuracy fix; the result arrives in onLocationChanged.
    private void getLocation() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        // initView can run again after a net-back event, so the earlier client is released before
        // a new one is made.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(mLocationOption);
        // From M on, the fix starts only if all three permissions are already granted; otherwise
        // they are requested and onRequestPermissionsResult starts it.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                mLocationClient.startLocation();
            } else {
                requestLocation();
            }
        } else {
            mLocationClient.startLocation();
        }
    }

    // Uses the fragment's own requestPermissions, so the answer comes back to this fragment's
    // onRequestPermissionsResult.
    private void requestLocation() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, LOCATION_REQUEST);
    }

    private void getData() {
        // With cached data, cards are revealed only while the loading view is visible; if it is
        // hidden, this call does nothing.
        if (cardDataRepository.hadOldData()) {//内存和本地都有数据
            if (rippleLoading.getVisibility() == View.VISIBLE)//是否处于加载状态
            {
                // After one second the loading view is replaced by the panel, and the cached cards
                // are appended to dataList before the whole list is given to the panel.
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rippleLoading.stopRippleAnimation();
                        rippleLoading.setVisibility(View.GONE);
                        slidePanel.setVisibility(View.VISIBLE);
                        showThreeBut(true);
                        dataList.addAll(cardDataRepository.getCardList());
                        slidePanel.fillData(dataList);
                    }
                }, 1000);

            }

        } else {//本地没数据
            // Uses the stored coordinates, still 0,0 when no fix has succeeded.
            HomeFragmentManager.getRecommendUsers(this, lat, lng);
        }
    }

    private void sendLocation() {
        // Its answer also comes to onResult, where only the steps that do not check the card-data
        // tag apply.
        HomeFragmentManager.sendLocation(lat, lng, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //数据本地化
        if (cardDataRepository != null) {
            cardDataRepository.dataLocalize();
        }
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // Any result that arrives while loading reveals the panel after one second; the no-data
        // layout shows if the list is empty or the last card is already gone, for example curIndex
        // 9 with 10 cards.
        if (rippleLoading.getVisibility() == View.VISIBLE) {
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rippleLoading.stopRippleAnimation();
                    rippleLoading.setVisibility(View.GONE);
                    slidePanel.setVisibility(View.VISIBLE);
                    showThreeBut(true);
                    if (dataList == null || dataList.size() == 0 || curIndex >= dataList.size() - 1) {
                        cardNoData.setVisibility(View.VISIBLE);
                        slidePanel.setFirstAddData(true);
                        StatusBarUtil.StatusBarLightMode(getActivity(), true);
                    }
                }
            }, 1000);
        }
        // Only card-data answers change the list.
        if (resultBean.getTag() == NetworkConfig.TAG_GET_CARD_DATA) {
            this.resultBean = resultBean;
            // Result code 2000 adds no cards: the panel is refilled with the current list and
            // isNew is set so the next publish event reloads.
            if (resultBean.getResultCode() == 2000) {
                if (dataList == null || dataList.size() == 0) {
                    cardNoData.setVisibility(View.VISIBLE);
                    StatusBarUtil.StatusBarLightMode(getActivity(), true);
                }
                slidePanel.setFirstAddData(true);
                isNew = true;
                slidePanel.fillData(dataList);
            } else if (resultBean.getResultCode() == 0) {
                // Result code 0 carries a batch that is appended to both the list and the
                // repository.
                CommendUserBean commendUserBean = (CommendUserBean) resultBean.getData();
                if (commendUserBean != null) {
                    // While the no-data layout shows, the old cards are cleared first so the panel
                    // starts from the new batch.
                    if (cardNoData.getVisibility() == View.VISIBLE) {
                        if (dataList.size() != 0) {
                            dataList.clear();
                        }
                        slidePanel.setFirstAddData(true);
                    }
                    dataList.addAll(commendUserBean.recommendUsers);
                    cardDataRepository.add(commendUserBean.recommendUsers);
                    slidePanel.fillData(dataList);
                    // An empty batch on an empty list keeps the no-data view; any non-empty batch
                    // hides it.
                    if (commendUserBean.recommendUsers.size() == 0 && (dataList == null || dataList.size() == 0)) {
                        cardNoData.setVisibility(View.VISIBLE);
                        StatusBarUtil.StatusBarLightMode(getActivity(), true);
                        slidePanel.setFirstAddData(true);
                    }
                    if (commendUserBean.recommendUsers.size() != 0) {
                        cardNoData.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs for every tag, including the answer to sendLocation.
        NotifyUtils.getInstance().dismissDialog();
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // Only card-data failures change the view, after one second: the loading ripple stops and
        // the no-data layout appears.
        if (tag == NetworkConfig.TAG_GET_CARD_DATA) {
            rippleLoading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rippleLoading.stopRippleAnimation();
                    rippleLoading.setVisibility(View.GONE);
                    cardNoData.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }
    }

    @Subscribe
    public void onUpdate(Event event) {
        // A publish success reloads only when the last card-data answer had code 2000; a net-back
        // event rebuilds the whole view only while no cards are held.
        if (event.eventSource.equals("publish") && event.what == EventSource.PUBLISH_SUCCESS) {
            if (isNew) {
                isNew = false;
                page = 1;
                getData();
            }
        } else if (event.eventSource.equals("net") && event.what == EventSource.NET_GET_BACK) {
            if (dataList == null || dataList.size() <= 0)
                initView();
        }
    }

    // Tapping the no-data layout returns to the loading state and runs getData again.
    @OnClick(R.id.rl_card_no_data)
    public void loadMore() {
        slidePanel.setVisibility(View.GONE);
        showThreeBut(false);
        rippleLoading.setVisibility(View.VISIBLE);
        rippleLoading.startRippleAnimation();
        cardNoData.setVisibility(View.GONE);
        slidePanel.setFirstAddData(true);
        page++;
        getData();
    }

    // Each button maps to the same code as the matching swipe, and vanishOnBtnClick hands it to
    // the panel; for the back and like-me views type stays -1 and is still passed.
    @OnClick({R.id.btn_card_left, R.id.btn_card_center, R.id.btn_card_right, R.id.iv_meet_back, R.id.iv_card_like_me})
    public void onClickDynamic(View v) {
        int type = -1;
        switch (v.getId()) {
            case R.id.btn_card_left:
                type = 1;
                break;
            case R.id.btn_card_center:
                type = 0;
                break;
            case R.id.btn_card_right:
                type = 2;
                break;
            case R.id.iv_meet_back:
                getActivity().finish();
                break;
            case R.id.iv_card_like_me:
                // With a true fromWhoLikeMe argument the host activity just finishes; otherwise
                // the like-me screen opens and the dot preference is cleared.
                if (getArguments() != null && getArguments().getBoolean("fromWhoLikeMe"))
                    getActivity().finish();
                else {
                    //跳转到喜我的页面
                    WhoLikeMeActivity.startActivity(getContext(), 0, true);
                    SPUtils.putBooleanShareData("NotifyLikeMe",false);
                }
                break;
        }
        slidePanel.vanishOnBtnClick(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed posts are dropped first. Then this fragment and each card view leave
        // EventBus, the location client is released and the cache is saved.
        workHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (slidePanel.getViewList() != null && slidePanel.getViewList().size() > 0) {
            for (CardItemView cardItemView : slidePanel.getViewList()) {
                EventBus.getDefault().unregister(cardItemView);
            }
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();//销毁定位客户端。
        }
        if (cardDataRepository != null) {
            cardDataRepository.dataLocalize();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST:
                // Indices 0 and 1 are coarse and fine location, in the order they were requested;
                // 0 equals PERMISSION_GRANTED. Both denied loads cards without a fix. Any other
                // answer starts the fix, and the phone-state result is not read.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    // Without a fix, cards load with the stored coordinates, 0,0 if none was ever
                    // set.
                    CustomToast.makeText(getActivity(), getResources().getString(R.string.close_location), Toast.LENGTH_SHORT).show();
                    getData();
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // The client exists here because getLocation creates it before it asks for
                    // permissions.
                    if (mLocationClient != null)
                        mLocationClient.startLocation();
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {//可在其中解析amapLocation获取相应内容。
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
                cityCode = aMapLocation.getCityCode();
                location = aMapLocation.getPoiName();
                // Street and number are joined with no separator.
                destion = aMapLocation.getStreet() + aMapLocation.getStreetNum();
                city = aMapLocation.getCity();
                sendLocation();
                getData();
            } else {
                if (aMapLocation.getErrorCode() == 12) {
                    CustomToast.makeText(getActivity(), getResources().getString(R.string.close_location), Toast.LENGTH_SHORT).show();
                }
                getData();
            }
        }
    }

    private void showGuide(int type) {
        switch (type) {
            case 0:
                // Each direction has its own preference flag, true by default and set to false
                // after its first guide.
                if (SPUtils.getBooleanShareData("CardSlidePanel_up", true)) {
                    showGuideDialog(type);
                    SPUtils.putBooleanShareData("CardSlidePanel_up", false);
                }
                break;
            case 1:
                if (SPUtils.getBooleanShareData("CardSlidePanel_left", true)) {
                    showGuideDialog(type);
                    SPUtils.putBooleanShareData("CardSlidePanel_left", false);
                }
                break;
            case 2:
                if (SPUtils.getBooleanShareData("CardSlidePanel_right", true)) {
                    showGuideDialog(type);
                    SPUtils.putBooleanShareData("CardSlidePanel_right", false);
                }
                break;
        }
    }

    private void showGuideDialog(int type) {

        switch (type) {
            case 0:
                imgId = R.mipmap.ic_card_guide_up;
                butText = "知道了";
                break;
            case 1:
                imgId = R.mipmap.ic_card_guide_left;
                butText = "忽略TA";
                break;
            case 2:
                imgId = R.mipmap.ic_card_guide_right;
                butText = "喜欢TA";
                break;
        }
        // A type outside 0 to 2 on the first call leaves imgId at 0 and butText empty, so no
        // dialog is shown.
        if (imgId == 0 || TextUtils.isEmpty(butText)) {
            return;
        }
        // 279 dp wide with 0 passed as height; touching outside does not close it, only the button
        // does.
        DialogCompat.Buidler(getContext())
                .layout(R.layout.dialog_first_card_guide)
                .gravity(Gravity.CENTER)
                .onViewListener(new DialogCompat.OnChangeViewListener() {
                    @Override
                    public void onView(View view) {
                        ImageView image = (ImageView) view.findViewById(R.id.dialog_first_card_guide_img);
                        image.setImageResource(imgId);
                        TextView text = (TextView) view.findViewById(R.id.dialog_first_card_guide_but);
                        text.setText(butText);
                    }
                })
                .wh(DipToPixelsUtils.dipToPixels(getContext(), 279), 0)
                .canceledOnTouchOutside(false)
                .click(R.id.dialog_first_card_guide_but, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    private void showVerifyDialog() {
        DialogCompat.Buidler(getContext())
                .layout(R.layout.dialog_verify)
                .onViewListener(new DialogCompat.OnChangeViewListener() {
                    @Override
                    public void onView(View view) {
                        // Status 1 with auth 0 fills in the support texts and sets chatToService
                        // true; status 2 fills in the re-upload texts and sets it false. Any other
                        // status keeps the layout's texts and the previous chatToService value.
                        if (UserInfoManager.getInstance().getVerityStatus() == 1 && UserInfoManager.getInstance().getVerifyAuth() == 0) {
                            TextView content = (TextView) view.findViewById(R.id.dialog_verify_content);
                            content.setText("您当前封面正在审核中...");
                            TextView sure = (TextView) view.findViewById(R.id.dialog_verify_sure);
                            sure.setText("联系客服");
                            TextView cancel = (TextView) view.findViewById(R.id.dialog_verify_cancel);
                            cancel.setText("知道了");
                            chatToService = true;
                        } else if (UserInfoManager.getInstance().getVerityStatus() == 2) {
                            TextView content = (TextView) view.findViewById(R.id.dialog_verify_content);
                            content.setText("您当前封面不符合要求， 请前往个人中心重新上传封面。");
                            TextView sure = (TextView) view.findViewById(R.id.dialog_verify_sure);
                            sure.setText("前往");
                            TextView cancel = (TextView) view.findViewById(R.id.dialog_verify_cancel);
                            cancel.setText("暂不");
                            chatToService = false;
                        }
                    }
                })
                .click(R.id.dialog_verify_sure, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        if (chatToService) {
                            userCallback();
                        } else {
                            // Closes the host activity and posts a TO_USER event from "card"
                            // carrying 3; how 3 is used is up to the subscriber.
                            getActivity().finish();
                            // 跳转到个人中心
                            EventBus.getDefault().post(new Event("card", EventSource.TO_USER, Integer.valueOf(3)));
                        }
                        alertDialog.dismiss();
                    }
                })
                .click(R.id.dialog_verify_cancel, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }

    // The three swipe buttons are always shown or hidden together.
    private void showThreeBut(boolean isShow) {
        int visible = isShow ? View.VISIBLE : View.GONE;
        centerBtn.setVisibility(visible);
        leftBtn.setVisibility(visible);
        rightBtn.setVisibility(visible);
    }

    private void userCallback() {
        // Reuses the stored chat entry for target user 752 when one exists; otherwise it builds
        // one with the support nick, zero unread messages and the current time.
        ChatListBean bean = ChatUserListDaoHelper.getInstance().query(752L);
        if (bean == null) {
            bean = new ChatListBean();
            bean.setNick(getResources().getString(R.string.user_callback));
            bean.setShareUid(0L);
            bean.setTargetUserId(752L);
            bean.setLastTime(System.currentTimeMillis());
            bean.setUnReadCount(0);
            bean.setShareId(0L);
            bean.setAvatar("http://img.example/upload/img/album/752/thumb/6f3b43143ab0b59a334bad2748b1e8c7.png");
        }
        // The entry is handed to ChatManager before the chat screen starts, as chatTo does.
        ChatManager.getInstance().setChatListBean(bean);
        Intent chatDetail = new Intent(getContext(), ChatDetailActivity.class);
        startActivity(chatDetail);
    }


    // Delivered on the main thread because it shows a dialog.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bothLikeNotify(BothLikeBean bean) {
        if (bean != null) {
            showBothLikeDialog(bean);
        }
    }

    private void showBothLikeDialog(final BothLikeBean bean) {
        if (bean != null) {
            // Shows the other user's avatar next to the user's own; confirming dismisses the
            // dialog and, 120 ms later, builds a minimal CommendUser from the target's avatar, id
            // and nick and goes through chatTo.
            DialogCompat.Buidler(getContext())
                    .layout(R.layout.dialog_both_like)
                    .wh(DipToPixelsUtils.dipToPixels(getContext(), 279), DipToPixelsUtils.dipToPixels(getContext(), 295))
                    .onViewListener(new DialogCompat.OnChangeViewListener() {
                        @Override
                        public void onView(View view) {
                            ImageView user2 = (ImageView) view.findViewById(R.id.dialog_both_like_user2);
                            GlideUtils.loadCircle(getContext(), bean.targetAvatar, user2);
                            ImageView user1 = (ImageView) view.findViewById(R.id.dialog_both_like_user1);
                            GlideUtils.loadCircleImage(getContext(), UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar, user1);
                        }
                    })
                    .click(R.id.dialog_both_like_cancel, new DialogCompat.ClickEventListener() {
                        @Override
                        public void onClick(View view, AlertDialog alertDialog) {
                            alertDialog.dismiss();
                        }
                    })
                    .click(R.id.dialog_both_like_sure, new DialogCompat.ClickEventListener() {
                        @Override
                        public void onClick(View view, AlertDialog alertDialog) {
                            alertDialog.dismiss();
                            workHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommendUserBean.CommendUser user = new CommendUserBean.CommendUser();
                                    user.avatar = bean.targetAvatar;
                                    user.userId = bean.targetUserId;
                                    user.nick = bean.targetNick;
                                    chatTo(user);
                                }
                            }, 120);
                        }
                    }).show();
        }
    }

    // Changes only the dot's visibility; the "NotifyLikeMe" preference is not written here.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyLikeMe(NotifyLikeMeBean bean) {
        if (bean.show) {
            notifyLikeMePoint.setVisibility(View.VISIBLE);
        } else {
            notifyLikeMePoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check keeps repeated resumes from registering twice, which EventBus
        // rejects; registration lasts until onDestroy, so events also arrive while the fragment is
        // paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
