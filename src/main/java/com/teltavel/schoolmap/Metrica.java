package com.teltavel.schoolmap;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

/**
 * Runs once per process before any activity, so AppMetrica is activated before activity auto
 * tracking is enabled.
 */
public class Metrica extends Application{
    @Override
    public void onCreate() {
        super.onCreate();

        // Creating an extended library configuration.
        YandexMetricaConfig.Builder configBuilder =
                YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key));
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), configBuilder.build());
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
