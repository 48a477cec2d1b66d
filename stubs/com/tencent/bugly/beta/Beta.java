package com.tencent.bugly.beta;

import android.util.Log;

/**
 * A plain stand-in for Tencent Bugly's upgrade SDK (Beta), whose upgrade server these machines
 * can't reach. It sends nothing over the network: it logs that the check was asked and that no
 * newer version is known.
 */
public class Beta {

    public static void checkUpgrade() {
        Log.i("Beta", "checkUpgrade: no newer version is known");
    }
}
