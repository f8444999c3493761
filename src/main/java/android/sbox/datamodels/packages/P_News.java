/*
 * Wraps an array of M_News with a result flag, a type and a message. The strings start empty and
 * data starts null.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_News;

public class P_News {
	public boolean			result;
	public String			type;
	public M_News[]			data = null;
	public String 			message;
	
	public P_News() {
		super();
		this.type = "";
		this.message = "";
	}
}
