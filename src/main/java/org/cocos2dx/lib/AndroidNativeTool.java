/*
 * Bridges native code to the camera, the gallery, a multi-image picker and a QR scanner, and hands
 * each result back through the native callbacks NativeReturn and ScanQRCodeReturn. The static JJ*
 * launchers start an activity with a request code. onActivityResult switches on that code, decodes
 * each chosen image with getimage, and passes it to compressImage. compressImage crops it with
 * PicZoom, writes a JPEG under /mnt/sdcard/ecar, and reports the file through the static tempPath.
 * The constructor must run first, because every launcher uses the static s_pContext. The camera's
 * target URI survives between calls in photoUri.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fecar.app.ChoosePhoto.SkanActivity;
import com.fecar.app.Zxing.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("SdCardPath")
public class AndroidNativeTool {

private ImageView img =  null;
/**
 * Activity used by every static launcher and for content queries; it stays null until an instance
 * is constructed.
 */
private static Activity s_pContext = null;
/**
 * RESULT_OK and NONE carry the same values as Activity.RESULT_OK and Activity.RESULT_CANCELED, so
 * they can be compared directly with the resultCode passed to onActivityResult.
 */
public static final int    RESULT_OK           = -1;
/**
 * Request codes must stay distinct, since onActivityResult tells results apart only by these
 * values.
 */
private static  final int         CAMERA_REQUEST_CODE = 1;  
private static final int PHOTOZOOM = 3;
private static final int RESULT_REQUEST_CODE = 2;
private static final int IMAGE_REQUEST_CODE = 5;
private static final int SCAN_QR_CODE = 100;  
public static final String IMAGE_UNSPECIFIED = "image/*";
private static final int TAKE_BIG_PICTURE = 6;
private static final int CHOOSE_MANY_IMAGE = 111;
private static AlertDialog mDialog = null;
private ProgressBar progressBar;
public static final int NONE = 0;
private static boolean isWide;


public AndroidNativeTool(Activity context){
	s_pContext = context;
}


/**
 * The scanner's result comes back under SCAN_QR_CODE and is reported through ScanQRCodeReturn.
 */
public static void JJScanQRCode(){  
	 Intent intent = new Intent();  
	 intent.setClass(s_pContext, CaptureActivity.class);  
	 s_pContext.startActivityForResult(intent, SCAN_QR_CODE);  
}


/**
 * Gallery picker that asks for a crop at 35:24 with a 700x480 output; 700:480 reduces to the same
 * 35:24, so the output size keeps the requested ratio.
 */
public static  Intent getImageClipIntent() {  
	  Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
	  intent.setType(IMAGE_UNSPECIFIED);  
	  intent.putExtra("crop", "true");  
	  
	  intent.putExtra("aspectX", 35);// aspect ratio
	  intent.putExtra("aspectY", 24);  
	  intent.putExtra("outputX", 700);//width
	  intent.putExtra("outputY", 480);//height
	  intent.putExtra("return-data", true);
	  return intent;  
}  

private static void JJShowImageAlbum()
{
	// Creates the directory compressImage later writes into.
	new File("/mnt/sdcard/ecar").mkdirs();
	s_pContext.startActivityForResult(getImageClipIntent(), PHOTOZOOM);
}


/**
 * NativeReturn receives image paths, "no" when external storage is not mounted, or "" when nothing
 * was produced; ScanQRCodeReturn receives the scanned text, "" or "cancel".
 */
static native void NativeReturn(String sReturn, Object obj);
static native void ScanQRCodeReturn(String sReturn, Object obj);


/**
 * Starts the camera only when external storage is mounted; otherwise it reports "no" at once and
 * starts nothing.
 */
