/*
 * Shared helpers for parsing web service XML replies and for starting background calls.
 * StringToXML turns a reply string into a DOM Document, and GetValueFromXML and GetPaymentResult
 * build on it, with GetPaymentResult reading fields through getChildValue. The helpers catch
 * exceptions, log them through MyTV.LogException and return an empty string, a default or null.
 * The CallWebservice and CallAsync methods only start CallRestService or AsyncCall tasks and
 * return at once, so their return value carries no service reply.
 */
package myTV.Framework;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import myTV.Objects.PaymentResult;
import myTV.Objects.PosterType;
import myTV.Presentation.MyTV;

import org.apache.http.HttpEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Common {   
   /**
    * Returns the text of the first descendant element named tagName at any depth, not only a
    * direct child, by reading that element's first child node; e.g. <status>OK</status> yields
    * "OK". An absent or empty element yields "", and a first child that is itself an element
    * yields null, since DOM elements have no node value.
    */
   public String getChildValue(Element ele, String tagName){	
		String textVal = "";
		try {
		    NodeList nl = ele.getElementsByTagName(tagName);
		    if(nl!=null && nl.getLength()>0) {
		        Element el = (Element)nl.item(0);
		        if (el.hasChildNodes())
		        {
		        	textVal = el.getFirstChild().getNodeValue();	
		        }		        
		    }
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
		return textVal;
	}
    
   /**
    * Uses the same descendant search as getChildValue but reads an attribute of the first match;
    * gives "" when the element or the attribute is missing.
    */
   public String getChildValueAttribute(Element ele, String tagName, String AttributeName){	
		String textVal = "";
		try {
		    NodeList nl = ele.getElementsByTagName(tagName);
		    if(nl!=null && nl.getLength()>0) {
		        Element el = (Element)nl.item(0);
		        if (el.hasAttribute(AttributeName))
		        {
		        	textVal = el.getAttribute(AttributeName);	
		        }
		    }
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
		return textVal;
	}
    
  /**
   * Here tagName names an attribute of ele itself, and DOM returns "" for a missing attribute.
   */
  public String getAttributeValue(Element ele, String tagName){	
		String textVal = "";
		try {
			textVal = ele.getAttribute(tagName);			    
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
		return textVal;
	}
    
    /**
     * Returns null whenever parsing fails, so callers must check for null before using the
     * Document.
     */
    public Document StringToXML(String xmlString)
    {      	
    	try
    	{
    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();        
    		// keep external entities out of parsed responses where the parser allows it
    		try
    		{
    			// Both features sit in one try block, so if the first is rejected the second is
    			// never attempted.
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		}
    		catch (ParserConfigurationException unsupported)
    		{
    			// the platform parser does not support these features
    		}
    	    try
    	    {	    	    	
    	        DocumentBuilder builder = factory.newDocumentBuilder();
    	        return builder.parse(new InputSource(new StringReader(xmlString)));
    	    }
    	    catch (ParserConfigurationException pce)
    	    {
    	    	MyTV.LogException(pce);
    	    }
    	    catch (SAXException se)
    	    {
    	    	MyTV.LogException(se);
    	    }
    	    catch (IOException ioe)
    	    {
    	    	MyTV.LogException(ioe);
    	    }
    	}
    	catch (Exception ex)
    	{
    		MyTV.LogException(ex);
    	}
	    return null;
    }
    
    /**
     * Returns "0" as soon as the request task has been started, never the service's reply, and ""
     * only if starting it threw; this form runs the task with ShowDialog true.
     */
    public String CallWebservice(String URL, String Action)
	{
    	String response = "";
        try
        {
        	CallWebserviceAsync(URL, Action);
        	response = "0";
                
        }catch(Exception ex)
        {
		    MyTV.LogException(ex);
        }
        return response;
	}
	
    public String CallWebservice(String URL, String Action, Boolean ShowDialog)
	{
    	String response = "";
        try
        {
        	CallWebserviceAsync(URL, Action, ShowDialog);
        	response = "0";
                
        }catch(Exception ex)
        {
		    MyTV.LogException(ex);
        }
        return response;
	}
    
	
	private void CallWebserviceAsync(String URL, String Action)
	{
		try {
			CallWebserviceAsync(URL,Action,true);			
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}

	private void CallWebserviceAsync(String URL, String Action, Boolean ShowDialog)
	{
		try {
			CallRestService callRestService = new CallRestService();
			callRestService.ShowDialog = ShowDialog;

			// The task receives one list with the URL first and the action second; keep this
			// order.
			List<String> stringList = new ArrayList<String>();
			stringList.add(URL);
			stringList.add(Action);

			callRestService.execute(stringList);
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}
	
	/**
	 * Starts an AsyncCall task with a one-element list holding only the action and returns without
	 * waiting.
	 */
	public void CallAsync(String Action)
	{
		try 
		{			
        	AsyncCall asyncCall = new AsyncCall();
        	List<String> stringList = new ArrayList<String>();
        	stringList.add(Action);
        	asyncCall.execute(stringList);
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
	}
	
	/**
	 * Copies the body in 4096-byte chunks until read returns -1 at end of stream, then decodes the
	 * bytes with the platform default charset. Failures are logged and give "" rather than an
	 * exception.
	 */
	public String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
		try
		{
			InputStream in = entity.getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int n = 1;
			while (n>0) {
			byte[] b = new byte[4096];
			n =  in.read(b);
			if (n>0) out.write(b, 0, n);
			}
			in.close();
			return out.toString();
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);
		}
		return "";
	}
	
	/**
	 * Looks for TagName only inside the first <result> element. DefaultValue is returned when the
	 * reply does not parse or has no <result>; a missing or empty tag, or any exception, gives "".
	 * E.g. "<result><code> 5 </code></result>" with TagName "code" gives "5", trimmed.
	 */
	public String GetValueFromXML(String xmlResponse, String TagName, String DefaultValue)	
	{
		String response = "";
		try 
		{
			Document document = StringToXML(xmlResponse);
			response = DefaultValue;
			if (document != null)
			{
				NodeList nodeList = document.getElementsByTagName("result");
				if (nodeList != null && nodeList.getLength() > 0) {
					Node firstNode = nodeList.item(0);					
					if (firstNode.getNodeType() == Node.ELEMENT_NODE) {						
						Element firstElement = (Element) firstNode;						
						NodeList tagList = firstElement.getElementsByTagName(TagName);
						
						if (tagList.getLength() > 0)
						{
							Element tagElement = (Element) tagList.item(0);
							NodeList textList = tagElement.getChildNodes();
							if (textList.getLength() > 0) 
							{
								response = textList.item(0).getNodeValue().trim();
							}	
							else
							{
								response = "";
							}
						}
						else
						{
							response = "";
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			MyTV.LogException(ex);			
			response = "";
		}
		return response;
	}

		
	/**
	 * readLine strips line terminators and lines are appended with no separator, so "a\nb" becomes
	 * "ab". Bytes are decoded with the platform default charset, and the stream is closed after
	 * reading.
	 */
	public String convertStreamToString(InputStream is) throws Exception {
		try{
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        while ((line = reader.readLine()) != null) {
	            sb.append(line);
	        }
	        is.close();
	        return sb.toString();
		}
		catch(Exception ex)
		{
			MyTV.LogException(ex);
		}
		return "";
	}
	    
    /**
     * Matches by suffix in the order written, so "myliveTV" gives liveTV; an unmatched string
     * gives vod. A null string throws inside the try and keeps the initial channel value.
     */
    public PosterType  GetPosterType(String PosterTypeString)
    {
    	PosterType _posterType = PosterType.channel;
    	try {
    		if (PosterTypeString.endsWith("vod"))     			
    			_posterType = PosterType.vod;
    		else if (PosterTypeString.endsWith("video"))     			
    			_posterType = PosterType.video;
    		else if (PosterTypeString.endsWith("liveTV"))
    			_posterType = PosterType.liveTV;
    		else if (PosterTypeString.endsWith("WatchChannel"))
    			_posterType = PosterType.WatchChannel;
    		else if (PosterTypeString.endsWith("category"))
    			_posterType = PosterType.category;
    		else
    			_posterType = PosterType.vod;
    	}
    	catch (Exception ex)
    	{
    		MyTV.LogException(ex);
    	}
    	
    	return	_posterType;
    }
    
  /**
   * Returns null when the reply does not parse or has no element named TagName; otherwise a
   * missing child field becomes "" through getChildValue.
   */
  public PaymentResult GetPaymentResult(String WSResponse, String TagName){
    	
    	PaymentResult ObjPaymentResult =null;
    	try
    	{
	    	Document doc = StringToXML(WSResponse);
			
			if(doc != null)
			{
				NodeList nl = doc.getElementsByTagName(TagName);
				if (nl != null && nl.getLength() > 0) {
					Element el = (Element) nl.item(0);
					
					
					ObjPaymentResult = new PaymentResult();
					ObjPaymentResult.status = this.getChildValue(el, "status");
					ObjPaymentResult.AuthenticationMessage = this.getChildValue(el, "AuthenticationMessage");
					ObjPaymentResult.ReceiptNumber = this.getChildValue(el, "ReceiptNumber");
										
				}
			}
			
			
    	}
    	catch (Exception ex)
    	{
    		MyTV.LogException(ex);
    	}
    	return ObjPaymentResult;
    }
}
