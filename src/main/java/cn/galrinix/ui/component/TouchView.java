package cn.galrinix.ui.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * ImageView for one big picture: drag with one finger, pinch with two to zoom. A tap (down and up
 * without moving) is passed to the click listener with this view.
 */
public class TouchView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	/** The area the picture is fitted into by setMin, normally the screen. */
	private int viewWidth;
	private int viewHeight;
	private View.OnClickListener onClickListener;

	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private float[] matrixValues = new float[9];
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	/** Scale set by setMin; zooming out below it springs back on release. */
	private float minScale = 1f;
	private boolean moved = false;
	private int touchSlop;

	/**
	 * @param w width to fit the picture into
	 * @param h height to fit the picture into
	 * @param onClickListener told of taps on the picture
	 */
	public TouchView(Context context, int w, int h, View.OnClickListener onClickListener) {
		super(context);
		this.viewWidth = w;
		this.viewHeight = h;
		this.onClickListener = onClickListener;
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setScaleType(ScaleType.MATRIX);
	}

	public void setOnClickListening(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Fits the whole drawable into w x h, keeping its aspect ratio, and centres it. Call it after
	 * setting a new drawable.
	 */
	public void setMin() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float scale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
		minScale = scale;
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				moved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				if (!moved && Math.sqrt(dx * dx + dy * dy) > touchSlop) {
					moved = true;
				}
				if (moved) {
					matrix.set(savedMatrix);
					matrix.postTranslate(dx, dy);
				}
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mode == DRAG && !moved) {
				performClick();
			} else if (scaleOf(matrix) < minScale) {
				// Zoomed out below the fitted size: back to fitted.
				setMin();
			}
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		return true;
	}

	/**
	 * A tap on the picture goes to the listener given in the constructor or setOnClickListening.
	 */
	@Override
	public boolean performClick() {
		super.performClick();
		onClickListener.onClick(this);
		return true;
	}

	private float scaleOf(Matrix m) {
		m.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/** Distance between the first two fingers. */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Point halfway between the first two fingers. */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
