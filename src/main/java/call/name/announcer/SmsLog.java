/*
 * Lists every SMS in the device's SMS provider with the sender's contact name (or the number when
 * no name is found), a clock time and a relative time, and lets the user save marked entries to
 * the blacklist database. Reading runs on a background thread while a non-cancelable progress
 * dialog shows. It starts right away below Android 6.0, when READ_SMS is already held, or after it
 * is granted. The list adapter is set and the dialog dismissed on the UI thread. The shared
 * smsLogs list is filled by getAllSms and later read by add, which saves each entry whose isCheck
 * flag is set.
 */
package call.name.announcer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import call.name.announcer.adapter.CustemContactAdapter;
import call.name.announcer.adapter.SMsLogAdapter;
import call.name.announcer.db.DBManager;
import call.name.announcer.db.Util;
import call.name.announcer.model.BlackListModel;
import call.name.announcer.model.SmsLogModel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SmsLog extends Activity {

	ListView listVi;
	EditText editText;
	ProgressDialog dia;
	List<SmsLogModel> smsLogs;
	private static final String TAG = CallLog.class.getSimpleName();
	public static TextView count;
	CustemContactAdapter ada;
	List<PhoneContactNumbers> allContactOfMyPhone;
	@SuppressLint("InlinedApi")
	private static final String[] PERMISSIONS_SMS =	{android.Manifest.permission.READ_SMS};
	private static final int PERMISSIONS_REQUEST_READ_SMS = 1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smslog);
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);
		if (!Util.isNetworkAvailable(SmsLog.this)) {
			mAdView.setVisibility(View.GONE);
		}
		count = findViewById(R.id.count);
		// Cannot be cancelled, so the list can't be used before loading ends and the dialog is
		// dismissed.
		dia = new ProgressDialog(SmsLog.this);
		dia.setCancelable(false);
		dia.setMessage("Please wait");
		// Created before any loading thread starts; getAllSms only appends to it.
		smsLogs = new ArrayList<SmsLogModel>();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		listVi = findViewById(R.id.contactList);
		// The three branches that start loading (granted already, below Android 6.0, granted
		// later) each show the dialog and start the same background read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (PermissionUtil.hasSelfPermission(SmsLog.this, PERMISSIONS_SMS)) {
				dia.show();

				// Runs off the main thread because each message needs its own contacts lookup.
				Thread t = new Thread(new Runnable() {
					public void run() {
						getAllSms();
					}
				});
				t.start();
				Log.i(TAG,
						"Contact permissions have already been granted. Displaying contact details.");
			} else {
				// Contact permissions have not been granted yet. Request them
				// directly.
				Log.i(TAG,
						"Contact permissions has NOT been granted. Requesting permission.");
				requestPermissions(PERMISSIONS_SMS,
						PERMISSIONS_REQUEST_READ_SMS);
			}
		} else {
			dia.show();
			Thread t = new Thread(new Runnable() {
				public void run() {
					getAllSms();
				}
			});
			t.start();
			// Runtime permissions are not needed below Android 6.0.

		}

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PERMISSIONS_REQUEST_READ_SMS:
			// A denial, or an interrupted request, closes the screen, since there is nothing it could list.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				dia.show();

				Thread t = new Thread(new Runnable() {
					public void run() {
						getAllSms();
					}
				});
				t.start();
				Log.d(TAG, "permission granted");
			} else {
				// A denial, or an interrupted request, closes the screen.
				finish();
				Log.d(TAG, "permission denied");
			}
			break;
		}
	}

	
	/**
	 * Closes the screen without saving anything.
	 */
	public void cancel(View v) {
		finish();

	}

	public void add(View v) {
		// A first pass only checks whether any entry is marked; if none is, a toast is shown and
		// the screen stays open.
		boolean anyChecked = false;
		for (int i = 0; i < smsLogs.size(); i++) {
			if (smsLogs.get(i).isCheck == true) {
				anyChecked = true;
				break;
			}
		}
		if (anyChecked) {
			for (int i = 0; i < smsLogs.size(); i++) {
				if (smsLogs.get(i).isCheck == true) {
					// Each marked entry becomes one blacklist row, holding its shown name and raw
					// number.
					BlackListModel black = new BlackListModel();
					black.name = smsLogs.get(i).name;
					black.phonenumber = smsLogs.get(i).contactnumber;
					DBManager.getInstance(getApplicationContext()).addFile(
							black);
				}

			}

			// The screen closes only after every marked entry has been saved.
			finish();
		} else {
			Toast.makeText(SmsLog.this, "Please select atleast on contact", 500)
					.show();
		}

	}

	public void getAllSms() {

		Uri message = Uri.parse("content://sms/");

		// Queries all columns with no filter, in the provider's default order.
		Cursor c = getContentResolver().query(message, null, null, null, null);

		// Steps the cursor once per row; on an empty result moveToFirst is false, so nothing is
		// added and an empty list is still shown.
		int totalSMS = c.getCount();

		if (c.moveToFirst()) {

			for (int i = 0; i < totalSMS; i++) {

				String number = c.getString(c
						.getColumnIndexOrThrow("address"));
				// One contacts query per message, so a large inbox makes loading slow.
				String name = getContactName(getApplicationContext(), number);

				String time = c.getString(c.getColumnIndexOrThrow("date"));
				String sms = c.getString(c.getColumnIndexOrThrow("body"));
				// The date column holds epoch milliseconds as text, so it is parsed to a long for
				// both formats.
				String dateReal = convertDateFromLongToCompleteString(Long
						.valueOf(time));

				// A minimum resolution of one second allows spans in seconds, e.g. "5 seconds ago".
				String timeReal = (String) DateUtils.getRelativeTimeSpanString(
						Long.valueOf(time), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

				SmsLogModel smsLog = new SmsLogModel();
				// An unknown sender, or an empty name, shows the raw number instead.
				if (name == null || name.equals("")) {
					name = number;
				}
				smsLog.name = name;
				smsLog.date = dateReal;
				smsLog.time = timeReal;
				smsLog.sms = sms;
				smsLog.contactnumber = number;
				smsLogs.add(smsLog);
				c.moveToNext();
			}
		}
		System.out.println();
		// Views may only be touched on the UI thread, so the adapter is built and set there.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SMsLogAdapter ada = new SMsLogAdapter(SmsLog.this, smsLogs);
				listVi.setAdapter(ada);
				dia.dismiss();
			}
		});

		// The runnable reads only smsLogs, so the cursor can be closed while the UI update is
		// still pending.
		c.close();

	}

	/**
	 * Looks the number up with the contacts phone-lookup filter and returns the first match's
	 * display name, or null when nothing matches or the query returns no cursor.
	 */
	public String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if (cursor.moveToFirst()) {
			contactName = cursor.getString(cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return contactName;
	}

	// Formats a timestamp in milliseconds as a 12-hour clock time, e.g. "10:35 AM"
	public String convertDateFromLongToCompleteString(long date) {

		// java.sql.Date extends java.util.Date, so SimpleDateFormat can format it; the device's
		// default locale and time zone apply.
		Date d = new Date(date);

		SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");

		return dateformat.format(d);

	}

	/**
	 * Up closes the screen; every other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;

		int id = item.getItemId();
		switch (id) {

		case android.R.id.home:
			finish();
			value = true;
			break;

		default:
			value = super.onOptionsItemSelected(item);
			break;

		}
		return value;
	}
}
