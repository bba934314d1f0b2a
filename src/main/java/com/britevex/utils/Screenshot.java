/*
 * Captures a view as a PNG under BirthdaysApp/Screenshots on external storage and registers it
 * with MediaStore. The Activity overloads strip a trailing .png from the name and pass the
 * window's decor view to take(View, Context, String, boolean). That method draws the view into an
 * ARGB_8888 bitmap, writes it and returns the absolute path. Rejected input returns the empty
 * string, and a failed capture shows a toast.
 */
package com.britevex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class Screenshot {
    public static final int MENU_TAKE_SCREEN_SHOT = 200;
	static final String separator = "_";
	static final String SCREENSHOT_PATH = "BirthdaysApp"+File.separator+"Screenshots"+File.separator;

    public static String take(Activity parent, String filename)
    {
        if (parent == null)
            return "";
        else
        if (parent.getWindow() == null)
            return "";
        else
        {
            String tempStr = filename;
            // Removes only the final .png so the extension is not doubled when take appends the
            // time and .png, e.g. card.png becomes card.
            if (filename.endsWith(".png"))
                tempStr = tempStr.substring(0,tempStr.lastIndexOf(".png"));

            return take(parent.getWindow().getDecorView(),parent,tempStr,true);
        }
    }

	public static String takeWithoutTime(Activity parent, String filename) {
		if (parent == null)
			return "";
		else
		if (parent.getWindow() == null)
			return "";
		else 
		{
			String tempStr = filename;
			if (filename.endsWith(".png"))
				tempStr = tempStr.substring(0,tempStr.lastIndexOf(".png"));

			return take(parent.getWindow().getDecorView(),parent,tempStr,false);
		}		
	}

	public static String take(View v, Context context,String filename,boolean addTime) {
		if (v == null || context == null || filename == null)
            return "";
        else
		if (filename.equals(""))
			return "";
		else {
			
			String resultPath = "";
	
			int width = v.getWidth();
			int height = v.getHeight();
			
			// A view that has not been laid out reports zero size, and createBitmap rejects a zero
			// dimension, so nothing is captured.
			if ((width < 1) || (height < 1))
				return "";
			else
			{
				Bitmap bmp = null;
				FileOutputStream fOut = null;
				try {
					bmp = Bitmap.createBitmap(v.getWidth(), v
							.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(bmp);
					v.draw(c);				
				
					String lPath = Environment.getExternalStorageDirectory()
							.toString();
					// With addTime the name becomes card_YYYY_MM_DD_HH_mm_ss.png; without it, a
					// repeat capture replaces card.png.
					String lStorageLocation = Screenshot.SCREENSHOT_PATH+filename;
					if (addTime)
						lStorageLocation += getTime();
					lStorageLocation += ".png";
					File lFile = new File(lPath, lStorageLocation);
					// mkdirs creates the missing Screenshots folders but also a directory at the
					// file's own path; the delete below removes that entry, or an older file of
					// the same name, before the stream creates the PNG.
					lFile.mkdirs();
					if (lFile.exists())
					{
						lFile.delete();
					}
					fOut = new FileOutputStream(lFile);
					// PNG is lossless, so compress ignores the quality value 90.
					bmp.compress(Bitmap.CompressFormat.PNG,
							90, fOut);
					// insertImage copies the file into the device gallery, using the file name as
					// both title and description.
					MediaStore.Images.Media.insertImage(context
									.getContentResolver(), lFile
									.getAbsolutePath(), lFile
									.getName(), lFile.getName());
		
					// The path is recorded before close, so if close throws, the toast shows but
					// this path is still returned.
					resultPath = lFile.getAbsolutePath();
					fOut.close();
				} catch (Exception e){
					LogEx.d(Screenshot.class,e.getMessage(),context);
					Toast aToast = Toast.makeText(context, "Taking screen shot failed", Toast.LENGTH_LONG);
					aToast.show();
				} catch (OutOfMemoryError e){
					// Requests garbage collection after running out of memory, before the toast is
					// built.
					System.gc();
					LogEx.d(Screenshot.class,e.getMessage(),context);
					Toast aToast = Toast.makeText(context, "Taking screen shot failed - Out of memory", Toast.LENGTH_LONG);
					aToast.show();
				}
				finally {
					// The bitmap and the stream are released on every path, including after errors.
					if (bmp != null)
						bmp.recycle();
					if (fOut != null) {
						try {
							fOut.close();
						} catch (IOException e) {
							LogEx.d(Screenshot.class,e.getMessage(),context);
						}
					}
				}
			
			}
			
			return resultPath;
		}
	}

	public static String getTime()
	{	        
	    // Returns the current local time as _yyyy_MM_dd_HH_mm_ss with zero padding; e.g. month
	    // index 2 plus one gives 03 for March.
	    Calendar date = Calendar.getInstance();
	    // Calendar months are zero based
	    int monthOfYear = date.get(Calendar.MONTH) + 1;
	    int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
	    int years = date.get(Calendar.YEAR);
	    int hourOfDay = date.get(Calendar.HOUR_OF_DAY); 
	    int minuteOfHour = date.get(Calendar.MINUTE); 
	    int seconds = date.get(Calendar.SECOND);
	    
	    String m = String.format("%02d", monthOfYear);
	    String d = String.format("%02d", dayOfMonth);
	    String y = String.format("%04d", years);
	    String h = String.format("%02d", hourOfDay);
	    String min = String.format("%02d", minuteOfHour);
	    String s = String.format("%02d", seconds);
	    
	    return separator+y+separator+m+separator+d+separator+h+separator+min+separator+s;
	}
}
