/*
 * Builds the chat input panel, which shows either paged emoji and sticker grids with a strip of
 * package tabs and a row of page dots below, or a panel of photo, camera and location buttons.
 * Calling setFragmentManager runs initViewPager, which first loads, cleans and sorts the package
 * list from the database (initRecyclerView) and then builds the pager fragments from it. The
 * pager, its adapter and the emojis list exist only after that call, and the page listener, the
 * EventBus handlers and updateFace all rely on them. The fields curIndex, pagerIndex, pageCount,
 * lastPositon and lastView are shared by the page listener and every event handler to keep the
 * dots and the selected tab in step with the pager. EmojiBean events posted on EventBus are
 * handled on the main thread and dispatched by eventStatus, and the results of delete requests
 * come back through onResult.
 */
package com.zz.microanswer.core.message.face;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.ChatViewPagerAdapter;
import com.zz.microanswer.core.message.bean.DownloadFaceHelper;
import com.zz.microanswer.core.message.face.store.FaceStoreActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceView extends RelativeLayout implements NetResultCallback {

    /**
     * Callback for the buttons in the extra panel; onItem receives one of the three ITEM_
     * constants below.
     */
    public interface OnOtherListener {
        int ITEM_PHOTO = 1;//照片
        int ITEM_CAMERA = 2;//拍照
        int ITEM_LOCATION = 3;//选择位置

        void onItem(int type);
    }

    private ViewPager mFacePager;
    private RecyclerView mRecyclerView;
    private RelativeLayout mOtherView;
    private View redNotify;
    /**
     * Ordered parent packages: index 0 is the default set, index 1 the user's custom set, and
     * later entries are packages that have a link. Each getCount() is that package's number of
     * pager pages, and the pages are laid out one after another in this order, so a package's
     * first pager position is the sum of the counts before it.
     */
    private ArrayList<EmojiBean> emojis;
    private LinearLayout mPointView;
    private ImageView editBut;
    private int curIndex = 0;  //当前页面显示的那个显示点的位置
    private int pagerIndex = 0;   //当前显示的facePager的位置
    private int pageCount = 0; //当前页面点的个数
    private int lastPositon = 0;  //上一次选中的页面
    private View lastView = null; //上一次的点
    private int pointCount = 0;
    private ChatViewPagerAdapter adapter;
    private OnOtherListener mItemListener;
    private FragmentManager mFragmentManager;
    private FaceRecyclerViewAdapter mRecyclerViewAdapter;
    private EmojiBean mDeleteItemBean;

    public FaceView(Context context) {
        super(context);
        init(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Inflated with a null root and then added, so the layout params on the XML root are not
        // applied; addView gives the child default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_face, null);
        addView(view);
        mFacePager = (ViewPager) view.findViewById(R.id.face_view_pager);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.face_recycler_view);
        mOtherView = (RelativeLayout) view.findViewById(R.id.chat_detail_send_msg_add);
        redNotify = view.findViewById(R.id.photo_video_red_notify);
        mPointView = (LinearLayout) view.findViewById(R.id.face_point);

        view.findViewById(R.id.face_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FaceStoreActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        view.findViewById(R.id.face_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MyEmojiActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        view.findViewById(R.id.send_msg_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo button acts only when a listener is set; it also records in shared
                // preferences that the red hint has been seen, so init will not show the hint
                // again.
                if (mItemListener != null) {
                    mItemListener.onItem(OnOtherListener.ITEM_PHOTO);
                    if (!SPUtils.getBooleanShareData("SP_VIDEO_AND_PIC_1", false)) {
                        SPUtils.putBooleanShareData("SP_VIDEO_AND_PIC_1", true);
                    }
                    redNotify.setVisibility(GONE);
                }
            }
        });

        view.findViewById(R.id.send_msg_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onItem(OnOtherListener.ITEM_CAMERA);
                }
            }
        });

        view.findViewById(R.id.send_msg_location).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onItem(OnOtherListener.ITEM_LOCATION);
                }
            }
        });

        // The red hint stays visible until the photo button is first used while a listener is
        // attached.
        if (!SPUtils.getBooleanShareData("SP_VIDEO_AND_PIC_1", false)) {
            redNotify.setVisibility(VISIBLE);
        }
    }

    /**
     * Order matters: initRecyclerView must fill emojis and their page counts before the fragments
     * are built and the downloaded packages' pages are appended.
     */
    private void initViewPager() {
        initRecyclerView();
        ChatFaceManager.getInstance().initFace(MaApplication.getGloablContext());
        ChatFaceManager.getInstance().setInit(false, 1);
        ArrayList<BaseFragment> list = ChatFaceManager.getInstance().getChatFaceFragments();

        if (ChatFaceManager.getInstance().getPaths().length != 0) {
            adapter = new ChatViewPagerAdapter(mFragmentManager, list);
            mFacePager.setAdapter(adapter);
        }

        // Needs both built-in entries. The default package is raised to at least 6 pages and
        // saved, and each downloaded package except the default then gets its pages appended in
        // list order.
        if (emojis != null && emojis.size() >= 2) {
            if (emojis.get(0).getCount() < 6) {
                emojis.get(0).setCount(6);
                EmojiDBHelper.getInstance().update(emojis.get(0));
            }
            for (EmojiBean emoji : emojis) {
                if (emoji.getDownload() == 1 && !emoji.getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI))
                    adapter.insertPlatFragments(emoji.getCount(), emoji.getParentId());
            }
            adapter.notifyDataSetChanged();
        }

        // 设置点
        pageCount = emojis.get(0).getCount();
        addPointView(pageCount, 0);
        curIndex = 0;

        // Does not work out the package from the position. It moves curIndex by one step for each
        // page change compared with lastPositon, and moves to the next or previous package when
        // curIndex leaves 0..pageCount-1. Example: default has 6 pages and curIndex is 5 on
        // position 5; swiping to 6 makes curIndex 6, which is greater than 5, so pagerIndex
        // becomes 1 and next(1) rebuilds the dots for the user package. Callers that jump several
        // pages set lastPositon to the target first, so the listener sees no movement.
        mFacePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Clears the old highlight first, because next or last may replace the dots, and
                // otherwise the new dot is set.
                if (lastView != null) {
                    lastView.setBackgroundResource(R.drawable.bg_face_point);
                }

                if (position > lastPositon) {
                    if (++curIndex > pageCount - 1) {
                        ++pagerIndex;
                        next(pagerIndex);
                    }
                } else if (position < lastPositon) {
                    if (--curIndex < 0) {
                        --pagerIndex;
                        last(pagerIndex);
                    }
                }
                //当自定义表情为0的时候，不显示point
                if (position == 6) {
                    int count = EmojiDBHelper.getInstance().queryChildCount(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3);
                    if (count == 0) {
                        mPointView.setVisibility(GONE);
                    } else {
                        mPointView.setVisibility(VISIBLE);
                    }
                } else {
                    mPointView.setVisibility(VISIBLE);
                }
                // next returns early past the last package, leaving curIndex equal to pageCount,
                // so this range check keeps any dot from being highlighted in that case.
                if (curIndex >= 0 && curIndex < pageCount) {
                    lastView = mPointView.getChildAt(curIndex);
                    if (lastView != null)
                        lastView.setBackgroundResource(R.drawable.shape_gray_circle);
                }

                // Kept so the next callback can tell which way the pager moved.
                lastPositon = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //指向下一个
    private void next(int pagerIndex) {
        // Leaves the counters as they are if there is no package at that index.
        if (pagerIndex < 0 || pagerIndex >= emojis.size())
            return;
        //修改当前页面的点
        pageCount = emojis.get(pagerIndex).getCount();
        // Entering a package from its start, so the first dot is selected and the matching tab is
        // scrolled into view and selected.
        addPointView(pageCount, 0);
        curIndex = 0;

        //recyclerview确定当前选择的是哪个表情
        mRecyclerView.scrollToPosition(pagerIndex);
        mRecyclerViewAdapter.select(pagerIndex);
    }

    //指向上一个
    private void last(int pagerIndex) {
        // Entering from the end, so the last dot is selected. Example: going back from the user
        // package into a 6-page default package gives 6 dots with dot 5 selected and curIndex 5.
        if (pagerIndex < 0)
            return;
        pageCount = emojis.get(pagerIndex).getCount();
        addPointView(pageCount, pageCount - 1);
        curIndex = pageCount - 1;

        //recyclerview确定当前选择的是哪个表情
        mRecyclerView.scrollToPosition(pagerIndex);
        mRecyclerViewAdapter.select(pagerIndex);
    }

    private void initRecyclerView() {
        // Rows that are not in the downloaded state are removed together with their child rows
        // before the list is loaded.
        ArrayList<EmojiBean> notDownload = EmojiDBHelper.getInstance().query(1, -1 /* 获取所有不是已经下载成功状态的表情*/);
        if(notDownload != null){
            for (EmojiBean emojiBean :
                    notDownload) {
                EmojiDBHelper.getInstance().deleteChildById(emojiBean.getParentId());
                EmojiDBHelper.getInstance().delete(emojiBean);
            }
        }
        mRecyclerViewAdapter = new FaceRecyclerViewAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, OrientationHelper.HORIZONTAL, false));
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        emojis = EmojiDBHelper.getInstance().queryEmoji(1);
        // The first entry starts marked as the selected tab. Package downloads start only when
        // none is already running.
        emojis.get(0).eventStatus = EmojiDataHelper.STATUS_EVENT_SELECT_ITEM;
        if(!UserInfoManager.getInstance().isDownloading()){
            DownloadFaceHelper helper = new DownloadFaceHelper(emojis);
            helper.orderDownload();
        }
        // Page counts assume 8 faces per page, for example 21 faces give ceil(21/8) = 3 pages. A
        // not-downloaded package that parses at least one face is marked downloaded and saved; one
        // with no faces is left unchanged.
        for (int i = 0; i < emojis.size(); i++) {
            if (emojis.get(i).getDownload() == 0) {
                //未下载
                int count = ChatFaceManager.getInstance().parserEmoji(emojis.get(i));
                if(count > 0){
                    emojis.get(i).setCount((int) Math.ceil(count / 8f));
                    emojis.get(i).setDownload(1);
                    EmojiDBHelper.getInstance().update(emojis.get(i));
                }
            } else if (emojis.get(i).getDownload() == 1) {
                // Downloaded packages with no stored page count get it recomputed and saved.
                if (emojis.get(i).getCount() <= 0) {
                    emojis.get(i).setCount((int) Math.ceil(ChatFaceManager.getInstance().parserEmoji(emojis.get(i)) / 8f));
                    EmojiDBHelper.getInstance().update(emojis.get(i));
                }
            }
        }

        // 排序  将默认，和默认自定义的先放第一个第二个
        for (int i = 0; i < emojis.size(); i++) {
            if (emojis.get(i).getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI) && i != 0) {
                Collections.swap(emojis, i, 0);
            }
            if (emojis.get(i).getParentId().equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI) && i != 1) {
                Collections.swap(emojis, i, 1);
            }
        }
        // 删除没有链接的
        for (int i = 2; i < emojis.size(); i++) {
            if (TextUtils.isEmpty(emojis.get(i).getLink())) {
                emojis.remove(i);
                i--;
            }
        }

        mRecyclerViewAdapter.setData(emojis);
        mRecyclerViewAdapter.select(0);
    }

    /**
     * Entry point that builds the pager; it must be called before the panel is used.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        // 初始化表情背景
        initViewPager();
    }

    /**
     * 设置点
     *
     * @param size
     */
    private void addPointView(int size, int selectIndex) {
        // Rebuilds size dots of 8dp with 4dp margins and records the selected one as lastView. If
        // size is 0 or selectIndex is out of range, no dot is selected and lastView keeps its old
        // view.
        mPointView.removeAllViews();
        for (int i = 0; i < size; i++) {
            View v = new View(getContext());
            if (i == selectIndex) {
                v.setBackgroundResource(R.drawable.shape_gray_circle);
                lastView = v;
            } else {
                v.setBackgroundResource(R.drawable.bg_face_point);
            }
            mPointView.addView(v);
            // The params are read after addView, because the new View has none until LinearLayout
            // assigns its default ones.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            layoutParams.width = DipToPixelsUtils.dipToPixels(getContext(), 8f);
            layoutParams.height = DipToPixelsUtils.dipToPixels(getContext(), 8f);
            layoutParams.leftMargin = DipToPixelsUtils.dipToPixels(getContext(), 4f);
            layoutParams.rightMargin = DipToPixelsUtils.dipToPixels(getContext(), 4f);
            v.setLayoutParams(layoutParams);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void faceParentClick(EmojiBean bean) {
        // Statuses not listed here are ignored. For removal, the server delete is sent with this
        // view as callback and the local removal runs at once, without waiting for the result.
        switch (bean.eventStatus) {
            case EmojiDataHelper.STATUS_EVENT_CLICK_ITEM:
                clickParentEmoji(bean);
                break;
            case EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FINISH:
                doSomethingAfterDownloadFinish(bean);
                break;
            case EmojiDataHelper.STATUS_EVENT_FACE_STORE_PACKAGE_DOWNLOAD_FINISH:
                facePackageDownloadFinish(bean);
                break;
            case EmojiDataHelper.STATUS_EVENT_ADD_PAGER:
                addUserEmojiPager(bean);
                break;
            case EmojiDataHelper.STATUS_EVENT_REMOVE_PARENT:
                UserManager.deleteEmojiData(this, 1, bean.getParentId());
                removeParent(bean);
                break;
            case EmojiDataHelper.STATUS_EVENT_UPDATE_PAGE:
                updateFace(bean);
                break;
            case EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FROM_HELPER:
                parseFromHelperData(bean);
                break;
        }
    }

    /**
     * 当某一个parent被删除
     *
     * @param bean
     */
    private void removeParent(EmojiBean bean) {
        //删除adapter里对应的数据
        adapter.remove(bean.getParentId());
        // The entry stays in emojis, shown as not downloaded; its pages and child rows are removed
        // and all counters reset to the first page of the default package.
        adapter.notifyDataSetChanged();
        //更新recyclerView的解锁状态的数据
        mRecyclerViewAdapter.changeToNotDownload(bean);
        //删除数据库里的数据
        EmojiDBHelper.getInstance().deleteChildById(bean.getParentId());
        //点
        pageCount = emojis.get(0).getCount();
        addPointView(pageCount, 0);
        curIndex = 0;
        lastPositon = 0;
        pagerIndex = 0;
        //跳转到默认开始
        mFacePager.setCurrentItem(0);
        //选中第一个
        mRecyclerViewAdapter.select(0);
    }


    private void clickParentEmoji(EmojiBean bean) {
        // Finds the package by faceId and adds up the page counts before it to get its first pager
        // position. Example: counts [6,2,3] and the third package give index 8 and pagePosition 2.
        // With no match, pagePosition stays 0 and index becomes the total page count.
        int pagePosition = 0;
        int index = 0;
        for (int i = 0; i < emojis.size(); i++) {
            if (emojis.get(i).getFaceId().equals(bean.getFaceId())) {
                //修改点
                pageCount = emojis.get(i).getCount();

                // Already on this package, so only the highlight is moved back to the first dot.
                if (pagerIndex == i) {
                    changePoint(0);
                }
                pagePosition = i;//他前面有几个表情
                break;
            }
            index += emojis.get(i).getCount();
        }
        //修改viewpager的显示
        lastPositon = index;
        mFacePager.setCurrentItem(index, true);
        // last selects the final dot, so changePoint(0) moves it back to the first, matching the
        // package's first page that the pager jumps to.
        if (pagePosition > pagerIndex) {
            next(pagePosition);
        } else {
            last(pagePosition);
            changePoint(0);
        }
        // These final values replace whatever next or last left behind.
        curIndex = 0;
        pagerIndex = pagePosition;
    }

    private void doSomethingAfterDownloadFinish(EmojiBean bean) {
        // Acts only if the parent row still exists. The pages go in right after the two built-in
        // packages; for example counts 6 and 2 give an offset of 8.
        if (EmojiDBHelper.getInstance().queryParentEmoji(bean.getParentId()) != null) {
            int count = ChatFaceManager.getInstance().parserEmoji(bean);
            bean.setCount((int) Math.ceil(count / 8f));
            //修改recyclerview
            mRecyclerViewAdapter.changeItem(bean);
            adapter.insertPlatFragments(bean.getCount(), bean.getParentId(), emojis.get(0).getCount() + emojis.get(1).getCount());
            adapter.notifyDataSetChanged();
        }
    }

    private void facePackageDownloadFinish(EmojiBean bean) {
        // Same as count / 8f: 9 faces give 2 pages.
        int count = ChatFaceManager.getInstance().parserEmoji(bean);
        bean.setCount((int) Math.ceil(count * 1.0 / 8));
        //修改recyclerview
        pagerIndex = mRecyclerViewAdapter.insertItem(bean);
        //添加到adapter
        adapter.insert2PlatFragments(bean.getCount(), bean.getParentId(), emojis.get(0).getCount() + emojis.get(1).getCount());
        adapter.notifyDataSetChanged();
        pageCount = bean.getCount();
        curIndex = 0;
        // Set to the new package's first position, so when the jump posted 300 ms later fires, the
        // listener sees no movement and keeps curIndex at 0.
        lastPositon = emojis.get(0).getCount() + emojis.get(1).getCount();
        addPointView(bean.getCount(), 0);
        //跳转到相应的位置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFacePager.setCurrentItem(lastPositon, true);
            }
        }, 300);
    }

    /**
     * 用户自定义表情adapter添加表情
     *
     * @param bean 新增的表情
     */
    private void addUserEmojiPager(final EmojiBean bean) {
        // Adds one page to the user package, makes it current with its last dot selected, and
        // saves the new count. The adapter returns the pager position of the added page;
        // lastPositon is set to it so the delayed jump does not move curIndex. The dots are shown
        // again if the position-6 rule hid them.
        final EmojiBean parent = emojis.get(1);//用户表情的bean
        int count = parent.getCount();//当前页数
        count++;
        parent.setCount(count);
        pageCount = count;
        curIndex = pageCount - 1;
        pagerIndex = 1;
        mRecyclerView.scrollToPosition(1);
        mRecyclerViewAdapter.select(1);
        //更新adapter , 并且当前选择表情 修改表情点
        final int index = adapter.addUserEmojiPage(count, bean.getParentId());
        lastPositon = index;
        addPointView(count, count - 1);
        adapter.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFacePager.setCurrentItem(index);
            }
        }, 200);

        if (mPointView.getVisibility() == GONE) {
            mPointView.setVisibility(VISIBLE);
        }

        EmojiDBHelper.getInstance().update(parent);
    }


    /**
     * 修改当前显示的点,默认第一个
     */

    private void changePoint(int index) {
        // Moves the highlight from lastView to the dot at index; if there is no such dot, lastView
        // becomes null.
        if (lastView != null) {
            lastView.setBackgroundResource(R.drawable.bg_face_point);
        }

        lastView = mPointView.getChildAt(index);
        if (lastView != null) {
            lastView.setBackgroundResource(R.drawable.shape_gray_circle);
        }

    }

    public void otherView() {
        // Toggle: opens the extra panel (showing this view if it was hidden) and hides the faces,
        // or closes the panel and hides the whole view.
        if (mOtherView.getVisibility() == GONE) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            mOtherView.setVisibility(VISIBLE);
            mFacePager.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
        } else {
            mOtherView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    public void faceView() {
        // Toggle: shows the pager and tab strip in place of the extra panel, or hides them along
        // with this view.
        if (mFacePager.getVisibility() == GONE) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            mFacePager.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(VISIBLE);
            mOtherView.setVisibility(GONE);
        } else {
            mFacePager.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    /**
     * 1, 更新用户自定义表情,看看是否有增加页面
     * 2, 点击相应的 自定义表情
     */
    private void updateFace(final EmojiBean bean) {
        // Works out the user package's pages from its stored children plus one: 15 children give
        // ceil(16/8) = 2 pages, 16 give 3, and 0 give 1. Pages are added or removed to match, and
        // after 150 ms clickParentEmoji jumps to that package's first page. With no change, only a
        // refresh is done.
        if (emojis == null || emojis.size() == 0) return;
        final EmojiBean parent = emojis.get(1);
        int count = parent.getCount();
        //得到当前一共有多少个
        int allSize = EmojiDBHelper.getInstance().queryChildCount(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3);
        int newCount = (int) Math.ceil((allSize + 1) / 8f);
        if (newCount == 0) newCount = 1;

        // Same rule as the page listener: no dots on position 6 when the user package is empty.
        if (mFacePager.getCurrentItem() == 6 && allSize == 0) {
            mPointView.setVisibility(GONE);
        }
        //数据库去更新
        parent.setCount(newCount);
        EmojiDBHelper.getInstance().update(parent);
        if (count < newCount) {
            adapter.addUserEmojiPage(newCount, bean.getParentId());
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickParentEmoji(parent);
                }
            }, 150);
            mRecyclerViewAdapter.select(1);

        } else if (count > newCount) {
            adapter.removeUserPager(newCount, parent.getParentId());
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickParentEmoji(parent);
                }
            }, 150);
            mRecyclerViewAdapter.select(1);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始下载和下载结束的时候设置
     */
    private void parseFromHelperData(EmojiBean bean) {
        // Matches by parentId. Download state 1 shows the tab as downloaded, -1 as not downloaded,
        // and any other value is ignored.
        for (EmojiBean emoji1 : emojis) {
            if (bean.getParentId().equals(emoji1.getParentId())) {
                if (bean.getDownload() == 1) {
                    mRecyclerViewAdapter.changeItem(emoji1);
                } else if (bean.getDownload() == -1) {
                    mRecyclerViewAdapter.changeToNotDownload(emoji1);
                }
            }
        }
    }

    public void hide() {
        // Hides the inner parts but leaves this view's own visibility unchanged, unlike the two
        // toggles.
        mOtherView.setVisibility(View.GONE);
        mFacePager.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(ResultBean result) {
        // Any non-zero code shows the server message as a toast and in a failure notice. On
        // success, only the emoji delete tag gets a toast and closes the dialog.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            NotifyUtils.getInstance().showFailNotify("错误");
            NotifyUtils.getInstance().setContent(result.getMessage());
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_EMOJI_DELETE:
                    Toast.makeText(getContext(), R.string.album_delete_successful, Toast.LENGTH_SHORT).show();
                    NotifyUtils.getInstance().dismissDialog();
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {

    }

    public void setOnOtherListener(OnOtherListener listener) {
        mItemListener = listener;
    }


    private void selectItem(int position) {
        pageCount = adapter.getCount();
    }

    /**
     * 根据某个表情所在的facepager的位置选择应该显示哪个parentEmoji
     *
     * @param pagePosition 那个facePager
     */
    private int selectParentItem(int pagePosition) {
        if (emojis != null && emojis.size() > 0) {
            int index = 0;
            for (int i = 0; i < emojis.size(); i++) {
                index += emojis.get(i).getCount();
                if (index > pagePosition) {
                    return i;
                }
            }
        }
        return 0;
    }
}
