/*
 * Wraps a result flag, a message and an array of M_Interesting. The array stays null until
 * assigned.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Interesting;

public class P_Interesting {
	public boolean			result;
	public M_Interesting[]	interesting = null;
	public String 			message;
	
	public P_Interesting() {
		super();
		this.message = "";
	}
}
