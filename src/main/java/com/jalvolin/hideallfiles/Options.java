/*
 * Shows the encryption, decryption and file-handling preferences defined in the options XML,
 * replacing titles, summaries and list labels with text from Words. Both list preferences are
 * handled the same way: they default to their first value when unset, and their summary shows the
 * chosen entry uppercased plus a hint that depends on whether the value is "automatic". Change
 * listeners rebuild that summary from the new value and return true so the value is saved.
 */
package com.jalvolin.hideallfiles;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

//clase para elegir opciones de encryptation && decryptation
public class Options extends PreferenceActivity {
	
     // Override onCreate Method
     @SuppressWarnings("deprecation")
     @Override
     public void onCreate(Bundle savedInstanceState) {        
          super.onCreate(savedInstanceState);        
          addPreferencesFromResource(R.xml.options);     
          // Only the shown labels are replaced; the stored values still come from the XML, and the
          // code below expects one of them to be "automatic".
          String entries[] = { Words.get("automatic"), Words.get("manual") };
          
          //preferencia de encrypt           
          ListPreference preferenceEncr = (ListPreference) findPreference("opt_encryption");
          preferenceEncr.setTitle(Words.get("encryption"));
          preferenceEncr.setEntries(entries);
          // A fresh install has no stored value, so index 0 is chosen to make the getValue and
          // getEntry calls below non-null.
          if(preferenceEncr.getValue()==null)
               preferenceEncr.setValueIndex(0);
          if(preferenceEncr.getValue().toString().equals("automatic"))
               preferenceEncr.setSummary(preferenceEncr.getEntry().toString().toUpperCase()+" ("+Words.get("usemasterpassword")+")");    
          else
               preferenceEncr.setSummary(preferenceEncr.getEntry().toString().toUpperCase()+" ("+Words.get("enterpassword")+")");
          preferenceEncr.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
               public boolean onPreferenceChange(Preference pref, Object newVal) 
               {                   
                    // The new value is used as a Words key, so a value of "manual" shows the text
                    // Words gives for "manual". The listener runs before the value is stored,
                    // which is why the summary is built from newVal rather than from getValue.
                    if(newVal.toString().equals("automatic"))
                         pref.setSummary(Words.get(newVal.toString()).toUpperCase()+" ("+Words.get("usemasterpassword")+")");
                    else
                         pref.setSummary(Words.get(newVal.toString()).toUpperCase()+" ("+Words.get("enterpassword")+")");
                    return true;
               }
          });
          
		//preferencia de decrypt           
		ListPreference preferenceDecr = (ListPreference) findPreference("opt_decryption");          
          preferenceDecr.setTitle(Words.get("decryption"));
		preferenceDecr.setEntries(entries);
		if(preferenceDecr.getValue()==null)
			preferenceDecr.setValueIndex(0);
		if(preferenceDecr.getValue().toString().equals("automatic"))
			preferenceDecr.setSummary(preferenceDecr.getEntry().toString().toUpperCase()+" ("+Words.get("usemasterpassword")+")");    
		else
			preferenceDecr.setSummary(preferenceDecr.getEntry().toString().toUpperCase()+" ("+Words.get("enterpassword")+")");
		preferenceDecr.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
		    public boolean onPreferenceChange(Preference pref, Object newVal) 
		    {                   
		    	if(newVal.toString().equals("automatic"))
		    		pref.setSummary(Words.get(newVal.toString()).toUpperCase()+" ("+Words.get("usemasterpassword")+")");
		    	else
		    		pref.setSummary(Words.get(newVal.toString()).toUpperCase()+" ("+Words.get("enterpassword")+")");
		    	return true;
		    }
		});
		 
          // The checkbox preferences keep the behaviour defined in the XML and only get their
          // title and long summary from Words.
          CheckBoxPreference preferenceRemoveSource = (CheckBoxPreference) findPreference("opt_removesource");         
          preferenceRemoveSource.setTitle(Words.get("removesource"));
          preferenceRemoveSource.setSummary(Words.get("removesource_full"));
          CheckBoxPreference preferenceRemoveEncrypted = (CheckBoxPreference) findPreference("opt_removeencrypted");
          preferenceRemoveEncrypted.setTitle(Words.get("removeencrypted"));
          preferenceRemoveEncrypted.setSummary(Words.get("removeencrypted_full"));                    
          CheckBoxPreference preferenceShowHidden = (CheckBoxPreference) findPreference("opt_showhiddenfiles");
          preferenceShowHidden.setTitle(Words.get("showhiddenfiles"));
          preferenceShowHidden.setSummary(Words.get("showhiddenfiles_full"));
          CheckBoxPreference preferenceMoveEncrypted = (CheckBoxPreference) findPreference("opt_moveencrypted");
          preferenceMoveEncrypted.setTitle(Words.get("moveencrypted"));
          preferenceMoveEncrypted.setSummary(Words.get("moveencrypted_full"));
     }
}
