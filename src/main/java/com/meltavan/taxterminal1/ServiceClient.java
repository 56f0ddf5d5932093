/*
 * Holds fixed XML request documents for invoice lookup, invoice reporting and region download, and
 * sends requests in two ways. getResult Base64-encodes the lookup request and sends it as the only
 * parameter of a SOAP 1.1 call to a fixed endpoint; it does not read the reply. httpPost
 * Base64-encodes any XML, posts it as a form together with a method name to the address in the
 * static url field, and Base64-decodes the reply. The url field is shared mutable state that the
 * server selection and settings screens overwrite.
 */
package com.meltavan.taxterminal1;

import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceClient {

			// 定义webservice 的命名空间
			// 定义要调用的方法
			private static final String NAMESPACE = "http://service.netinv.invoice.example";
			private static final String METHOD_NAME = "mobileSearch";
			// webservice服务地址,IP 是主机所在局域网的IP
			private static String URL = "http://192.168.8.180:9001/fpcy_ww/services/IWebService";
			/**
			 * Public and static so other screens can replace it; httpPost reads it on each call,
			 * so a change applies to the next request.
			 */
			public static String url = "http://192.168.8.44:8080/InvoiceQueryService/servlet/InvoiceQuery";
			private static String SOAP_ACTION = "http://service.netinv.invoice.example/mobileSearch";
			/***
			 * 获取查询服务
			 *
			 * @throws IOException
			 * @throws XmlPullParserException
			 */
			public static void getResult() throws IOException,
					XmlPullParserException {
				// getBytes() with no argument uses the default charset, so the Chinese text in the
				// XML is encoded with it. Base64.DEFAULT inserts line breaks into the output.
				String strReq = mobileRequest();
				strReq= Base64.encodeToString(strReq.getBytes(),0,strReq.getBytes().length,Base64.DEFAULT);
				System.out.println("rpc------");
				System.out.println("rpc------");
				SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
				System.out.println("rpc" + rpc);
				// The whole encoded document goes out as the single parameter in0 of the
				// mobileSearch operation.
				rpc.addProperty("in0", strReq);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = rpc;
				// dotNet false keeps ksoap2's non-.NET encoding; setOutputSoapObject then sets
				// bodyOut again to the same object.
				envelope.dotNet = false;
				envelope.setOutputSoapObject(rpc);
				HttpTransportSE ht = new HttpTransportSE(URL);
				ht.debug = true;
				try {
					// Any reply stays in the envelope and is not returned; I/O and parse errors
					// are printed and rethrown to the caller.
					ht.call(SOAP_ACTION, envelope);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					throw e;
				}
			}

			/**
			 * Returns a constant lookup request. Every value is a literal, so each call yields the
			 * same text, and empty tags stand for conditions left unset.
			 */
			public static String mobileRequest() {
				String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<root>"
						+ "\t<FP_XX_CX_QQ class=\"FP_XX_CX_QQ\">"
						+ "\t\t<PROTOCOLINFO class=\"PROTOCOLINFO\">"
						+ "\t\t\t<PROTOCOLVER>1.0</PROTOCOLVER>"
						+ "\t\t\t<TRANSVER>1.0</TRANSVER>"
						+ "\t\t</PROTOCOLINFO>"
						+ "\t\t<FP_CX_REQUEST_CJDATA class=\"FP_CX_REQUEST_CJDATA\">"
						+ "\t\t   <CXFS>03</CXFS>" + "\t           <SBH>13000000000</SBH>"
						+ "\t           " + "\t\t</FP_CX_REQUEST_CJDATA>"
						+ "\t\t<FP_CX_REQUEST_CONDITION class=\"FP_CX_REQUEST_CONDITION\">"
						+ "\t\t          <!--增加查询ID-->" + "\t\t    <CXID>211001</CXID>" + "\t\t         "
						+ "\t\t    <FPDM>146001010202</FPDM>"
						+ "\t\t\t<FPHM>00759275</FPHM>"
						+ "\t\t\t<FWM></FWM>"
						+ "\t\t\t<MM></MM>"
						+ "\t\t\t<KPJE>453</KPJE>" //开票金额
						+ "\t\t\t<KPFSBH>123</KPFSBH>"
		                + "\t\t\t<KPRQ></KPRQ>"

		                   //开票日期
		                + "\t\t\t"
						+ "\t\t\t<EWM></EWM>"
						+"\t\t\t<ZDY1>自定义1</ZDY1>"
						+"\t\t\t<ZDY2>自定义2</ZDY2>"
						+ "\t\t\t "
						+"\t\t\t<!-- 如果某一个查询没有，应该在将相应的标签置空,自定义条件需要客户端和服务器端协商指定，"
						+"\t\t\t所有有值的标签后台都需要验证，如不满足返回未查到相应的发票 -->"
						+ "\t\t</FP_CX_REQUEST_CONDITION>"
						+ "\t</FP_XX_CX_QQ></root>";
				return str;
			}

			/**
			 * Constant report request; like mobileRequest it takes no input, and many of its tags
			 * are sent empty.
			 */
			public static String informRequest() {
				String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<root>"
						+ "\t<FP_JB_DJ_QQ class=\"FP_JB_DJ_QQ\">"
						+ "\t\t<PROTOCOLINFO class=\"PROTOCOLINFO\">"
						+ "\t\t\t<PROTOCOLVER>1.0</PROTOCOLVER>"
						+ "\t\t\t<TRANSVER>1.0</TRANSVER>"
						+ "\t\t</PROTOCOLINFO>" + "\t\t"
						+ "\t\t<FP_JB_REQUEST_DATA>"
						+ "\t\t          <!--增加查询ID-->"
						+ "\t\t    <CXID></CXID>" + "\t\t    <JDID></JDID>"
						+ "\t\t    <FPDM>146001010202</FPDM>"
						+ "\t\t\t<FPHM>00759275</FPHM>" + "\t\t "
						+ "\t\t\t<KPFSBH>02139102</KPFSBH>"
						+ "\t\t\t<KJFMC>开具方名称</KJFMC>" + "\t\t"
						+ "\t\t\t<JBR_LXFS>举报人联系方式</JBR_LXFS>"
						+ "\t\t\t<JBSJ></JBSJ>"
						+ "\t\t\t<JBYY_DM></JBYY_DM>"
						+ "\t\t\t<JBYYXX></JBYYXX>" + "\t\t"
						+ "\t\t\t<CXRID>0</CXRID>"
						+ "\t\t\t<CXRFJH></CXRFJH>"
						+ "\t\t\t<JBRMC></JBRMC>"
						+ "\t\t\t<JBR_QTLXFS></JBR_QTLXFS>"
						+ "\t\t\t<XHFDZ></XHFDZ>"
						+ "\t\t\t<JBYY_MS></JBYY_MS>"
						+ "\t\t\t<GPFXXDZ></GPFXXDZ>"
						+ "\t\t\t<SCFP_KPJE></SCFP_KPJE>"
						+ "\t\t\t<SCFP_KPRQ></SCFP_KPRQ>"
						+ "\t\t\t<SCFP_XHFMC></SCFP_XHFMC>"
						+ "\t\t\t<SCFP_GHFMC></SCFP_GHFMC>"
						+ "\t\t\t<SCFP_SPMC></SCFP_SPMC>"
						+ "\t\t</FP_JB_REQUEST_DATA>" + "\t</FP_JB_DJ_QQ></root>";
				return str;
			}

			/**
			 * Constant download request holding one SJZDBB entry, which matches its size="1"
			 * attribute.
			 */
			public static String loadRegion() {
				String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<root>"
						+ "\t<DOWNLOAD_REQUEST_FP_JB class=\"DOWNLOAD_REQUEST_FP_JB\">"
						+ "\t\t<PROTOCOLINFO class=\"PROTOCOLINFO\">"
						+ "\t\t\t<PROTOCOLVER>1.0</PROTOCOLVER>"
						+ "\t\t\t<TRANSVER>1.0</TRANSVER>"
						+ "\t\t</PROTOCOLINFO>" + "\t\t"
						+ "\t\t<FP_JB_REQUEST_CJDATA class=\"FP_JB_REQUEST_CJDATA\">"
						+ "\t\t    <CXRID></CXRID>"
						+ "\t\t    <CXRFJH></CXRFJH>" + "\t\t</FP_JB_REQUEST_CJDATA>"
						+ "\t\t<SJZDBBS class=\"SJZDBB;\" size=\"1\">"
						+ "\t\t    <SJZDBB><SJBB_DM>34</SJBB_DM><BBH></BBH></SJZDBB>"
						+ "\t\t</SJZDBBS>" + "\t</DOWNLOAD_REQUEST_FP_JB></root>";
				return str;
			}


	/**
	 * 通过HTTP方式远程调用服务
	 *
	 * @param xmlString
	 *            xml请求信息
	 * @return 服务调用的结果
	 * @throws Exception
	 */
	public String httpPost(String methodName, String xmlString) throws Exception {

		// Remains empty when the status is not 200; decoding an empty string gives an empty
		// string, so a non-200 reply returns "" instead of throwing.
		String strResult = "";

		// The XML is Base64-encoded first; form encoding then escapes the '+', '/' and '='
		// characters and the line breaks that Base64.DEFAULT adds.
		xmlString = Base64.encodeToString(xmlString.getBytes(), 0, xmlString.getBytes().length, Base64.DEFAULT);

		HttpPost httpRequest = new HttpPost(url);
		//创建一组参数以存储他们
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", methodName));
		params.add(new BasicNameValuePair("param", xmlString));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The form is encoded as ASCII; the param value is Base64 text and so is always ASCII.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "ASCII"));
			//发出HTTP request
			HttpResponse httpResponse = client.execute(httpRequest);
			//若状态码为200，则正常返回
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				//取出返回字符串
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs on both success and failure; a new client is created for every call, so no
			// connection is reused between requests.
			client.getConnectionManager().shutdown();
		}
		// The response body is also expected to be Base64; Base64.decode throws
		// IllegalArgumentException on malformed input, and that is not caught here.
		strResult = new String(Base64.decode(strResult, Base64.DEFAULT));
		return strResult;
	}
}
