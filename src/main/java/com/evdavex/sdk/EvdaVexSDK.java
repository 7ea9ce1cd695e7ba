/*
 * Client side of a deal service. initialize derives a device id, an MD5 of the package name and a
 * keyed hash, then reports engagement 0. registerEngagement sends a GET on a new thread and, when
 * the '|'-separated reply has 11 fields, replaces the shared dealInfo under the class lock that
 * getDealInfo also takes. showDeal hands the current deal to AsyncDealDialogTask. The remaining
 * helpers fetch a bitmap and round its corners, and read an HTTP body as a trimmed string or
 * "error".
 */
package com.evdavex.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class EvdaVexSDK {
	/**
	 * Device id from TelephonyManager, or "na" when it is absent or empty; set by initialize and
	 * sent with every request.
	 */
	private static String UUID;
	private static String APP_ID;
	private static String HASHED_ID_SECRET;
	private static String SDK_VERSION = "2";
	
	/**
	 * Starts as an empty deal so getDealInfo and showDeal have a value before the first reply
	 * arrives; only registerEngagement replaces it.
	 */
	private static EvdaVexDealInfo dealInfo = new EvdaVexDealInfo();
	
	/**
	 * Must run before registerEngagement, because the request string reads UUID, APP_ID and
	 * HASHED_ID_SECRET, and upper-casing an unset HASHED_ID_SECRET would throw in the worker
	 * thread.
	 */
	public static void initialize(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			UUID = tm.getDeviceId();
		}
		if (UUID == null || "".equals(UUID)) {
			UUID = "na";
		}
		
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		APP_ID = md5(ai.packageName);
		
		// Depends on UUID, so it must follow the device-id step above.
		HASHED_ID_SECRET = hashedUUIDandAppSecret();
		
		registerEngagement(0);
	}

	public static void registerEngagement(int actionId) {		
		Thread t = new Thread(new Runnable() {
			 
			@Override
			public void run() {
				String request = "https://d1.rewards-sdk.example/engage_android.php?uuid=" + UUID+"&v="+SDK_VERSION+"&appid="+APP_ID+"&k="+HASHED_ID_SECRET.toUpperCase()+"&actionid="+actionId+"&actionidk=" + hashedActionIdAndSecret(actionId).toUpperCase();
				String returnStr = httpGet(request);
				// httpGet gives "error" or an empty string on failure, which yield 1 or 0 tokens
				// and so leave dealInfo unchanged.
				StringTokenizer strTok = new StringTokenizer(returnStr, "|");
				// a valid deal response has exactly 11 '|'-separated fields
				if( strTok.countTokens() == 11 ) {
					synchronized(EvdaVexSDK.class) {
						dealInfo = EvdaVexDealInfo.makeDealInfo(returnStr);
					}
				}
			}
		  });
		  t.start();
	}

	/**
	 * Concatenates UUID and the integer as text, e.g. "na" and 1234567 give "na1234567", and
	 * returns its MD5 hex.
	 */
	private static String hashedUUIDandAppSecret() {
		int appSecret = 1234567;
		String idAndSecret = UUID+appSecret;
		return md5(idAndSecret);
	}
	
	
	/**
	 * Same scheme with the action id in between: UUID "na" and action 0 hash "na01234567".
	 */
	static String hashedActionIdAndSecret(int actionId) {
		int appSecret = 1234567;
		String idAndSecret = UUID+actionId+appSecret;
		return md5(idAndSecret);
	}
	
	
	/**
	 * Returns 32 lowercase hex digits, or an empty string when MD5 is unavailable.
	 */
	public static String md5(String str) {
		String ret = "";
		try {
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(str.getBytes(), 0, str.length());
			ret = new BigInteger(1, digest.digest()).toString(16);
			// BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 digits
			// and is padded back to 32.
			while( ret.length() < 32 ) {
				ret = "0"+ret;
			}
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

	
	/**
	 * Takes the same lock as the writer in registerEngagement so it reads the latest stored deal;
	 * falls back to a fresh empty deal when null.
	 */
	public static EvdaVexDealInfo getDealInfo() {
		synchronized(EvdaVexSDK.class) {
			if( dealInfo != null ) 
				return dealInfo;
			else
				return new EvdaVexDealInfo();
		}
	}
	
	/**
	 * Passes whatever deal is current at call time; the task shows nothing unless shouldShowDeal
	 * is true.
	 */
	public static void showDeal(Context context) {
		new AsyncDealDialogTask(context).execute(dealInfo);
	}
	
	/**
	 * Always returns a bitmap: a blank 1x1 for a bad URL, and getRoundedCornerBitmap also yields
	 * 1x1 when the download or decoding leaves bmp null.
	 */
	public static Bitmap getBitmap(String value) {
		Bitmap bmp = null;		
		
		URL iUrl;
		try {
			iUrl = new URL(value);			
		} catch(MalformedURLException e) {
			e.printStackTrace();			
			return Bitmap.createBitmap(1,1, Config.ARGB_8888);
		}				
	
		try {			
		      HttpURLConnection conn= (HttpURLConnection)iUrl.openConnection();
		      conn.setDoInput(true);
		      conn.connect();
		      InputStream is = conn.getInputStream();
		      bmp = BitmapFactory.decodeStream(is);		      		    
		      is.close();
		      conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();				
		}

		return getRoundedCornerBitmap(bmp, 35);		
	}
	
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = null;
		if( bitmap == null ) {
			output = Bitmap.createBitmap(1,1, Config.ARGB_8888);
		} else {
		    output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		    Canvas canvas = new Canvas(output);
		    final int color = 0xff424242;
		    final Paint paint = new Paint();
		    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		    final RectF rectF = new RectF(rect);
		    final float roundPx = pixels;
		    paint.setAntiAlias(true);
		    // Clears the output to fully transparent so areas outside the rounded shape stay
		    // clear.
		    canvas.drawARGB(0, 0, 0, 0);
		    paint.setColor(color);		    
		    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		    // SRC_IN keeps the image's pixels only where the rounded rectangle was drawn, clipping
		    // its corners; the grey colour serves only as the mask.
		    paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		    canvas.drawBitmap(bitmap, rect, rect, paint);
		}
	    return output;
	}
	
	/**
	 * Returns the trimmed body for a 200 response, an empty string for any other status, and
	 * "error" when the request or the read fails; the connection manager is shut down on every
	 * path after execute.
	 */
	public static String httpGet(String request) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(request);
		HttpResponse rp = null;
		try {
			rp = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "error";
		} catch (IOException e) {
			e.printStackTrace();
			return "error";
		}
		String strBuf = "";
		if(rp != null) {
			if(rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity ent = rp.getEntity();
				int entLength = (int)ent.getContentLength();
				// Without a content length the body is read to its end.
				if(entLength < 0) entLength = Integer.MAX_VALUE;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					InputStream in = ent.getContent();
					byte buf[] = new byte[1024];
					int remaining = entLength;
					int n;
					// Reads at most the declared length: with 3000 bytes it reads 1024, 1024 and
					// 952, then stops as remaining reaches 0.
					while(remaining > 0 && (n = in.read(buf, 0, Math.min(buf.length, remaining))) != -1) {
						out.write(buf, 0, n);
						remaining -= n;
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					httpClient.getConnectionManager().shutdown();
					return "error";
				} catch (IOException e) {
					e.printStackTrace();
					httpClient.getConnectionManager().shutdown();
					return "error";
				}
				// Decoded with the platform default charset.
				strBuf = new String(out.toByteArray());
				strBuf = strBuf.trim();
			}
		}
		httpClient.getConnectionManager().shutdown();
		return strBuf;
	}
}
