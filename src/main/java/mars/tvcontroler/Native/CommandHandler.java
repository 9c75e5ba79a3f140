/*
 * Runs remote-control work on the command thread's looper. Key commands go straight to native
 * code. Install and start requests read their arguments from a Bundle, call native code, and pass
 * its result to the registered callback as 0 for success or -1 for anything else. Message 9999
 * quits the looper, which ends the command thread.
 */
package mars.tvcontroler.Native;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import unnamed.Logger;

class CommandHandler extends Handler
{
	/**
	 * Message codes; they must differ from each other and from 9999, which quits the looper.
	 */
	static  final int CMD_DO_COMMAND			= 10001;
	static  final int CMD_DO_INSTALL			= 10002;
	static  final int CMD_DO_START				= 10003;

	private CommandRunnable owner;

	CommandHandler(CommandRunnable owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		try
		{
			switch(msg.what)
			{
				case 9999:
					getLooper().quit();
					break;

				case CMD_DO_COMMAND:
					// arg1 carries the COMMAND_TYPE ordinal set by doCommand. The static singleton
					// is the same object as owner.owner, since the private constructor is reached
					// only through getTVControler.
					TVControler.mInstanceTVControler.doCommandX(msg.arg1);
					break;

				case CMD_DO_INSTALL:
				{
					Bundle buddle = msg.getData();
					String strCode = buddle.getString("code");
					String strPath = buddle.getString("path");
					if(null == strCode || 0 == strCode.length())
						strCode = "TEST";
					int nIndex = owner.owner.doRemoteInstall(strCode, strPath);
					if(0 == nIndex)
					{
						try
						{
							// Callback failures are swallowed so the handler keeps serving
							// messages, including the case where no callback is registered and the
							// call throws on null.
							owner.owner.getSetCallBack_Sync(0, null).installResult(strPath, 0);
						}
						catch(Exception ignored) { }
					} else
					{
						try
						{
							owner.owner.getSetCallBack_Sync(0, null).installResult(strPath, -1);
						}
						catch(Exception ignored) { }
					}
					break;
				}

				case CMD_DO_START:
				{
					Bundle buddle = msg.getData();
					String str_packagename = buddle.getString("pkgname");
					String str_uuid = buddle.getString("uuid");
					if(null == str_uuid || 0 == str_uuid.length())
						str_uuid = "UUID";
					int nIndex = owner.owner.doRemoteStart(str_packagename, str_uuid);
					if(0 == nIndex)
					{
						try
						{
							owner.owner.getSetCallBack_Sync(0, null).startResult(str_packagename, 0);
						}
						catch(Exception ignored) { }
					} else
					{
						try
						{
							owner.owner.getSetCallBack_Sync(0, null).startResult(str_packagename, -1);
						}
						catch(Exception ignored) { }
					}
					break;
				}

			}
		}
		catch(Exception e)
		{
			// Any other failure in a message is logged with its code and the message is dropped.
			Logger.log(owner.owner.STR_TAG, (new StringBuilder("mCommandRunable:handleMessage:")).append(msg.what).append("  error:").append(e.toString()).toString());
		}
	}
}
