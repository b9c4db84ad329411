package call.name.announcer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The app's main screen: it opens the settings and the SMS log. */
public class SpeakModeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	public void settings(View v) {
		startActivity(new Intent(this, SettingsScreen.class));
	}

	public void smsLog(View v) {
		startActivity(new Intent(this, SmsLog.class));
	}
}
