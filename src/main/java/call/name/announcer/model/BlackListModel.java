/*
 * A blocked sender's name and number, as DBManager.addFile stores them.
 */
package call.name.announcer.model;

public class BlackListModel {
	public String name;
	public String phonenumber;
}
