package call.name.announcer.db;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {
	/** Ad unit id of the full-screen ad that SettingsScreen loads. */
	public static final String fullScreenLiveID = "ca-app-pub-3940256099942544/1033173712";

	/** True when the ConnectivityManager reports a connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
