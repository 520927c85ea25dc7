/*
 * Downloads a file through the CommonService Retrofit interface and streams the body to disk,
 * reporting failures to a DownloadCallback by id. The constructor builds one OkHttp client,
 * holding a DownloadInterceptor given the same callback and a 15-second connect timeout, and a
 * Retrofit instance using the RxJava2 call adapter. download requests the file on an io thread,
 * copies the body stream to the target file on a computation thread, and reports request errors
 * through the callback.
 */
package com.daldatro.lib_common.utils;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.daldatro.lib_common.vm.CommonService;

public class DownloadUtils {
	private static final String TAG="DownloadUtils";
	private static final int TIMEOUT_SECONDS = 15;

	private String downloadUrl;
	String baseUrl;
	private Retrofit retrofit;
	private DownloadCallback callback;
	public DownloadUtils(String baseUrl, DownloadCallback callback){
		this.baseUrl = baseUrl;
		this.callback = callback;
		DownloadInterceptor interceptor = new DownloadInterceptor(callback);
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(interceptor)
				.retryOnConnectionFailure(true)
				.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.build();

		// Retrofit's builder throws IllegalArgumentException if baseUrl is malformed or its path
		// does not end with a slash.
		retrofit = new Retrofit.Builder()
				.baseUrl(this.baseUrl)
				.client(okHttpClient)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
	}


	private static InputStream getStream(ResponseBody body) throws Exception {
		return body.byteStream();
	}


	private void saveToFile(File dest, String id, InputStream stream) throws Exception {
		writeStreamToFile(stream, dest, id);
	}
	/**
	 * The throwable is not passed on, so every error reaching here is reported with the same fail
	 * message.
	 */
	private void handleError(String id, Throwable throwable) throws Exception {
		callback.onFailure("fail", id);
	}

	private void writeStreamToFile(InputStream stream, File dest,String id){
		// Any earlier file at dest is removed before the copy starts.
		if (dest.exists()) {
			dest.delete();
		}
		// Try-with-resources closes the response stream and the file on every path. Each failure
		// is reported with its own message instead of being rethrown.
		try (InputStream in = stream; FileOutputStream fos = new FileOutputStream(dest)) {
			byte[] buffer = new byte[1024];
			int len;
			while ((len=in.read(buffer))!=-1){
				fos.write(buffer,0,len);
			}
		} catch (FileNotFoundException e) {
			callback.onFailure("FileNotFoundException", id);
		}
		catch (IOException e) {
			callback.onFailure("IOException", id);
		}catch (Exception e) {
			callback.onFailure("download error", id);
		}
	}

	/**
	 * Downloads a file through the common service and writes it to the given file.
	 *
	 * @param id identifier reported back to the callback on failure
	 */
    public void  download(@io.reactivex.annotations.NonNull String fileUrl, final File downloadFile, final String id, String downloadHost){
            // Only errors from the request or from getting the stream reach doOnError, because the
            // copy in saveToFile catches and reports its own failures.
            retrofit.create(CommonService.class)
					.downloadFile(fileUrl,id,downloadHost)
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.map(responseBody -> getStream(responseBody))
					.observeOn(Schedulers.computation())
					.doOnNext(inputStream-> saveToFile(downloadFile, id, inputStream))
					.observeOn(AndroidSchedulers.mainThread())
					.doOnError(throwable -> handleError(id, throwable))
					.subscribe(new Observer<InputStream>() {
				@Override
				public void onSubscribe(@NonNull Disposable d) {

				}

				@Override
				public void onNext(@NonNull InputStream inputStream) {

				}

				// This onError is empty but present, so errors already reported by doOnError end
				// here instead of going to RxJava's global error handler.
				@Override
				public void onError(@NonNull Throwable e) {
				}

				@Override
				public void onComplete() {

				}
			});
	}
}
