/*
 * Singleton front end of a native remote-control library. It loads the library, runs device search
 * on an executor through three runnables, and forwards key, install and start requests to the
 * command thread's handler. Threads coordinate through plain boolean stop flags and two maps, and
 * report to one registered callback. Callers set a callback, call searchTV, then call selectTV
 * with a found IP before sending commands, because commands need the command thread's handler.
 */
package mars.tvcontroler.Native;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Logger;

public class TVControler 
{
	public enum COMMAND_TYPE
	{
		/**
		 * doCommand sends the ordinal to native code, so reordering or inserting constants changes
		 * the codes sent.
		 */
		CMD_LEFT, CMD_RIGHT, CMD_DOWN, CMD_UP, CMD_ENTER, CMD_MENU, CMD_VOLUME_DOWN, CMD_VOLUME_UP, CMD_BACK, CMD_HOME, CMD_POWER, 
		CMD_GETCODE
	}
	
	static TVControler mInstanceTVControler		= null;

	/**
	 * Field initializers run before this body, so STR_TAG, the executor and the runnables already
	 * exist. The library must load before any native method is called.
	 */
	private TVControler()
	{
		try
		{
			m_SearchThreadStop	= false;
			m_StartThreadStop	= true;
			m_TVDeviceMap 		= new HashMap();
			m_NameDeviceMap		= new HashMap();
			System.loadLibrary("TVControler_jni");
		}
        catch(Exception e)
		{
        	Logger.log(STR_TAG, "TVControler:create error:" + e.toString());
		}
	}
	
	public static synchronized TVControler getTVControler()
	{
		// The class lock means only the first call constructs; later calls return the same
		// instance.
		if(null != mInstanceTVControler)
		{
			return mInstanceTVControler;
		}
		
        //试图在前面创建实例,多线程控制  
		if (null == mInstanceTVControler)    
		{
			mInstanceTVControler = new TVControler ();
		}

		return mInstanceTVControler;
	}
	
    public static String getSdkVersion()
    {
        return getVersion();
    }
	
    public String getCurrentTV()
    {
    	return getSelectedTV();
    }
    
	static native String getVersion();
	native String tvDetect (String strIp);
	native String getDeviceMac (String strIp);
	native String getSelectedTV();
	native String selectTVX(String strIp);
	native String clearDeviceList();
	native String doCommandX(int ncmdType);
	/*
	param: code 唯一标识
	param: absurl 远端安装包绝对路径
	return 0:成功 其他:失败
	*/
	native int doRemoteInstall(String code, String absurl);
	
	/*
	param : packagename 启动应用名
	param : code 唯一标识
	return 0:成功 其他:失败
	*/
	native int doRemoteStart(String packagename, String code);

    final String getMacOrDefault(String strIp)
	{
        String strMac = getDeviceMac(strIp);
        if (null != strMac)
		{
            return strMac;
        }
        
        // The all-zero string stands for an unknown MAC, and DeviceDetectRunnable checks for it
        // before reporting mDNS-only devices.
        return "00:00:00:00:00:00";
    }
	