private static void JJImageCapture(){
	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
	Log.d("", "\u5bee\ufffd\u6fee\u5b2b\u5abf\u9413\ufffd");    
	if(sdCardExist)  
	{  
		Log.d("", "\u93c8\u587bd\u9357\ufffd");  
		// Both file checks only ensure that /mnt/sdcard/ecar exists; neither creates test.jpg.
		File file = new File(sPath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		
		File vFile = new File("/mnt/sdcard/ecar", "test.jpg");
		if(!vFile.exists()){
			System.out.println("===vFile not exists==");
			vFile.getParentFile().mkdirs();
		}	
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 

		// Let the camera write into a new MediaStore entry named by the current time
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String filename = timeStampFormat.format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		// The new MediaStore row's URI is kept in a static field because the photo arrives in a
		// later onActivityResult call, which falls back to it when the intent carries no data URI.
		photoUri = s_pContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		s_pContext.startActivityForResult(intent, RESULT_REQUEST_CODE);
		
	} 
	else  
	{  
		NativeReturn("no",null);
		Log.d("", "\u5a0c\u2103\u6e41sd\u9357\ufffd");  
	}  
}
/**
 * Target of the last camera launch; onActivityResult reads it under RESULT_REQUEST_CODE.
 */
static Uri photoUri;
/**
 * Fixed path that is read as the last fallback when a camera result carries no URI and photoUri is
 * null.
 */
static String  sPath = "/mnt/sdcard/ecar/test.jpg";

/**
 * Opens SkanActivity with "cnt" set to nCnt; its result arrives under CHOOSE_MANY_IMAGE as a list
 * of paths, or with "takephoto" as the first entry.
 */
public static void JJImageAlbum ( int nCnt )
{			
	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
	Log.d("", "\u93b5\u64b3\u7d11\u9429\u7a3f\u553d");  
	Log.d("", "nCnt = "+nCnt);
	if(sdCardExist)  
	{  
		Log.d("", "sd\u9357\u2033\u74e8\u9366\ufffd");  
		
		File file = new File(sPath);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		
		File vFile = new File("/mnt/sdcard/ecar", "test.jpg");
		if(!vFile.exists()){
			System.out.println("===vFile not exists==");
			vFile.getParentFile().mkdirs();
		}			
		Intent intent = new  Intent(s_pContext,SkanActivity.class);
		intent.putExtra("cnt", nCnt);
		s_pContext.startActivityForResult(intent, CHOOSE_MANY_IMAGE);  
	}
	else  
	{  
		NativeReturn("no",null);
		Log.d("", "sd\u6d93\u5d85\u74e8\u9366\ufffd");  
	}
}

/**
 * This holds the path of the file last written by compressImage or compressImageWithoutZoom, or ""
 * when the last call wrote none. Callers read it right after each call, so those calls must not
 * interleave.
 */
static String tempPath = "";

/**
 * Dispatches on requestCode; every image branch ends by passing tempPath, which compressImage has
 * just set, to NativeReturn.
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	Log.d("", "requestCode="+requestCode);
    switch (requestCode) {      
    case SCAN_QR_CODE:  
    {  
        // No intent data means the scanner closed without a result, which is reported as "cancel".
        if(data == null)
        {
			ScanQRCodeReturn("cancel",null);
			break;        	
        }
    	String msg = data.getStringExtra("result");
        if(msg.length() > 0){
        	Log.e("ScanQRCodeReturn=", "ScanQRCodeReturn="+msg);
        	ScanQRCodeReturn(msg,null);
        }
        else
        {
        	ScanQRCodeReturn("",null);
        }
        break;
    }
    case PHOTOZOOM:   
        // Only RESULT_OK goes further, so a cancelled pick calls no native callback at all.
        if (resultCode != NONE) {  
             if (resultCode == RESULT_OK) {  
            	 Uri chooseUri = data.getData();
            	 String[] proj = {MediaStore.Images.Media.DATA};
            	 // Looks up the picked item's file path in the DATA column.
            	 Cursor cursor = s_pContext.managedQuery(chooseUri, proj, null, null, null);
            	 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            	 cursor.moveToFirst();
            	 String path = cursor.getString(column_index);
            	 // A null path means the provider gave no file path, so the bitmap is read through
            	 // the ContentResolver instead.
            	 if(path == null){
	            		ContentResolver resolver = s_pContext.getContentResolver();
	            		try {
	            			Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, chooseUri);
	            			compressImage(bm);
	            			System.out.println(tempPath);
	            			Log.e("\u9365\u70b6\u769f\u9353\u5cf5empPath=", tempPath);
	            			NativeReturn(tempPath,null);										
							Log.e("\u9365\u70b6\u769f\u935a\u5dd8empPath=", tempPath);
							System.out.println(tempPath); 
	            		} 
	            		catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} 
            	}
            	else{
            		System.out.println(path);
            		Bitmap bitmap = getimage(path);
            		compressImage(bitmap);
            		System.out.println(tempPath);   
            		Log.e("\u9365\u70b6\u769f\u9353\u5cf5empPath=", tempPath);
            		NativeReturn(tempPath,null);
					Log.e("\u9365\u70b6\u769f\u935a\u5dd8empPath=", tempPath);
					System.out.println(tempPath);
            	}
            }
        }  
        break;      
    case RESULT_REQUEST_CODE: { // camera result: compress the captured photo and hand its path back
    	if (resultCode != NONE && resultCode == RESULT_OK){
	    	Uri uri = null;
			// URI order: the intent's data URI first, then photoUri from JJImageCapture, and
			// finally the fixed sPath.
			if (data != null && data.getData() != null) {
				uri = data.getData();
			}
			if (uri == null) {
				if (photoUri != null) {
						uri = photoUri;
				}
			}
			if (uri != null) {
				String[] proj = {MediaStore.Images.Media.DATA};
            	Cursor cursor = s_pContext.managedQuery(uri, proj, null, null, null);
            	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            	cursor.moveToFirst();
            	String path = cursor.getString(column_index);
				System.out.println(path);
        		Bitmap bitmap = getimage(path);
        		compressImage(bitmap);
        		System.out.println(tempPath);
        		Log.e("\u951f\u622a\u7889\u62f7\u524dtempPath=", tempPath);
	        	NativeReturn(tempPath,null);
				Log.e("\u951f\u622a\u7889\u62f7\u951f\u65a4\u62f7tempPath=", tempPath);
			}
			else{
				Log.e("intent","\u951f\u65a4\u62f7\u951f\u79f8\u51e4\u62f7\u951f\u65a4\u62f7");
				
				// Decodes the fixed path; if that file is missing, getimage returns null and
				// compressImage sets tempPath to "".
				Bitmap bitmap = getimage(sPath);
        		compressImage(bitmap);
        		Log.e("\u9365\u70b6\u769f\u9353\u5cf5empPath=", tempPath);
            	NativeReturn(tempPath,null);
				Log.e("\u9365\u70b6\u769f\u935a\u5dd8empPath=", tempPath);
			}		
    	}
		break;
    }
    case CHOOSE_MANY_IMAGE:
    {
    		// A missing intent or missing extras is reported as "".
    		if(data == null || data.getExtras() == null)
    		{
    			NativeReturn("",null);
    		}
    		else 
    		{
		    	if(data.getExtras() != null)
		    	{
		    		@SuppressWarnings("unchecked")
					ArrayList<String> strs = (ArrayList<String>)data.getExtras().get("data");
		    		if( strs.size() <=0 ) 
		    		{
		    			Log.e("","msg return error");		    			
		    			NativeReturn("",null);
		    		}
		    		else if(strs.get(0).equals("takephoto"))
	    			{
		    			Log.e("","takephoto");	    			
	    				JJImageCapture();
	    			}	    			
		    		else 
		    		{
		    			Log.e("","strs = "+strs.toString());			    			
		    			for(int idx = 0;idx < strs.size(); idx++){
		    				Log.e("","\u7ed7\ufffd"+idx+"\u5bee\u72ba\u77fe\u5bf0\u52f6\u7d30"+strs.get(idx));
		    			}
		    			
		    			// Compressed paths are joined with "==@=="
		    			String sNewStrs = "";
		    			// Paths are appended in order, and undecodable files are skipped: for
		    			// inputs a, b, c where b fails to decode, the result is "a'==@==c'", where
		    			// a' and c' are the compressed copies.
		    			for(int idx = 0;idx < strs.size(); idx++){
		    				Log.e("","strs="+strs.get(idx));
			    			Bitmap bitmap = getimage(strs.get(idx));
		    				if (bitmap == null ) {
								Log.e("","getimage(strs.get(idx))  == null");							
							} 
		    				else{
		            			compressImage(bitmap);
		            			if(sNewStrs.length() > 0)
		            				sNewStrs = sNewStrs+"==@=="+tempPath;
		            			else
		            				sNewStrs = sNewStrs+tempPath;
		            			Log.e("","path "+idx+":"+tempPath);
		            		}
		    			}
		    			NativeReturn(sNewStrs,null);
		    		}
		    	}
    		}
    }
    break;
    }  
    
}  


/**
 * Returns null when the file cannot be decoded. The sampling follows the file's byte length on
 * disk, not its pixel size.
 */
private  Bitmap getimage(String srcPath) {  
	   BitmapFactory.Options newOpts = new BitmapFactory.Options();  
	   // read only the image bounds first
	   newOpts.inJustDecodeBounds = true;  
	   // This decode fills only outWidth and outHeight and returns null; the pixels are decoded on
	   // the second call.
	   Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
	   // raise the sample size until the file size per sample step is at most 400 KB
	   int sampleSize = 1;
	   File imgtemp=new File(srcPath);                
	   long imglength = imgtemp.length();               
	   // For example, a 2000 KB file gives sampleSize=1 (2000 > 400), then sampleSize=2 (2000 > 1600),
	   // then stops at sampleSize=3 (2000 ≤ 3600). Each side is then decoded at 1/3.
	   while (imglength/1024.0 > (400 * sampleSize * sampleSize))
		   sampleSize++;
	       newOpts.inSampleSize = sampleSize;
	       newOpts.inJustDecodeBounds = false;
	       bitmap = BitmapFactory.decodeFile(srcPath,newOpts);  
	       return bitmap;  
	   } 

/**
 * Crops the centre of bmp to a 1.45:1 width-to-height area and scales it by the screen-to-bitmap
 * ratio, but never by less than 1. For example, on a 1080x1920 screen a 1000x1000 bitmap gives
 * ScaleWidth 1.08 and ScaleHeight 1.92. rate is (int)(1.92/1.08) = 1, so s is 1.92 and the crop is
 * 1000x689 from y=155. The output is about 1920x1323.
 */
public static Bitmap PicZoom(Bitmap bmp) {  
	  DisplayMetrics displayMetrics = s_pContext.getResources().getDisplayMetrics();
	  int width = displayMetrics.widthPixels; 
	  int height = displayMetrics.heightPixels;
	  int bmpWidth = bmp.getWidth();      
	  int bmpHeight = bmp.getHeight();   
	  float ScaleWidth = ((float) width / bmpWidth);
	  float ScaleHeight = ((float) height / bmpHeight);
	  Matrix matrix = new Matrix();      
	  Bitmap bitmap = null;
	  int rate = 0;
	  // rate is the larger ratio divided by the smaller one, truncated; below 2 the crop is scaled
	  // by ScaleHeight, otherwise by ScaleWidth.
	  if (ScaleWidth < ScaleHeight) 
	  {
		  rate = (int) (ScaleHeight / ScaleWidth);
	  } else {
		  rate = (int) (ScaleWidth / ScaleHeight);
	  }
	  // crop to a 1.45:1 area centred in the image
	  if (rate < 2)
	  {
		  float s = ScaleHeight;
		  if (s < 1.0) s = 1.0f;
		  matrix.postScale(s, s);  
		  float cropWidth = bmpWidth;
		  float cropHeight = (float) (bmpWidth / 1.45);
		  int x = 0;
		  // When the full width would need more height than the bitmap has, the full height is
		  // used instead, and the crop is centred horizontally.
		  if (cropHeight > bmpHeight)
		  {
			  cropWidth = (float) (bmpHeight * 1.45);
			  cropHeight = bmpHeight;
			  x = (int) ((bmpWidth - cropWidth) / 2);
		  }
		  int y = (int) ((bmpHeight - cropHeight) / 2);
		  Log.v("imgcut-yStart", "yStart = " + y);
		  bitmap = Bitmap.createBitmap(bmp, x, y, (int) (cropWidth), (int)(cropHeight), matrix, true);
		  
	  } else {
		  float s = ScaleWidth;
		  if (s < 1.0) s = 1.0f;
		  matrix.postScale(s, s);  
		  float cropWidth = 1;
		  float cropHeight = 1;
		  int x = 0;
		  int y = 0;
		  // The same crop choice as above, but here it is scaled by ScaleWidth.
		  if (bmpWidth / 1.45 > bmpHeight)
		  {
			  x = (int) ((bmpWidth - (float) (bmpHeight * 1.45)) / 2);
			  cropWidth = (float) (bmpHeight * 1.45);
			  cropHeight = bmpHeight;
		  } else 
		  {
			  cropWidth = bmpWidth;
			  cropHeight = (float) (bmpWidth / 1.45);
			  y = (int) ((bmpHeight - cropHeight) / 2);
		  }
		  Log.v("imgcut-xStart", "xStart = " + x);
		  bitmap = Bitmap.createBitmap(bmp, x, y, (int) cropWidth, (int)(cropHeight), matrix, true);  
	  }
	  	  
	  return bitmap;  
}
/**
 * The file is named "<random 1..1000001>_<epoch seconds>.jpg". It is written with the PicZoom crop
 * applied, and tempPath is set to its path, or to "" when there is no image or no file is written.
 */
private   Bitmap compressImage(Bitmap image) {  
	// A null image sets tempPath to "" so callers never read a stale path.
	if (image == null) {
		tempPath = "";
		return null;
	}
	// File name is "<random 1..1000001>_<epoch seconds>.jpg" in /mnt/sdcard/ecar.
	String ts = Long.toString(System.currentTimeMillis()/1000);   
	int randomNumber = (int) (Math.random()*1000001+1);   
	String imgPath =  "/mnt/sdcard/ecar/";
	imgPath+=randomNumber;
	imgPath+="_";
	imgPath+=ts;
	imgPath+=".jpg";
	Bitmap bitmap = PicZoom(image);
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	int options = 100;
	// lower the JPEG quality until the data is at most 100 KB
	while ((baos.toByteArray().length / 1024)>100 && options > 2)
	{
	    baos.reset();
	    
	    // Quality steps down by 10 from 100 to 10, then by 2 through 8, 6, 4 and 2, and the loop
	    // stops once the data is 100 KB or less or the quality reaches 2.
	    if( options <= 10 && options > 2 )
	    	options -= 2;
	    else if ( options > 10 )
	    	options -= 10;
	    else 
	    	break;
	    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
	}
    Log.e("options = %s",""+ options);
	ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
	Bitmap reducedBitmap = BitmapFactory.decodeStream(isBm, null, null);
	
	File myCaptureFile = new File(imgPath); 
	 try {  
		 FileOutputStream bos = new FileOutputStream(myCaptureFile);  
		 // The reduced bitmap is decoded again from the compressed bytes and re-encoded at quality
		 // 50, so the file on disk is a fresh encoding, not the buffered bytes.
		 reducedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);  
		 bos.flush();  
		 bos.close(); 
		 } 
	 catch (FileNotFoundException e) {
		e.printStackTrace();
		// A failed write leaves tempPath as "" rather than the unwritten path.
		imgPath = "";
	 } 
	 catch (IOException e) 
	 {  
	    e.printStackTrace();
	    imgPath = "";
	 }
	
	 tempPath = imgPath;
	
	return reducedBitmap;  
} 

