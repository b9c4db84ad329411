/*
 * Drives SettingsScreen under Robolectric through its preference list, options menu, back key and
 * results. It covers the preference count and the banner hidden with no active network, the
 * text-to-speech data check whose result sets the status summary, and the permission request made
 * only when one of three permissions is missing. It also covers the help dialog, home and back
 * returning to SpeakModeActivity, and taps on preferences.
 */
package call.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	/**
	 * Three permissions; the screen asks for all three when any one is missing.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.READ_CONTACTS,
			Manifest.permission.CALL_PHONE, Manifest.permission.RECEIVE_SMS };

	private SettingsScreen open() {
		return Robolectric.buildActivity(SettingsScreen.class).setup().get();
	}

	/** Taps the preference's row in the screen's list, as a finger would. */
	private void tap(SettingsScreen screen, String key) {
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		// Clicks every list position whose preference has the key, using the position as the id.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void opensWithPreferencesAndBannerHiddenWithoutNetwork() {
		SettingsScreen screen = open();
		// Four preference rows, and the banner shows while the default shadow reports a network.
		assertEquals(4, screen.getListView().getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network Util.isNetworkAvailable is false, so a screen opened afterwards
		// hides the banner.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(View.GONE, open().findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void ttsCheckSetsStatusAndOffersInstallWhenNotConfigured() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		SettingsScreen screen = open();
		ShadowActivity shadow = shadowOf(screen);
		// On opening, the screen starts the text-to-speech data check, and its intent is reused to
		// deliver both results below.
		Intent check = shadow.getNextStartedActivity();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());

		shadow.receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		Preference status = screen.findPreference("status");
		assertEquals(screen.getString(R.string.tts_ok), status.getSummary());
		// With voice data present, tapping the status row starts no activity.
		tap(screen, "status");
		assertNull(shadow.getNextStartedActivity());

		shadow.receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertEquals(screen.getString(R.string.tts_no_config), status.getSummary());
		tap(screen, "status");
		// After a failed check, tapping status starts the text-to-speech data install.
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
				shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void requestsPermissionsOnlyWhenOneIsMissing() {
		// Two of three granted: the request still asks for all three, with request code 3.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
		SettingsScreen screen = open();
		ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertEquals(3, request.requestCode);
		assertEquals(3, request.requestedPermissions.length);
		// A denied result and an empty result, as after a cancelled request, must both be handled
		// without throwing.
		screen.onRequestPermissionsResult(3, PERMISSIONS, new int[] { 0, 0, -1 });
		screen.onRequestPermissionsResult(3, new String[0], new int[0]);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		// With every permission granted no request is made.
		assertNull(shadowOf(open()).getLastRequestedPermission());
	}

	@Test
	public void infoShowsHelp() {
		SettingsScreen screen = open();
		assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.info).isVisible());
		shadowOf(screen).clickMenuItem(R.id.info);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The help dialog has the help title and a single OK button in the negative slot.
		assertEquals(screen.getString(R.string.help), shadowOf(dialog).getTitle());
		assertEquals(screen.getString(R.string.ok),
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void homeAndBackOpenSpeakMode() {
		SettingsScreen screen = open();
		// Home and back each start SpeakModeActivity and finish the settings screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertSpeakModeOpened(screen);

		screen = open();
		screen.onBackPressed();
		assertSpeakModeOpened(screen);
	}

	private void assertSpeakModeOpened(SettingsScreen screen) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SpeakModeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tappedPreferencesStillOpen() {
		SettingsScreen screen = open();
		CheckBoxPreference skipSilent = (CheckBoxPreference) screen.findPreference("skipSilent");
		// skipSilent starts unchecked and one tap checks it.
		assertFalse(skipSilent.isChecked());
		tap(screen, "skipSilent");
		assertTrue(skipSilent.isChecked());

		// Tapping prefSyncFrequency must still open its dialog.
		tap(screen, "prefSyncFrequency");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}
}
