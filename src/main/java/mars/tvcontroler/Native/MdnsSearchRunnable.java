/*
 * First half of a search. It listens on the standard mDNS group and port, and for each packet from
 * an address not yet in m_TVDeviceMap it takes the owner name of the first A record. A found name
 * adds the address unnamed to the device map and stores the name in m_NameDeviceMap, where
 * DeviceDetectRunnable uses it. Because receive blocks, the stop flag is seen only after the next
 * packet arrives.
 */
package mars.tvcontroler.Native;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

class MdnsSearchRunnable implements Runnable
{

	private TVControler owner;

	MdnsSearchRunnable(TVControler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Logger.log(owner.STR_TAG, "mMdnsSearchRunable:start");
		owner.m_MdnsSearchThreadStop = false;
		MulticastSocket msocket = null;
		try
		{
			byte buf[] = new byte[0x1000];
			msocket = new MulticastSocket(5353);
			InetAddress address = InetAddress.getByName("224.0.0.251");
			msocket.joinGroup(address);
			for(DatagramPacket packet = new DatagramPacket(buf, buf.length); !owner.m_SearchThreadStop;)
			{
				msocket.receive(packet);
				String strIp = packet.getAddress().getHostAddress();
				if(!owner.m_TVDeviceMap.containsKey(strIp))
				{
					String strDeviceName = parseServiceName(packet);
					if(null != strDeviceName)
					{
						owner.manageDeviceMap(1, strIp, strDeviceName, 0);
						String strMac = owner.getMacOrDefault(strIp);
						owner.m_NameDeviceMap.put(strIp, strDeviceName);
						Logger.log(owner.STR_TAG, (new StringBuilder("mMdnsSearchRunable:")).append(strIp).append("  ").append(strMac).append("  ").append(strDeviceName).toString());
					}
				}
			}

			msocket.close();
		}
		catch(Exception e)
		{
			Logger.log(owner.STR_TAG, (new StringBuilder("mMdnsSearchRunable:error:")).append(e.toString()).toString());
			if(msocket != null)
				msocket.close();
		}
		owner.m_MdnsSearchThreadStop = true;
		Logger.log(owner.STR_TAG, "mMdnsSearchRunable:stop");
	}

	/**
	 * Reads DNS length-prefixed labels from the current position until a zero byte. A byte whose
	 * top two bits are set is a compression pointer: with the next byte it forms a 14-bit offset,
	 * e.g. C0 0C gives 12. Only the single label at that offset is read, and the list then ends. A
	 * read past the limit or a bad length throws, which ends the list with what was collected.
	 */
	private static List parseNames(ByteBuffer bb)
	{
		List strs = new ArrayList();
		do
		{
			int len;
			try
			{
				len = bb.get();
				if(len == 0)
					break;
				if((len & 0xc0) == 192)
				{
					// 压缩指针：低 14 位为报文内的偏移
					int offsetLow = bb.get() & 0xff;
					int host_start = (len & 0x3f) * 256 + offsetLow;
					if(host_start > 0 && host_start < bb.limit())
					{
						ByteBuffer bbc = bb.duplicate();
						((Buffer) bbc).position(host_start);
						len = bbc.get();
						if(len > 0 && len < bb.limit() && len > 0)
						{
							byte bs1[] = new byte[len];
							for(int j = 0; j < len; j++)
								bs1[j] = bbc.get();

							strs.add(new String(bs1));
						}
					}
					break;
				}
				byte buf[] = new byte[len];
				for(int i = 0; i < len; i++)
					buf[i] = bb.get();

				strs.add(new String(buf));
			}
			catch(Exception e)
			{
				break;
			}
		} while(true);
		return strs;
	}

	private static String parseFirstName(ByteBuffer bb)
	{
		List strs = parseNames(bb);
		return strs.size() != 0 ? (String)strs.get(0) : null;
	}

	// 返回第一条 A 记录的名字
	private static String parseServiceName(DatagramPacket dp)
	{
		try
		{
			byte buf[] = dp.getData();
			ByteBuffer bb = ByteBuffer.wrap(buf, dp.getOffset(), dp.getLength());
			// The 12-byte header is read as six big-endian shorts; the question and answer counts
			// drive the loops below.
			int wwwTransactionID = bb.getShort();
			int wwwFlags = bb.getShort();
			int questionCount = bb.getShort();
			int answerCount = bb.getShort();
			int nameCount = bb.getShort();
			int additionalCount = bb.getShort();
			for(int i = 0; i < questionCount; i++)
			{
				// Each question is a name followed by type and class, which are skipped.
				parseFirstName(bb);
				bb.getShort();
				bb.getShort();
			}

			for(int j = 0; j < answerCount; j++)
			{
				// Only the first label is kept, so an owner name such as box.local yields box.
				String firstName = parseFirstName(bb);
				int type = bb.getShort();
				bb.getShort();
				bb.getInt();
				// After class and TTL are skipped, rdlength lets the position jump past the record
				// data to the next answer.
				int dataLength = bb.getShort();
				ByteBuffer bbc = bb.duplicate();
				((Buffer) bbc).position(bb.position()).limit(bb.position() + dataLength);
				((Buffer) bb).position(bb.position() + dataLength);
				// 1 为 A 记录
				if(type == 1)
					return firstName;
			}

		}
		catch(Exception e)
		{
			return null;
		}
		return null;
	}
}
