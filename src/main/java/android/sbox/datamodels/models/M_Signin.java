/*
 * Holds a result flag, token, member name and message; result starts false and the strings start
 * empty.
 */
package android.sbox.datamodels.models;

public class M_Signin {
	public boolean		result;
	public String		token;
	public String 		member_name;
	public String		message;

	public M_Signin() {
		super();
		this.token = "";
		this.member_name = "";
		this.message = "";
	}
}
