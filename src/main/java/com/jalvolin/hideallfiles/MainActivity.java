/*
 * Runs a two-tab file manager over external storage that hides files by moving them into a
 * ".private" folder and restoring them later. The public tab browses folders from the storage
 * root, with breadcrumb buttons built by makeButtons. The private tab lists that folder through
 * showPrivates. Hiding renames a checked file to its name plus ".hid" inside the folder and
 * records the hidden name and original path in the "private" table of a SQLite database. Unhiding
 * moves the file back to that recorded path. All handlers share the status tab flag, the current
 * row list data and pathCurrent, and each one refreshes the list after it changes files.
 */
package com.jalvolin.hideallfiles;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

public class MainActivity extends AppCompatActivity {

    /**
     * Tab modes kept in status; NONE only covers the time before onCreate sets PUBLIC, and the
     * values are only ever compared for equality.
     */
    static final int NONE = 0;
    static final int PUBLIC = 3;
    static final int PRIVATE = 4;

    /**
     * Storage root path; makeButtons and onBack treat it as the top that navigation can't climb
     * past.
     */
    static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
    static final String SLASH = File.separator;

    /**
     * Chooses what btnDo, delete and back do: hide or unhide, delete records or not, and go up or
     * switch tabs.
     */
    private int status = NONE;

    private ListFile listFile;
    private ListView lstFolder;
    private Button btnBack;
    private ImageButton btnDo;
    private ImageButton btnDelete;

    private int itemSelected = -1;
    private ListFileAdapter listFileAdapter;

    /**
     * Breadcrumb map rebuilt by makeButtons: key 0 is the shown folder and each higher key is the
     * next parent up; button ids are these keys.
     */
    private HashMap<Integer,File> folders;
    private Boolean cancelCrypt = false;

    /**
     * Folder last passed to showListFiles, so it is the one refreshed after a hide, a delete or a
     * preference change.
     */
    private String pathCurrent = "";
    /**
     * Rows shown in lstFolder, in the same order as the adapter, so a click position indexes it
     * directly; each map holds at least name, path, type and checked.
     */
    private LinkedList<HashMap<String,Object>> data;
    private HashMap<String, Object> fileSelected;
    private String destination;
    private String source;

    private LinearLayout linearLocation;

