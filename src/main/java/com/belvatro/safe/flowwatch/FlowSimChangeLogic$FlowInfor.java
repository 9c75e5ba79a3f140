/*
 * One serializable flow record: a date with its udata and ddata strings.
 */
package com.belvatro.safe.flowwatch;

import java.io.Serializable;

public class FlowSimChangeLogic$FlowInfor implements Serializable {
	private static final long serialVersionUID = 1L;
	public String date;
	public String udata;
	public String ddata;
}
