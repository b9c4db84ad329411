/*
 * Shows the app's settings preference screen with a banner ad, and reports in the "status"
 * preference whether text-to-speech voice data is available. The TTS check starts in onCreate and
 * its answer comes back in onActivityResult under CHECK_TTS_AVAILABILITY. On Android 6.0 and later
 * it also asks for contact, call and SMS permissions. An interstitial ad can appear on Up
 * navigation and on three preference clicks. The adTrigger field tells the ad's close callback
 * whether Up started it: only then does it open SpeakModeActivity and finish.
 */
package call.name.announcer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import call.name.announcer.db.Util;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Comparator;
import java.util.List;

public class SettingsScreen extends PreferenceActivity {
	/**
	 * Request code for the TTS data check; onActivityResult reacts only to results carrying this
	 * code.
	 */
	public static final Integer CHECK_TTS_AVAILABILITY = 1822;
	private static final String TAG = SettingsScreen.class.getSimpleName();
	/**
	 * Request code for the permission request; onRequestPermissionsResult matches on it.
	 */
	private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 3;
	/**
	 * Asked for in one request, so the result handler reads grantResults by index in this order.
	 */
	private static String[] PERMISSIONS_CONTACT = {
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.RECEIVE_SMS};
	public List<PhoneContactNumbers> allContactOfMyPhone;
	ActionBar mActionBar;
	
	InterstitialAd mInterstitialAd;
	/**
	 * 0 after onCreate, 1 after Up is pressed, 2 after any preference click; onAdClosed navigates
	 * away only when it is 1.
	 */
	int adTrigger=0;
	@Override
	public void onDestroy(){
		super.onDestroy();
		
	}
	
	@SuppressLint("NewApi")
	
