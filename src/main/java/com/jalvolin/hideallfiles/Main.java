/*
 * Runs a two-tab file browser over external storage, where the public tab lists real folders and
 * the private tab lists a ".private" folder at the storage root that hidden files are moved into
 * with an extra ".hid" suffix. Hiding renames each checked file into that folder and records its
 * new name and original path in the "private" table of a local SQLite database, and unhiding looks
 * the name up to move the file back, falling back to the storage root. showListFiles and
 * showPrivates both rebuild the shared data list, and the adapter, action buttons and click
 * handlers read that list by position, so it has to match what the list shows. The status field
 * and the explore flag choose which refresh, back and open behaviour applies.
 */
package com.jalvolin.hideallfiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

public class Main extends Activity {
	
	/**
	 * Tab states held in status: NONE is only the field's starting value, and onCreate replaces it
	 * with PUBLIC before anything reads it.
	 */
	final static int NONE = 0;
	final static int PUBLIC = 3;
	final static int PRIVATE = 4;

	/**
	 * Read once when the class loads, and used as the upper bound for the breadcrumb, the home
	 * button and back navigation.
	 */
	final static String SDCARD = Environment.getExternalStorageDirectory().getPath();
	final static String SLASH = File.separator;
	
	private int status = NONE;
	private int itemSelected = -1;
	
	private LinearLayout linearPublic, linearPrivate, linearPrivates, linearLocation;
	private ListView lstFolder;
	private TextView txtPublic, txtPrivate;
	private Button btnBack;
	private ImageButton btnDo, btnDelete;
	private Boolean cancelCrypt = false;
	
	private String pathCurrent = "";
	/**
	 * Scroll position that the next showListFiles applies once and then resets to 0, so only a tab
	 * switch or back to the public tab restores a saved position.
	 */
	private int index = 0;
	/**
	 * One map per listed entry with the keys "name", "path", "type" and "checked", and in the
	 * private view also "origin" and "extension", in the same order as the rows on screen.
	 */
	private LinkedList<HashMap<String, Object>> data;
	private ListFile listFile;
	private SharedPreferences preference;
	private ListFileAdapter listFileAdapter;
	/**
	 * Breadcrumb folders keyed by depth: 0 is the current folder and each higher key is one parent
	 * further up.
	 */
	private HashMap<Integer, File> folders;
	/**
	 * exit arms the second back press at the storage root, and showhiddenfiles caches the
	 * preference so onResume can spot a change.
	 */
	private boolean exit = false, showhiddenfiles;
	private File folderPrivate;
	
	/**
	 * passwordDB holds column 1 of config row 1, read once during onCreate.
	 */
	private String passwordDB = "", passwordInput = "";
	private String source, destination;
	private int indexprevious = 0,unhidden = 0, hidden = 0;
	/**
	 * explore is true while browsing inside a folder opened from the private tab, and
	 * privateopened stores that folder's path so back can tell when the user leaves it.
	 */
	private boolean explore = false;
	private String privateopened = "";
	private String publicprevious = SDCARD;
	private LinearLayout linearPaste;
	
	@Override	
    public void onCreate(Bundle savedInstanceState) {

		// Set before anything else so the tab handlers start from the public state.
		status = PUBLIC;
		
        super.onCreate(savedInstanceState);

        passwordDB = getPassword();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);
        linearLocation = findViewById(R.id.linearLocation);
        
        // Every hidden file is moved directly into this folder, and showPrivates lists it.
        folderPrivate = new File(Environment.getExternalStorageDirectory(), ".private");
        txtPublic = findViewById(R.id.txtPublic);
        txtPublic.setText(Words.get("public"));
        
        txtPrivate = findViewById(R.id.txtPrivate);
        txtPrivate.setText(Words.get("private"));
        linearPaste = findViewById(R.id.linearPaste);
        
