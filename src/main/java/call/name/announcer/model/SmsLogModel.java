package call.name.announcer.model;

/**
 * One message's display text, sender number and checked state.
 */
public class SmsLogModel {
	public String name;
	public String date;
	public String time;
	public String sms;
	public String contactnumber;
	public boolean isCheck;
}
