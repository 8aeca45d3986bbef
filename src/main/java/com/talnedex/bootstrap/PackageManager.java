/*
 * Builds the list of React Native packages that the app gives to its ReactNativeHost. A static
 * list is filled once, when the class is first used, by init() calling register() for each native
 * module package in a fixed order. getPackageList() then returns a fresh list that starts with the
 * update package and appends the static ones. Package instances are created once and shared by
 * every returned list, so each call yields the same objects in the same order.
 */
package com.talnedex.bootstrap;

import android.app.Application;

import cn.reactnative.modules.qq.QQPackage;
import cn.reactnative.modules.update.UpdatePackage;
import cn.reactnative.modules.weibo.WeiboPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.dylanvann.fastimage.FastImageViewPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.getui.reactnativegetui.GetuiPackage;
import com.github.wumke.RNExitApp.RNExitAppPackage;
import com.github.wuxudong.rncharts.MPAndroidChartPackage;
import com.horcrux.svg.SvgPackage;
import com.talnedex.module.ad.AdPackage;
import com.talnedex.module.adtools.AdToolsPackage;
import com.talnedex.module.alipay.HuabenAlipayPackage;
import com.talnedex.module.androidutil.AndroidUtilPackage;
import com.talnedex.module.bugly.HBBuglyPackage;
import com.talnedex.module.douyin.DouyinRNPackage;
import com.talnedex.module.feedback.AliyunFeedbackPackage;
import com.talnedex.module.geetest.GeeTestPackage;
import com.talnedex.module.idcardocr.IdcardOcrPackage;
import com.talnedex.module.push.JPushOpenNotificationPackage;
import com.talnedex.module.qq.QQGroupPackage;
import com.talnedex.module.sensorsdata.SaAppPackage;
import com.talnedex.module.shanyan.ShanYanSDKPackage;
import com.talnedex.module.umeng.UMengSharePackage;
import com.talnedex.module.waterfallflow.WaterfallFlowPackage;
import com.talnedex.module.wechat.HuabenWeChatPackage;
import com.talnedex.module.widget.WidgetPackage;
import com.talnedex.module.wordart.WordArtPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.mayenjoy.RNDownloadManager.RNDownloadManager;
import com.oblador.vectoricons.VectorIconsPackage;
import com.react.rnspinkit.RNSpinkitPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.reactnativecommunity.cameraroll.CameraRollPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.reactnativepagerview.PagerViewPackage;
import com.rnfs.RNFSPackage;
import com.shopify.reactnative.flash_list.ReactNativeFlashListPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.theweflex.react.WeChatPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import io.github.cawfree.customfonts.RNCustomFontsPackage;

import java.util.ArrayList;
import java.util.List;

import org.pgsqlite.SQLitePluginPackage;

/**
 * 注册原生组件
 *
 */
public class PackageManager {

    /**
     * Filled only by register() during class initialization and never cleared. It must stay
     * declared above the static block, because static initializers run in textual order and init()
     * needs this list to exist already.
     */
    private static List<ReactPackage> PACKAGES = new ArrayList<>();

    static {
        // Runs once, the first time PackageManager is touched, so even the first call to
        // getPackageList() finds the list already filled.
        init();
    }

