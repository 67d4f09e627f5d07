/*
 * Copies the bundled emp2platform raw resource to a fixed database path when no file is there yet,
 * leaving an existing file untouched. The copy streams in 10 KB chunks. An IOException deletes the
 * partial file so the next push starts over, and closeQuietly releases both streams on every path.
 */
package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.util.Log;

import com.galdador.emkit.main.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PushDB {
	
	public void push(Activity activity){
		
  		final File dbFile = new File("/data/data/com.emb.android/databases/emp2platform");
  		if(!dbFile.exists()){
			final File parentDir = dbFile.getParentFile();
			boolean status = parentDir.mkdirs();
			// mkdirs returns false when the directory already exists, so the copy also happens when
			// the parent directory is already present.
			if(status || parentDir.isDirectory()){
				InputStream is = null;
				OutputStream os = null;
				try{
					is = activity.getResources().openRawResource(R.raw.emp2platform);
						os = new FileOutputStream(dbFile);
				  	byte[] buffer = new byte[10240];
						int length = 0;
				  	while( (length = is.read(buffer)) > 0 ){
						os.write(buffer, 0, length);
				  	}
					os.flush();
					os.close();
				  }catch(IOException ie){
					  closeQuietly(os);
					  dbFile.delete();
					  Log.e("PushDB", "Database copy failed", ie);
				 }finally{
					  closeQuietly(is);
					  closeQuietly(os);
				 }
		  }
  		}
	}

	/**
	 * Skips null and ignores close errors, so it can be called on streams that were never opened
	 * or are already closed.
	 */
	private static void closeQuietly(Closeable c){
		if(c != null){
			try{
				c.close();
			}catch(IOException ignored){
			}
		}
	}

}
