/*
 * Static wrappers around Glide's request builder, so callers pick a preset by overload instead of
 * chaining options themselves. Each method starts a request scoped to the given context, loads a
 * URL, file path or drawable id, and applies a mix of sizing, crop, caching, placeholder, error
 * image and transformation options. The result goes to an ImageView or a custom target. GIF
 * helpers either decode as GIF directly, play through a loop-limited target, or download the
 * source file first and reload it from disk. Corner, circle, mask and blur effects come from
 * transformation classes in this package.
 */
package com.zz.microanswer.utils.glideutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zz.microanswer.R;

import java.io.File;

/**
 * 封装Glide加载图片库的工具类
 */
public class GlideUtils {

	/**
	 * Plain URL load with centerCrop and Glide's default caching and crossfade.
	 */
	public static void loadImage(Context context, String  url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.centerCrop()//关键,将大图片压缩，解决OOM
				.into(imageView);
	}
	/**
	 * override fixes the decode size in pixels. RESULT keeps only the resized, cropped output on
	 * disk, and skipMemoryCache makes each display decode again instead of reusing a memory-cached
	 * bitmap.
	 */
	public static void loadImage(Context context,int imageWidth,int imageHeight, String  url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.override(imageWidth,imageHeight)
				.centerCrop()//关键,将大图片压缩，解决OOM
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.skipMemoryCache(true)
				.into(imageView);
	}
	/**
	 * resId is shown only when the load fails; no placeholder is set for the loading phase.
	 */
	public static void loadImageError(Context context, String  url, ImageView imageView,int resId) {
		Glide.with(context)
				.load(url)
				.error(resId)
				.into(imageView);
	}
	/**
	 * With no explicit crop, Glide picks centerCrop or fitCenter from the ImageView's scale type;
	 * only the transformed result is cached on disk.
	 */
	public static void loadCenterImage(Context context, final String  url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(imageView);
	}
	/**
	 * Reloads a local path, such as the file from loadGifImage. NONE keeps no second disk copy of
	 * a file that is already local, and dontAnimate drops the crossfade.
	 */
	public static void loadLocalImage(Context context, final String  url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(imageView);
	}
	/**
	 * Same as the previous overload, with an explicit pixel size.
	 */
	public static void loadLocalImage(Context context,int imageWidth, int imageHeight, final String  url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.override(imageWidth,imageHeight)//解决拉伸
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(imageView);
	}
	/**
	 * Like loadCenterImage above, with resId shown until the load completes.
	 */
	public static void loadCenterImage(Context context, final String  url, ImageView imageView,int resId) {
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(resId)
				.into(imageView);
	}

	/**
	 * Placeholder only, with default caching, whereas loadCenterImage also sets RESULT caching.
	 */
	public static void loadmImage(Context context, final String  url, ImageView imageView,int resId) {
		Glide.with(context)
				.load(url)
				.placeholder(resId)
				.into(imageView);
	}

	/**
	 * Decodes to a Bitmap for a custom SimpleTarget; SOURCE caches the original download, so other
	 * sizes can be decoded from it without fetching it again.
	 */
	public static void loadBitmap(Context context, final String  url, final SimpleTarget target) {
		Glide.with(context)
				.load(url)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存原始数据
				.into(target);
	}

	public static void loadBitmap(Context context, final String  url,int placeResId, final SimpleTarget target) {
		Glide.with(context)
				.load(url)
				.asBitmap()
				.centerCrop()
				.placeholder(placeResId)
				.into(target);

	}

	/**
	 * asBitmap means an animated GIF URL shows only its first frame.
	 */
	public static void loadBitmap(Context context, final String  url, final ImageView imageView) {
		Glide.with(context)
				.load(url)
				.asBitmap()
				.into(imageView);

	}



	//适用于OOM之类的问题
	public static void loadImage(Context context, final String  url, final ImageView imageView, RequestListener requestListener) {
		// The listener is called before the view is updated and can stop Glide from setting the
		// image by returning true.
		Glide.with(context)
				.load(url)
				.dontAnimate()
				.listener(requestListener)
				.into(imageView);
	}

