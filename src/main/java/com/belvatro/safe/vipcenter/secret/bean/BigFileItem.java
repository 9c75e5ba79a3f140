/*
 * Serializable record of one large file whose equality and hash are both keyed on its path, so two
 * items for the same path count as one in hash-based collections.
 */
package com.belvatro.safe.vipcenter.secret.bean;

import java.io.Serializable;

public class BigFileItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String path;
	public long fileSize;
	public String fileName;

	public BigFileItem()
	{
		path = "";
		fileSize = 0;
		fileName = "";
	}

	@Override
	public boolean equals(Object o)
    {
        if (o == null) return false;
        else if (o == this) return true;
        else if (o instanceof  BigFileItem) return (path != null && path.equals(((BigFileItem)o).path)) || super.equals(o);
        return super.equals(o);
    }

	@Override
    public int hashCode()
    {
        if (path != null)
        {
            // Path "a" (hash 97) gives 97*2+10 = 204, so equal paths always give equal hashes.
            return path.hashCode() * 2 + 10;
        }
        return super.hashCode();
    }
}
