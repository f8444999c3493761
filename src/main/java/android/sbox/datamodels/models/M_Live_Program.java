/*
 * Describes a program by thumbnail, title, date, time and description; P_Live_Program uses it for
 * both its live and next entries.
 */
package android.sbox.datamodels.models;

public class M_Live_Program {
	public String 		thumbnail;
	public String 		title;
	public String 		date;
	public String 		time;
	public String 		description;
	
	public M_Live_Program() {
		super();
		this.thumbnail = "";
		this.title = "";
		this.date = "";
		this.time = "";
		this.description = "";
	}
}
