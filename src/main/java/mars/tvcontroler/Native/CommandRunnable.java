/*
 * Body of the command thread: it gives the thread a looper, publishes a CommandHandler for
 * doCommand, doInstall and doStart to post to, and blocks until the looper quits.
 */
package mars.tvcontroler.Native;

import android.os.Looper;

import unnamed.Logger;

class CommandRunnable implements Runnable
{
	final TVControler owner;

	CommandRunnable(TVControler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Logger.log(owner.STR_TAG, "mCommandRunable:start");
		owner.m_CommandThreadStop = false;
		try
		{
			Looper.prepare();
			// Created after Looper.prepare so the handler binds to this thread's looper.
			owner.m_CommandHandler = new CommandHandler(this);
			Looper.loop();
		}
		catch(Exception e)
		{
			Logger.log(owner.STR_TAG, (new StringBuilder("mCommandRunable:doCommand: error:")).append(e.toString()).toString());
		}
		// Clearing both lets selectTV start the thread again.
		owner.m_CommandHandler = null;
		owner.m_CommandThreadStop = true;
		Logger.log(owner.STR_TAG, "mCommandRunable:stop");
	}
}
