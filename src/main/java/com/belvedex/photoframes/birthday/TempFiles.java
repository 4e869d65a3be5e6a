/*
 * Static handoff between the editor and the screens it starts; each field is null until set.
 */
package com.belvedex.photoframes.birthday;

import android.graphics.Bitmap;

import java.io.File;

public class TempFiles {

	// The camera's output file while a capture runs.
	public static File cameraFile;
	// A photo handed to the editor, shown when it opens.
	public static Bitmap pickedBitmap;
}
