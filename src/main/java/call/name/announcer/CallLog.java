package call.name.announcer;

/** SmsLog takes its log tag from this class's name. */
public class CallLog {
}
