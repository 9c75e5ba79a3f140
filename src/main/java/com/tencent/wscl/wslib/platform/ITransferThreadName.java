package com.tencent.wscl.wslib.platform;

/**
 * socket发送数据的线程基本命名
 */
public interface ITransferThreadName {
	/**socket连接任务线程*/
	final String SOCKET_CLIENT_CONNECT = "SOCKET_CLIENT_CONNECT";
	/**数据传输任务线程*/
	final String TRANSFER_DATA = "TRANSFER_DATA";
}
