/*
 * Lists the entries of one directory and turns each into a map of display fields that
 * ListFileAdapter reads and updates: path, name, type, size, extension, modified, checked, origin
 * and bitmap. getFiles filters the listing and calls getFile for each entry, which uses
 * getExtension and convertBytes to fill the file fields.
 */
package com.jalvolin.hideallfiles;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class ListFile {
	private String root = "/";
	private String path;	
	private int total;			
	
	ListFile() { }
	
	//constructor recibe el path completo a listar
	ListFile(String dir) 
	{	
		path = dir;
	}
	
	//obtiene directorios y archivos del path
	public LinkedList<HashMap<String, Object>> getFiles(boolean includeFiles, boolean hiddens) 
	{
		LinkedList<HashMap<String, Object>> items = new LinkedList<HashMap<String,Object>>();
		File f = new File(path);
		// An unreadable or unlistable path yields an empty list rather than an error; entries keep
		// the order listFiles returns.
		if(f.canRead()==false) return items;
		File[] files = f.listFiles();
		if(files == null) return items;
		for (int i = 0; i < files.length; i++) 
		{
			File file = files[i];
			// Names starting with a dot pass only when hiddens is true; directories always pass,
			// plain files only when includeFiles is set.
			if ((file.getName().substring(0, 1).equals(".") && hiddens == true) || file.getName().substring(0, 1).equals(".") == false) 
			{
				if (file.isDirectory()) 
				{
					items.add(getFile(file));
				} 
				else if (includeFiles) 
				{					
					items.add(getFile(file));
				}
			}
		}
		return items;		
	}
	
	//obtiene todos los datos del file
	public static HashMap<String, Object> getFile(File file)
	{
		HashMap<String, Object> item;
		if(file.isDirectory())
		{
			item = new HashMap<String, Object>();
			item.put("path", file.getPath());
			item.put("bitmap", null);
			// Directories get a trailing slash, size 0 and no extension; size is a number here but
			// a formatted string for files.
			item.put("name", file.getName()+"/");
					item.put("type", "directory");
					item.put("size", 0);
					item.put("extension", "");
					item.put("modified", file.lastModified());
					item.put("checked", false);	
					item.put("origin", "");
		}
		else
		{
			item = new HashMap<String, Object>();
			item.put("path", file.getPath());
			item.put("bitmap", null);
			item.put("name", file.getName());
			item.put("type", "file");
			item.put("size", convertBytes(file.length()));
			item.put("extension", getExtension(file.getName()));
			item.put("modified", file.lastModified());
			item.put("checked", false);
			item.put("origin", "");
		}		
		return item;
	}
	
	//obtiene la extension de un archivo
	public static String getExtension(String filename) 
	{
		String ext = "";
		int mid = filename.lastIndexOf(".");
		if(mid < 0){
         ext = "";
    }
    else if(mid + 1 < filename.length()){
         ext = filename.substring(mid + 1);
    }
		return ext.toLowerCase();
	}	
		
	//convierte los bytes a la unidad de medida mas grande
	private static String convertBytes(long bytes)
	{
		double d = bytes;
		String size = bytes+" B";
		// Picks the largest unit reached and keeps two decimals: 1536 bytes gives 1.5 KB, 1500000
		// gives 1.43 MB, and 500 stays "500 B".
		if(d>=1073741824)
		{
			size = Math.round(d/1073741824*100)/100.0+" GB";
		}
		else if(d>=1048576)
		{
			size = Math.round(d/1048576*100)/100.0+" MB";
		}
		else if(d>=1024)
		{
			size = Math.round(d/1024*100)/100.0+" KB";
		}
		else
		{
			size = bytes+" B";
		}
		return size;
	}		
}
