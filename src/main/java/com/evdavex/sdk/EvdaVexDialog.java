/*
 * Shows a deal promotion as a full-screen translucent dialog whose content is drawn over a bundled
 * banner image. The constructor copies text fields out of an EvdaVexDealInfo. onCreate builds a
 * dimmed background holding a centred FrameLayout, then calls the portrait or landscape builder
 * according to the orientation at that moment. Each builder loads its template from the class path
 * and scales every overlay offset and size by the ratio of banner width to template width, 640 or
 * 960. Each builder also starts a CountDownTimer that rewrites the promo text each second. Close
 * dismisses; Go opens the deal URL and then dismisses; dismiss cancels the timer before closing.
 */
package com.evdavex.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Each instance holds its own copy of the deal strings plus the views and timer built in onCreate,
 * so one dialog shows one deal.
 */
public class EvdaVexDialog extends Dialog
{
	/**
	 * di must be non-null, since its getters are called at once; the strings are copied here,
	 * while units left and seconds left are read again from dealInfo when the views are built.
	 */
	public EvdaVexDialog(Context context, EvdaVexDealInfo di)
	{
		// The translucent, title-less theme lets the screen behind show through the dimmed
		// background set in onCreate.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		ctx=context;
		dealInfo = di;
		
		appNameStr = di.getAppName();
		descStr = di.getDesc();
		title1Str = di.getTitle1();
		offerStr = di.getOfferName();
		title2Str = di.getTitle2();
		unitsLeft = di.getNumberOfUnitsLeft();
		clickUrl = di.getDealUrl();
		
		
		// The text is hours and minutes with no padding: 3725 s gives 62 min, so "1:2". It is shown
		// only until the first countdown tick replaces it.
		long timeRemainingSeconds = di.getSecondsUntilDealEnds();
		long minutes = timeRemainingSeconds/60;
		long hrs = (minutes/60);
		minutes = minutes%60;
		
		
		this.promoStr = hrs + ":" + minutes;
	}
	
	//Data from EvdaVexDealInfo
	String appNameStr = "";
	String descStr = "";
	String title1Str = "";
	String offerStr = "";
	String title2Str = "";
	String promoStr = "";
	int unitsLeft;
	String thumbnailUrl;
	String clickUrl;
	
	public static String message = null;
	
	EvdaVexDealInfo dealInfo;
	/**
	 * Assigned in onCreate before either builder runs; both builders size the banner from it, so
	 * it must be set first.
	 */
	Display display; //Used to get screen information
	
	/**
	 * Used to construct every view and to start the activity when Go is tapped.
	 */
	private Context ctx; //Store the context for later use
	
	private LinearLayout bgLayout;
	private FrameLayout contentLayout;
	/**
	 * Null until a builder runs; dismiss checks for null before cancelling it.
	 */
	private CountDownTimer countDown;
	
	//When the dialog box is created, initialize the layouts and display
	//The data
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is called at the end of
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Background layout, contents will be on top of this layout
		this.bgLayout= new LinearLayout(ctx);
		// Alpha 175 of 255 gives roughly a 69 percent black dim over whatever lies behind the
		// dialog.
		bgLayout.setBackgroundColor(Color.argb(175,0,0,0));
		
		//Content Layout, this layout will stay horizontally and vertically centered on the screen
		this.contentLayout = new FrameLayout(this.getContext());
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		// Read before the branch below because the builders take the screen width or height from
		// it.
		display = this.getWindow().getWindowManager().getDefaultDisplay();
		
		//If rotated to landscape, go to setHorizontalView(), else just setVerticalView()
		if(this.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			setVerticalView();
		else
			setHorizontalView();
		
		//Keep contents layout horizontally and vertically centred within the screen
		FrameLayout.LayoutParams contentsParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inside the LinearLayout parent, the centring that takes effect is the gravity set on
		// bgLayout itself further down.
		contentsParam.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(contentsParam);
		

		//Background Layout viewing port params
		bgLayout.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		bgLayout.setLayoutParams(params);
		// Centres the one child, contentLayout, inside the dimmed background.
		bgLayout.setGravity(Gravity.CENTER);
		
		bgLayout.addView(contentLayout);
		// Called after the tree is complete, so the window receives the finished hierarchy.
		setContentView(bgLayout);
	}
	
