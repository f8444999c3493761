/*
 * Wraps a result flag, a message and an array of M_Banner. The array stays null until assigned.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Banner;

public class P_Banner {
	public boolean		result;
	public M_Banner[]	data = null;
	public String 		message;
	
	public P_Banner() {
		super();
		this.message = "";
	}
}