        linearPublic = findViewById(R.id.linearPublic);
        linearPublic.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Restores the scroll position saved when the private tab was opened, and the
				// showListFiles call below uses it.
				index = indexprevious;
				linearPublic.setBackgroundResource(R.layout.bg_tab_down);
				linearPrivate.setBackgroundResource(R.layout.bg_tab_up);
				txtPublic.setTextColor(Color.WHITE);
				txtPrivate.setTextColor(Color.parseColor("#BBBBBB"));
				linearLocation.setVisibility(View.VISIBLE);
				
				// After exploring on the private tab, pathCurrent can point inside ".private", so
				// the saved public folder is reopened instead.
				if (status == PRIVATE){
					showListFiles(publicprevious);
				}
				else{
					showListFiles(pathCurrent);
				}
				
				status = PUBLIC;
				btnDo.setImageResource(R.drawable.hidden);
			}       	
        });
        
        linearPrivate = findViewById(R.id.linearPrivate);
        linearPrivate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Saves the public folder and scroll position before showPrivates replaces data,
				// so both can be restored later. Already on the private tab, pathCurrent is not public.
				if (status == PUBLIC){
					publicprevious = pathCurrent;
					indexprevious = lstFolder.getFirstVisiblePosition();
				}
				explore = false;
				linearPublic.setBackgroundResource(R.layout.bg_tab_up);
				linearPrivate.setBackgroundResource(R.layout.bg_tab_down);
				txtPublic.setTextColor(Color.parseColor("#BBBBBB"));
				txtPrivate.setTextColor(Color.WHITE);
				status = PRIVATE;
				linearLocation.setVisibility(View.GONE);
				showPrivates();
				btnDo.setImageResource(R.drawable.unhidden);
			}       	
        });
        
        init();
        // Must be assigned before the showListFiles call at the end of onCreate, because
        // showListFiles reads the hidden-files option from it.
        preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        showhiddenfiles = preference.getBoolean("opt_showhiddenfiles", false);
        
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onBack();
			}       	
        });
        
        btnDo = findViewById(R.id.btnDo);
        btnDo.setImageResource(R.drawable.hidden);
        btnDo.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (status== PUBLIC){
			        // hideFile increments this counter for each move it makes without asking.
			        // Moves that need confirmation happen later, in their dialog's handler.
			        hidden = 0;
			        for (int i=0; i < data.size(); i++){
						// "checked" holds a Boolean, and equals(true) compares it with a boxed
						// true.
						if (data.get(i).get("checked").equals(true)){
							hideFile(data.get(i).get("path").toString());
						}
					}
			        
			        if (hidden > 0){
			        	if (hidden == 1){
			        		Toast.makeText(getApplicationContext(), Words.get("filehidden"), Toast.LENGTH_SHORT).show();
			        	}
			        	else{
			        		Toast.makeText(getApplicationContext(), Words.get("fileshidden"), Toast.LENGTH_SHORT).show();
			        	}
						// Asks the media scanner to re-index the storage, so galleries drop or
						// regain the moved files.
						MediaScannerConnection.scanFile(getApplicationContext(), new String[]{SDCARD}, null, null);
						showListFiles(pathCurrent);
			        }
				}
				
				if (status == PRIVATE){
					unhidden = 0;
					// One database connection serves the whole loop and is closed after the
					// toasts.
					DBApp dbOpen = new DBApp(Main.this, "hideallfiles", null, 1);
					SQLiteDatabase db = dbOpen.getWritableDatabase();
					
					for (int i=0; i < data.size(); i++){
						if (data.get(i).get("checked").equals(true)){
							if (db != null){
								// Rows are looked up by the ".hid" file name. Column 2 holds the
								// original path, because hideFile inserts idprivate, name and path
								// in that order.
								Cursor c = db.rawQuery(" SELECT * FROM private WHERE name=?", new String[]{data.get(i).get("name").toString()});
								
								if (c.moveToFirst()){
									unhideFile(data.get(i).get("path").toString(), c.getString(2));
								}
								else{ 
									
									String name = data.get(i).get("name").toString(); 
									
									// No stored origin: restore to the SD card root without the ".hid" suffix
								    String extension = ListFile.getExtension(name);
								    
								    // For example, "photo.jpg.hid" becomes "photo.jpg", which is
								    // then restored as SDCARD + "/photo.jpg".
								    if (extension.equals("hid")){
								    	name = name.substring(0, name.lastIndexOf("."));
								    	Log.d(getClass().getSimpleName(), "ENTRO" + name);
								    }
								    
									unhideFile(data.get(i).get("path").toString(), SDCARD + "/" + name);									
								}
								c.close();
							}
						}

					}
										
					if (unhidden > 0){
						if (unhidden == 1){
							Toast.makeText(getApplicationContext(), Words.get("fileunhidden"), Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(getApplicationContext(), Words.get("filesunhidden"), Toast.LENGTH_SHORT).show();
						}
						MediaScannerConnection.scanFile(getApplicationContext(), new String[]{SDCARD}, null, null);
						showPrivates();
					}
					
					db.close();
				}
			}  
        });
                
        
        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The confirmation dialog opens only when at least one entry is checked.
				boolean selected = false;
				
				for (int i=0; i < data.size(); i++){
					if (data.get(i).get("checked").equals(true)){
						selected = true;
					}
				}
				
				if (selected){
					AlertDialog.Builder alert = new AlertDialog.Builder(Main.this);
		        	alert.setMessage(Words.get("areyousuredelete") + "?");
		        	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int whichButton) {
		        			// i is declared outside the loop so it can be read afterwards, where
		        			// it equals data.size().
		        			int i = 0, deleted = 0;
					        for (; i < data.size(); i++){
					        	if (data.get(i).get("checked").equals(true)){
									File file = new File(data.get(i).get("path").toString());								
									if (delete(file)){
										deleted++;
										// Only top-level entries of ".private" have rows keyed by
										// file name, so rows are removed only when the user is not
										// exploring a subfolder.
										if (status == PRIVATE && !explore){
											SQLiteDatabase db = new DBApp(Main.this, "hideallfiles", null, 1).getWritableDatabase();
											db.execSQL("DELETE FROM private WHERE name=?", new String[]{file.getName()});
											db.close();
										}
									}
								}
							}
							
					        if (i > 0){
					        	MediaScannerConnection.scanFile(getApplicationContext(), new String[]{SDCARD}, null, null);
					        	if (status == PUBLIC){
					        		showListFiles(pathCurrent);
					        	}
					        	if (status==PRIVATE){
					        		showPrivates();
					        	}
					        	
					        	if (deleted > 0)
					        		Toast.makeText(getApplicationContext(), "Deleted File(s) ", Toast.LENGTH_SHORT).show();
					        }
		        		}
		        	});
		        		
		        	alert.setNegativeButton(Words.get("cancel"), new DialogInterface.OnClickListener() {
		        		public void onClick(DialogInterface dialog, int whichButton) {
		        			dialog.cancel();
		        		}
		        	});
			
		        	alert.show();
				}
				
			}       	
        });
        
        // Sorts by type followed by name, ignoring case. Because "d" comes before "f",
        // "directoryZ" sorts ahead of "filea", which puts folders first. This must be assigned
        // before the first showListFiles, which sorts with it.
        comparator = new Comparator<HashMap<String, Object>>() {

			public int compare(HashMap<String, Object> file1, HashMap<String, Object> file2) {
							
				return (((String) file1.get("type")) + file1.get("name")).toLowerCase().compareTo((((String) file2.get("type")) + file2.get("name")).toLowerCase());
			}

        };
        
        lstFolder = findViewById(R.id.lstFolder);
        lstFolder.setOnItemClickListener(new OnItemClickListener() {

        	@Override
        	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        		HashMap<String, Object> item = data.get(position);
        		
				if (item.get("type").equals("directory")){
					if (status ==PRIVATE){
						// Only the first directory entered from the private top level is recorded,
						// so deeper folders keep explore true until back returns to it.
						if (!explore){
							privateopened = item.get("path").toString();
							explore = true;
						}
					}
					
        			showListFiles(item.get("path").toString());
	        	}
	        	else{
	        		try{
		        		Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);

		        		final String extension;
		        		// Public files and private entries without ".hid" take the extension
		        		// straight from their path.
		        		if (status == PUBLIC || !item.get("path").toString().endsWith(".hid")){
		        			extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(item.get("path").toString())).toString());
		        		}
		        		else{
		        			// Private entries carry the extra ".hid" suffix, so the real extension
		        			// comes from the path with its last suffix removed: "photo.jpg.hid"
		        			// gives "jpg".
		        			extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(item.get("path").toString().substring(0, item.get("path").toString().lastIndexOf(".")))).toString());
		        		}
		        		
			            File file = new File(item.get("path").toString());   
			            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
			            
			            // An unknown extension falls back to a wildcard type so the system can
			            // still offer a chooser.
			            if (mimetype == null)
			               mimetype = "*/*";
			            
			            myIntent.setDataAndType(Uri.fromFile(file), mimetype);
			            // Any failure here, such as no activity able to open the type, is caught
			            // and the tap does nothing.
			            startActivity(myIntent);   
	        		}catch(Exception e){
	        				        		
	        		}
	        	}
        	}
        });
        
        lstFolder.setOnItemLongClickListener(new OnItemLongClickListener() {

        	@Override
        	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				// Returning true marks the long press as handled.
				return true;
			}
        });
        
        registerForContextMenu(lstFolder);
        // The initial listing opens at the storage root. It relies on preference and comparator
        // having been set above.
        showListFiles(SDCARD);
        
        // Requests a banner ad from the Google Mobile Ads library into the layout's ad view.
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    
	public void init(){
	}
	
	/**
	 * Lists a folder in the public style. It records the folder as pathCurrent, rebuilds the
	 * breadcrumb, replaces data and the adapter, then applies and clears the pending scroll index.
	 */
	public void showListFiles(String path){
		listFile = new ListFile(path);
		pathCurrent = path;
		makeButtons(path);
		data = listFile.getFiles(true, preference.getBoolean("opt_showhiddenfiles", false));
		Collections.sort(data, comparator);
		listFileAdapter = new ListFileAdapter(Main.this, data);
		lstFolder.setAdapter(listFileAdapter);
		lstFolder.setSelectionFromTop(index, 0); 
		index = 0;
	}
	
	/**
	 * Rebuilds the breadcrumb bar for path. For SDCARD/a/b, folders becomes {0: b, 1: a, 2:
	 * SDCARD}; the loop runs from key 2 down, skips SDCARD, and adds buttons "a" (id 1) and "b"
	 * (id 0) from left to right.
	 */
	public void makeButtons(String path){
		final HorizontalScrollView scrollView = findViewById(R.id.scrollView);
		final LinearLayout layoutButtons = findViewById(R.id.layoutButtons);
		layoutButtons.removeAllViews();
		
		// Posted so the scroll runs after the new buttons are laid out, keeping the deepest folder
		// visible.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		});
		
		final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
		// Converts 48 dp to pixels and rounds, so a density of 2.0 gives 96.
		int pixels = (int) (48 * scale + 0.5f);
		int j = 0;
		
		folders = new HashMap<Integer, File>();
		
		ImageButton btnHome = findViewById(R.id.btnSDCard);
		btnHome.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {	
				showListFiles(SDCARD);
			}		
		});
			
		File folder = new File(path);
		folders.put(j, folder);
		
		// Climbs toward SDCARD. The length check also stops the climb at a path no longer than
		// SDCARD, so paths outside it cannot loop forever.
		while (!folder.getPath().equals(SDCARD) && folder.getPath().length() > SDCARD.length()){
			j++;
			folder = folder.getParentFile();
			folders.put(j, folder);
		}
		
		for (int k=folders.size()-1; k > -1; k--){
			if (!folders.get(k).getPath().equals(SDCARD)){
				final Button btnFolder = new Button(this);

				btnFolder.setText(folders.get(k).getName());
				// The view id stores the depth, so a click looks the folder up in the folders map,
				// which each call rebuilds.
				btnFolder.setId(k);
				btnFolder.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {	
						
						showListFiles(folders.get(btnFolder.getId()).getPath());	
					}        	
				});

				layoutButtons.addView(btnFolder, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pixels));
			}
		}
	}

	Comparator<HashMap<String, Object>> comparator;
	
	/**
	 * Returns column 1 of the config row whose idconfig is '1', or an empty string when that row
	 * does not exist.
	 */
	public String getPassword(){
		String dbpassword = "";
		
		DBApp dbOpen = new DBApp(this, "hideallfiles", null, 1);
		SQLiteDatabase db = dbOpen.getWritableDatabase();
		
		Cursor c = db.rawQuery(" SELECT * FROM config WHERE idconfig='1'"  , null);		
		if (c.moveToFirst()){
			dbpassword = c.getString(1);
		}
		c.close();
		
		db.close();
		
		return dbpassword;
	}
	
    /**
     * Moves one file into ".private" as name + ".hid" and records its original path. When the
     * target already exists, the move waits for the user's answer in a dialog, and the caller's
     * loop carries on without waiting.
     */
    public void hideFile(String path){
    	final File from = new File(path);
    	
    	// Creates the private folder on first use, so the rename has a destination.
    	if (!folderPrivate.exists()){
			folderPrivate.mkdirs();
		}
    	
    	final File to = new File(folderPrivate, from.getName() + ".hid");
		
    	if (to.exists()){
    		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        	alert.setMessage(to.getName() + " " + Words.get("exits.youwantreplace"));
        	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			hidden++;
        			// The old target is removed first, recursively if it is a folder, so that
        			// renameTo can take its name.
        			delete(to);
        			from.renameTo(to);
        			DBApp dbOpen = new DBApp(Main.this, "hideallfiles", null, 1);
        			SQLiteDatabase db = dbOpen.getWritableDatabase();
					
					if (db != null){
						// The replaced file's row goes with it, since unhiding looks rows up by name.
						db.execSQL("DELETE FROM private WHERE name=?", new String[]{to.getName()});
						// A row is inserted only if none exists yet for this original path, so
						// hiding the same path again does not duplicate it.
						Cursor c = db.rawQuery(" SELECT * FROM private WHERE path=?", new String[]{from.getPath()});
						
						if (! c.moveToFirst()){
							ContentValues values = new ContentValues();
							values.putNull("idprivate");
							values.put("name", to.getName());
							values.put("path", from.getPath());
							db.insert("private", null, values);
						}
						c.close();
						
						db.close();
					}
					
					// The dialog completes after the caller's own refresh, so it refreshes the
					// list again itself.
					showListFiles(pathCurrent);
        		}
        	});
        		
        	alert.setNegativeButton(Words.get("cancel"), new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			dialog.cancel();
        			showListFiles(pathCurrent);
        		}
        	});
			
        	alert.show();
    	}	
    	else{
    		hidden++;
    		from.renameTo(to);
    		DBApp dbOpen = new DBApp(this, "hideallfiles", null, 1);
			SQLiteDatabase db = dbOpen.getWritableDatabase();
			
			if (db != null){
				Cursor c = db.rawQuery(" SELECT * FROM private WHERE path=?", new String[]{from.getPath()});
				
				if (! c.moveToFirst()){
					ContentValues values = new ContentValues();
					values.putNull("idprivate");
					values.put("name", to.getName());
					values.put("path", from.getPath());
					db.insert("private", null, values);
				}
				c.close();
				
				db.close();
			}
    	}
    }
    
    /**
     * Moves a private file back to pathTo and drops its row, which is matched on the path column
     * where hideFile stored the original location. As in hideFile, an existing target is replaced
     * only after confirmation in a dialog.
     */
    public void unhideFile(String pathFrom, String pathTo){
    	final File from = new File(pathFrom);
    	final File to = new File(pathTo);
    	
    	// Recreates the original parent folders in case they were removed while the file was
    	// hidden.
    	if (!to.getParentFile().exists()){
    		to.getParentFile().mkdirs();
    	}
    	
    	if (to.exists()){
    		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        	alert.setMessage(to.getName() + " " + Words.get("exits.youwantreplace"));
        	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			unhidden++;
        			delete(to);
        			from.renameTo(to);
        			DBApp dbOpen = new DBApp(Main.this, "hideallfiles", null, 1);
        			SQLiteDatabase db = dbOpen.getWritableDatabase();
					
					if (db != null){
						db.execSQL("DELETE FROM private WHERE path=?", new String[]{to.getPath()});
					}
					
					db.close();
					
					// Refreshes from the dialog, because the caller's own refresh has already run
					// by the time Ok is pressed.
					showPrivates();
        		}
        	});
        		
        	alert.setNegativeButton(Words.get("cancel"), new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int whichButton) {
        			dialog.cancel();
        			showPrivates();
        		}
        	});
			
        	alert.show();
    	}
    	else{
    		unhidden++;
    		from.renameTo(to);
    		DBApp dbOpen = new DBApp(this, "hideallfiles", null, 1);
			SQLiteDatabase db = dbOpen.getWritableDatabase();
			
			if (db != null){
				db.execSQL("DELETE FROM private WHERE path=?", new String[]{to.getPath()});
			}
			
			db.close();
    	}
    }
    
    @Override
	public void onBackPressed(){
    	onBack();
	}

    /**
     * Handles both the back key and the back button. On the private top level it returns to the
     * saved public folder, and inside an explored private folder it goes up one level. On the
     * public tab it goes up toward SDCARD, and at the root it needs a second press to finish.
     */
    public void onBack(){
    	File file = new File(pathCurrent);
    	
		if (status == PRIVATE){
			if (!explore){
				index = indexprevious;
				linearPublic.setBackgroundResource(R.layout.bg_tab_down);
				linearPrivate.setBackgroundResource(R.layout.bg_tab_up);
				txtPublic.setTextColor(Color.WHITE);
				txtPrivate.setTextColor(Color.parseColor("#BBBBBB"));
				status = PUBLIC;
				linearLocation.setVisibility(View.VISIBLE);
				showListFiles(publicprevious);
			}
			else{ 
				// Leaving the folder first opened from the private tab ends exploring, so a later
				// back returns to the public tab.
				if (file.getPath().equals(privateopened)){
					explore = false;
				}
				
				showListFiles(file.getParent());
			}			
		}
		else{
			// Any successful step up disarms the exit, so two presses must be consecutive at the
			// root.
			if (! file.getPath().equals(SDCARD) && file.getPath().length() > SDCARD.length()){
				exit = false;
				showListFiles(file.getParent());
			}
			else{
				if (!exit){
					Toast.makeText(getApplicationContext(), Words.get("pressagainexit"), Toast.LENGTH_LONG).show();
					exit = true;
				}
				else{
					finish();
				}
			}
		}
    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflate = getMenuInflater();
        inflate.inflate(R.menu.menu, menu);

        menu.findItem(R.id.iconinfo).setTitle(
        Words.get("about"));

        menu.findItem(R.id.iconexit).setTitle(
        Words.get("exit"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        String app_ver = "1.0";
        switch (item.getItemId()) {
        	case R.id.iconinfo: 
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		
        		try {
        			// If the package lookup fails, the default string set above is kept.
        			app_ver = this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionName;
        		}
        		catch (Exception e) { 
        		}

        		builder.setMessage("Hide All Files \n\nVersion: "+app_ver+" \n\nDeveloped by Sam Rivers")
        			.setCancelable(false)
        			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog,int id) {
					}
        		});

        			AlertDialog alert = builder.create();
        			alert.show();

        		break;
    		case R.id.iconexit:
    			finish();
    			break;
       	 }
    	return true;
    }
    
    /**
     * Lists ".private" and attaches to each entry its original location and real extension, then
     * sorts and shows it from the top. Unlike showListFiles, it leaves pathCurrent and the
     * breadcrumb unchanged.
     */
    public void showPrivates(){
    	listFile = new ListFile(folderPrivate.getPath());
		data = listFile.getFiles(true, preference.getBoolean("opt_showhiddenfiles", false));
		
		DBApp dbOpen = new DBApp(this, "hideallfiles", null, 1);
		SQLiteDatabase db = dbOpen.getWritableDatabase();
		
		for (int i=0; i< data.size(); i++){
			// The stored original path is used when a row matches the name. Otherwise the origin
			// becomes the storage root plus the name with its last suffix removed, so "a.txt.hid"
			// gives SDCARD/a.txt.
			Cursor c = db.rawQuery(" SELECT * FROM private WHERE name =?", new String[]{data.get(i).get("name").toString()});
			if (c.moveToFirst()){
				data.get(i).put("origin", c.getString(2));
			}
			else{
				data.get(i).put("origin", Main.SDCARD + Main.SLASH + data.get(i).get("name").toString().substring(0, data.get(i).get("name").toString().lastIndexOf(".")));
			}
			
			if (data.get(i).get("type").equals("file")){
				// The ".hid" suffix is removed before asking for the extension, so "song.mp3.hid"
				// is treated as "song.mp3".
				data.get(i).put("extension", ListFile.getExtension(data.get(i).get("name").toString().substring(0, data.get(i).get("name").toString().lastIndexOf("."))));
			}			
			c.close();
		}
		
		Collections.sort(data, comparator);
		listFileAdapter = new ListFileAdapter(Main.this, data);
		lstFolder.setAdapter(listFileAdapter);
		lstFolder.setSelectionFromTop(0, 0);    	    	
		db.close();
    }
    
    /**
     * Builds one entry per row of the private table, in ascending path order, from the value in
     * column 1.
     */
    public LinkedList<HashMap<String, Object>> getPrivates(){
    	LinkedList<HashMap<String, Object>> data = new LinkedList<HashMap<String, Object>>();
		
		DBApp dbOpen = new DBApp(this, "hideallfiles", null, 1);
		SQLiteDatabase db = dbOpen.getWritableDatabase();
		Cursor c = db.rawQuery(" SELECT * FROM private ORDER BY path ASC"  , null);
		
		if (c.moveToFirst()) {
			do {
				final File file = new File(c.getString(1));
				data.add(ListFile.getFile(file));
			} while (c.moveToNext());
		}

		db.close();
		
		return data;
    }
    
    @Override
    protected void onResume(){    	
    	// Reloads the current folder only when the hidden-files option changed while another
    	// screen was in front.
    	if (showhiddenfiles != preference.getBoolean("opt_showhiddenfiles", false)){
    		showhiddenfiles = preference.getBoolean("opt_showhiddenfiles", false);
    		showListFiles(pathCurrent);    			
    	}    	       	
    	super.onResume();
    }

	/**
	 * Deletes recursively, children first, because File.delete fails on a non-empty folder.
	 * listFiles returns null for unreadable folders, and such folders are skipped. Only the result
	 * of deleting the top file is returned.
	 */
	boolean delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null)
				for (File child : children)
					delete(child);
		}
		return file.delete();
	}	

}