	//Display the information in a Vertical Orientation
	private void setVerticalView()
	{
		//Save the screen width, used to calculate
		//Relative dimensions
		int screenWidth = display.getWidth();
		// The portrait banner spans the full screen width and is 1.5 times as tall: a 720 px wide
		// screen gives 720 by 1080, which matches a 640 by 960 template scaled by 1.125.
		int bannerWidth = screenWidth;
		int bannerHeight = (int)(bannerWidth*1.50f);
		

		contentLayout.removeAllViews();


		//Open the default banner template
		ClassLoader cl = this.getClass().getClassLoader();
		// The PNG must be packaged on the class path at this exact path next to this class; once
		// decoded the stream is no longer needed, so it is closed here.
		InputStream is = cl.getResourceAsStream("com/evdavex/sdk/banner_template.png");
		Bitmap b = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//Create ImageView with the images
		ImageView iv = new ImageView(ctx);
		iv.setImageBitmap(b);

		//Adjust ImageView's Layout Params to match the screens
		FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(bannerWidth,bannerHeight);
		
		//Set ImageView parameters, ensure that ImageView is displayed in the centre / centre of layout
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ScaleType.FIT_CENTER);
		iv.setLayoutParams(fll);
		contentLayout.addView(iv);
		

		// Every offset and size below is written in template pixels and multiplied by this factor;
		// for a 720 px wide screen it is 720 / 640 = 1.125.
		float compression = bannerWidth/640.0f;
		
		//Icon of the deal
		Bitmap bi = this.dealInfo.getBitmap();
		
		
		
		int tempWidth = 190;
		// The compound assignment converts back to int and truncates: 190 * 1.125 = 213.75 becomes
		// a 213 px square icon.
		tempWidth*=compression;

