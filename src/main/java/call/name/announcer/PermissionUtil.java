package call.name.announcer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtil {
	/** True only when every permission in the array has been granted. */
	@SuppressLint("NewApi")
	public static boolean hasSelfPermission(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
