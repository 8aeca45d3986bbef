/*
 * Tests the ID-card scan round trip. startOCR starts CameraActivity for a result, using request
 * code 102 and an output file under the app's files directory. The scan helper then acts as the
 * camera: it writes three bytes to that file, sets the words OCR will recognize, and returns
 * RESULT_OK with a content type. A recognized number becomes an IDCARDOCR event holding the
 * number, the name, the file path and the file's bytes in Base64; no number gives a toast and no
 * event. initOCR rejects with -1, destroyOCR releases the native helper, and a blank API key makes
 * startOCR reject without starting the camera.
 */
package com.talnedex.module.idcardocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.talnedex.Host;
import com.talnedex.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdcardOcrTest {
    /**
     * The application whose files directory, OCR instance and package metadata the tests read and
     * change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** JavaScript starts the scan; the camera writes its photo and returns. */
    private Intent scan(MainActivity activity, String recognizedId, String name) throws Exception {
        Host.module(activity, IdcardOcrModule.class).startOCR(new Host.JsPromise().promise);
        // Takes the for-result launch the module just made; its request code has to match when the
        // result comes back.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, camera.requestCode);
        // These three bytes later appear Base64-encoded in the event.
        Files.write(new File(camera.intent.getStringExtra("outputFilePath")).toPath(), new byte[]{1, 2, 3});
        // Sets what recognition returns for this scan; a null id leads to the retake toast in the
        // second test.
        OCR.getInstance(app).setRecognizedWords(recognizedId, name);
        // receiveResult delivers the result to the activity under the original request, as the
        // camera would on returning.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("contentType", "IDCardFront"));
        return camera.intent;
    }

    @Test
    public void aScannedIdCardReachesJavaScript() throws Exception {
        MainActivity activity = Host.start();
        Intent camera = scan(activity, "110101199001011234", "张三");
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(new File(app.getFilesDir(), "pic.jpg").getAbsolutePath(), camera.getStringExtra("outputFilePath"));
        assertTrue(camera.getBooleanExtra("nativeEnable", false));
        assertTrue(camera.getBooleanExtra("nativeEnableManual", false));
        // The native token handed to the camera is the OCR instance's license.
        assertEquals(OCR.getInstance(app).getLicense(), camera.getStringExtra("nativeToken"));
        assertEquals("IDCardFront", camera.getStringExtra("contentType"));

        List<ReactContext.JSCall> events = Host.events(Host.react(activity), "IDCARDOCR");
        ReadableMap data = (ReadableMap) events.get(0).args.get(1);
        assertEquals("110101199001011234", data.getString("idNumber"));
        assertEquals("张三", data.getString("name"));
        assertEquals(camera.getStringExtra("outputFilePath"), data.getString("filePath"));
        // The image field is the Base64 of exactly the bytes that scan wrote.
        assertEquals(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), data.getString("base64Image"));

        // A second scan with a null name still produces an event, with name null. It is read at
        // index 1 because events accumulate across scans.
        scan(activity, "110101199001011234", null);
        ReadableMap noName = (ReadableMap) Host.events(Host.react(activity), "IDCARDOCR").get(1).args.get(1);
        assertEquals("110101199001011234", noName.getString("idNumber"));
        assertNull(noName.getString("name"));
    }

    @Test
    public void licenceKeyAndRecognitionFailures() throws Exception {
        MainActivity activity = Host.start();
        IdcardOcrModule ocr = Host.module(activity, IdcardOcrModule.class);
        Host.JsPromise init = new Host.JsPromise();
        ocr.initOCR(init.promise);
        assertEquals("-1", init.rejectCode());
        assertEquals("onError授权本地质量控制token获取失败11", init.rejectMessage());
        Host.JsPromise destroyed = new Host.JsPromise();
        ocr.destroyOCR(destroyed.promise);
        // destroyOCR releases the native camera helper and resolves true.
        assertTrue(CameraNativeHelper.released);
        assertEquals(true, destroyed.resolved);

        // With no recognized id, the user is told to retake the photo and JavaScript receives no
        // event.
        scan(activity, null, null);
        assertEquals("未识别出身份信息，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.events(Host.react(activity), "IDCARDOCR").isEmpty());

        // Blanking BAIDU_OCR_API_KEY in the app's own manifest metadata is the condition under
        // which startOCR refuses.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BAIDU_OCR_API_KEY", "");
        Host.JsPromise noKey = new Host.JsPromise();
        ocr.startOCR(noKey.promise);
        assertEquals("-1", noKey.rejectCode());
        // No camera launch is recorded after the refusal.
        assertFalse(shadowOf(activity).getNextStartedActivityForResult() != null);
    }
}
