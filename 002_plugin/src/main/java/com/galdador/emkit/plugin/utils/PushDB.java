package com.galdador.emkit.plugin.utils;

import android.app.Activity;

import com.galdador.emkit.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PushDB {
	
	/**
	 * Copies the bundled database to its fixed path only when no file exists there. An existing
	 * file is never overwritten.
	 */
	public void push(Activity activity){
		
  		final File dbFile = new File("/data/data/com.emb.android/databases/emp2platform");
  		if(!dbFile.exists()){
			final File parentDir = dbFile.getParentFile();
			boolean status = parentDir.mkdirs();
			// mkdirs returns false when the directory already exists, so the copy happens only if
			// the parent directory was created by this call.
			if(status){
				try{
					InputStream is = activity.getResources().openRawResource(R.raw.emp2platform);
						OutputStream os = new FileOutputStream(dbFile);
				  	byte[] buffer = new byte[10240];
						int length = 0;
				  	// read returns -1 at end of stream, which ends the loop.
				  	while( (length = is.read(buffer)) > 0 ){
						os.write(buffer, 0, length);
				  	}
					os.flush();
					os.close();
				  }catch(IOException ie){
					  //Nothing to do here for now.
				 }
		  }
  		}
	}

}
