// Stand-in for GDT's ad tools screen: a plain Activity.
package com.qq.e.union.tools;

import android.app.Activity;

public class ToolsActivity extends Activity {
}
