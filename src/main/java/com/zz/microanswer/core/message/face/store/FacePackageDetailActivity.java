/*
 * Shows one emoji package: its title, a header built from the package bean passed in the intent,
 * and a four-column grid of its images. onCreate reads the intent, sets up the grid and requests
 * emoji/getEmojiDetail. onResult fills the grid and prefers locally stored images when the package
 * is marked downloaded. gifShow reacts to ShowGifBean events of type 2 by showing or hiding a
 * floating GIF preview, which is inflated from a ViewStub and placed above the pressed cell.
 * Closing the screen posts a DownloadFaceBean(true) event.
 */
package com.zz.microanswer.core.message.face.store;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.DownloadFaceBean;
import com.zz.microanswer.core.message.bean.EmojiPackageDetailBean;
import com.zz.microanswer.core.message.bean.FaceStoreBean;
import com.zz.microanswer.core.message.bean.ShowGifBean;
import com.zz.microanswer.core.message.face.store.adapter.EmojiRecyclerAdapter;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class FacePackageDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vs_show_gif)
    ViewStub vsShowGif;
    @BindView(R.id.emoji_recycler_view)
    DyRecyclerView emojiRecyclerView;
    private EmojiRecyclerAdapter emojiRecyclerAdapter;
    /**
     * Image links shown in the grid; each detail answer replaces the whole list.
     */
    private ArrayList<String> emojiList  = new ArrayList<>();
    /**
     * Package from the intent. Its id is sent as the request's emojiId, and its isDownload value
     * decides whether local images are used.
     */
    private FaceStoreBean.EmojiPackagesBean emojiPackageBean;
    private GifImageView gifImageView;
    /**
     * Preview container, null until the first preview inflates the ViewStub; gifImageView is set
     * in that same call.
     */
    private FrameLayout showGifView;

    @OnClick({R.id.emoji_package_back})
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_package_detail);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached from the inner RecyclerView before super.onDestroy, and the
        // DownloadFaceBean event is posted only after that.
        emojiRecyclerView.getRecyclerView().setAdapter(null);
        super.onDestroy();
        EventBus.getDefault().post(new DownloadFaceBean(true));
    }

    private void initViews() {
        clearFlags();
        // The "emoji_package_bean" extra is required, since every later step dereferences
        // emojiPackageBean. Progress and unzip state default to 0 and false when those extras are
        // absent.
        emojiPackageBean = getIntent().getParcelableExtra("emoji_package_bean");
        emojiPackageBean.progress = getIntent().getIntExtra("download_progress",0);
        emojiPackageBean.isUnzipFile = getIntent().getBooleanExtra("is_unzip_file",false);
        tvTitle.setText(emojiPackageBean.title);
        initRecyclerView();
        getData();
    }

    private void initRecyclerView(){
        emojiRecyclerAdapter = new EmojiRecyclerAdapter();
        emojiRecyclerView.Builder()
                .autoRefresh(false)
                .adapter(emojiRecyclerAdapter)
                .layoutManager(new GridLayoutManager(this,4,1,false))
                .refreshable(false)
                .buid()
        ;
        // The header receives the bean after initViews has filled in its progress and unzip
        // fields.
        emojiRecyclerAdapter.setHeaderData(emojiPackageBean);
    }

    @Override
    public void onResult(ResultBean result) {
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_EMOJI_DETAIL:
                EmojiPackageDetailBean emojiPackageDetailBean = (EmojiPackageDetailBean) result.getData();
                if (emojiPackageDetailBean == null) {
                    break;
                }
                // The list object is taken from the answer itself, so the clear below empties that
                // same images list.
                emojiList = emojiPackageDetailBean.images;
                // For a package marked downloaded (isDownload == 1), the stored child emojis,
                // queried with the package id and 3, take over when any exist; if none exist, the
                // server images stay.
                if (emojiPackageBean.isDownload == 1) {
                    ArrayList<EmojiBean> boxEmojis = EmojiDBHelper.getInstance().queryChild(String.valueOf(emojiPackageDetailBean.id),3);
                    if (boxEmojis != null && boxEmojis.size() > 0) {
                        emojiList.clear();
                        for (EmojiBean bean : boxEmojis) {
                            // Each stored emoji contributes its first image link.
                            emojiList.add(bean.getFirstImage());
                        }
                    }
                }
                emojiRecyclerAdapter.setData(emojiList);
                break;

        }
    }

    @Override
    public void onFailure(int tag) {
        switch (tag) {
            case NetworkConfig.TAG_GET_EMOJI_DETAIL:
                Toast.makeText(this,"数据加载失败",Toast.LENGTH_SHORT).show();
                break;

        }
    }

    private void getData() {
        // The package id goes out as emojiId, and the answer comes back under
        // TAG_GET_EMOJI_DETAIL.
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_EMOJI_DETAIL)
                .addAcParams("emoji/getEmojiDetail/")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("emojiId",emojiPackageBean.id)
                .callback(this)
                .addResultClass(EmojiPackageDetailBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 显示 GIF 动画 图片 ；
     */
    @Subscribe
    public void gifShow(ShowGifBean bean) {
         // Only type 2 events are handled here; all other types are ignored.
         if (bean.type != 2) {
             return;
         }
         if (bean.canShow) {
             showGIF(bean);
         } else {
             // Hiding does nothing until a preview has been shown. Once one has, gifImageView is
             // also set, and its bitmap is cleared.
             if (showGifView != null) {
                 showGifView.setVisibility(View.GONE);
                 gifImageView.setImageBitmap(null);
             }
         }
    }

    private void showGIF(ShowGifBean bean) {
        // A ViewStub can only be inflated once, so the inflated layout is kept and reused for
        // later previews.
        if (showGifView == null) {
            showGifView = (FrameLayout) vsShowGif.inflate();
        }
        ViewGroup.MarginLayoutParams oldParams = new ViewGroup.MarginLayoutParams(showGifView.getLayoutParams());
        // Centres the preview horizontally over the pressed cell: left 300, width 200 and a
        // preview width of 400 give 300 + 100 - 200 = 200.
        int marginLeft = bean.left + bean.width / 2 - oldParams.width / 2;
        // Places the preview 160 dp above the cell's top; a top of 600 px at 3x density gives 600
        // - 480 = 120.
        int marginTop = bean.top - DipToPixelsUtils.dipToPixels(this,160);
        // Margins that fall off the left or top edge are pulled back to 2 dp, and a left margin of
        // exactly 0 is replaced as well.
        if (marginLeft <= 0) {
            marginLeft = DipToPixelsUtils.dipToPixels(this,2);
        }
        if (marginTop < 0) {
            marginTop = DipToPixelsUtils.dipToPixels(this,2);
        }
        oldParams.setMargins(marginLeft,marginTop,oldParams.rightMargin,oldParams.bottomMargin);
        // Rebuilt as RelativeLayout.LayoutParams that carry the old size and the new margins.
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(oldParams);
        showGifView.setLayoutParams(newParams);
        showGifView.setVisibility(View.VISIBLE);
        if (gifImageView == null) {
            gifImageView = (GifImageView) showGifView.findViewById(R.id.card_gif_img);
        }
        // The image view is looked up once and reused; each show loads the new URL into it.
        GlideUtils.loadGifImage(this,bean.url,gifImageView);
    }
}
