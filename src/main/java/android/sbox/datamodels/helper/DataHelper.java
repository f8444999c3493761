/*
 * Keeps a one-row TOKEN table and a one-row Shop table in a private SQLite database named by
 * DBNAME. Each call opens the database and closes it before returning. The create methods must run
 * before the others, because the insert, delete and read statements throw on a missing table, and
 * the methods then return false or null. Each insert empties its table first, so a read finds at
 * most one row. The mydb field holds only the handle of the call in progress.
 */
package android.sbox.datamodels.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataHelper {
	
	/**
	 * instance variable
	 * 
	 * */
	Context			    context;
	/**
	 * Every method reassigns this, so no method relies on a handle left open by an earlier call.
	 */
	SQLiteDatabase		mydb;
	
	/**
	 * Every method opens this same name, so both tables live in one database file.
	 */
	String DBNAME = "dbName";
	
	/**
	 * constructor
	 * 
	 * */
	public DataHelper(Context _context) {
		super();
		this.context = _context;
	}
	
	/**
	 * IF NOT EXISTS makes repeat calls harmless; false comes back only when opening or executing
	 * throws.
	 */
	public Boolean createTable_ToKen(){
		try {
			this.mydb = this.context.openOrCreateDatabase(this.DBNAME, Context.MODE_PRIVATE, null);
			this.mydb.execSQL("CREATE TABLE IF NOT EXISTS TOKEN (ID TEXT PRIMARY KEY, USER TEXT);");
			this.mydb.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public Boolean insertReplaceInto_ToKen(String id, String data){
		try {
			this.mydb = this.context.openOrCreateDatabase(this.DBNAME, Context.MODE_PRIVATE, null);
			// Clearing first keeps TOKEN at one row, so the primary key never collides. The delete
			// and the insert are separate statements with no transaction, so if the insert throws,
			// the table is left empty and false is returned.
			this.mydb.execSQL("DELETE FROM TOKEN");
			// The values are bound as arguments, so quotes inside id or data need no escaping.
			this.mydb.execSQL("INSERT INTO TOKEN(ID, USER) VALUES(?,?)", new Object[]{id, data});
			this.mydb.close();
		} catch (Exception e) {
			if (this.mydb != null) this.mydb.close();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Empties TOKEN but keeps the table, so a later insert needs no create call; a missing table
	 * makes this return false.
	 */
	public Boolean deleteToken(){
		try {
			this.mydb = this.context.openOrCreateDatabase(this.DBNAME, Context.MODE_PRIVATE, null);
			this.mydb.execSQL("DELETE FROM TOKEN");
			this.mydb.close();
		} catch (Exception e) {
			if (this.mydb != null) this.mydb.close();
			return false;
		}
		
		return true;
	}
	public String get_TOKEN(){
		// Stays null when the table is empty or any step throws.
		String string = null;
		try {
			this.mydb = this.context.openOrCreateDatabase(this.DBNAME, Context.MODE_PRIVATE, null);
			Cursor allrows = this.mydb.rawQuery("SELECT * FROM TOKEN", null);
			int rowcount = allrows.getCount();
			
			if(rowcount>0){
				if(allrows.moveToFirst()){
					// Each pass overwrites string, so with several rows the last row's ID wins;
					// the insert method keeps the table to one row.
					do {
						string = allrows.getString(allrows.getColumnIndex("ID"));
					} while(allrows.moveToNext());					
				}
			}
				
			allrows.close();
			this.mydb.close();
		} catch (Exception e) {
			this.mydb.close();
			string = null;
		}
		
		return string;		
	}
	/**
	 * Works like get_TOKEN but reads USER, which holds the data argument of
	 * insertReplaceInto_ToKen.
	 */
	public String get_USER(){
		String string = null;
		try {
			this.mydb = this.context.openOrCreateDatabase(this.DBNAME, Context.MODE_PRIVATE, null);
			Cursor allrows = this.mydb.rawQuery("SELECT * FROM TOKEN", null);
			int rowcount = allrows.getCount();
			
			if(rowcount>0){
				if(allrows.moveToFirst()){
					do {
						string = allrows.getString(allrows.getColumnIndex("USER"));
					} while(allrows.moveToNext());					
				}
			}
				
			allrows.close();
			this.mydb.close();
		} catch (Exception e) {
			this.mydb.close();
			string = null;
		}
		
		return string;		
	}
	
	public Boolean createTable_Shop(){
		try {
			this.mydb = this.context.openOrCreateDatabase(this.DBNAME, Context.MODE_PRIVATE, null);
			this.mydb.execSQL("CREATE TABLE IF NOT EXISTS Shop (ID TEXT PRIMARY KEY, Shop_name TEXT);");
			this.mydb.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Follows the same clear-then-insert rule as the TOKEN insert, storing data in Shop_name.
	 */
	public Boolean insertReplaceInto_Shop(String id, String data){
		try {
			this.mydb = this.context.openOrCreateDatabase(this.DBNAME, Context.MODE_PRIVATE, null);
			this.mydb.execSQL("DELETE FROM Shop");
			this.mydb.execSQL("INSERT INTO Shop(ID, Shop_name) VALUES(?,?)", new Object[]{id, data});
			this.mydb.close();
		} catch (Exception e) {
			if (this.mydb != null) this.mydb.close();
			return false;
		}
		
		return true;
	}
	
	
}
