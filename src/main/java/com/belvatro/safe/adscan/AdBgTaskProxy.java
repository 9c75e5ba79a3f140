/*
 * Wraps an IBgTask for the ad-scan package by handing it to RemoteBgTaskProxy.
 */
package com.belvatro.safe.adscan;

import com.belvatro.coreservice.bgtask.IBgTask;
import com.belvatro.coreservice.bgtask.RemoteBgTaskProxy;

public class AdBgTaskProxy extends RemoteBgTaskProxy {

    public AdBgTaskProxy(IBgTask pTask) {
        super(pTask);
    }

}
