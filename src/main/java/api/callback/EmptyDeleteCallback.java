/*
 * Implements c.a.a.a.b with empty bodies, so every response and exception passed in is ignored;
 * the service argument is not stored.
 */
package api.callback;

import org.vellador.raccoon.services.VKDeleteService;

public class EmptyDeleteCallback implements c.a.a.a.b {
    public EmptyDeleteCallback(VKDeleteService service) {
    }

    @Override
    public void a(Object response) {
    }

    @Override
    public void b(Exception e) {

    }

}
