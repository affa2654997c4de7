/*
 * Creates the given directory, along with any missing parents, when it does not exist; the mkdirs
 * result is ignored.
 */
package com.selronia.talking.plesiosaur.util;

import java.io.File;

public class CreatDirectory {

	public static void creatPath(File file) {
		if(!file.exists()){
			file.mkdirs();
		}
	}
}
