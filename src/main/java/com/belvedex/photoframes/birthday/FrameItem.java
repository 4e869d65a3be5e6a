/*
 * Holds the drawable resource id that FrameAdapter shows for one frame.
 */
package com.belvedex.photoframes.birthday;

// One frame of the editor's frame list.
public class FrameItem {

	int drawableId;

	public FrameItem(int drawableId) {
		this.drawableId = drawableId;
	}
}
