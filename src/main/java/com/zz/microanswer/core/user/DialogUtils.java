/*
 * Static helpers that build and show the app's pop-up windows: confirm prompts, a sex chooser,
 * text, date and number pickers, guide pop-ups, a caption editor, share sheets and an
 * expired-login alert. Most helpers follow the same sequence: create an AlertDialog, show it,
 * install a custom layout, then adjust the window's gravity, size and animation. Results go back
 * to the caller only through the listener arguments, or through EventBus posts and preference
 * writes. No state is kept between calls; each call builds a new dialog that lives until one of
 * its buttons, the back key or an outside touch dismisses it.
 */
package com.zz.microanswer.core.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.EditTextDialog;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Every method is static and builds a new window on each call, so calling one twice stacks two
 * dialogs. A dialog's content views are reached only through the listeners wired inside the
 * method.
 */
public class DialogUtils {
    /**
     * Centered two-button confirm dialog sized to its content. Either listener may be null, in
     * which case that button only dismisses. Outside touches are ignored, but the back key can
     * still cancel without calling either listener.
     */
    public static void createNormalDialog(Context context , final View.OnClickListener sure, final View.OnClickListener cancel, String content) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView and the window changes because AlertDialog installs
        // its own layout when first shown, and that would replace a view set earlier.
        dialog.show();
        View  root = LayoutInflater.from(context).inflate(R.layout.dialog_normal , null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_animator);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width  = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        // Cancel dismisses first and then notifies, so the callback runs with the dialog already
        // gone.
        root.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }

            }
        });

        // Confirm notifies first and dismisses afterwards, the reverse of the cancel button's
        // order.
        root.findViewById(R.id.tv_dialog_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sure != null) {
                    sure.onClick(v);
                }
                dialog.dismiss();
            }
        });

        ((TextView)root.findViewById(R.id.tv_dialog_message)).setText(content);
    }

    /**
     * Full-width sheet anchored to the bottom with two choices. Both listeners are called without
     * a null check, so callers must pass non-null ones. An outside touch closes the sheet without
     * calling either listener.
     */
    public static void createChooseSexDialog(Context context , final View.OnClickListener man, final View.OnClickListener woman) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        View  root = LayoutInflater.from(context).inflate(R.layout.dialog_user_choose_sex , null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialog_animator);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        // Each choice runs its listener before dismissing, so the listener sees the dialog still
        // open.
        root.findViewById(R.id.tv_choose_sex_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                man.onClick(v);
                dialog.dismiss();
            }
        });

        root.findViewById(R.id.tv_choose_sex_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               woman.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Delegates to EditTextDialog with the current text prefilled and no negative handler.
     * maxLength is passed to show() rather than to the builder.
     */
    public static void setNickOrSign(Context context,String title, String hint,String text,int maxLength,EditTextDialog.OnClickListener onClickListener) {
         new EditTextDialog.Build(context)
                .setTitle(title)
                .setHint(hint)
                .setText(text)
                .setNegativeOnClick(null)
                .setPositiveOnClick(onClickListener)
                .create()
                .show(maxLength);
    }

    /**
     * Takes an Activity because the picker library's dialogs need one.
     */
    public static void setBirth(Activity context,DatePicker.OnYearMonthDayPickListener onYearMonthDayPickListener) {
         Calendar calendar = Calendar.getInstance();
         DatePicker picker = new DatePicker(context);
         // Years run from 1900 to the year read from Calendar at call time, so no future year is
         // offered.
         picker.setRange(1900, calendar.get(Calendar.YEAR));
        picker.setOnDatePickListener(onYearMonthDayPickListener);
        picker.show();
    }

    /**
     * Offers whole centimetres from 145 to 200 with 172 preselected; the chosen item is delivered
     * to the option listener.
     */
    public static void setHeight(Activity context,OptionPicker.OnOptionPickListener onOptionPickListener) {
        NumberPicker picker = new NumberPicker(context);
        picker.setOffset(2);
        // Both ends of the range are selectable, so the list holds 56 values.
        picker.setRange(145, 200);
        picker.setSelectedItem(172);
        picker.setLabel("cm");
        picker.setOnOptionPickListener(onOptionPickListener);

        picker.show();
    }

    /**
     * Same picker setup as setHeight, but the values run from 1950 to 2200 with 2011 preselected
     * and the "级" label.
     */
    public static void setGrade(Activity context,OptionPicker.OnOptionPickListener onOptionPickListener) {
        NumberPicker picker = new NumberPicker(context);
        picker.setOffset(2);
        picker.setRange(1950, 2200);
        picker.setSelectedItem(2011);
        picker.setLabel("级");
        picker.setOnOptionPickListener(onOptionPickListener);
        picker.show();
    }

    /**
     * Fixed-size centered guide that only its button can dismiss by touch. The dialog style passed
     * to the builder sets its look.
     */
    public static void userGuide(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context , R.style.dialog).create();
        dialog.show();
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_user_guide , null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed dp sizes are converted to pixels so the box keeps the same physical size across
        // screen densities.
        lp.width  = DipToPixelsUtils.dipToPixels(context , 288);
        lp.height = DipToPixelsUtils.dipToPixels(context , 286);
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        // The "user" preference flag is written only when the button is pressed; leaving the
        // dialog with the back key leaves the flag unset.
        root.findViewById(R.id.tv_user_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.putBooleanShareData("user",true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Small fixed-size notice whose only action is dismissal. It looks up the same tv_user_guide
     * id as userGuide, inside its own dialog_simple layout.
     */
    public static void simpleDialog(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context , R.style.dialog).create();
        dialog.show();
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_simple , null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width  = DipToPixelsUtils.dipToPixels(context , 201);
        lp.height = DipToPixelsUtils.dipToPixels(context , 105);
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        root.findViewById(R.id.tv_user_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Guide dialog whose button both closes it and asks another screen to switch, by posting an
     * event.
     */
    public static void cardGuide(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context , R.style.dialog).create();
        dialog.show();
        View  root = LayoutInflater.from(context).inflate(R.layout.dialog_card_guide , null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width  = DipToPixelsUtils.dipToPixels(context , 248);
        lp.height = DipToPixelsUtils.dipToPixels(context , 244);
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        root.findViewById(R.id.tv_card_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "card" tag, EventSource.TO_DISCOVER and the value 2 are what EventBus
                // subscribers receive; they are posted before dismissal.
                EventBus.getDefault().post(new Event("card" , EventSource.TO_DISCOVER, Integer.valueOf(2)));
                dialog.dismiss();
            }
        });
    }

    /**
     * Bottom caption editor that reports its final text through completeListener whenever the
     * dialog closes. Passing the string resource publish_hint as publishContent starts the editor
     * empty with no counter update.
     */
    public static void setVideoEditText(Context context,final String publishContent, final CompleteListener completeListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context , R.style.dialog).create();
        dialog.show();
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_video_edit_text , null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        //  不设置这个属性不弹出键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        // The counter is only updated from here on; when the hint text is passed, it keeps
        // whatever the layout shows until the first edit.
        final TextView tvContentNum = (TextView) root.findViewById(R.id.tv_video_content_num);
          final EditText etVideoContent= (EditText) root.findViewById(R.id.et_video_content);

        // TextUtils.equals treats two nulls as equal, but any other value that differs from the
        // hint is prefilled with the cursor placed at its end.
        if (!TextUtils.equals(publishContent,context.getString(R.string.publish_hint))) {
            etVideoContent.setText(publishContent);
            etVideoContent.setSelection(publishContent.length());
            tvContentNum.setText(getContentCountFormat(publishContent.length()));
        }
        // Reporting from the dismiss listener covers every way of closing the window, including
        // the back key, not only the confirm button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (completeListener != null) {
                    completeListener.onClick(etVideoContent.getText().toString());
                }
            }
        });
        // The confirm button only dismisses; the text is delivered by the dismiss listener above.
        root.findViewById(R.id.tv_video_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The 200 ms delay lets the dialog window attach and take focus before the keyboard is
        // requested; an immediate request could be ignored.
        etVideoContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                   etVideoContent.setFocusable(true);
                etVideoContent.setFocusableInTouchMode(true);
               etVideoContent.requestFocus();
                // 得到InputMethodManager的实例
                InputMethodManager inputManager = (InputMethodManager) etVideoContent.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etVideoContent, 0);
             }
        },200);

        // Only afterTextChanged does work; it refreshes the counter after every edit, including
        // deletions.
        etVideoContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                tvContentNum.setText(getContentCountFormat(s.length()));
            }
        });
    }

    /**
     * Pads lengths below 10 to two digits and appends a fixed "/40", so 7 gives "07/40", 23 gives
     * "23/40" and 123 gives "123/40". The 40 is only text and does not limit input.
     */
    private static String getContentCountFormat(int length) {
        String ipadDetialText;
        if (length < 10) {
            ipadDetialText = "0" + length;
        } else {
            ipadDetialText = String.valueOf(length);
        }
        return String.format("%s/40",ipadDetialText);
    }

    /**
     * Lint-only annotation limiting the shareType argument of shareDialog-style methods to the
     * three constants below; with SOURCE retention it is gone after compilation.
     */
    @IntDef({TYPE_SHARE_DELETE , TYPE_SHARE_REPORT,TYPE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
    }

    /**
     * Distinct values that shareDynamicDialog compares against. TYPE_SHARE_REPORT keeps the
     * layout's default button, so no branch checks it.
     */
    public static final int TYPE_SHARE_DELETE = 17;
    public static final int TYPE_SHARE_REPORT = 18;
    public static final int TYPE_NONE = 19;


    /**
     * 分享h5
     * @param context
     * @param shareBean
     */
    public static void shareDialog(final Activity context ,final ShareBean shareBean, final UMShareListener umShareListener) {
        // Bottom share sheet for a web link. Its two share buttons leave the dialog open, so only
        // the cancel button or the back key closes it.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        dialog.show();
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = MATCH_PARENT;
        lp.height = WRAP_CONTENT;
        window.setAttributes(lp);

        // Index 0 is the Weixin circle and index 1 is the Weixin chat; shareDynamicDialog uses the
        // opposite order.
        final SHARE_MEDIA[] share_medias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN};

        dialog.setCanceledOnTouchOutside(false);
        // The link card is built once from shareBean and reused by both buttons. The thumbnail
        // comes from shareBean.shareLogo.
        final UMImage image = new UMImage(context, shareBean.shareLogo);
        final UMWeb  web = new UMWeb(shareBean.url);
        web.setTitle(shareBean.title);
        web.setDescription(shareBean.desc);
        web.setThumb(image);

        // Results reach the caller through umShareListener; the sheet stays visible while sharing
        // runs.
        root.findViewById(R.id.rl_share_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(context).setPlatform(share_medias[0]).withMedia(web).setCallback(umShareListener).share();
            }
        });
        root.findViewById(R.id.rl_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(context).setPlatform(share_medias[1]).withMedia(web).setCallback(umShareListener).share();
            }
        });
        root.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Web-page sheet with two share targets and two extra actions. Every button except cancel
     * closes the sheet after acting.
     */
    public static void shareWebDialog(final Activity context ,final ShareBean shareBean, final UMShareListener umShareListener,final WebViewActivity.OnClickButListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        dialog.show();
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_web_share, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = MATCH_PARENT;
        lp.height = WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(false);
        // The thumbnail is always the launcher icon, unlike shareDialog, which uses
        // shareBean.shareLogo.
        final UMImage image = new UMImage(context, R.mipmap.ic_launcher);
        final UMWeb  web = new UMWeb(shareBean.url);
        web.setDescription(shareBean.desc);
        web.setThumb(image);
        web.setTitle(shareBean.title);

        root.findViewById(R.id.rl_web_share_weixin_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.rl_web_share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                dialog.dismiss();
            }
        });

        // Refresh and copy both forward to the same listener with the clicked view, so the
        // listener must tell them apart by view id.
        root.findViewById(R.id.tv_web_share_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.click(v);
                }
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_web_share_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.click(v);
                }
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_web_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 分享普通动态
     * @param activity
     */
    public static void shareDynamicDialog(final Activity activity, final ShareBean wechatShareBean, final ShareBean circleShareBean, boolean canDownload,@ShareType int shareType, final UMShareListener umShareListener, final OnShareDynamicListener onShareDynamicListener) {

        // Builds the sheet for sharing a post. The chat and circle targets each use their own
        // ShareBean, and an optional download button and a report-or-delete button are shown
        // depending on the flags.
        final AlertDialog shareDialog = new AlertDialog.Builder(activity, R.style.dialog).create();
        shareDialog.show();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_dynamic_share, null);
        shareDialog.setContentView(dialogView);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialog_animator);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = MATCH_PARENT;
        lp.height = WRAP_CONTENT;
        window.setAttributes(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        // Index 0 is the chat target and is paired with wechatShareBean; index 1 is the circle
        // target and is paired with circleShareBean.
        final SHARE_MEDIA[] share_medias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        // Report is the layout's default, so only delete needs changes: a new icon above the text
        // and the label "删除". TYPE_NONE hides the button altogether.
        if(shareType == TYPE_SHARE_DELETE) {

            Drawable delete_res = activity.getResources().getDrawable(R.mipmap.icon_delete_share);
            assert delete_res != null;
            // setCompoundDrawables draws using the drawable's existing bounds, so they are set to
            // its minimum size first; without this the icon would not appear.
            delete_res.setBounds(0, 0, delete_res.getMinimumWidth(), delete_res.getMinimumHeight());
            ((TextView) dialogView.findViewById(R.id.tv_report_or_delete)).setCompoundDrawables(null, delete_res, null, null);
            ((TextView) dialogView.findViewById(R.id.tv_report_or_delete)).setText("删除");
        } else if(shareType == TYPE_NONE) {
            dialogView.findViewById(R.id.tv_report_or_delete).setVisibility(View.GONE);
        }

        // A hidden download button cannot be clicked, so onDownloadClick never fires when
        // canDownload is false.
        if (!canDownload) {
            dialogView.findViewById(R.id.tv_download).setVisibility(View.GONE);
        }

        // Each share button dismisses first, then checks that the app is installed and shows a
        // toast instead of sharing if it is missing. The link card is built at click time from
        // that button's bean.
        dialogView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (!isWeixinAvilible(activity)) {
                    CustomToast.makeText(activity, "微信未安装", Toast.LENGTH_SHORT).show();
                } else {
                    final UMImage image = new UMImage(activity, wechatShareBean.shareLogo);
                    final UMWeb  web = new UMWeb(wechatShareBean.url);
                    web.setTitle(wechatShareBean.title);
                    web.setDescription(wechatShareBean.desc);
                    web.setThumb(image);

                    new ShareAction(activity).setPlatform(share_medias[0]).withMedia(web).setCallback(umShareListener).share();
                    }
            }
        });

        dialogView.findViewById(R.id.tv_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (!isWeixinAvilible(activity)) {
                    CustomToast.makeText(activity, "微信未安装", Toast.LENGTH_SHORT).show();
                } else {
                    final UMImage image = new UMImage(activity, circleShareBean.shareLogo);
                    final UMWeb  web = new UMWeb(circleShareBean.url);
                    web.setTitle(circleShareBean.title);
                    web.setDescription(circleShareBean.desc);
                    web.setThumb(image);

                    new ShareAction(activity).setPlatform(share_medias[1]).withMedia(web).setCallback(umShareListener).share();
                }
            }
        });

        // Download and report-or-delete only dismiss and forward to the optional listener; what
        // they do is left to the caller.
        dialogView.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (onShareDynamicListener != null) {
                    onShareDynamicListener.onDownloadClick();
                }
            }
        });

        // The listener is the same whether the button reads report or delete; the caller already
        // knows which one, from the shareType it passed.
        dialogView.findViewById(R.id.tv_report_or_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (onShareDynamicListener != null) {
                    onShareDynamicListener.onReportOrDeleteClick();
                }
            }
        });


        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Asks the PackageManager for every installed package and compares names one by one, so
        // the cost grows with the number of apps installed.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Returns true on the first exact, case-sensitive match; a null or empty list gives
            // false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * 显示删除评论窗口
     */
    public static void showDeleteCommentDialog(Context context , View.OnClickListener onSureClick, View.OnClickListener onCancelClick) {
        // Thin wrapper: the same bottom sheet as showBottomDialog, with "删除" as the confirm label.
        showBottomDialog(context , "删除" , onSureClick , onCancelClick);
    }

    /**
     * 显示举报窗口
     */
    public static void showReportDialog(Context context , View.OnClickListener onSureClick, View.OnClickListener onCancelClick) {
        // Same sheet as showDeleteCommentDialog, with "举报" as the confirm label.
        showBottomDialog(context , "举报" , onSureClick , onCancelClick);
    }

    /**
     * 显示底部窗口
     */
    public static void showBottomDialog(Context context , String sureText, final View.OnClickListener onSureClick, final View.OnClickListener onCancelClick) {
        // Bottom sheet with a confirm button labelled sureText and a cancel button. Both listeners
        // may be null. It keeps the default outside-touch behaviour, which closes it without
        // calling either listener.
        final AlertDialog alertDialog = new AlertDialog.Builder(context , R.style.dialog).create();
        alertDialog.show();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_report , null);
        alertDialog.setContentView(dialogView);

        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.dialog_animator);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = MATCH_PARENT;
        lp.height = WRAP_CONTENT;
        window.setAttributes(lp);

        // Both buttons run their callback before dismissing, unlike createNormalDialog's cancel
        // button.
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClick != null) {
                    onCancelClick.onClick(v);
                }
                alertDialog.dismiss();
            }
        });

        ((TextView) dialogView.findViewById(R.id.tv_sure)).setText(sureText);
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureClick!= null) {
                    onSureClick.onClick(v);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 显示登录过期弹窗
     */
    public static void showInvalidLoginDialog(final Context context) {
        // Error alert that can be closed only through its confirm button, because both back-key
        // and outside-touch cancelling are turned off below.
        SweetAlertDialog mDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("错误")
                .setContentText("登录失效");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // The confirm action logs the user out step by step: open the login screen, broadcast a
        // notification, stop background push and publishing work, cancel pending network calls,
        // then close the alert.
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                context.startActivity(loginIntent);
                MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
                // Subscribers listening for MsgNotifyBean receive this object with type 293.
                msgNotifyBean.type = 293;
                EventBus.getDefault().post(msgNotifyBean);

                // Uses the application context so that stopping the push service does not depend
                // on the Context the dialog was given.
                DyPushService.stopService(MaApplication.getGloablContext());

                // 退出停止所有任务
                Intent stopPublishDynamic =  new Intent(context, PublishService.class);
                // The "deleteAll" extra is sent through startService, so PublishService receives
                // it as a normal start command.
                stopPublishDynamic.putExtra("deleteAll",true);
                context.startService(stopPublishDynamic);

                // 取消所有队列
                NetworkManager.getInstance().cancelAllCall();
                // dismissWithAnimation closes the alert only after every cleanup step has run.
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        mDialog.show();
    }


    /**
     * Callback for setVideoEditText; it receives the editor's text each time the dialog closes.
     */
    public interface CompleteListener{
        void onClick(String text);
    }

    /**
     * 分享动态回调
     */
    public interface OnShareDynamicListener {

        /**
         * 下载
         */
        void onDownloadClick();

        /**
         * 举报或删除
         */
        void onReportOrDeleteClick();

    }
}
