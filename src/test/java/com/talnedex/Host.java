package com.talnedex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.talnedex.bootstrap.SDKInitializer;
import com.talnedex.util.UserAgreementUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;

/** Starts the app as Android does and plays the JavaScript side. */
public final class Host {

    /** A JavaScript promise: what it was resolved with, or the map it was rejected with. */
    public static final class JsPromise {
        public volatile Object resolved;
        public volatile com.facebook.react.bridge.ReadableMap rejected;
        public final PromiseImpl promise = new PromiseImpl(
                args -> resolved = args[0],
                args -> rejected = (com.facebook.react.bridge.ReadableMap) args[0]);

        public boolean settled() {
            return resolved != null || rejected != null;
        }

        public String rejectCode() {
            return rejected == null ? null : rejected.getString("code");
        }

        public String rejectMessage() {
            return rejected == null ? null : rejected.getString("message");
        }
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static ReactApplicationContext react(MainActivity activity) {
        return ((MainApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    public static <T extends NativeModule> T module(MainActivity activity, Class<T> type) {
        return react(activity).getNativeModule(type);
    }

    /** The registered view manager of this name. */
    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> ViewManager<T> viewManager(MainActivity activity, String name) {
        ReactInstanceManager instanceManager = ((MainApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        for (ViewManager viewManager : instanceManager.getViewManagers()) {
            if (viewManager.getName().equals(name)) {
                return viewManager;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** A view made by the named view manager with these props, as the UI manager makes it. */
    public static <T extends android.view.View> T createView(MainActivity activity, String manager, int tag,
                                                             Object... props) {
        ViewManager<T> viewManager = viewManager(activity, manager);
        return viewManager.createView(tag, new ThemedReactContext(react(activity), activity), JavaOnlyMap.of(props));
    }

    /** What JavaScript received under this event name, oldest first. */
    public static List<ReactContext.JSCall> events(ReactContext context, String name) {
        List<ReactContext.JSCall> found = new ArrayList<>();
        for (ReactContext.JSCall call : context.getJSCalls()) {
            if (call.args.contains(name)) {
                found.add(call);
            }
        }
        return found;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on other threads, idling the main looper meanwhile. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** A static field of the app's, for state a new process would not have. */
    public static Object staticField(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStaticField(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A new process: the consent flag and the initializers already run are forgotten. */
    public static void freshProcess() throws ReflectiveOperationException {
        setStaticField(UserAgreementUtil.class, "isAuthorized", false);
        ((Set<?>) staticField(SDKInitializer.class, "INITED_CLASS")).clear();
        // Bugly and Sensors end the JVM on an uncaught exception unless a handler was set before them.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
    }

    private Host() {
    }
}
