/*
 * Pairs a province id with its name, both empty until set.
 */
package android.sbox.datamodels.models;

public class M_Province {
	public String 		province_id;
	public String 		province_name;
	
	public M_Province() {
		super();
		this.province_id = "";
		this.province_name = "";
	}
}
