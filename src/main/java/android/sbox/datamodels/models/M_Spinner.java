/*
 * Holds an id and its name as two public, mutable fields.
 */
package android.sbox.datamodels.models;

public class M_Spinner {
	public String		id;
	public String		name;

	public M_Spinner(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
}
