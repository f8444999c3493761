/*
 * Describes one content item with identifying, display and text fields. Every field is a String
 * that starts empty, so a reader never meets null before assignment.
 */
package android.sbox.datamodels.models;

public class M_Content {
	public String		content_id;
	public String		content_thumbnail;
	public String		content_name;
	public String		content_title;
	public String		content_shortdesc;
	public String		content_description;
	public String		content_view;
	public String		content_comment;
	public String		content_like;
	public String		content_refference;
	public String		content_date;	
	
	public M_Content() {
		super();
		this.content_id = "";
		this.content_thumbnail = "";
		this.content_name = "";
		this.content_title = "";
		this.content_shortdesc = "";
		this.content_description = "";
		// View, comment and like are kept as strings, so a caller that treats them as numbers must
		// parse them first.
		this.content_view = "";
		this.content_comment = "";
		this.content_like = "";
		this.content_refference = "";
		this.content_date = "";
	}
}
