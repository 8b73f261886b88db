/*
 * Decodes images from content URIs or files at reduced size and turns them upright.
 * loadScaledBitmap reads only the header for the size, swaps the sides when getExifOrientation
 * reports 90 or 270, decodes with an integer sample size and then rotates the pixels;
 * decodeSampledBitmap picks a power-of-two sample size instead. rotateBitmapByExif takes its
 * degrees from the file's EXIF tag, and resize shrinks a decoded bitmap to fit a square bound.
 */
package ixnozo.classes;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	
	/**
	 * Set by rotateBitmapByExif to the size of the bitmap it was given, before rotation.
	 */
	static int lastWidth, lastHeight;
	
	public static int getExifOrientation(Context context, Uri imageUri) {
		// A null cursor makes getCount throw, and the catch returns -1.
		Cursor cursor = context.getContentResolver().query(imageUri, new String[] {MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
		int orientation = -1;
		try{
			// Zero or several rows give -1, which loadScaledBitmap treats as no rotation.
			if (cursor.getCount() != 1) {
				cursor.close();
				return -1;
			}
		}catch(Exception e){
			return orientation;
		}
		cursor.moveToFirst();
		orientation = cursor.getInt(0);
		cursor.close();
		return orientation;
	}
	  
	public static Bitmap loadScaledBitmap(Context context, Uri imageUri, int maxSize) throws IOException {
	    InputStream in = context.getContentResolver().openInputStream(imageUri);

	    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	    // A bounds-only decode fills outWidth and outHeight without allocating pixels; it uses up
	    // the stream, so each later decode opens a new one.
	    bitmapOptions.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(in, null, bitmapOptions);
	    in.close();
	    int width = bitmapOptions.outWidth;
	    int height = bitmapOptions.outHeight;
	    
	    // The sides are swapped for 90 and 270 so that the size test uses the image as it will be
	    // shown.
	    int orientation = getExifOrientation( context, imageUri );      

	    // check orientation and swap if 90/270
	    if( orientation == 90 || orientation == 270) {
	    	int temp = width;
	    	width = height;
	    	height = temp;
	    }
	    
	    Bitmap returnBitmap = null;
	    
	    // only scale if image is larger than requested
	    if( width > maxSize || height > maxSize ) {
		    // downsample by the ratio of the longest side to maxSize
		    float scale = Math.max( (float)width / (float)maxSize, (float)height / (float)maxSize );
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    // The cast truncates: a 4000x3000 image with maxSize 1024 gives a scale of 3.9 and a
		    // requested sample size of 3, so the decoded sides stay above maxSize.
		    options.inSampleSize = (int)scale;
		    
		    in = context.getContentResolver().openInputStream(imageUri);
		    returnBitmap = BitmapFactory.decodeStream( in, null, options );
		    in.close();
	    } else {
	    	in = context.getContentResolver().openInputStream(imageUri);
			returnBitmap = BitmapFactory.decodeStream( in );
			in.close();
	    }
	      
	    // check for rotation
	    if( orientation > 0 ){
	    	Matrix matrix = new Matrix();
			matrix.postRotate( orientation );
	    	returnBitmap = Bitmap.createBitmap(returnBitmap, 0, 0, returnBitmap.getWidth(), returnBitmap.getHeight(), matrix, true);
	    }
	    
	    return returnBitmap;
	}
	
	
	/**
	 * reqHeight comes before reqWidth. Returns null when either file read throws an IOException.
	 */
	public static Bitmap decodeSampledBitmap(File f,int reqHeight, int reqWidth) {
	    
	    Bitmap bitmap = null;
	    
	    try {
	         
	        //Decode image size
	        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
	        boundsOptions.inJustDecodeBounds = true;
	        FileInputStream in = new FileInputStream(f);
	        BitmapFactory.decodeStream(in,null,boundsOptions);
	        in.close();
	        int inSampleSize = 1;  
	         // Doubles the sample size while halving once more would keep both sides at least the
	         // requested size: 4000x3000 asked for 1000x750 goes 1, 2, 4 and stops, decoding at
	         // 1000x750.
	         while (boundsOptions.outWidth/inSampleSize/2 >= reqWidth
	                    && boundsOptions.outHeight/inSampleSize/2 >= reqHeight) {
	                inSampleSize *= 2;
	            }
	        
	        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	        decodeOptions.inSampleSize = inSampleSize;
	        in = new FileInputStream(f);
	        bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
	        in.close();
	        
	         
	    } catch (final IOException e) {
	            
	        
	    }
	    return bitmap;
	}
	 
	 
	 public static Bitmap rotateBitmapByExif(File path,Bitmap bitmap) {
		    try {
		        
		         int orientation = 0;
		         
		         final ExifInterface exifReader = new ExifInterface(path.getAbsolutePath());
		         
		         // Maps the EXIF tag to degrees. NORMAL becomes 1, and flips or an absent tag
		         // leave 0; both fail the greater-than-1 test, so those bitmaps are not rotated.
		         switch (exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
		         case ExifInterface.ORIENTATION_NORMAL:
		            orientation = 1;
		            break;
		         case ExifInterface.ORIENTATION_ROTATE_90:
		            orientation = 90;
		            break;
		         case ExifInterface.ORIENTATION_ROTATE_180:
		            orientation = 180;
		            break;
		         case ExifInterface.ORIENTATION_ROTATE_270:
		            orientation = 270;
		            break;
		         }
		         
		        
		         Matrix matrix = new Matrix();
		        
				lastWidth = bitmap.getWidth();
				lastHeight = bitmap.getHeight();
		         
		         if(orientation>1) {
		            matrix.preRotate(orientation);
		            bitmap = Bitmap.createBitmap(bitmap, 0, 0, lastWidth, lastHeight, matrix, false);
		        }
		        // Even an unrotated bitmap comes back as a mutable ARGB_8888 copy; the input
		        // itself is returned only when reading the EXIF data throws.
		        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		    } catch (IOException e) {
		        return bitmap;
		    }
		}


	
	/**
	 * Scales the bitmap down so that neither side is over maxSize, as ShapeEraserController.getScale
	 * expects: 2560x1600 at 1280 gives 1280x800. Smaller bitmaps come back as they are.
	 */
	public static Bitmap resize(Bitmap bitmap, float maxSize, boolean filter) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Only a bitmap with both sides strictly under maxSize skips the redraw: 1280x800 at 1280
		// gets scale min(1, 1.6) = 1 and is redrawn at the same size.
		if (width < maxSize && height < maxSize) {
			return bitmap;
		}
		float scale = Math.min(maxSize / width, maxSize / height);
		return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), filter);
	}

}
