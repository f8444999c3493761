/*
 * Wraps a result flag, a message and an array of M_Video, which is null until assigned.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Video;

public class P_Video {
	public boolean		result;
	public M_Video[]	data = null;
	public String 		message;
	
	public P_Video() {
		super();
		this.message = "";
	}
}
