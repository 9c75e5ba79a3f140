/*
 * Callback interface for found devices, install and start results, periodic search reports and the
 * end of a search.
 */
package mars.tvcontroler.Native;

public interface ITVControlerCallbak
{
	void foundTVDevice (String tvMac, String tvIp, String tvName, String tvVendor, String tvModel, boolean start);
	//安装结果，code 为安装包路径
	void startResult (String code, int res);
	//启动结果，code 为包名
	void installResult (String code, int res);
	//搜索过程中定时回报
	void foundTVReport ();	
	//查找结束
	void foundTVEnd();
}
