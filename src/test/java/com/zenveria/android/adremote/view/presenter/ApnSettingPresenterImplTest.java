/*
 * Checks the carrier JSON that ApnSettingPresenterImpl hands its view: a dynamic proxy stands in
 * for ApnSettingView, keeps the text passed to onAPNConfigured and returns null for any other
 * call. The expected text combines the APN's name, its JSON data and its country's name and code.
 */
package com.zenveria.android.adremote.view.presenter;

import static org.junit.Assert.assertEquals;

import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.adremote.dataaccess.entities.Country;
import com.zenveria.android.adremote.view.activity.interfaces.ApnSettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ApnSettingPresenterImplTest {

    @Test
    public void theCarrierTemplateTakesTheApnAndItsCountryWithoutAccents() {
        final String[] configured = new String[1];
        // Returning null suits void callbacks; a view method returning a primitive would throw
        // when called.
        ApnSettingView view = (ApnSettingView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ApnSettingView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onAPNConfigured"))
                        configured[0] = (String) args[0];
                    return null;
                });
        Apn apn = new Apn();
        apn.setName("Claro Perú");
        apn.setJsonData("{\"value\":\"claro.pe\",\"username\":\"claro\",\"password\":\"clâro\"}");
        Country country = new Country();
        country.setName("Perú");
        country.setCode("PE");
        apn.setCountry(country);

        new ApnSettingPresenterImpl(view).sendApnSelected(true, apn, null);

        // Accents are stripped from every text: "Perú" becomes "Peru" and "clâro" becomes "claro";
        // the country code appears under "iso".
        assertEquals("{\"enabled\":true,\"carrier\":{\"name\":\"Claro Peru\",\"apn\":{\"value\":\"claro.pe\",\"username\":\"claro\","
                + "\"password\":\"claro\"},\"country\":{\"name\":\"Peru\",\"iso\":\"PE\"}}}", configured[0]);
    }
}
