// Replacement for the image loader (outside code that no registry serves under this name): it
// hands each load on to Glide, which shows the placeholder, then the image from the URL, or the
// error drawable when the load fails.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class e_2 {

	private final Context context;
	private String url;
	private int placeholder, error;

	private e_2(Context context) {
		this.context = context;
	}

	/** A loader for the given context. */
	public static e_2 b(Context context) {
		return new e_2(context);
	}

	/** The image's URL. */
	public e_2 a(String imageUrl) {
		url = imageUrl;
		return this;
	}

	/** The drawable shown while loading. */
	public e_2 a(int placeholderId) {
		placeholder = placeholderId;
		return this;
	}

	/** The drawable shown when loading fails. */
	public e_2 b(int errorId) {
		error = errorId;
		return this;
	}

	/** Loads the image into the view. */
	public void a(ImageView view) {
		Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
	}
}
