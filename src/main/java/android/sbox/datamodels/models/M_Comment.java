/*
 * Holds one comment's id, the poster's name and thumbnail, and its date, time and text. All are
 * strings that start empty rather than null.
 */
package android.sbox.datamodels.models;

public class M_Comment {
	public String		comment_id;
	public String		user_thumbnail;
	public String		user_name;
	public String		comment_date;
	public String		comment_time;
	public String		comment_text;
	
	public M_Comment() {
		super();
		this.comment_id = "";
		this.user_thumbnail = "";
		this.user_name = "";
		this.comment_date = "";
		this.comment_time = "";
		this.comment_text = "";
	}
}
