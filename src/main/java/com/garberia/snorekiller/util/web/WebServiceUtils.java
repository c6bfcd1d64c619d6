/*
 * Sends SOAP 1.2 requests to the main endpoint in AppConstant and returns the response as a
 * string, or null on failure. Both methods build the same envelope: a body named after the method
 * in the shared namespace and filled from the parameter map, plus one header element carrying
 * username and password children. They differ only in the transport timeout, 15000 versus 5000
 * milliseconds, and in that the first method logs progress and failures while the second discards
 * exceptions silently.
 */
package com.garberia.snorekiller.util.web;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * 调用WebService服务
 */
public class WebServiceUtils {
	/**
	 * WebService的调用
	 * 
	 * @param methodName
	 *            被调用的方法名称
	 * @param bodyParams
	 *            SOAPBody体所包含的参数-键值对map
	 * @return xml字符串格式，失败时为null
	 */
	public static String callDotNetWS(String methodName,
			@SuppressWarnings("rawtypes") Map bodyParams) {
		// soap action
		String SOAP_ACTION = AppConstant.GARBERIA_NAMESPACE + methodName;
		// soap body
		SoapObject request = new SoapObject(AppConstant.GARBERIA_NAMESPACE,
				methodName);
		// A null or empty map sends the method with no parameters; otherwise each entry becomes a
		// child property named by its key, in the map's iteration order.
		if (bodyParams != null && !bodyParams.isEmpty()) {
			@SuppressWarnings("rawtypes")
			Iterator it = bodyParams.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> e = (Map.Entry<String, Object>) it.next();
				// Keys pass through toString, so non-String keys are accepted, but a null key
				// throws a NullPointerException here, before the try block.
				request.addProperty(e.getKey().toString(), e.getValue());
			}
		}
		// envelope, SOAP 1.2
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER12);
		// Setting dotNet adjusts ksoap2's serialization for a .NET service.
		envelope.dotNet = true;
		envelope.bodyOut = request;
		// soap header
		Element[] header = new Element[1];
		// The header element names and text must match the header type the service declares, or
		// the service will not read the credentials.
		header[0] = new Element().createElement(AppConstant.GARBERIA_NAMESPACE,
				AppConstant.GARBERIA_SOAPHEADER_ParentElement_Name);

		Element username = new Element().createElement(
				AppConstant.GARBERIA_NAMESPACE,
				AppConstant.GARBERIA_SOAPHEADER_ChildElement_Name1);
		Element pass = new Element().createElement(
				AppConstant.GARBERIA_NAMESPACE,
				AppConstant.GARBERIA_SOAPHEADER_ChildElement_Name2);

		username.addChild(Node.TEXT, AppConstant.GARBERIA_SOAPHEADER_USERNAME);
		header[0].addChild(Node.ELEMENT, username);

		pass.addChild(Node.TEXT, AppConstant.GARBERIA_SOAPHEADER_PASSWORD);
		header[0].addChild(Node.ELEMENT, pass);
		envelope.headerOut = header;
		// request body
		envelope.setOutputSoapObject(request);
		// transport, 超时时间毫秒
		MyAndroidHttpTransport androidHT = new MyAndroidHttpTransport(
				AppConstant.GARBERIA_WSDL_URL, 15000);
		Object result;
		try {
			Log.e("test", "正在请求webService，请稍等.........call");
			androidHT.call(SOAP_ACTION, envelope);
			Log.e("test", "正在请求webService，请稍等.........getResponse");
			// getResponse gives the returned body value; a fault reply raises an exception here
			// instead.
			result = envelope.getResponse();
		}catch (Exception e) {
			Log.e("test", "callDotNetWS_Exception:"+e.getMessage());
			// Timeouts, network errors and faults all end here as null, just like an empty reply.
			return null;
		}
		if (result != null) {
			return result.toString();
		} else {
			Log.d("test", "请求webService，返回空");
			return null;
		}
	}

	/**
	 * 调用WebService服务
	 * 
	 * @param methodName
	 *            被调用的方法名称
	 * @param bodyParams
	 *            SOAPBody体所包含的参数-键值对map
	 * @return 返回结果字符串，失败时为null
	 */
	public static String callRegistrationWS(String methodName,
			@SuppressWarnings("rawtypes") Map bodyParams) {
		// Builds the same request as callDotNetWS; only the timeout and the error handling differ.
		String SOAP_ACTION = AppConstant.GARBERIA_NAMESPACE + methodName;

		// webservice空间名称
		SoapObject request = new SoapObject(AppConstant.GARBERIA_NAMESPACE,
				methodName);
		if (bodyParams != null && !bodyParams.isEmpty()) {
			@SuppressWarnings("rawtypes")
			Iterator it = bodyParams.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> e = (Map.Entry<String, Object>) it
						.next();
				// 传输的参数
				request.addProperty(e.getKey().toString(), e.getValue());
			}
		}

		// 获得序列化的Envelop, SOAP 1.2
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER12);
		envelope.dotNet = true;
		envelope.bodyOut = request;
		// 头部信息
		Element[] header = new Element[1];
		header[0] = new Element().createElement(AppConstant.GARBERIA_NAMESPACE,
				AppConstant.GARBERIA_SOAPHEADER_ParentElement_Name);
		Element username = new Element().createElement(
				AppConstant.GARBERIA_NAMESPACE,
				AppConstant.GARBERIA_SOAPHEADER_ChildElement_Name1);
		Element pass = new Element().createElement(
				AppConstant.GARBERIA_NAMESPACE,
				AppConstant.GARBERIA_SOAPHEADER_ChildElement_Name2);

		username.addChild(Node.TEXT, AppConstant.GARBERIA_SOAPHEADER_USERNAME);
		header[0].addChild(Node.ELEMENT, username);
		pass.addChild(Node.TEXT, AppConstant.GARBERIA_SOAPHEADER_PASSWORD);
		header[0].addChild(Node.ELEMENT, pass);

		envelope.headerOut = header;

		// 设置request body
		envelope.setOutputSoapObject(request);

		// The shorter 5000 millisecond timeout means slow replies fail sooner here than in
		// callDotNetWS.
		MyAndroidHttpTransport androidHT = new MyAndroidHttpTransport(
				AppConstant.GARBERIA_WSDL_URL, 5000);
		// Starting at null lets a failure inside the try, whose exception is dropped without
		// logging, fall through to the null return.
		Object result = null;
		try {
			androidHT.call(SOAP_ACTION, envelope);
			result = envelope.getResponse();

		} catch (Exception e) {

		}
		if (result!= null) {
			return result.toString();
		} else {
			return null;
		}
	}

}
