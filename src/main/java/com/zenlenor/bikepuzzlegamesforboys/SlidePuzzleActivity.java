/*
 * Runs one sliding-puzzle round on an image picked by a stored index. onCreate decodes that image
 * and starts a board in the tile view, and the touch handler passes grab, drag and drop calls to
 * it while a chronometer counts the round. mTime holds the elapsed milliseconds whenever the clock
 * is stopped: by a pause, by the settings toggle, by the full-image dialog or by recreation.
 * continueTimer or onResume later rebases the clock from it. On a solve the activity stores the
 * best time for the image and unlocks the next one. It then opens the game-over screen, either
 * directly or once an interstitial ad closes, loads late or fails.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

/**
 * sliding puzzle Activity
 */
public class SlidePuzzleActivity extends FragmentActivity {

	/**
	 * Preference file that holds the language, number and sound settings read in onCreate.
	 */
	public static final String SETTING = "SETTING";

	private TileView mTileView;
	private Chronometer mTimerView;
	/**
	 * Elapsed play time in ms. Setting the chronometer base to elapsedRealtime minus this value
	 * makes it resume from there, so 65000 shows 01:05.
	 */
	private long mTime;
	private ImageButton refresh;
	private ImageButton btnview;
    private ToggleButton tBSettingsIcon;
	SharedPreferences mPrefs;
	Bitmap bitmap;
	public static final String ANIMALS = "ANIMALS";
	/**
	 * Index into R.array.Animals_image, and also the suffix of both best-time keys written on a
	 * solve.
	 */
	int image_index;
	long comparetime;
	/**
	 * Image count. It caps the unlock position and is handed to the game-over screen.
	 */
	int arraylength;
	int sound;
	int number;
	boolean mSoundOn;
	Context con=this;
	/**
	 * Stays null when offline, when purchased, or when the ads counter is not 1, and is set back
	 * to null by a load failure before the solve.
	 */
	private InterstitialAd interstitial;
	AdRequest interstitialadRequest;
	private Dialog fullImageDialog;
	private SettingFragment settings;
	MediaPlayer mp;
	String check;
	long currentscoretime;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Utility utility = new Utility();
		int language_pos = PreferenceDataCollector.readInteger(this,
				"LANGUAGE", 0, SETTING);
		utility.loadlanguage(language_pos, con);

		setContentView(R.layout.slide_puzzle);
		settings=new SettingFragment();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		number = PreferenceDataCollector.readInteger(this,
				"NUMBER", 0, SETTING);
		sound = PreferenceDataCollector.readInteger(this,
				"SOUND", 0, SETTING);
		// Used directly as an index into imageId below, so the stored value must be between 0 and
		// the image count minus 1.
		image_index = PreferenceDataCollector.readInteger(SlidePuzzleActivity.this,
				"INDEX POSITION",0,"PUZZLE IMAGE INDEX");

		final TypedArray images = getResources().obtainTypedArray(
				R.array.Animals_image);// initialize array
		arraylength = images.length();

		// Ids are copied out first so the TypedArray can be recycled before the bitmap is decoded.
		int[] imageId = new int[images.length()];// image resource ids

		for (int y = 0; y < imageId.length; y++) {
			imageId[y] = images.getResourceId(y, 0);
		}
		images.recycle();

		bitmap = BitmapFactory.decodeResource(getResources(), imageId[image_index]);

		mTileView = findViewById(R.id.tile_view);// initialize tile view
		mTileView.requestFocus();// tile view get focus
		mTimerView = findViewById(R.id.timer_view);

		refresh = findViewById(R.id.refresh);
		btnview = findViewById(R.id.btnview);
        tBSettingsIcon=findViewById(R.id.btnsettings);

		refresh.setOnClickListener(onClickListener);
		btnview.setOnClickListener(onClickListener);

        // Checking opens settings and freezes the clock, with stopTimer saving mTime; unchecking
        // resumes from that saved value.
        tBSettingsIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                showSettings(isChecked);