		ImageView ico = new ImageView(ctx);
		FrameLayout.LayoutParams ico_params =new FrameLayout.LayoutParams(tempWidth,tempWidth);
		ico_params.gravity = Gravity.LEFT|Gravity.TOP;
		int icon_startX = 70;
		int icon_startY = 80;
		// The icon's top-left corner sits at template (70, 80), which at 1.125 becomes (78, 90)
		// px.
		ico_params.setMargins((int)(icon_startX*compression), (int)(icon_startY*compression), 0, 0);
		
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ScaleType.FIT_CENTER);
		
		ico.setLayoutParams(ico_params);
		ico.setImageBitmap(bi);
		contentLayout.addView(ico);
		
		TextView appName = new TextView(ctx);
		// A 320 template-pixel box starting at x = 280 ends at 600, inside the 640-wide template.
		FrameLayout.LayoutParams appnameparams = new FrameLayout.LayoutParams((int)(320*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		appnameparams.gravity = Gravity.LEFT|Gravity.TOP;
		appnameparams.setMargins((int)(280*compression), (int)(80*compression), 0, 0);
		// The name is wrapped in a bold tag and parsed as HTML, so any markup inside the app name
		// is interpreted rather than shown literally.
		appName.setText(Html.fromHtml("<b>"+this.appNameStr+"</b>"));

		
		appName.setLayoutParams(appnameparams);
		appName.setTextColor(Color.BLACK);
		
		int tempFont = 54;
		// The factor is applied and truncated before setTextSize, which treats the value as sp: 54
		// * 1.125 = 60.75 gives 60 sp.
		tempFont*=compression;
		appName.setTextSize(tempFont);
		
		// A repeat limit of -1 scrolls forever; a marquee needs single-line text and runs only
		// while the view is selected, so setSelected(true) starts it without touch focus.
		appName.setMarqueeRepeatLimit(-1);	
		appName.setSingleLine(true);
		appName.setSelected(true);
		appName.setHorizontallyScrolling(true);
		appName.setFocusable(true);
		appName.setFocusableInTouchMode(true);
		appName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		appName.setHorizontalFadingEdgeEnabled(true);
		appName.setFadingEdgeLength(5);
		contentLayout.addView(appName);
		
		TextView desc = new TextView(ctx);
		FrameLayout.LayoutParams descparams = new FrameLayout.LayoutParams((int)(320*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		descparams.gravity = Gravity.LEFT|Gravity.TOP;
		// The description starts 69 template pixels below the app name, at y = 149.
		descparams.setMargins((int)(280*compression), (int)(149*compression), 0, 0);
		desc.setText(this.descStr);
		
		desc.setLayoutParams(descparams);
		desc.setTextColor(Color.argb(255, 100, 100, 100));
		
		tempFont = 35;
		tempFont*=compression;
		desc.setTextSize(tempFont);
		contentLayout.addView(desc);
		
		TextView text1 = new TextView(ctx);
		// 575 template pixels from x = 35 ends at 610 of 640; CENTER gravity later centres the
		// text within that box.
		FrameLayout.LayoutParams text1_params = new FrameLayout.LayoutParams((int)(575*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		text1_params.gravity = Gravity.LEFT|Gravity.TOP;
		text1_params.setMargins((int)(35*compression), (int)(270*compression), 0, 0);
		text1.setText(this.title1Str);
		text1.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		text1.setLayoutParams(text1_params);
		text1.setTextColor(Color.BLACK);
		
		tempFont = 40;
		tempFont *= compression;
		text1.setTextSize(tempFont);
		text1.setGravity(Gravity.CENTER);
		
		contentLayout.addView(text1);
		
		
		// These values repeat the literal 270 margin and the font size used for text1; changing
		// text1's position without them would misplace the offer name and the second title.
		int text1y = 270;//Location of text1
		int text1height = 40;
		
		int offerSpacing = 35;
		
		TextView offerName = new TextView(ctx);
		FrameLayout.LayoutParams offerName_params = new FrameLayout.LayoutParams((int)(575*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		offerName_params.gravity = Gravity.LEFT|Gravity.TOP;
		// 270 + 40 + 35 = 345 template pixels, so 388 px at 1.125.
		offerName_params.setMargins((int)(35*compression), (int)((text1y+text1height+offerSpacing)*compression), 0, 0);
		offerName.setText(this.offerStr);
		offerName.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		offerName.setLayoutParams(offerName_params);
		offerName.setTextColor(Color.BLACK);
		
		int fontSizeOfferStr = 35;
		tempFont = fontSizeOfferStr;
		tempFont*=compression;
		offerName.setTextSize(tempFont);
		
		offerName.setMarqueeRepeatLimit(-1);	
		offerName.setSingleLine(true);
		offerName.setSelected(true);
		offerName.setHorizontallyScrolling(true);
		offerName.setFocusable(true);
		offerName.setFocusableInTouchMode(true);
		offerName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		offerName.setHorizontalFadingEdgeEnabled(true);
		offerName.setFadingEdgeLength(5);
		offerName.setGravity(Gravity.CENTER);
		contentLayout.addView(offerName);

		// Doubled, this distance is 75 template pixels, the offset text2 uses below text1.
		float text2MiddleDist = 37.5f;
		
		
		TextView text2 = new TextView(ctx);
		FrameLayout.LayoutParams text2_params = new FrameLayout.LayoutParams((int)(575*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		text2_params.gravity = Gravity.LEFT|Gravity.TOP;
		// 270 + 75 + 70 = 415 template pixels, 30 above the units line at 445.
		text2_params.setMargins((int)(30*compression), (int)((text1y+text2MiddleDist*2+2*offerSpacing)*compression), 0, 0);
		text2.setText(this.title2Str);
		text2.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		text2.setLayoutParams(text2_params);
		text2.setTextColor(Color.BLACK);
		int tempColor = Color.argb(255, 100, 149, 237);
		// The size is truncated inline: 30 * 1.125 = 33.75 gives 33 sp.
		text2.setTextSize((int)(30*compression));
		text2.setGravity(Gravity.CENTER);
		
		// This blue replaces the black set a few lines earlier; the later call wins.
		text2.setTextColor(tempColor);
		
		contentLayout.addView(text2);
		
		int unitsy = 445;
		
		
		TextView unitsInfo = new TextView(ctx);
		FrameLayout.LayoutParams unitsInfo_params = new FrameLayout.LayoutParams((int)(575*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		unitsInfo_params.gravity = Gravity.LEFT|Gravity.TOP;
		unitsInfo_params.setMargins((int)(35*compression), (int)(unitsy*compression), 0, 0);
		// Reads the count from dealInfo at build time rather than from the copy made in the
		// constructor.
		unitsInfo.setText(("Units Left: "+this.dealInfo.getNumberOfUnitsLeft()));
		unitsInfo.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		unitsInfo.setLayoutParams(unitsInfo_params);
		unitsInfo.setTextColor(Color.BLACK);
		
		int fontSizeUnitsLeft = 45;
		tempFont = fontSizeUnitsLeft;
		tempFont*=compression;
		unitsInfo.setTextSize(tempFont);
		unitsInfo.setGravity(Gravity.CENTER);
		
		// White replaces the black set above, so the count shows in white on the template.
		unitsInfo.setTextColor(Color.WHITE);
		
		contentLayout.addView(unitsInfo);
		
		TextView promoInfo = new TextView(ctx);
		FrameLayout.LayoutParams promoInfo_params = new FrameLayout.LayoutParams((int)(575*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		promoInfo_params.gravity = Gravity.LEFT|Gravity.TOP;
		// y = 625 lies in the lower part of the 960-high template, below the Go area that starts
		// at 500.
		promoInfo_params.setMargins((int)(35*compression), (int)(625*compression), 0, 0);
		promoInfo.setText(promoStr);
		promoInfo.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		promoInfo.setLayoutParams(promoInfo_params);
		promoInfo.setTextColor(Color.BLACK);
		
		int fontSizePromoInfo = 45;
		tempFont = fontSizePromoInfo;
		tempFont*=compression;
		promoInfo.setTextSize(tempFont);
		promoInfo.setGravity(Gravity.CENTER);
		
		promoInfo.setTextColor(Color.WHITE);
		// A 3 px shadow offset 2 px left and 2 px down outlines the white countdown text in black.
		promoInfo.setShadowLayer(3.0f, -2, 2 ,Color.BLACK);
		
		contentLayout.addView(promoInfo);
		
		// The countdown starts from the seconds reported when the view is built, not from the
		// value read in the constructor.
		long timeRemainingSeconds = dealInfo.getSecondsUntilDealEnds();
		
		// The timer takes milliseconds: 3725 s becomes 3,725,000 ms, with a tick every second.
		// Callbacks run on the Looper of the creating thread, here the UI thread, so the TextView
		// can be set directly. A time of zero or less goes straight to onFinish. dismiss cancels it.
		countDown = new CountDownTimer(timeRemainingSeconds*1000,1000)
		{
			// Keeps the promo TextView of this build so each callback updates the view on screen.
			TextView promoTextView = promoInfo;
			
			@Override
			public void onTick(long millisUntilFinished)
			{
				// Tracing 3,725,000 ms: 3725 s, 62 min, so 1 h, 2 min and 5 s, shown as "Time Left
				// 01:02:05".
				long seconds = millisUntilFinished/1000; // Milliseconds to seconds
				long minutes = seconds/60;
				
				long hrs = minutes/60;
				minutes = minutes % 60;
				seconds = seconds %60;

				
				String hourStr = null;
				String minuteStr = null;
				String secondStr = null;
				
				// Each part is padded to two digits only when below 10; 100 or more hours print
				// with three digits.
				if(hrs<10) hourStr = "0"+hrs;
				else	hourStr = hrs+"";
				
				if(minutes<10) minuteStr = "0"+minutes;
				else	minuteStr = minutes+"";
				
				if(seconds<10) secondStr = "0"+seconds;
				else	secondStr = seconds+"";
				
				promoTextView.setText("Time Left " + hourStr +":"+minuteStr+":"+secondStr);
			}
			
			@Override
			public void onFinish()
			{//If value is less than the required seconds to tick, it will be finished instead
				// Also reached at once when the deal has zero or negative seconds left, so the
				// promo line then reads this text.
				promoTextView.setText("Offer Unavailable!");
			}
		};
		
		// Started during onCreate, so ticks begin while the dialog is being shown; only dismiss
		// stops it.
		countDown.start();
		
		//Close Button
		
		Button closeBtn = new Button(ctx);
		// A 100 by 100 template-pixel square, 112 px at 1.125.
		FrameLayout.LayoutParams closeBtn_params = new FrameLayout.LayoutParams(((int)(100*compression)),((int)(100*compression)));
		closeBtn_params.gravity = Gravity.LEFT|Gravity.TOP;
		closeBtn_params.setMargins((int)(0*compression), ((int)(0*compression)), 0, 0);
		closeBtn.setLayoutParams(closeBtn_params);
		// Resource 0 removes the button background, leaving a 100 x 100 tap area, marked by its word,
		// at the top-left of the banner image.
		closeBtn.setBackgroundResource(0);
		closeBtn.setText("Close");
		closeBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Goes through the overridden dismiss, which cancels the countdown first.
				EvdaVexDialog.this.dismiss();
			}
		});
		
		contentLayout.addView(closeBtn);
		
		//Go Button
		
		
		
		
		
		Button goBtn = new Button(ctx);
		FrameLayout.LayoutParams goBtn_params = new FrameLayout.LayoutParams((int)(350*compression),(int)(150*compression));
		goBtn_params.gravity = Gravity.LEFT|Gravity.TOP;
		goBtn_params.setMargins((int)(150*compression), (int)(500*compression), 0, 0);
		goBtn.setLayoutParams(goBtn_params);
		// A tap area marked by its word, 350 x 150 template pixels at (150, 500).
		goBtn.setBackgroundResource(0);
		goBtn.setText("Go");
		goBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				  // ACTION_VIEW with the parsed deal URL lets the system choose which app opens
				  // it; the URL is read from dealInfo on each tap.
				  Intent intent = new Intent(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse(EvdaVexDialog.this.dealInfo.getDealUrl()));
				  ctx.startActivity(intent);
				  
				  // Dismissed only after startActivity returns, which also cancels the timer.
				  EvdaVexDialog.this.dismiss();
			}
		});
		contentLayout.addView(goBtn);
	}
	
	//Display the information in a Horizontal Orientation
	private void setHorizontalView()
	{
		//Remove any previous objects
		contentLayout.removeAllViews();
		
		//Banner size, based on the screen height
		int screenHeight = display.getHeight();
		// The landscape banner takes the full screen height and is 1.5 times as wide: a 720 px
		// tall screen gives 1080 by 720.
		int bannerWidth = (int)(screenHeight*1.5f);
	
		ClassLoader cl = this.getClass().getClassLoader();
		// Same class-path loading as the portrait builder, using the wide template instead.
		InputStream is = cl.getResourceAsStream("com/evdavex/sdk/banner_template_wide.png");
		Bitmap b = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		ImageView iv = new ImageView(ctx);
		iv.setImageBitmap(b);
		FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(bannerWidth,screenHeight);
		

		//Ensure ImageView is centred
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ScaleType.FIT_CENTER);
		iv.setLayoutParams(fll);
		contentLayout.addView(iv);
		
		// The wide template is 960 template pixels across, so a 1080 px banner gives 1080 / 960 =
		// 1.125.
		float compression = bannerWidth/960.0f;
		
		Bitmap bi = this.dealInfo.getBitmap();
		
	
		
		int tempWidth = 190;
		tempWidth*=compression;

		ImageView ico = new ImageView(ctx);
		FrameLayout.LayoutParams ico_params =new FrameLayout.LayoutParams(tempWidth,tempWidth);
		ico_params.gravity = Gravity.LEFT|Gravity.TOP;
		int icon_startX =93;
		// The icon corner sits at template (93, 70), which at 1.125 becomes (104, 78) px.
		int icon_startY=80-10;
		ico_params.setMargins((int)(icon_startX*compression), (int)(icon_startY*compression), 0, 0);
		
		iv.setAdjustViewBounds(true);
		iv.setScaleType(ScaleType.FIT_CENTER);
		
		ico.setLayoutParams(ico_params);
		ico.setImageBitmap(bi);
		contentLayout.addView(ico);
		
		TextView appName = new TextView(ctx);
		// A 600 template-pixel column from x = 300 ends at 900 of 960; the text rows below share
		// this column.
		FrameLayout.LayoutParams appnameparams = new FrameLayout.LayoutParams((int)(600*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		appnameparams.gravity = Gravity.LEFT|Gravity.TOP;
		appnameparams.setMargins((int)(300*compression), (int)(60*compression), 0, 0);
		appName.setText(Html.fromHtml("<b>"+this.appNameStr+"</b>"));

		
		appName.setLayoutParams(appnameparams);
		appName.setTextColor(Color.BLACK);
		
		int tempFont = 44;
		tempFont*=compression;
		appName.setTextSize(tempFont);
		
		appName.setMarqueeRepeatLimit(-1);	
		appName.setSingleLine(true);
		appName.setSelected(true);
		appName.setHorizontallyScrolling(true);
		appName.setFocusable(true);
		appName.setFocusableInTouchMode(true);
		appName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		appName.setHorizontalFadingEdgeEnabled(true);
		appName.setFadingEdgeLength(5);
		
		contentLayout.addView(appName);
		
		TextView desc = new TextView(ctx);
		FrameLayout.LayoutParams descparams = new FrameLayout.LayoutParams((int)(600*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		descparams.gravity = Gravity.LEFT|Gravity.TOP;
		descparams.setMargins((int)(300*compression), (int)(114*compression), 0, 0);
		desc.setText(this.descStr);
		
		desc.setLayoutParams(descparams);
		desc.setTextColor(Color.argb(255, 100, 100, 100));
		
		tempFont = 30;
		tempFont*=compression;
		desc.setTextSize(tempFont);
		contentLayout.addView(desc);
		
		TextView text1 = new TextView(ctx);
		FrameLayout.LayoutParams text1_params = new FrameLayout.LayoutParams((int)(600*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		text1_params.gravity = Gravity.LEFT|Gravity.TOP;
		// The rows in this column are at template y = 60, 114, 149, 189 and 229, so each row's
		// margin fixes its own place rather than following from another row.
		text1_params.setMargins((int)(300*compression), (int)(149*compression), 0, 0);
		text1.setText(this.title1Str);
		text1.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		text1.setLayoutParams(text1_params);
		text1.setTextColor(Color.BLACK);
		
		// Each text in this column is 5 template units smaller than its portrait version.
		tempFont = 40-5;
		tempFont *= compression;
		text1.setTextSize(tempFont);
		text1.setGravity(Gravity.CENTER);
		
		contentLayout.addView(text1);
		
		TextView offerName = new TextView(ctx);
		FrameLayout.LayoutParams offerName_params = new FrameLayout.LayoutParams((int)(600*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		offerName_params.gravity = Gravity.LEFT|Gravity.TOP;
		offerName_params.setMargins((int)(300*compression), (int)(189*compression), 0, 0);
		offerName.setText(this.offerStr);
		offerName.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		offerName.setLayoutParams(offerName_params);
		offerName.setTextColor(Color.BLACK);
		
		int fontSizeOfferStr = 35-5;
		tempFont = fontSizeOfferStr;
		tempFont*=compression;
		offerName.setTextSize(tempFont);
		
		offerName.setMarqueeRepeatLimit(-1);	
		offerName.setSingleLine(true);
		offerName.setSelected(true);
		offerName.setHorizontallyScrolling(true);
		offerName.setFocusable(true);
		offerName.setFocusableInTouchMode(true);
		offerName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		offerName.setHorizontalFadingEdgeEnabled(true);
		offerName.setFadingEdgeLength(5);
		offerName.setGravity(Gravity.CENTER);
		contentLayout.addView(offerName);
		
		TextView text2 = new TextView(ctx);
		FrameLayout.LayoutParams text2_params = new FrameLayout.LayoutParams((int)(600*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		text2_params.gravity = Gravity.LEFT|Gravity.TOP;
		text2_params.setMargins((int)(300*compression), (int)((229)*compression), 0, 0);
		text2.setText(this.title2Str);
		text2.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		text2.setLayoutParams(text2_params);
		text2.setTextSize((int)(30*compression));
		text2.setGravity(Gravity.CENTER);
		
		text2.setTextColor(Color.argb(255, 100, 149, 237));
		
		contentLayout.addView(text2);
		
		int unitsy = 290;
		
		TextView unitsInfo = new TextView(ctx);
		// The units box is 415 template pixels wide at (120, 290), below the text column and left
		// of the Go area.
		FrameLayout.LayoutParams unitsInfo_params = new FrameLayout.LayoutParams((int)(415*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		unitsInfo_params.gravity = Gravity.LEFT|Gravity.TOP;
		unitsInfo_params.setMargins((int)(120*compression), (int)(unitsy*compression), 0, 0);
		unitsInfo.setText(("Units Left: "+this.dealInfo.getNumberOfUnitsLeft()));
		unitsInfo.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		unitsInfo.setLayoutParams(unitsInfo_params);
		unitsInfo.setTextColor(Color.BLACK);
		
		int fontSizeUnitsLeft = 45;
		tempFont = fontSizeUnitsLeft;
		tempFont*=compression;
		unitsInfo.setTextSize(tempFont);
		unitsInfo.setGravity(Gravity.CENTER);
		
		unitsInfo.setTextColor(Color.WHITE);
		
		contentLayout.addView(unitsInfo);
		
		TextView promoInfo = new TextView(ctx);
		FrameLayout.LayoutParams promoInfo_params = new FrameLayout.LayoutParams((int)(660*compression),ViewGroup.LayoutParams.WRAP_CONTENT);
		promoInfo_params.gravity = Gravity.LEFT|Gravity.TOP;
		// At y = 380 and 660 template pixels wide from x = 250, the box ends at 910 of 960.
		promoInfo_params.setMargins((int)(250*compression), (int)((420-40)*compression), 0, 0);
		promoInfo.setText(promoStr);
		promoInfo.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		
		promoInfo.setLayoutParams(promoInfo_params);
		promoInfo.setTextColor(Color.BLACK);
		
		int fontSizePromoInfo = 55;
		tempFont = fontSizePromoInfo;
		tempFont*=compression;
		promoInfo.setTextSize(tempFont);
		promoInfo.setGravity(Gravity.CENTER);
		
		promoInfo.setTextColor(Color.WHITE);
		promoInfo.setShadowLayer(3.0f, -2, 2,Color.BLACK);
		
		contentLayout.addView(promoInfo);
		
		long timeRemainingSeconds = dealInfo.getSecondsUntilDealEnds();
		
		// Same countdown as the portrait builder; 3725 s likewise shows "Time Left 01:02:05".
		countDown = new CountDownTimer(timeRemainingSeconds*1000,1000)
		{
			TextView promoTextView = promoInfo;
			
			@Override
			public void onTick(long millisUntilFinished)
			{
				long seconds = millisUntilFinished/1000; // Milliseconds to seconds
				long minutes = seconds/60;
				
				long hrs = minutes/60;
				minutes = minutes % 60;
				seconds = seconds %60;

				
				String hourStr = null;
				String minuteStr = null;
				String secondStr = null;
				
				if(hrs<10) hourStr = "0"+hrs;
				else	hourStr = hrs+"";
				
				if(minutes<10) minuteStr = "0"+minutes;
				else	minuteStr = minutes+"";
				
				if(seconds<10) secondStr = "0"+seconds;
				else	secondStr = seconds+"";
				
				promoTextView.setText("Time Left " + hourStr +":"+minuteStr+":"+secondStr);
			}
			
			@Override
			public void onFinish()
			{//If value is less than the required seconds to tick, it will be finished instead
				promoTextView.setText("Offer Unavailable!");
			}
		};
		countDown.start();
		
		//Close Button
		Button closeBtn = new Button(ctx);
		// 130 by 100 template pixels, which is 146 by 112 px at 1.125.
		FrameLayout.LayoutParams closeBtn_params = new FrameLayout.LayoutParams(((int)(130*compression)),((int)(100*compression)));
		closeBtn_params.gravity = Gravity.LEFT|Gravity.TOP;
		closeBtn_params.setMargins((int)(0*compression), ((int)(0*compression)), 0, 0);
		closeBtn.setLayoutParams(closeBtn_params);
		// A tap area marked by its word, 130 x 100 template pixels, at the top-left corner.
		closeBtn.setBackgroundResource(0);
		closeBtn.setText("Close");
		closeBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				EvdaVexDialog.this.dismiss();
			}
		});
		
		contentLayout.addView(closeBtn);
		
		
		//Go Button
		Button goBtn = new Button(ctx);
		FrameLayout.LayoutParams goBtn_params = new FrameLayout.LayoutParams((int)(320*compression),(int)(130*compression));
		goBtn_params.gravity = Gravity.LEFT|Gravity.TOP;
		goBtn_params.setMargins((int)(580*compression), (int)(250*compression), 0, 0);
		goBtn.setLayoutParams(goBtn_params);
		// A tap area marked by its word, 320 x 130 template pixels at (580, 250).
		goBtn.setBackgroundResource(0);
		goBtn.setText("Go");
		goBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				  Intent intent = new Intent(Intent.ACTION_VIEW);
				  intent.setData(Uri.parse(EvdaVexDialog.this.dealInfo.getDealUrl()));
				  // Launches from the context passed to the constructor.
				  ctx.startActivity(intent);
				  
				  EvdaVexDialog.this.dismiss();
			}
		});
		contentLayout.addView(goBtn);    
	}
	
	//Display Dialog
	@Override
	public void show()
	{
		// Passes straight to Dialog; the first show triggers onCreate, which builds the layout and
		// starts the timer.
		super.show();
	}
	
	//Dismiss Dialog from Display
	@Override
	public void dismiss()
	{
		// The timer is null if the dialog is dismissed before onCreate has run; cancelling first
		// stops ticks from updating a view that is no longer on screen.
		if(countDown != null) countDown.cancel();
		super.dismiss();
	}
}
