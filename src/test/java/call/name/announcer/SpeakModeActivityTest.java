/*
 * Starts the app the way a launcher does through StartApp.launch, checks the main screen is
 * SpeakModeActivity, then clicks its settings and smsLog buttons and checks each starts
 * SettingsScreen and SmsLog in turn.
 */
package call.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeakModeActivityTest {

	@Test
	public void launcherButtonsOpenSettingsAndSmsLog() throws Exception {
		Activity activity = StartApp.launch();
		assertEquals(SpeakModeActivity.class, activity.getClass());

		activity.findViewById(R.id.settings).performClick();
		assertEquals(SettingsScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.smsLog).performClick();
		assertEquals(SmsLog.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
