/*
 * Holds one phone contact and a checked flag, and shows itself by its name alone.
 */
package call.name.announcer;

public class PhoneContactNumbers {
	public String name;
	public String contact;
	public String id;
	public String phoneId;
	public boolean isCheck;

	@Override
	public String toString() {
		return this.name.toString();
	}
}