	@Override
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_preferences);
		setContentView(R.layout.ad);

		AdView mAdView = findViewById(R.id.adView);
		// With no network the banner is hidden, but the load below still runs.
		if (!Util.isNetworkAvailable(SettingsScreen.this)) {
			mAdView.setVisibility(View.GONE);
		}
		adTrigger=0;
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);
		Intent checkIntent = new Intent();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Context.getColor exists only from API 23, so older versions use Resources.getColor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getActionBar().setIcon(
					new ColorDrawable(this.getColor(android.R.color.transparent)));
		} else {
			getActionBar().setIcon(
					new ColorDrawable(getResources().getColor(
							android.R.color.transparent)));
		}
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The engine's answer arrives in onActivityResult as a result code, with no data needed.
		startActivityForResult(checkIntent, CHECK_TTS_AVAILABILITY);

		this.mInterstitialAd = new InterstitialAd(this);
		this.mInterstitialAd.setAdUnitId(Util.fullScreenLiveID);
		// An interstitial can be shown only once, so each close loads a fresh one for the next
		// trigger.
		this.mInterstitialAd.setAdListener(new AdListener() {
			@SuppressLint("NewApi")
			public void onAdClosed() {
				SettingsScreen.this.requestNewInterstitial();
				if(adTrigger==1){
					
					startActivity(new Intent(SettingsScreen.this,SpeakModeActivity.class));
					finish();
				}
				
				
			}

		});
		// The first load; show() is called only once isLoaded() reports true, so clicks before
		// then get no ad.
		requestNewInterstitial();

		// Below Android 6.0 these permissions are granted at install, so nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Check if we have the needed permissions
			if (PermissionUtil.hasSelfPermission(SettingsScreen.this, PERMISSIONS_CONTACT)) {
				Log.i(TAG,
						"Contact permissions have already been granted. Displaying contact details.");
			} else {
				// Contact permissions have not been granted yet. Request them
				// directly.
				Log.i(TAG,
						"Contact permissions has NOT been granted. Requesting permission.");
				requestPermissions(PERMISSIONS_CONTACT,
						PERMISSIONS_REQUEST_READ_CONTACTS);
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSIONS_REQUEST_READ_CONTACTS:
			// Indexes 0 to 2 follow the order of PERMISSIONS_CONTACT. Granting all three needs no
			// further action; any denial, or an interrupted request, is only logged.
			if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
			} else {
				Log.d(TAG, "permission denied");
			}
			break;
		}
	}

	/**
	 * Builds a new request and starts loading the next interstitial into the shared
	 * mInterstitialAd.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_info, menu);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Orders contacts alphabetically by name without regard to case, using toString on each side.
	 */
	class IgnoreCaseComparator implements Comparator<PhoneContactNumbers> {
		@Override
		public int compare(PhoneContactNumbers contact1,
				PhoneContactNumbers contact2) {
			return contact1
					.toString()
					.compareToIgnoreCase(
							contact2.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHECK_TTS_AVAILABILITY) {
			Log.d("r", "TTS Response: " + requestCode);
			// The "status" preference shows the outcome of the TTS check as its summary.
			Preference customPref = findPreference("status");

			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Tts is configured correctly
				customPref.setSummary(R.string.tts_ok);
			} else {
				// Tts is not (correctly) configured
				customPref.setSummary(R.string.tts_no_config);
				// Only when the check fails does tapping the status entry open the engine's voice
				// data installer.
				customPref
						.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

							@Override
							public boolean onPreferenceClick(Preference preference) {
								Intent installTTSIntent = new Intent();
								installTTSIntent
										.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
								startActivity(installTTSIntent);
								// Returning true marks the click as handled.
								return true;
							}
						});
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	

	@Override
	public void onPause() {
		super.onPause();
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

		// If an ad is ready, navigation is deferred to onAdClosed, which sees adTrigger == 1.
		// Otherwise go straight to SpeakModeActivity.
		case android.R.id.home:
			// Set before show() so that, if the ad is shown, its close callback sees 1 and opens
			// SpeakModeActivity.
			adTrigger = 1;
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}else{
				startActivity(new Intent(this,SpeakModeActivity.class));
				finish();
			}
			// Returns at once so the superclass never sees the Up press.
			return true;
		case R.id.info:
			info();
			// Breaks rather than returns, so the superclass still gets the item after the dialog
			// is shown.
			break;

		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Shows a cancelable help dialog that explains each setting; its single button just dismisses
	 * it.
	 */
	public void info() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				SettingsScreen.this);
		alertDialogBuilder.setTitle(getResources().getString(R.string.help));
		alertDialogBuilder
				.setMessage(
						"You can customise announcing speed from \"Speak Rate\" menu.\n\n"
								+ "If you want to disable announce mode uncheck \"Enable Speaker\".\n\n"
								+ "If you want speak during Silent mode check \"Speak during Silent\".\n\n"
								+ "You can disable sms announce by uncheck \"Speak Sms Message\".\n\n"
								+ "You can control volume by \"Speaker Volume Control\".\n\n"
								+ "You can silent your mobile Globally by check \"Global Silent Mode\".\n\n"
								+ "If you want customise your sms announce, Click on \"Set Call Announcement Message\" and after removing {message} announce only \"You have a new message from{from} saying\".\n\n"
								+ "{from} = Contact name or number from where recieving message.\n\n"
								+ "{message}= reciving message.\n\n"
								+ "You can change setting for Incoming calls like message, which are given in setting.")
				.setCancelable(true)
				.setNegativeButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		alertDialogBuilder.show();
	}

	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Set for every preference click, so if an ad shows now, closing it leaves the user on
		// this screen.
		adTrigger = 2;
		final String key = preference.getKey();
		// Only these three keys may trigger an ad, and only when one is already loaded; otherwise
		// the click proceeds with no ad.
		if(key.equals("prefSyncFrequency") || key.equals("duration") || key.equals("skipSilent")){
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
		
		// Always passes the click on, so the preference's normal handling runs whether or not an
		// ad shows.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onBackPressed() {
		// Back always goes to SpeakModeActivity with no ad, and this screen finishes.
		startActivity(new Intent(this,SpeakModeActivity.class));
		finish();
		super.onBackPressed();
	}

}
