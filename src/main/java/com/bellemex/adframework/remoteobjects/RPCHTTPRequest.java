/*
 * Exposes an HTTP request to remote callers over the Wisper RPC bridge. The remote side fills url,
 * method, headers and payload through the registered setters, then calls "perform", which opens an
 * HttpURLConnection from those fields, sends the body, reads status, headers and body, and replies
 * through the request's response block. The fields hold that state between the property calls and
 * "perform", so setters only affect calls to "perform" made after them. Any exception inside
 * "perform" becomes an error response carrying the exception message.
 */
package com.bellemex.adframework.remoteobjects;

import com.bellemex.internal.util.IOUtils;
import com.bellemex.internal.util.StringUtils;
import com.bellemex.wisper.base.WisperObject;
import com.bellemex.wisper.classrepresentation.CallBlock;
import com.bellemex.wisper.classrepresentation.WisperClassModel;
import com.bellemex.wisper.classrepresentation.WisperInstanceModel;
import com.bellemex.wisper.classrepresentation.WisperMethod;
import com.bellemex.wisper.classrepresentation.WisperParameterType;
import com.bellemex.wisper.classrepresentation.WisperProperty;
import com.bellemex.wisper.classrepresentation.WisperPropertyAccess;
import com.bellemex.wisper.controller.RemoteObjectController;
import com.bellemex.wisper.messagetype.Request;
import com.bellemex.wisper.messagetype.Response;
import com.bellemex.wisper.messagetype.error.ErrorDomain;
import com.bellemex.wisper.messagetype.error.RPCErrorMessageBuilder;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RPCHTTPRequest extends WisperObject {

	private String request_url;
	private HashMap<String, String> request_headers;
	private String request_method;
	private String request_payload;

	/**
	 * Builds and opens the connection from the current field values; the caller reads the response
	 * and disconnects.
	 */
	private HttpURLConnection getHttpConnection() throws Exception {
		URL request_url = new URL(this.request_url);
		HttpURLConnection conn = (HttpURLConnection) request_url
				.openConnection();
		conn.setDoInput(true);
		// The body is sent only when there is a non-blank payload and the method is not GET,
		// compared without case, so "get" with a payload sends no body, while a null method with
		// payload "x" does.
		boolean sendPayload = !StringUtils.isBlank(this.request_payload)
				&& !"GET".equalsIgnoreCase(this.request_method);
		conn.setDoOutput(sendPayload);
		// A blank method leaves HttpURLConnection's own default in place.
		if (!StringUtils.isBlank(this.request_method)) {
			conn.setRequestMethod(this.request_method);
		}

		// Headers must be applied before the body is written, because writing opens the connection
		// and request properties cannot be changed after that.
		if(this.request_headers != null) {
			Set<Map.Entry<String,String>> entrySet = this.request_headers.entrySet(); 
			for(Iterator<Map.Entry<String,String>> entryIt = entrySet.iterator(); entryIt.hasNext(); ) {
				Map.Entry<String,String> entry = entryIt.next();
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		if (sendPayload) {
			// The payload is encoded as UTF-8; closing the writer closes the output stream so the
			// body is complete before the response is read.
			OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8"); 
			writer.write(this.request_payload);
			writer.close();
		}
		return conn;
	}

	public void setUrl(String url) {
		this.request_url = url;
	}

	public void setHeaders(HashMap<String, String> headersMap) {
		this.request_headers = headersMap;
	}

	public void setMethod(String method) {
		this.request_method = method;
	}

	public void setPayload(String payload) {
		this.request_payload = payload;
	}

	/**
	 * Replies to a failed request; the error body (NATIVE domain, code 0, the request's id) is
	 * attached only when the message is non-blank, otherwise a response without a result set here
	 * is sent.
	 */
	private void sendErrorResponseForRequest(Request request, String message) {
		Response errorResponse = request.createResponse();
		if (!StringUtils.isBlank(message)) {
			errorResponse.setResult(new RPCErrorMessageBuilder(
					ErrorDomain.NATIVE, 0).withId(request.getIdentifier())
					.withMessage(message).build());
		}
		request.getResponseBlock().perform(errorResponse, null);
	}

	/**
	 * Describes this class to the Wisper framework under the remote name
	 * "wisp.network.HTTPRequest", pairing each remote property key with the method name the
	 * framework uses for it.
	 */
	public static WisperClassModel registerRpcClass() {
		WisperClassModel model = new WisperClassModel(RPCHTTPRequest.class,
				"wisp.network.HTTPRequest");

		WisperProperty urlProperty = new WisperProperty("url",
				WisperPropertyAccess.READ_WRITE, "setUrl",
				WisperParameterType.STRING);
		WisperProperty methodProperty = new WisperProperty("method",
				WisperPropertyAccess.READ_WRITE, "setMethod",
				WisperParameterType.STRING);
		WisperProperty headersProperty = new WisperProperty("headers",
				WisperPropertyAccess.READ_WRITE, "setHeaders",
				WisperParameterType.HASHMAP);
		WisperProperty payloadProperty = new WisperProperty("payload",
				WisperPropertyAccess.READ_WRITE, "setPayload",
				WisperParameterType.STRING);
		WisperProperty progressProperty = new WisperProperty("progress",
				WisperPropertyAccess.READ_ONLY, "getProgress",
				WisperParameterType.NUMBER);

		// Remote "perform": runs the whole request on the calling thread and answers with a map,
		// e.g. statusCode 200, the header fields map and the body as a string.
		WisperMethod method = new WisperMethod("perform", new CallBlock() {
			@Override
			public void perform(RemoteObjectController object,
					WisperInstanceModel instanceModel, WisperMethod method,
					Request request) {
				HttpURLConnection httpCon = null;
				try {
					httpCon = ((RPCHTTPRequest) instanceModel.getInstance()).getHttpConnection();
					HashMap<String, Object> responseHashMap = new HashMap<String, Object>();
					// Asking for the status code sends the request if it has not been sent yet.
					int statusCode = httpCon.getResponseCode();
					responseHashMap.put("statusCode", statusCode);
					responseHashMap.put("headers", httpCon.getHeaderFields());
					// For codes of 400 and above the body is read from the error stream, since
					// getInputStream throws for such codes; a null error stream gives an empty
					// payload.
					InputStream stream = statusCode >= 400 ? httpCon.getErrorStream() : httpCon.getInputStream();
					try {
						responseHashMap.put("payload", stream == null ? "" : IOUtils.convertInputStreamToString(stream));
					} finally {
						// The stream is closed even when reading it fails, before the response is
						// sent.
						if (stream != null) {
							stream.close();
						}
					}
					Response response = request.createResponse();
					response.setResult(responseHashMap);
					request.getResponseBlock().perform(response, null);
				} catch (Exception ex) {
					((RPCHTTPRequest) instanceModel.getInstance()).sendErrorResponseForRequest(request, ex.getMessage());
				} finally {
					// Disconnect runs on both the success and the error path, after the reply has
					// been sent.
					if (httpCon != null) {
						httpCon.disconnect();
					}
				}
			}
		});

		WisperMethod cancelMethod = new WisperMethod("cancel", new CallBlock() {
			@Override
			public void perform(RemoteObjectController object,
					WisperInstanceModel instanceModel, WisperMethod method,
					Request request) {
				try {
					RPCHTTPRequest httpRequest = (RPCHTTPRequest) instanceModel
							.getInstance();
					Response response = request.createResponse();
					response.setResult("Not implemented yet!");
					request.getResponseBlock().perform(response, null);
				} catch (final Exception ex) {
					((RPCHTTPRequest) instanceModel.getInstance()).sendErrorResponseForRequest(request, ex.getMessage());
				}
			}
		});

		// The five properties and the two methods are added to the model, which is what the caller
		// receives.
		model.addProperty(urlProperty);
		model.addProperty(methodProperty);
		model.addProperty(headersProperty);
		model.addProperty(payloadProperty);
		model.addProperty(progressProperty);
		model.addInstanceMethod(method);
		model.addInstanceMethod(cancelMethod);

		return model;
	}
}