    /**
     * Each call below makes a new package instance. The order of these calls is the order of
     * PACKAGES and, after the update package, the order of what getPackageList() returns.
     */
    private static void init() {
        // 腾讯bugly
        register(new HBBuglyPackage(), "bugly");
        // 添加MainReactPackage到此处
        register(new MainReactPackage(), "ReactNative框架核心");
        // 添加RNDeviceInfo包到此处
        register(new RNDeviceInfo(), "设备扩展信息组件");
        // 添加RNFSPackage包到此处
        register(new RNFSPackage(), "文件系统组件");
        // 选择器
        register(new PickerViewPackage(), "Android选择器组件");
        // 矢量图
        register(new SvgPackage(), "矢量图组件");
        // 动画库
        register(new ReanimatedPackage(), "动画库");
        // 触摸效果
        register(new RNGestureHandlerPackage(), "触摸效果");
        // 截屏组件
        register(new RNViewShotPackage(), "截屏组件");
        // Loading动画组件
        register(new RNSpinkitPackage(), "Loading动画组件");
        // 矢量Icon组件
        register(new VectorIconsPackage(), "矢量Icon组件");
        // 退出组件
        register(new RNExitAppPackage(), "APP退出组件");
        // SQLite数据存储
        register(new SQLitePluginPackage(), "SQLite数据存储");
        // 照相机组件
        register(new CameraRollPackage(), "照相机组件");
        // web组件
        register(new RNCWebViewPackage(), "WebView组件");
        // Android下载
        register(new RNDownloadManager(), "Android下载组件");
        // 图表
        register(new MPAndroidChartPackage(), "图表组件");
        // qq支持
        register(new QQPackage(), "QQ组件");
        // 微博支持
        register(new WeiboPackage(), "微博组件");
        // 个推
        register(new GetuiPackage(), "个推推送");
        // 路由组件
        register(new RNScreensPackage(), "路由组件");
        // viewpager
        register(new PagerViewPackage(), "viewpager");
        // 支持图片预览
        register(new PickerPackage(), "图片预览器");
        // 添加RN高性能图片组件包到此处
        register(new FastImageViewPackage(), "RN高性能图片组件");
        // 支持渐变色
        register(new LinearGradientPackage(), "渐变色组件");
        // video播放
        register(new ReactVideoPackage(), "音乐播放组件");
        // 微信支持
        register(new WeChatPackage(), "微信组件");
        // 微信小程序支持
        register(new HuabenWeChatPackage(), "微信小程序组件");
        // 支付宝支持
        register(new HuabenAlipayPackage(), "支付宝支付");
        // 自定义QQ自动加群
        register(new QQGroupPackage(), "QQ自动加群组件");
        // 集成阿里云反馈组件
        register(new AliyunFeedbackPackage(), "阿里云反馈组件");
        // 友盟分享
        register(new UMengSharePackage(), "友盟分享");
        // 极验
        register(new GeeTestPackage(), "极验组件");
        // 神策
        register(new SaAppPackage(), "神策统计组件");
        // 闪验一键登录
        register(new ShanYanSDKPackage(), "闪验手机号一键登陆组件");
        // OCR
        register(new IdcardOcrPackage(), "OCR图片识别组件");
        // 自定义JPush监听，打开APP组件
        register(new JPushOpenNotificationPackage(), "自定义推送监听打开APP组件");
        // 自定义Android工具类组件
        register(new AndroidUtilPackage(), "自定义Android工具类组件");
        // 微信支付
        register(new WeChatPackage(), "微信支付");
        // 优量汇广告组件
        register(new AdToolsPackage(), "优量汇广告组件");
        // lotte动画组件
        register(new LottiePackage(), "动画");
        // 分享至抖音发布
        register(new DouyinRNPackage(), "分享至抖音发布");
        // 自定义小部件
        register(new WidgetPackage(), "窗口小部件");
        // 瀑布流
        register(new WaterfallFlowPackage(), "瀑布流");
        // flashlist
        register(new ReactNativeFlashListPackage(), "flashList");
        // 花字
        register(new WordArtPackage(), "花字");
        // 自定义字体
        register(new RNCustomFontsPackage(), "花字");
        // 自定义广告
        register(new AdPackage(), "自定义广告");
    }

    /**
     * Appends pkg to the end of PACKAGES, so the order of register() calls in init() becomes list
     * order.
     */
    private static void register(ReactPackage pkg, String description) {
        PACKAGES.add(pkg);
    }

    /**
     * Builds a new mutable list on every call, and getPackageList() places its contents ahead of
     * all registered packages.
     */
    private static List<ReactPackage> getDynamicPackages(ReactNativeHost reactNativeHost,
                                                         Application application) {
        List<ReactPackage> DYNAMIC_PACKAGES = new ArrayList<>();
        // A new UpdatePackage instance is made on each call, while the registered packages are
        // created only once.
        DYNAMIC_PACKAGES.add(new UpdatePackage());
        return DYNAMIC_PACKAGES;
    }

    /**
     * The result is the dynamic list with PACKAGES appended, for example one UpdatePackage
     * followed by every package from init(). A new list is made per call, so the caller may change
     * it without changing PACKAGES, though the package objects themselves are shared.
     */
    public static List<ReactPackage> getPackageList(ReactNativeHost reactNativeHost,
                                                    Application application) {
        List<ReactPackage> packages =
                PackageManager.getDynamicPackages(reactNativeHost, application);
        // addAll copies references, not packages, so PACKAGES keeps its contents and order across
        // calls.
        packages.addAll(PACKAGES);
        return packages;
    }
}
