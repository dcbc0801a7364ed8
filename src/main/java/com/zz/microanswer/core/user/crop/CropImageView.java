/*
 * Shows an image scaled to fit and centered through a matrix, and lets the user drag and resize a
 * fixed-ratio crop frame over it. setImageDrawable, setImageResource, setImageURI and size changes
 * run setupLayout. setupLayout recomputes imageMatrix and imageRect in view coordinates, then
 * calls initFrame to reset frameRect. isLaidOut gates drawing, touch and cropping until a drawable
 * and a positive content area both exist. ACTION_DOWN picks a corner or the interior, then
 * moveFrame or resizeFrame keeps frameRect inside imageRect. getCroppedBitmap maps frameRect back
 * to source pixels using the ratio of bitmap size to imageRect size.
 */
package com.zz.microanswer.core.user.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * 裁剪图片的 ImageView: 图片按比例完整显示在控件中间, 上面一个按 CropMode 比例的裁剪框.
 * 拖动框内移动裁剪框, 拖动四角缩放 (保持比例), 裁剪框始终在图片范围内. getCroppedBitmap 返回框内的原图部分.
 */
public class CropImageView extends ImageView {

    /**
     * 裁剪框的宽高比
     */
    public enum CropMode {
        /**
         * This is the only ratio offered. initFrame compares ratioX and ratioY as cross products
         * and resizeFrame divides by them, so any new constant needs both values positive.
         */
        RATIO_1_1(1, 1);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    /**
     * Decides whether onDraw paints the guide lines or the corner handles. NOT_SHOW only skips
     * painting; findTouchArea still treats the corners as grab zones.
     */
    public enum ShowMode {
        SHOW_ALWAYS, NOT_SHOW
    }

    /**
     * These are the values of touchArea. NONE ignores the gesture and MOVE drags the whole frame.
     * The four corner codes tell resizeFrame which corner follows the finger while the opposite
     * corner stays fixed.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVE = 1;
    private static final int TOUCH_LEFT_TOP = 2;
    private static final int TOUCH_RIGHT_TOP = 3;
    private static final int TOUCH_LEFT_BOTTOM = 4;
    private static final int TOUCH_RIGHT_BOTTOM = 5;

    private CropMode cropMode = CropMode.RATIO_1_1;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    /**
     * This is the fraction of the largest fitting frame that initFrame uses. setInitialFrameScale
     * keeps it between 0.01 and 1.
     */
    private float initialFrameScale = 1f;
    private int overlayColor = 0xBB000000;
    private int frameColor = Color.WHITE;
    private int handleColor = Color.WHITE;
    private int guideColor = 0xAAFFFFFF;
    /**
     * These stroke widths and sizes are in pixels, converted from dp in the constructor or the dp
     * setters.
     */
    private float frameStrokeWeight;
    private float guideStrokeWeight;
    private float handleSize;
    // 手指离四角多近算按住了角
    private float touchPadding;
    /**
     * This is the lower bound on frame width in pixels while resizing. resizeFrame lowers it to
     * the available room when less space is left in the image area.
     */
    private float minFrameSize;

    /**
     * Holds the scale-then-translate transform applied to the drawable. setImageDrawable also
     * checks it for null to tell whether this class's constructor has run yet.
     */
    private Matrix imageMatrix;
    // 图片在控件中的显示区域
    private RectF imageRect = new RectF();
    // 裁剪框, 控件坐标
    private RectF frameRect = new RectF();
    /**
     * This becomes true only after setupLayout finds a drawable with positive intrinsic size and a
     * positive content area.
     */
    private boolean isLaidOut = false;

