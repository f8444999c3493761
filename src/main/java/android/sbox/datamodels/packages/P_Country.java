/*
 * Wraps a result flag, a message and an array of M_Country, which is null until assigned.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Country;

public class P_Country {
	public boolean			result;
	public M_Country[] 		country = null;
	public String 			message;
	
	public P_Country() {
		super();
		this.message = "";
	}
}
