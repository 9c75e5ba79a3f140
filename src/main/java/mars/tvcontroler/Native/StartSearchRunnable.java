/*
 * Drives one search round. It stops any previous round and waits until both search threads report
 * stopped. It then clears native and Java device state, launches the mDNS and detect threads, and
 * polls every 50 ms. Every 600 polls, about 30 seconds, it calls foundTVReport. It ends when
 * stopSearch sets the flag or the mDNS thread exits, then calls foundTVEnd.
 */
package mars.tvcontroler.Native;

import unnamed.Logger;

class StartSearchRunnable implements Runnable
{

	private TVControler owner;

	StartSearchRunnable(TVControler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Logger.log(owner.STR_TAG, "mStartSearchRunable:start");
		owner.m_StartThreadStop = false;
		try
		{
			// 先停止上一轮搜索，等待两个搜索线程都退出
			do
				try
				{
					owner.m_SearchThreadStop = true;
					Thread.sleep(50L);
					// Both flags start true, so the first search does not wait here.
					while(!owner.m_MdnsSearchThreadStop || !owner.m_DeviceDetectThreadStop)
					{
						Logger.log(owner.STR_TAG, (new StringBuilder("startSearch wait: searchstop:")).append(owner.m_MdnsSearchThreadStop).append("detectthread:").append(owner.m_DeviceDetectThreadStop).toString());
						Thread.sleep(50L);
					}
					break;
				}
				catch(Exception e)
				{
					Logger.log(owner.STR_TAG, (new StringBuilder("startSearch error:")).append(e.toString()).toString());
				}
			while(true);
			owner.clearDeviceList();
			owner.m_TVDeviceMap.clear();
			owner.m_NameDeviceMap.clear();
			owner.m_SearchThreadStop = false;
			owner.m_Executor.execute(owner.mMdnsSearchRunable);
			owner.m_Executor.execute(owner.mDeviceDetectRunable);
			int nWaitThread = 600;
			while(!owner.m_SearchThreadStop)
			{
				Thread.sleep(50L);
				nWaitThread--;
				if(nWaitThread <= 0)
					try
					{
						owner.getSetCallBack_Sync(0, null).foundTVReport();
						nWaitThread = 600;
					}
					catch(Exception error)
					{
						Logger.log(owner.STR_TAG, (new StringBuilder("startSearch getSetCallBack error:")).append(error.toString()).toString());
						nWaitThread = 600;
					}
				if(owner.m_MdnsSearchThreadStop)
					break;
			}
			// Set again so the detect thread also stops when the round ended because the mDNS
			// thread exited.
			owner.m_SearchThreadStop = true;
		}
		catch(Exception e)
		{
			Logger.log(owner.STR_TAG, (new StringBuilder("startSearch error:")).append(e.toString()).toString());
		}
		Logger.log(owner.STR_TAG, "mStartSearchRunable:stop");
		owner.m_StartThreadStop = true;
		try
		{
			owner.getSetCallBack_Sync(0, null).foundTVEnd();
		}
		catch(Exception error) { }
	}
}