/**
 * The same steps as compressImage, without the PicZoom crop and the null check, and it writes at
 * quality 60.
 */
private Bitmap compressImageWithoutZoom(Bitmap image){
		String ts = Long.toString(System.currentTimeMillis()/1000);   
		int randomNumber = (int) (Math.random()*1000001+1);   
		String imgPath =  "/mnt/sdcard/ecar/";
		imgPath+=randomNumber;
		imgPath+="_";
		imgPath+=ts;
		imgPath+=".jpg";
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// lower the JPEG quality until the data is at most 100 KB
		while ((baos.toByteArray().length / 1024)>100 && options > 2)
		{
		    baos.reset();
		    
		    if( options <= 10 && options > 2 )
		    	options -= 2;
		    else if ( options > 10 )
		    	options -= 10;
		    else 
		    	break;
		    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
	    Log.e("options = %s",""+ options);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap reducedBitmap = BitmapFactory.decodeStream(isBm, null, null);
		
		File myCaptureFile = new File(imgPath); 
		 try {  
			 FileOutputStream bos = new FileOutputStream(myCaptureFile);  
			 reducedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);  
			 bos.flush();  
			 bos.close(); 
			 } 
		 catch (FileNotFoundException e) {
			e.printStackTrace();
			imgPath = "";
		 } 
		 catch (IOException e) 
		 {  
		    e.printStackTrace();
		    imgPath = "";
		 }
		
		 tempPath = imgPath;
		
		return reducedBitmap;  
} 
/**
 * Decodes path sampled down toward 700x480, reading the bounds before the pixels.
 */
