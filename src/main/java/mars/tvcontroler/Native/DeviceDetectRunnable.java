/*
 * Second half of a search. After a 300 ms pause each round, it probes through native tvDetect
 * every address the mDNS listener added without a name. It then sweeps outward from the first such
 * address within the same last-octet range. Confirmed devices are recorded and reported through
 * manageDeviceMap. No sweep happens until mDNS has supplied an address. It runs until
 * m_SearchThreadStop is set.
 */
package mars.tvcontroler.Native;

import unnamed.Logger;

class DeviceDetectRunnable implements Runnable
{
	private TVControler owner;

	DeviceDetectRunnable(TVControler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Logger.log(owner.STR_TAG, "mDeviceDetectRunable:start");
		owner.m_DeviceDetectThreadStop = false;
		try
		{
			String strSubnetworkRef = null;
			String strIp            = null;
			int    nRef             = 0;
			int    nDis             = 1;
			searchLoop:
			while(true)
			{
				Thread.sleep(300);
				int nCount = 0;
				for(;;)
				{
					if(owner.m_SearchThreadStop)
						break searchLoop;
					// The index counts only still-unnamed entries, so naming one during a pass
					// shifts later ones down; any skipped there come back in a later round.
					strIp = owner.manageDeviceMap(0, null, null, nCount);
					if(null == strIp)
						break;
					if(null == strSubnetworkRef)
					{
						strSubnetworkRef = strIp.substring(0, strIp.lastIndexOf(".") + 1);
						nRef = Integer.valueOf(strIp.substring(strIp.lastIndexOf(".") + 1)).intValue();
					}
					String strDeviceName = owner.tvDetect(strIp);
					if(owner.m_SearchThreadStop)
						break searchLoop;
					if(null != strDeviceName)
						owner.manageDeviceMap(2, strIp, strDeviceName, 0);
					else
					{
						String strMac        = owner.getMacOrDefault(strIp);
						String strDeviceNameMdns = (String)owner.m_NameDeviceMap.get(strIp);
						// A name known only from mDNS, with a MAC other than the default, is
						// reported once with vendor UNKNOWN and then dropped so it is not
						// repeated.
						if(null != strDeviceNameMdns && !strMac.equalsIgnoreCase("00:00:00:00:00:00"))
						{
							owner.callFoundTVDevice(strMac, strIp, strDeviceNameMdns, "UNKNOWN", "UNKNOWN", false);
							owner.m_NameDeviceMap.remove(strIp);
						}
					}
					nCount++;
				}

				// 以首个发现的地址为基准，逐轮向两侧探测同网段地址
				if(null == strSubnetworkRef)
					continue;
				if(nRef + nDis < 255)
				{
					strIp = strSubnetworkRef + String.valueOf(nRef + nDis);
					String strDeviceName = owner.manageDeviceMap(4, strIp, null, 0);
					if(null == strDeviceName)
					{
						strDeviceName = owner.tvDetect(strIp);
						if(null != strDeviceName)
							owner.manageDeviceMap(2, strIp, strDeviceName, 0);
					}
				}
				if(nRef - nDis > 1)
				{
					strIp = strSubnetworkRef + String.valueOf(nRef - nDis);
					String strDeviceName = owner.manageDeviceMap(4, strIp, null, 0);
					if(null == strDeviceName)
					{
						strDeviceName = owner.tvDetect(strIp);
						if(null != strDeviceName)
							owner.manageDeviceMap(2, strIp, strDeviceName, 0);
					}
					if(owner.m_SearchThreadStop)
						break;
				}
				nDis++;
				// Round n probes base+n up to .254 and base-n down to .2, skipping already named
				// addresses. After 49 the distance wraps to 0, so the base itself is probed next.
				if(nDis >= 50)
					nDis = 0;
			}
		}
		catch(Exception e)
		{
			Logger.log(owner.STR_TAG, "deviceDetect:error:" + e.toString());
		}
		owner.m_DeviceDetectThreadStop = true;
		Logger.log(owner.STR_TAG, "mDeviceDetectRunable:stop");
	}
}
