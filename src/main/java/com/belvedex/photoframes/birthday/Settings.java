/*
 * Static state that the frame pager writes and the editor reads.
 */
package com.belvedex.photoframes.birthday;

public class Settings {

	// The frame that the editor opens with: an index into Dreamy_Edit.frameResIds, 0 to 14.
	public static int selectedFrame;
}
