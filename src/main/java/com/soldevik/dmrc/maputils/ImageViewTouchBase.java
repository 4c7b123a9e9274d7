package com.soldevik.dmrc.maputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows one bitmap through a matrix: a base matrix fits the whole image in the
 * view (scale 1), and a second matrix holds the zoom and pan on top of it. getImageMatrix() maps
 * bitmap pixels to view pixels, so its inverse maps a touch back to bitmap pixels. Zoom is kept
 * between the fitted size and getMaxZoom(), and panning never leaves a gap at an edge of an image
 * larger than the view; a smaller one stays centred.
 */
public class ImageViewTouchBase extends ImageView {

	private static final long FRAME_MS = 16;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final Handler mHandler = new Handler();
	private RotateBitmap mBitmapDisplayed = new RotateBitmap(null, 0);
	private float mMaxZoom = 1f;
	/** A bitmap set before the view had a size, shown by the next layout. */
	private Runnable mOnLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected void init() {
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Called after every zoom step with the new scale.
	 */
	protected void onZoom(float scale) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = mOnLayoutRunnable;
		if (r != null) {
			mOnLayoutRunnable = null;
			r.run();
		} else if (changed && mBitmapDisplayed.getBitmap() != null) {
			fitBaseMatrix(mBitmapDisplayed);
			center();
		}
	}

	public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset, float scale, int x, int y) {
		setImageRotateBitmapReset(new RotateBitmap(bitmap, rotation), reset, scale, x, y);
	}

	/**
	 * Shows the bitmap fitted to the view, dropping the zoom and pan when reset is true. The image
	 * matrix is set before this returns; until the view has a size the bitmap waits for the first
	 * layout. scale, x and y are handed on for subclasses: callers zoom with zoomTo afterwards.
	 */
	public void setImageRotateBitmapReset(final RotateBitmap bitmap, final boolean reset, final float scale, final float x,
			final float y) {
		if (getWidth() <= 0) {
			mOnLayoutRunnable = new Runnable() {
				public void run() {
					setImageRotateBitmapReset(bitmap, reset, scale, x, y);
				}
			};
			return;
		}
		mBitmapDisplayed = bitmap;
		if (reset) {
			mSuppMatrix.reset();
		}
		if (bitmap.getBitmap() == null) {
			setImageDrawable(null);
			mBaseMatrix.reset();
			setImageMatrix(getImageViewMatrix());
			return;
		}
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap.getBitmap());
		// Drawn at the bitmap's own pixel size, so the matrix maps bitmap pixels.
		drawable.setTargetDensity(bitmap.getBitmap().getDensity());
		setImageDrawable(drawable);
		fitBaseMatrix(bitmap);
		// Four times the image's own pixel size.
		mMaxZoom = 4 * Math.max((float) bitmap.getWidth() / getWidth(), (float) bitmap.getHeight() / getHeight());
		center();
	}

	private void fitBaseMatrix(RotateBitmap bitmap) {
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		mBaseMatrix.set(bitmap.getRotateMatrix());
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
				(getHeight() - bitmap.getHeight() * scale) / 2f);
	}

	private Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/**
	 * Moves the image so that it is centred on an axis where it is smaller than the view, and
	 * leaves no gap at either edge where it is larger; then shows the result.
	 */
	private void center() {
		Bitmap bitmap = mBitmapDisplayed.getBitmap();
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		mSuppMatrix.postTranslate(centerDelta(rect.left, rect.right, getWidth()),
				centerDelta(rect.top, rect.bottom, getHeight()));
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerDelta(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	/**
	 * 1 while the whole image is fitted in the view.
	 */
	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public float getMaxZoom() {
		return mMaxZoom;
	}

	/**
	 * Zooms at once to scale (at most getMaxZoom()), keeping the image point under the view point
	 * (centerX, centerY) in place as far as the edges allow.
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		if (mBitmapDisplayed.getBitmap() == null) {
			return;
		}
		if (scale > mMaxZoom) {
			scale = mMaxZoom;
		}
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		center();
		onZoom(getScale());
	}

	/**
	 * The same zoom, reached step by step over durationMs on the main thread.
	 */
	public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		final float oldScale = getScale();
		final long startTime = SystemClock.uptimeMillis();
		mHandler.post(new Runnable() {
			public void run() {
				float currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
				zoomTo(oldScale + (scale - oldScale) * currentMs / durationMs, centerX, centerY);
				if (currentMs < durationMs) {
					mHandler.postDelayed(this, FRAME_MS);
				}
			}
		});
	}

	/**
	 * Zooms about the middle of the view over durationMs.
	 */
	public void zoomTo(float scale, float durationMs) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
	}

	/**
	 * Moves the image by (x, y) view pixels at once, as far as the edges allow.
	 */
	public void scrollBy(float x, float y) {
		if (mBitmapDisplayed.getBitmap() == null) {
			return;
		}
		mSuppMatrix.postTranslate(x, y);
		center();
	}

	/**
	 * The same move, spread over durationMs on the main thread.
	 */
	public void scrollBy(final float x, final float y, final float durationMs) {
		final long startTime = SystemClock.uptimeMillis();
		mHandler.post(new Runnable() {
			float doneX, doneY;

			public void run() {
				float currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
				float toX = x * currentMs / durationMs;
				float toY = y * currentMs / durationMs;
				scrollBy(toX - doneX, toY - doneY);
				doneX = toX;
				doneY = toY;
				if (currentMs < durationMs) {
					mHandler.postDelayed(this, FRAME_MS);
				}
			}
		});
	}

}
