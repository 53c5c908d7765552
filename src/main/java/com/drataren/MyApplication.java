/*
 * Sets up process-wide services when the app process starts. MultiDex is installed in
 * attachBaseContext, and then onCreate initializes DrataRen, starts the X5 web engine and
 * configures Bugly crash reporting. Crash reporting relies on the DrataRen context and on the
 * current process name, which is read from /proc. Only the main process, or a process whose name
 * cannot be read, uploads reports. Each crash report also carries the X5 crash message and a fixed
 * UTF-8 payload.
 */
package com.drataren;

import android.support.multidex.MultiDex;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.drataren.core.DrataRen;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import kotlin.jvm.internal.Intrinsics;


import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyApplication extends Application {
    /**
     * Reads the name of process pid from its /proc cmdline file and trims it. It returns null if
     * reading fails, and passes a null or empty result through unchanged.
     */
    private final String getProcessName(int pid) {
        BufferedReader reader = null;
        String result;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // 去掉首尾的空白字符
                int startPosition = 0;
                int endPosition = processName.length() - 1;
                boolean startMatch = false;
                // Manual trim: startPosition moves past leading chars <= ' ', then endPosition
                // moves back over trailing ones. This also drops the NUL bytes that end cmdline
                // entries, since '\0' is below ' '. Example: "  app " gives start 2 and end 4, so
                // subSequence(2, 5) is "app".
                while (startPosition <= endPosition) {
                    boolean isBlank = processName.charAt(!startMatch ? startPosition : endPosition) <= ' ';
                    if (!startMatch) {
                        if (!isBlank) {
                            startMatch = true;
                        } else {
                            ++startPosition;
                        }
                    } else if (!isBlank) {
                        break;
                    } else {
                        --endPosition;
                    }
                }
                processName = processName.subSequence(startPosition, endPosition + 1).toString();
            }

            result = processName;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 初始化Bugly崩溃上报
     */
    private final void initBuglyCrash() {
         // Throws if DrataRen.getContext() is null, so DrataRen.initialize must run before this
         // method.
         Context context = DrataRen.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        String appId = "BUGLY_APP_ID";
        String processName = this.getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(DrataRen.getContext());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            // Runs while a crash is being handled. The returned map is attached to the report,
            // here with the X5 engine's crash message under "x5crashInfo".
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                Map<String, String> extraInfo = new LinkedHashMap<>();
                String x5WebView = WebView.getCrashExtraMessage(DrataRen.getContext());
                Intrinsics.checkExpressionValueIsNotNull(x5WebView, "x5WebView");
                extraInfo.put("x5crashInfo", x5WebView);
                return extraInfo;
            }

            // Supplies the report's extra binary data: the UTF-8 bytes of a fixed text, or null if
            // encoding fails.
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                byte[] extraData;
                try {
                    Charset charset = Charset.forName("UTF-8");
                    Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(charsetName)");
                    String text = "Extra data.";
                    extraData = text.getBytes(charset);
                    Intrinsics.checkExpressionValueIsNotNull(extraData, "(this as java.lang.String).getBytes(charset)");
                } catch (Exception e) {
                    e.printStackTrace();
                    extraData = null;
                }

                return extraData;
            }
        });
        // 只在主进程上报
        strategy.setUploadProcess(processName == null || Intrinsics.areEqual(processName, context.getPackageName()));
         CrashReport.initCrashReport(DrataRen.getContext(), appId, false, strategy);
    }

    private final void initX5() {
        // Lets the X5 core be downloaded without Wi-Fi. Both init callbacks are empty, so nothing
        // here waits for the engine to be ready.
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            public void onCoreInitFinished() {
            }

            public void onViewInitFinished(boolean finished) {
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        super.attachBaseContext(base);

        // Installed right after the base context is attached, so classes in secondary dex files
        // can be loaded before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters here: DrataRen has to be initialized before initBuglyCrash reads its
        // context.
        DrataRen.initialize(this);
        this.initX5();
        this.initBuglyCrash();
    }
}
