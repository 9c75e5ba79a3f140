/*
 * Logs messages to logcat, to a file, or both, depending on static switches that all start off
 * except encryption. At class load, if external storage is mounted, it creates qqpim/log there and
 * picks a default file named from the load time. Each level method goes through doLog, which
 * prefixes the caller's location, prints to logcat and hands off to writeToFile. That step applies
 * the level threshold and formats a line in a shared buffer, then writeLogToFile appends it either
 * as a length-prefixed encrypted block or as plain text. File output is skipped entirely when
 * storage was not mounted at load.
 */
package com.tencent.wscl.wslib.platform;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.tencent.wscl.wslib.common.FormatTransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Plog {
    private final static String TAG = "Plog";
    /**
     * Set only in the static block, so storage mounted later never turns file logging on for this
     * process.
     */
    private static boolean mIsSDCardMounted = false;
    private static boolean sLogcatDisplay = false;
    private static boolean sLogFile = false;
    private static boolean sEncrypt = true;//加密
    /**
     * Threshold for file output only; logcat shows every level. It is compared with Android
     * priorities, where VERBOSE is the lowest, so the default writes all levels.
     */
    private static int sLogLevel = Log.VERBOSE;
    /**
     * Full path of the log file; stays null when storage was unmounted at load unless
     * setLogFilePath sets it.
     */
    private static String sLogFilePath = null;

    static {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mIsSDCardMounted = false;
        } else {
            mIsSDCardMounted = true;
            //logpath
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "qqpim" + File.separator + "log");
            f.mkdirs();
            // The timestamp is taken once, so every write in this process goes to the same file
            // until setLogFilePath changes it.
            sLogFilePath = f.getPath() + File.separator + DateFormat.format("yyyyMMddkkmmss", new Date()) + ".log";
        }
    }

    public static void setLogcatSwitch(boolean swcch) {
        sLogcatDisplay = swcch;
    }

    public static boolean getLogcatSwitch(){
        return sLogcatDisplay;
    }
    
    public static void setLogFileSwitch(boolean swcch) {
        sLogFile = swcch;
    }

    public static boolean getLogFileSwitch(){
        return sLogFile;
    }
    
    /**
     * Only filters file output; logcat output is not affected.
     */
    public static void setLogLevel(int lv) {
        setLOG_WRITE_LEVEL(lv);
    }

    public static void setLogEncrypt(boolean encrypt) {
        sEncrypt = encrypt;
    }

    /**
     * The path is kept only when it has a parent; a bare name such as "a.log" has no parent and is
     * silently ignored. The parent directories are created before the path is stored.
     */
    public static synchronized void setLogFilePath(String logFilePath) {
        File f = new File(logFilePath);
        f = f.getParentFile();
        if (f != null) {
            f.mkdirs();
            sLogFilePath = logFilePath;
        }
    }

    public static void v(String TAG, String msg){
        doLog(Log.VERBOSE, TAG, msg);
    }

    public static void d(String TAG, String msg){
        doLog(Log.DEBUG, TAG, msg);
    }

    public static void i(String TAG, String msg){
        doLog(Log.INFO, TAG, msg);
    }

    public static void w(String TAG, String msg){
        doLog(Log.WARN, TAG, msg);
    }

    /**
     * A null throwable logs nothing.
     */
    public static void e(String TAG, Throwable throwable){
        if(throwable != null){
            e(TAG, throwable.toString());
        }
    }

    /**
     * The message and throwable text are joined with no separator, and a null throwable drops the
     * message as well.
     */
    public static void e(String TAG, String msg, Throwable throwable){
        if(throwable != null){
            e(TAG, msg + throwable.toString());
        }
    }

    public static void e(String TAG, String msg){
        doLog(Log.ERROR, TAG, msg);
    }

    public static void a(String TAG, String msg){
        doLog(Log.ASSERT, TAG, msg);
    }

    private static void doLog(int logLevel, String TAG, String msg) {
        // The stack walk runs only when some output is on, so disabled logging costs just this
        // check.
        if (sLogcatDisplay || sLogFile) {
            String codeLineInfo = getCodeLineInfo();
            if (codeLineInfo != null) {
                msg = codeLineInfo + "_" + msg;
            }

            if (sLogcatDisplay) {
                Log.println(logLevel, TAG, msg);
            }

            // Both conditions are needed: the file switch alone does nothing unless storage was
            // mounted at load.
            if (mIsSDCardMounted && sLogFile){
                writeToFile(logLevel, TAG, msg);
            }
        }
    }

    private static final synchronized void writeToFile(int logLevel,
                                                       String TAG, String msg) {

        // E.g. with the level set to Log.WARN (5), a d call (DEBUG, 3) returns here, though it may
        // still have reached logcat in doLog.
        if (logLevel < getLOG_WRITE_LEVEL()) {
            return;
        }

        char level;
        switch (logLevel) {
            case Log.VERBOSE:
                level = 'V';
                break;

            case Log.DEBUG:
                level = 'D';
                break;

            case Log.INFO:
                level = 'I';
                break;

            case Log.WARN:
                level = 'W';
                break;

            case Log.ERROR:
                level = 'E';
                break;

            case Log.ASSERT:
                level = 'A';
                break;

            // Any priority outside VERBOSE to ASSERT is written with a blank level letter.
            default:
                level = ' ';

        }

        // The builder is shared across calls and cleared here; writeToFile being synchronized on
        // the class keeps two threads from filling it at once.
        sStringBuilder.delete(0, sStringBuilder.length());
        // Gives e.g. "<date-time> W\tTag : [12:Foo.java:bar:40]_msg\r\n" once doLog has added the
        // caller prefix.
        sStringBuilder.append(SimpleDateFormat.getDateTimeInstance().format(new Date())).append(" ").append(level).append("\t")
                .append(TAG).append(" : ").append(msg).append("\r\n");


        writeLogToFile(sStringBuilder.toString());

    }

    private final static StringBuilder sStringBuilder = new StringBuilder(128);

    private static final synchronized void writeLogToFile(String logmsg) {
        byte[] bytes = null;
        FileOutputStream outStreamOrigin = null;
        FileOutputStream outStreamEncrypt = null;

        OutputStreamWriter outWriterOrigin = null;

        try {

            if (logmsg == null || logmsg.length() < 1) {
                Log.e(TAG, "writeLogToFile logmsg null");
                return;
            }

            String logFilePath;
            if (sLogFilePath == null) {
                logFilePath = Environment.getExternalStorageDirectory()
                        + File.separator + "qqpim" + File.separator + "log";
            } else {
                logFilePath = sLogFilePath;
            }

            // Encrypted records use the same layout as PEncryptLog: the length prefix from
            // FormatTransfer.int2BytesLittleEndian, then the encrypted UTF-8 bytes. A null result
            // from EncryptTool.encrypt writes nothing.
            if (sEncrypt) {
                bytes = EncryptTool.encrypt(logmsg.getBytes("utf-8"));

                if (bytes == null) {
                    Log.e(TAG, "writeLogToFile bytes null");
                    return;
                }

                outStreamEncrypt = new FileOutputStream(logFilePath, true);

                outStreamEncrypt.write(FormatTransfer.int2BytesLittleEndian(bytes.length));
                outStreamEncrypt.write(bytes);
                outStreamEncrypt.flush();

            } else {
                // 写到文件
                outStreamOrigin = new FileOutputStream(logFilePath + "real.log", true);
                // Plain text goes to a path formed by appending "real.log" to logFilePath, and
                // this writer uses the platform default charset rather than the explicit UTF-8 of
                // the encrypted branch.
                outWriterOrigin = new OutputStreamWriter(outStreamOrigin);
                outWriterOrigin.write(logmsg);
                outWriterOrigin.flush();
            }

        } catch (Exception e) {
            // Write errors are only printed; callers never see them.
            e.printStackTrace();
        } finally {
            closeOutputStream(outStreamOrigin);
            closeOutputStream(outStreamEncrypt);

            closeWrite(outWriterOrigin);
        }
    }

    /**
     * Same frame search as in PEncryptLog but skipping Plog frames, so the result names the code
     * that called v, d, i, w, e or a.
     */
    private static String getCodeLineInfo() {
        String result = null;
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts != null) {
            for (StackTraceElement st : sts) {
                if (st == null) {
                    continue;
                }
                if (st.isNativeMethod()) {
                    continue;
                }
                if (st.getClassName().equals(Thread.class.getName())) {
                    continue;
                }
                if (st.getClassName().equals(Plog.class.getName())) {
                    continue;
                }
                result = "["
                        + Thread.currentThread().getId()
                        + ":" + st.getFileName() + ":"
                        + st.getMethodName() + ":" + st.getLineNumber() + "]";
                return result;
            }
        }
        return result;
    }

    private static final int getLOG_WRITE_LEVEL() {
        return sLogLevel;
    }

    private static void setLOG_WRITE_LEVEL(final int lOG_WRITE_LEVEL) {
        sLogLevel = lOG_WRITE_LEVEL;
    }

    /**
     * Close errors are printed and swallowed so cleanup never throws.
     */
    private static final void closeOutputStream(OutputStream outStream) {
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private static final void closeWrite(Writer outWriterOrigin) {
        if (outWriterOrigin != null) {
            try {
                outWriterOrigin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
