/*
 * Wraps a date and the M_Scheduler rows for it, plus result and message. The strings start empty
 * and data starts null.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Scheduler;

public class P_Scheduler {
	public boolean			result;
	public String 			date;
	public M_Scheduler[] 	data = null;
	public String 			message;
	
	public P_Scheduler() {
		super();
		this.date = "";
		this.message = "";
	}
}
