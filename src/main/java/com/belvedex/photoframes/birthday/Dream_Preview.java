/*
 * Decodes the file named by the "final_image_path" extra at full size and shows it as the whole
 * screen.
 */
package com.belvedex.photoframes.birthday;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

// Shows a saved image, whose path comes in the extra "final_image_path".
public class Dream_Preview extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		// decodeFile gives null for a missing or undecodable file, which leaves the view empty.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("final_image_path")));
		setContentView(image);
	}
}
