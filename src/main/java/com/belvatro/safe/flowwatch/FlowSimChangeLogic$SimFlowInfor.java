/*
 * Serializable snapshot of one card's settings as strings plus its monthFlow and dayFlow lists,
 * which the SIM-change logic fills before writing a backup.
 */
package com.belvatro.safe.flowwatch;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowSimChangeLogic$SimFlowInfor implements Serializable {
	private static final long serialVersionUID = 1L;
	public String simid;
	public String monthlimit;
	public String endday;
	public String province;
	public String operator;
	public String comobo;
	public String cmd;
	public String number;
	public String halfswitch;
	public ArrayList monthFlow;
	public ArrayList dayFlow;
}
