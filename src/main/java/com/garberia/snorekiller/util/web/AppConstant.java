/*
 * Holds the service endpoint addresses, the SOAP namespace, the header element names and the
 * header username and password values read by the web service calls. All fields are public static
 * but not final, so any code can reassign them while the app runs.
 */
package com.garberia.snorekiller.util.web;

/**
 * Each value is read wherever it is used, so reassigning a field changes every later request.
 */
public class AppConstant {
	/** WS1webService的接口地址 */
	public static String GARBERIA_WSDL_URL1 = "http://ws.example/SnoreWX.asmx";
	
	
	/** webService的接口地址 */
	public static String GARBERIA_WSDL_URL = "http://ws.example/SnorekillerWS.asmx";

	/** 上述webService的命名空间 */
	public static String GARBERIA_NAMESPACE = "http://ns.example/";

	/** soapheader 概要名称 */
	public static String GARBERIA_SOAPHEADER_ParentElement_Name = "MXSoapHeader";
	/** soapheader 用户名的属性名，与webservice返回的xml一致 */
	public static String GARBERIA_SOAPHEADER_ChildElement_Name1 = "Username";
	/** soapheader 密码的属性名，与webservice返回的xml一致 */
	public static String GARBERIA_SOAPHEADER_ChildElement_Name2 = "Password";
	/** 用户名 与webservice约定的字段名 */
	public static String GARBERIA_SOAPHEADER_USERNAME = "YOUR_SOAP_USERNAME";
	/** 密码 与webservice约定的字段名 */
	public static String GARBERIA_SOAPHEADER_PASSWORD = "YOUR_SOAP_PASSWORD";

}
