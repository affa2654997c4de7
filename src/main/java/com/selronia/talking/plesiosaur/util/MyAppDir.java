package com.selronia.talking.plesiosaur.util;

import android.os.Environment;

public class MyAppDir {
	
	 public static final String APP_DIR = "/TalkingGameSVedio/";
     /**
      * get the application dir on external storage.
      * @return the app dir on external storage
      */
     public static String getAppDir() {
         // The path ends with a slash, so a file name can be appended directly.
         return Environment.getExternalStorageDirectory().getAbsolutePath() + APP_DIR;
     }
}
