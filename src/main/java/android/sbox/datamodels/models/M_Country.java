/*
 * Holds a country's id, code and name, each empty by default rather than null.
 */
package android.sbox.datamodels.models;

public class M_Country {
	public String 		country_id;
	public String 		country_code;
	public String 		country_name;
	
	public M_Country() {
		super();
		this.country_id = "";
		this.country_code = "";
		this.country_name = "";
	}
}
