/*
 * Carries a result flag that starts false and a message that starts empty.
 */
package android.sbox.datamodels.models;

public class M_Message {
	public boolean		result;
	public String		message;

	public M_Message() {
		super();

		this.message = "";
	}
}
