/*
 * Pairs an interest id with its name, both empty until set.
 */
package android.sbox.datamodels.models;

public class M_Interesting {
	public String 		interest_id;
	public String 		interest_name;
	
	public M_Interesting() {
		super();
		this.interest_id = "";
		this.interest_name = "";
	}
}
