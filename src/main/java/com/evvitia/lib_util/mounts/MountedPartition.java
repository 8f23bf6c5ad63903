/*
 * Describes one mounted storage location: a folder, a name, a description, a location kind and
 * flags for read-only, encrypted, removable and active. Equality depends on the folder. When both
 * folders are directories, it lists them on disk and compares the entry names. Otherwise it
 * compares the File paths. hashCode gives every directory the same hash, so it agrees with the
 * listing-based equality.
 */
package com.evvitia.lib_util.mounts;

import app.crash.DebugLog;

import app.listutil.ListComparisons;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MountedPartition {
	
	public enum Location {
		INTERNAL, EXTERNAL, USB
	}
	
	private static final String LOG_TAG = MountedPartition.class.getName();

    /**
     * Set directly or through setWritable, which stores the inverse of its argument.
     */
    public boolean readOnly;

    public boolean encrypted;

	public final String name;
	
	public final File folder; //Path
	
	public Location location;
	
	public boolean removable;
	
	public final String description;
	
	/**
	 * Starts false in the constructor and is read back by getActive.
	 */
	public boolean active;

	public MountedPartition(String name, File folder, String description) {
		super();
		this.name = name;
		this.folder = folder;
		this.description = description;
		this.active = false;
	}

	public boolean getActive() {
		return active;
	}
	
	public void setWritable(boolean writable) {
		readOnly = !writable;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
	         return true;
	      if (obj == null)
	         return false;
	      if (getClass() != obj.getClass())
	         return false;
	      MountedPartition other = (MountedPartition) obj;
	      if (folder == null) {
	         return other.folder == null;
	      } else {
	    	  	// Both listings are read at call time, so the result follows the current disk
	    	  	// contents and can change between calls. File.list returns null on an I/O error.
	    	  	// The next two checks handle that: one null listing means unequal, and two null
	    	  	// listings fall back to path equality.
	    	  	if(folder.isDirectory() && other.folder != null && other.folder.isDirectory()) {
				   DebugLog.log(LOG_TAG, "IsDirectory");
				   DebugLog.log(LOG_TAG, "Folder " + folder);
				   String [] files = folder.list();
				   String [] otherFiles = other.folder.list();
	    		  if(otherFiles == null && files != null || otherFiles != null && files == null) {
	    			  return false;
					}
	    		  if(files == null && otherFiles == null) {
			    	   return folder.equals(other.folder);
					}
				  for(String file : files)
					  DebugLog.log(LOG_TAG, "File: " + file);
				  DebugLog.log(LOG_TAG, "Folder " + other.folder);
	    		  for(String file : otherFiles)
					  DebugLog.log(LOG_TAG, "File: " + file);
	    		  // Folders are compared by the names of the entries they contain
	    		  boolean listEquals = ListComparisons.areEquivalent(new ArrayList<>(Arrays.asList(files)), new ArrayList<>(Arrays.asList(otherFiles)),
						 new Comparator<String>() {
							 // Compares only the text after the last '/'. For example, "a/b.txt"
							 // and "b.txt" compare as 0. Names from File.list contain no
							 // separator, so in practice this is plain name order.
							 private int compareFileNames(String file1, String file2) {
								 String[] chunkedFile1 = file1.split("/");
								 String fileString1 = chunkedFile1[chunkedFile1.length - 1];

								 String[] chunkedFile2 = file2.split("/");
								 String fileString2 = chunkedFile2[chunkedFile2.length - 1];
								 return fileString1.compareTo(fileString2);
							 }

							 @Override
							 public int compare(String object1, String object2) {
								 return compareFileNames(object1, object2);
							 }
				  });
	    		  DebugLog.log(LOG_TAG, "Equals: " + listEquals);
				  return listEquals;
		      }
	    	 // Reached when either folder is not a directory or other.folder is null.
	    	 // File.equals(null) yields false.
	    	 return folder.equals(other.folder);
	      }
	}

	@Override
	public int hashCode() {
		final int prime = 31;
	      int result = 1;
	      // Gives 31 + folder hash, or 31 when folder is null or a directory (directories match by listing).
	      result = prime * result + ((folder == null || folder.isDirectory()) ? 0 : folder.hashCode());
	      return result;
	}

	@Override
	public String toString() {
		// Example: folder /mnt/x, readOnly, USB, removable, not encrypted, description "Stick"
		// gives "/mnt/x ro USB R  Stick". A null location prints "null".
		return (folder == null ? "null" : folder.getAbsolutePath()) + (readOnly ? " ro " : " rw ") + location + (removable ? " R " : "") + (encrypted ? " E " : "") + " " + description;
	}
}
