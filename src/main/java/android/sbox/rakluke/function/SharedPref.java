/*
 * Keeps a remembered email and password as strings in a private preferences file named by
 * prefName, one key each, written synchronously with commit.
 */
package android.sbox.rakluke.function;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

	public static String prefName = "UserRemember";
	public static String PrefEmail = "email";
	public static String PrefPassword = "password";

	Context context;
	SharedPreferences mPref;

	public SharedPref(Context _context) {

		this.context = _context;
		mPref = _context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	/**
	 * Always returns true; the commit result is not checked.
	 */
	public Boolean insertEmail(String _email) {

		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(PrefEmail, _email);
		editor.commit();

		return true;
	}

	public String getEmail() {

		// Null when no email has been stored yet or after deleteEmail has removed it.
		String email = mPref.getString(PrefEmail, null);
		return email;
	}

	public Boolean deleteEmail() {

		if (mPref != null) {
			SharedPreferences.Editor edit = mPref.edit();
			edit.remove(PrefEmail);
			edit.commit();
		}
		// Returns true whether or not anything was removed.
		return true;
	}

	public Boolean insertPassword(String _pass) {

		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(PrefPassword, _pass);
		editor.commit();

		return true;
	}

	public String getPassword() {

		String password = mPref.getString(PrefPassword, null);
		return password;
	}

	/**
	 * Unlike deleteEmail, this reports false, but only when mPref is null; otherwise it returns
	 * true after the key is removed.
	 */
	public Boolean deletePassword() {

		Boolean b = false;

		if (mPref != null) {
			SharedPreferences.Editor edit = mPref.edit();
			edit.remove(PrefPassword);
			edit.commit();
			b = true;
		} else {
			b = false;
		}

		return b;
	}
}
