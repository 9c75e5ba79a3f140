/*
 * Pairs a string key with any object for Java serialization; writing fails unless the stored
 * object is itself serializable.
 */
package com.belvatro.safe.freescan;

import java.io.Serializable;

public class SerializableObject  implements Serializable{

	private static final long serialVersionUID = 1L;

	public Object mList;
	
	public String key;
	
	public SerializableObject(String key,Object mObject)
	{
		this.key=key;
		this.mList = mObject;
	}
}
