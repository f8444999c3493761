/*
 * Holds a policy type's code, name and enable flag; the flag is kept as a string that starts
 * empty.
 */
package android.sbox.datamodels.models;

public class M_PolicyType {
	public String		policytype_code;
	public String		policytype_name;
	public String		enable_flag;	
	
	public M_PolicyType() {
		super();
		this.policytype_code = "";
		this.policytype_name = "";
		this.enable_flag = "";
	}
}
