/*
 * A Service whose only member, onBind, returns null, so clients cannot bind to it.
 */
package org.vellador.raccoon.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VKGetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
