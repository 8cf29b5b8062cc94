/*
 * Sets the icon of each list row and, for image files, decodes a preview off the UI thread.
 * DisplayImage takes the item at a position from the list it shares with its caller and records
 * that item as what the view now shows. It then sets the folder or file icon, and starts a
 * LoadPreview on the thread pool when the extension is in IMAGES. LoadPreview keeps the bitmap in
 * the item under "bitmap".
 */
package com.jalvolin.hideallfiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

//pone el icono de cada file y carga en otro thread la vista previa de las imagenes
class ImageLoader {
	private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
	private LinkedList<HashMap<String, Object>> data;
	//item que muestra cada vista en este momento
	private Map<ImageView, HashMap<String, Object>> imageViews = new WeakHashMap<ImageView, HashMap<String, Object>>();

	public ImageLoader(Context context, LinkedList<HashMap<String, Object>> data)
	{
		this.data = data;
	}

	public void DisplayImage(int pos, ImageView imageView)
	{
		HashMap<String, Object> item = data.get(pos);
		// This is recorded before the directory check, so a reused view that now shows a folder
		// won't take an older preview.
		imageViews.put(imageView, item);
		if(item.get("type").equals("directory"))
		{
			imageView.setImageResource(R.drawable.folder);
			return;
		}
		imageView.setImageResource(R.drawable.file);
		if(IMAGES.contains(item.get("extension")))
			new LoadPreview(item, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	//decodifica la vista previa fuera del thread de la interfaz
	private class LoadPreview extends AsyncTask<Void, Void, Bitmap> {
		private HashMap<String, Object> item;
		private ImageView imageView;

		LoadPreview(HashMap<String, Object> item, ImageView imageView)
		{
			this.item = item;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			return ListFileAdapter.getPreview(item.get("path").toString(), 60);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			if(bitmap == null) return;
			item.put("bitmap", bitmap);
			// The identity check means a view reused for another row since the task started keeps
			// that row's icon, while the item still keeps its bitmap.
			if(imageViews.get(imageView) == item)
				imageView.setImageBitmap(bitmap);
		}
	}
}
