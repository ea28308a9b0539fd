/*
 * Wraps an Android WebView as a remotely controllable Wisper object. registerRpcClass maps remote
 * names such as "url", "evaluate" and "setContent" onto this class's methods, and
 * setRemoteObjectController queues creation of the WebView on the main looper. Each page call is
 * itself posted through runOnMainLooper and casts the shared view field to WebView, so it relies
 * on the creation runnable having assigned that field. Page JavaScript reaches native code through
 * the "native" interface. Page-load callbacks go to an optional WisperWebViewCallback and, when
 * events are enabled, to the remote side as instance events.
 */
package com.bellemex.adframework.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellemex.wisper.classrepresentation.WisperClassModel;
import com.bellemex.wisper.classrepresentation.WisperInstanceModel;
import com.bellemex.wisper.classrepresentation.WisperMethod;
import com.bellemex.wisper.classrepresentation.WisperParameterType;
import com.bellemex.wisper.classrepresentation.WisperProperty;
import com.bellemex.wisper.classrepresentation.WisperPropertyAccess;
import com.bellemex.wisper.controller.RemoteObjectController;
import com.bellemex.wisper.messagetype.Event;
import com.bellemex.wisper.messagetype.RPCEventBuilder;

public class WisperWebView extends WisperView
{

	/**
	 * Last value handed to setUrl. It is stored only when the posted runnable runs, so getUrl can
	 * briefly return the previous value.
	 */
	private String url;
	private WisperWebViewCallback callback;
	/**
	 * False by default, so sendEvent does nothing until the remote "eventsEnabled" property or
	 * setWisperEventsEnabled turns it on.
	 */
	private boolean wisperEventsEnabled;

    /**
     * Each property pairs a remote name with the setter called on write and its parameter type.
     * Each method pairs a remote name with the Java method name and its argument types; for
     * example, remote "evaluate" with one string calls evaluateJavaScriptString.
     */
    public static WisperClassModel registerRpcClass()
    {
    	//Initiates a class model thats known with the controller as the same name as the object.

    	WisperClassModel model = new WisperClassModel(WisperWebView.class, "wisp.ui.WebView");

    	model.addProperty(new WisperProperty("url", WisperPropertyAccess.READ_WRITE, "setUrl", WisperParameterType.STRING));

    	model.addInstanceMethod(new WisperMethod("evaluate", "evaluateJavaScriptString", WisperParameterType.STRING));

    	model.addInstanceMethod(new WisperMethod("setContent", "setContent", WisperParameterType.STRING, WisperParameterType.STRING));

    	model.addProperty(new WisperProperty("frame", WisperPropertyAccess.READ_WRITE, "setFrame", WisperParameterType.HASHMAP));
        model.addProperty(new WisperProperty("parent", WisperPropertyAccess.READ_ONLY, "setSuperView", WisperParameterType.INSTANCE));
        model.addProperty(new WisperProperty("children", WisperPropertyAccess.READ_WRITE, "setSubViewReferences", WisperParameterType.ARRAY));
        model.addProperty(new WisperProperty("opacity", WisperPropertyAccess.READ_WRITE, "setOpacity", WisperParameterType.NUMBER));
        model.addProperty(new WisperProperty("userInteractionEnabled", WisperPropertyAccess.READ_WRITE, "setUserInteractionEnabled", WisperParameterType.BOOLEAN));
        model.addProperty(new WisperProperty("eventsEnabled", WisperPropertyAccess.READ_WRITE, "setWisperEventsEnabled", WisperParameterType.BOOLEAN));
        model.addProperty(new WisperProperty("color", WisperPropertyAccess.READ_WRITE, "setColor", WisperParameterType.HASHMAP));

        model.addInstanceMethod(new WisperMethod("getAbsolutePosition", "getAbsolutePosition"));

    	model.addInstanceMethod(new WisperMethod("screenshot", "captureScreenShot", WisperParameterType.NUMBER, WisperParameterType.NUMBER));
    	return model;
    }
	
	/**
	 * Runs the script by loading a "javascript:" URL, so "alert(1)" becomes "javascript:alert(1)".
	 * No result is returned to the caller.
	 */
	public void evaluateJavaScriptString(final String javascriptString)
    {
    	runOnMainLooper(new Runnable()
    	{
			@Override
			public void run()
			{
				((WebView)view).loadUrl("javascript:"+javascriptString);
			}
		});
    }
	
	public WisperWebViewCallback getCallback()
	{
		return callback;
	}

	public String getUrl()
	{
		return url;
	}