                if (isChecked){
                    stopTimer();
                } else {
                    continueTimer();
                }

            }
        });

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		mTimerView.setTextColor(prefs.getInt("pref_key_timer_color", getResources()
				.getColor(R.drawable.default_fg_color)));//timer text color

		// A fresh board is built first; on recreation it is replaced just below by the saved one.
		mTileView.newGame(null, 1, mTimerView, bitmap);// new game start

		mTime = 0;

		if (icicle != null) { // a recreated activity takes back its saved board and time
			Parcelable[] saved = icicle.getParcelableArray("tiles");
			// getParcelableArray returns a Parcelable[], which cannot be cast to Tile[], so the
			// elements are copied into a Tile[] instead.
			mTileView.newGame(Arrays.copyOf(saved, saved.length, Tile[].class),
					icicle.getInt("blank_first"), mTimerView, bitmap);
			mTime = icicle.getLong("time");
			continueTimer();
		}

		if(isOnline()){
				// An ad is prepared only if nothing was purchased and the ads counter is exactly
				// 1. StartUpScreen resets that counter to 0 and each finish here adds 1, so it is
				// 1 during the second round after launch.
				if(PreferenceDataCollector.readInteger(getApplicationContext(), "IAP", 0, ANIMALS)==0
						&& PreferenceDataCollector.readInteger(getApplicationContext(),"ads",0,"showads")==1){

					TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
					String device_id = tm.getDeviceId();

					interstitial = new InterstitialAd(SlidePuzzleActivity.this);
					interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

					interstitialadRequest = new AdRequest.Builder().
							addTestDevice(device_id).build();
					interstitial.loadAd(interstitialadRequest);

					// Listener is attached after loadAd, so onAdLoaded may still fire for this
					// request.
					interstitial.setAdListener(new AdListener() {
						public void onAdLoaded() {
							// A puzzle solved while the ad was loading shows it now.
							if (mTileView.isSolved() && !isFinishing()) {
								displayInterstitial();
							}
						}

						public void onAdFailedToLoad(int error) {
							// A failure before the finish drops the ad, so the finish goes straight
							// on; after it, a failed or closed ad both lead on to the game-over
							// screen, and the listener is cleared so it cannot move on a second time.
							if (!mTileView.isSolved()) {
								interstitial = null;
							} else if (!isFinishing()) {
								gotoNextActivity();
								interstitial.setAdListener(null);
							}
						}

						@Override
						public void onAdClosed() {
							// Closing the ad leads to the game-over screen, and clearing the
							// listener stops a second move.
							gotoNextActivity();
							interstitial.setAdListener(null);
						}

					});
				}
			}
	}

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Read on every resume so a change made in the settings applies without restarting.
		mSoundOn = prefs.getBoolean("pref_key_sound_on", true);//sound on/off

		int bgColor = prefs.getInt("pref_key_bg_color", getResources().getColor(
				R.drawable.default_bg_color));
		findViewById(R.id.layout).setBackgroundColor(bgColor);

		mTileView.updateInstantPrefs();//update tile view

		// Rebasing always happens, even when the clock stays stopped, so the displayed time
		// matches mTime.
		mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);

		// The clock only runs while the puzzle is unsolved and the settings panel closed, so a
		// solved board keeps showing its final time after the activity returns.
		if (!mTileView.isSolved() && !tBSettingsIcon.isChecked()) {
			mTimerView.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!mTileView.isSolved() && !tBSettingsIcon.isChecked()) {
			// Elapsed time is saved only while the clock runs; once solved, mTime already holds
			// the final time set in onTouchEvent, and stopTimer saved it when settings opened.
			mTime = SystemClock.elapsedRealtime() - mTimerView.getBase();
		}
		mTimerView.stop();
	}

	// game time complete and store best record
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Touches are consumed only during active play; a solved board or open settings returns
		// false.
		if (!mTileView.isSolved() && !tBSettingsIcon.isChecked()) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				mTileView.grabTile(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_MOVE:
				mTileView.dragTile(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_UP:

				// dropTile reports whether a tile actually changed place, so the click sounds only
				// on real moves.
				boolean moved = mTileView.dropTile(event.getX(), event.getY());

				if (moved) {
					playSound();
				}
				if (mTileView.checkSolved()) {
					// The final time is captured, the clock stopped, and the base reset so the
					// frozen display shows exactly mTime.
					mTime = SystemClock.elapsedRealtime()
							- mTimerView.getBase();
					mTimerView.stop();
					mTimerView.setBase(SystemClock.elapsedRealtime() - mTime);
					mTimerView.invalidate();

					// Two records exist per image: a display string under animal_i in ANIMALS,
					// where the default 00:00 means no record yet, and the milliseconds under
					// animal_farm plus i in the default preferences, which are used for the
					// comparison. With 90000 stored, a 75000 solve replaces both; an 80000 solve
					// against 75000 stored leaves them.
					check=PreferenceDataCollector.readString(SlidePuzzleActivity.this,
                            "animal_" + image_index, "00:00", ANIMALS);
					comparetime = mPrefs.getLong("animal_farm" + image_index, 0);

					if(check.equals("00:00")){
						mPrefs.edit().putLong("animal_farm" + image_index, mTime).commit();

						PreferenceDataCollector.writeString(SlidePuzzleActivity.this, "animal_"+image_index,mTimerView.getText().toString(),ANIMALS);
					}else if (comparetime > mTime){

						mPrefs.edit().putLong("animal_farm" + image_index, mTime).commit();
						PreferenceDataCollector.writeString(SlidePuzzleActivity.this, "animal_"+image_index,mTimerView.getText().toString(),ANIMALS);

					}

					int unlock=PreferenceDataCollector.readInteger(SlidePuzzleActivity.this,
							"UNLOCK POSITION", 0, ANIMALS);
					// The next image is unlocked by index, and a replay never lowers the position;
					// once the unlock position equals the image count it is no longer written.
					if(arraylength!=unlock){
						// With unlock 3, solving index 1 keeps 3, while solving index 3 writes 4.
						PreferenceDataCollector.writeInteger(SlidePuzzleActivity.this, "UNLOCK POSITION",Math.max(unlock, image_index+1), ANIMALS);
					}

					Animation animation = AnimationUtils.loadAnimation(this,
							R.anim.fade_in);
					animation.setAnimationListener(mCompleteAnimListener);

					// Same condition as in onCreate. When the ad is shown, its listener performs
					// the move to the game-over screen later.
					if(isOnline()
							&& PreferenceDataCollector.readInteger(getApplicationContext(), "IAP", 0, ANIMALS)==0
							&&PreferenceDataCollector.readInteger(getApplicationContext(),"ads",0,"showads")==1){
						displayInterstitial();
					}else{
						gotoNextActivity();
					}
				}
				break;

			default:
				// Other actions, such as cancel, are reported as not handled.
				return false;

			}
			return true;
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The board, blank position and time saved here are read back in onCreate.
		outState.putParcelableArray("tiles", mTileView.getTiles());
		outState.putInt("blank_first", mTileView.mBlankLocation);
		outState.putLong("time", mTime);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlaying();// release the last click sound
	}

	private void playSound()
	{
		// The previous player is released before a new one is created, so at most one MediaPlayer
		// is held at a time.
		if (mSoundOn)
		{
			stopPlaying();// stop sound
			mp = MediaPlayer.create(SlidePuzzleActivity.this, R.raw.click);//set click sound
			mp.start();	
		}
	}

	private AnimationListener mCompleteAnimListener = new AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// At the end of the fade, the tile view is removed from the layout.
			mTileView.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}

	};

	//back press
	@Override
	public void onBackPressed() {

        // Unchecking the toggle runs its listener, which closes settings and resumes the clock;
        // only otherwise does back leave for the main grid.
        if (settings.isVisible()){
            tBSettingsIcon.setChecked(false);
        } else {
            Intent mainIntent=new Intent(getApplicationContext(),
                    MainUiGrid.class);
            startActivity(mainIntent);
            finish();
        }
	}

	private OnClickListener onClickListener = new View.OnClickListener() {

		public void onClick (View v){

			if ((v.getId()) == R.id.refresh) {
				// Restarting with its own intent and no saved state makes onCreate build a new
				// board with time 0.
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			} else if (v.getId() == R.id.btnview) {
				showFullImageDialog();
			}
		}
	};

	public void setPuzzleSize (){

		// Restarts the activity the same way the refresh button does.
		Intent intent = getIntent();
		finish();
		startActivity(intent);

	}

    public void continueTimer() {
        // Counterpart of stopTimer: the clock resumes from the mTime that stopTimer saved.
        mTimerView.setBase(SystemClock.elapsedRealtime()-mTime);
        mTimerView.start();
    }

    private void stopTimer(){
        // Stopping first and then measuring from the base stores the elapsed time as of the stop.
        mTimerView.stop();

        mTime=SystemClock.elapsedRealtime() - mTimerView.getBase();
    }

	public void setShowNumbersOption (boolean b){

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Preference is committed first so that updateInstantPrefs reads the new value before the
		// redraw.
		prefs.edit().putBoolean("pref_key_show_numbers", b).commit();
		mTileView.updateInstantPrefs();
		mTileView.invalidate();

	}

    /**
     * The argument is not read; the fragment's own state decides. When not yet added, it is added
     * to frgSettings on the back stack. When visible, popping the back stack takes it off.
     */
    private void showSettings(boolean b) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (settings.isVisible()) {
            getSupportFragmentManager().popBackStack();
        }

        if (settings.isAdded()) { // if the fragment is already in container
            fragmentTransaction.remove(settings);
        } else {
            // settings fragment is not loaded. Add and show.
            fragmentTransaction.add(R.id.frgSettings,settings);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    public void showFullImageDialog(){

        // With settings open, the clock is already stopped and mTime already saved, so it is left
        // alone here and on dismiss.
        if (!tBSettingsIcon.isChecked()){
            stopTimer();
        }

        //set Image
		fullImageDialog = new Dialog(this, R.style.CustomDialogTheme);
		fullImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fullImageDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		fullImageDialog.setContentView(R.layout.full_image_dialog);
		fullImageDialog.setCanceledOnTouchOutside(false);

		ImageView imageView = fullImageDialog.findViewById(R.id.iVFullImage);
		Button bClose = fullImageDialog.findViewById(R.id.bFullScreenClose);

		bClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fullImageDialog.dismiss();
			}
		});

		// The close button and back both dismiss the dialog, and the timer goes on from there.
		fullImageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!tBSettingsIcon.isChecked()){
					continueTimer();
				}
			}
		});

		// Shows the image currently used by the tile view.
		imageView.setImageBitmap(mTileView.getCurrentImage());
		fullImageDialog.show();

	}

	public void displayInterstitial() {
		// With no ad (offline at the start, or a failed load) the game-over screen opens at once.
		// If the ad has not loaded yet, nothing is shown here and the move to the game-over screen
		// relies on the ad listener firing later.
		if (interstitial == null) {
			gotoNextActivity();
		} else if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	//go for game over activity
	private void gotoNextActivity() {
		// Every finish increments the ads counter that onCreate checks for the value 1.
		int ads = PreferenceDataCollector.readInteger(getApplicationContext(), "ads", 0, "showads");
		ads++;
		PreferenceDataCollector.writeInteger(getApplicationContext(), "ads", ads, "showads");
		Intent gameover=new Intent(getApplicationContext(),GameOver.class);
		// Text comes from the stopped chronometer, so it is the final time.
		gameover.putExtra("Time", mTimerView.getText().toString());
		gameover.putExtra("arraylength", arraylength);
		startActivity(gameover);
		finish();
	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the service or the
	 * list is null.
	 */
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

	private void stopPlaying(){
		// A no-op when nothing is playing, which makes it usable from both playSound and
		// onDestroy.
		if (mp != null)
		{
			mp.stop();
			mp.release();
			mp = null;
		}
	}
}
