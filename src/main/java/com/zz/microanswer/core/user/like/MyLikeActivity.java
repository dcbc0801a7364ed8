/*
 * Shows the user's likes split into two tabs, "动态" and "资料", on a ViewPager with a sliding
 * indicator bar under the tab titles. startActivity passes both counts, and init shows them in the
 * tab labels. initSliderBar measures the titles after layout to find the bar's starting offset and
 * the distance between the titles, which the page listener uses to move the bar during swipes.
 * Tapping a title selects its page, onPageSelected restyles the titles, and the help icon opens an
 * explanation dialog.
 */
package com.zz.microanswer.core.user.like;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.Utils;

/**
 * 我的点赞
 */

public class MyLikeActivity extends BaseActivity {

    /**
     * The counts travel as the "dynamicCount" and "infoCount" extras; a zero or negative count
     * leaves the layout's tab text unchanged.
     */
    public static void startActivity(Context context, int dynamicLikeCount, int infoLikeCount) {
        Intent intent = new Intent(context, MyLikeActivity.class);
        intent.putExtra("dynamicCount", dynamicLikeCount);
        intent.putExtra("infoCount", infoLikeCount);

        context.startActivity(intent);
    }


    @BindView(R.id.my_like_dynamic)
    TextView myLikeDynamic;//动态
    @BindView(R.id.my_like_slide_view)
    View myLikeSlideView;
    @BindView(R.id.my_like_information)
    TextView myLikeInformation;//资料
    @BindView(R.id.my_like_view_pager)
    ViewPager myLikeViewPager;
    private MyLikePagerAdapter myLikePagerAdapter;

    /**
     * Bar translation for page 0, in pixels; set after layout by initSliderBar.
     */
    private int startLeft = 0;
    /**
     * Pixel distance the bar travels from page 0 to page 1. It stays zero until measured, and the
     * scroll listener skips moving the bar while it is zero.
     */
    private int slideWidth = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        //点赞数
        int dynamicCount = getIntent().getIntExtra("dynamicCount", 0);
        if (dynamicCount > 0) {
            // The count is formatted by Utils.transformUnit and put in brackets after the title.
            myLikeDynamic.setText("动态(" + Utils.transformUnit(dynamicCount) + ")");
        }

        int infoCount = getIntent().getIntExtra("infoCount", 0);
        if (infoCount > 0) {
            myLikeInformation.setText("资料(" + Utils.transformUnit(infoCount) + ")");
        }

        initSliderBar();//初始化滑块

        myLikePagerAdapter = new MyLikePagerAdapter(getSupportFragmentManager());
        myLikeViewPager.setAdapter(myLikePagerAdapter);
        // Keeps up to two pages on each side of the current one in memory.
        myLikeViewPager.setOffscreenPageLimit(2);
        myLikeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Until initSliderBar's runnable has run, the title positions are unknown, so
                // scroll events are ignored.
                if (slideWidth == 0) {
                    return;
                }

                // The bar follows position plus offset, measured from startLeft, so it also settles
                // on the resting tab. Example: startLeft 69, slideWidth 160, position 0 and offset
                // 0.5 give 149.
                if (positionOffset >= 0 && positionOffset <= 1) {
                    ViewCompat.setTranslationX(myLikeSlideView, startLeft + slideWidth * (position + positionOffset));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only the title styling changes here; the bar's position comes from
                // onPageScrolled.
                changeText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化滑动条
     */
    private void initSliderBar() {
        // The bar width is 21dp converted to pixels; it is used to centre the bar under each
        // title.
        final int barWidth = DipToPixelsUtils.dipToPixels(this, 21);
        // Posting to the pager defers the measurement until after layout, when getLeft and
        // getWidth hold laid-out values.
        myLikeViewPager.post(new Runnable() {
            int dynamicLeft = 0;
            int dynamicWidth = 0;
            int inforLeft = 0;
            int inforWidth = 0;

            @Override
            public void run() {
                dynamicLeft = myLikeDynamic.getLeft();
                dynamicWidth = myLikeDynamic.getWidth();
                inforLeft = myLikeInformation.getLeft();
                inforWidth = myLikeInformation.getWidth();
                // Centres the bar under the first title. Example: title left 50, width 60, bar 21
                // gives 50 + 30 − 10 = 70 (integer division).
                startLeft = dynamicLeft + dynamicWidth / 2 - barWidth / 2;
                ViewCompat.setTranslationX(myLikeSlideView, startLeft);

                // Centre of the second title minus startLeft. Example: second title left 200,
                // width 60, bar 21 and startLeft 70 give 200 + 30 − 10 − 70 = 150.
                slideWidth = inforLeft + inforWidth / 2 - barWidth / 2 - startLeft;
            }
        });
    }

    /**
     * ButterKnife routes all four clicks here, and the view id picks the action.
     */
    @OnClick({R.id.my_like_back, R.id.my_like_what, R.id.my_like_dynamic, R.id.my_like_information})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_like_back:
                finish();
                break;
            case R.id.my_like_information:
                if (myLikePagerAdapter != null) {
                    // Selecting a page through setCurrentItem fires the same page listener as a
                    // swipe, so the bar and the title styles update too.
                    myLikeViewPager.setCurrentItem(1);
                }
                break;
            case R.id.my_like_what:
                showWhat();
                break;
            case R.id.my_like_dynamic:
                if (myLikePagerAdapter != null) {
                    myLikeViewPager.setCurrentItem(0);
                }
                break;
        }
    }


    /**
     * 显示说明
     */
    private void showWhat() {
        // A centred dialog built from dialog_my_like_what; its one button only dismisses it.
        DialogCompat.Buidler(MyLikeActivity.this)
                .layout(R.layout.dialog_my_like_what)
                .gravity(Gravity.CENTER)
                .click(R.id.my_like_dialog_sure_but, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 更改字体样式
     *
     * @param position
     */
    private void changeText(int position) {
        // The selected title gets #323232, fake bold and size 15; the other gets #828282, normal
        // weight and size 14.
        if (position == 0) {
            myLikeDynamic.setTextColor(Color.parseColor("#323232"));
            myLikeDynamic.getPaint().setFakeBoldText(true);
            myLikeDynamic.setTextSize(15);
            myLikeInformation.setTextColor(Color.parseColor("#828282"));
            myLikeInformation.getPaint().setFakeBoldText(false);
            myLikeInformation.setTextSize(14);
        } else {
            // Any position other than 0 styles the second title as the selected one.
            myLikeDynamic.setTextColor(Color.parseColor("#828282"));
            myLikeDynamic.getPaint().setFakeBoldText(false);
            myLikeDynamic.setTextSize(14);
            myLikeInformation.setTextColor(Color.parseColor("#323232"));
            myLikeInformation.getPaint().setFakeBoldText(true);
            myLikeInformation.setTextSize(15);
        }
    }
}
