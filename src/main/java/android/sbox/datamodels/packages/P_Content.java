/*
 * Wraps an array of M_Content with a result flag, a type and a message. Its int fields page,
 * total_content and total_page all start at zero, and data starts null.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Content;

public class P_Content {
	public boolean		result;
	public int			page;
	public int			total_content;
	public int			total_page;
	public String       type;
	public M_Content[]	data = null;
	public String 		message;
	
	public P_Content() {
		super();
		this.page = 0;
		this.total_content = 0;
		this.total_page = 0;
		this.type = "";
		this.message = "";
	}
}
