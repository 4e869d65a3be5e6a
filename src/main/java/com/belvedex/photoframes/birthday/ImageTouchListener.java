/*
 * Keeps two matrices: startMatrix is the image's matrix when the current gesture step began,
 * matrix the one applied. Every move rebuilds matrix from startMatrix plus the total change since
 * then, so errors don't add up from event to event. Pointer down and up events reset startMatrix
 * to the current matrix, so switching between dragging and pinching goes on from where the photo
 * is.
 */
package com.belvedex.photoframes.birthday;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// Moves the photo of an ImageView with one finger and zooms it with two.
public class ImageTouchListener implements View.OnTouchListener {

	private final Matrix matrix = new Matrix(), startMatrix = new Matrix();
	private float startX, startY, startDistance;
	private boolean zooming;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView image = (ImageView) view;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the photo where its scale type showed it, from then on under the matrix.
			matrix.set(image.getImageMatrix());
			image.setScaleType(ImageView.ScaleType.MATRIX);
			image.setImageMatrix(matrix);
			startMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers under 10 px apart don't start a zoom, which keeps the scale ratio from
			// dividing by a near-zero start distance.
			if (startDistance > 10f) {
				startMatrix.set(matrix);
				zooming = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays moves the photo on from here.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			startMatrix.set(matrix);
			startX = event.getX(remaining);
			startY = event.getY(remaining);
			zooming = false;
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(startMatrix);
			if (zooming) {
				// E.g. fingers 50 px apart that spread to 100 px apart give a scale of 2, about
				// their midpoint.
				float scale = distance(event) / startDistance;
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
			} else {
				// E.g. a down at (10, 10) and a move to (40, 30) shift the photo 30 px right and
				// 20 px down.
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			}
			image.setImageMatrix(matrix);
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
