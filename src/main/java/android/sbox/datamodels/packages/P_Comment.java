/*
 * Wraps an array of M_Comment with a result flag, a message and total comment and page values. The
 * totals are held as strings, and data starts null.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Comment;

public class P_Comment {
	public boolean			result;
	public M_Comment[]		data = null;
	public String			total_comment;
	public String			total_page;
	public String			message;
	
	public P_Comment() {
		super();
		this.total_comment = "";
		this.total_page = "";
		this.message = "";
	}
}
