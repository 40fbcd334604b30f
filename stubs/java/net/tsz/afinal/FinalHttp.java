/*
 * Stand-in for the afinal library's FinalHttp: asynchronous HTTP GET/POST on a real Apache
 * DefaultHttpClient (one per instance, with its own cookie store) and an HttpContext.
 * onStart runs at once on the calling (main) thread; the request runs on a worker thread;
 * onSuccess(body) or onFailure (I/O error, non-2xx status) is posted to the main looper.
 */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives get and post one shared client and cookie context. get folds the parameters into the query
 * string and sends no body. post hands them to send, whose worker thread builds the entity, so
 * stream parameters are read there. failure wraps onFailure so it can be posted to the main
 * looper.
 */
public class FinalHttp {

	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext = new BasicHttpContext();

	public FinalHttp() {
		BasicHttpParams params = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(params, 10);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** Requests send cookies from and store cookies into this store; null means the client's own. */
	public void configCookieStore(CookieStore cookieStore) {
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		// params must not be null here, unlike afinal, which sends the bare URL when params is
		// null.
		send(new HttpGet(url + "?" + params.getParamString()), null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send(new HttpPost(url), params, callBack);
	}

	@SuppressWarnings("unchecked")
	private void send(final HttpUriRequest request, final AjaxParams bodyParams,
			AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final Handler handler = new Handler(Looper.getMainLooper());
		cb.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					if (bodyParams != null) {
						((HttpPost) request).setEntity(bodyParams.getEntity());
					}
					// A context per request that reads through to the shared one (cookie store).
					HttpResponse response = httpClient.execute(request, new BasicHttpContext(httpContext));
					StatusLine status = response.getStatusLine();
					HttpEntity entity = response.getEntity();
					final String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
					if (status.getStatusCode() / 100 != 2) {
						result = failure(cb, new HttpResponseException(status.getStatusCode(),
								status.getReasonPhrase()), status.getStatusCode(), status.getReasonPhrase());
					} else {
						result = new Runnable() {
							@Override
							public void run() {
								cb.onSuccess(body);
							}
						};
					}
				} catch (Exception e) {
					result = failure(cb, e, 0, e.getMessage());
				}
				handler.post(result);
			}
		}).start();
	}

	private static Runnable failure(final AjaxCallBack<Object> cb, final Throwable t,
			final int errorNo, final String strMsg) {
		return new Runnable() {
			@Override
			public void run() {
				cb.onFailure(t, errorNo, strMsg);
			}
		};
	}
}
