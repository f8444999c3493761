/*
 * Holds one schedule row: time scope, thumbnail and title. P_Scheduler groups these rows under one
 * date.
 */
package android.sbox.datamodels.models;

public class M_Scheduler {
	public String 		time_scope;
	public String 		program_thumbnail;
	public String 		program_title;
	
	public M_Scheduler() {
		super();
		this.time_scope = "";
		this.program_thumbnail = "";
		this.program_title = "";
	}
}
