/*
 * Reads a raw resource as text line by line, ending every line, the last included, with CR LF. An
 * exception while opening or reading is caught by the outer handler, printed, and makes the method
 * return null. A failure while closing the reader instead returns the text read so far.
 */
package star.fragments;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawResourceReader {
	public static String readRawResource(Context context, int resourceId)
    {
		String result = null;
		
        final StringBuilder body = new StringBuilder();
        final String lineBreak = "\r\n";
                
        BufferedReader bufferedReader = null;
        try
        {
	        try 
	        {  
	            bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId)));
	            
	            String nextLineFromFile = null;
	            
	            // readLine strips the original line endings, which the appended CR LF replaces.
	            while ((nextLineFromFile = bufferedReader.readLine()) != null) {
	                body.append(nextLineFromFile);
	                body.append(lineBreak);
	            }
	        }
	        finally
	        {
	        	if (bufferedReader != null) {
	        		try {
		        		bufferedReader.close();
	        		}
	        		catch(IOException e) {
	        			e.printStackTrace();
	        			return body.toString();
	        		}
	        		catch(Resources.NotFoundException e) {
	        			e.printStackTrace();
	        			return body.toString();
	        		}
	        	}
	        }
	        
	        result = body.toString();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
