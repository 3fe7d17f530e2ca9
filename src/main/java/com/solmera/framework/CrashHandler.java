/*
 * Replaces the default uncaught-exception handler with a singleton. On a crash it starts an upload
 * thread, gathers the app version and Build fields into a map, and writes them with the stack
 * traces to a timestamped file. It then waits three seconds and kills the process. init must run
 * first so the context is set and the previous handler is saved; that handler is used only when
 * handleException returns false, which happens only for a null throwable.
 */
package com.solmera.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.solmera.framework.util.DebugLog;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 捕获程序崩溃异常，把错误信息保存成文件，并通过 log 日志显示错误内容，并自动退出程序
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    //私有实例
	private static CrashHandler instance = new CrashHandler();
    //系统默认的捕获异常处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
    //程序的context
	Context context;
    //用来存储设备信息和异常信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();
    //用于格式化日期，作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss", Locale.CHINESE);

    //私有构造方法
	private CrashHandler() {
	}

    //单例模式，获取CrashHandler实例
	public static CrashHandler getInstance() {
		return instance;
	}

    //初始化CrashHandler
	public void init(Context context) {
		// The context is kept for collectDeviceInfo; BaseApplication passes the application
		// context here.
		this.context = context;
        //获取系统默认的UncaughtException处理器
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

    //当UncaughtException发生时会转入该重写的方法来处理
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        //自定义异常处理方法handleException处理错误或者异常，如果用户未处理异常就交给系统默认的异常处理器来处理（弹出是否关闭应用对话框）
		if (!handleException(ex) && defaultHandler != null) {
            //交给系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
            //自己处理
			try {
				// Leaves the upload thread started in handleException three seconds to run before
				// the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
            //退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

    //自定义错误处理,收集错误信息、保存日志等操作均在此完成
	private boolean handleException(Throwable ex) {
		// A null throwable is the only case that returns false and hands the crash to the saved
		// default handler.
		if (ex == null) {
			return false;
		}
		// The upload thread starts before collection and the file write, so it runs alongside
		// them.
		CrashUploadThread crashUploadThread = new CrashUploadThread(this);
		crashUploadThread.start();
        //手机信息
		collectDeviceInfo(context);
        //保存日志文件
		saveCrashLog(ex);
		return true;
	}

    //收集设备参数信息
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
            //获取应用程序的信息(这里的常量 GET_ACTIVITIES 表示获取有关Activities的信息)
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
                //版本名
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
                //版本号
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
        //使用反射来收集设备信息
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Each declared Build field is read statically with get(null); a field whose read
				// or toString throws, such as one holding null, is skipped silently.
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
	}

    //保存错误信息到文件中
	private String saveCrashLog(Throwable ex) {
		DebugLog.logException("CrashHandler", "error", ex); // 保存异常log信息
		// The log has one key=value line per map entry in HashMap order, followed by the stack
		// traces.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
        //循环着把所有的异常信息写入writer中
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
        // Closing flushes the PrintWriter into the StringWriter before toString reads it.
        printWriter.close();
        //记录下writer中的所有异常信息
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
            //日志文件名称
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// The file is written only when external storage is mounted and a config exists with
			// debug on; otherwise nothing is saved, but the name is still returned.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				AppConfig config = AppSettings.getConfig();
				if (config != null && config.isDebug()) {
					String path = config.getCachePath();
					// The path is joined without a separator, so getCachePath must return a path
					// ending in one.
					FileOutputStream fos = new FileOutputStream(path + fileName);
					fos.write(sb.toString().getBytes());
					fos.close();
				}
			}
			return fileName;
		} catch (Exception e) {
			DebugLog.logException("CrashHandler", "an error occured while writing file...", e);
		}
		// null is returned only when building the name or writing the file threw.
		return null;
	}
}
