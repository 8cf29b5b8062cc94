/*
 * Creates and upgrades the app's SQLite database: a config table holding one password row, a
 * private table of name and path pairs, and a policy table holding one flag row. LoginActivity
 * opens it through this helper, which runs onCreate on a fresh database and onUpgrade when a
 * higher version is requested.
 */
package com.jalvolin.hideallfiles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBApp extends SQLiteOpenHelper{
	String sqlCreateConfig = "CREATE  TABLE config ("
	          + "  idconfig INTEGER  PRIMARY KEY AUTOINCREMENT,"
	          + "  password TEXT NULL);";
     String sqlCreatePrivate = "CREATE  TABLE private ("
               + "  idprivate INTEGER  PRIMARY KEY AUTOINCREMENT,"
               + "  name TEXT NULL,"
               + "  path TEXT NULL);";
     
     String sqlCreatePolicy = "CREATE  TABLE policy ("
               + "  idpolicy INTEGER  PRIMARY KEY AUTOINCREMENT,"
               + "  policy TEXT NULL);";
     
     
	String sqlInsertConfig = "INSERT INTO config (idconfig, password) VALUES(NULL, '');";  
     String sqlInsertPolicy = "INSERT INTO policy (idpolicy, policy) VALUES(NULL, 'false');";
	
	public DBApp(Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
		super(contexto, nombre, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlCreateConfig);
		db.execSQL(sqlCreatePrivate);
          db.execSQL(sqlCreatePolicy);
		// Seeds config with an empty password, which LoginActivity reads as no password set; on a
		// fresh table this row gets id 1, the id it queries.
		db.execSQL(sqlInsertConfig);   
          db.execSQL(sqlInsertPolicy);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          // Only a move to version 2 is handled: policy is dropped, recreated and reset to
          // 'false', while config and private keep their rows.
          if(newVersion==2)
          {
               db.execSQL("DROP TABLE IF EXISTS policy");
               db.execSQL(sqlCreatePolicy);
               db.execSQL(sqlInsertPolicy);
          }
	}

}
