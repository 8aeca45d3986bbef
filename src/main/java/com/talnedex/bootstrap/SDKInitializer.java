/*
 * Starts third-party SDKs at application startup through BaseInitializer subclasses, each created
 * by reflection and attempted at most once. initialize() runs a Umeng pre-step in the main
 * process. Then, only if the user agreement is accepted and this is the main process, it calls
 * authorizedInitialize(). That runs four initializers in order on the calling thread and six more
 * one after another on a new background thread.
 */
package com.talnedex.bootstrap;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.talnedex.bootstrap.initialization.AdConfigInitalizer;
import com.talnedex.bootstrap.initialization.AliyunDNSInitalizer;
import com.talnedex.bootstrap.initialization.AliyunFeedbackInitalizer;
import com.talnedex.bootstrap.initialization.BaseInitializer;
import com.talnedex.bootstrap.initialization.DouyinInitializer;
import com.talnedex.bootstrap.initialization.GetuiInitalizer;
import com.talnedex.bootstrap.initialization.SensorsDataInitalizer;
import com.talnedex.bootstrap.initialization.ShanYanInitalizer;
import com.talnedex.bootstrap.initialization.TencentBuglyInitalizer;
import com.talnedex.bootstrap.initialization.ToponAdInitalizer;
import com.talnedex.bootstrap.initialization.UmengInitalizer;
import com.talnedex.bootstrap.initialization.UmengPreInitalizer;
import com.talnedex.util.SystemUtil;
import com.talnedex.util.UserAgreementUtil;

import java.util.HashSet;
import java.util.Set;

public class SDKInitializer {

    private static final String _TAG = "SDKInitializer";

    /**
     * Holds the names of classes already attempted. A name is added before its initializer runs,
     * so one that throws is also skipped on later calls.
     */
    private static final Set<String> INITED_CLASS = new HashSet<>();

    public static void initialize(Application application) {
        // The pre-step runs in the main process whether or not the user agreement is accepted, and
        // other processes skip it.
        if (TextUtils.equals(application.getPackageName(), SystemUtil.getProcessName(application))) {
            execute(application, UmengPreInitalizer.class);
        }
        // Without agreement nothing else starts. authorizedInitialize() is public, so it can be
        // called later, and initializers already named in INITED_CLASS are then skipped.
        if (!UserAgreementUtil.isAuthorized(application)){
            return;
        }
        //只在主进程初始化的步骤
        String processName = SystemUtil.getProcessName(application);
        if (!TextUtils.equals(application.getPackageName(), processName)) {
            return;
        }
        authorizedInitialize(application);
    }

    public static void authorizedInitialize(Application application){
        // 先初始化dns
        execute(application, AliyunDNSInitalizer.class);
        execute(application, ToponAdInitalizer.class);
        // 同步初始化
        execute(application, SensorsDataInitalizer.class);
        // 个推同步初始化
        execute(application, GetuiInitalizer.class);

        // 异步初始化
        new Thread(() -> {
            // These run one after another on a new thread, so their order among themselves holds,
            // but authorizedInitialize() returns before they finish.
            execute(application, AdConfigInitalizer.class);
            execute(application, UmengInitalizer.class);
            execute(application, AliyunFeedbackInitalizer.class);
            execute(application, TencentBuglyInitalizer.class);
            execute(application, ShanYanInitalizer.class);
            execute(application, DouyinInitializer.class);
        }).start();
    }

    private static void execute(Application application, Class<? extends BaseInitializer> initializerClass) {
        try {
            if (INITED_CLASS.contains(initializerClass.getName())) {
                Log.i(_TAG, "inited::" + initializerClass.getName());
            } else {
                INITED_CLASS.add(initializerClass.getName());
                // Needs a public constructor taking Application, and a missing constructor ends up
                // in the catch below.
                BaseInitializer initializer = initializerClass.getConstructor(Application.class).newInstance(application);
                initializer.initialize();
                Log.i(_TAG, "init success::" + initializerClass.getName());
            }
        } catch (Exception e) {
            // Failures are logged at info level and swallowed, so the next execute() call still
            // runs.
            Log.i(_TAG, "ERROR::", e);
        }
    }
}
