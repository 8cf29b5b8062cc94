/*
 * Binds the entry maps built by ListFile to list rows, each showing a thumbnail, a name, a size or
 * origin line and a checkbox. The adapter shares the list it was given, so checkbox clicks and
 * loaded thumbnails are written into the same maps the caller holds. Thumbnails come from a stored
 * "bitmap" value when one is present and otherwise from ImageLoader; LoadThumbnails can fill that
 * value in the background using getPreview.
 */
package com.jalvolin.hideallfiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//clase para establecer la vista de cada file de un folder
class ListFileAdapter extends BaseAdapter {
	private Context context;
	LinkedList<HashMap<String, Object>> data;
	private DateFormat dateFormat;  
	private HashMap<String, Bitmap> cache;
	private LayoutInflater mInflater;	
	private Map<String, ImageView> imageViews = Collections.synchronizedMap(new WeakHashMap<String, ImageView>());
	
	//carga los thumbnails de las imagenes
	private ImageLoader imageLoader; 
	
	//constructor
	public ListFileAdapter(Context context, LinkedList<HashMap<String, Object>> d) 
	{
		cache = new HashMap<String, Bitmap>();		
		this.context = context;		
		dateFormat = android.text.format.DateFormat.getDateFormat(context);
		mInflater = LayoutInflater.from(context);
		data = d;
		imageLoader = new ImageLoader(context,data);
	}
	
	@Override
        public View getView(final int pos, View inView, ViewGroup parent) {
        if (inView == null)       
            inView = mInflater.inflate(R.layout.listfile, null);
        TextView txtName = inView.findViewById(R.id.txtName);
        TextView txtSize = inView.findViewById(R.id.txtSize);
        CheckBox ckbFile = inView.findViewById(R.id.ckbFile);               
        // Writes the click back into the entry, because the checkbox state would otherwise be lost
        // when the row is recycled; the setChecked call at the end restores it from there.
        ckbFile.setOnClickListener(new View.OnClickListener()
        {
              public void onClick(View v)
              {                       
                   CheckBox cb = (CheckBox) v;
                   data.get(pos).put("checked", cb.isChecked());
              }                        
        });                 
        ImageView imgThumb = inView.findViewById(R.id.imgThumb);   
        if(data.get(pos).get("bitmap")!=null)
           imgThumb.setImageBitmap((Bitmap)data.get(pos).get("bitmap"));
        else
        {           
           imageLoader.DisplayImage(pos, imgThumb);
        }
        // An empty origin marks a plain listed entry; files show their size and their modified
        // time in the locale's date format, while directories show nothing.
        if(data.get(pos).get("origin").equals(""))
        {       
          txtName.setText((String) data.get(pos).get("name"));                  
           if(data.get(pos).get("type").equals("file")) {
                 txtSize.setText(data.get(pos).get("size").toString()+" , "+dateFormat.format(data.get(pos).get("modified")));                                                                                                                              
           }
           else {
              txtSize.setText("");
           }                                       
        }
        else
        {
           // Entries with an origin drop their last extension from the name, so "photo.jpg.x"
           // shows "photo.jpg"; the origin is shown with MainActivity.SDCARD, used as a regular
           // expression, replaced by "SDCARD:".
           txtName.setText(data.get(pos).get("name").toString().substring(0, data.get(pos).get("name").toString().lastIndexOf(".")));
           Pattern p = Pattern.compile(MainActivity.SDCARD);
           Matcher m = p.matcher(data.get(pos).get("origin").toString());
           String cadena = m.replaceAll("SDCARD:"); 
           txtSize.setText(cadena);
        }        
        // Directories can't be checked.
        if(data.get(pos).get("type").equals("directory"))
           ckbFile.setEnabled(false);
        else
           ckbFile.setEnabled(true);
        
        ckbFile.setChecked((Boolean) data.get(pos).get("checked"));        
        return (inView);
    }	

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    
	//obtiene vista previa para las imagenes, usado desde un asynctask
	public static Bitmap getPreview(String photoPath, int sampling) {
		BitmapFactory.Options opts = new BitmapFactory.Options();	
		// The first pass decodes only the bounds; when the dimensions come back as -1 the file is
		// not a decodable image and null is returned.
		opts.inJustDecodeBounds=true;		
		Bitmap preview_bitmap = BitmapFactory.decodeFile(photoPath, opts);		
		if(opts.outWidth == -1 || opts.outHeight == -1)//dimensiones no disponibles: no es una imagen
			return null;		
		int originalSize = (opts.outHeight > opts.outWidth) ? opts.outHeight : opts.outWidth;		
		BitmapFactory.Options opts2 = new BitmapFactory.Options();
		// The sample size is the longer side divided by sampling: a 3000x2000 photo with sampling
		// 60 gives 50, so the preview is far smaller than the original. A side shorter than
		// sampling gives 0, which decodes at full size.
		opts2.inSampleSize = originalSize / sampling;			
		preview_bitmap = BitmapFactory.decodeFile(photoPath, opts2);			
		return preview_bitmap;
	}
	//obtiene el bitmap de un drawable
	public Bitmap getBitmapFromDrawableId(Context context, int drawableId) {
        Bitmap bitmap=null;
        try {
            Drawable drawable = context.getResources().getDrawable(drawableId);
            // Any drawable that is not a BitmapDrawable fails the cast and returns null after the
            // stack trace is printed.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	
	//crea un nuevo thread para ver los thumbnails de las imagenes
	public class LoadThumbnails extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {}
        @Override
        protected Void doInBackground(Void... params) {
        	for(int i=0; i<data.size(); i++){
        		// Only files whose lowercased extension is jpg get a preview, stored under the
        		// entry's "bitmap" key, where getView uses it on the next bind.
        		if(data.get(i).get("type").equals("file") && data.get(i).get("extension").equals("jpg")){
        			Bitmap bitmap = getPreview(data.get(i).get("path").toString(), 60);
        			data.get(i).put("bitmap", bitmap);
        			onProgressUpdate(i);
        		}
            }        	
            return null;
        }

		@Override
        protected void onProgressUpdate(Integer... values) {
		}
	}
}
