/*
 * Gates entry to MainActivity behind a master password held in the config table. onCreate opens
 * the database through DBApp, reads config row 1 and picks a mode: with an empty stored password
 * it asks for a new one twice, otherwise it hides the second field and asks for the existing one.
 * checkPassword is reached from the OK button or the Enter key and either verifies the entry
 * against the stored hash or saves a new hash. It then closes the database, starts MainActivity
 * with the typed password as the "password" extra and finishes.
 */
package com.jalvolin.hideallfiles;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
	private SQLiteDatabase db;
	private LinearLayout linearRePassword;
	private TextView txtEnterPassword, txtRewritePassword;
	private String dbpassword = "";
	private String password = "";
	private String repassword = "";
     private EditText txtPassword;
     private EditText txtRePassword;
	/**
	 * registered selects the verify path in checkPassword; when it is false, including when config
	 * has no row 1, the set-up path runs.
	 */
	private boolean registered = false;
	private boolean passwordCreated = false;
     private boolean policy = false;
	
     /**
      * Version 2 is the value DBApp.onUpgrade acts on, so opening an older database recreates its
      * policy table.
      */
     private int DB_VERSION = 2;
     private String DB_NAME = "hideallfiles";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().setTitle("");
		
		DBApp dbconn = new DBApp(this, DB_NAME, null, DB_VERSION);//abre la conexion a la db
		db = dbconn.getWritableDatabase();
		
		Button btnOK = this.findViewById(R.id.btnOK);
		Button btnCancel = this.findViewById(R.id.btnCancel);
		btnCancel.setText(Words.get("cancel"));
		txtEnterPassword = this.findViewById(R.id.txtEnterPassword);
		txtRewritePassword = this.findViewById(R.id.txtRewritePassword);
		txtRewritePassword.setText(Words.get("rewritepassword"));
          txtPassword = this.findViewById(R.id.txtPassword);
          txtPassword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) { 
    		    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
				{
                    // With no password yet, Enter in the first field does nothing, since set-up
                    // needs the second field too; returning false lets the key event continue.
                    if(registered)
                    	checkPassword();
				}					
				return false;
			}		
		});
          txtRePassword = this.findViewById(R.id.txtRePassword);
          txtRePassword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) { 
    		    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
				{
					// Here the key is consumed after checking, in both modes.
					checkPassword();
					return true;
				}					
				return false;
			}		
		});
		linearRePassword = this.findViewById(R.id.linearRePassword);

		//verifica si hay password en la db
		Cursor c = db.rawQuery(" SELECT * FROM config WHERE idconfig='1'", null);
    	if (c.moveToFirst()) 
		{
    		  // Column 1 is password, which follows idconfig in the create statement.
    		  dbpassword= c.getString(1);  
    		  if (dbpassword.equals("")) 
    		  {			
    			  txtEnterPassword.setText(Words.get("enterpassword"));
    			  Toast.makeText(getApplicationContext(),Words.get("messagecreatepassword"),Toast.LENGTH_LONG).show();
    			  passwordCreated = true;
    		  }
    		  else
    		  {
    			  registered = true;
    			  txtEnterPassword.setText(Words.get("enteryourpassword"));
    			  linearRePassword.setVisibility(View.GONE);
    		  }  
    		  
    	 }        	       	  
    	c.close();
			
		btnOK.setOnClickListener(new View.OnClickListener() {			
			@Override
		public void onClick(View v) {
			checkPassword();
		}});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Cancel closes the database and leaves without opening MainActivity.
				db.close();			
				finish();	
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Closes the connection opened in onCreate when the activity goes away without a login.
		db.close();
		super.onDestroy();
	}

	public void checkPassword() {
          password = txtPassword.getText().toString();        
		 if(registered)
		 {  	    	    	
			// Only the hash is stored, so the typed text is hashed with Crypt.getMD5 and compared;
			// a mismatch leaves the activity open and shows a message.
			if(dbpassword.equals(Crypt.getMD5(password)))
			{		
				db.close();
				Intent intent = new Intent(this, MainActivity.class);
	    		intent.putExtra("password", password);
	    		startActivity(intent);
	    		finish();
			}
			else
			{
				Toast.makeText(getApplicationContext(), Words.get("passwordincorrect"), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
               repassword = txtRePassword.getText().toString();   
			// New passwords must be at least 6 characters in both fields and identical; each
			// failure shows its own message and returns without touching the database.
			if(password.length() < 6 || repassword.length()<6)
			{
				Toast.makeText(getApplicationContext(), Words.get("minimumpassword6characters"), Toast.LENGTH_LONG).show();
				return;
			}
			else if(!password.equals(repassword))
			{
				Toast.makeText(getApplicationContext(), Words.get("passwordsdifferent"), Toast.LENGTH_LONG).show();		        
				return;        	
			}
			else
			{
				ContentValues valores = new ContentValues();
				valores.put("password", Crypt.getMD5(password));
				// Overwrites the row seeded by DBApp.onCreate rather than inserting one, so config
				// keeps a single password row.
				db.update("config", valores, "idconfig='1'", null);			
				db.close();
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("password", password);
	    		startActivity(intent);
	    		finish();
			}
		} 		
	}
     
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		menu.findItem(R.id.action_info).setTitle(Words.get("about"));
          menu.findItem(R.id.action_privacy).setTitle(Words.get("privacy"));
		menu.findItem(R.id.action_exit).setTitle(Words.get("exit"));
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_exit:
			finish();
			break;
		case R.id.action_info:
               AlertDialog.Builder about = new AlertDialog.Builder(LoginActivity.this);
                String version = "1.0";
                try {
                     // If the package lookup fails, the dialog falls back to showing 1.0.
                     PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                     version = info.versionName;
                } catch (Exception e) {}
                about.setMessage("Hide All Files \n\nVersion: "+version+" \n\n")
                .setCancelable(false)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int id) { }
                }).create().show();
				break;
          case R.id.action_privacy:
               AlertDialog.Builder pp = new AlertDialog.Builder(LoginActivity.this);
               pp.setTitle("Privacy Policy"); 

               TextView showText = new TextView(LoginActivity.this);
               showText.setPadding(40, 80, 40, 45);
               showText.setText(Html.fromHtml("<p style='text-align:center'>By using this App, you agree the <a href='https://apps.example/terms.html'>Terms and Conditions</a>, and the <a href='https://apps.example/privacy-haf.html'>Privacy Policy</a>.</p>"));
               // Makes the links in the HTML text tappable inside the dialog.
               showText.setMovementMethod(LinkMovementMethod.getInstance());
               pp.setView(showText);

               pp.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {                              
                         dialog.cancel();                   
                    }
               });
               pp.setCancelable(false);
               pp.show();
		default:
			break;
		}
		return true;
	}
}
