/*
 * Shows the splash layout, then opens the main grid screen. With a connected network and a stored
 * IAP value other than 1, it requests an interstitial ad, and the move happens when the ad fails
 * to load or is closed. Otherwise a 4000 ms delay leads there. Before the move, the rate and ads
 * counters are reset to 0. At start it also logs a Base64 SHA digest of each signing certificate.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StartUpScreen extends Activity {
	/**
	 * Milliseconds used both for the offline splash delay and for the wait before a loaded ad is
	 * shown.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 4000;
	private InterstitialAd interstitial;
	Context context;
	public static final String ANIMALS = "ANIMALS";
	int iap;
	AdRequest interstitialadRequest;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.startupscreen);

		keyhash();//generate key hash

		context=this;

		iap = PreferenceDataCollector.readInteger(context, "IAP", 0,
				ANIMALS);

		if (isOnline() && iap!=1) {// while internet flow

			TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			interstitial = new InterstitialAd(StartUpScreen.this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			interstitialadRequest = new AdRequest.Builder().
					addTestDevice(device_id).build();
			interstitial.loadAd(interstitialadRequest);

			// Listener is attached after loadAd; either outcome, failure or close, leads to the
			// main grid.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					displayInterstitial();
				}

				public void onAdFailedToLoad(int error) {
					gotoNextActivity();
				}

				@Override
				public void onAdClosed() {
					gotoNextActivity();
				}
			});
		} else {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!isFinishing()) { // the user may have left the splash meanwhile
						gotoNextActivity();
					}
				}
			}, SPLASH_DISPLAY_LENGHT);
		}
	}

	public void displayInterstitial() {
		// A loaded ad is shown 4000 ms later so the splash stays visible first; if it is not
		// loaded by then, or the user has left the splash, it is never shown.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (interstitial.isLoaded() && !isFinishing()) {
					interstitial.show();
				}
			}
		}, SPLASH_DISPLAY_LENGHT);
	}

	private void gotoNextActivity() {
		// Resetting ads to 0 starts the count that SlidePuzzleActivity checks, so its ad appears
		// only in the second round after launch.
		PreferenceDataCollector.writeInteger(context, "ratecount", 0, "userRate");
		PreferenceDataCollector.writeInteger(context, "ads", 0, "showads");
		Intent mainIntent = new Intent(StartUpScreen.this, MainUiGrid.class);
		StartUpScreen.this.startActivity(mainIntent);
		StartUpScreen.this.finish();
	}

	private boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// test for connection
		if (conMgr != null) {
			NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true; // if connected, return true
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * For each signing certificate of the app's package, logs the Base64 of its SHA digest. Lookup
	 * or digest errors are swallowed so the splash carries on.
	 */
	public void keyhash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.zenlenor.bikepuzzlegamesforboys", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

}
