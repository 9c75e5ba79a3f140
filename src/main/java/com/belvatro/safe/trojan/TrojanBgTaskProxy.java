/*
 * Wraps a remote background scan task and adds public apk, trojan and danger counters, which
 * TrojanKillActivity reads to build its status text.
 */
package com.belvatro.safe.trojan;

import com.belvatro.coreservice.bgtask.IBgTask;
import com.belvatro.coreservice.bgtask.RemoteBgTaskProxy;

public class TrojanBgTaskProxy extends RemoteBgTaskProxy {

	public int mApkTotal = 0; 
	public int mTrojanCount = 0;
	public int mDangerCount = 0;
	public TrojanBgTaskProxy(IBgTask task) {
		super(task);
	}
	
	/**
	 * A progress id of 0 yields -1, which setScanProgress shows as indeterminate. Otherwise the
	 * result is (progress + 1) * 100 / total, for example 4 of 10 gives 50; a zero total gives 0.
	 */
	public int calcProgress() {
		int progress = 0;
		int id = getProgressId();
		if (id == 0) {
			progress = -1;
		} else if (getTotal() > 0){
			progress += (getProgress() + 1) * 100 / getTotal(); 
		}
		return progress;
		
	}
}
