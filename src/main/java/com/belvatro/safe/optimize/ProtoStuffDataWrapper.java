/*
 * Bundles one untyped collection and one map into a single serializable object.
 */
package com.belvatro.safe.optimize;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class ProtoStuffDataWrapper implements Serializable
{
	private static final long serialVersionUID = 1L;
	public Collection c;
	public Map m;
}
