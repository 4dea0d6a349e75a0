package com.zenveria.android.sdk.util;

import java.util.HashMap;

/**
 * Result of one server call, filled by ResponseHandler: the raw body, the HTTP code, the parsed
 * results and the status, error and tokenError texts of the body.
 */
public class ResultResponse {

	private String jsonResult;
	private int codeStatus;
	private HashMap<String, Object> responseResult;
	private String status;
	private String err;
	private String tokenError;

	/**
	 * A 2xx code whose body carries no error field and no "error" status.
	 */
	public boolean isSuccess() {
		return codeStatus >= 200 && codeStatus < 300 && err == null
				&& !"error".equals(status);
	}

	public String getJsonResult() {
		return jsonResult;
	}

	public void setJsonResult(String jsonResult) {
		this.jsonResult = jsonResult;
	}

	public int getCodeStatus() {
		return codeStatus;
	}

	public void setCodeStatus(int codeStatus) {
		this.codeStatus = codeStatus;
	}

	public HashMap<String, Object> getResponseResult() {
		return responseResult;
	}

	public void setResponseResult(HashMap<String, Object> responseResult) {
		this.responseResult = responseResult;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public String getTokenError() {
		return tokenError;
	}

	public void setTokenError(String tokenError) {
		this.tokenError = tokenError;
	}
}
