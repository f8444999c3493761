/*
 * Holds a program's id, thumbnail and title; P_ProgramOnAir carries an array of these.
 */
package android.sbox.datamodels.models;

public class M_ProgramOaAir {
	public String		program_id;
	public String		program_thumbnail;
	public String 		content_title;

	public M_ProgramOaAir() {
		super();
		this.program_id = "";
		this.program_thumbnail = "";
		this.content_title = "";
	}
}