	// nType: 0 取第 nIndex 个未识别的地址, 1 加入地址, 2 记录设备名并回报, 3 回报全部已识别设备, 4 查询地址是否已识别
	final synchronized String manageDeviceMap(int nType, String strIp, String strDeviceName, int nIndex)
	{
		// m_TVDeviceMap maps an IP to its confirmed device name, or to null while it is known only
		// from mDNS. Calls through this method are serialized.
		if(0 == nType)
		{
			int nDexIp = 0;
			for(Iterator<Map.Entry<String,String>> entryIpDevice = m_TVDeviceMap.entrySet().iterator(); entryIpDevice.hasNext();)
			{
				Map.Entry<String,String> mapEntryDevice = entryIpDevice.next();
				if(null == mapEntryDevice.getValue())
				{
					if(nDexIp == nIndex)
					{
						return mapEntryDevice.getKey();
					}
					else
					{
						nDexIp ++;
					}
				}
			}
			return null;
		}
		if(3 == nType)
		{
			for(Iterator<Map.Entry<String,String>> entryIpDevice = m_TVDeviceMap.entrySet().iterator(); entryIpDevice.hasNext();)
			{
				Map.Entry<String,String> mapEntryDevice = entryIpDevice.next();
				String strIpDate = mapEntryDevice.getKey();
				String strDeviceNameDate = mapEntryDevice.getValue();
				if(null == strDeviceNameDate) continue;
				String strMacDate = getMacOrDefault(strIpDate);
				String strVendor = normalizeVendor(strDeviceNameDate);
				callFoundTVDevice (strMacDate, strIpDate, strDeviceNameDate, strVendor, "UNKNOWN", true);
				callFoundTVDevice (strMacDate, strIpDate, strDeviceNameDate, strVendor, "UNKNOWN", false);
			}
		}

		if(null == strIp)
		{
			return null;
		}
		
		if(1 == nType)
		{
			// Only an unseen address gets a null placeholder, so an existing name is never erased.
			if(false == m_TVDeviceMap.containsKey(strIp))
			{
				m_TVDeviceMap.put(strIp, null);
			}
		}
		else if(2 == nType)
		{
			// Overwrites any placeholder, so the address drops out of the type 0 unnamed list.
			m_TVDeviceMap.put(strIp, strDeviceName);
			String strMac = getMacOrDefault(strIp);
			String strVendor = normalizeVendor(strDeviceName);
			// Each report goes out as a pair, first true and then false, here and in the type 3
			// replay.
			callFoundTVDevice (strMac, strIp, strDeviceName, strVendor, "UNKNOWN", true);
			callFoundTVDevice (strMac, strIp, strDeviceName, strVendor, "UNKNOWN", false);
		}
		else if(4 == nType)
		{
			// Returns the IP itself, not a name, when it is already named. It returns null for
			// unknown or unnamed addresses, which DeviceDetectRunnable takes as a reason to probe.
			if(m_TVDeviceMap.containsKey(strIp))
			{
				if(null == m_TVDeviceMap.get(strIp))
				{
					return null;
				}
				return strIp;
			}
			return null;
		}
		
		return null;
	}
	
    /**
     * Matches a few known device names case-insensitively and exactly to vendor labels; any other
     * name gives UNKNOWN.
     */
    private static String normalizeVendor(String strName)
    {
        if (strName.equalsIgnoreCase("芒果嗨"))
        {
            return "HIMEDIA";
        }
        else if (strName.equalsIgnoreCase("荣耀盒子"))
        {
            return "华为";
        }
        else if (strName.equalsIgnoreCase("乐视电视"))
        {
            return "乐视";
        }
        else if (strName.equalsIgnoreCase("小米盒子"))
        {
            return "小米";
        }
        else if (strName.equalsIgnoreCase("创维企鹅极光盒子"))
        {
            return "创维";
        }
        else if (strName.equalsIgnoreCase("天猫魔盒"))
        {
            return "阿里";
        }
        else if (strName.equalsIgnoreCase("英菲克"))
        {
            return "英菲克";
        }
        else if (strName.equalsIgnoreCase("TCL电视"))
        {
            return "TCL";
        }
        else if (strName.equalsIgnoreCase("康佳电视"))
        {
            return "康佳";
        }
        else if (strName.equalsIgnoreCase("微鲸电视")) {
            return "微鲸";
        } else {
            return "UNKNOWN";
        }
    }
	
    static public short byte2Short(byte[] buf, int index)
    {
        // Combines two bytes big-endian, e.g. 0x01, 0x02 gives 0x0102 = 258, and 0xFF, 0xFE gives
        // -2.
        return (short) (((buf[index] & 0xff) << 8) | (buf[index + 1] & 0xff));
    }

    public synchronized void searchTV()
    {
        Logger.log(STR_TAG, "searchTV");
        // m_StartThreadStop is false only while a StartSearchRunnable is running, so overlapping
        // searches are refused.
        if(false == m_StartThreadStop)
		{
			Logger.log(STR_TAG, "searchTV mStartThreadStop == false");
			return;
		}
		
		m_Executor.execute(mStartSearchRunable);
		
		Logger.log(STR_TAG, "searchTV end");
    }

    //设置查询回调接口
    public synchronized void setCallBack(ITVControlerCallbak mCallBack)
	{
        if(null == mCallBack) return;
        Logger.log(STR_TAG, "setCallBack");
        try
		{
            this.getSetCallBack_Sync(1, mCallBack);
            // Replays every already named device so a listener set mid-search still gets the
            // current list.
            this.manageDeviceMap (3, null, null, 0);
        } catch (Exception error) {
            Logger.log(STR_TAG, "setCallBack error:" + error.toString());
        }
        Logger.log(STR_TAG, "setCallBack end");
    }
	