    /**
     * One Paint serves every shape in onDraw, so each block sets style, color and stroke width
     * again before drawing.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path overlayPath = new Path();

    private int touchArea = TOUCH_NONE;
    /**
     * These hold the pointer position from the previous event. moveFrame receives per-event deltas
     * computed from them.
     */
    private float lastX;
    private float lastY;
    // 按下时手指到所按角的偏移, 缩放时角跟着手指走而不跳到手指下
    private float cornerOffsetX;
    private float cornerOffsetY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are converted from dp once here, so later density changes are not picked up unless a
     * dp setter is called.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageMatrix = new Matrix();
        frameStrokeWeight = DipToPixelsUtils.dipToPixels(context, 1);
        guideStrokeWeight = DipToPixelsUtils.dipToPixels(context, 1);
        handleSize = DipToPixelsUtils.dipToPixels(context, 8);
        touchPadding = DipToPixelsUtils.dipToPixels(context, 16);
        minFrameSize = DipToPixelsUtils.dipToPixels(context, 50);
        // The image is positioned only through setImageMatrix, and that takes effect only with the
        // MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        // This catches a drawable applied during the superclass constructor, when setupLayout was
        // skipped. Before the first layout the width is 0, so this usually just leaves isLaidOut
        // false until onSizeChanged.
        setupLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时就可能调用这里, 那时本类的字段还没有初始化
        if (imageMatrix != null) {
            setupLayout();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Re-fits the new image and resets the frame explicitly after the superclass has loaded
        // the resource.
        super.setImageResource(resId);
        setupLayout();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setupLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The frame returns to its initial position on every size change, so a user-adjusted frame
        // does not survive a resize.
        super.onSizeChanged(w, h, oldw, oldh);
        setupLayout();
    }

    /**
     * 按控件大小把图片居中完整显示, 并把裁剪框放回初始位置
     */
    private void setupLayout() {
        Drawable d = getDrawable();
        // The content area excludes padding, and the image is fitted inside it.
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no image or no space, isLaidOut becomes false and the previous frame stops being
        // drawn.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewW <= 0 || viewH <= 0) {
            isLaidOut = false;
            invalidate();
            return;
        }
        float imgW = d.getIntrinsicWidth();
        float imgH = d.getIntrinsicHeight();
        // This is the fit-center scale. For example, a 1000x500 image in a 400x400 area gets
        // min(0.4, 0.8) = 0.4 and shows at 400x200.
        float scale = Math.min(viewW / imgW, viewH / imgH);
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        // Centers the scaled image in the padded area. In the example above it moves down by (400
        // - 200) / 2 = 100 px, plus paddingTop.
        imageMatrix.postTranslate(getPaddingLeft() + (viewW - imgW * scale) / 2, getPaddingTop() + (viewH - imgH * scale) / 2);
        setImageMatrix(imageMatrix);
        imageRect.set(0, 0, imgW, imgH);
        // Maps the intrinsic bounds through the matrix to get the on-screen image rectangle. The
        // example gives (0, 100, 400, 300) with no padding.
        imageMatrix.mapRect(imageRect);
        isLaidOut = true;
        initFrame();
    }

    /**
     * 图片中能放下的最大比例框, 乘以 initialFrameScale, 居中
     */
    private void initFrame() {
        if (!isLaidOut) {
            return;
        }
        float w = imageRect.width();
        float h = imageRect.height();
        float frameW;
        float frameH;
        // Cross-multiplying compares w/h against ratioX/ratioY without division. A 400x200 image
        // area is wider than 1:1, so height limits the frame to 200x200.
        if (w * cropMode.ratioY >= h * cropMode.ratioX) {
            frameH = h;
            frameW = h * cropMode.ratioX / cropMode.ratioY;
        } else {
            frameW = w;
            frameH = w * cropMode.ratioY / cropMode.ratioX;
        }
        frameW *= initialFrameScale;
        frameH *= initialFrameScale;
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        // Centers the frame in the image area, so a scaled-down frame leaves equal margins on
        // opposite sides.
        frameRect.set(cx - frameW / 2, cy - frameH / 2, cx + frameW / 2, cy + frameH / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isLaidOut) {
            return;
        }
        // 框外的遮罩
        overlayPath.reset();
        overlayPath.addRect(imageRect, Path.Direction.CW);
        // The inner rectangle runs the opposite way. Under the Path's default winding fill it
        // becomes a hole, so only the area outside the frame is darkened.
        overlayPath.addRect(frameRect, Path.Direction.CCW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        canvas.drawPath(overlayPath, paint);

        // 三等分的参考线
        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(guideStrokeWeight);
            paint.setColor(guideColor);
            float thirdW = frameRect.width() / 3;
            float thirdH = frameRect.height() / 3;
            canvas.drawLine(frameRect.left + thirdW, frameRect.top, frameRect.left + thirdW, frameRect.bottom, paint);
            canvas.drawLine(frameRect.left + thirdW * 2, frameRect.top, frameRect.left + thirdW * 2, frameRect.bottom, paint);
            canvas.drawLine(frameRect.left, frameRect.top + thirdH, frameRect.right, frameRect.top + thirdH, paint);
            canvas.drawLine(frameRect.left, frameRect.top + thirdH * 2, frameRect.right, frameRect.top + thirdH * 2, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(frameStrokeWeight);
        paint.setColor(frameColor);
        canvas.drawRect(frameRect, paint);

        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            // Each handle is a filled circle of radius handleSize centered on a frame corner.
            canvas.drawCircle(frameRect.left, frameRect.top, handleSize, paint);
            canvas.drawCircle(frameRect.right, frameRect.top, handleSize, paint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, handleSize, paint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, handleSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the view deaf to touches until an image has been laid out.
        if (!isLaidOut) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = findTouchArea(x, y);
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    // The parent is told not to intercept, for example to scroll, only when the
                    // frame or a corner was hit.
                    getParent().requestDisallowInterceptTouchEvent(touchArea != TOUCH_NONE);
                }
                // Returning false for a miss means this view receives no further events of that
                // gesture.
                return touchArea != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == TOUCH_MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchArea != TOUCH_NONE) {
                    // The stored offset is added back so the corner keeps the distance it had from
                    // the finger, instead of jumping under it.
                    resizeFrame(x + cornerOffsetX, y + cornerOffsetY);
                }
                // Updating the position on every move keeps moveFrame's deltas incremental rather
                // than relative to the press point.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing touchArea here makes any stray later move event do nothing until the
                // next press.
                touchArea = TOUCH_NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                return true;
        }
        return false;
    }

