/*
 * Shows the screen's default content: up to six recent search keywords as tags, plus a numbered
 * list of hot searches fetched from the network. The history is kept in shared preferences as one
 * comma-joined string. Tapping a tag or a hot row moves that keyword to the front of the history
 * and calls the host's searchVideo, so the host must be VideoSearchActivity. The activity also
 * calls addSearchKeyWord for typed searches. The history block is cleared by a shrink-and-fade
 * animation that wipes the stored string when it ends.
 */
package com.zz.microanswer.core.message.video.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.video.VideoNetworkManager;
import com.zz.microanswer.core.message.video.bean.HotSearchBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VideoSearchRecommendFragment extends BaseFragment {

    /**
     * Preference key for the history string, stored in the form "cat,dog,".
     */
    private static String SP_KEY_SEARCH_HISTORY = "search_history";
    @BindView(R.id.rl_search_history)
    RelativeLayout rlSearchHistory;
    @BindView(R.id.tag_layout)
    TagContainerLayout tagLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Kept so onDestroy can stop a clear animation that is still running.
     */
    private ValueAnimator removeHistoryAnimator;
    /**
     * A single span, created on first use and reused for the number prefix of every hot-search
     * row.
     */
    private ForegroundColorSpan colorSpan;

    public static VideoSearchRecommendFragment newInstance() {
        return new VideoSearchRecommendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_search_recommend, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onDestroy() {
        // Cancelling also calls onAnimationEnd, so a clear in progress still wipes the stored
        // history.
        if (removeHistoryAnimator != null && removeHistoryAnimator.isStarted())
            removeHistoryAnimator.cancel();
        super.onDestroy();
    }

    private void init() {
        initSearchHistory();
        initHotSearch();
    }


    @OnClick(R.id.iv_delete_history)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_history:
                removeSearchHistory();
                break;
        }
    }

    private void initSearchHistory() {
        String sp = SPUtils.getShareData(SP_KEY_SEARCH_HISTORY, "");
        // String.split drops trailing empty strings: "cat,dog," gives [cat, dog]. An empty
        // preference gives [""], which the check below treats as no history.
        String[] tags = sp.split(",");
        if (tags.length > 0 && !TextUtils.isEmpty(tags[0])) {
            rlSearchHistory.setVisibility(View.VISIBLE);
            List<String> tag = new ArrayList<>(Arrays.asList(tags));
            // Only the first six stored keywords are shown.
            tagLayout.setTags(tag.size() > 6 ? tag.subList(0, 6) : tag);
            tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    // getActivity is null once the fragment is detached; the tap is ignored then.
                    if (getActivity() != null) {
                        addSearchKeyWord(text);
                        ((VideoSearchActivity) getActivity()).searchVideo(text);
                    }
                }

                @Override
                public void onTagLongClick(int position, String text) {

                }

                @Override
                public void onTagCrossClick(int position) {

                }
            });
        } else {
            rlSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the tags newest first. A keyword already present is swapped with the first tag rather
     * than shifted, so [a, b, c] with c becomes [c, b, a]. If it is already first, nothing
     * changes. A new keyword is inserted at index 0, and a seventh tag is dropped from the
     * display.
     */
    public void addSearchKeyWord(String kw) {
        // Shows the history block again in case it was empty or had just been cleared.
        if (rlSearchHistory.getVisibility() == View.GONE) {
            rlSearchHistory.setVisibility(View.VISIBLE);
        }
        List<String> tags = tagLayout.getTags();
        // A null tag list is treated as empty.
        if (tags == null)
            tags = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            if (TextUtils.equals(tags.get(i), kw)) {
                if (i != 0) {
                    Collections.swap(tags, 0, i);
                    saveTags(tags);
                    tagLayout.setTags(tags);
                }
                return;
            }
        }
        tags.add(0, kw);
        saveTags(tags);
        if (tags.size() > 6)
            tags.remove(6);
        tagLayout.setTags(tags);
    }

    /**
     * Writes each tag followed by a comma, so [a, b] is stored as "a,b,". initSearchHistory splits
     * this same format back into tags.
     */
    private void saveTags(List<String> tags) {
        StringBuilder sp = new StringBuilder();
        for (String s : tags) {
            sp.append(s).append(",");
        }
        SPUtils.putShareData(SP_KEY_SEARCH_HISTORY, sp.toString());

    }

    /**
     * The response arrives through onResult or onFailure below.
     */
    private void initHotSearch() {
        VideoNetworkManager.getHotSearch(this);
    }

    private void removeSearchHistory() {
        // Shrinks the block from its measured height to 0 over 500 ms while fading it. Height and
        // alpha use the same fraction, so at 0.25 a 200 px block is 150 px high at alpha 0.75.
        int finalHeight = rlSearchHistory.getHeight();
        // The layout-param height is saved so it can be restored after the animation has forced
        // pixel heights onto the block.
        final int originalHeight = rlSearchHistory.getLayoutParams().height;

        removeHistoryAnimator = ValueAnimator.ofInt(finalHeight, 0);
        removeHistoryAnimator.setDuration(500);
        removeHistoryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f=animation.getAnimatedFraction();
                rlSearchHistory.setAlpha(1-f);
                // The cast requires the block's parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlSearchHistory.getLayoutParams();
                lp.height = (int) animation.getAnimatedValue();
                rlSearchHistory.setLayoutParams(lp);
            }
        });
        removeHistoryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The block is hidden and reset to full alpha and its original height, so
                // addSearchKeyWord can show it again at normal size.
                rlSearchHistory.setVisibility(View.GONE);
                rlSearchHistory.setAlpha(1f);
                ViewGroup.LayoutParams lp = rlSearchHistory.getLayoutParams();
                lp.height = originalHeight;
                rlSearchHistory.setLayoutParams(lp);
                tagLayout.removeAllTags();
                SPUtils.putShareData(SP_KEY_SEARCH_HISTORY, "");
            }
        });
        removeHistoryAnimator.start();
    }

    /**
     * Builds one hot-search row, such as "1. cat" for index 0. The shared span greys the first two
     * characters, "1." here, and a tap searches the keyword and records it in the history.
     */
    private TextView getTextView(int index, final String kw) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setPadding(DipToPixelsUtils.dipToPixels(getContext(), 14), DipToPixelsUtils.dipToPixels(getContext(), 14), DipToPixelsUtils.dipToPixels(getContext(), 14), DipToPixelsUtils.dipToPixels(getContext(), 14));
        textView.setTextColor(Color.parseColor("#323232"));
        textView.setTextSize(14);
        textView.setMaxLines(1);
        textView.setBackgroundResource(R.drawable.item_pressed_bg);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        SpannableString s = new SpannableString(String.format("%d. %s", index + 1, kw));
        if (colorSpan == null)
            colorSpan = new ForegroundColorSpan(Color.parseColor("#828282"));
        s.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(s);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    addSearchKeyWord(kw);
                    ((VideoSearchActivity) getActivity()).searchVideo(kw);
                }
            }
        });
        return textView;
    }


    @Override
    public void onResult(ResultBean r) {
        // Any non-zero result code counts as failure and shows the same toast as onFailure.
        if (r.getResultCode() != 0) {
            Toast.makeText(getContext(), "获取热门搜索失败", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (r.getTag()) {
            case NetworkConfig.TAG_GET_HOT_SEARCH:
                HotSearchBean h = (HotSearchBean) r.getData();
                // Rows are appended in the order the server lists them, numbered from 1.
                if (h != null && h.list.size() > 0) {
                    for (int i = 0; i < h.list.size(); i++) {
                        llContent.addView(getTextView(i, h.list.get(i)));
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int tag) {
        Toast.makeText(getContext(), "获取热门搜索失败", Toast.LENGTH_SHORT).show();
    }

}
