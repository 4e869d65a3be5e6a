/*
 * Runs the app's home screen. It sizes six icon buttons from the screen width, sends taps to other
 * screens, the store or a share chooser, and shows an exit dialog on back. If the network is up at
 * creation, it posts an adaptive banner setup and sends two Volley GET requests. Their XML replies
 * become promo entries, which are filtered against installed non-system packages and appended to
 * the shared PromoData lists. The exit dialog later reads PromoData.exitPromos into eight title,
 * icon and link slots, so it shows promos only after that request has finished. Static fields set
 * in onCreate (screen size, context, sync flag) must exist before the static helpers run, and a
 * storage permission denial loops the user through a settings dialog that is re-checked on every
 * resume.
 */
package com.belvedex.photoframes.birthday;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Dream_Starts extends AppCompatActivity 
{

	private final int setVisibility = 0;
	/**
	 * Stays null unless the banner setup runs, which happens only when the network was available
	 * in onCreate; the lifecycle overrides check it for that reason.
	 */
	private AdView adView;
	/**
	 * Assigned in onCreate just before the banner setup is posted; getAdSize reads its width, so
	 * it must be non-null by the time that runs.
	 */
	private FrameLayout adContainer;
	/**
	 * Computes the banner width in density-independent pixels from the ad container's measured
	 * width, and asks the ad library for an anchored adaptive size for that width in the current
	 * orientation.
	 */
	private AdSize getAdSize()
	{

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;
		float adWidthPixels = adContainer.getWidth();

		// A width of 0 means the container has not been measured yet; on a 1080-pixel screen at
		// density 2.75 the fallback gives 1080 / 2.75 = 392.7, which the cast below truncates to
		// 392 dp.
		if (adWidthPixels == 0)
		{
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	/**
	 * Creates a fresh AdView, replaces whatever the container held and loads a request; onCreate
	 * posts it to the container's queue so the container has a width when getAdSize runs.
	 */
	private void setupAdBanner ()
	{
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.Dream_ban));
		// Clearing first keeps a single banner in the container if this runs more than once.
		adContainer.removeAllViews();
		adContainer.addView(adView);

		AdSize adSize = getAdSize();
		// The size is applied before loadAd because the ad is requested for that size.
		adView.setAdSize(adSize); AdRequest adRequest = new AdRequest.Builder()  .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		adView.loadAd(adRequest);

	}
	Button cancelButton,exitButton,okButton;
	TextView exitText,noInternetText;
	Dialog exitDialog,noInternetDialog;
	ConnectionHelper connectionChecker;
	/**
	 * Set once in onCreate from a single connectivity check, so every later tap and the back
	 * handler act on the state seen at creation, not the current one.
	 */
	boolean connected;

	// no Net Dialog box for this Activity
	public void showNoInternetDialog() {
		// Shows a modal notice with no title; setCancelable(false) blocks back and outside
		// touches, so the OK button is the only way to close it.
		noInternetDialog = new Dialog(this);
		noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noInternetDialog.setContentView(R.layout.dream_no_inter_alert);
		noInternetDialog.getWindow().setLayout(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		noInternetDialog.show();
		noInternetDialog.setCancelable(false);

		// Views are looked up through the dialog, after setContentView, so the ids resolve inside
		// the dialog's own layout.
		noInternetText = (TextView) noInternetDialog.findViewById(R.id.dream_no_inter_txt);
		noInternetText.setText("Make sure INTERNET is ON!");

		okButton = (Button) noInternetDialog.findViewById(R.id.dream_no_inter_ok);
		okButton.setText("OK");

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				noInternetDialog.dismiss();
			}
		});

	}
	/**
	 * Builds the promo exit dialog: sizes its layout from the static screen dimensions, fills
	 * eight title and icon slots from PromoData.exitPromos, wires each icon to its promo link, and
	 * adds close and exit buttons.
	 */
	public void showExitDialog() {
		exitDialog = new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.dreamystart_exit);

		RelativeLayout exitLayout = (RelativeLayout) exitDialog.findViewById(R.id.rel_exit);
		// Dialog height is 80% of the screen: for 1920 pixels, 1920 - 1920 / 5 = 1920 - 384 =
		// 1536.
		exitLayout.getLayoutParams().height = screenHeight - screenHeight / 5;
		
		appIcon1 = (ImageView) exitDialog.findViewById(R.id.appimg1);
		// Each promo icon is a square one eighth of the screen width, e.g. 1080 / 8 = 135 pixels.
		appIcon1.getLayoutParams().width = screenWidth / 8;
		appIcon1.getLayoutParams().height = screenWidth / 8;

		appIcon2 = (ImageView) exitDialog.findViewById(R.id.appimg2);
		appIcon2.getLayoutParams().width = screenWidth / 8;
		appIcon2.getLayoutParams().height = screenWidth / 8;

		appIcon3 = (ImageView) exitDialog.findViewById(R.id.appimg3);
		appIcon3.getLayoutParams().width = screenWidth / 8;
		appIcon3.getLayoutParams().height = screenWidth / 8;

		appIcon4 = (ImageView) exitDialog.findViewById(R.id.appimg4);
		appIcon4.getLayoutParams().width = screenWidth / 8;
		appIcon4.getLayoutParams().height = screenWidth / 8;

		appIcon5 = (ImageView) exitDialog.findViewById(R.id.appimg5);
		appIcon5.getLayoutParams().width = screenWidth / 8;
		appIcon5.getLayoutParams().height = screenWidth / 8;

		appIcon6 = (ImageView) exitDialog.findViewById(R.id.appimg6);
		appIcon6.getLayoutParams().width = screenWidth / 8;
		appIcon6.getLayoutParams().height = screenWidth / 8;

		appIcon7 = (ImageView) exitDialog.findViewById(R.id.appimg7);
		appIcon7.getLayoutParams().width = screenWidth / 8;
		appIcon7.getLayoutParams().height = screenWidth / 8;

		appIcon8 = (ImageView) exitDialog.findViewById(R.id.appimg8);
		appIcon8.getLayoutParams().width = screenWidth / 8;
		appIcon8.getLayoutParams().height = screenWidth / 8;

		final Button exitAppButton = (Button) exitDialog.findViewById(R.id.exitapp);
		// The exit button height and the close icon use one tenth of the width, 108 pixels on a
		// 1080-pixel screen.
		exitAppButton.getLayoutParams().height = screenWidth / 10;

		final ImageView close = (ImageView) exitDialog.findViewById(R.id.close);
		close.getLayoutParams().width = screenWidth / 10;
		close.getLayoutParams().height = screenWidth / 10;

		appTitle1 = (TextView) exitDialog.findViewById(R.id.apptxt1);
		appTitle2 = (TextView) exitDialog.findViewById(R.id.apptxt2);
		appTitle3 = (TextView) exitDialog.findViewById(R.id.apptxt3);
		appTitle4 = (TextView) exitDialog.findViewById(R.id.apptxt4);
		appTitle5 = (TextView) exitDialog.findViewById(R.id.apptxt5);
		appTitle6 = (TextView) exitDialog.findViewById(R.id.apptxt6);
		appTitle7 = (TextView) exitDialog.findViewById(R.id.apptxt7);
		appTitle8 = (TextView) exitDialog.findViewById(R.id.apptxt8);

		// Slots are filled only when at least eight promos are present; with fewer, as while the
		// exit request is still pending or after installed apps were filtered out, every slot
		// keeps what the layout defines.
		if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=8)
		{
			appTitle1.setText(PromoData.exitPromos.get(0).getTitle());
			appTitle2.setText(PromoData.exitPromos.get(1).getTitle());
			appTitle3.setText(PromoData.exitPromos.get(2).getTitle());
			appTitle4.setText(PromoData.exitPromos.get(3).getTitle());
			appTitle5.setText(PromoData.exitPromos.get(4).getTitle());
			appTitle6.setText(PromoData.exitPromos.get(5).getTitle());
			appTitle7.setText(PromoData.exitPromos.get(6).getTitle());
			appTitle8.setText(PromoData.exitPromos.get(7).getTitle());
		}

		if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=8)
		{
			// Glide loads each icon asynchronously through the application context, showing the
			// loading drawable both while waiting and when the load fails.
			Glide.with(getApplicationContext())
			.load(PromoData.exitPromos.get(0).getIconUrl())
			.placeholder(R.drawable.loading).error(R.drawable.loading)
			.into(appIcon1);
			Glide.with(getApplicationContext())
			.load(PromoData.exitPromos.get(1).getIconUrl())
			.placeholder(R.drawable.loading).error(R.drawable.loading)
			.into(appIcon2);
			Glide.with(getApplicationContext())
			.load(PromoData.exitPromos.get(2).getIconUrl())
			.placeholder(R.drawable.loading).error(R.drawable.loading)
			.into(appIcon3);
			Glide.with(getApplicationContext())
			.load(PromoData.exitPromos.get(3).getIconUrl())
			.placeholder(R.drawable.loading).error(R.drawable.loading)
			.into(appIcon4);
			Glide.with(getApplicationContext())
			.load(PromoData.exitPromos.get(4).getIconUrl())
			.placeholder(R.drawable.loading).error(R.drawable.loading)
			.into(appIcon5);
			Glide.with(getApplicationContext())
			.load(PromoData.exitPromos.get(5).getIconUrl())
			.placeholder(R.drawable.loading).error(R.drawable.loading)
			.into(appIcon6);
			Glide.with(getApplicationContext())
			.load(PromoData.exitPromos.get(6).getIconUrl())
			.placeholder(R.drawable.loading).error(R.drawable.loading)
			.into(appIcon7);
			Glide.with(getApplicationContext())
			.load(PromoData.exitPromos.get(7).getIconUrl())
			.placeholder(R.drawable.loading).error(R.drawable.loading)
			.into(appIcon8);
		}

		// Links are attached only when the device was online at creation and all eight promos
		// exist; otherwise tapping an icon does nothing.
		if (connected== true && PromoData.exitPromos != null && PromoData.exitPromos.size() >= 8) {

			appIcon1.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					// Each handler re-checks the list at tap time because PromoData.exitPromos is
					// a shared static list that a later onCreate can replace.
					if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=1)
					{
						// ACTION_VIEW on the promo's link lets the system choose the app that
						// handles that URI.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoData.exitPromos.get(0).getLink())));
					}
				} 
			});

			appIcon2.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=2)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoData.exitPromos.get(1).getLink()))); 	}
				} 
			});
			appIcon3.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=3)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoData.exitPromos.get(2).getLink())));
					}
				} 
			});

			appIcon4.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=4)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoData.exitPromos.get(3).getLink()))); 	}
				} 
			});

			appIcon5.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=5)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoData.exitPromos.get(4).getLink()))); 	}
				} 
			});


			appIcon6.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=6)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoData.exitPromos.get(5).getLink())));  	}
				} 
			});


			appIcon7.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=7)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoData.exitPromos.get(6).getLink())));  	}
				} 
			});


			appIcon8.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					if(PromoData.exitPromos != null && PromoData.exitPromos.size() >=8)
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PromoData.exitPromos.get(7).getLink()))); 	}
				} 
			});


		}

		// Close only hides the dialog and leaves the activity running; the exit button below also
		// finishes it.
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		// if button is clicked, close the custom dialog and the activity
		exitAppButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
			}
		});
		// Not cancelable, so the back key cannot dismiss the dialog and the user must pick close
		// or exit.
		exitDialog.setCancelable(false);
		exitDialog.show();
	}

	String shareText;
	ImageView startImage, creationImage, ratingImage, shareImage, moreImage,freeAppsImage;
	Animation pulseAnimation;
	Toolbar toolbar;
	DisplayMetrics displayMetrics;
	Intent shareIntent, marketIntent,settingsIntent;
	AlertDialog.Builder permissionDialogBuilder;
	/**
	 * Static, so they can be read without an instance; they are written in onCreate and stay zero
	 * or null until then. syncState decides whether promo responses are appended and is reset to 0
	 * on creation.
	 */
	public static int syncState, screenWidth, screenHeight;
	int sdkVersion;
	public static Context appContext;
	TextView appTitle1, appTitle2, appTitle3, appTitle4, appTitle5 ,appTitle6,appTitle7,appTitle8;
	ImageView appIcon1, appIcon2, appIcon3, appIcon4, appIcon5,appIcon6,appIcon7,appIcon8;

	/**
	 * Becomes true once the user has been sent to the app settings screen; onResume then re-checks
	 * the storage permission.
	 */
	boolean permissionRequested=false;
	int permissionState;

	// exit Dialog for this Activity
	@Override
	public void onBackPressed() 
	{
		// Online, back opens the promo exit dialog; offline, it opens a plain dialog with cancel
		// and exit buttons.
		if (connected== true) {
			showExitDialog();
		} else {
			exitDialog = new Dialog(this);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.my_dream_exit);
			exitDialog.getWindow().setLayout(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			exitDialog.show();
			exitDialog.setCancelable(false);
			exitText = (TextView) exitDialog.findViewById(R.id.my_dream_exit_main_txt);
			exitText.setText("Thanks!");
			cancelButton = (Button) exitDialog.findViewById(R.id.my_dream_exit_btn_cancel);
			cancelButton.setText("Cancel");
			exitButton = (Button) exitDialog.findViewById(R.id.my_dream_exit_btn_exit);
			exitButton.setText("Exit");

			exitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
					finish();
				}
			});
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel, unlike dismiss, also fires a cancel listener; none is set, so this
					// simply closes the dialog.
					exitDialog.cancel();
				}
			});
		}
	}

	DocumentBuilderFactory xmlFactory;
	DocumentBuilder xmlBuilder;
	InputSource inputSource;
	Document xmlDocument;
	NodeList photoNodes;
	StringRequest freeRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dream_home);

		// Reset before the promo requests are sent, because their responses are appended only
		// while it is 0.
		syncState = 0;

		// toolbar
		toolbar = (Toolbar) findViewById(R.id.free_promo_toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The toolbar's up arrow goes through onBackPressed, so it raises the same exit dialog
		// instead of closing directly.
		toolbar.setNavigationOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});

		connectionChecker = new ConnectionHelper(this);
		connected = connectionChecker.isNetworkAvailable();

		startImage = (ImageView) findViewById(R.id.homepage_start_img);
		creationImage = (ImageView) findViewById(R.id.homepage_creation_img);
		freeAppsImage = (ImageView) findViewById(R.id.homepage_freeapps_img);
		ratingImage = (ImageView) findViewById(R.id.homepage_rating_img);
		shareImage = (ImageView) findViewById(R.id.homepage_sahre_img);
		moreImage = (ImageView) findViewById(R.id.homepage_more_img);

		// Must be set before getUserPackageNames and loadPromoList run, since both read
		// appContext.
		appContext = this;
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;


		// Scales from 100% to 90% around the view's centre in 200 ms and reverses forever, so once
		// started it pulses between the two sizes.
		pulseAnimation = new ScaleAnimation(1.0f, 0.90f, 1.0f, 0.90f,
				Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		pulseAnimation.setDuration(200);
		pulseAnimation.setInterpolator(new LinearInterpolator());
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		pulseAnimation.setRepeatMode(Animation.REVERSE);

		// Home icons are squares one seventh of the screen width; integer division gives 154
		// pixels on a 1080-pixel screen.
		startImage.getLayoutParams().width = screenWidth / 7;
		startImage.getLayoutParams().height = screenWidth / 7;
		
		freeAppsImage.getLayoutParams().width = screenWidth / 7;
		freeAppsImage.getLayoutParams().height = screenWidth / 7;
		
		creationImage.getLayoutParams().width = screenWidth / 7;
		creationImage.getLayoutParams().height = screenWidth / 7;
		
		ratingImage.getLayoutParams().width = screenWidth / 7;
		ratingImage.getLayoutParams().height = screenWidth / 7;
		
		shareImage.getLayoutParams().width = screenWidth / 7;
		shareImage.getLayoutParams().height = screenWidth / 7;
		
		moreImage.getLayoutParams().width = screenWidth / 7;
		moreImage.getLayoutParams().height = screenWidth / 7;

		freeAppsImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the connectivity captured in onCreate, not a fresh check.
				if (connected== true) 
				{
					Intent freeApps = new Intent(Dream_Starts.this, dream_free_apps.class);
					startActivity(freeApps);
				} 
				else 
				{
					showNoInternetDialog();
				}
			}
		});

		// replaced right below by the store listener
		moreImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dream_Starts.super.onBackPressed();
			}
		});

		moreImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When online, opens a publisher search through the market URI scheme; offline,
				// shows the notice dialog.
				if (connected== true) {

					marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri.parse("market://search?q=pub:Sample+Frames+Studio"));
					startActivity(marketIntent);

				} else {
					showNoInternetDialog();
				}
			}
		});
		startImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Opening the frame pager needs no network, so this path is not gated on
				// connected.
				Intent framePagerIntent = new Intent(Dream_Starts.this, My_Dream_Viewpager.class);
				startActivity(framePagerIntent);
			}
		});

		creationImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent saveimgsIntent = new Intent(Dream_Starts.this, Dreamy_Creations.class);
				startActivity(saveimgsIntent);
			}
		});

		ratingImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (connected== true) {
					// Opens this app's own store page, built from the running package name.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

				} else {
					showNoInternetDialog();
				}
			}
		});

		shareImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (connected== true) {
					// Builds a plain-text share holding this package's store address and shows a
					// chooser; any exception raised while doing so is ignored.
					try {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My fast_dream_Ads name");
						shareText = "\n Install and Enjoy using this app \n\n";
						shareText = shareText  + "https://play.google.com/store/apps/details?id=" + getPackageName();
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
						startActivity(Intent.createChooser(shareIntent,"choose from"));
					} catch (Exception e) {
					}
				} else {
					showNoInternetDialog();
				}
			}
		});

		// get user Package names

		PromoData.userPackageNames = getUserPackageNames();
		// The installed package list is built before either promo request is sent, because
		// filterNotInstalled reads it when the responses arrive.
		if (connected== true) 
		{
			try{

				// setupAdBanner is posted rather than called so it runs after the first layout
				// pass, when the container has a real width.
				adContainer = (FrameLayout) findViewById(R.id.dream_home_adframe);
				adContainer.post(new Runnable() 
				{
					@Override
					public void run() 
					{
						setupAdBanner();
					}
				});

			}catch(Exception e){}
			// Fresh lists replace any from an earlier creation; responses append to them
			// asynchronously, so they stay empty until each request succeeds.
			PromoData.exitPromos = new ArrayList<PromoApp>();
			PromoData.exitPromos.clear();
			loadPromoList(getResources().getString(R.string.My_Exit_link));
			
			PromoData.freePromos = new ArrayList<PromoApp>();
			PromoData.freePromos.clear();
			
			// Parses the free-apps feed the same way as loadPromoList and stores the entries that
			// are not installed in PromoData.freePromos.
			freeRequest= new StringRequest(Request.Method.GET,
					getResources().getString(R.string.My_Free_link),
					new Response.Listener<String>() {
				public void onResponse(String response) {
					try {
						xmlFactory = DocumentBuilderFactory.newInstance();
						xmlBuilder = xmlFactory.newDocumentBuilder();
						inputSource = new InputSource();
						inputSource.setCharacterStream(new StringReader(
								response));
						// The whole response is parsed in memory; a malformed document or an entry
						// missing one of the three tags throws, and the catch below drops the
						// entire response.
						xmlDocument = xmlBuilder.parse(inputSource);
						photoNodes = xmlDocument
								.getElementsByTagName("photography");
						ArrayList<PromoApp> photoAppList = new ArrayList<PromoApp>();
						photoAppList.clear();

						for (int i = 0; i < photoNodes.getLength(); i++) {
							Element element = (Element) photoNodes
									.item(i);
							PromoApp promoItem = new PromoApp();
							promoItem.setTitle(getTagValue("apptitle",
									element));
							promoItem.setLink(getTagValue("applink",
									element));
							promoItem.setIconUrl(getTagValue(
									"appicon", element));
							photoAppList.add(promoItem);
						}

						// Entries are appended only while syncState is 0.
						if (syncState == 0) {
							PromoData.freePromos.addAll(filterNotInstalled(photoAppList));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					if (error instanceof TimeoutError) {
					} else if (error instanceof NoConnectionError) {
					}
				}
			});
			// A new request queue is created for this single request.
			Volley.newRequestQueue(appContext).add(freeRequest);
		}

		sdkVersion = Build.VERSION.SDK_INT;

		// Runtime permission checks apply from Android 6.0 on; below that the manifest grant is
		// used.
		if (sdkVersion >= Build.VERSION_CODES.M) {
			if (ContextCompat
					.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) 
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// Request code 0 is the code onRequestPermissionsResult matches on.
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
						0);

			}
		}


	}


	/**
	 * True when the package carries the system flag; such packages are left out of the
	 * installed-package list.
	 */
	private static boolean isSystemApp(PackageInfo packageInfo) {
		return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

	}

	/**
	 * Returns the value of the first child node of the first descendant with the given tag, such
	 * as the text inside an apptitle element. If the tag is absent, item(0) is null and the call
	 * throws; if the element has no children, nValue is null and the return line throws.
	 */
	private static String getTagValue(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();

		Node nValue = nlList.item(0);

		return nValue.getNodeValue();
	}

	/**
	 * Fetches the exit-promo XML from url and, on success, appends the entries whose package is
	 * not installed to PromoData.exitPromos; that list and userPackageNames must already be set,
	 * which onCreate does before calling.
	 */
	public static void loadPromoList(String url) {
		StringRequest exitRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
			public void onResponse(String response) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					InputSource source = new InputSource();
					source.setCharacterStream(new StringReader(
							response));
					Document document = builder.parse(source);
					// Every element named photography is one promo, read from its apptitle,
					// applink and appicon children.
					NodeList nodes = document
							.getElementsByTagName("photography");
					ArrayList<PromoApp> promoList = new ArrayList<PromoApp>();
					promoList.clear();

					for (int i = 0; i < nodes.getLength(); i++) {
						Element element = (Element) nodes.item(i);
						PromoApp promoItem = new PromoApp();
						promoItem.setTitle(getTagValue("apptitle",
								element));
						promoItem.setLink(getTagValue("applink", element));
						promoItem.setIconUrl(getTagValue("appicon",
								element));
						promoList.add(promoItem);
					}
					// Entries are appended only while syncState is 0, and only after installed
					// apps are removed.
					if (syncState == 0) {
						PromoData.exitPromos.addAll(filterNotInstalled(promoList));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				if (error instanceof TimeoutError) {
				} else if (error instanceof NoConnectionError) {
				}
			}
		});
		Volley.newRequestQueue(appContext).add(exitRequest);
	}



	/**
	 * Keeps the promos whose link names, in its id query parameter, a package not in
	 * PromoData.userPackageNames, in their original order. For a link ending in
	 * ?id=com.example.app, com.example.app is the name checked. An empty input returns an empty
	 * list.
	 */
	public static ArrayList<PromoApp> filterNotInstalled(ArrayList<PromoApp> inputAppList){
		ArrayList<PromoApp> outputAppList = new ArrayList<PromoApp>();
		String promoPkgName;
		if(inputAppList.size() > 0){
			for (int i = 0; i < inputAppList.size(); i++) {
				promoPkgName = Uri.parse(inputAppList.get(i).getLink())
						.getQueryParameter("id");
				if (! PromoData.userPackageNames.contains(promoPkgName)) {
					outputAppList.add(inputAppList.get(i));
				}
			}
		}
		return outputAppList;
	}

	/**
	 * Lists the package names of installed apps that lack the system flag; needs appContext to be
	 * set first.
	 */
	public static ArrayList<String> getUserPackageNames() {
		ArrayList<String> pkgList = new ArrayList<String>();
		// Flags 0 asks for basic package info, which includes applicationInfo and its flags.
		List<PackageInfo> packageInfos = appContext.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			if (!isSystemApp(packageInfo)) {
				pkgList.add(packageInfo.packageName);
			}
		}
		return pkgList;
	}

	@Override
	public void onDestroy()
	{
		// adView is null when the banner was never set up, for example when offline at creation.
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		if (requestCode == 0)
		{
			// An empty results array is treated like a denial.
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				permissionDialogBuilder = new AlertDialog.Builder(this);
				permissionDialogBuilder.setCancelable(false);
				permissionDialogBuilder.setTitle("Storage Permission Required..!");
				permissionDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Flagging the trip to settings makes onResume re-check the permission
						// when the user returns.
						permissionRequested=true;
						dialog.dismiss();
						// Opens this app's system details screen, where the permission can be
						// granted by hand.
						settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",getPackageName(), null));
						settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(settingsIntent);
					}
				});
				permissionDialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Exit closes the activity instead of continuing without the permission.
						finish();
					}
				});
				permissionDialogBuilder.show();
			}

		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
		// After a settings visit, this same dialog reappears on every resume until the permission
		// is granted, so the user can only grant it or exit.
		if(permissionRequested)
		{
			permissionState= ContextCompat.checkSelfPermission(Dream_Starts.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionState != PackageManager.PERMISSION_GRANTED)
			{
				permissionDialogBuilder = new AlertDialog.Builder(this);
				permissionDialogBuilder.setCancelable(false);
				permissionDialogBuilder.setTitle("Storage Permission Required..!");
				permissionDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						permissionRequested=true;
						dialog.dismiss();
						settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",getPackageName(), null));
						settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(settingsIntent);
					}
				});
				permissionDialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				permissionDialogBuilder.show();
			}

		}
	}
}
