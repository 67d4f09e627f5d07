package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.telephony.TelephonyManager;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.QueryHolder;
import com.galdador.emkit.plugin.parser.Parser;
import com.gimbal.android.PlaceEventListener;
import com.sonicnotify.sdk.core.SonicClient;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class Utility extends PlaceEventListener implements
        UtilityExternal, LocationNotifier, IniteMkitNotifier, SonicClient {

    public static ActivityManager activityManager;
    public static Vector resId = null;
    
    private static int Rcolor = 0;
    private static int Gcolor = 0;

    private static int DEVICE_WIDTH = 0;
    private static int DEVICE_HEIGHT = 0;

    public static String GetCurrentTimeStamp() 
    {
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currDate = currentDate.format(new Date());
        return currDate;
    }

    public static int getDEVICE_HEIGHT()
    {
        return DEVICE_HEIGHT;
    }

    public static int getDEVICE_WIDTH()
    {
        return DEVICE_WIDTH;
    }

    public static String getencryptedValue(String value)
    {
        if ( value != null )
        {
            String encrypDecrypString = activityManager.getDataDicitionary().getVariable("2");

            // The key is cut or padded to exactly 16 characters
            if((encrypDecrypString!=null) && (!encrypDecrypString.equals("")))
            {
                if((encrypDecrypString.length())>16)
                    encrypDecrypString=encrypDecrypString.substring((encrypDecrypString.length())-16);
                else if((encrypDecrypString.length())<16)
                {
                    int j=encrypDecrypString.length();
                    int count=16-j;
                    for(int i=0;i<count;i++)
                        encrypDecrypString+="e";
                }
                else if((encrypDecrypString.length())==16)
                {
                }
            }

            String str = null;
            try
            {
                str = SimpleProtector.encrypt(value,encrypDecrypString);
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            return str;
        }

        return value;
    }

    public static String getFileAsString( String FilePath ) throws Exception
    {
        try
        {
            String data = "";

            FileInputStream fis = new FileInputStream( FilePath );

            try
            {
                if(fis != null)
                {
                    int bytesRead;
                    byte[] buff = new byte[fis.available()];
                    if(buff!=null && buff.length>0)
                        while(-1 != (bytesRead = fis.read(buff, 0, buff.length)))
                            data = data + new String(buff, 0, buff.length, "ISO-8859-1");
                }
            }
            catch( Exception e )
            {
                throw new Exception( "$"+e+"~916" );
            }
            finally
            {
                if ( fis != null ) fis.close();
            }
            return data;
        }
        catch( Exception e )
        {
            throw new Exception( "$"+e+"~916" );
        }
    }

    public static int getGcolor()
    {
        return Gcolor;
    }

    public static void getImageData(Vector<String> imageList, String fullData, byte[] byteData, String resName)
    {
        Parser prs = new Parser();
        FileManager fileManager = new FileManager(activityManager);
        int animFrames =0;
        int aniTimer = 0;
        String offsetLengthString;

        offsetLengthString=fullData.substring(0,fullData.indexOf("<data"));	
        int offsetLength=offsetLengthString.length();

        for ( int k = 0; k < imageList.size(); ++k )
        {
            String icon = Parser.parseData( imageList.elementAt( k ).toString(), "</", ">", 0 );
            if (icon != null && icon.trim().length()>0 && isPlainFileName(icon))
            {
                ImageHolder imgHolder = getImageHolder(icon, imageList.elementAt(k).toString());

                if(imgHolder.size>0 && imgHolder.imgType==0)
                {
                    byte[] tempbyte = new byte[imgHolder.size];
                    int startValue = imgHolder.offSet+offsetLength;
                    int endValue= imgHolder.offSet+imgHolder.size+offsetLength;
                    ByteArrayInputStream bis =  new ByteArrayInputStream(byteData,startValue,endValue);

                    try
                    {
                        bis.read(tempbyte);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally
                    {
                        if(bis != null )
                        {
                            try
                            {
                                bis.close();
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }

                    try
                    {
                        fileManager.saveFileByteData(resName, icon, tempbyte);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    byte[] tempbyte = new byte[imgHolder.size];
                    int startValue = imgHolder.offSet+offsetLength;
                    int endValue= imgHolder.offSet+imgHolder.size+offsetLength;
                    if(animFrames==0)
                        animFrames = imgHolder.frames;
                    aniTimer = imgHolder.timer;
                    ByteArrayInputStream bis =  new ByteArrayInputStream(byteData,startValue,endValue);
                    try
                    {
                        bis.read(tempbyte);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally{
                        try
                        {
                            if(bis != null ){
                                try
                                {
                                    bis.close();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    try
                    {
                        fileManager.saveFileByteData(resName, icon+"_2_"+imgHolder.frames+"_"+aniTimer+"_1", tempbyte);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    private static boolean isPlainFileName(String name)
    {
        String trimmed = name.trim();
        return name.indexOf('/') == -1 && name.indexOf('\\') == -1
                && name.indexOf('\0') == -1
                && !trimmed.equals(".") && !trimmed.equals("..");
    }

    public static ImageHolder getImageHolder(String icon, String imageDetails)
    {
        ImageHolder imgHolder = null;
        int startPos=imageDetails.indexOf("<"+icon+">");
        int endPos=imageDetails.indexOf("</"+icon+">");

        if(startPos != -1 && endPos != -1)
        {
            String[] prop = tokenize(imageDetails.substring(startPos+icon.length()+2,endPos),"~");
            imgHolder = new ImageHolder();
            imgHolder.dataType = getIntVal(prop[0]);
            imgHolder.offSet = getIntVal(prop[1]);
            imgHolder.size = getIntVal(prop[2]);
            imgHolder.frames = getIntVal(prop[3]);
            imgHolder.imgType = getIntVal(prop[5]);
            imgHolder.timer = getIntVal(prop[4]);
        }
        return imgHolder;
    }

    public static int getIntVal( String inputVal )
    {
        int retval = 0;

        try
        {
            if( inputVal == null ||inputVal.trim().length()==0)
                return 0;

            if( inputVal != null && !inputVal.equals( "null" ) )
                retval = Integer.parseInt( inputVal );
        }
        catch( Exception e )
        {
            retval = 0;
        }

        return retval;
    }

    public static int getlayoutId( String iconName, Activity mainActivity)
    {
        return mainActivity.getResources().getIdentifier (mainActivity.getPackageName()+":layout/" + iconName, null, null);
    }

    public static Vector<String> getListOfImages(String data)
    {
        Vector<String> retVal=new Vector<String>();
        Parser prs = new Parser();
        try
        {
            if ( ( data != null ) && ( !data.equals("") ) )
            {
                while ( ( data.indexOf( "</" ) >= 0 ) && ( data.indexOf( ">" ) >= 0 ) )
                {
                    int startPos = data.indexOf( "</" );
                    int endPos = data.indexOf( ">", startPos + 2 );
                    String resId = data.substring( startPos + 2, endPos );
                    retVal.add(Parser.parseData( data, "<" + resId + ">", "</" + resId + ">", 1 ) );
                    data = data.substring( endPos );
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return retVal;
    }

    public static long getLongVal( String inputVal )
    {
        long retval = 0;

        try
        {
            if( inputVal == null ||inputVal.trim().length()==0)
                return 0;

            if( inputVal != null && !inputVal.equals( "null" ) ) retval = Long.parseLong( inputVal );
        }
        catch( Exception e )
        {
            retval = 0;
        }
        return retval;
    }

    public static boolean getNetworkType(TelephonyManager phonyManager)
    {

        boolean isFastNetwork = false;
        int type = phonyManager.getNetworkType();
        switch (type)
        {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                isFastNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                isFastNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                isFastNetwork = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                isFastNetwork = true;
                break;

        }
        return isFastNetwork;
    }

    public static String getOnImageIcons(String icon) {
        String endIcon="";
        try{
            if(icon!=null)
            {
                String id ;
                if(icon.indexOf("_") != -1 && icon.indexOf("_1@")==-1)
                {
                    id=icon.substring(0, icon.indexOf("_"));
                    icon = id+"_on";
                }
                else{
                    icon = icon.trim();

                    if(icon.indexOf("#")!=-1)
                    {
                        id = icon.substring(0, icon.indexOf("#"));
                        endIcon="#";
                    }
                    else if(icon.indexOf("_") !=-1)
                    {
                        endIcon=icon.substring(icon.indexOf("_"), icon.length());
                        String[] tokens ;
                        tokens = icon.split("_");
                        id = tokens[0];
                    }
                    else if(icon.indexOf("@")!=-1)
                    {
                        id=icon.substring(0, icon.indexOf("@"));
                        if(icon.trim().length()==icon.indexOf("@")+1)
                            endIcon="@";
                        else
                            endIcon=icon.substring(icon.indexOf("@"));
                    }
                    else
                        id=icon;

                    id = ""+(Integer.parseInt(id)+1);
                    icon = id+endIcon;

                }
            }
        }catch(Exception e){

        }
        return icon;
    }

    public static int getOppValue(int xmlVal1, int xmlVal2, int deviceVal)
    {
        int val = 1;

        if(xmlVal2 == deviceVal)
            val = 1;
        else
            val = deviceVal - (xmlVal1 + xmlVal2);

        return val;
    }

    public static int getOppValueForFullScreen(int xmlVal1, int xmlVal2, int deviceVal)
    {

        return 0;
    }

    public static void getPendingStatus(int queryId,ActivityManager activityManager ){

        int queryIdx=queryId;
        QueryHolder holder=activityManager.getAppDetails().querySet.queryHolder[queryIdx-1];
        Cursor cursor=  DataSQLHelper.getQueryPending(activityManager.getActivity(), holder);
        int cnt =cursor.getCount();
        ActivityManager.updateDataDic(""+activityManager.getAppDetails().localItemHolder.getCols(),1,""+cnt);
        cursor.close();

    }

    public static int getPercentageData(String data, int devData, Activity mainActivity) 
    {
        int x = 0;
        if(data!=null && data.trim().length()>0)
        {
            if(data.indexOf("%") != -1)
                x = (Integer.parseInt(data.substring(0, data.indexOf("%"))) * devData) / 100 ;
            else
                x = dipToPx(mainActivity, getIntVal(data));

        }

        return x;
    }

    public static int getRcolor()
    {
        return Rcolor;
    }

    public static Vector getResId()
    {
        resId = new Vector();
        resId.addElement( new Integer( 4 ).toString() );
        resId.addElement( new Integer( 5 ).toString() );
        resId.addElement( new Integer( 6 ).toString() );
        resId.addElement( new Integer( 8 ).toString() );
        resId.addElement( new Integer( 9 ).toString() );

        return resId;
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
    {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    public static int getresourceId(String iconName, Activity mainActivity)

    {
        int resId=0;
        if(iconName != null && !iconName.equalsIgnoreCase(""))
        {
            try
            {
                Class res = R.drawable.class;
                Field field = res.getField(iconName);
                resId = field.getInt(null);
            }
            catch (Exception e)
            {

            }
        }
        else
        {
            resId = mainActivity.getResources ().getIdentifier (mainActivity.getPackageName()+":drawable/" + iconName, null, null);
        }
        return resId;
    }

    public static int getrawId(String rawName, Activity mainActivity)
    {
        int resId=0;
        if(rawName != null && !rawName.equalsIgnoreCase(""))
        {
            try
            {
                Class res = R.raw.class;
                Field field = res.getField(rawName);
                resId = field.getInt(null);
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            resId = mainActivity.getResources().getIdentifier(mainActivity.getPackageName()+":raw/" + rawName, null, null);

        }
        return resId;
    }

    public static String getSimpleFileName( String url )
    {
        String strFile=null;

        if( url == null )
            return strFile;

        if( url.indexOf( "&" ) != -1 )
            strFile = url.substring( url.lastIndexOf( '/' ) + 1, url.indexOf( "&" ) );
        else
            strFile = url.substring( url.lastIndexOf( '/' ) + 1, url.length() );

        return strFile;
    }

    public static int getSoundboardResourceId(String iconName, Activity mainActivity)
    {
        int resId = mainActivity.getResources ().getIdentifier (mainActivity.getPackageName()+":raw/" + iconName, null, null);

        return resId;
    }

    public static Bitmap getSpanImageFromLocal( String dirName, String fileName )
    {
        byte[] localImg;
        FileManager fileManager = new FileManager(activityManager);

        localImg = fileManager.getFileByteData( dirName + "/" + fileName );
        return BitmapFactory.decodeByteArray(localImg, 0, localImg.length);
    }

    public static String getSpanProperty( CharSequence text, String startTag, String endTag )
    {
        String data = null;

        int startTagLen = startTag.length();

        int startPos = text.toString().indexOf( startTag );
        if ( startPos != -1 )
        {
            String startData = text.toString().substring( startPos );

            String tmp = startData.substring( startTagLen );

            int endPos = tmp.indexOf( endTag );
            if ( endPos != -1 )
            {
                String endData = tmp.substring( endPos );

                int dataLen = startData.length() - endData.length() - startTagLen;
                data = startData.substring( startTagLen, startTagLen + dataLen );
            }
        }

        return data;
    }

    public static InputStream getStringAsInputStream( String data ) throws Exception
    {
        byte bt[] = data.getBytes();
        ByteArrayInputStream bi = null;

        try
        {
            bi = new ByteArrayInputStream( bt );
        }
        catch( Exception e )
        {
            throw new Exception( "$"+e+"~922" );
        }
        finally
        {
            if ( bi != null ) bi.close();
        }

        return bi;
    }

    public static void getThreegpImageData(Vector<String> imageList, String fullData,final byte[] byteData, String resName) 
    {
        Parser prs = new Parser();
        FileManager fileManager = new FileManager(activityManager);
        int animFrames =0;
        int aniTimer = 0;
        String offsetLengthString;

        offsetLengthString=fullData.substring(0,fullData.indexOf("<data"));	
        int offsetLength=offsetLengthString.length();

        for ( int k = 0; k < imageList.size(); ++k )
        {
            String icon = Parser.parseData( imageList.elementAt( k ).toString(), "</", ">", 0 );
            if (icon != null && icon.trim().length()>0 && isPlainFileName(icon))
            {
                ImageHolder imgHolder = getImageHolder(icon, imageList.elementAt(k).toString());

                if(imgHolder.size>0 && imgHolder.imgType==0)
                {
                    byte[] tempbyte = new byte[imgHolder.size];
                    int startValue = imgHolder.offSet+offsetLength;
                    int endValue= imgHolder.offSet+imgHolder.size+offsetLength;
                    ByteArrayInputStream bis =  new ByteArrayInputStream(byteData,startValue,endValue);

                    try
                    {
                        bis.read(tempbyte);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally
                    {
                        if(bis != null )
                        {
                            try
                            {
                                bis.close();
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }

                    try
                    {
                        fileManager.saveThreegpFileByteData(resName, icon, tempbyte);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    byte[] tempbyte = new byte[imgHolder.size];
                    int startValue = imgHolder.offSet+offsetLength;
                    int endValue= imgHolder.offSet+imgHolder.size+offsetLength;
                    if(animFrames==0)
                        animFrames = imgHolder.frames;
                    aniTimer = imgHolder.timer;
                    ByteArrayInputStream bis =  new ByteArrayInputStream(byteData,startValue,endValue);
                    try
                    {
                        bis.read(tempbyte);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                    finally{
                        try
                        {
                            if(bis != null ){
                                try
                                {
                                    bis.close();
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    try
                    {
                        fileManager.saveThreegpFileByteData(resName, icon+"_2_"+imgHolder.frames+"_"+aniTimer+"_1", tempbyte);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public static String getTriStateIcon(String icon, int enable) 
    {
        String endIcon="";
        String id ;

        icon=icon.trim();
        if(icon.indexOf("#")!=-1)
        {
            id = icon.substring(0, icon.indexOf("#"));
            endIcon="#";
        }
        else if(icon.indexOf("@")!=-1)
        {
            id=icon.substring(0, icon.indexOf("@"));
            if(icon.trim().length()==icon.indexOf("@")+1)
                endIcon="@";
            else
                endIcon=icon.substring(icon.indexOf("@"));
        }
        else
            id=icon;

        id = ""+(Integer.parseInt(id)+1);

        if(enable==0)
        {
            id = ""+(Integer.parseInt(id)+1);
        }
        icon = id+endIcon;
        return icon;
    }
}
