// Stand-in for Baidu OCR's camera screen (a device): a plain Activity. A run plays the camera by
// writing the photo to outputFilePath and returning RESULT_OK with contentType.
package com.baidu.ocr.ui.camera;

import android.app.Activity;

public class CameraActivity extends Activity {
}
