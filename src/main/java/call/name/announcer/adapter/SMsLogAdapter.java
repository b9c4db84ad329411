/*
 * Binds a list of SmsLogModel messages to sms_row views, showing sender name, date, time and body,
 * plus a CheckBox that writes into the message's isCheck. Each toggle recounts the checked
 * messages across the whole shared list and writes the total into the static SmsLog.count view, so
 * that view must exist before any box is toggled. Rows are reused when the ListView hands back a
 * convertView.
 */
package call.name.announcer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import call.name.announcer.R;
import call.name.announcer.SmsLog;
import call.name.announcer.model.SmsLogModel;

import java.util.List;

/** One row per message; its CheckBox sets the message's isCheck and SmsLog.count shows how many. */
public class SMsLogAdapter extends BaseAdapter {
	private final Context context;
	private final List<SmsLogModel> smsLogs;

	public SMsLogAdapter(Context context, List<SmsLogModel> smsLogs) {
		this.context = context;
		this.smsLogs = smsLogs;
	}

	@Override
	public int getCount() {
		return smsLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return smsLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order rather than the message.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// attachToRoot is false because the ListView adds the returned row itself.
			row = LayoutInflater.from(context).inflate(R.layout.sms_row, parent, false);
		}
		final SmsLogModel sms = smsLogs.get(position);
		((TextView) row.findViewById(R.id.name)).setText(sms.name);
		((TextView) row.findViewById(R.id.date)).setText(sms.date);
		((TextView) row.findViewById(R.id.time)).setText(sms.time);
		((TextView) row.findViewById(R.id.sms)).setText(sms.sms);
		CheckBox check = row.findViewById(R.id.check);
		// A recycled row still has the listener of the message it showed before.
		check.setOnCheckedChangeListener(null);
		// With the listener cleared, restoring the box's state cannot write into the message the
		// recycled row showed before.
		check.setChecked(sms.isCheck);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				sms.isCheck = isChecked;
				// The count is rebuilt from every message rather than adjusted, so ticking rows 0
				// and 1 shows 2 and then unticking row 0 shows 1.
				int checked = 0;
				for (SmsLogModel each : smsLogs) {
					if (each.isCheck) {
						checked++;
					}
				}
				SmsLog.count.setText(String.valueOf(checked));
			}
		});
		return row;
	}
}
