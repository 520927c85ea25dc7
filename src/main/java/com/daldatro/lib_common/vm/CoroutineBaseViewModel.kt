/*
 * Turns suspend network calls into response objects rather than thrown exceptions, and posts the
 * results to LiveData from a background coroutine. getRequest and getRequestNoData catch any
 * Throwable, print its stack trace and return a response with code 404. The two LiveData
 * extensions launch on viewModelScope with Dispatchers.IO and delegate to those methods.
 */
package com.daldatro.lib_common.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pellario.lib.common.base.vm.BaseViewModel
import com.pellario.lib.common.base.vm.DataResponse
import com.pellario.lib.common.base.vm.NoDataResponse
import com.pellario.lib.common.ext.ResponseLiveData
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

open class CoroutineBaseViewModel:BaseViewModel() {
    /**
     * errorAction runs only on the failure path, after code and msg are set on the response that
     * is then returned.
     */
    suspend fun<T> getRequest(request:suspend ()-> DataResponse<T>, errorAction:(suspend (DataResponse<Any?>)->Unit)? = null):DataResponse<T>{
        return try{
            request()
        }catch (e:Throwable){
            e.printStackTrace()
            val response= DataResponse<T>(data = null)
            // HTTP, connection and unknown-host failures all get the fixed message "service
            // error"; any other Throwable keeps its own message, which may be null.
            when(e){
                is HttpException,
                is ConnectException,
                is UnknownHostException ->{
                    response.code=404
                    response.msg="service error"
                }
                else ->{
                    response.code=404
                    response.msg=e.message
                }
            }
            errorAction?.invoke(response)
            response
        }
    }

    /**
     * Uses the same mapping as getRequest but takes no error callback, and a null exception
     * message becomes an empty string.
     */
    suspend fun getRequestNoData(request:suspend ()-> NoDataResponse):NoDataResponse{
        return try{
            request()
        }catch (e:Throwable){
            e.printStackTrace()
            when(e){
                is HttpException,
                is ConnectException,
                is UnknownHostException ->{
                    NoDataResponse(404,"service error")
                }
                else ->NoDataResponse(404, e.message?:"")
            }
        }
    }

    fun MutableLiveData<NoDataResponse>.postNoDataInRequest(request:suspend ()-> NoDataResponse){
        // The coroutine runs off the main thread, so the result goes out through postValue, and it
        // is cancelled together with the ViewModel.
        viewModelScope.launch(Dispatchers.IO) {
            this@postNoDataInRequest.postValue(getRequestNoData(request))
        }
    }

    fun <T>ResponseLiveData<T?>.postValueInRequest(
        errorAction:(suspend (DataResponse<Any?>)->Unit)? = null,
        request:suspend ()-> DataResponse<T>
    ){
        viewModelScope.launch(Dispatchers.IO) {
            val value = getRequest(request, errorAction)
            // an empty string payload is posted without data
            when (value.data) {
                is String ->{
                    // For example, data "" is posted as a new response with the same msg and code
                    // but null data, while "abc" is posted unchanged.
                    if (value.data.isEmpty()){
                        val newValue = DataResponse<T>(value.msg,value.code,null)
                        this@postValueInRequest.postValue(newValue)
                    }else{
                        this@postValueInRequest.postValue(value)
                    }
                }
                else ->{
                    this@postValueInRequest.postValue(value)
                }
            }
        }
    }
}
