/*
 * Holds a result flag, a message, a streaming string and two M_Live_Program entries.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Live_Program;

public class P_Live_Program {
	public boolean 			result;
	/**
	 * Unlike the string fields, live and next start null, so a reader must check them before use.
	 */
	public M_Live_Program  	live = null;
	public M_Live_Program  	next = null;
	public String			message;
	public String			streaming;
	
	public P_Live_Program() {
		super();
		this.message = "";
		this.streaming = "";
	}
}
