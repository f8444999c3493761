/*
 * Bundles several lookup lists in one object: countries, provinces, and gender, prefix, status and
 * education lists of M_Master pairs. Each list is null until assigned; result and message sit
 * beside them.
 */
package android.sbox.datamodels.packages;

import android.sbox.datamodels.models.M_Country;
import android.sbox.datamodels.models.M_Master;
import android.sbox.datamodels.models.M_Province;

public class P_Master {
	public boolean			result;
	public M_Country[] 		country = null;
	public M_Province[] 	province = null;
	public M_Master[] 		gender = null;
	public M_Master[] 		prefix = null;
	public M_Master[] 		status = null;
	public M_Master[] 		education = null;
	public String 			message;
	
	public P_Master() {
		super();
		this.message = "";
	}
}