	final synchronized ITVControlerCallbak getSetCallBack_Sync(int nType, ITVControlerCallbak mCallBack)
	{
		// One synchronized accessor for reads (type 0) and writes (type 1), so worker threads see
		// the latest callback. Setting returns null.
		if(0 == nType)
		{
			return m_CallBack;
		}
		else if (1 == nType)
		{
			m_CallBack = mCallBack;
		}
		
		return null;
	}
	
	final void callFoundTVDevice(final String strMac, final String strIp, final String strDeviceName, final String strVendor, final String strModel, boolean bOnline)
	{
		try
		{
			// With no callback registered, this call throws on null and the error is only logged.
			getSetCallBack_Sync(0, null).foundTVDevice(strMac, strIp, strDeviceName, strVendor, strModel, bOnline);
		}
		catch(Exception e)
		{
			Logger.log(STR_TAG, "callFoundTVDevice error:" + e.toString());
		}
		
		return;
	}
	
	//设置当前控制的电视
	public boolean selectTV(String strIp)
    {
		boolean bRes = false;
        Logger.log(STR_TAG, "selectTV strIp:" + strIp);
        // Any address in the map qualifies, including unnamed ones; native selection must also
        // return non-null.
        if (m_TVDeviceMap.containsKey(strIp))
		{
            String strDevice = selectTVX(strIp);
            if (null != strDevice)
			{
            	// The command thread starts on the first successful selection, and again after it
            	// has stopped.
            	if(m_CommandThreadStop)
            	{
            		m_Executor.execute(mCommandRunable);
            	}
                bRes = true;
            }
        }
        
        return bRes;
    }
	
    String STR_TAG								= "TVControler";
	
    /**
     * Cached pool, so the start, mDNS, detect and command runnables can run on separate threads at
     * once.
     */
    ExecutorService m_Executor					= Executors.newCachedThreadPool();
	private ITVControlerCallbak m_CallBack 		= null;
	/**
	 * Each worker sets its own flag false on entry and true on exit; m_SearchThreadStop asks the
	 * search workers to finish.
	 */
	boolean m_SearchThreadStop 					= false;
	boolean m_DeviceDetectThreadStop			= true;
	boolean m_CommandThreadStop					= true;
	boolean m_MdnsSearchThreadStop				= true;
	boolean m_StartThreadStop					= true;
	Runnable mDeviceDetectRunable				= new DeviceDetectRunnable (this);
	Runnable mMdnsSearchRunable					= new MdnsSearchRunnable (this);
	Handler	m_CommandHandler					= null;
	private Runnable mCommandRunable			= new CommandRunnable (this);
	private Runnable mStartSearchRunable		= new StartSearchRunnable (this);
	Map m_TVDeviceMap;
	Map m_NameDeviceMap;
	
	public void doCommand(COMMAND_TYPE cmd)
	{
		try
		{
			// m_CommandHandler stays null until the command thread has started, so a command sent
			// before then throws here and is only logged.
			Message msg = m_CommandHandler.obtainMessage(CommandHandler.CMD_DO_COMMAND);
			msg.arg1 = cmd.ordinal();
			m_CommandHandler.sendMessage(msg);
			
		}
		catch (Exception e)
		{
			Logger.log(STR_TAG, "doCommand:" + e.toString());
		}
	}
	
	public void doInstall(String strCode, String strPath)
	{
		try
		{
			Message msg = m_CommandHandler.obtainMessage(CommandHandler.CMD_DO_INSTALL);
			Bundle buddle = new Bundle();
			buddle.putString("code", strCode);
			buddle.putString("path", strPath);
			msg.setData(buddle);
			m_CommandHandler.sendMessage(msg);
			
		}
		catch (Exception e)
		{
			Logger.log(STR_TAG, "doInstall:" + e.toString());
		}
	}
	
	public void doStart(String strPackageName)
	{
		try
		{
			Message msg = m_CommandHandler.obtainMessage(CommandHandler.CMD_DO_START);
			Bundle buddle = new Bundle();
			buddle.putString("pkgname", strPackageName);
			// Each start gets a fresh random UUID as its code.
			buddle.putString("uuid", UUID.randomUUID().toString());
			msg.setData(buddle);
			m_CommandHandler.sendMessage(msg);
			
		}
		catch (Exception e)
		{
			Logger.log(STR_TAG, "doStart:" + e.toString());
		}
	}
	
	public void stopSearch()
	{
		Logger.log(STR_TAG,"stopSearch start");
		{
			// Only sets the flag; each worker notices it on its next check.
			m_SearchThreadStop = true;
		}
		Logger.log(STR_TAG,"stopSearch end");
		
			return;
	}
};
