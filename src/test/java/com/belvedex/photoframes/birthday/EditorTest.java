/*
 * Tests the editor, Dreamy_Edit, by reaching it as a user would, from the home screen's start
 * button through the frame pager, and then driving its views and dialogs. The answers of other
 * apps, such as the gallery, the camera and the media store, are faked through Robolectric shadows
 * and result intents. Screens pass state through static fields, so reset clears those that a test
 * can leave behind, and the tests check shared statics such as StickerView.activeSticker and
 * Settings.selectedFrame directly.
 */
package com.belvedex.photoframes.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

// The media store decodes the saved image, which takes the native graphics mode.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	/**
	 * The editor that openEditor opened last; view looks up ids in it.
	 */
	Dreamy_Edit editor;

	@Before
	public void reset() {
		// Static fields outlive a test, so an ad or a camera file left by one test would change
		// how the next one behaves.
		Dream_Loading.interstitialAd = null;
		TempFiles.cameraFile = null;
	}

	Dreamy_Edit openEditor(int frame) throws Exception {
		return openEditor(AppRun.launch(), frame);
	}

	/** From the home screen's start button through the pager, choosing the given frame. */
	Dreamy_Edit openEditor(Dream_Starts home, int frame) throws Exception {
		home.findViewById(R.id.homepage_start_img).performClick();
		// The pager is the only child of the content view, as My_Dream_Viewpager sets it as the
		// whole content.
		ViewPager pager = (ViewPager) ((ViewGroup) AppRun.next().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(15, pager.getAdapter().getCount());
		pager.setCurrentItem(frame, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager keeps only the current page and its neighbours as children, in no fixed order,
		// so the page is found by the frame it shows.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			if (AppRun.drawableId(page) == Dreamy_Edit.frameResIds[frame]) {
				page.performClick();
			}
		}
		assertEquals(frame, Settings.selectedFrame);
		editor = AppRun.next();
		return editor;
	}

	static void touch(View view, int action, float... xy) {
		// Each pair of values becomes a pointer, with ids 0, 1 and so on; e.g. 50, 50, 150, 50
		// makes two pointers 100 px apart.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Meta state, button state, device, edge flags, source and flags are 0 and both precisions
		// 1; only the action and the pointers matter to the code under test.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Taps the row at the position of a RecyclerView. */
	static void tapRow(RecyclerView list, int position) {
		// Idling lets the list lay out, so the row has a position and a size.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getLayoutManager().findViewByPosition(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// Sent to the list itself rather than the row, so the list's item touch listeners see it.
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_UP, x, y);
	}

	View view(int id) {
		return editor.findViewById(id);
	}

	@Test
	public void startButtonOpensEditorWithTheChosenFrame() throws Exception {
		openEditor(4);
		// Frame index 4 is expected to show R.drawable.ramadan5, just as index 2 shows ramadan3
		// below.
		assertEquals(R.drawable.ramadan5, AppRun.drawableId((ImageView) view(R.id.my_dream_edit_main_frame)));
	}

	@Test
	public void frameListPutsTheTappedFrameOnTheEditor() throws Exception {
		openEditor(0);
		RecyclerView frames = (RecyclerView) view(R.id.my_dream_edit_recycler);
		// The frame button toggles the frame list: the first press shows it with all 15 frames,
		// the second hides it.
		view(R.id.my_dream_text_frame_img).performClick();
		assertEquals(View.VISIBLE, frames.getVisibility());
		assertEquals(15, frames.getAdapter().getItemCount());
		view(R.id.my_dream_text_frame_img).performClick();
		assertEquals(View.GONE, frames.getVisibility());

		view(R.id.my_dream_text_frame_img).performClick();
		// Tapping a row puts that frame on the editor and hides the list again.
		tapRow(frames, 2);
		assertEquals(R.drawable.ramadan3, AppRun.drawableId((ImageView) view(R.id.my_dream_edit_main_frame)));
		assertEquals(View.GONE, frames.getVisibility());
	}

	/** Opens the gallery from the editor's photo dialog and returns the gallery's intent. */
	Intent pickFromGallery() {
		view(R.id.my_dream_text_pic_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_gal_img).performClick();
		// The editor starts the gallery for a result, so the shadow records it there and not among
		// the plain starts.
		return shadowOf(editor).getNextStartedActivityForResult().intent;
	}

	/** The gallery answers the pick with a photo whose file is at the path. */
	void answerPick(Intent pick, String path) {
		Uri photo = Uri.parse("content://com.example.gallery/photos/7");
		// The editor resolves the picked URI to a file path by querying the content resolver; the
		// shadow answers that URI with this cursor.
		shadowOf(editor.getContentResolver()).setCursor(photo, pathCursor(path));
		// Delivers RESULT_OK with the photo's URI as data, as a gallery would.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
	}

	@Test
	public void galleryPhotoIsShownAndMovesAndZooms() throws Exception {
		openEditor(0);
		Intent pick = pickFromGallery();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A null path leaves the editor without a photo.
		answerPick(pick, null);
		ImageView image = (ImageView) view(R.id.my_dream_edit_main_touch);
		assertNull(image.getDrawable());

		answerPick(pick, AppRun.jpeg(new File(editor.getCacheDir(), "photo.jpg")).getAbsolutePath());
		// The 300 x 240 photo is shown 100 px wide, a third of its width.
		assertEquals(100, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		float[] start = values(image.getImageMatrix());
		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		touch(image, MotionEvent.ACTION_MOVE, 40, 30);
		touch(image, MotionEvent.ACTION_UP, 40, 30);
		float[] moved = values(image.getImageMatrix());
		// The drag of 30 px right and 20 px down moves the matrix's translation by the same
		// amounts.
		assertEquals(start[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
		assertEquals(start[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01);

		touch(image, MotionEvent.ACTION_DOWN, 50, 50);
		// The second finger's pointer-down, with pointer index 1 shifted into the action's index
		// bits.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 100, 50);
		touch(image, MotionEvent.ACTION_MOVE, 50, 50, 150, 50);
		// Fingers 50 px apart that spread to 100 px apart double the scale.
		assertEquals(2 * moved[Matrix.MSCALE_X], values(image.getImageMatrix())[Matrix.MSCALE_X], 0.01);
	}

	/** Decoding the 300 x 240 photo at a third of its size runs out of memory; smaller fits. */
	@Implements(BitmapFactory.class)
	public static class ShadowLowMemoryBitmapFactory {
		@Implementation
		protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
			// Every decode below sample size 4 fails, e.g. 3, which would give 100 x 80; at 4 this
			// returns 75 x 60.
			if (options.inSampleSize < 4) {
				throw new OutOfMemoryError();
			}
			return Bitmap.createBitmap(300 / options.inSampleSize, 240 / options.inSampleSize, Bitmap.Config.ARGB_8888);
		}
	}

	@Test
	@Config(shadows = ShadowLowMemoryBitmapFactory.class)
	public void galleryPhotoTooLargeForMemoryIsDecodedSmaller() throws Exception {
		openEditor(0);
		answerPick(pickFromGallery(), AppRun.jpeg(new File(editor.getCacheDir(), "large.jpg")).getAbsolutePath());
		ImageView image = (ImageView) view(R.id.my_dream_edit_main_touch);
		// A width of 75, which is 300 / 4, shows that the editor decoded again at sample size 4
		// after the failure.
		assertEquals(75, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cameraPhotoIsShownAndItsFileDeleted() throws Exception {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "Camera";
		// Registers an activity for ACTION_IMAGE_CAPTURE, so the capture intent resolves.
		shadowOf(AppRun.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		openEditor(0);
		view(R.id.my_dream_text_pic_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_camera_img).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is given a content URI from the app's file provider to write to, not a file
		// path.
		assertEquals("content", output.getScheme());
		assertEquals("com.belvedex.photoframes.birthday.provider", output.getAuthority());
		assertTrue(output.getPath().endsWith("/photo_frame.jpg"));

		// The editor keeps its output file in TempFiles.cameraFile; the test writes the camera's
		// photo there.
		File photo = AppRun.jpeg(TempFiles.cameraFile);
		// The camera answers with no data, so the editor must read the photo from its own output
		// file, which it then deletes.
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) view(R.id.my_dream_edit_main_touch)).getDrawable());
		assertFalse(photo.exists());
	}

	@Test
	public void textPanelPreviewsTextFontAndColour() throws Exception {
		openEditor(0);
		view(R.id.my_dream_text_frame_img).performClick();
		view(R.id.my_dream_text_txt).performClick();
		// Opening the text panel closes the frame list opened just before.
		assertEquals(View.VISIBLE, view(R.id.my_dream_text_rel).getVisibility());
		assertEquals(View.GONE, view(R.id.my_dream_edit_recycler).getVisibility());

		TextView preview = (TextView) view(R.id.text_options_preview_text);
		((EditText) view(R.id.text_options_edit_name)).setText("Happy");
		// Typed text is mirrored into the preview.
		assertEquals("Happy", preview.getText().toString());
		tapRow((RecyclerView) view(R.id.text_options_recycler), 2);
		// The font row's position is stored under "spin" in the "PROJECT_NAME" preferences, and
		// the preview takes the matching typeface, editor.font3 for position 2.
		assertEquals(2, editor.getSharedPreferences("PROJECT_NAME", 0).getInt("spin", -1));
		assertSame(editor.font3, preview.getTypeface());

		view(R.id.text_options_colorpicker_img).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
		assertEquals(Color.RED, preview.getCurrentTextColor());
		content.getChildAt(1).performClick();
		// OK dismisses the picker and keeps the colour.
		assertFalse(picker.isShowing());
		assertEquals(Color.RED, preview.getCurrentTextColor());
	}

	static int stickers(ViewGroup square) {
		int count = 0;
		for (int i = 0; i < square.getChildCount(); i++) {
			count += square.getChildAt(i) instanceof StickerView ? 1 : 0;
		}
		return count;
	}

	/** Opens the text panel, types the text and presses OK or cancel. */
	void addText(String text, int button) {
		view(R.id.my_dream_text_txt).performClick();
		((EditText) view(R.id.text_options_edit_name)).setText(text);
		view(button).performClick();
		assertEquals(View.GONE, view(R.id.my_dream_text_rel).getVisibility());
	}

	@Test
	public void okPutsOneMovableTextStickerOnTheEditor() throws Exception {
		openEditor(0);
		ViewGroup square = (ViewGroup) view(R.id.my_dream_edit_main_rel);
		addText("", R.id.text_options_ok_img);
		assertEquals(1, stickers(square));
		Typeface font = ((TextView) view(R.id.text_options_preview_text)).getTypeface();
		// Empty text still makes a sticker, drawn from "Hello" in white, as the bitmap widths
		// match.
		assertEquals(editor.renderText("Hello", Color.WHITE, font).getWidth(), Dreamy_Edit.textBitmap.getWidth());

		addText("Party time", R.id.text_options_ok_img);
		// A second OK replaces the sticker rather than adding one, and the new one is the active
		// sticker.
		assertEquals(1, stickers(square));
		StickerView sticker = StickerView.activeSticker;
		assertSame(square, sticker.getParent());
		float x = sticker.getX();
		touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
		touch(sticker, MotionEvent.ACTION_MOVE, 25, 15);
		touch(sticker, MotionEvent.ACTION_UP, 25, 15);
		// The sticker's x moves by the 20 px of the drag.
		assertEquals(x + 20, sticker.getX(), 0.01);

		addText("Not this", R.id.text_options_cancel_img);
		// Cancel adds no sticker.
		assertEquals(1, stickers(square));
	}

	@Test
	public void saveWritesTheSquareAndPreviewOpensAfterTheAd() throws Exception {
		openEditor(0);
		addText("Party", R.id.text_options_ok_img);
		view(R.id.my_dream_save).performClick();
		// Saving first drops the selection mark, so the outline is not in the saved image.
		assertNull(StickerView.activeSticker);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Birthday Photo Frames").listFiles();
		assertEquals(1, saved.length);
		// The file name is "Image-", digits and ".jpg".
		assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
		try (Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media.DISPLAY_NAME + " = ?", new String[] { saved[0].getName() }, null)) {
			// The saved image is also entered in the media store under its file name.
			assertEquals(1, row.getCount());
		}

		// The first save holds the preview back until the main thread has run; the second save
		// below starts it at once.
		assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
		Intent preview = AppRun.nextStarted();
		assertEquals(saved[0].getAbsolutePath(), preview.getStringExtra("final_image_path"));
		// Dream_Preview decodes the path it is given and shows the image.
		Dream_Preview shown = AppRun.start(preview);
		assertNotNull(((ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());

		view(R.id.my_dream_save).performClick();
		assertEquals(Dream_Preview.class.getName(), shadowOf(AppRun.app()).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editorsOwnAdOpensThePreviewWhenItCloses() throws Exception {
		Dream_Starts home = AppRun.launch();
		// Clearing the launcher's ad leaves the editor with only its own, and the preview still
		// follows once the main thread has run.
		Dream_Loading.interstitialAd = null;
		openEditor(home, 0);
		view(R.id.my_dream_save).performClick();
		assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
		assertEquals(Dream_Preview.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void rateOpensTheStoreOnlineAndAlertsOffline() throws Exception {
		openEditor(0);
		view(R.id.my_dream_text_rating_img).performClick();
		// Online, rating opens the store page for the app's package.
		assertEquals("market://details?id=com.belvedex.photoframes.birthday", AppRun.nextStarted().getDataString());

		AppRun.offline();
		// The network is taken away before a fresh launch, so the new editor sees it as offline.
		openEditor(0);
		view(R.id.my_dream_text_rating_img).performClick();
		// Offline, nothing starts and the editor's internet dialog shows instead; its OK dismisses
		// it.
		assertNull(AppRun.nextStarted());
		Dialog alert = editor.internetDialog;
		assertEquals("Make sure INTERNET is ON!", ((TextView) alert.findViewById(R.id.dream_no_inter_txt)).getText().toString());
		alert.findViewById(R.id.dream_no_inter_ok).performClick();
		assertFalse(alert.isShowing());
	}

	@Test
	public void backAsksBeforeExitAndRemovesTheCameraFile() throws Exception {
		openEditor(0);
		TempFiles.cameraFile = AppRun.jpeg(new File(Environment.getExternalStorageDirectory(), "photo_frame.jpg"));
		// Back deletes the camera file at once, before any choice is made in the exit dialog.
		editor.onBackPressed();
		assertFalse(TempFiles.cameraFile.exists());
		assertEquals("Do you want to exit?", ((TextView) editor.exitDialog.findViewById(R.id.my_dream_alert_txt)).getText().toString());
		editor.exitDialog.findViewById(R.id.my_dream_alert_btn_cancel).performClick();
		assertFalse(editor.exitDialog.isShowing());
		// Cancel keeps the editor open; a second back followed by exit finishes it.
		assertFalse(editor.isFinishing());

		editor.onBackPressed();
		editor.exitDialog.findViewById(R.id.my_dream_alert_btn_exit).performClick();
		assertTrue(editor.isFinishing());
	}

	/** The media store's answer: one row, whose path column holds the path. */
	static BaseCursor pathCursor(String path) {
		// Just enough of a cursor for one path lookup: a first row always exists, only the DATA
		// column is found, and every column read returns the path, which may be null.
		return new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
			}

			@Override
			public String getString(int column) {
				return path;
			}

			// There is nothing to release, so closing it does nothing.
			@Override
			public void close() {
			}
		};
	}

	static float[] values(Matrix matrix) {
		// The matrix's nine values in row-major order, indexed by constants such as
		// Matrix.MTRANS_X.
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}
}
