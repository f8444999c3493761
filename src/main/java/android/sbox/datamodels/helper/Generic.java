/*
 * Static checks that accept or reject input strings by length and by forbidden characters,
 * returning false on null.
 */
package android.sbox.datamodels.helper;

public class Generic {
	public static Boolean isValidUsername(String username){
		if(username == null){ return false;}
		// Any length below 4 fails, which also rejects the empty string.
		if(username.length() < 4) { return false; }
		if(username.equals("")){ return false;}
		// Any of / \ * + # $ % ! makes the name fail; @ is allowed here, unlike in passwords.
		if(username.indexOf("/") >= 0) { return false; }
		if(username.indexOf("\\") >= 0) { return false; }
		if(username.indexOf("*") >= 0) { return false; }
		if(username.indexOf("+") >= 0) { return false; }
		if(username.indexOf("#") >= 0) { return false; }
		if(username.indexOf("$") >= 0) { return false; }
		if(username.indexOf("%") >= 0) { return false; }
		if(username.indexOf("!") >= 0) { return false; }
		return true;
	}
	
	public static Boolean isValidPassword(String password){
		if(password == null) { return false; }
		// The accepted length is 6 to 15 inclusive, so a 16-character password fails.
		if(password.length() < 6) { return false; }
		if(password.length() > 15) { return false; }
		if(password.equals("")){ return false;}
		if(password.indexOf("/") >= 0) { return false; }
		if(password.indexOf("\\") >= 0) { return false; }
		if(password.indexOf("*") >= 0) { return false; }
		if(password.indexOf("+") >= 0) { return false; }
		if(password.indexOf("@") >= 0) { return false; }
		if(password.indexOf("#") >= 0) { return false; }
		if(password.indexOf("$") >= 0) { return false; }
		if(password.indexOf("%") >= 0) { return false; }
		if(password.indexOf("!") >= 0) { return false; }
		return true;
	}
	
	public static Boolean isValidEmail(String email){
		if(email == null) { return false; }
		if(email.length() < 6) { return false; }
		if(email.equals("")){ return false;}
		// An index below 1 rejects both a missing @ and an @ in first place.
		if(email.indexOf("@") < 1) { return false; }
		// The dot search starts at the @, so "a.bc@de" fails: its only dot comes before the @.
		if(email.indexOf(".", email.indexOf("@")) < 0) { return false; }
		if(email.indexOf(".", email.indexOf("@")) == (email.length()-1)) { return false; }
		return true;
	}
	
	/**
	 * Only null and empty fail; a whitespace-only string passes.
	 */
	public static Boolean isValid(String keyword){
		if(keyword == null) { return false; }
		if(keyword.equals("")){ return false;}
		return true;
	}	
}
