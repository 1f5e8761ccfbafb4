/*
 * Makes one SOAP 1.1 call with ksoap2: it builds a request from the namespace, method name and
 * string parameters, posts it to the endpoint and returns the response body as a SoapObject. It
 * returns null when the call fails or the envelope has no response.
 */
package com.mivotro.common.utils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceUtil {
	
	/**
	 * webservices调用的核心方法
	 * @param nameSpace 命名空间，一般定义在wsdl文件里
	 * @param methodName 把要执行的方法名称传进来就行了
	 * @param endPoint 目标地址，要连接的地址
	 * @param soapAction SOAP动作
	 * @param propertyMap 存放参数名与参数值的Map，连接服务端时会用到，如果没有可以传null进来 
	 * @return
	 */
	public static SoapObject getObject(String nameSpace, String methodName, String endPoint , String soapAction, HashMap<String, String> propertyMap) {
		
		SoapObject request = new SoapObject(nameSpace, methodName);
		// A null or empty map sends the request with no parameters; otherwise parameters follow
		// HashMap iteration order, which is not insertion order.
		if(propertyMap != null && propertyMap.size() != 0) {
			for (String propertyName : propertyMap.keySet()) {
				String propertyValue = propertyMap.get(propertyName);
				request.addProperty(propertyName, propertyValue);
			}
		}
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		soapEnvelope.bodyOut = request;
		// Switches ksoap2 to the .NET style of encoding the request.
		soapEnvelope.dotNet = true;
		HttpTransportSE httpTransport = new HttpTransportSE(endPoint);
		SoapObject soapObject = null;
		try {
			httpTransport.call(soapAction, soapEnvelope);
			// 是否执行成功
			if (soapEnvelope.getResponse() != null) {
				soapObject = (SoapObject) soapEnvelope.bodyIn; // maybe exception
				
			}
		} catch (Exception e) {
			// Transport and parse failures are printed, not thrown, so callers only see a null
			// return.
			e.printStackTrace();
		}

		return soapObject;
	}
}