    private TabLayout.Tab tabPublic, tabPrivate;
    /**
     * Scroll position that the next showListFiles restores before resetting it to 0; exit is armed
     * by the first back press at the storage root.
     */
    private int index = 0;
    private boolean exit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bar));
        setContentView(R.layout.activity_main);

        // The ad container stays hidden until an ad actually loads, so a failed load leaves no
        // empty strip.
        linearAds = findViewById(R.id.linearAds);
        linearAds.setVisibility(View.GONE);

        final TabLayout tabs = findViewById(R.id.tabs);

        tabPublic = tabs.newTab();
        tabPublic.setText(Words.get("public"));
        tabs.addTab(tabPublic);

        tabPrivate = tabs.newTab();
        tabPrivate.setText(Words.get("private"));
        tabs.addTab(tabPrivate);       

        // Switching to private saves the public folder and scroll row; switching back restores
        // both. Example: viewing root/DCIM at row 12, then private, then public again reopens
        // root/DCIM at row 12.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                          @Override
                                          public void onTabSelected(TabLayout.Tab tab) {
                                              switch (tab.getPosition()) {
                                                  case 0:
                                                      index = indexprevious;
                                                      linearLocation.setVisibility(View.VISIBLE);
                                                      // Only a return from the private tab restores the
                                                      // saved public folder; otherwise the current folder
                                                      // is simply reloaded.
                                                      if(status == PRIVATE) {
                                                          showListFiles(publicprevious);
                                                      }else{
                                                          showListFiles(pathCurrent);}
                                                      status = PUBLIC;
                                                      btnDo.setImageResource(R.drawable.hidden);
                                                      break;
                                                  case 1:
                                                      publicprevious = pathCurrent;
                                                      indexprevious = lstFolder.getFirstVisiblePosition();
                                                      status = PRIVATE;
                                                      // The private tab always opens on its top-level
                                                      // list, not inside a hidden folder entered earlier.
                                                      explore = false;
                                                      linearLocation.setVisibility(View.GONE);
                                                      showPrivates();
                                                      btnDo.setImageResource(R.drawable.unhidden);
                                                      break;

                                              }
                                          }

                                          @Override
                                          public void onTabUnselected(TabLayout.Tab tab) {                                              
                                          }

                                          @Override
                                          public void onTabReselected(TabLayout.Tab tab) {
                                          }
                                      });
        // The listener above runs only on later tab taps, so the starting mode is set here
        // directly.
        status = PUBLIC;
        passwordDB = getPassword();
        linearLocation = findViewById(R.id.linearLocation);
        // Hidden files go into ".private" directly under the storage root; hideFile creates it on
        // first use.
        folderPrivate = new File(Environment.getExternalStorageDirectory(), ".private");
        init();
        // Must be assigned before the first showListFiles call below, which reads this preference.
        preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Snapshot of the show-hidden preference that onResume compares with the current value to
        // decide on a refresh.
        showhiddenfiles=preference.getBoolean("opt_showhiddenfiles", false);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        btnDo = findViewById(R.id.btnDo);
        btnDo.setImageResource(R.drawable.hidden);
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideFile increments hidden at once only when the target name is free. On a clash
                // it opens a dialog whose own handler refreshes the list, so the toast here counts
                // only files moved without asking.
                if(status == PUBLIC) {
                    hidden = 0;
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).get("checked").equals(true)) {                            
                            hideFile(data.get(i).get("path").toString());
                            // Rescanning the old path tells the media index that the file has
                            // left, so it drops out of media listings.
                            scanMedia(data.get(i).get("path").toString());
                        }
                    }
                    if(hidden>0){
                        if(hidden==1){
                            Toast.makeText(getApplicationContext(), Words.get("filehidden"),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(), Words.get("fileshidden"),Toast.LENGTH_SHORT).show();
                        }       
                        showListFiles(pathCurrent);
                    }
                    
                }
                // For each checked row, looks up the record by hidden name, such as "a.jpg.hid",
                // and restores to the column 2 path that this class treats as the original
                // location.
                if(status == PRIVATE){
                    unhidden=0;
                    Cursor c;
                    SQLiteDatabase db = new DBApp(MainActivity.this, DB_NAME, null, DB_VERSION).getWritableDatabase();
                    for(int i = 0; i < data.size(); i++){
                        if(data.get(i).get("checked").equals(true) && db!=null) {
                             c = db.rawQuery(" SELECT * FROM private WHERE " +
                                    "name=?",new String[]{data.get(i).get("name").toString()});
                            if (c.moveToFirst()) {
                                unhideFile(data.get(i).get("path").toString(), c.getString(2));
                                scanMedia(c.getString(2));
                            }else{
                                String name = data.get(i).get("name").toString();
                                String extension = ListFile.getExtension(name);
                                if(extension.equals("hid")) {
                                    name = name.substring(0, name.lastIndexOf("."));
                                    Log.d(getClass().getSimpleName(), "ENTRO"+name);
                                }
                                unhideFile(data.get(i).get("path").toString(), SDCARD+"/"+name);
                                scanMedia(SDCARD+"/"+name);
                            }
                            c.close();
                        }
                    }
                    // The private list is refreshed only when at least one file was moved without
                    // a confirmation dialog.
                    if(unhidden>0){
                        if(unhidden==1){
                            Toast.makeText(getApplicationContext(), Words.get("fileunhidden"),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getApplicationContext(), Words.get("filesunhidden"),Toast.LENGTH_SHORT).show();
                        }   
                        showPrivates();
                    }
                    db.close();
                    
                }                
            }
        });
        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is asked or deleted unless at least one row is checked.
                boolean select=false;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).get("checked").equals(true)) {
                        select=true;
                    }
                }
                if(!select){
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(Words.get("areyousuredelete")+"?");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int i, deleted = 0;
                        for (i = 0; i < data.size(); i++) {
                            if (data.get(i).get("checked").equals(true)) {
                                File folder = new File(data.get(i).get("path").toString());
                                // delete removes folders recursively. Only rows in the top-level
                                // private list have database records, keyed by the hidden name, so
                                // rows inside an explored hidden folder leave the table untouched.
                                if (delete(folder)) {
                                    deleted++;
                                    scanMedia(folder.getPath());
                                    if (status == PRIVATE && !explore) {
                                        SQLiteDatabase db = new DBApp(MainActivity.this, DB_NAME, null, DB_VERSION).getWritableDatabase();
                                        db.execSQL("DELETE FROM private WHERE name=?", new String[]{folder.getName()});
                                        db.close();
                                    }
                                }
                            }
                        }
                        // i ends at data.size(), so the list is refreshed whenever it had any
                        // rows.
                        if (i > 0) {
                            if (status == PUBLIC) {
                                showListFiles(pathCurrent);
                            }
                            if (status == PRIVATE) {
                                showPrivates();
                            }
                            if (deleted > 0)
                                Toast.makeText(getApplicationContext(), "Deleted File(s) ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(Words.get("cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        // Sorts on type followed by name, ignoring case. "directory" sorts before "file", so
        // folders come first; for example "directoryZeta" sorts before "fileAlpha".
        comparator = new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> object1, HashMap<String, Object> object2) {
                return (object1.get("type")+""+object1.get("name")).toLowerCase().compareTo((object2.get("type")+""+object2.get("name")).toLowerCase());
            }
        };
        lstFolder = findViewById(R.id.lstFolder);
        lstFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> item = data.get(position);
                if (item.get("type").equals("directory")) {

                    // The first folder entered from the private top list is remembered so onBack
                    // knows when leaving it returns to the top list.
                    if(status == PRIVATE){                        
                      if(!explore){                       
                        privateopened = item.get("path").toString();
                          explore = true;}
                    }                    
                    showListFiles(item.get("path").toString());
                } else {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        String extension = "";
                        // In the private tab the ".hid" suffix is cut off before the extension is
                        // read, so "clip.mp4.hid" resolves as "mp4". The hidden file itself is
                        // still what gets opened.
                        if(status == PUBLIC || !item.get("path").toString().endsWith(".hid")) {
                            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(item.get("path").toString())).toString());
                        }else{
                            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(item.get("path").toString().substring(0, item.get("path").toString().lastIndexOf(".")))).toString());
                        }
                        File toOpen =new File(item.get("path").toString());
                        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                        // Unknown extensions fall back to a wildcard type so the system can still
                        // offer a chooser.
                        if(mimetype==null){
                            mimetype = "*/*";
                        }
                        // Lets the receiving app read the content URI that getUri returns on newer
                        // releases.
                        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        myIntent.setDataAndType(getUri(toOpen), mimetype);
                        // Any failure to start a viewer, such as no app for the type, is ignored.
                        startActivity(myIntent);
                    }catch(Exception e){
                    }
                }
            }
        });
        lstFolder.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true marks the long press as handled.
                return true;
            }
        });
        registerForContextMenu(lstFolder);
        // From API 23 the first listing waits for the runtime permission; if it isn't granted yet,
        // onRequestPermissionsResult shows the root once the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(storagePermitted(MainActivity.this)) {
                showListFiles(SDCARD);
            }
        } else {
            showListFiles(SDCARD);
        }
        ads();
    }

    /**
     * Reads column 1 of the config row whose idconfig is '1', or returns an empty string when that
     * row is absent.
     */
    public String getPassword(){
        String password = "";
        SQLiteDatabase db = new DBApp(this, DB_NAME, null, DB_VERSION).getWritableDatabase();
        Cursor c = db.rawQuery(" SELECT * FROM config WHERE idconfig='1'",null);
        if (c.moveToFirst()){
            password = c.getString(1);
        }
        c.close();
        db.close();
        return password;
    }

    private LinearLayout linearAds;
    
    /**
     * Builds a banner view in code, adds it to linearAds and starts loading; the container only
     * becomes visible from onAdLoaded. TEST chooses which ad unit id is used.
     */
    public void ads(){
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded(){
                linearAds.setVisibility(View.VISIBLE);
            }
        } );
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        if(TEST==true) {
            mAdView.setAdUnitId(adUnitIdTEST);
        }else{
            mAdView.setAdUnitId(adUnitId);
        }
        linearAds.addView(mAdView);
        com.google.android.gms.ads.AdRequest adRequest =
                new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    
    /**
     * Order matters: breadcrumbs are built first, then the folder is listed with the current
     * show-hidden preference, sorted, bound to a new adapter and scrolled to index. index is then
     * cleared so later navigation starts at the top.
     */
    public void showListFiles(String path) {
        listFile = new ListFile(path);
        pathCurrent = path;
        makeButtons(path);
        data = listFile.getFiles(true,preference.getBoolean("opt_showhiddenfiles", false));
        Collections.sort(data,comparator);
        listFileAdapter = new ListFileAdapter(this, data);
        lstFolder.setAdapter(listFileAdapter);
        lstFolder.setSelectionFromTop(index,0);
        index = 0;
    }
    private SharedPreferences preference;

    /**
     * Rebuilds the breadcrumb bar for path, and posts a scroll to the right end so the deepest
     * folder button is visible once layout runs.
     */
    public void makeButtons(String path) {
        final HorizontalScrollView scrollView = findViewById(R.id.scrollView);
        final LinearLayout layoutButtons = findViewById(R.id.layoutButtons);
        layoutButtons.removeAllViews();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(scrollView.FOCUS_RIGHT);
            }
        });
        float height = 48;
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Converts 48 dp to pixels with rounding; at density 2.625 that is 126 + 0.5, truncated to
        // 126.
        int pixels = (int) (height * metrics.density + 0.5f);
        folders = new HashMap<Integer,File>();
        ImageButton btnRoot = findViewById(R.id.btnSDCard);
        btnRoot.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                showListFiles(SDCARD);
            }
        });
        File folder = new File(path);
        folders.put(0,folder);
        int i = 0;
        // Walks up from path until it reaches the root or a path no longer than it. For root/A/B
        // this gives {0: B, 1: A, 2: root}.
        while (!folder.getPath().equals(SDCARD) && folder.getPath().length()>SDCARD.length()) {
            i++;
            folder = folder.getParentFile();            
            folders.put(i, folder);
        }
        // Buttons are added from the highest key down and the root is skipped, since it has its
        // own button; for root/A/B the bar shows A, then B.
        for(i = folders.size()-1; i>-1; i--){
            if(!folders.get(i).getPath().equals(SDCARD)) {
                Button btnFolder = new Button(this);
                btnFolder.setText(folders.get(i).getName());
                // The id stores the folders key, and the click handler uses it to find the folder
                // to open.
                btnFolder.setId(i);
                btnFolder.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showListFiles(folders.get(btnFolder.getId()).getPath());
                    }
                });
                layoutButtons.addView(btnFolder,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,pixels));
            }
        }
    }
    public void init(){

    }
    
    private File folderPrivate;

    private String passwordDB = "";
    private String passwordInput = "";

    /**
     * Moves one file into the private folder as name plus ".hid" and stores its name and original
     * path unless that path already has a record. The dialog doesn't block, so the caller's loop
     * has already moved on when a clash is answered; that is why both answers refresh the list
     * themselves.
     */
    public void hideFile(final String path){
        final File file = new File(path);
        if(!folderPrivate.exists()){
            folderPrivate.mkdirs();
        }
        // For example root/DCIM/a.jpg becomes .private/a.jpg.hid.
        final File fileDest = new File(folderPrivate, file.getName()+".hid");
        if(fileDest.exists()){
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(fileDest.getName() + " " + Words.get("exits.youwantreplace"));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Replacing a clash deletes the existing hidden item, folders included, and
                    // its record by hidden name before renaming, so each hidden name keeps at most
                    // one record.
                    hidden++;
                    delete(fileDest);
                    file.renameTo(fileDest);

                    // Move to database
                    SQLiteDatabase db = new DBApp(MainActivity.this, DB_NAME, null, DB_VERSION).getWritableDatabase();
                    if(db!=null) {
                        db.execSQL("DELETE FROM private WHERE name=?", new String[]{fileDest.getName()});
                        Cursor c = db.rawQuery(" SELECT * FROM private WHERE " +
                                "path=?",new String[]{file.getPath()});
                        if (!c.moveToFirst()){
                            ContentValues values = new ContentValues();
                            values.putNull("idprivate");
                            values.put("name", fileDest.getName());
                            values.put("path", file.getPath());
                            db.insert("private", null, values);
                        }
                        c.close();
                        db.close();
                    }
                    showListFiles(pathCurrent);
                }
            });
            builder.setNegativeButton(Words.get("cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    showListFiles(pathCurrent);
                }
            });
            builder.show();
        }else{
            hidden++;
            file.renameTo(fileDest);
            // Move to database
            SQLiteDatabase db = new DBApp(this, DB_NAME, null, DB_VERSION).getWritableDatabase();
            if(db!=null) {
                Cursor c = db.rawQuery(" SELECT * FROM private WHERE " +
                        "path=?",new String[]{file.getPath()});
                if (!c.moveToFirst()){
                    ContentValues values = new ContentValues();
                    values.putNull("idprivate");
                    values.put("name", fileDest.getName());
                    values.put("path", file.getPath());
                    db.insert("private", null, values);
                }
                c.close();
                db.close();
            }
        }
    }

    /**
     * Moves a hidden file back to pathDest, first recreating the parent folders in case they are
     * gone. On success, or after a confirmed replace, it removes the record keyed by that original
     * path, the same value hideFile stored.
     */
    public void unhideFile(final String pathSource, final String pathDest){
        final File fileSource = new File(pathSource);
        final File fileDest = new File(pathDest);
        // The original folder may have been removed while the file was hidden.
        if(!fileDest.getParentFile().exists()){
            fileDest.getParentFile().mkdirs();
        }
        if(fileDest.exists()){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(fileDest.getName() + " " + Words.get("exits.youwantreplace"));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    unhidden++;
                    delete(fileDest);
                    fileSource.renameTo(fileDest);
                    SQLiteDatabase db = new DBApp(MainActivity.this, DB_NAME, null, DB_VERSION).getWritableDatabase();
                    if(db!=null) {
                        db.execSQL("DELETE FROM private WHERE path=?",new String[]{fileDest.getPath()});
                    }
                    db.close();
                    // The dialog answers arrive after btnDo's refresh check, so they refresh the
                    // private list themselves.
                    showPrivates();
                }
            });
            builder.setNegativeButton(Words.get("cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    showPrivates();
                }
            });
            builder.show();
        }else{
            unhidden++;
            fileSource.renameTo(fileDest);
            SQLiteDatabase db = new DBApp(this, DB_NAME, null, DB_VERSION).getWritableDatabase();
            if(db!=null) {
                db.execSQL("DELETE FROM private WHERE path=?",new String[]{fileDest.getPath()});
            }
            db.close();
        }
    }

    private int indexprevious = 0;

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * In the private tab, back from the top list switches to the public tab; inside a hidden
     * folder it goes up one level. Leaving the first folder entered clears explore, so the next
     * back returns to the tab switch.
     */
    public void onBack(){
        File folder = new File(pathCurrent);
        if(status == PRIVATE){
            if(!explore) {
                tabPublic.select();
            }else{
                if(folder.getPath().equals(privateopened)){
                    explore = false;
                }
                showListFiles(folder.getParent());
            }
            return;
        }
        // At the storage root the first back shows a warning and arms exit, and the second closes
        // the activity. Going up from any deeper folder disarms it.
        if(folder.getPath().equals(SDCARD) || folder.getPath().length()<=SDCARD.length()){
            if(!exit){
                Toast.makeText(getApplicationContext(), Words.get("pressagainexit"),Toast.LENGTH_LONG).show();
                exit = true;
            }else{
                finish();
            }
            return;
        }
        exit = false;
        showListFiles(folder.getParent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Menu titles come from Words so they follow the app's translated strings.
        menu.findItem(R.id.action_info).setTitle(Words.get("about"));
        menu.findItem(R.id.action_privacy).setTitle(Words.get("privacy"));
        menu.findItem(R.id.action_exit).setTitle(Words.get("exit"));
        return true;
    }

    Comparator<HashMap<String, Object>> comparator;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case R.id.action_exit:
                finish();
            break;
            case R.id.action_info:
                AlertDialog.Builder builderInfo = new AlertDialog.Builder(this);
                String version;
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception ex) {
                    // Falls back to a fixed label when the package lookup fails, so the about
                    // dialog always shows something.
                    version = "1.0";
                }
                builderInfo.setMessage("Hide All Files \n\nVersion: "+version+" "+(TEST?"T":"F")+"\n\n")
                        .setCancelable(false)
                        .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alertInfo = builderInfo.create();
                alertInfo.show();                
            break;
            case R.id.action_privacy:
                AlertDialog.Builder builderPrivacy = new AlertDialog.Builder(this);
                builderPrivacy.setTitle("Privacy Policy");
                final TextView message = new TextView(this);
                message.setPadding(40, 80, 40, 45);
                message.setText(Html.fromHtml("<p style='text-align:center'>By using this App, you agree the <a href='https://developer.example/apps/terms.html'>Terms and Conditions</a>, and the <a href='https://developer.example/apps/privacy-haf.html'>Privacy Policy</a>.</p>"));
                // Makes the links in the HTML message tappable instead of plain text.
                message.setMovementMethod(LinkMovementMethod.getInstance());
                builderPrivacy.setView(message);
                builderPrivacy.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });  
                builderPrivacy.setCancelable(false);
                builderPrivacy.show();
            break;
        }
        return true;
    }

    /**
     * Per-press counters of files moved; btnDo resets them and hideFile and unhideFile increment
     * them.
     */
    private int hidden, unhidden;
    private boolean showhiddenfiles;
    /**
     * True while browsing inside a hidden folder in the private tab; it changes what delete and
     * back do.
     */
    private boolean explore = false;
    private String privateopened = "";
    private String publicprevious = SDCARD;
    /**
     * Lists the private folder and gives each row an "origin": the recorded path looked up by
     * hidden name, or else the root plus the name minus its last extension. pathCurrent and the
     * breadcrumbs are not changed here.
     */
    public void showPrivates(){
        listFile = new ListFile(folderPrivate.getPath());
        data = listFile.getFiles(true,preference.getBoolean("opt_showhiddenfiles", false));
        SQLiteDatabase db = new DBApp(this, DB_NAME, null, DB_VERSION).getWritableDatabase();
        for (int i = 0; i < data.size(); i++) {
            Cursor c = db.rawQuery(" SELECT * FROM private WHERE " +
                    "name =?",new String[]{data.get(i).get("name").toString()});
            if (c.moveToFirst()){
                data.get(i).put("origin", c.getString(2));
            }else{
                data.get(i).put("origin", SDCARD+SLASH+data.get(i).get("name").toString().substring(0, data.get(i).get("name").toString().lastIndexOf(".")));
            }

            if(data.get(i).get("type").equals("file")){
                // File rows get the extension of the name with ".hid" removed, so "song.mp3.hid"
                // is shown as "mp3".
                data.get(i).put("extension", ListFile.getExtension(data.get(i).get("name").toString().substring(0, data.get(i).get("name").toString().lastIndexOf("."))));
            }
            c.close();
        }
        Collections.sort(data,comparator);
        listFileAdapter = new ListFileAdapter(this, data);
        lstFolder.setAdapter(listFileAdapter);
        lstFolder.setSelectionFromTop(0,0);
        db.close();
    }
    /**
     * Builds rows for every record, ordered by path, reading the file location from column 1 of
     * each row.
     */
    public LinkedList<HashMap<String, Object>> getPrivates(){
        LinkedList<HashMap<String, Object>> data = new LinkedList<HashMap<String, Object>>();
        SQLiteDatabase db = new DBApp(this, DB_NAME, null, DB_VERSION).getWritableDatabase();
        Cursor c = db.rawQuery(" SELECT * FROM private ORDER BY path ASC",null);
        if (c.moveToFirst()){
            do {
                File folder = new File(c.getString(1));
                data.add(ListFile.getFile(folder));
            }while (c.moveToNext());
        }
        db.close();
        return data;
    }


    /**
     * Refreshes the current folder only when the show-hidden preference changed while the activity
     * was away.
     */
    @Override
    protected void onResume() {
        if(showhiddenfiles != preference.getBoolean("opt_showhiddenfiles", false)){
            showhiddenfiles = preference.getBoolean("opt_showhiddenfiles", false);
            showListFiles(pathCurrent);
        }
        super.onResume();
    }

    /**
     * Depth-first: children go first, because File.delete only removes empty folders. The result
     * reports only whether the top item was removed.
     */
    boolean delete(File file){
        if(file.isDirectory()){
            File[] files = file.listFiles();
            if(files != null)
            for(File f: files)
            {
                delete(f);
            }
        }
        return file.delete();
    }
    /**
     * Asks the media scanner to recheck a path after a move or delete. The completion callback
     * does nothing, and exceptions are swallowed.
     */
    public void scanMedia(String path){
        try{
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String scanPath, Uri uri) {
                }
            });
        }catch( Exception e){
        }
    }

    public void scanMedia(String[] paths){
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), paths, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }catch (Exception e){}
    }


    /**
     * From API 24 a file URI passed to another app throws, so a FileProvider content URI is used
     * there instead.
     */
    public Uri getUri(File file){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return FileProvider.getUriForFile(this, "com.jalvolin.hideallfiles.provider", file);
        else
            return Uri.fromFile(file);
    }

    //Requesting permission
    private final int REQUESTCODE_STORAGE_PERMISSION = 102;
    /**
     * Returns true only if write access is already granted. Otherwise it starts an asynchronous
     * request and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean storagePermitted(Activity context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUESTCODE_STORAGE_PERMISSION);            
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   showListFiles(SDCARD);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                            .setMessage(Words.get("permissiondenied"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    storagePermitted(MainActivity.this);
                                }
                            }).create();
                    alertDialog.show();
                }
                break;
        }
    }

    /**
     * Every DBApp open in this class passes the same name and version, so all reads and writes go
     * to one database.
     */
    private int DB_VERSION = 2;
    private String DB_NAME = "hideallfiles";
    private String adUnitIdTEST = "ca-app-pub-3940256099942544/6300978111";
    private String adUnitId =  "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Chooses the ad unit in ads() and appears as T or F in the about dialog.
     */
    private boolean TEST = false;
}