private Bitmap getThumbImage(String path) {  
    BitmapFactory.Options option = new BitmapFactory.Options();  
    // read only the bounds, without loading the pixels into memory
    option.inJustDecodeBounds = true;  
    BitmapFactory.decodeFile(path, option);  
  
    option.inSampleSize = getScale(option, 700, 480);  
    option.inJustDecodeBounds=false;  
    Bitmap bitmap = BitmapFactory.decodeFile(path, option);  
  
    return bitmap;
}

/**
 * Returns the smaller rounded side ratio, or 1 if either target is 0 or the image already fits.
 * For example, 3000x2000 against 700x480 gives sx=4 and sy=4, so the result is 4.
 */
private int getScale(BitmapFactory.Options o, int showWidth, int showHeight){  
    int inSampleSize = 1;  
    if (showWidth != 0&& showHeight != 0) {  
        final int bmpWidth = o.outWidth;  
        final int bmpHeight = o.outHeight;  
        if(bmpWidth>showWidth||bmpHeight>showHeight){  
            int sx = Math.round((float)bmpWidth/showWidth);  
            int sy = Math.round((float)bmpHeight/showHeight);  
            // use the smaller of the two ratios
            inSampleSize = sx < sy ? sx : sy;  
            // Rounding can yield 0: an 800x200 image gives sx=1 and sy=0, so the result is forced
            // back to 1.
            if(inSampleSize<=0)  
                inSampleSize = 1;  
        }  
        Log.e("","inSampleSize="+inSampleSize);  
    }  
    return inSampleSize;
}


}