	public Boolean getWisperEventsEnabled()
	{
		return wisperEventsEnabled;
	}

	public void setCallback(WisperWebViewCallback callback)
	{
		this.callback = callback;
	}

    /**
     * Loads the HTML using baseUrl to resolve relative links, and records "about:blank" as the
     * history URL.
     */
    public void setContent(final String content, final String baseUrl)
	{
    	runOnMainLooper(new Runnable()
    	{
			@Override
			public void run()
			{
				((WebView) view).loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", "about:blank");
			}
		});
	}

	@Override
	public void setRemoteObjectController(RemoteObjectController remoteObjectController)
	{
		super.setRemoteObjectController(remoteObjectController);

		// Creation needs the controller that super has already stored, because the bridge's
		// sendEvent reads remoteObjectController to find this instance.
		runOnMainLooper(new WebViewCreationRunnable());

	}
	
	/**
	 * A null or "" argument loads "about:blank", but the url field keeps the given null or ""
	 * rather than "about:blank".
	 */
	public void setUrl(final String urlString)
	{
		runOnMainLooper(new Runnable()
		{
			@Override
			public void run()
			{
				url = urlString;
				if(urlString != null && !urlString.equals(""))
				{
					((WebView) view).loadUrl(urlString);
				}
				else
				{
					((WebView) view).loadUrl("about:blank");
				}
			}
		});
	}

	/**
	 * Unboxes into the primitive field, so a null argument throws NullPointerException.
	 */
	public void setWisperEventsEnabled(Boolean wisperEventsEnabled)
	{
		this.wisperEventsEnabled = wisperEventsEnabled;
	}

	/**
	 * Builds and configures the WebView and also serves as the JavaScript bridge object, so its
	 * message method is what page scripts call.
	 */
	private class WebViewCreationRunnable implements Runnable {
		
		@JavascriptInterface
		public void message(final String message) {
			sendEvent("scriptMessage", message);
			if(callback != null){
				callback.webViewGeneratedScriptMessage(WisperWebView.this, message);
			}
		}
		
		private void sendEvent(String name, Object value) {
			if(!wisperEventsEnabled){
				return;
			}
			// The controller maps this view to its registered instance, whose identifier and class
			// map name address the event.
			WisperInstanceModel wisperClassInstance = remoteObjectController.getWisperClassInstance(WisperWebView.this);
			String instanceIdentifier = wisperClassInstance.getInstanceIdentifier();

			Event event = new RPCEventBuilder()
			.withInstanceIdentifier(instanceIdentifier)
			.withMethodName(wisperClassInstance.getWisperClassModel().getMapName())
			.withName(name)
			.withValue(value)
			.buildInstanceEvent();

			remoteObjectController.sendMessage(event);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void run() {
			view = new WebView(context);

			((WebView)view).addJavascriptInterface(this, "native");
			WebSettings settings = ((WebView)view).getSettings();

			settings.setJavaScriptEnabled(true);
			// Scripts in file URLs may not read other file or cross-origin content.
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);

			((WebView)view).getSettings().setMediaPlaybackRequiresUserGesture(false);

			((WebView)view).getSettings().setDomStorageEnabled(true);
			
			//Transparent background.
			((WebView)view).setBackgroundColor(0x00000000);

			((WebView)view).setWebViewClient(new WebViewClient()
			{
				@Override
				public void onPageFinished(WebView view, String url)
				{
					super.onPageFinished(view, url);
					// Finished loads are reported remotely with no value. Started loads and errors
					// reach only the callback.
					sendEvent("loadFinished", null);
					if(callback != null){
						callback.webViewFinishedLoading(WisperWebView.this, url);
					}
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon)
				{
					super.onPageStarted(view, url, favicon);
					if(callback != null){
						callback.webViewStartedLoading(WisperWebView.this, url);
					}
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{
					super.onReceivedError(view, errorCode, description, failingUrl);
					if(callback != null){
						callback.webViewFailedLoading(WisperWebView.this, errorCode, description, failingUrl);
					}
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
				{
					//The default implementation cancels the load.
					super.onReceivedSslError(view, handler, error);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// The remote side is only told of the URL and cannot veto it. Without a
					// callback this returns false, so the WebView loads the URL itself. A callback
					// that returns true stops the WebView from loading it.
					sendEvent("shouldLoadRequest", url);
					if(callback != null){
						return callback.webViewShouldLoadUrlRequest(WisperWebView.this, url);
					}
					return false;
				}
			});	
		}
	}


}
