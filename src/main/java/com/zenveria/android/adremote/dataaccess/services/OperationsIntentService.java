/*
 * Carries out requests sent as Intents, one at a time on the IntentService worker thread, and
 * reports each result to the ResultReceiver found under "receiver_tag". Only "request_apn_data" is
 * acted on: the access token and country code go to ApnDataTask, and its carrier list comes back
 * under "response_apn_data" with CODE_RESPONSE_APN_DATA. Failures come back with
 * CODE_ERROR_REQUEST and an error text under the same key, and other requests get no reply.
 */
package com.zenveria.android.adremote.dataaccess.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.TrackingConstant;
import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.adremote.dataaccess.task.ApnDataTask;

import java.util.ArrayList;

public class OperationsIntentService extends IntentService {


	private static final String TAG = OperationsIntentService.class.getSimpleName();
	private ResultReceiver receiver;
	private Bundle bundle = new Bundle();
	
	/**
	 * The system creates the service through this no-argument constructor, and the name passed on
	 * labels the worker thread.
	 */
	public OperationsIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		receiver = intent.getParcelableExtra("receiver_tag");
		// A new Bundle for each request: the receiver may still be reading the one sent before.
		bundle = new Bundle();
		String request = intent.getStringExtra("request");
		try{
			// A missing request extra leaves request null, so this throws NullPointerException and
			// the generic error is sent.
			if (request.equals("request_apn_data")) {
				ApnDataTask carrierData = new ApnDataTask();
				String access_token = intent.getStringExtra("access_token");
				String country_code = intent.getStringExtra("code_country");
				ArrayList<Apn> carrierList = carrierData.processCarrierData(access_token, country_code);
				bundle.putSerializable("response_apn_data", carrierList);
				receiver.send(TrackingConstant.CODE_RESPONSE_APN_DATA, bundle);
			}
		}catch(NullPointerException e){
			e.printStackTrace();
			bundle.putString("response_apn_data", AdRemoteApplication.getStringFromId(R.string.error_unknown)    );
			receiver.send(TrackingConstant.CODE_ERROR_REQUEST, bundle);
			
		}catch(IllegalStateException e){
			// ApnDataTask's report of a refused request: its text goes back under the same key.
			bundle.putString("response_apn_data", e.getMessage());
			receiver.send(TrackingConstant.CODE_ERROR_REQUEST, bundle);
		}
	}
}
