/*
 * Wraps a result flag, a message and an array of M_Province, which is null until assigned.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Province;

public class P_Province {
	public boolean			result;
	public M_Province[] 	province = null;
	public String 			message;
	
	public P_Province() {
		super();
		this.message = "";
	}
}
