/*
 * Shows posts full screen in a swipeable pager of image or video pages, with praise, chat, report
 * and delete controls. When the "mode" extra is USER_DYNAMIC, pages and post data come from intent
 * extras, and each page change is mapped back to its post; otherwise init requests the single post
 * and onChildResult builds the pages from the returned SingleDynamicBean. A praise tap updates
 * local state at once and sends a request, and the isClick flag blocks repeats until onUpdate sees
 * the matching EventBus praise event and the handler clears it. EventBus stays registered from
 * onResume until onDestroy, which first posts the item list back.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.CloseActivityBean;
import com.zz.microanswer.core.message.bean.PraiseBean;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.PhotoViewPager;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.SpannableOnTouchListener;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SingleDynamicActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener {

    //是自己中来的动态详情，或者是删除
    public static final int MYSELF = 2;
    //从聊天中来的动态详情
    public static final int CHAT = 3;
    //从别人中来动态详情
    public static final int OTHER = 1;
    //自己的动态
    public static final int USER_DYNAMIC = 4;
    /**
     * Starts as the "shareId" extra. A praise in USER_DYNAMIC mode, or a confirmed delete,
     * overwrites it with the current post's id. onUpdate parses it with Integer.parseInt, so it
     * must hold digits whenever a praise event arrives.
     */
    private String shareId;
    @BindView(R.id.view_pager_single_dynamic)
    PhotoViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.iv_dynamic_praise)
    ImageView praise;
    @BindView(R.id.ll_single_dynamic_praise)
    RelativeLayout praiseTo;
    @BindView(R.id.tv_single_dynamic_praise)
    TextView tvPraise;
    /**
     * Runs from 0 to 75 dp in pixels and is built in init. showPicture reads each animated value
     * as how far to push the title and bottom bars off screen.
     */
    private ValueAnimator animator;
    /**
     * showPicture starts the animator when this is false and reverses it when true, so it tracks
     * whether the bars are in their pushed-off position.
     */
    private boolean isShow = false;
    @BindView(R.id.rl_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.rl_single_bottom)
    RelativeLayout relativeBottom;
    /**
     * Layout params of the title and bottom bars. showPicture fetches them, and they are changed
     * in place on every animation frame.
     */
    private RelativeLayout.LayoutParams paramsTitle;
    private RelativeLayout.LayoutParams paramsBottom;

    //动态内容页
    private ArrayList<DynamicDetailFragment> fragments = new ArrayList<>();
    @BindView(R.id.iv_dynamic_report)
    ImageView mReportBut;
    @BindView(R.id.ll_single_dynamic_chat_to)
    RelativeLayout chatTo;

    @BindView(R.id.tv_content)
    TextView content;

    /**
     * Set only in onChildResult for the single-post result, so it stays null in USER_DYNAMIC mode
     * unless such a result arrives; the bean-based branches check for null first.
     */
    private SingleDynamicBean bean;
    @BindView(R.id.tv_single_dynamic_time)
    TextView tvTime;
    @BindView(R.id.tv_count_current)
    TextView currentCount;
    /**
     * Read from the "mode" extra, default 0. Only USER_DYNAMIC changes behaviour; every other
     * value takes the fetch path.
     */
    private int mode;
    /**
     * Page count of each post in items, in order: its imageCount, or 1 for a post with no images.
     * onPageSelected walks running totals of these to find which post a page belongs to.
     */
    private ArrayList<Integer> indexs=new ArrayList<>();
    /**
     * Pager index of the first page of the starting post, equal to the sum of the page counts of
     * all posts before it.
     */
    private int indexCount;
    private String avatar;
    private String nick;
    private long addTime;
    @BindView(R.id.rl_dynamic_delete)
    RelativeLayout delete;
    /**
     * A Handler built without a looper binds to the creating thread's looper, here the main
     * thread, so isClick is cleared there. Only message 1 is acted on, and its obj is ignored.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==1){
                isClick =false;
            }
        }
    };

    /**
     * Sets only "shareId" and "type", so "mode" defaults to 0 and the post is fetched by id rather
     * than read from extras.
     */
    public static void startActivity(Context context, String shareId, int type) {
        Intent intent = new Intent(context, SingleDynamicActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_image)
    public void showPicture() {
        paramsTitle = (RelativeLayout.LayoutParams) relativeTitle.getLayoutParams();
        paramsBottom = (RelativeLayout.LayoutParams) relativeBottom.getLayoutParams();
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int height = (int) animation.getAnimatedValue();
                if (!isShow && height == DipToPixelsUtils.dipToPixels(SingleDynamicActivity.this, 75)) {
                    isShow = true;
                }
                if (isShow && height == 0) {
                    isShow = false;
                }
                paramsTitle.setMargins(0, DipToPixelsUtils.dipToPixels(SingleDynamicActivity.this, 25) - height, 0, 0);
                paramsBottom.setMargins(0, 0, 0, 0 - height * 4);
                relativeTitle.setLayoutParams(paramsTitle);
                relativeBottom.setLayoutParams(paramsBottom);
            }
        });
        if (!isShow) {
            animator.start();
        } else {
            animator.reverse();
        }
        full(true);
        isShow = !isShow;
    }

    /**
     * With true, hides the navigation bar on API 12 to 18 and sets immersive-sticky full screen on
     * API 19 and up. It also sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the window. With
     * false, only those two window flags are cleared, and the system UI visibility set earlier
     * stays. Every call in this class passes true.
     */
    private void full(boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = getWindow().getDecorView();
                // In sticky immersive mode a swipe shows the bars briefly, and they hide again
                // without these flags being set a second time.
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @OnClick(R.id.ll_single_dynamic_chat_to)
    public void chat() {
        if(getIntent().getIntExtra("type",OTHER)==CHAT){
            finish();
        } else {
            // bean is set only by the single-post fetch, so in USER_DYNAMIC mode this own-post
            // check is passed over unless such a result has arrived.
            if(bean!=null&&bean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))){
                // 自己的动态详情  不能跟自己聊天   所以直接关闭动态详情
                finish();
            }else{
                CardDataBean.CardDataItem item=new CardDataBean.CardDataItem();
                if(mode ==USER_DYNAMIC){
                    item.avatar=avatar;
                    item.distance=items.get(currentIndex).distance;
                    item.nick=nick;
                    item.userId=items.get(currentIndex).userId;
                    item.tags=getIntent().getStringArrayListExtra("tags");
                    item.share=new CardDataBean.HomeShare();
                    item.share.addTime=items.get(currentIndex).addTime;
                    item.share.content=items.get(currentIndex).content;
                    item.share.type=items.get(currentIndex).type;
                    // The cover is the first image's big version. For type 3 with a video, the
                    // video's cover replaces it, so a video post that also has images shows the
                    // video cover.
                    if(items.get(currentIndex).shareImages != null && items.get(currentIndex).shareImages.size() > 0){
                        item.share.coverImg = items.get(currentIndex).shareImages.get(0).bigImage;
                    }
                    item.share.shareId=String.valueOf(items.get(currentIndex).shareId);
                    if (items.get(currentIndex).type == 3 && items.get(currentIndex).shareVideo != null) {
                        item.share.coverImg = items.get(currentIndex).shareVideo.coverImg;
                    }
                }else{
                    if(bean==null){
                        return;
                    }
                    item.avatar=bean.avatar;
                    item.distance=bean.distance;
                    item.nick=bean.nick;
                    item.tags=bean.tags;
                    item.userId=bean.userId;
                    item.share=new CardDataBean.HomeShare();
                    item.share.addTime=bean.addTime;
                    item.share.content=bean.content;
                    item.share.type=bean.type;
                    if(bean.shareImages != null && bean.shareImages.size() > 0){
                        item.share.coverImg = bean.shareImages.get(0).bigImage;
                    }
                    item.share.shareId=shareId;
                    if (bean.type == 3 && bean.shareVideo != null) {
                        item.share.coverImg = bean.shareVideo.coverImg;
                    }
                }
                chatTo(item);
            }
        }
    }

    /**
     * Reuses or creates the chat-list row for the post's author, stores a post card message once,
     * then routes to the chat. userId goes through Long.valueOf, and so does share.shareId when a
     * row exists. Both must be numeric, or a NumberFormatException ends the call.
     */
    private void chatTo(CardDataBean.CardDataItem item) {
        // 如果有 聊天列表  则修改  没有  则创建并且插入数据库
        // 如果有聊天  则直接打开对应聊天页面
        ChatListBean listBean = ChatUserListDaoHelper.getInstance()
                .query(Long.valueOf(item.userId));
        if (listBean != null) {
            listBean.setShareUid(Long.valueOf(item.userId));
            listBean.setShareId(Long.valueOf(item.share.shareId));
            // Preview text for an existing row: type 1 shows the post text, 2 an image marker and
            // 3 a video marker. Any other type keeps the previous last content.
            switch (item.share.type){
                case 1:
                    listBean.setLastContent("动态："+ item.share.content);
                    break;
                case 2:
                    listBean.setLastContent("动态：[图片]");
                    break;
                case 3:
                    listBean.setLastContent("动态：[视频]");
                    break;
            }
            ChatUserListDaoHelper.getInstance().update(listBean);
            // msgState is set on the object after the database write and travels with the EventBus
            // post below: 2 for an updated row, 1 for a new one.
            listBean.msgState = 2;
        } else {
            // 自动生成数据并且插入数据库
            listBean = MsgGenerater.genarateDynamicListBean(item);
            ChatUserListDaoHelper.getInstance().insert(listBean);
            listBean.msgState = 1;
        }

        EventBus.getDefault().post(listBean);
        UserChatDetailBean card = null;
        // The lookup is by target user and share id, so chatting twice about the same post adds no
        // second card; card stays null when one already exists.
        if (ChatDetailDaoHelper.getInstance().queryByType(
                listBean.getTargetUserId(),
                listBean.getShareId()) == null) {
            // 生成动态消息内容并且缓存到本地， 在最后一个条件中保证不会生成多个动态消息
            card = EmGenerateHelper.cardDynamicItem(item);
            ChatDetailDaoHelper.getInstance().insert(card);
        }

        Long chatUid = null;
        // A non-null list bean in ChatManager is taken as an open chat, and its target id decides
        // the route below.
        if (ChatManager.getInstance().getChatListBean() != null) {
            chatUid = ChatManager.getInstance().getTargetUid();
        }

        // Same user: a CloseActivityBean is posted, this screen finishes, and a newly made card is
        // posted too. Different user: MainActivity is started and a RestartChatBean with the
        // author's id is posted. No chat open: the row becomes ChatManager's current bean before
        // ChatDetailActivity starts.
        if (chatUid != null) {
            if (chatUid.equals(Long.valueOf(item.userId))) {
                CloseActivityBean closeActivityBean = new CloseActivityBean();
                closeActivityBean.close = true;
                EventBus.getDefault().post(closeActivityBean);
                finish();
                if (card != null) {
                    EventBus.getDefault().post(card);
                }
            } else {
                // 关闭 同一个会话页面   打开新的会话  此时需要刷新会话列表数据
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new RestartChatBean(0, item.userId));
            }
        } else {
            ChatManager.getInstance().setChatListBean(listBean);
            Intent intent = new Intent(this, ChatDetailActivity.class);
            startActivity(intent);
        }
    }
    private int currentPosition=0;
    private  boolean isClick=false;  //控制点赞的显示状态    避免快速点击
    @OnClick(R.id.iv_dynamic_praise)
    public void praise() {
        // In USER_DYNAMIC mode items is null when no "imageItems" extra was passed.
        if (mode == USER_DYNAMIC && items == null) {
            return;
        }
        // The icon turns to liked on every tap that gets here, before the checks below.
        praise.setImageResource(R.mipmap.ic_discover_bottom_like_p);
        PraiseBean praiseBean = new PraiseBean();

        if (mode == USER_DYNAMIC) {
            // shareId is replaced by the current item's id when a request is sent. Later onUpdate
            // comparisons then use this id rather than the one from the intent.
            if (items.get(currentIndex).isPraise == 0) {
                // isClick blocks further requests until onUpdate sees the praise event for this
                // shareId and the handler clears it, or until there is no network. The flag and
                // count change locally before the request returns.
                if(!isClick){
                    isClick=true;
                    shareId = String.valueOf((items.get(currentIndex).shareId));
                    items.get(currentIndex).isPraise = 1;
                    items.get(currentIndex).praiseCount++;
                    tvPraise.setText(items.get(currentIndex).praiseCount + getResources().getString(R.string.praise_count));
                    final UserSelfDynamicBean.UserSelfItem praisedItem = items.get(currentIndex);
                    DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                        @Override
                        public void onNoNetwork() {
                            CustomToast.makeText(SingleDynamicActivity.this, getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                            isClick = false;
                            praisedItem.isPraise = 0;
                            praisedItem.praiseCount--;
                            if (items.get(currentIndex) == praisedItem) {
                                tvPraise.setText(praisedItem.praiseCount + getResources().getString(R.string.praise_count));
                                praise.setImageResource(R.mipmap.ic_single_dynamic_praise);
                            }
                        }
                    }, shareId, items.get(currentIndex).userId, 3);
                    // These fields are filled only when a request was sent; a tap blocked by
                    // isClick leaves praiseBean at its defaults.
                    praiseBean.isPraise = 1;
                    praiseBean.count = items.get(currentIndex).praiseCount;
                    praiseBean.shareId = shareId;
                }
            } else {
                CustomToast.makeText(this, getResources().getString(R.string.isPraise), Toast.LENGTH_SHORT).show();
            }
        } else {
            if(bean==null){
                return;
            }
            if (bean.isPraise == 0) {
                if(!isClick){
                    bean.isPraise = 1;
                    bean.praiseCount++;
                    tvPraise.setText(bean.praiseCount + getResources().getString(R.string.praise_count));
                    praise.setImageResource(R.mipmap.ic_discover_bottom_like_p);
                    isClick=true;
                    DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                        @Override
                        public void onNoNetwork() {
                            CustomToast.makeText(SingleDynamicActivity.this, getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                        }
                    }, shareId, bean.userId, 3);
                }
                praiseBean.isPraise = bean.isPraise;
                praiseBean.count = bean.praiseCount;
                praiseBean.shareId = shareId;
            } else {
                CustomToast.makeText(this, getResources().getString(R.string.isPraise), Toast.LENGTH_SHORT).show();
            }
        }


        // Posted on every path past the early returns, including an already-praised tap, where
        // praiseBean keeps its default field values.
        EventBus.getDefault().post(praiseBean);
    }


    @OnClick(R.id.btn_left)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before init, which reads the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_dynamic);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        init();
    }

    //更改点赞状态
    @Subscribe
    public void onUpdate(Event event){
        if(event.eventSource.equals("discover")&&event.what==EventSource.PRAISE){
            int id=(int)event.obj;
            if(id==Integer.parseInt(shareId)){
                handler.obtainMessage(1,true).sendToTarget();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check keeps repeated onResume calls from registering twice, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Posts the items list, with any praise changes made here, under source "user" before
        // unregistering. It is posted even when items is null.
        super.onDestroy();
        EventBus.getDefault().post(new Event("user",EventSource.USER_DYNAMIC,items));
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the extras and either builds the pages (USER_DYNAMIC mode) or starts the fetch. It
     * then shows controls according to "type" and "from", applies the chat age limit, and hooks
     * the page listener.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        hideBottomUIMenu();
        // Must exist before any tap reaches showPicture, which only sets its duration and adds a
        // listener.
        animator = ValueAnimator.ofInt(0, DipToPixelsUtils.dipToPixels(this, 75));
        shareId = getIntent().getStringExtra("shareId");
        // Without a "type" extra the screen behaves as someone else's post, with the report
        // button.
        int type = getIntent().getIntExtra("type", OTHER);
        coverImg = getIntent().getStringExtra("coverImg");
        mode = getIntent().getIntExtra("mode", 0);
        int index = getIntent().getIntExtra("index", 0);
        items = getIntent().getParcelableArrayListExtra("imageItems");
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        nick = getIntent().getStringExtra("nick");
        avatar = getIntent().getStringExtra("userImg");
        // "time" is in seconds. This local shadows the addTime field, and 0 (extra absent) skips
        // the chat-age check below.
        long addTime = getIntent().getLongExtra("time", 0) * 1000;
        full(true);
        if (mode == USER_DYNAMIC) {
            // 累加当前动态之前的页数，得到起始页
            int count=0;
            // Each pass adds the previous post's page count to indexCount while i <= index, then
            // records post i's own count. For imageCounts 3, 0, 2 and index 2, indexs becomes [3,
            // 1, 2] and indexCount 0 + 3 + 1 = 4, so post 2 starts at page 4. indexCount is never
            // reset, so this relies on init running once.
            if(items!=null){
                for(int i=0;i<items.size();i++){
                    if(i<=index){
                        indexCount+=count;
                    }
                    count=0;
                    if(items.get(i).imageCount!=0){
                        count+=items.get(i).imageCount;
                    }else{
                        count++;
                    }
                    indexs.add(count);
                }
            }
            // One fragment per URL. "urls" must be present in this mode, since its size is read
            // without a null check. A false "auto" extra adds autoPlay=false to the arguments;
            // otherwise the key is left out.
            for (int i = 0; i < urls.size(); i++) {
                DynamicDetailFragment fragment = new DynamicDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", urls.get(i));
                if (!getIntent().getBooleanExtra("auto", true))
                    bundle.putBoolean("autoPlay", false);
                fragment.setArguments(bundle);
                // A single tap toggles the bars. A double tap starts the heart animation before
                // praise(), because the animation returns early once the post is marked praised,
                // which praise() does.
                fragment.setOnPhotoDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        showPicture();
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        doublePraiseAnimation();
                        praise();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });
                fragments.add(fragment);
            }
            // Without items there is no per-post data. The pages are shown, but setData is never
            // called and the labels stay as laid out.
            if(items!=null){
                initAdapter(index);
            } else {
                DynamicFragmentAdapter adapter = new DynamicFragmentAdapter(getSupportFragmentManager());
                adapter.setFragments(fragments);
                viewPager.setAdapter(adapter);
            }
            title.setText(nick + getResources().getString(R.string.single_dynamic_title));
        } else {
            // 数据获取与显示分离
            DiscoverFragmentManager.getSingleDynamicData(SingleDynamicActivity.this, shareId);
        }

        // 用户显示  自己显示  好友显示  三种模式   即数据相同，情况不同
        if (type == OTHER) {
            // OTHER shows report and hides delete. MYSELF hides chat and report and shows delete
            // behind a confirm dialog. CHAT hides delete only. Any other type leaves the layout
            // defaults.
            delete.setVisibility(View.GONE);
            mReportBut.setVisibility(View.VISIBLE);
            mReportBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReportDialog();
                }
            });
        } else if (type == MYSELF) {
            chatTo.setVisibility(View.GONE);
            mReportBut.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.createNormalDialog(SingleDynamicActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is taken at confirm time, so in USER_DYNAMIC mode the post on
                            // the current page is deleted. shareId keeps that id for the delete
                            // result in onChildResult.
                            shareId = currentShareId();
                            DiscoverFragmentManager.deleteDynamic(SingleDynamicActivity.this, shareId);
                        }
                    }, null, "是否删除该动态？");
                }
            });
        }else if(type == CHAT){
            delete.setVisibility(View.GONE);
        }
        int from = getIntent().getIntExtra("from", 0);
        // "from" 1 hides both delete and chat, whatever the type.
        if (from == 1) {
            delete.setVisibility(View.GONE);
            chatTo.setVisibility(View.GONE);

        }
        // 超过可聊天天数的动态不能发起聊天
        long maxTime = SPUtils.getIntShareData("on_talk_days",3) * 24L * 60 * 60 * 1000;

        if (addTime != 0) {
            if (System.currentTimeMillis() - addTime >= maxTime) {
                chatTo.setVisibility(View.GONE);
            }
        }

        // Lets long text scroll inside the text view's fixed box.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setOnTouchListener(new SpannableOnTouchListener());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Walks running totals of indexs until the page falls inside post i, then passes
                // setData the 1-based page within that post: indexs[i] + position - count + 1.
                // With indexs [3, 1, 2] and position 5, the totals run 3, 4, 6, so i = 2 and the
                // page is 2 + 5 - 6 + 1 = 2.
                if(mode==USER_DYNAMIC){
                    int count=0;
                    for(int i=0;i<indexs.size();i++){
                        count+=indexs.get(i);
                        if(position<count){
                            currentPosition=position;
                            setData(i,indexs.get(i)+position-count+1);
                            currentIndex=i;
                            break;
                        }
                    }
                } else {
                    // In fetch mode bean is set before the adapter exists, so it is non-null once
                    // pages can be selected. shareImages holds the single cover when coverImg was
                    // given.
                    currentCount.setText(String.valueOf(position + 1) + "/" + String.valueOf(bean.shareImages.size()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * On API 19 and up, uses non-sticky immersive flags together with layout flags. init calls
     * full(true) right after, and its setSystemUiVisibility call replaces this value with the
     * sticky set.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    //设置文本信息
    private void setData(final int indexA,final int position){
        if(indexA<items.size()){
            if (items.get(indexA).imageCount == 0) {
                currentCount.setVisibility(View.GONE);
            } else {
                currentCount.setVisibility(View.VISIBLE);
                currentCount.setText(String.valueOf(position) + "/" + String.valueOf(items.get(indexA).imageCount));
            }
            tvPraise.setText(items.get(indexA).praiseCount + getResources().getString(R.string.praise_count));
            tvTime.setText(items.get(indexA).timeStr);
            if (items.get(indexA).isPraise == 0) {
                praise.setImageResource(R.mipmap.ic_single_dynamic_praise);
            } else {
                praise.setImageResource(R.mipmap.ic_discover_bottom_like_p);
            }
            // The text hides only when both content and topic title are empty. The click listener
            // is replaced on each call, so it reads the post from the latest setData.
            if (TextUtils.isEmpty(items.get(indexA).content)&&TextUtils.isEmpty(items.get(indexA).topicTitle)) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(TextUtil.changeContentText(content.getContext(), items.get(indexA).topicId, items.get(indexA).topicTitle, items.get(indexA).content));
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pattern mPattern = Pattern.compile(TextUtil.pattern);
                        Matcher matcher = mPattern.matcher(TextUtils.isEmpty(items.get(indexA).content) ? "" : items.get(indexA).content);
                        if (matcher.find()) {
                            String url = matcher.group();
                            if (!url.contains("://")) {
                                url = "http://" + url;
                            }
                            Intent intent = new Intent(SingleDynamicActivity.this, WebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

    }

    /**
     * Sets the adapter and jumps to the starting post's first page; for index 0, indexCount is 0
     * anyway. setCurrentItem(0) on a new adapter doesn't move the pager, so no onPageSelected
     * arrives and setData(index, 1) fills the labels directly. currentIndex is set here because
     * praise and chat read it before any swipe.
     */
    private void initAdapter(int index) {
        // Keeps three pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        DynamicFragmentAdapter adapter = new DynamicFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        if(index==0){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(indexCount);
        }
        currentIndex=index;
        if(index<indexs.size()){
            currentPosition=indexs.get(index);
        }
        setData(index,1);
    }

    /**
     * Replaced in init by the "imageItems" extra, which may be null, so the empty list here lasts
     * only until init.
     */
    private ArrayList<UserSelfDynamicBean.UserSelfItem> items=new ArrayList<>();    //传过来的图片数据集
    /**
     * Index into items of the post under the current page; onPageSelected and initAdapter update
     * it.
     */
    private int  currentIndex=0;//当前的图片集的索引
    /**
     * From the "coverImg" extra. When non-empty, the fetched post is shown as this one image
     * instead of its own images or video.
     */
    private String coverImg;

    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        if (result.getTag() == NetworkConfig.TAG_GET_SINGLE_DYNAMIC) {
            bean = (SingleDynamicBean) result.getData();
            if (bean != null) {
                // For the user's own post, the title uses "我" in place of the nick.
                if(bean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))){
                    bean.nick = "我";
                }
                title.setText(bean.nick + getResources().getString(R.string.single_dynamic_title));
                tvPraise.setText(bean.praiseCount + getResources().getString(R.string.praise_count));
                tvTime.setText(bean.timeStr);
                if (TextUtils.isEmpty(bean.content)&&TextUtils.isEmpty(bean.topicTitle)) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setText(TextUtil.changeContentText(content.getContext(), bean.topicId, bean.topicTitle, bean.content));
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Pattern mPattern = Pattern.compile(TextUtil.pattern);
                            Matcher matcher = mPattern.matcher(TextUtils.isEmpty(bean.content) ? "" : bean.content);
                            if (matcher.find()) {
                                String url = matcher.group();
                                if (!url.contains("://")) {
                                    url = "http://" + url;
                                }
                                Intent intent = new Intent(SingleDynamicActivity.this, WebViewActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }
                    });
                }
                int talkDays = SPUtils.getIntShareData("on_talk_days",3);
                long maxTime = talkDays * 24L * 60 * 60 * 1000;
                // Admin posts keep the chat button whatever their age. Other posts lose it once
                // addTime, in seconds, is at least the talk-days limit old. Younger posts keep the
                // visibility init set.
                if(isAdminDynamic(bean.userId)){
                    chatTo.setVisibility(View.VISIBLE);
                } else if (System.currentTimeMillis() - bean.addTime * 1000L >= maxTime) {
                    chatTo.setVisibility(View.GONE);
                }
                if (bean.isPraise == 0) {
                    praise.setImageResource(R.mipmap.ic_single_dynamic_praise);
                } else {
                    praise.setImageResource(R.mipmap.ic_discover_bottom_like_p);
                }
                // Pages are built one of three ways. A given coverImg replaces shareImages with a
                // single entry for that image, so the counter reads 1/1. A video becomes one page
                // whose url argument is the cover and video URLs joined by a comma, and single
                // taps there don't toggle the bars. Otherwise each image gets a page with its big
                // image URL.
                if (!TextUtils.isEmpty(coverImg)) {
                    bean.shareImages.clear();
                    // This local shadows the field, which is why the field is reached as this.bean
                    // for the rest of the method.
                    SingleDynamicBean.ImageBean bean = new SingleDynamicBean.ImageBean();
                    bean.bigImage = coverImg;
                    bean.smallImage = coverImg;
                    this.bean.shareImages.add(bean);
                    DynamicDetailFragment fragment = new DynamicDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", coverImg);
                    fragment.setArguments(bundle);
                    fragment.setOnPhotoDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            showPicture();
                            return false;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            doublePraiseAnimation();
                            praise();
                            return true;
                        }

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            return false;
                        }
                    });
                    fragments.add(fragment);
                } else if (this.bean.shareVideo != null) {
                    DynamicDetailFragment fragment = new DynamicDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", this.bean.shareVideo.coverImg + "," + this.bean.shareVideo.videoUrl);
                    fragment.setArguments(bundle);
                    fragment.setOnPhotoDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            return false;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            doublePraiseAnimation();
                            praise();
                            return true;
                        }

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            return false;
                        }
                    });
                    fragments.add(fragment);
                } else {
                    for (int i = 0; i < this.bean.shareImages.size(); i++) {
                        DynamicDetailFragment fragment = new DynamicDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", this.bean.shareImages.get(i).bigImage);
                        fragment.setArguments(bundle);
                        fragment.setOnPhotoDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                showPicture();
                                return false;
                            }

                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                doublePraiseAnimation();
                                praise();
                                return true;
                            }

                            @Override
                            public boolean onDoubleTapEvent(MotionEvent e) {
                                return false;
                            }
                        });
                        fragments.add(fragment);
                    }
                }
                DynamicFragmentAdapter adapter = new DynamicFragmentAdapter(getSupportFragmentManager());
                adapter.setFragments(fragments);
                viewPager.setAdapter(adapter);
                // The counter starts at 1/n. If the "index" extra moves the pager, onPageSelected
                // rewrites it as position + 1.
                if (this.bean.shareImages.size() != 0)
                    currentCount.setText(String.valueOf(1) + "/" + String.valueOf(this.bean.shareImages.size()));
                else
                    currentCount.setVisibility(View.GONE);
                viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
            }
        } else if (result.getTag() == NetworkConfig.TAG_DELETE_DYNAMIC) {
            // Delete: IS_DELETE is raised, the screen finishes, the post is removed through
            // UserDynamicHelper by shareId, and a DELETE_DYNAMIC event carries the id to
            // "discover" listeners.
            IS_DELETE = true;
            finish();
            UserDynamicHelper.getInstance().deleteOne(shareId);
            EventBus.getDefault().post(new Event("discover",EventSource.DELETE_DYNAMIC,shareId));
        } else if (result.getTag() == NetworkConfig.TAG_REPORT_DYNAMIC) {
            Toast toast = Toast.makeText(this, "你已举报成功，我们将尽快核查该内容", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Static, so it is shared across instances and outlives this activity; this class only ever
     * sets it to true.
     */
    public static boolean IS_DELETE = false;

    @Override
    protected void onErrorResult(ResultBean result) {
        super.onErrorResult(result);
        // For this result code the screen closes after 500 ms. The close is posted on the pager,
        // so it runs on the main thread.
        if (result.getResultCode() == 2056) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        showPicture();
    }

    /**
     * In USER_DYNAMIC mode with a valid currentIndex, returns the id of the post on screen; in any
     * other case, the shareId field. Report and delete both use it.
     */
    private String currentShareId() {
        if (mode == USER_DYNAMIC && items != null && currentIndex < items.size()) {
            return String.valueOf(items.get(currentIndex).shareId);
        }
        return shareId;
    }

    private void showReportDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(SingleDynamicActivity.this).create();
        // show() comes before setContentView so the dialog's window already holds its default
        // content, which the custom layout then replaces.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_report);
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when "sure" is tapped, so in USER_DYNAMIC mode the post on screen
                // at that moment is reported.
                DiscoverFragmentManager.report(SingleDynamicActivity.this, currentShareId(), 1, "");
                alertDialog.dismiss();
            }
        });
    }

    @BindView(R.id.iv_double_praise)
    ImageView ivDoublePraise;

    /**
     * Shows the heart only for a post not yet praised. In USER_DYNAMIC mode the current item
     * decides; in fetch mode bean does, and the check is skipped while bean is null. The heart
     * grows over 300 ms, then fades over 250 ms and is hidden at the end.
     */
    private void doublePraiseAnimation() {
        /*
          当前点击的动态是否被赞过
         */
        if (mode == USER_DYNAMIC && (items == null || items.get(currentIndex).isPraise != 0)) {
            return;
        } else if (bean != null && bean.isPraise != 0) {
            return;
        }

        // Reset first because the previous run ends at alpha 0, so a new double tap would
        // otherwise stay invisible.
        ViewCompat.setAlpha(ivDoublePraise, 1f);
        ViewCompat.setScaleX(ivDoublePraise, 1f);
        ViewCompat.setScaleY(ivDoublePraise, 1f);
        ViewCompat.animate(ivDoublePraise)
                .setDuration(300)
                .scaleX(1).scaleXBy(0.6f)
                .scaleY(1).scaleYBy(0.6f)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        ivDoublePraise.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        ViewCompat.animate(ivDoublePraise)
                                .alphaBy(1).alpha(0).setDuration(250)
                                .setListener(new ViewPropertyAnimatorListener() {
                                    @Override
                                    public void onAnimationStart(View view) {
                                    }

                                    @Override
                                    public void onAnimationEnd(View view) {
                                        ivDoublePraise.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationCancel(View view) {
                                    }
                                }).start();
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();
    }

    /**
     * 判断当前动态是否由管理员发表
     *
     * @param targetId 当前动态用户 id
     */
    private boolean isAdminDynamic(String targetId){
        // The "admins_uid" preferences set decides. If it is missing or empty, three fixed ids are
        // checked instead. targetId must be non-null for the equals calls.
        Set<String> set = SPUtils.getSetShareData("admins_uid");
        if (set == null || set.size() == 0) {
            return targetId.equals("6")
                    || targetId.equals("752")
                    || targetId.equals("753");
        } else {
            for (String uid : set) {
                if (targetId.equals(uid)) {
                    return true;
                }
            }
        }
        return false;
    }
}
