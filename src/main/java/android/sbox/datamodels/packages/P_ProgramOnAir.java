/*
 * Wraps a result flag, a message and an array of M_ProgramOaAir. The array starts null.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_ProgramOaAir;

public class P_ProgramOnAir {
	public boolean			result;
	public M_ProgramOaAir[] data = null;
	public String 			message;
	
	public P_ProgramOnAir() {
		super();
		this.message = "";

	}
}
