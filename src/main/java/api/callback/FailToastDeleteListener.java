/*
 * Implements c.a.a.a.b so that a does nothing with the response, while b, receiving an exception,
 * shows a short "Fail id" toast naming itemId through the service's application context.
 */
package api.callback;

import android.widget.Toast;

import org.vellador.raccoon.services.VKDeleteService;

public class FailToastDeleteListener implements c.a.a.a.b {

    public final VKDeleteService service;
    public final String itemId;

    public FailToastDeleteListener(VKDeleteService service, String itemId) {
        this.service = service;
        this.itemId = itemId;
    }

    @Override
    public void a(Object response) {
    }

    @Override
    public void b(Exception e) {
        Toast.makeText(service.getApplicationContext(), "Fail id" + itemId, Toast.LENGTH_SHORT).show();
    }
}
