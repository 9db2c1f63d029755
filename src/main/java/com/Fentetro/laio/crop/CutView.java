/*
 * Shows a bitmap fitted and centred in the view with a movable crop rectangle over it, and cuts
 * the bitmap to that rectangle on request. SetImage decodes the file. layoutImage, also run from
 * onSizeChanged, then computes mImageRect and resets mCutRect through resetRect. Both rects stay
 * empty until a bitmap and a non-zero view size both exist. onTouchEvent moves or resizes mCutRect
 * inside mImageRect, onDraw shades the area outside it, and GetCutImage maps it back to bitmap
 * pixels using the display ratio.
 */
package com.fentetro.laio.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪视图：显示图片，上面有一个裁剪框。拖动框内移动裁剪框，拖动右下角改变大小
 * （固定比例时按比例缩放）。GetCutImage 返回框内的图片。
 */
public class CutView extends View {

    /**
     * Touch distance in view pixels. A press within 60 px of the bottom-right corner on both axes
     * starts a resize, and 60 px is also the smallest width and height a resize can leave.
     */
    private static final int CORNER = 60;

    /**
     * Replaced on each SetImage; GetCutImage can return this same instance when there is nothing
     * to cut.
     */
    private Bitmap mBitmap;
    /** 图片在视图中的显示区域 */
    private final RectF mImageRect = new RectF();
    /** 裁剪框（视图坐标） */
    private final RectF mCutRect = new RectF();
    /** 宽/高 比例，0 表示自由裁剪 */
    private float mScale = 0;
    /**
     * When false, onDraw skips the shade and frame, and onTouchEvent hands events to View, so the
     * rect cannot be moved.
     */
    private boolean mShowRect = true;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mRectPaint = new Paint();
    private final Paint mShadePaint = new Paint();

    /**
     * Previous touch position; each move applies only the change since the last event.
     */
    private float mLastX, mLastY;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture.
     */
    private boolean mResizing;

    public CutView(Context context) {
        super(context);
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(3);
        mShadePaint.setColor(0x88000000);
    }

    /** 载入图片文件 */
    public void SetImage(String path) {
        // A null path or a file that cannot be decoded leaves mBitmap null, so layoutImage empties
        // both rects and onDraw draws nothing.
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        layoutImage();
        invalidate();
    }

    /** 固定裁剪框的宽/高比例 */
    public void setScale(float scale) {
        mScale = scale;
        // Rebuilds the crop rect at the new ratio, discarding any move or resize the user made.
        resetRect();
        invalidate();
    }

    /** 自由裁剪 */
    public void setFree() {
        // Unlike setScale, this keeps the current rect; only later resizes stop following a ratio.
        mScale = 0;
        invalidate();
    }

    public void showRect(boolean show) {
        mShowRect = show;
        invalidate();
    }

    /** 裁剪框内的图片 */
    public Bitmap GetCutImage() {
        if (mBitmap == null) {
            return null;
        }
        // Before layout the rects are empty, so the whole bitmap is returned uncut.
        if (mImageRect.width() <= 0 || mCutRect.width() <= 0 || mCutRect.height() <= 0) {
            return mBitmap;
        }
        // Bitmap pixels per view pixel. One ratio serves both axes because layoutImage scales
        // uniformly. For example, a 2000 px wide bitmap shown 500 px wide gives 4, so a rect
        // starting 100 px from the image's left edge starts at pixel 400.
        float ratio = mBitmap.getWidth() / mImageRect.width();
        int left = clamp((int) ((mCutRect.left - mImageRect.left) * ratio), 0, mBitmap.getWidth() - 1);
        int top = clamp((int) ((mCutRect.top - mImageRect.top) * ratio), 0, mBitmap.getHeight() - 1);
        // Width and height are clamped to at least 1 and to what remains past left and top, so
        // createBitmap stays inside the bitmap even after float rounding.
        int width = clamp((int) (mCutRect.width() * ratio), 1, mBitmap.getWidth() - left);
        int height = clamp((int) (mCutRect.height() * ratio), 1, mBitmap.getHeight() - top);
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change relayouts the image, which also resets the crop rect.
        layoutImage();
    }

    private void layoutImage() {
        int w = getWidth();
        int h = getHeight();
        if (mBitmap == null || w == 0 || h == 0) {
            mImageRect.setEmpty();
            mCutRect.setEmpty();
            return;
        }
        // Fit-inside scale, the smaller of the two axis ratios. For example, a 1000x500 bitmap in
        // a 400x400 view gives s = 0.4, an image rect of 400x200 with its top at 100.
        float s = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        float bw = mBitmap.getWidth() * s;
        float bh = mBitmap.getHeight() * s;
        mImageRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        resetRect();
    }

    /** 裁剪框放到图片中央，占图片的 80% */
    private void resetRect() {
        if (mImageRect.isEmpty()) {
            return;
        }
        // For example, a 400x200 image rect gives 320x160 at 80%. With scale 1, 320/160 = 2 > 1,
        // so the width shrinks to 160 and the result is a centred 160x160 square.
        float w = mImageRect.width() * 0.8f;
        float h = mImageRect.height() * 0.8f;
        if (mScale > 0) {
            if (w / h > mScale) {
                w = h * mScale;
            } else {
                h = w / mScale;
            }
        }
        float cx = mImageRect.centerX();
        float cy = mImageRect.centerY();
        mCutRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // The source rect is the whole bitmap, scaled into mImageRect.
        canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mImageRect, mBitmapPaint);
        if (mShowRect && !mCutRect.isEmpty()) {
            // Four shade bands: full-width strips above and below the rect, then left and right
            // strips only between its top and bottom, so no area is darkened twice.
            canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCutRect.top, mShadePaint);
            canvas.drawRect(mImageRect.left, mCutRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
            canvas.drawRect(mImageRect.left, mCutRect.top, mCutRect.left, mCutRect.bottom, mShadePaint);
            canvas.drawRect(mCutRect.right, mCutRect.top, mImageRect.right, mCutRect.bottom, mShadePaint);
            canvas.drawRect(mCutRect, mRectPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mShowRect || mCutRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture resizes only if the press lands near the bottom-right corner;
                // anywhere else it moves the rect.
                mResizing = Math.abs(x - mCutRect.right) < CORNER && Math.abs(y - mCutRect.bottom) < CORNER;
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (mResizing) {
                    // The new size follows the finger but never drops below CORNER. With a fixed
                    // ratio the height is derived from the width, so dy is ignored.
                    float w = Math.max(CORNER, mCutRect.width() + dx);
                    float h = mScale > 0 ? w / mScale : Math.max(CORNER, mCutRect.height() + dy);
                    // A resize that would push the right or bottom edge past the image is dropped
                    // entirely, not clipped; the left and top edges never move.
                    if (mCutRect.left + w <= mImageRect.right && mCutRect.top + h <= mImageRect.bottom) {
                        mCutRect.right = mCutRect.left + w;
                        mCutRect.bottom = mCutRect.top + h;
                    }
                } else {
                    // The delta is clamped so the rect stays inside mImageRect. For example, with
                    // the rect 10 px from the image's left edge, dx = -30 becomes -10.
                    dx = Math.max(mImageRect.left - mCutRect.left, Math.min(dx, mImageRect.right - mCutRect.right));
                    dy = Math.max(mImageRect.top - mCutRect.top, Math.min(dy, mImageRect.bottom - mCutRect.bottom));
                    mCutRect.offset(dx, dy);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            // Every other action, including UP, is consumed so the gesture keeps coming to this
            // view.
            default:
                return true;
        }
    }
}
