/*
 * Describes one path to scan for leftover files and how its contents are treated. clone relies on
 * Object.clone, which copies fields shallowly, so a clone shares whiteSet and alertSet with the
 * original, and changing either set affects both.
 */
package com.belvatro.safe.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class VestigerPath implements Serializable, Cloneable{
	private static final long serialVersionUID = 2062769211179666799L;
	
	public String filePath = ""; 
	
	public Set whiteSet = new HashSet(); 
	
	public int type = -1;
	
	public int share = -1;
	
	public HashSet alertSet = new HashSet();
	
	public String name = "";
	
	public String aname = "";
	
	public String pathDesc = "";
	
	public String basedir = "";
	
	public int matcht = 0;
	
	
	
	@Override
	public Object clone() {
		VestigerPath o = null;
        try{
            o = (VestigerPath)super.clone();
         }catch(CloneNotSupportedException e){
             e.printStackTrace();
         }
        return o;
	}
}
