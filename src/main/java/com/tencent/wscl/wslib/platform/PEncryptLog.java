/*
 * Appends encrypted log records to a file while a static switch is on. initPath sets the upload
 * and write directories and must come first. en then, under a lock on TAG, creates both
 * directories and takes the first entry of the write directory as the target file, or creates a
 * new one named from MachineInfoUtil.getImei and the current time. It formats one line and appends
 * it as a length-prefixed encrypted block. Every Throwable on that path is caught and sent to
 * logcat, so en never throws.
 */
package com.tencent.wscl.wslib.platform;

import android.util.Log;

import com.tencent.qqpim.sdk.core.comm.Global;
import com.tencent.wscl.wslib.common.FormatTransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PEncryptLog {

    /**
     * Used both as the logcat tag and as the monitor that serializes writes; new String makes an
     * instance distinct from the interned literal "PEncryptLog".
     */
    private static final String TAG = new String("PEncryptLog");

    private static boolean IS_ENCRYPT_ON = false;

    /**
     * Reassigned on every en call while logging is on, so a value given to setLogFileName lasts
     * only until the next write.
     */
    private static String logFileName = null;
    private static String logFileDirWrite = null;
    private static String logFileDirUpload = null;

    /**
     * The directories are joined to file names by plain concatenation, so dirPathWrite needs a
     * trailing separator. If en runs before this, new File(null) throws NullPointerException,
     * which doEnctyptionLog catches and logs.
     */
    public static void initPath(String dirPathUpload, String dirPathWrite) {
        logFileDirUpload = dirPathUpload;
        logFileDirWrite = dirPathWrite;
    }

    public static void setEncryptLogSwitch(boolean flag) {
        IS_ENCRYPT_ON = flag;
    }

    public static boolean isEncryptLogOn() {
        return IS_ENCRYPT_ON;
    }

    public static void en(String tag, String msg) {
        if (IS_ENCRYPT_ON) {
            doEnctyptionLog(tag, msg);
        }
    }

    private static void doEnctyptionLog(String tag, String msg) {
        synchronized (TAG) {
            try {
                String codeLineInfo = getCodeLineInfo();
                if (codeLineInfo != null) {
                    // the prefixed message is built but not written
                    String prefixedMsg = codeLineInfo + "_" + msg;
                }
                char level = 'E';
                // Passing a null name only makes sure the directory tree exists; nothing is
                // created inside it.
                notExistThenCreate(logFileDirUpload, null);
                notExistThenCreate(logFileDirWrite, null);
                // Any entry already in the write directory is reused, so once a file exists all
                // records go to it. listFiles gives no guaranteed order, so with several entries
                // the pick is arbitrary.
                logFileName = findFileNameFromDirA();
                if (logFileName == null) {
                    // Reached only when the write directory is empty; the new file is named like
                    // "<getImei result>_<yyyyMMddHHmmss>.log".
                    logFileName = notExistThenCreate(logFileDirWrite, getEncryptionDateString() + ".log");
                }
                writeEncryptionLogToFile(produceMsg(level, tag, msg), logFileDirWrite + logFileName);
            } catch (Throwable e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Returns null both for an empty directory and when listFiles returns null, as it does when
     * the path is not a directory or cannot be read.
     */
    private static String findFileNameFromDirA() {
        File dirA = new File(logFileDirWrite);
        File[] array = dirA.listFiles();
        if (array == null || array.length == 0) {
            return null;
        } else {
            return array[0].getName();
        }
    }

    /**
     * Produces e.g. "<date-time>[E]Tag : msg\r\n"; there is no space before the bracket, and the
     * date-time text follows the default locale.
     */
    private static String produceMsg(char level, String tag, String msg) {
        StringBuilder s = new StringBuilder(128);
        s.append(SimpleDateFormat.getDateTimeInstance().format(new Date()));
        s.append('[').append(level).append(']').append(tag).append(" : ").append(msg).append("\r\n");
        return s.toString();
    }

    /**
     * Returns fileName only when this call created the file; null means either no name was given
     * or the file already existed. createNewFile failures propagate to the caller.
     */
    private static String notExistThenCreate(String path, String fileName) throws Exception {
        File tmpFile = null;
        File file = new File(path);
        if (!file.exists()) file.mkdirs();
        if (fileName == null) {
            return null;
        }
        tmpFile = new File(path + fileName);
        if (!tmpFile.exists()) {
            tmpFile.createNewFile();
            return fileName;
        }
        return null;
    }

    /**
     * Each record is the length prefix from FormatTransfer.int2BytesLittleEndian for the encrypted
     * byte count, followed by those bytes, so a reader can walk the file record by record. Null or
     * empty messages and a null encryption result append nothing.
     */
    private static final void writeEncryptionLogToFile(String logmsg, String logFilePath) {
        byte[] bytes = null;
        FileOutputStream outStreamOrigin = null;
        FileOutputStream outStreamEncrypt = null;

        OutputStreamWriter outWriterOrigin = null;

        try {
            if (logmsg == null || logmsg.length() < 1) {
                Log.e(TAG, "writeLogToFile logmsg null");
                return;
            }

            bytes = EncryptTool.encrypt(logmsg.getBytes("utf-8"));

            if (bytes == null) {
                Log.e(TAG, "writeLogToFile bytes null");
                return;
            }

            // Append mode keeps earlier records; the stream is opened and closed again for each
            // record.
            outStreamEncrypt = new FileOutputStream(logFilePath, true);

            outStreamEncrypt.write(FormatTransfer.int2BytesLittleEndian(bytes.length));
            outStreamEncrypt.write(bytes);
            outStreamEncrypt.flush();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            closeOutputStream(outStreamOrigin);
            closeOutputStream(outStreamEncrypt);

            closeWrite(outWriterOrigin);
        }
    }

    /**
     * Uses Date's local-time getters: getYear counts from 1900 and getMonth from 0, hence the
     * offsets. Each field below 10 gets a leading zero, so month 3 becomes "03" while hour 12
     * stays "12".
     */
    private static String getEncryptionDateString() {
        StringBuffer s = new StringBuffer(9).append(MachineInfoUtil.getImei(Global.CONTEXT) + "_");
        Date date = new Date();
        s.append(date.getYear() + 1900);
        int month = date.getMonth() + 1;
        s.append(month > 9 ? month : "0" + month);
        int day = date.getDate();
        s.append(day > 9 ? day : "0" + day);
        int hours = date.getHours();
        s.append(hours > 9 ? hours : "0" + hours);
        int minutes = date.getMinutes();
        s.append(minutes > 9 ? minutes : "0" + minutes);
        int seconds = date.getSeconds();
        s.append(seconds > 9 ? seconds : "0" + seconds);
        return s.toString();
    }

    /**
     * Returns "[threadId:File.java:method:line]" for the first stack frame that is not native, not
     * in Thread and not in this class, i.e. the code that called en; null if every frame is
     * skipped.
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
                if (st.getClassName().equals(PEncryptLog.class.getName())) {
                    continue;
                }
                result = "[" + Thread.currentThread().getId() + ":" + st.getFileName() + ":" + st.getMethodName() + ":" + st.getLineNumber() + "]";
                return result;
            }
        }
        return result;
    }

    public static String getLogFileName() {
        return logFileName;
    }

    public static void setLogFileName(String logFileName) {
        PEncryptLog.logFileName = logFileName;
    }

    /**
     * Close failures are logged and swallowed so cleanup never throws.
     */
    private static void closeOutputStream(OutputStream outStream) {
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                Log.e(TAG, "Cant close output stream " + e.getMessage());
            }
        }
    }

    private static void closeWrite(Writer outWriterOrigin) {
        if (outWriterOrigin != null) {
            try {
                outWriterOrigin.close();
            } catch (IOException e) {
                Log.e(TAG, "Cant close writer " + e.getMessage());
            }
        }

    }
}
