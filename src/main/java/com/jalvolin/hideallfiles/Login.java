/*
 * Gates access to Main behind a password kept as an MD5 hash in row 1 of the config table.
 * onCreate opens the database and reads that hash. If it is empty, the screen offers a create form
 * with a confirmation field. Otherwise it hides that field and marks the user as registered.
 * checkPassword, reached from OK or from Enter, either checks the entry against the hash or saves
 * a new hash. On success it hands the plain password to Main and finishes.
 */
package com.jalvolin.hideallfiles;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Login extends Activity {
	private SQLiteDatabase db;
	/**
	 * dbpassword holds the stored hash from column index 1 of the config row, and an empty value
	 * means no password has been set yet.
	 */
	private String dbpassword="", password="", repassword="";   
	/**
	 * Set only in onCreate when a non-empty hash is found, and it picks the check or the create
	 * branch of checkPassword.
	 */
	private boolean registered=false;
	private EditText txtPassword, txtRePassword;	
	private LinearLayout linearRePassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		
		DBApp dbOpen = new DBApp(this, "hideallfiles", null, 1);
		db = dbOpen.getWritableDatabase();
		
		Button btnOK = findViewById(R.id.btnOK);
		Button btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setText(Words.get("cancel"));
		
		TextView txtEnterPassword = findViewById(R.id.txtEnterPassword);
		TextView txtRewritePassword = findViewById(R.id.txtRewritePassword);
		txtRewritePassword.setText(Words.get("rewritepassword"));
		txtPassword = findViewById(R.id.txtPassword);
		txtPassword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
			    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
			    	// Enter in the first field only submits when a password already exists
			    	if(registered) {
			    		checkPassword();
			    	}  
			    }
			    // Returning false lets the field still handle the key as usual.
			    return false;			
			}
		});
		
		txtRePassword = findViewById(R.id.txtRePassword);
		txtRePassword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
			    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
			    	checkPassword();
			    	// Returning true consumes Enter, so the field does not act on it further.
			    	return true;
			    }
			    return false;			
			}
		});
		
		linearRePassword = findViewById(R.id.linearRePassword);
				
		// Only the row with idconfig '1' is read; if no such row exists, registered stays false
		// and the create form is shown.
		Cursor c = db.rawQuery(" SELECT * FROM config WHERE idconfig='1'", null);
		if (c.moveToFirst()) {
        	dbpassword = c.getString(1);  		
        	
        	if(dbpassword.equals("")) {
        		txtEnterPassword.setText(Words.get("enterpassword"));
        		Toast.makeText(getApplicationContext(), Words.get("messagecreatepassword"), Toast.LENGTH_LONG).show();
        	} else {
        		registered = true;        		
        		txtEnterPassword.setText(Words.get("enteryourpassword"));
        		linearRePassword.setVisibility(View.GONE);
        	}
		}
		c.close();
		
		btnOK.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { 
    		checkPassword();
    	} });
		
		btnCancel.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { 
    		db.close();
			finish();
    	} });
	}	
	
	@Override
	protected void onDestroy() {
		// Also releases the database when the screen is left by some way other than OK or Cancel.
		db.close();
		super.onDestroy();
	}
	
	public void checkPassword() {
		password = txtPassword.getText().toString();
    	if(registered) {
    		// The stored value is compared with the hash of what was typed.
    		if(dbpassword.equals(Crypt.getMD5(password))) { 
    			db.close();
    			// Main receives the plain text under the extra key "password", not the hash.
    			Intent intent = new Intent(this, Main.class); intent.putExtra("password", password); startActivity(intent);
    			finish();
    		} else {
    		    Toast toast = Toast.makeText(getApplicationContext(), Words.get("passwordincorrect"), 2);
    		    toast.show();		    			
    		}
    	} else {
    		repassword = txtRePassword.getText().toString();
    		// Both entries must have at least six characters before they are compared, so "abc12"
    		// typed twice shows the minimum-length message and saves nothing.
    		if(password.length()>=6 && repassword.length()>=6) {
    	    	if(!password.equals(repassword)) {
    	    		Toast.makeText(getApplicationContext(), Words.get("passwordsdifferent"), 2).show();
    	    	} else {
    	    		ContentValues cv = new ContentValues();
    	        	cv.put("password", Crypt.getMD5(password));
    	        	// Updates the existing row 1 rather than inserting one, so that row must
    	        	// already exist for the new hash to be kept.
    	        	db.update("config", cv, "idconfig='1'", null); 
    	        	db.close();

    	        	Intent intent = new Intent(this, Main.class); intent.putExtra("password", password); startActivity(intent);    	
    	        	finish();
    	    	}
    		} else {
    			Toast.makeText(getApplicationContext(), Words.get("minimumpassword6characters"), 3).show();
    		}
    	}		
	}
}
