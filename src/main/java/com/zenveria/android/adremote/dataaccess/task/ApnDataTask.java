package com.zenveria.android.adremote.dataaccess.task;

import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.Apn;
import com.zenveria.android.sdk.util.ResultResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the carrier list response into Apn entries for the service to return.
 */
public class ApnDataTask {
	
	private static final String RESULTS = "results";
	private static final String PROVIDER = "provider";
	private static final String TYPE = "type";
	private static final String APN = "apn";
	private static final String GSM = "gsm";
	private static final String USAGE = "usage";
	private static final String NAME ="name";
	private static final String TYPE_CONNECTION ="internet";


	/**
	 * Only the first element of "results" is read. The returned list always ends with an "other
	 * carrier" entry, even when the response is empty or fails to parse. A refused request throws
	 * an IllegalStateException holding the text to show.
	 */
	public ArrayList<Apn> processCarrierData(String access_token, String country_code){
		
		ArrayList<Apn> apnList = new ArrayList<Apn>();
		
		ResultResponse response=AdRemoteApplication.getZenveRiaApiManager().getCarrierList(access_token,country_code);
		// A refused request (an expired token, say) has no results: its error goes back as code 101,
		// with the generic text for codes 0 and 503 as in the AsyncTasks.
		if(!response.isSuccess()){
			throw new IllegalStateException(response.getCodeStatus()!=0 && response.getCodeStatus()!=503 ? response.getErr() : AdRemoteApplication.getUnknownError());
		}
		try {
			JSONObject object = new JSONObject(response.getJsonResult());
					
			JSONArray results_array = object.getJSONArray(RESULTS);

			// An empty results array, or a first result with no provider, leaves only the fallback entry.
			if(results_array.length()>0 && !results_array.getJSONObject(0).isNull(PROVIDER)){
				JSONObject first_result = results_array.getJSONObject(0);
			
				// A single provider is given as an object instead of an array
				if (first_result.isNull(PROVIDER) || first_result.optJSONArray(PROVIDER)==null){
					Log.d("APN", "Carrier name 2 "+first_result.optJSONObject("provider").getString("name"));
					JSONObject second_object = first_result.optJSONObject("provider").optJSONObject(GSM);
					if(second_object!=null){
						
						// "apn" may be an array of entries or a single object. An array is
						// filtered by usage; a single object is taken as it is.
						if(!second_object.isNull("apn")  && second_object.optJSONArray(APN)!=null ){
							
							
							for (int i=0;i<second_object.optJSONArray(APN).length();i++){
								Apn apn=new Apn();
								apn.setName(validateJsonNameFormat(first_result.optJSONObject("provider").getString("name")));
						
								JSONObject apn_object = second_object.optJSONArray(APN).getJSONObject(i);
								
								Log.d("APN", "Apn all 2 "+apn_object.toString() );
								
								// Keep only the APNs whose usage type is internet
							
								
								if(apn_object.optJSONObject(USAGE)!=null && TYPE_CONNECTION.equals(apn_object.optJSONObject(USAGE).optString(TYPE))){
									apn.setValue(apn_object.optString("value"));
									apn.setJsonData(apn_object.toString());
									Log.d("APN", "Apn all 2 internet"+apn.getJsonData());
									// An entry is added only when it has a value and non-empty
									// JSON data.
									if( apn.getJsonData()!=null && apn.getValue()!=null &&apn.getJsonData().length()>0){
										apnList.add(apn);
									}

								}

								
							}
						}else if(second_object.optJSONObject(APN)!=null){
							// The APN is a unique object; a gsm with no apn adds nothing
							Apn apn=new Apn();
							apn.setName(validateJsonNameFormat(first_result.optJSONObject("provider").getString("name")));
							apn.setValue(second_object.optJSONObject("apn").optString("value"));
							apn.setJsonData(second_object.optJSONObject("apn").toString());
							Log.d("APN", "Apn only2 "+apn.getJsonData());
							if( apn.getJsonData()!=null && apn.getValue()!=null &&apn.getJsonData().length()>0){
								apnList.add(apn);
							}
							
						
							}
						}
					
				}else{
					// The providers are given as an array
					for (int indx_array=0;indx_array<first_result.optJSONArray(PROVIDER).length();indx_array++){
						
						JSONObject second_object = first_result.optJSONArray(PROVIDER).getJSONObject(indx_array);
						Log.d("APN", "Carrier name 1 all "+second_object.getString(NAME));

						// second_object now holds the provider's "gsm" object; providers without
						// one are skipped.
						second_object = second_object.optJSONObject(GSM);
						
						if(second_object!=null){
							
							if(!second_object.isNull("apn")  && second_object.optJSONArray(APN)!=null ){
							
								// The APNs are given as an array
								for (int i=0;i<second_object.optJSONArray(APN).length();i++){
									
									Apn apn=new Apn();
									apn.setName(validateJsonNameFormat(first_result.optJSONArray(PROVIDER).getJSONObject(indx_array).getString(NAME)));
							
									JSONObject apn_object = second_object.optJSONArray(APN).getJSONObject(i);
									
									Log.d("APN", "Apn all "+apn_object.toString() );
									
									// Keep only the APNs whose usage type is internet
									
									
									if(apn_object.optJSONObject(USAGE)!=null && TYPE_CONNECTION.equals(apn_object.optJSONObject(USAGE).optString(TYPE))){
										apn.setValue(apn_object.optString("value"));
										apn.setJsonData(apn_object.toString());
										Log.d("APN", "Apn all internet"+apn.getJsonData());
										if( apn.getJsonData()!=null && apn.getValue()!=null &&apn.getJsonData().length()>0){
											apnList.add(apn);
										}

									}
	
									
								}
							}else if(second_object.optJSONObject(APN)!=null){

								Apn apn=new Apn();
								apn.setName(validateJsonNameFormat(first_result.optJSONArray(PROVIDER).getJSONObject(indx_array).getString(NAME)));
								apn.setValue(second_object.optJSONObject("apn").optString("value"));
								apn.setJsonData(second_object.optJSONObject("apn").toString());
								Log.d("APN", "Apn only "+apn.getJsonData());
								if( apn.getJsonData()!=null && apn.getValue()!=null &&apn.getJsonData().length()>0){
									apnList.add(apn);
								}
								
							}
							
						}
					}
					

				}
				

				
				
				
				
			}

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The fallback entry has only a name, with no value or JSON data.
		Apn apn=new Apn();
		apn.setName(AdRemoteApplication.getStringFromId(R.string.other_carrier));
		apnList.add(apn);
		Log.d("APN", "Apn size " + apnList.size());
		return apnList;
	}
	
	/**
	 * Wraps the name in a JSON object so that a name given as array text yields its first element.
	 * For example, ["A","B"] gives "A", and Foo gives "Foo".
	 */
	private String validateJsonNameFormat(String name){
		String ret_val="";
		// Array text goes in as it is; quoted, it would not parse and the name would be lost.
		String json_name="{\"name\":"+(name.startsWith("[") ? name : "\""+name+"\"")+"}";
		Log.d("Apn", json_name);
		try {
			JSONObject json = new JSONObject(json_name);
			if(json.optJSONArray(NAME)!=null){
				ret_val=json.optJSONArray(NAME).get(0).toString();
			}else if(json.opt(NAME)!=null){
				ret_val=json.getString(NAME);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret_val;
	}

}
