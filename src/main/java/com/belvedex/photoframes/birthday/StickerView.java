/*
 * A custom View sized to its bitmap that draws the bitmap and, while it is the static
 * activeSticker, a cyan outline. Touching it makes it the active sticker and drags it by raw
 * screen coordinates. clearSelection unsets the active sticker and redraws it so its outline goes
 * away.
 */
package com.belvedex.photoframes.birthday;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

// Shows a bitmap on the editor, moved by dragging. The selected sticker carries a mark, which
// clearSelection drops before the editor is saved.
public class StickerView extends View {

	/**
	 * At most one sticker is active: the last one created or touched.
	 */
	public static StickerView activeSticker;

	private final Bitmap bitmap;
	private final Paint markPaint = new Paint();
	/**
	 * Last raw screen point of the drag; raw coordinates stay steady while the view moves under
	 * the finger, where view-relative ones would shift with it.
	 */
	private float touchX, touchY;
	private boolean dragged;

	public StickerView(Context context, Bitmap stickerBitmap) {
		super(context);
		bitmap = stickerBitmap;
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(4);
		markPaint.setColor(Color.CYAN);
		// A new sticker is the selected one.
		activeSticker = this;
	}

	public static void clearSelection() {
		StickerView sticker = activeSticker;
		activeSticker = null;
		if (sticker != null) {
			sticker.invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures exactly to the bitmap, ignoring the parent's measure specs.
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
		if (this == activeSticker) {
			// Inset by half of the 4 px stroke, so the whole outline stays inside the view.
			canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, markPaint);
		}
	}

	// Dragging selects the sticker and moves it; a tap without a drag is a click.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getRawX();
			touchY = event.getRawY();
			dragged = false;
			clearSelection();
			activeSticker = this;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			setX(getX() + event.getRawX() - touchX);
			setY(getY() + event.getRawY() - touchY);
			// Any change from the last point marks a drag, so the later up makes no click.
			dragged = dragged || event.getRawX() != touchX || event.getRawY() != touchY;
			touchX = event.getRawX();
			touchY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				performClick();
			}
			break;
		}
		return true;
	}
}
