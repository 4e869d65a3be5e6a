/*
 * Lets the user build a picture from a photo, a frame overlay and an optional text sticker, then
 * saves the square editing area as a JPEG and opens Dream_Preview with its path. The photo comes
 * from TempFiles.pickedBitmap when the activity starts, or later from the camera or the gallery
 * through onActivityResult, and is shown in mainTouchImage. The frame comes from frameResIds, by
 * Settings.selectedFrame at start or by a tap in the frame list. Text typed in textEdit is
 * mirrored into previewText, drawn by renderText and added to editorRoot as a StickerView. The
 * static fields editorRoot, textBitmap, appContext and the screen size are shared with the
 * listeners and with other classes, and all are set in onCreate before any listener can run.
 */
package com.belvedex.photoframes.birthday;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Dreamy_Edit extends Activity {

	/**
	 * Holds the snapshot of editorRoot taken by the save button. That snapshot is what gets
	 * written to disk.
	 */
	Bitmap bitmapResult;

	FrameAdapter frameAdapter;
	FontAdapter fontAdapter;

	RecyclerView frameRecycler, fontRecycler;

	/**
	 * appFolder is the output directory. savedFile is reassigned to each saved JPEG, and
	 * tempPhotoFile points at the camera's temporary file.
	 */
	File appFolder, savedFile, externalDir, tempPhotoFile;

	/**
	 * The square editing area that holds the photo, the frame and any text sticker. It is static,
	 * so the listeners reach it as Dreamy_Edit.editorRoot, and the save button captures it as the
	 * output image.
	 */
	private static RelativeLayout editorRoot;

	ConnectionHelper connectionHelper, appConnectionHelper;

	/**
	 * hasInternet comes from an activity-context helper and decides whether the local interstitial
	 * is loaded. isConnected comes from an application-context helper and gates the rating link
	 * and the showing of ads. Both are read once in onCreate.
	 */
	boolean hasInternet, isConnected;
	boolean adShown = false;

	ArrayList<FrameItem> frameItems;
	int frameIndex;
	Uri captureUri;
	/**
	 * These request codes tie each startActivityForResult call to its branch in onActivityResult.
	 */
	int requestCapture = 12, requestPick = 35;

	ImageView mainTouchImage, mainFrameImage, colorPickerImage, picImage,
			frameImage, textImage, saveImage, ratingImage;
	Animation blinkAnimation;

	public static LinearLayout optionsLayout;
	LinearLayout textOptionsLayout;

	ImageView cameraImage, galleryImage, cancelImage, okImage;
	TextView exitText, previewText, internetText;
	String textValue;

	TextWatcher textWatcher;

	Button exitButton, cancelButton, internetOkButton;
	Dialog exitDialog, internetDialog;
	EditText textEdit;
	public RelativeLayout textPanel, frameButtonRel, picButtonRel, textButtonRel,
			ratingButtonRel;

	Typeface selectedTypeface, font1, font2, font3, font4, font5, font6, font7,
			font8, font9;
	/**
	 * Screen size in pixels from the display metrics, read in onCreate. Most view sizes here are
	 * fractions of these two values.
	 */
	static int screenWidth, screenHeight;
	StickerView stickerView;
	/**
	 * The bitmap most recently drawn by renderText for the OK button. It is static, so it outlives
	 * the sticker that used it.
	 */
	public static Bitmap textBitmap;

	String[] fontSamples;

	InputMethodManager inputMethodManager;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	InterstitialAd interstitialAd;
	Intent previewIntent;
	Bitmap currentBitmap, defaultBitmap;
	/**
	 * Time of the last save in milliseconds, used to build the output file name.
	 */
	long saveTimeMillis;
	int sdkVersion;
	/**
	 * True when the device SDK is at least HONEYCOMB (API 11).
	 */
	Boolean isApiEleven;
	/**
	 * Absolute path of the last saved JPEG, passed as the "final_image_path" extra. The ad close
	 * listeners read it later, so the save handler sets it before any ad is shown.
	 */
	String finalImagePath, appFolderPath;
	AdRequest adRequest;
	/**
	 * The shadow is offset 1 px right and 1 px down. shadowRadius keeps its default of 0 in this
	 * class, and a Paint shadow radius of 0 removes the shadow layer. saveCount rises once per
	 * save made while connected. Text starts out white.
	 */
	int shadowDx = 1, shadowDy = 1, shadowRadius, saveCount,
			textColor = Color.WHITE;
	/**
	 * The activity itself, set in onCreate. It is used as the Context for the photo dialog, the
	 * font adapter and FileProvider.
	 */
	public static Context appContext;
	DisplayMetrics displayMetrics;
	/**
	 * Frame overlay resources. frameItems is built from this array in the same order, so a list
	 * position or Settings.selectedFrame indexes straight into it (valid range 0 to 14).
	 */
	static int[] frameResIds = {

	R.drawable.ramadan1, R.drawable.ramadan2, R.drawable.ramadan3,
			R.drawable.ramadan4, R.drawable.ramadan5, R.drawable.ramadan6,
			R.drawable.ramadan7, R.drawable.ramadan8, R.drawable.ramadan9,
			R.drawable.ramadan10, R.drawable.ramadan11, R.drawable.ramadan12,
			R.drawable.ramadan13, R.drawable.ramadan14, R.drawable.ramadan15

	};

	/**
	 * Throws IllegalArgumentException when the file is null or does not exist, and
	 * IllegalStateException when the media store cannot find it. The gallery shows the media
	 * store's own copy of the file.
	 */
	public static void addImageToGallery(Context context, File bmp) {

		// A file that exists but is missing is reported with the same "null" message as a null
		// reference.
		if (null == bmp || !bmp.exists()) {
			throw new IllegalArgumentException("bmp should not be null");
		} else {

			try {
				// The file name is used as the title and the description is null. The returned Uri
				// is discarded.
				MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp.getAbsolutePath(), bmp.getName(), null);

			} catch (FileNotFoundException fnfe) {

				throw new IllegalStateException("File couldn't be found");

			}
		}

	}

	/**
	 * Adds a media store row that points at an existing path, with DATE_TAKEN set to now and a
	 * JPEG MIME type. Nothing is copied, and the resulting Uri is discarded.
	 */
	public static void insertImageRecord(String imagePath, Context aContext) {
		long dateTaken = System.currentTimeMillis();
		ContentValues dataToInsert = new ContentValues();
		dataToInsert.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		dataToInsert.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		dataToInsert.put(MediaStore.Images.Media.DATA, imagePath);
		aContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataToInsert);
	}

	private void showColorPicker() {
		// The picker opens on the current textColor. Both callbacks store the chosen color and
		// tint the preview at once, and the OK button later uses textColor when it renders the
		// sticker.
		new ColorPickerDialog(Dreamy_Edit.this, textColor, new ColorPickerDialog.OnColorChangedListener() {

			@Override
			public void onColorChanged(int color) {

				textColor = color;
				previewText.setTextColor(textColor);
			}

			@Override
			public void onColorSelected(int color, Boolean alpha) {

				textColor = color;
				previewText.setTextColor(textColor);
			}
		}).show();
	}

	/**
	 * Draws one line of text at size 80 into a bitmap that fits its measured width plus 50 px and
	 * its height plus 30 px. For example, if the ascent is -74, the descent is 20 and the measured
	 * width is 300, then baseline = 74, width = 350 and height = 74 + 20 + 30 = 124. The text is
	 * drawn at x = 0, so the padding only lands on the right and bottom.
	 */
	public Bitmap renderText(String text, int color, Typeface typeface) {

		Paint textPaint = new Paint();
		textPaint.setTextSize(80);
		textPaint.setColor(color);
		textPaint.setTypeface(typeface);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.BLACK);
		textPaint.setAntiAlias(true);
		// ascent() is negative, so negating it gives the distance from the top of the bitmap to
		// the baseline.
		float baseline = -textPaint.ascent();
		int width = (int) (textPaint.measureText(text) + 50);
		int height = (int) (baseline + textPaint.descent() + 30);
		Bitmap finalImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(finalImage);
		canvas.drawText(text, 0, baseline, textPaint);
		return finalImage;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100. If the write fails, the error is logged and the
	 * file is deleted, so the returned file does not exist.
	 */
	public File saveBitmap(File file, Bitmap bmp) {
		// Only a null bitmap throws. I/O failures are caught here, and the caller never sees them
		// directly.
		if (null == bmp) {
			throw new IllegalArgumentException("bmp should not be null");
		} else {
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				// The stream is closed before the success flag is checked, so the file handle is
				// released even when the compress call reported failure.
				out.close();
				if (!written) {
					// A false return from compress is turned into an IOException so that the catch
					// below removes the partial file.
					throw new IOException("JPEG not written");
				}
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
			return file;
		}

	}

	public void showInternetAlert() {
		internetDialog = new Dialog(Dreamy_Edit.this);
		internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		internetDialog.setContentView(R.layout.dream_no_inter_alert);
		// The dialog is 1/1.2 of the screen width, for example 1080 / 1.2 = 900 px.
		internetDialog.getWindow().setLayout((int) (screenWidth / 1.2),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		internetDialog.show();
		// The dialog cannot be cancelled, so only the OK button closes it.
		internetDialog.setCancelable(false);
		internetText = (TextView) internetDialog
				.findViewById(R.id.dream_no_inter_txt);
		internetText.setText("Make sure INTERNET is ON!");
		internetOkButton = (Button) internetDialog
				.findViewById(R.id.dream_no_inter_ok);
		internetOkButton.setText("OK");
		internetOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				internetDialog.dismiss();
			}
		});
	}

	/**
	 * Deletes "photo_frame.jpg" from the external storage root. This is the same path the camera
	 * button hands to the camera, so the capture is removed once it has been decoded.
	 */
	public void deleteTempPhoto() {
		externalDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator);
		tempPhotoFile = new File(externalDir, "photo_frame.jpg");
		if (tempPhotoFile.exists()) {
			tempPhotoFile.delete();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera branch reads TempFiles.cameraFile rather than the intent data, because the
		// camera was told to write to that file through EXTRA_OUTPUT.
		if (requestCode == requestCapture && resultCode == RESULT_OK) {

			Uri uri = Uri.fromFile(TempFiles.cameraFile);
			try {
				currentBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), uri);

			} catch (Exception e) {
				// If decoding fails, currentBitmap keeps its earlier value.
				e.printStackTrace();
			}

			// The touch listener and the deletion of the temporary file happen only when a bitmap
			// is present.
			if (currentBitmap != null) {

				mainTouchImage.setImageBitmap(currentBitmap);
				mainTouchImage.setOnTouchListener(new ImageTouchListener());
				deleteTempPhoto();
			}
		}

		if (requestCode == requestPick && resultCode == RESULT_OK) {

			String filePath = null;
			try {

				Uri selectedImage = data.getData();
				// Resolves the picked content Uri to a file path through the DATA column. filePath
				// stays null when the cursor has no row or lacks the column, and then the image is
				// left unchanged.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				boolean hasRow = cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				filePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Asks the decoder for one third of each dimension. BitmapFactory may round a
				// sample size down to a power of two.
				options.inSampleSize = 3;
				if (filePath != null) {
					currentBitmap = BitmapFactory
							.decodeFile(filePath, options);
					mainTouchImage.setImageBitmap(currentBitmap);
					mainTouchImage.setOnTouchListener(new ImageTouchListener());

				}

			} catch (Exception | OutOfMemoryError e1) {

				e1.printStackTrace();
				// Retry with a stronger downsampling
				if (filePath != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 4 keeps a quarter of each side, for example 4000x3000
					// becomes 1000x750. This retry sits outside any try, so a second failure
					// propagates.
					options.inSampleSize = 4;
					currentBitmap = BitmapFactory
							.decodeFile(filePath, options);
					mainTouchImage.setImageBitmap(currentBitmap);
					mainTouchImage.setOnTouchListener(new ImageTouchListener());
				}
			}

		}

		// The photo button icon is reset for every result, including cancelled results and other
		// request codes.
		picImage.setImageResource(R.drawable.pic);

	}

	@Override
	public void onBackPressed() {

		// The camera's temporary file is removed as soon as Back is pressed, before the user
		// confirms the exit.
		if ((TempFiles.cameraFile != null) && TempFiles.cameraFile.exists()) {
			TempFiles.cameraFile.delete();
		}

		if ((TempFiles.cameraFile != null) && TempFiles.cameraFile.exists()) {
			TempFiles.cameraFile.delete();
		}

		exitDialog = new Dialog(Dreamy_Edit.this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.my_dream_alert);
		exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		exitDialog.show();
		// The dialog cannot be cancelled, so only Exit or Cancel closes it.
		exitDialog.setCancelable(false);
		exitText = (TextView) exitDialog.findViewById(R.id.my_dream_alert_txt);
		exitText.setText("Do you want to exit?");
		cancelButton = (Button) exitDialog
				.findViewById(R.id.my_dream_alert_btn_cancel);
		cancelButton.setText("Cancel");
		exitButton = (Button) exitDialog
				.findViewById(R.id.my_dream_alert_btn_exit);
		exitButton.setText("Exit");
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// StickerView.activeSticker is static and survives the activity. It is reset here
				// on exit and again in onCreate.
				StickerView.activeSticker = null;
				exitDialog.dismiss();
				Dreamy_Edit.this.finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitDialog.cancel();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dream_edit);
		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		connectionHelper = new ConnectionHelper(Dreamy_Edit.this);
		hasInternet = connectionHelper.isNetworkAvailable();
		// Scales the view between 100% and 90% around its centre, 200 ms each way, reversing
		// forever. It is applied to the save button further down.
		blinkAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		blinkAnimation.setDuration(200);
		blinkAnimation.setInterpolator(new LinearInterpolator());
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);

		if (hasInternet) {
			// A local interstitial is built only when the network is available and Dream_Loading
			// has no shared ad.
			if (Dream_Loading.interstitialAd == null) {

				interstitialAd = new InterstitialAd(

				Dreamy_Edit.this);
				interstitialAd
						.setAdUnitId(getResources().getString(R.string.Dream_Save));
				try {
					adRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}

				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}

					// After the local ad closes, the field is cleared, so this ad is shown at most
					// once and later saves go straight to the preview. The preview then opens with
					// the path the save handler stored before showing the ad.
					@Override
					public void onAdClosed() {
						interstitialAd = null;

						previewIntent = new Intent(Dreamy_Edit.this,
								Dream_Preview.class);
						previewIntent.putExtra("final_image_path",
								finalImagePath);
						startActivity(previewIntent);
					}
				});
			}
		}

		textPanel = (RelativeLayout) findViewById(R.id.my_dream_text_rel);
		// The text panel takes five sixths of the screen height, for example 1920 - 320 = 1600 px.
		textPanel.getLayoutParams().height = screenHeight
				- (screenHeight / 6);
		StickerView.activeSticker = null;
		appContext = Dreamy_Edit.this;
		frameItems = new ArrayList<FrameItem>();
		// One FrameItem per resource, in array order, so that list positions match indexes into
		// frameResIds.
		for (int i = 0; i < frameResIds.length; i++) {
			FrameItem frame = new FrameItem(frameResIds[i]);
			frameItems.add(frame);
		}

		appConnectionHelper = new ConnectionHelper(getApplicationContext());
		isConnected = appConnectionHelper.isNetworkAvailable();
		// The output folder is the external storage root plus "/" plus the app name string. It is
		// created if missing.
		appFolderPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/" + getString(R.string.Dream_App_Name);
		appFolder = new File(appFolderPath);
		if (!appFolder.exists()) {
			appFolder.mkdirs();
		}
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		if (sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			isApiEleven = true;
		} else {
			isApiEleven = false;
		}

		// Here savedFile points at the same path as appFolder. The save handler later reassigns it
		// to each output file.
		savedFile = new File(Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.Dream_App_Name));
		if (savedFile.exists())
			savedFile.delete();
		savedFile.mkdirs();

		mainTouchImage = (ImageView) findViewById(R.id.my_dream_edit_main_touch);
		mainFrameImage = (ImageView) findViewById(R.id.my_dream_edit_main_frame);
		optionsLayout = (LinearLayout) findViewById(R.id.my_dream_edit_options);
		picImage = (ImageView) findViewById(R.id.my_dream_text_pic_img);
		picButtonRel = (RelativeLayout) findViewById(R.id.my_dream_text_pic_rel);
		// Each toolbar button is a container one sixth of the screen height with an icon one
		// eighth of it, for example 320 px and 240 px on a 1920 px screen.
		picButtonRel.getLayoutParams().height = screenHeight / 6;
		picButtonRel.getLayoutParams().width = screenHeight / 6;
		picImage.getLayoutParams().height = screenHeight / 8;
		picImage.getLayoutParams().width = screenHeight / 8;
		frameImage = (ImageView) findViewById(R.id.my_dream_text_frame_img);
		frameButtonRel = (RelativeLayout) findViewById(R.id.my_dream_text_frame_rel);
		frameButtonRel.getLayoutParams().height = screenHeight / 6;
		frameButtonRel.getLayoutParams().width = screenHeight / 6;
		frameImage.getLayoutParams().height = screenHeight / 8;
		frameImage.getLayoutParams().width = screenHeight / 8;
		textImage = (ImageView) findViewById(R.id.my_dream_text_txt);

		textButtonRel = (RelativeLayout) findViewById(R.id.my_dream_text_lin);
		textButtonRel.getLayoutParams().height = screenHeight / 6;
		textButtonRel.getLayoutParams().width = screenHeight / 6;
		textImage.getLayoutParams().height = screenHeight / 8;
		textImage.getLayoutParams().width = screenHeight / 8;
		saveImage = (ImageView) findViewById(R.id.my_dream_save);
		ratingImage = (ImageView) findViewById(R.id.my_dream_text_rating_img);
		ratingButtonRel = (RelativeLayout) findViewById(R.id.my_dream_text_rating_rel);
		ratingButtonRel.getLayoutParams().height = screenHeight / 6;
		ratingButtonRel.getLayoutParams().width = screenHeight / 6;
		ratingImage.getLayoutParams().height = screenHeight / 8;
		ratingImage.getLayoutParams().width = screenHeight / 8;
		saveImage.getLayoutParams().height = screenHeight / 6;
		saveImage.getLayoutParams().width = screenHeight / 6;
		saveImage.startAnimation(blinkAnimation);
		optionsLayout.getLayoutParams().height = screenHeight;

		frameRecycler = (RecyclerView) findViewById(R.id.my_dream_edit_recycler);

		// The default face is font1, which matches position 0 in the font list.
		selectedTypeface = Typeface.createFromAsset(getAssets(),
				"dream_fonts/font1.TTF");

		editorRoot = (RelativeLayout) findViewById(R.id.my_dream_edit_main_rel);
		// The editing area is a square as wide as the screen, so a saved image is screenWidth by
		// screenWidth, for example 1080x1080.
		editorRoot.getLayoutParams().width = screenWidth;
		editorRoot.getLayoutParams().height = screenWidth;

		// Touching the editing area clears sticker selection. clearSelection is static, so the
		// loop simply calls it once for each StickerView child, and nothing happens when there is
		// none. Returning false leaves the event unconsumed.
		editorRoot.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				for (int i = 0; i < Dreamy_Edit.editorRoot.getChildCount(); i++) {
					if (Dreamy_Edit.editorRoot.getChildAt(i) instanceof StickerView) {
						StickerView.clearSelection();
					}
				}
				return false;
			}
		});

		// frameIndex must lie within frameResIds, or setImageResource is never reached.
		frameIndex = Settings.selectedFrame;
		mainFrameImage.setImageResource(frameResIds[frameIndex]);
		// Both fields take the bitmap handed over in TempFiles. When it is null, the photo view
		// stays empty and gets no touch listener.
		currentBitmap = TempFiles.pickedBitmap;
		defaultBitmap = TempFiles.pickedBitmap;
		if (currentBitmap != null) {

			mainTouchImage.setImageBitmap(currentBitmap);
			mainTouchImage.setOnTouchListener(new ImageTouchListener());
		}

		// Fonts are loaded before the font adapter is created, because the adapter's bind code
		// reads these fields. Positions 0 to 8 map to font1 through font9, both here and in the
		// click handler.
		font1 = Typeface.createFromAsset(getAssets(), "dream_fonts/font1.TTF");
		font2 = Typeface.createFromAsset(getAssets(), "dream_fonts/font2.TTF");
		font3 = Typeface.createFromAsset(getAssets(), "dream_fonts/font3.ttf");
		font4 = Typeface.createFromAsset(getAssets(), "dream_fonts/font4.ttf");
		font5 = Typeface.createFromAsset(getAssets(), "dream_fonts/font5.ttf");
		font6 = Typeface.createFromAsset(getAssets(), "dream_fonts/font6.ttf");
		font7 = Typeface
				.createFromAsset(getAssets(), "dream_fonts/Mahdalena.otf");
		font8 = Typeface.createFromAsset(getAssets(), "dream_fonts/font8.ttf");
		font9 = Typeface.createFromAsset(getAssets(), "dream_fonts/font9.ttf");

		textOptionsLayout = (LinearLayout) findViewById(R.id.text_options_lin);

		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(15, 15, 15, 15);
		lp.width = screenWidth - (screenWidth / 3);
		lp.height = screenHeight - (screenHeight / 4);
		lp.gravity = Gravity.CENTER;

		previewText = (TextView) findViewById(R.id.text_options_preview_text);
		textEdit = (EditText) findViewById(R.id.text_options_edit_name);
		// Seeds the text field and places the cursor after the last character.
		textEdit.setText("Dream");
		textEdit.setSelection(textEdit.getText().length());

		fontRecycler = (RecyclerView) findViewById(R.id.text_options_recycler);

		// There are ten labels but only positions 0 to 8 have a font case. Row 9 therefore keeps
		// the default face, and clicking it only stores the preference.
		fontSamples = new String[] { "Dream", "Dream", "Dream", "Dream",
				"Dream", "Dream", "Dream", "Dream", "Dream", "Dream" };

		colorPickerImage = (ImageView) findViewById(R.id.text_options_colorpicker_img);

		colorPickerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showColorPicker();
			}
		});

		fontAdapter = new FontAdapter(appContext, fontSamples, screenHeight,
				screenWidth);
		fontRecycler.setAdapter(fontAdapter);
		fontRecycler.setHasFixedSize(true);
		// A single-row horizontal grid, so the font samples scroll sideways.
		fontRecycler
				.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

		fontRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
				fontRecycler, new RecyclerItemClickListener.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {

						// Stores the last clicked font position under "spin" in the "PROJECT_NAME"
						// preferences. commit() writes synchronously before the switch runs.
						prefs = getApplicationContext()
								.getSharedPreferences("PROJECT_NAME",
										MODE_PRIVATE);
						prefsEditor = prefs.edit();

						prefsEditor.putInt("spin", position);
						prefsEditor.commit();

						switch (position) {

						case 0:
							selectedTypeface = font1;
							previewText.setTypeface(font1);
							break;

						case 1:
							selectedTypeface = font2;
							previewText.setTypeface(font2);
							break;

						case 2:
							selectedTypeface = font3;
							previewText.setTypeface(font3);
							break;

						case 3:
							selectedTypeface = font4;
							previewText.setTypeface(font4);
							break;
						case 4:
							selectedTypeface = font5;
							previewText.setTypeface(font5);
							break;
						case 5:
							selectedTypeface = font6;
							previewText.setTypeface(font6);
							break;
						case 6:
							selectedTypeface = font7;
							previewText.setTypeface(font7);
							break;
						case 7:
							selectedTypeface = font8;
							previewText.setTypeface(font8);
							break;
						case 8:
							selectedTypeface = font9;
							previewText.setTypeface(font9);
							break;
						}
					}

					@Override
					public void onLongItemClick(View view, int position) {

					}
				}));

		// The preview starts with the seeded text and the default face. From then on, the watcher
		// below keeps the text in step.
		previewText.setText(textEdit.getText().toString());
		previewText.setTypeface(selectedTypeface);

		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Copies the whole field on every change, so the preview always matches the edit
				// box.
				previewText.setText(textEdit.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		textEdit.addTextChangedListener(textWatcher);
		previewText = (TextView) findViewById(R.id.text_options_preview_text);
		okImage = (ImageView) findViewById(R.id.text_options_ok_img);
		cancelImage = (ImageView) findViewById(R.id.text_options_cancel_img);
		// The OK and Cancel icons are one tenth of the screen height, for example 192 px on a 1920
		// px screen.
		okImage.getLayoutParams().width = screenHeight / 10;
		okImage.getLayoutParams().height = screenHeight / 10;
		cancelImage.getLayoutParams().width = screenHeight / 10;
		cancelImage.getLayoutParams().height = screenHeight / 10;

		okImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Hides the soft keyboard only when some view has focus.
				View view = getCurrentFocus();
				if (view != null) {
					inputMethodManager = (InputMethodManager) Dreamy_Edit.this
							.getSystemService(
									Dreamy_Edit.this.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							Dreamy_Edit.this.getCurrentFocus().getWindowToken(),
							0);
				}

				for (int i = 0; i < Dreamy_Edit.editorRoot.getChildCount(); i++) {
					if (Dreamy_Edit.editorRoot.getChildAt(i) instanceof StickerView) {
						StickerView.clearSelection();
					}
				}

				// The text is read from the preview, which mirrors the edit box. Empty text
				// becomes "Hello".
				textValue = previewText.getText().toString();

				if ((textValue == null) || (textValue.length() == 0)) {
					textValue = "Hello";
				}

				// Uses the preview's face, which equals selectedTypeface once any font has been
				// clicked.
				textBitmap = renderText(textValue, textColor,
						previewText.getTypeface());

				// Replace the previous text sticker with the new one
				try {
					// Removes the previous text sticker so that only one exists at a time. On the
					// first OK stickerView is still null, and any exception is ignored.
					editorRoot.removeViewInLayout(stickerView);
				} catch (Exception e) {

				}

				stickerView = new StickerView(Dreamy_Edit.this, textBitmap);

				// The new sticker is added last, so it draws above the photo and the frame.
				editorRoot.addView(stickerView);

				stickerView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						for (int i = 0; i < Dreamy_Edit.editorRoot
								.getChildCount(); i++) {
							if (Dreamy_Edit.editorRoot.getChildAt(i) instanceof StickerView) {
								StickerView.clearSelection();
							}
						}
					}
				});

				textImage.setImageResource(R.drawable.text);

				textPanel.setVisibility(View.GONE);
			}
		});

		cancelImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel only closes the panel. The current sticker and the typed text stay as
				// they are.
				textImage.setImageResource(R.drawable.text);

				textPanel.setVisibility(View.GONE);
			}
		});

		// Any touch on the frame overlay closes the frame list and resets the toolbar icons.
		// Returning false means the touch is not consumed here.
		mainFrameImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				frameRecycler.setVisibility(View.GONE);
				frameImage.setImageResource(R.drawable.frames);
				textImage.setImageResource(R.drawable.text);
				picImage.setImageResource(R.drawable.pic);
				saveImage.setImageResource(R.drawable.save);

				return false;
			}
		});

		ratingImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isConnected) {

					try {

						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id="
										+ getPackageName())));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showInternetAlert();
				}
			}
		});

		textImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles the text panel. Opening it also hides the frame list and resets the
				// toolbar icons.
				if (textPanel.getVisibility() == View.GONE) {

					frameRecycler.setVisibility(View.GONE);
					textImage.setImageResource(R.drawable.text);
					frameImage.setImageResource(R.drawable.frames);
					picImage.setImageResource(R.drawable.pic);
					saveImage.setImageResource(R.drawable.save);
					textPanel.setVisibility(View.VISIBLE);

				} else {
					textPanel.setVisibility(View.GONE);
				}
			}
		});

		picImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog photoDialog = new Dialog(appContext);
				photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				photoDialog.setContentView(R.layout.photo);
				// The dialog is screenWidth / 2.3 wide and half the screen tall, for example
				// 469x960 on a 1080x1920 screen.
				photoDialog.getWindow().setLayout((int) (screenWidth / 2.3),
						screenHeight / 2);
				photoDialog.show();
				photoDialog.setCancelable(true);
				cameraImage = (ImageView) photoDialog
						.findViewById(R.id.photo_camera_img);
				cameraImage.getLayoutParams().width = screenWidth / 10;
				cameraImage.getLayoutParams().height = screenWidth / 14;
				galleryImage = (ImageView) photoDialog
						.findViewById(R.id.photo_gal_img);
				galleryImage.getLayoutParams().width = screenWidth / 10;
				galleryImage.getLayoutParams().height = screenWidth / 14;
				ImageView cancel = (ImageView) photoDialog
						.findViewById(R.id.photo_cancel_img);
				RelativeLayout rel = (RelativeLayout) photoDialog
						.findViewById(R.id.photo_rel);
				rel.getLayoutParams().height = screenWidth / 12;
				cancel.getLayoutParams().height = screenWidth / 8;
				cancel.getLayoutParams().width = screenWidth / 8;
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						photoDialog.dismiss();
						picImage.setImageResource(R.drawable.pic);
					}
				});

				cameraImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						photoDialog.dismiss();
						File externalDir = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator);
						// The capture path is kept in TempFiles.cameraFile so that
						// onActivityResult, Back and Save can find the file and delete it.
						TempFiles.cameraFile = new File(externalDir, "photo_frame.jpg");
						captureUri = Uri.fromFile(TempFiles.cameraFile);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						// From Android N on, file:// URIs must go through a FileProvider
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									captureUri);
						} else {
							File photoFile = new File(captureUri.getPath());
							// The authority is the package name plus ".provider". getUriForFile
							// throws IllegalArgumentException when the file lies outside the paths
							// configured for that authority.
							Uri photoURI = FileProvider.getUriForFile(appContext,
									appContext.getPackageName() + ".provider",
									photoFile);

							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
						}

						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// When no camera app resolves the intent, nothing starts and no result
						// arrives.
						if (intent.resolveActivity(appContext
								.getPackageManager()) != null) {
							startActivityForResult(intent, requestCapture);
						}
					}
				});

				galleryImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						photoDialog.dismiss();

						try {
							// Picks from the external image store. The result arrives in the
							// requestPick branch.
							Intent i = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, requestPick);
						}

						catch (Exception e) {

						}
					}
				});
				// These run as soon as the dialog opens, closing the other panels and resetting
				// the icons.
				textPanel.setVisibility(View.GONE);
				frameRecycler.setVisibility(View.GONE);
				picImage.setImageResource(R.drawable.pic);
				frameImage.setImageResource(R.drawable.frames);
				saveImage.setImageResource(R.drawable.save);
				textImage.setImageResource(R.drawable.text);
			}
		});

		frameImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles the frame list. Opening it also closes the text panel.
				if (frameRecycler.getVisibility() == View.GONE) {

					textPanel.setVisibility(View.GONE);
					frameRecycler.setVisibility(View.VISIBLE);
					frameImage.setImageResource(R.drawable.frames);
					textImage.setImageResource(R.drawable.text);
					saveImage.setImageResource(R.drawable.save);
					picImage.setImageResource(R.drawable.pic);

				} else {
					frameRecycler.setVisibility(View.GONE);
					frameImage.setImageResource(R.drawable.frames);
				}
			}
		});

		frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
				frameRecycler, new RecyclerItemClickListener.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {

						// The position indexes frameResIds directly, because frameItems was built
						// in the same order.
						mainFrameImage.setImageResource(frameResIds[position]);

						frameRecycler.setVisibility(View.GONE);
						frameImage.setImageResource(R.drawable.frames);
					}

					@Override
					public void onLongItemClick(View view, int position) {

					}
				}));

		saveImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sticker selection is cleared before the snapshot is drawn.
				for (int i = 0; i < Dreamy_Edit.editorRoot.getChildCount(); i++) {
					if (Dreamy_Edit.editorRoot.getChildAt(i) instanceof StickerView) {
						StickerView.clearSelection();
					}
				}

				if ((TempFiles.cameraFile != null) && TempFiles.cameraFile.exists()) {
					TempFiles.cameraFile.delete();
				}

				if ((TempFiles.cameraFile != null) && TempFiles.cameraFile.exists()) {
					TempFiles.cameraFile.delete();
				}

				frameRecycler.setVisibility(View.GONE);
				frameImage.setImageResource(R.drawable.frames);
				textImage.setImageResource(R.drawable.text);
				picImage.setImageResource(R.drawable.pic);
				// Capture the composed editor area as a bitmap
				editorRoot.setDrawingCacheEnabled(true);
				editorRoot.buildDrawingCache();
				bitmapResult = Bitmap.createBitmap(editorRoot.getDrawingCache());
				editorRoot.destroyDrawingCache();
				saveTimeMillis = System.currentTimeMillis();
				// The name is "Image-" plus the current milliseconds, so saves made at least one
				// millisecond apart get different names. An existing file with the same name is
				// deleted first.
				String imageName = "Image-" + saveTimeMillis + ".jpg";
				savedFile = new File(appFolder.getAbsolutePath(), imageName);
				if (savedFile.exists()) {
					savedFile.delete();
				}
				// If saving or registering fails, the error is logged and no preview starts.
				try {
					saveBitmap(savedFile, bitmapResult);
					// When saveBitmap has deleted a file it failed to write, this call throws
					// IllegalArgumentException because the file no longer exists. That is how a
					// failed write reaches the catch below.
					addImageToGallery(getApplicationContext(), savedFile);
					finalImagePath = savedFile.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				if (isConnected) {
					saveCount++;

					// The shared ad and the ad built in onCreate each end by opening the preview
					// from their onAdClosed override, so every path below starts Dream_Preview exactly
					// once and the early returns stop a second start.
					if (Dream_Loading.interstitialAd != null && Dream_Loading.interstitialAd.isLoaded()) {
						Dream_Loading.interstitialAd.show();
						// The listener is set after show() and replaces any listener set on the
						// shared ad elsewhere. When the ad closes, the preview opens with
						// finalImagePath.
						Dream_Loading.interstitialAd.setAdListener(new AdListener() {

							@Override
							public void onAdClosed() {
								super.onAdClosed();
								adShown = true;
								previewIntent = new Intent(Dreamy_Edit.this,
										Dream_Preview.class);
								previewIntent.putExtra("final_image_path",
										finalImagePath);
								startActivity(previewIntent);
							}
						});
						return;
					}

					// The local ad opens the preview from its own onAdClosed, which was set in
					// onCreate.
					if (interstitialAd != null && interstitialAd.isLoaded()) {
						interstitialAd.show();
						return;
					}
				}

				// This is reached when offline, or when neither ad is loaded, and opens the
				// preview directly.
				previewIntent = new Intent(Dreamy_Edit.this,
						Dream_Preview.class);
				previewIntent.putExtra("final_image_path", finalImagePath);
				startActivity(previewIntent);
			}
		});

		// Frames scroll horizontally in a single row. The adapter gets the frame list and the
		// screen size.
		frameAdapter = new FrameAdapter(Dreamy_Edit.this, null, frameItems,
				screenHeight, screenWidth);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		frameRecycler.setLayoutManager(layoutManager);
		frameRecycler.setItemAnimator(new DefaultItemAnimator());
		frameRecycler.setAdapter(frameAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * An inner class, so it reads the activity's font1 to font9 fields directly. Those fields must
	 * be loaded before any row is bound.
	 */
	class FontAdapter extends RecyclerView.Adapter {

		public class FontViewHolder extends RecyclerView.ViewHolder {

			TextView fontText;

			public FontViewHolder(View v) {
				super(v);
				fontText = (TextView) v.findViewById(R.id.dream_font);
			}
		}

		String[] items;
		Context context;

		/**
		 * itemHeight holds the full screen height, and each row is a fourteenth of it.
		 */
		int itemHeight, screenWidth;

		public FontAdapter(Context mContext, String[] itemNames, int screenHeight,
				int mScreenWidth) {
			items = itemNames;
			context = mContext;
			itemHeight = screenHeight;
			screenWidth = mScreenWidth;
		}

		@Override
		public int getItemCount() {

			// One row per label, ten with the labels passed in onCreate.
			return items.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			return buildViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {

			FontViewHolder itemViewHolder = (FontViewHolder) holder;

			applyFontToItem(itemViewHolder, position);

		}

		public void applyFontToItem(FontViewHolder viewHolder, int position) {

			// Row height is set on every bind, for example 1920 / 14 = 137 px.
			viewHolder.fontText.getLayoutParams().height = itemHeight / 14;

			viewHolder.fontText.setText(items[position]);

			switch (position) {

			case 0:
				viewHolder.fontText.setTypeface(font1);
				break;

			case 1:
				viewHolder.fontText.setTypeface(font2);
				break;

			case 2:
				viewHolder.fontText.setTypeface(font3);
				break;

			case 3:
				viewHolder.fontText.setTypeface(font4);
				break;
			case 4:
				viewHolder.fontText.setTypeface(font5);
				break;
			case 5:
				viewHolder.fontText.setTypeface(font6);
				break;
			case 6:
				viewHolder.fontText.setTypeface(font7);
				break;
			case 7:
				viewHolder.fontText.setTypeface(font8);
				break;
			case 8:
				viewHolder.fontText.setTypeface(font9);
				break;
			}
		}

		public FontViewHolder buildViewHolder(ViewGroup parent, int viewType) {

			LayoutInflater inflater = LayoutInflater.from(context);

			// The row is inflated with its parent for layout params but is not attached, because
			// RecyclerView attaches it itself.
			View view = inflater.inflate(R.layout.font_item, parent, false);

			return new FontViewHolder(view);
		}
	}
}