    /**
     * 先看四角 (含触摸余量), 再看框内
     */
    private int findTouchArea(float x, float y) {
        // Each corner accepts touches within handleSize + touchPadding, for example 8 + 16 = 24
        // dp. Corners are checked before the interior and in a fixed order, so where zones overlap
        // the first match wins.
        float reach = handleSize + touchPadding;
        if (isNear(x, y, frameRect.left, frameRect.top, reach)) {
            return corner(TOUCH_LEFT_TOP, x, y, frameRect.left, frameRect.top);
        }
        if (isNear(x, y, frameRect.right, frameRect.top, reach)) {
            return corner(TOUCH_RIGHT_TOP, x, y, frameRect.right, frameRect.top);
        }
        if (isNear(x, y, frameRect.left, frameRect.bottom, reach)) {
            return corner(TOUCH_LEFT_BOTTOM, x, y, frameRect.left, frameRect.bottom);
        }
        if (isNear(x, y, frameRect.right, frameRect.bottom, reach)) {
            return corner(TOUCH_RIGHT_BOTTOM, x, y, frameRect.right, frameRect.bottom);
        }
        if (frameRect.contains(x, y)) {
            return TOUCH_MOVE;
        }
        return TOUCH_NONE;
    }

    private int corner(int area, float x, float y, float cornerX, float cornerY) {
        // Records how far the corner lies from the press point. A press at (105, 98) near corner
        // (100, 100) stores (-5, 2).
        cornerOffsetX = cornerX - x;
        cornerOffsetY = cornerY - y;
        return area;
    }

    private static boolean isNear(float x, float y, float px, float py, float reach) {
        float dx = x - px;
        float dy = y - py;
        // Compares squared distances, which avoids a square root and gives a circular hit zone.
        return dx * dx + dy * dy <= reach * reach;
    }

    /**
     * 平移裁剪框, 不超出图片
     */
    private void moveFrame(float dx, float dy) {
        // Shifts the frame back by the overshoot on each axis, so its size never changes. This
        // assumes the frame is no larger than imageRect, which initFrame and resizeFrame keep
        // true.
        frameRect.offset(dx, dy);
        if (frameRect.left < imageRect.left) {
            frameRect.offset(imageRect.left - frameRect.left, 0);
        }
        if (frameRect.right > imageRect.right) {
            frameRect.offset(imageRect.right - frameRect.right, 0);
        }
        if (frameRect.top < imageRect.top) {
            frameRect.offset(0, imageRect.top - frameRect.top);
        }
        if (frameRect.bottom > imageRect.bottom) {
            frameRect.offset(0, imageRect.bottom - frameRect.bottom);
        }
    }

