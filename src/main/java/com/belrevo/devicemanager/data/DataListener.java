/*
 * Callback receiving either a typed result or a failure message with its cause.
 */
package com.belrevo.devicemanager.data;

public interface DataListener<T> {

	void onSucess(T data);

	void onFailure(String mesaage, Throwable throwable);

}
