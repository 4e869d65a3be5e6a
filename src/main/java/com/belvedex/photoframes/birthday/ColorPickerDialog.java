/*
 * Builds its whole layout in code: a row of equal-width colour swatches above an OK button. Each
 * swatch's click stores its colour in the shared field and reports it through onColorChanged, so
 * the caller can preview it. OK hands the last stored colour to onColorSelected and dismisses the
 * dialog. If no swatch is tapped, OK reports the initial colour.
 */
package com.belvedex.photoframes.birthday;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

// Lets the user pick a colour from a row of swatches: a tap on a swatch changes the colour, OK
// selects it and closes the dialog.
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {

		void onColorChanged(int color);

		void onColorSelected(int color, Boolean alpha);
	}

	/**
	 * The row shows these in this order, so the child at index 2 of the row is the Color.RED
	 * swatch.
	 */
	private static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800,
			Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA };

	private int color;

	public ColorPickerDialog(Context context, int initialColor,
			final OnColorChangedListener listener) {
		super(context);
		color = initialColor;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The row is one twelfth of the screen width tall, e.g. 90 px on a 1080 px wide screen;
		// width 0 with weight 1 gives every swatch an equal share of the row's width.
		int size = context.getResources().getDisplayMetrics().widthPixels / 12;
		LinearLayout swatches = new LinearLayout(context);
		for (final int swatchColor : COLORS) {
			View swatch = new View(context);
			swatch.setBackgroundColor(swatchColor);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// All swatch listeners and OK share this field, so OK always reports the
					// latest tap.
					color = swatchColor;
					listener.onColorChanged(color);
				}
			});
			swatches.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
		}
		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The alpha argument is always false here.
				listener.onColorSelected(color, false);
				dismiss();
			}
		});
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(swatches, LinearLayout.LayoutParams.MATCH_PARENT, size);
		content.addView(ok);
		setContentView(content);
	}
}