	/**
	 * 加载图片，并控制图片的循环次数
	 *
	 * @param context
	 * @param url          gif图片的地址
	 * @param imageView    显示改gif图片的ImageView
	 * @param maxLoopCount gif播放的次数
	 */
	public static void loadGif(Context context, final String url, final ImageView imageView, final int maxLoopCount) {
		// GlideDrawableImageViewTarget stops an animated GIF after maxLoopCount loops; SOURCE
		// caches the original bytes.
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new GlideDrawableImageViewTarget(imageView, maxLoopCount));
	}

	/**
	 * 加载图片，并控制图片的循环次数
	 *
	 * @param context
	 * @param url          gif图片的地址
	 * @param imageView    显示改gif图片的ImageView
	 * @param maxLoopCount gif播放的次数
	 */
	public static void loadGif(Context context, final String url, final ImageView imageView, final int maxLoopCount, RequestListener requestListener) {
		// Same, with a RequestListener notified of success or failure.
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.listener(requestListener)
				.into(new GlideDrawableImageViewTarget(imageView, maxLoopCount));
	}

	/**
	 * 加载图片，并控制图片的循环次数
	 *
	 * @param context
	 * @param url          gif图片的地址
	 * @param imageView    显示改gif图片的ImageView
	 * @param maxLoopCount gif播放的次数
	 * @param imageID      未使用
	 */
	public static void loadGif(Context context, final String url, final ImageView imageView, final int maxLoopCount, int imageID) {
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new GlideDrawableImageViewTarget(imageView, maxLoopCount));
	}

	/**
	 * The caller supplies the target, so the loop count and other playback settings come from how
	 * that target was built.
	 */
	public static void loadGif(Context context, final String url, int imgID, final GlideDrawableImageViewTarget imageViewTarget) {
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(imgID)
				.into(imageViewTarget);
	}

	/**
	 * Loads a drawable resource id; Java picks this int overload of loadImage over the String one
	 * for resource ids.
	 */
	public static void loadImage(Context context, int drawableID, ImageView imageView) {
		Glide.with(context)
				.load(drawableID)
				.asBitmap()//只接收图片
				.centerCrop()//关键,将大图片压缩，解决OOM
				.into(imageView);
	}

	/**
	 * Same without a crop, leaving the fit to the view's scale type.
	 */
	public static void loadNoCropImage(Context context, int drawableID, ImageView imageView) {
		Glide.with(context)
				.load(drawableID)
				.asBitmap()//只接收图片
				.into(imageView);
	}

	/**
	 * 加载GIF动画的封装
	 *
	 * @param context
	 * @param gifUrl    gif的路径
	 * @param imageView
	 */
	public static void loadGIFImage(Context context, String gifUrl, ImageView imageView) {
		// asGif makes the request fail when the source is not a GIF, and no error image is set.
		// Not to be confused with loadGifImage, whose name differs only in case.
		Glide.with(context)
				.load(gifUrl)
				.asGif()
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.drawable.shape_load_in)
				.into(imageView);
	}

	/**
	 * 先下载图片，再作为本地文件加载
	 *
	 * @param context
	 * @param gifUrl    gif的路径
	 * @param imageView
	 */
	public static void loadGifImage(final Context context, String gifUrl, final ImageView imageView) {
		// Two-step load: downloadOnly fetches the source into Glide's disk cache and delivers the
		// File, then loadLocalImage displays that path. The context and view are captured for the
		// callback.
		Glide.with(context)
				.load(gifUrl)
				.downloadOnly(new SimpleTarget<File>() {
					@Override
					public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
						loadLocalImage(context, resource.getAbsolutePath(), imageView);
					}
				});
	}

	/**
	 * 先下载图片，再按指定尺寸作为本地文件加载
	 *
	 * @param context
	 * @param gifUrl    gif的路径
	 * @param imageView
	 */
	public static void loadGifImage(final Context context, final int imageWidth, final int imageHeight, String gifUrl, final ImageView imageView) {
		// Same two steps, passing the pixel size through to the sized loadLocalImage overload.
		Glide.with(context)
				.load(gifUrl)
				.downloadOnly(new SimpleTarget<File>() {
					@Override
					public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
						loadLocalImage(context,imageWidth,imageHeight, resource.getAbsolutePath(), imageView);
					}
				});
	}

	/**
	 * ALL caches both the original and the cropped result on disk; asBitmap shows only a GIF's
	 * first frame.
	 */
	public static void loadImage(Context context, String imgUrl, ImageView imageView, int resID) {
		Glide.with(context)
				.load(imgUrl)
				.asBitmap()
				.centerCrop()//关键,将大图片压缩，解决OOM
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(resID)//占位图如果图片大这个必须设置
				.into(imageView);
	}

	/**
	 * 加载本地图片的封装
	 *
	 * @param context
	 * @param drawableID 本地图片ID
	 * @param imageView
	 */
	public static void loadImage(Context context, int drawableID, ImageView imageView, int errorOId, int placeOId) {
		Glide.with(context)
				.load(drawableID)
				.asBitmap()
				.centerCrop()//关键,将大图片压缩，解决OOM
				.placeholder(placeOId)//占位图如果图片大这个必须设置
				.error(errorOId)//加载错误的图片
				.into(imageView);
	}

	/**
	 * 加载网络图片的封装
	 *
	 * @param context
	 * @param imgUrl    网络图片的Url
	 * @param imageView
	 */
	public static void loadRoundImage(Context context, String imgUrl, ImageView imageView, int dp) {
		// bitmapTransform replaces the transformation set by centerCrop(), so CenterCrop is passed
		// again inside it to crop before RoundedCornersTransformation gets the bitmap; dp is
		// handed to that transformation unchanged.
		Glide.with(context)
				.load(imgUrl)
				.centerCrop()
				.bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, dp))
				.into(imageView);
	}

	/**
	 * 加载本地图片的圆角效果
	 *
	 * @param context
	 * @param drawableID 图片本地id
	 * @param imageView
	 */
	public static void loadRoundImage(Context context, int drawableID, ImageView imageView, int dp) {
		// No crop is applied before RoundedCornersTransformation for resource ids.
		Glide.with(context)
				.load(drawableID)
				.bitmapTransform(new RoundedCornersTransformation(context, dp))
				.into(imageView);
	}

	/**
	 * 加载网络图片的封装
	 *
	 * @param context
	 * @param imgUrl    网络图片的Url
	 * @param imageView
	 */
	public static void loadRoundImage(Context context, String imgUrl, ImageView imageView) {
		// Uses RoundedCornersTransformation's single-argument constructor, so whatever default it
		// defines applies.
		Glide.with(context)
				.load(imgUrl)
				.bitmapTransform(new RoundedCornersTransformation(context))
				.into(imageView);
	}

	/**
	 * 加载本地图片的圆角效果
	 *
	 * @param context
	 * @param drawableID
	 * @param imageView
	 */
	public static void loadRoundImage(Context context, int drawableID, ImageView imageView) {
		Glide.with(context)
				.load(drawableID)
				.bitmapTransform(new RoundedCornersTransformation(context))
				.into(imageView);

	}

	/**
	 * Same crop-then-transform chain as the dp overload above, plus placeholder and error images.
	 */
	public static void loadRoundImage(Context context, String imgUrl, ImageView imageView, int errorOID, int placeOId, int dp) {
		Glide.with(context)
				.load(imgUrl)
				.centerCrop()
				.bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, dp))
				.placeholder(placeOId)
				.error(errorOID)
				.into(imageView);
	}

	public static void loadRoundImage(Context context, int drawableID, ImageView imageView, int errorOID, int placeOID, int dp) {
		Glide.with(context)
				.load(drawableID)
				.bitmapTransform(new RoundedCornersTransformation(context, dp))
				.placeholder(placeOID)
				.error(errorOID)
				.into(imageView);
	}

	public static void loadRoundImage(Context context, String imgUrl, ImageView imageView, int errorOId, int placeOId) {
		Glide.with(context)
				.load(imgUrl)
				.bitmapTransform(new RoundedCornersTransformation(context))
				.placeholder(placeOId)
				.error(errorOId)
				.into(imageView);
	}

	public static void loadRoundImage(Context context, int drawableID, ImageView imageView, int errorOId, int placeOId) {
		Glide.with(context)
				.load(drawableID)
				.bitmapTransform(new RoundedCornersTransformation(context))
				.placeholder(placeOId)
				.error(errorOId)
				.into(imageView);
	}

	/**
	 * 加载网络图片的封装
	 *
	 * @param context
	 * @param imgUrl    图片资源Url
	 * @param imageView
	 */
	public static void loadMaskImage(Context context, String imgUrl, int maskResID, ImageView imageView) {
		// centerCrop is likewise replaced by bitmapTransform here, so only MaskTransformation with
		// maskResID shapes the result.
		Glide.with(context)
				.load(imgUrl)
				.centerCrop()
				.bitmapTransform(new MaskTransformation(context, maskResID))
				.into(imageView);

	}

	/**
	 * 加载圆形网络图片
	 *
	 * @param context
	 * @param imgUrl       网络图片的Url
	 * @param imageView    显示ImageView
	 */
	public static void loadCircleImage(Context context, String imgUrl, ImageView imageView) {
		// Always shows R.drawable.shape_load_circle_in while loading; loadCircle below is the same
		// without a placeholder.
		Glide.with(context)
				.load(imgUrl)
				.bitmapTransform(new CircleTransformation(context))
				.placeholder(R.drawable.shape_load_circle_in)
				.into(imageView);
	}

	public static void loadCircle(Context context, String imgUrl, ImageView imageView) {
		Glide.with(context)
				.load(imgUrl)
				.bitmapTransform(new CircleTransformation(context))
				.into(imageView);
	}

	/**
	 * 加载圆形本地图片
	 *
	 * @param context
	 * @param drawableID   本地图片资源Id
	 * @param imageView    显示ImageView
	 */
	public static void loadCircleImage(Context context, int drawableID, ImageView imageView) {
		Glide.with(context)
				.load(drawableID)
				.bitmapTransform(new CircleTransformation(context))
				.into(imageView);
	}

	public static void loadCircleImage(Context context, String imgUrl, ImageView imageView, int placeOId) {
		Glide.with(context)
				.load(imgUrl)
				.bitmapTransform(new CircleTransformation(context))
				.placeholder(placeOId)
				.into(imageView);
	}

	/**
	 * 加载圆形网络图片
	 *
	 * @param context
	 * @param imgUrl       网络图片的Url
	 * @param imageView    显示ImageView
	 */
	public static void loadCircleImage(Context context, String imgUrl, ImageView imageView, int errorOId, int placeOId) {
		Glide.with(context)
				.load(imgUrl)
				.bitmapTransform(new CircleTransformation(context))
				.error(errorOId)
				.placeholder(placeOId)
				.into(imageView);
	}
	public static void loadCircleImage(Context context, int drawableID, ImageView imageView, int errorOId, int placeOId) {
		Glide.with(context)
				.load(drawableID)
				.bitmapTransform(new CircleTransformation(context))
				.error(errorOId)
				.placeholder(placeOId)
				.into(imageView);
	}

	/**
	 * The placeholder is shown untransformed while loading; RESULT caches only the transformed
	 * output, so the original is fetched again when another transformation or size is needed.
	 */
	public static void blurImage(Context context, String imgUrl, ImageView imageView, final int imgID) {
		Glide.with(context)
				.load(imgUrl)
				.placeholder(imgID)//设置占位图
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.bitmapTransform(new BlurTransformation(context))
				.into(imageView);
	}

}
