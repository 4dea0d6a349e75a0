/*
 * Builds application/x-www-form-urlencoded bodies for user authentication, registration and
 * password flows, then POSTs each through RequestHandler.httpPostRequest. Every value passes
 * through URLEncoder with UTF-8, so spaces become '+' and '&' or '=' inside a value cannot split
 * fields. The returned ResultResponse comes from ResponseHandler, so callers read status, error
 * and results from it rather than from raw text.
 */
package com.zenveria.android.sdk.api.user;

import com.zenveria.android.sdk.util.RequestHandler;
import com.zenveria.android.sdk.util.ResultResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserAuthenticator {

	public static ResultResponse sendAuthenticateUserRequest(String url,
			String clientId, String userName, String userPassword) {

		String urlParameters = null;
		// A null argument makes URLEncoder throw NullPointerException, which this catch does not
		// handle.
		try {
			urlParameters = "client_id=" + URLEncoder.encode(clientId, "UTF-8")
					+ "&username=" + URLEncoder.encode(userName, "UTF-8")
					+ "&password=" + URLEncoder.encode(userPassword, "UTF-8")
                    + "&grant_type=" + URLEncoder.encode(UserAPIConstants.USER_GRANT_TYPE, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure urlParameters stays null, and the request goes out without a
			// body.
			e.printStackTrace();
		}
		return RequestHandler.httpPostRequest(url, urlParameters);
	}

	public static ResultResponse sendRefreshUserAccessTokenRequest(String url,
			String client_id, String client_secret, String refresh_token) {

		String urlParameters = null;
		try {
			// The refresh token is sent in the access_token field, alongside client_id,
			// client_secret and grant_type "refresh_token".
			urlParameters = "client_id="
					+ URLEncoder.encode(client_id, "UTF-8") + "&client_secret="
					+ URLEncoder.encode(client_secret, "UTF-8")
					+ "&access_token="
					+ URLEncoder.encode(refresh_token, "UTF-8") + "&grant_type="
					+ URLEncoder.encode(UserAPIConstants.REFRESH_GRANT_TYPE,
							"UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return RequestHandler.httpPostRequest(url, urlParameters);
	}

    public static ResultResponse sendChangePasswordRequest(String url, String usermail) {

        String urlParameters = null;
        try {
            // Only the e-mail is sent; no password value is part of this body.
            urlParameters ="user_email=" +
                    URLEncoder.encode(usermail, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return RequestHandler.httpPostRequest(url, urlParameters);
    }

    public static ResultResponse sendTemporaryPasswordRequest(String url, String key, String usermail) {

        String urlParameters = null;
        try {
            urlParameters =UserAPIConstants.TEMPORARY_PASSWORD_KEY +
                            URLEncoder.encode(key, "UTF-8") +
                            "&" +UserAPIConstants.TEMPORARY_USER_MAIL +
                            URLEncoder.encode(usermail, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return RequestHandler.httpPostRequest(url, urlParameters);
    }

    public static ResultResponse sendResetPasswordRequest(String url, String new_password, String key, String usermail) {

        String urlParameters = null;
        try {
            // Sends the new password together with the key and e-mail, in three fields.
            urlParameters = "password=" +
                    URLEncoder.encode(new_password, "UTF-8")+
                            "&key=" +
                    URLEncoder.encode(key, "UTF-8")+
                            "&user_email=" +
                    URLEncoder.encode(usermail, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return RequestHandler.httpPostRequest(url, urlParameters);
    }

	public static ResultResponse sendRestorePasswordRequest(String url,
			String userMail) {
		String urlParameters = null;
		// Unlike the other builders, this catch takes any Exception. A null userMail therefore
		// ends here too, and the POST is sent without a body.
		try {
			urlParameters = UserAPIConstants.USER_MAIL_KEY
					+ URLEncoder.encode(userMail, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return RequestHandler.httpPostRequest(url, urlParameters);
	}

	public static ResultResponse sendRegisterUserRequest(String url,
			String username, String pass, String client) {
		String urlParameters = null;
		try {
			// active and rol are fixed to "true" and "advertiser". Encoding leaves those constants
			// unchanged.
			urlParameters = "username="
					+ URLEncoder.encode(username, "UTF-8") + "&password="
					+ URLEncoder.encode(pass, "UTF-8") + "&active="
					+ URLEncoder.encode("true", "UTF-8")
					+ "&rol="
					+ URLEncoder.encode("advertiser", "UTF-8")
					+ "&client_id="
					+ URLEncoder.encode(client, "UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return RequestHandler.httpPostRequest(url, urlParameters);
	}

}
