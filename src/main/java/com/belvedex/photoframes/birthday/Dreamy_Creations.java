/*
 * Reads every file in the app's folder on external storage, decodes each one as a reduced
 * thumbnail and stacks them in a scrolling column. Each thumbnail's click passes that file's
 * absolute path to Dream_Preview under the extra key that Dream_Preview reads.
 */
package com.belvedex.photoframes.birthday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;

// Lists the images that the editor saved in the app folder; a tap opens one in Dream_Preview.
public class Dreamy_Creations extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		File[] images = new File(Environment.getExternalStorageDirectory(),
				getString(R.string.Dream_App_Name)).listFiles();
		// listFiles gives null when the folder is missing or unreadable; the screen is then an
		// empty scroll view.
		if (images != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of each side, so a 300 x 240 image becomes 75 x 60, a sixteenth
			// of the pixels.
			options.inSampleSize = 4;
			for (final File image : images) {
				ImageView thumb = new ImageView(this);
				thumb.setAdjustViewBounds(true);
				thumb.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath(), options));
				thumb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent preview = new Intent(Dreamy_Creations.this, Dream_Preview.class);
						preview.putExtra("final_image_path", image.getAbsolutePath());
						startActivity(preview);
					}
				});
				list.addView(thumb);
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}
}
