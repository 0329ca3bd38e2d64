/*
 * Lets the user pinch-zoom the image and, once zoomed, drag it, by applying one accumulated
 * Matrix.
 */
package com.Velvotro;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user can pinch to zoom (1x to 4x) and, once zoomed, drag.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the total zoom to 1..4 and keeps the step to apply. At scale 3, a gesture
				// factor of 2 gives min(4, 6)/3 = 4/3, which brings scale to 4.
				float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Dragging needs zoom above 1 and no pinch in progress. last is updated on every event, so
		// the first move is measured from the down point.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
			setImageMatrix(matrix);
		}
		last.set(event.getX(), event.getY());
		return true;
	}
}
