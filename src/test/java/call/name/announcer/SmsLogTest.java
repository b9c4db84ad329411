/*
 * Drives SmsLog against a fake SMS and contacts provider and a fresh block-list database per test.
 * It checks how messages are listed with contact names or addresses, that READ_SMS is requested
 * and a denial closes the screen, and that ticked senders are counted and stored by add. Cancel
 * and home are checked to close without storing. Messages load on another thread, so open waits
 * until the list has an adapter before a test reads it.
 */
package call.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import call.name.announcer.db.DBManager;
import call.name.announcer.model.SmsLogModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SmsLogTest {
	/** The phone's SMS and contacts providers: two messages, and a contact for the first sender. */
	public static class PhoneProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The same provider serves both authorities and tells them apart by the authority.
			if (uri.getAuthority().equals("sms")) {
				// Both messages were sent five minutes before the query, so the relative time
				// reads "5 minutes ago".
				String sent = String.valueOf(System.currentTimeMillis() - 5 * 60 * 1000);
				MatrixCursor sms = new MatrixCursor(new String[] { "address", "date", "body" });
				sms.addRow(new Object[] { "+15550001", sent, "Hello" });
				sms.addRow(new Object[] { "5550002", sent, "Hi" });
				return sms;
			}
			// The contact lookup ends with the sender address; only +15550001 gets a row, whose
			// one value fills the first projected column.
			MatrixCursor contact = new MatrixCursor(projection);
			if (uri.getLastPathSegment().equals("+15550001")) {
				contact.addRow(new Object[] { "Alice" });
			}
			return contact;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Registered under "sms" and the contacts authority so both SmsLog queries reach
		// PhoneProvider.
		Robolectric.setupContentProvider(PhoneProvider.class, "sms");
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		// Each test has its own app and database, so the one DBManager is made anew.
		Field instance = DBManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private SmsLog open(boolean readSms) {
		if (readSms) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
		}
		SmsLog log = Robolectric.buildActivity(SmsLog.class).setup().get();
		// Only with READ_SMS does loading start, so only then is there a list to wait for.
		if (readSms) {
			awaitList(log);
		}
		return log;
	}

	/** The messages are read on another thread, which hands the list to the UI thread. */
	private void awaitList(SmsLog log) {
		// Up to 500 rounds of about 10 ms, roughly five seconds, each running the UI thread's
		// queued tasks so the loader's hand-off can set the adapter.
		for (int i = 0; i < 500 && log.listVi.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private void tick(SmsLog log, int position, boolean checked) {
		ListView list = log.listVi;
		// A fresh row bound to the shared model, so checking its box runs the adapter's listener
		// and updates isCheck and the count.
		View row = list.getAdapter().getView(position, null, list);
		((CheckBox) row.findViewById(R.id.check)).setChecked(checked);
	}

	private Cursor blockList() {
		SQLiteDatabase db = DBManager.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Ordered by _id, the insertion order, so the first stored sender comes first.
		return db.rawQuery("SELECT name, phonenumber FROM blacklist ORDER BY _id", null);
	}

	@Test
	public void listsMessagesByContactNameOrAddress() {
		SmsLog log = open(true);
		ListView list = log.listVi;
		assertEquals(2, list.getAdapter().getCount());
		SmsLogModel first = (SmsLogModel) list.getAdapter().getItem(0);
		assertEquals("Alice", first.name);
		assertEquals("+15550001", first.contactnumber);
		// The date column holds the clock time, e.g. 09:05 PM.
		assertTrue(first.date.matches("\\d\\d:\\d\\d [AP]M"));
		assertEquals("5 minutes ago", first.time);
		// With no contact found, the name falls back to the address.
		assertEquals("5550002", ((SmsLogModel) list.getAdapter().getItem(1)).name);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Alice", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("Hello", ((TextView) row.findViewById(R.id.sms)).getText().toString());
	}

	@Test
	public void asksForReadSmsThenListsOrCloses() {
		SmsLog log = open(false);
		assertEquals(Manifest.permission.READ_SMS,
				shadowOf(log).getLastRequestedPermission().requestedPermissions[0]);
		// Request code 1 with result 0 (granted) starts loading; -1 (denied) or an empty result
		// closes the screen.
		log.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_SMS }, new int[] { 0 });
		awaitList(log);
		assertEquals(2, log.listVi.getAdapter().getCount());

		log = open(false);
		log.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_SMS }, new int[] { -1 });
		assertTrue(log.isFinishing());

		log = open(false);
		log.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertTrue(log.isFinishing());
	}

	@Test
	public void addStoresCheckedSendersOrAsksForOne() {
		SmsLog log = open(true);
		log.findViewById(R.id.add).performClick();
		// With nothing ticked, add shows a toast, stays open and stores nothing.
		assertEquals("Please select atleast on contact", ShadowToast.getTextOfLatestToast());
		assertFalse(log.isFinishing());
		assertEquals(0, blockList().getCount());

		tick(log, 0, true);
		log.findViewById(R.id.add).performClick();
		// After one tick, add stores that sender's name and address and closes.
		assertTrue(log.isFinishing());
		Cursor stored = blockList();
		assertEquals(1, stored.getCount());
		stored.moveToFirst();
		assertEquals("Alice", stored.getString(0));
		assertEquals("+15550001", stored.getString(1));
	}

	@Test
	public void tickingRowsUpdatesCount() {
		SmsLog log = open(true);
		tick(log, 0, true);
		tick(log, 1, true);
		// The count text follows every toggle, up to 2 and back to 1.
		assertEquals("2", SmsLog.count.getText().toString());
		tick(log, 0, false);
		assertEquals("1", SmsLog.count.getText().toString());
	}

	@Test
	public void cancelAndHomeCloseWithoutStoring() {
		SmsLog log = open(true);
		tick(log, 0, true);
		log.findViewById(R.id.cancel).performClick();
		assertTrue(log.isFinishing());

		log = open(true);
		tick(log, 0, true);
		shadowOf(log).clickMenuItem(android.R.id.home);
		assertTrue(log.isFinishing());
		// Neither cancel nor home stores the ticked sender.
		assertEquals(0, blockList().getCount());
	}
}
