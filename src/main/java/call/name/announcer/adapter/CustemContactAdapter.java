package call.name.announcer.adapter;

/** SmsLog declares a field of this type and never fills it. */
public class CustemContactAdapter {
}
