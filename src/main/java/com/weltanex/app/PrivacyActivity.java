package com.weltanex.app;

import android.app.Activity;

/**
 * Activity with no layout or behaviour of its own.
 */
public class PrivacyActivity extends Activity {

}
