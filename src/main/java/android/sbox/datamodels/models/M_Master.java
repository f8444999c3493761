/*
 * Holds a plain id and name pair; P_Master uses it for four of its lookup lists.
 */
package android.sbox.datamodels.models;

public class M_Master {
	public String		id;
	public String		name;
	
	public M_Master() {
		super();
		this.id = "";
		this.name = "";
	}
}
