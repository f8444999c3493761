/*
 * Holds one banner's id, thumbnail, title and url as strings, each starting empty rather than
 * null.
 */
package android.sbox.datamodels.models;

public class M_Banner {
	public String		banner_id;
	public String		banner_thumbnail;
	public String		banner_title;
	public String		banner_url;
	
	public M_Banner() {
		super();
		this.banner_id = "";
		this.banner_thumbnail = "";
		this.banner_title = "";
		this.banner_url = "";
	}
}
