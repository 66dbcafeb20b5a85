package com.fenvozo.stovesdkcore;

import android.os.Environment;

/**
 * Fixed values of the legacy layer.
 */
public class StoveDefine {
    /** The root of the shared external storage. */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** Which terms a terms request asks for: those shown at sign-in, or those to agree to again. */
    public enum TermsTypePrefix {
        SIGNIN,
        AGREE
    }
}
