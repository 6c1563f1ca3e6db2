/*
 * Unpacks a zip archive into a destination folder, creating folders for directory entries and
 * copying each file entry byte by byte. The one-argument overload extracts into
 * FilesManager.PLUGIN_FOLDER and prints any IOException instead of throwing it.
 */
package com.ixlarix.utils.archiving;

import com.ixlarix.global.FilesManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {
	public void extractArchive(File archive, File destination) throws IOException{
		try(ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)))){
			ZipEntry entry = null;
			String destinationPath = destination.getCanonicalPath();
			while((entry = zipIn.getNextEntry()) != null){
				File newFile = new File(destination+"/"+entry.getName());
				// The added separator also rejects sibling paths: with destination /srv/d, an
				// entry ../d2/x resolves to /srv/d2/x and fails, which stops extraction and leaves
				// earlier entries written.
				if(!newFile.getCanonicalPath().startsWith(destinationPath + File.separator)){
					throw new IOException("Entry is outside of the target directory: "+entry.getName());
				}
				// A folder entry becomes a folder, not an empty file.
				if(entry.isDirectory()){
					newFile.mkdirs();
					continue;
				}
				// A file entry can arrive with no folder entry before it, so its parents are made
				// here.
				newFile.getParentFile().mkdirs();
				newFile.createNewFile();
				try(BufferedOutputStream output = new BufferedOutputStream(new CheckedOutputStream(new FileOutputStream(newFile), new Adler32()))){
					int byteRead;
					while((byteRead = zipIn.read()) != -1){
						output.write(byteRead);
					}
				}
			}
		}
	}
	public void extractArchive(File archive){
		try {
			this.extractArchive(archive, FilesManager.PLUGIN_FOLDER);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
