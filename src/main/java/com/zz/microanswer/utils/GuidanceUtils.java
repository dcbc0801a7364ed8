/*
 * Shows one-time onboarding overlays and a first-run guide dialog, using SPUtils boolean flags so
 * that each one runs once. setGuideView finds a view by id in the activity window and, when its
 * parent is a FrameLayout, stacks a backdrop, an optional dark strip and a tappable image that
 * steps through the image list. The last tap removes the views it added. The static fields count
 * and imgBottom are shared by every call: setGuideView resets count, setTop must set imgBottom
 * before a call, and the final tap resets it to -1. showAppGuide sets "guideIsShowing", which
 * showGuide checks, and clears it again on each exit, posting a GuideBean on EventBus.
 */
package com.zz.microanswer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.home.card.GuideBean;
import com.zz.microanswer.http.NetworkConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 新手引导类
 */
public class GuidanceUtils {
    /**
     * Index of the guide image now on screen; it is static, so it belongs to whichever overlay was
     * opened last.
     */
    private static int count=0;
    /**
     * Bottom margin in pixels for the guide image, set through setTop; -1 means no margin and no
     * dark strip.
     */
    private static int imgBottom=-1;

    /**
     * 设置新手引导页的不同样式
     * @param context 上下文
     * @param id 布局resource ID
     * @param img 引导页图片的集合
     * @param flag 引导页标示
     * @param top 布局的初始外边距
     */
     public static void setGuideView(final Activity context, int id, final ArrayList<Integer> img, final String flag, int[] top) {
         // Resets the index so that each overlay starts at its first image, even if an earlier
         // overlay ended part-way.
         count=0;
        View v=context.getWindow().getDecorView().findViewById(id);
         // Returns before storing the flag when the view is missing, so the guide is tried again
         // on a later call; an already stored flag skips the guide for good.
         if (v==null||SPUtils.getBooleanShareData(flag,false)){
             return;
         }
        ViewParent vp=v.getParent();
        if (vp instanceof  FrameLayout){
            if (img.size()!=0){
            final FrameLayout frameLayout=(FrameLayout) vp;
            final ImageView background=new ImageView(context);
            // -1 is MATCH_PARENT, so the backdrop covers the whole parent.
            FrameLayout.LayoutParams imgBackGround=new FrameLayout.LayoutParams(-1,-1);
            // The "home" backdrop is fully transparent; every other flag dims the screen with
            // black at 0xB3 alpha.
            background.setBackgroundColor(flag.equals("home")?0:0xB3000000);
            background.setLayoutParams(imgBackGround);
            frameLayout.addView(background);
            final ImageView guideImage=new ImageView(context);
            // -2 is WRAP_CONTENT; only the blacklist image is sized to its content, so that it can
            // be centered below.
            final FrameLayout.LayoutParams params=flag.equals("blacklist_guide")?new FrameLayout.LayoutParams(-2,-2):new FrameLayout.LayoutParams(-1,-1);
            final View view;

            // These three flags push the image down by top[0] and never get a dark strip.
            if (flag.equals("publish")||flag.equals("publishTwoImage")||flag.equals("discover")){
                params.setMargins(0,top[0],0,0);
                view=null;
            }else {
                params.setMargins(0,0,0,0);

                // Worked example: with a screen height of 1920 and imgBottom 300, the image keeps
                // a 300 px bottom margin and the strip fills from y = 1620 to the bottom.
                if (imgBottom!=-1){
                    params.setMargins(0,0,0,imgBottom);
                   final FrameLayout.LayoutParams viewParams=new FrameLayout.LayoutParams(-1,-1);
                   viewParams.topMargin=AppInfo.getInstance().getScreenHeight()-imgBottom;
                    view=new View(context);
                    view.setBackgroundColor(0xB3000000);
                    view.setLayoutParams(viewParams);
                    frameLayout.addView(view);
                }else{
                    view=null;
                }
            }


            if (flag.equals("home")){
                // On "home" the image is stretched to fit when a navigation bar is present, and
                // cropped to fill the screen otherwise.
                guideImage.setScaleType(checkDeviceHasNavigationBar(context)? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
            }else if (flag.equals("blacklist_guide")){
                guideImage.setScaleType(ImageView.ScaleType.CENTER);
                params.gravity= Gravity.CENTER;
            }else{
                guideImage.setScaleType(ImageView.ScaleType.FIT_START);
            }
            guideImage.setLayoutParams(params);
            // count is 0 here, and the size check above ensures that index exists.
            guideImage.setImageResource(img.get(count));
            guideImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With 3 images, the taps at count 0 and 1 advance the image, and the tap at
                    // count 2 tears the overlay down.
                    if (count <img.size()-1) {
                        count++;

                        // The margin is applied again with the current imgBottom, so a setTop call
                        // made between taps takes effect on the next image.
                        if (imgBottom!=-1){
                            params.setMargins(0,0,0,imgBottom);
                        }else{
                            params.setMargins(0,0,0,0);

                        }
                        guideImage.setLayoutParams(params);
                        guideImage.setImageResource(img.get(count));
                    }else{
                        frameLayout.setBackgroundColor(0);
                        frameLayout.removeView(guideImage);
                        frameLayout.removeView(background);
                        // Resetting here keeps the next overlay from inheriting this overlay's
                        // bottom margin and strip.
                        imgBottom=-1;
                        if (view!=null)
                            frameLayout.removeView(view);
                    }

                }
            });
            frameLayout.addView(guideImage);
            }
        }
        // Stored whenever the view was found, including when nothing was added because the parent
        // was not a FrameLayout or img was empty.
        SPUtils.putBooleanShareData(flag,true);
    }


    /**
     * 首页引导的方法
     * @param context 上下文
     */
    public static void showAppGuide(Activity context){
        // The dialog is shown at most once per install, keyed by "app_guide".
        if (SPUtils.getBooleanShareData("app_guide")){
            return;
        }

        // show() runs before setContentView because AlertDialog installs its own layout when it is
        // first shown, which would replace custom content set earlier.
        final AlertDialog builder=new AlertDialog.Builder(context,R.style.dialog).create();
        builder.show();
        final Window window =builder.getWindow();
        window.setContentView(R.layout.dialog_app_guide);
        // Each exit path (button, close icon, cancel) clears "guideIsShowing" and posts a
        // GuideBean, so listeners learn the dialog is gone.
        window.findViewById(R.id.app_guide_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.putBooleanShareData("guideIsShowing",false);
                Intent guide=new Intent(v.getContext(),WebViewActivity.class);
                guide.putExtra("url", NetworkConfig.URL_APP_GUIDE);
                v.getContext().startActivity(guide);
                builder.dismiss();
                EventBus.getDefault().post(new GuideBean());

            }
        });

        window.findViewById(R.id.app_guide_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.putBooleanShareData("guideIsShowing",false);
                builder.dismiss();
                Toast.makeText(v.getContext(),R.string.text_app_guide_delete,Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new GuideBean());
            }
        });
        // A touch outside does not close the dialog, but back still cancels it through onCancel
        // below.
        builder.setCanceledOnTouchOutside(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SPUtils.putBooleanShareData("guideIsShowing",false);
                EventBus.getDefault().post(new GuideBean());
            }
        });
        builder.setCancelable(true);
        SPUtils.putBooleanShareData("app_guide",true);
        // Set right after the dialog is shown, so showGuide skips the home overlay while this
        // dialog is open.
        SPUtils.putBooleanShareData("guideIsShowing",true);
    }
    public static void showGuide(Activity context){
        // Needs "canShowGuide" set, no app guide dialog showing and the "home" overlay not yet
        // stored.
        if (!SPUtils.getBooleanShareData("canShowGuide")||SPUtils.getBooleanShareData("guideIsShowing")||SPUtils.getBooleanShareData("home",false)){
            return;
        }
        ArrayList<Integer> img=new ArrayList<>();
        int[] top=new int[3];
        top[0]= DipToPixelsUtils.dipToPixels(context,185);
        top[1]= DipToPixelsUtils.dipToPixels(context,224);
        top[2]= DipToPixelsUtils.dipToPixels(context,185);
        // img is empty here, so setGuideView adds no views but still stores the "home" flag when
        // the layout is found.
        setGuideView(context, R.id.rl_main_activity,img,"home",top);
    }

    /**
     * 动态判断当前手机是否有虚拟按键
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    public static void showBlackListGuid(Activity context){
        if ( SPUtils.getBooleanShareData("blacklist_guide"))
            return;
        ArrayList<Integer> img=new ArrayList<>();
        img.add(R.mipmap.ic_blacklist_guide);
        int[] top=new int[1];
        // setGuideView reads top[0] only for the publish and discover flags, so this value is not
        // applied to the blacklist overlay.
        top[0]= DipToPixelsUtils.dipToPixels(context,273);
        setGuideView(context,R.id. blacklist_base_layout,img,"blacklist_guide",top);
    }

    /**
     * Must be called before setGuideView for the bottom margin and dark strip to appear; the
     * overlay's last tap resets it.
     */
    public static void setTop(int t){
        imgBottom=t;
    }
}
