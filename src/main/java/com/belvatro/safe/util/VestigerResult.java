/*
 * Holds one scan path's findings: files to clean in cfiles, files to keep in retainFiles, and
 * their byte totals. Its hand-written serialization puts fields into the stream in a fixed order
 * and reads them back in the same order, so both methods must change together. Two results are
 * equal when their filePath matches, and hashCode uses the same field.
 */
package com.belvatro.safe.util;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class VestigerResult implements Serializable {
	private static final long serialVersionUID = 2062769211179666799L;

	public String filePath = ""; 
	
	public String name = "";
	
	public String TypeName = "";
	
	public ArrayList paths = new ArrayList();
	
	/**
	 * A set, so adding the same path twice keeps one entry; retainFiles is a list and keeps
	 * duplicates.
	 */
	public HashSet cfiles = new HashSet();
	
	public ArrayList retainFiles = new ArrayList();
	
	public Long fileSize = (long) (0);
	
	public Long rfileSize = (long) (0);
	
	public int type = -1;
	
	public boolean checked = false;
	
	/**
	 * Transient, but written and read by hand as four unsigned bytes, so each slot keeps only
	 * values from 0 to 255.
	 */
	public transient int[] retainTypes = new int[]{0,0,0,0};
	
	public String pathDesc = "";
	
	public static final String ERR_TAG = "VestigerResult.java";

	/**
	 * Each read must follow writeObject's order and types. The three collections come back as
	 * whole objects, and the other fields come back as raw values.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{

		Log.d("yyy", "write filePath" + filePath);
		filePath = in.readUTF();
		
		Log.d("yyy", "write name" + name);
		name = in.readUTF();

		Log.d("yyy", "write TypeName" + TypeName);
		TypeName = in.readUTF();

		Log.d("yyy", "write pathDesc" + pathDesc);
		pathDesc = in.readUTF();
		
		Log.d("yyy", "write paths");
		paths = (ArrayList)in.readObject();

		Log.d("yyy", "write cfiles");
		cfiles = (HashSet)in.readObject();

		Log.d("yyy", "write retainFiles");
		retainFiles = (ArrayList)in.readObject();

		Log.d("yyy", "write fileSize");
		fileSize = in.readLong();
		
		Log.d("yyy", "write rfileSize");
		rfileSize = in.readLong();

		Log.d("yyy", "write type");
		// Read back as one signed byte, so the default type of -1 comes back as -1.
		type = in.readByte();
		
		Log.d("yyy", "write checked");
		checked = in.readBoolean();
		
		// transient fields are not initialized during deserialization
		if(retainTypes == null){
			retainTypes = new int[]{0,0,0,0};
		}
		for(int i=0;i<4;i++){
			retainTypes[i] = in.read();
		}
		
		Log.d("yyy", "write obj end");
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException{
		Log.d("yyy", "write filePath" + filePath);
		out.writeUTF(filePath);
		
		Log.d("yyy", "write name" + name);
		out.writeUTF(name);

		Log.d("yyy", "write TypeName" + TypeName);
		out.writeUTF(TypeName);

		Log.d("yyy", "write pathDesc" + pathDesc);
		out.writeUTF(pathDesc);
		
		Log.d("yyy", "write paths");
		out.writeObject(paths);

		Log.d("yyy", "write cfiles");
		out.writeObject(cfiles);

		Log.d("yyy", "write retainFiles");
		out.writeObject(retainFiles);

		Log.d("yyy", "write fileSize");
		out.writeLong(fileSize);

		Log.d("yyy", "write rfileSize");
		out.writeLong(rfileSize);
		
		Log.d("yyy", "write type");
		// write keeps only the low 8 bits of type, paired with readByte on the reading side, so
		// only values from -128 to 127 round-trip.
		out.write(type);
		
		Log.d("yyy", "write checked");
		out.writeBoolean(checked);
		
		for(int i=0;i<4;i++){
			out.write(retainTypes[i]);
		}
		Log.d("yyy", "write obj end");
	}
	
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if(obj != null){
			if(obj == this){
				ret = true;
			}else if(obj instanceof VestigerResult){
				VestigerResult other = (VestigerResult)obj;
				// filePath must be non-null on this object, since both equals and hashCode call
				// methods on it.
				if(this.filePath.equals(other.filePath)){
					ret = true;
				}
			}
		}
		
		return ret;
	}
	
	@Override
	public int hashCode() {
		return this.filePath.hashCode() + 289;
	}

}
