/*
 * Downloads a PDF from a WidgetHolder's URL, saves it into a temp folder through FileManager, and
 * opens it in an external viewer. onPreExecute shows the progress dialog. doInBackground downloads
 * and saves the file and reports success as a non-null file name. onPostExecute dismisses the
 * dialog and launches an ACTION_VIEW intent with the PDF type when the expected file exists.
 */
package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.WidgetHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.net.URL;

public class PDFHandler extends AsyncTask<WidgetHolder, Boolean, Boolean> {
    private Activity mainActivity;
    private String fileName;
    private final String TAG = getClass().getSimpleName();
    private ActivityManager activityManager;

    public PDFHandler(Activity mainActivity, ActivityManager activityManager) {
        this.mainActivity = mainActivity;
        this.activityManager = activityManager;
    }

    @Override
    protected Boolean doInBackground(WidgetHolder... params) {
        fileName = getPDFfromUrl(params[0]);
        return fileName != null;
    }

    @Override
    protected void onPostExecute(Boolean status) {
        super.onPostExecute(status);

        activityManager.getProgressDialog().dismiss();

        Logger.d(TAG, "status " + status);

        if(status){
            // The viewer is launched only if a file is found at external storage /temp/ plus the
            // name; otherwise nothing is shown.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/" + fileName;
            Logger.d(TAG, "fileName " + fileName);
            File pdfFile = new File(filePath);
            if (pdfFile.exists()) {
                Uri path = Uri.fromFile(pdfFile);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "application/pdf");
                try {
                    mainActivity.startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.d(TAG, "no app to open pdf: " + e);
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mainActivity.showDialog(1);
        activityManager.getProgressDialog().show();
    }

    /**
     * Reads the whole response into memory in 300-byte chunks and returns the bytes, or null when
     * opening or reading fails. The finally block closes the streams on every path.
     */
    private byte[] streamBinaryData(String urlstr) {
        DataInputStream contentFile = null;

        String output = "";        
        int numRead = 0;
        byte[] buffer = new byte[300];
        ByteArrayOutputStream arrStrm = null;
        String ContentData;
        byte[] temp = null;
        BufferedInputStream bis = null;
        boolean streamsOpen = false;

        try 
        {        	
            URL url = new URL(urlstr);
            contentFile = new DataInputStream(url.openStream());
            arrStrm = new ByteArrayOutputStream();

            while ((numRead = contentFile.read(buffer)) != -1) {
                arrStrm.write(buffer, 0, numRead);
            }

            ContentData = new String(arrStrm.toByteArray(), 0,
                    arrStrm.toByteArray().length, "ISO-8859-1");
            contentFile.close();
            output += ContentData;
            temp = arrStrm.toByteArray();

        }
        catch (Exception e) 
        {
            Logger.d(TAG, "download failed: " + e);

        }
        finally 
        {
            try
            {
                if (contentFile != null)
                {
                    contentFile.close();
                }
                if (streamsOpen)
                {
                    bis.close();
                }
                if (arrStrm != null)
                {
                    arrStrm.close();
                }

            }
            catch (Exception e)
            {

            }
        }
        return temp;
    }


    /**
     * Falls back to a name derived from the URL when the widget's file name is null or only
     * whitespace. Returns null when the download failed, which doInBackground turns into false.
     */
    private String getPDFfromUrl(WidgetHolder widgetHolder) {
        String fileName = widgetHolder.getFileName();
        String url = widgetHolder.getUrl();
        byte[] b = streamBinaryData(url);
        if (b != null) {
            FileManager fileManager = new FileManager(activityManager);
            if(fileName==null || fileName.trim().length()==0){
                fileName = Utility.getSimpleFileName(url);
            }
            fileManager.saveFileDataToSDCard("temp", fileName, b);
        } else {
            fileName = null;
        }
        return fileName;
    }
}
