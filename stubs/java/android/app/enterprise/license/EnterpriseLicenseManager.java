/*
 * Stand-in for the Knox SDK's EnterpriseLicenseManager, the client of a licence server. The
 * server cannot be had here: every activation is refused with the licence status broadcast.
 */
package android.app.enterprise.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {

    /** The refusal code of a key that the server does not know. */
    private static final int ERROR_LICENSE_NOT_FOUND = 703;

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context);
    }

    public void activateLicense(String key) {
        Intent status = new Intent("edm.intent.action.license.status");
        status.putExtra("edm.intent.extra.license.status", "fail");
        status.putExtra("edm.intent.extra.license.errorcode", ERROR_LICENSE_NOT_FOUND);
        context.sendBroadcast(status);
    }
}
