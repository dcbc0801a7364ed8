/*
 * Static factory that turns a FilterType into a ready filter. Blend and SoftLight build mask-based
 * blend filters from the drawable mask. Each named tone style opens one raw curve resource from
 * mCurveArrays and hands the stream to CameraFilterToneCurve. Normal, and anything else, falls
 * back to a plain CameraFilter. Callers get the IFilter interface, so the concrete class stays
 * hidden.
 */
package com.zz.microanswer.core.discover.camerafilter.filter;

import android.content.Context;

import com.zz.microanswer.R;

/**
 * 滤镜工厂类
 *
 */
public class FilterManager {

    /**
     * Constant order here does not match mCurveArrays. For example, dianya is near the end of the
     * enum but sits at index 1 in the array. The mapping comes only from the explicit indices in
     * getCameraFilter, never from ordinal().
     */
    public enum FilterType {
        //注释见FilterManager.getCameraFilter
        Normal, Blend,
        SoftLight, chuxia, fendai, fennen, jingdian,
        landiao, miyou, qingxin, rixi, rouguang, tianmei, dianya, yangguang,
        ziran,yueguang
    }

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private FilterManager() {

    }

    /**
     * 曲线数组
     */
    public static int[] mCurveArrays = new int[]{
            R.raw.chuxia,//初夏
            R.raw.dianya,//殿雅
            R.raw.fendai,//粉黛
            R.raw.fennen,//粉嫩
            R.raw.jingdian,//经典
            R.raw.landiao,//蓝调
            R.raw.miyou,//蜜柚
            R.raw.qingxin,//清新
            R.raw.rixi,//日系
            R.raw.rouguang,//柔光
            R.raw.tianmei,//甜美
            R.raw.yangguang,//阳光
            R.raw.yueguang,//月光
            R.raw.ziran,//自然
    };

    /**
     * 滤镜的总工厂
     */
    public static IFilter getCameraFilter(FilterType filterType, Context context) {
        // Declared as CameraFilter so every branch, including the blend and tone-curve subclasses,
        // can be assigned to it and then returned as IFilter.
        CameraFilter filter;
        switch (filterType) {
            case Blend:
                //组合滤镜：滤镜加遮罩
                filter = new CameraFilterBlend(context, R.drawable.mask);
                break;
            case SoftLight:
                //柔光混合：滤镜加遮罩
                filter = new CameraFilterBlendSoftLight(context, R.drawable.mask);
                break;
            //以下为用自定义曲线生成的滤镜效果
            case chuxia:
                // The index must match this style's position in mCurveArrays (chuxia is 0).
                // Reordering or inserting array entries silently gives other cases the wrong
                // curve. The opened stream is handed to the filter, and nothing here closes it.
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[0]));
                break;
            case dianya:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[1]));
                break;
            case fendai:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[2]));
                break;
            case fennen:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[3]));
                break;
            case jingdian:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[4]));
                break;
            case landiao:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[5]));
                break;
            case miyou:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[6]));
                break;
            case qingxin:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[7]));
                break;
            case rixi:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[8]));
                break;
            case rouguang:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[9]));
                break;
            case tianmei:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[10]));
                break;
            case yangguang:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[11]));
                break;
            case yueguang:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[12]));
                break;
            case ziran:
                filter = new CameraFilterToneCurve(context, context.getResources().openRawResource(mCurveArrays[13]));
                break;
            // Normal and any case without its own branch both end up as the unmodified
            // CameraFilter.
            case Normal:
            default:
                //原始效果
                filter = new CameraFilter(context);
                break;
        }
        return filter;
    }
}