    /**
     * 被按住的角移到 (cornerX, cornerY) 附近, 对角不动. 宽高保持比例, 取手指拉出的较大一边,
     * 不小于 minFrameSize (图片更小时以图片为限), 不超出图片.
     */
    private void resizeFrame(float cornerX, float cornerY) {
        // The ratios are taken as floats so the width-to-height conversions below are not
        // truncated by integer division.
        float rx = cropMode.ratioX;
        float ry = cropMode.ratioY;
        boolean left = touchArea == TOUCH_LEFT_TOP || touchArea == TOUCH_LEFT_BOTTOM;
        boolean top = touchArea == TOUCH_LEFT_TOP || touchArea == TOUCH_RIGHT_TOP;
        // The anchor is the corner opposite the one being dragged, and it stays fixed for the rest
        // of this method.
        float anchorX = left ? frameRect.right : frameRect.left;
        float anchorY = top ? frameRect.bottom : frameRect.top;

        // 角越过对角时为负, 框缩到最小
        float width = Math.max(left ? anchorX - cornerX : cornerX - anchorX,
                (top ? anchorY - cornerY : cornerY - anchorY) * rx / ry);
        // 从对角到图片边缘能放下的最大宽度
        float roomX = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float roomY = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // Limits the width to the room on both axes. With anchor (100, 100), image right 300 and
        // bottom 250, this is min(200, 150) = 150.
        float maxWidth = Math.min(roomX, roomY * rx / ry);
        // Taking the smaller value keeps minWidth from exceeding maxWidth, so the clamp below
        // never produces a frame outside the image.
        float minWidth = Math.min(minFrameSize, maxWidth);
        // For example, dragging the bottom-right corner to (260, 220) gives max(160, 120) = 160,
        // clamped to 150, so the frame becomes (100, 100, 250, 250).
        width = Math.max(minWidth, Math.min(width, maxWidth));
        float height = width * ry / rx;

        frameRect.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
                left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }

    /**
     * 裁剪框内的原图部分; 还没有图片时返回 null
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getSourceBitmap();
        if (source == null || !isLaidOut) {
            return null;
        }
        // Gives source pixels per displayed pixel. A 1000 px wide bitmap shown 400 px wide gives
        // 2.5.
        float scaleX = source.getWidth() / imageRect.width();
        float scaleY = source.getHeight() / imageRect.height();
        // A frame 100 view px right of the image's left edge starts at 250 source px. max(0, ...)
        // absorbs negative results from float rounding.
        int left = Math.max(0, Math.round((frameRect.left - imageRect.left) * scaleX));
        int top = Math.max(0, Math.round((frameRect.top - imageRect.top) * scaleY));
        // Trimming to the pixels left in the source keeps the createBitmap region inside the
        // bitmap after rounding.
        int width = Math.min(source.getWidth() - left, Math.round(frameRect.width() * scaleX));
        int height = Math.min(source.getHeight() - top, Math.round(frameRect.height() * scaleY));
        // A zero or negative size can only come from rounding at the edges, and it yields null
        // instead of a failed createBitmap.
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, width, height);
    }

    /**
     * 图片本身; 不是 BitmapDrawable (如 Glide 的 drawable) 时按固有大小画到一张 bitmap 上
     */
    private Bitmap getSourceBitmap() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The drawable's bounds are saved and restored so drawing it at intrinsic size does not
        // change how this view draws it.
        Rect oldBounds = new Rect(d.getBounds());
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        d.setBounds(oldBounds);
        return bitmap;
    }

    public void setCropMode(CropMode cropMode) {
        // Changing the ratio discards the user's frame and recomputes the initial one. This does
        // nothing visible until the view is laid out.
        this.cropMode = cropMode;
        initFrame();
    }

    /**
     * 初始裁剪框占图片的比例, 0.01 到 1
     */
    public void setInitialFrameScale(float initialFrameScale) {
        // Out-of-range values are clamped rather than rejected: 1.5 becomes 1 and 0 becomes 0.01.
        // The frame is then rebuilt at once.
        this.initialFrameScale = Math.max(0.01f, Math.min(1f, initialFrameScale));
        initFrame();
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    public void setHandleColor(int handleColor) {
        this.handleColor = handleColor;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int weightDp) {
        // The dp value is converted with the current context's density each time this setter is
        // called.
        frameStrokeWeight = DipToPixelsUtils.dipToPixels(getContext(), weightDp);
        invalidate();
    }

    /**
     * 四角圆点的半径
     */
    public void setHandleSizeInDp(int sizeDp) {
        handleSize = DipToPixelsUtils.dipToPixels(getContext(), sizeDp);
        invalidate();
    }

    public void setGuideShowMode(ShowMode guideShowMode) {
        this.guideShowMode = guideShowMode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode handleShowMode) {
        this.handleShowMode = handleShowMode;
        invalidate();
    }
}
