/*
 * Fetches text over HTTP: getData sends a GET through HttpURLConnection and postData sends a JSON
 * body through the Apache client. Both read the reply line by line and join the lines with no
 * separator, so line breaks in the body are lost. Failures during the exchange are printed rather
 * than thrown, so the caller gets whatever text was read before the failure, or an empty string.
 */
package wj.EBroche;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpDownloader {

	private URL url = null;
	/**
	 * Both timeouts are in milliseconds: 20 * 1000 gives 20 seconds for connecting and 20 seconds
	 * for each read.
	 */
	private int connectTimeout = (20 * 1000);
	private int readTimeout = (20 * 1000);
	
	public HttpDownloader() {
		
	}

	public String getData(String urlString, boolean isGB2312){
		
		HttpURLConnection urlConn = null;
        InputStream inputStream = null;
		StringBuffer sb = new StringBuffer();
		BufferedReader buffer = null;
		
		System.out.println("http connect: " + urlString);
    	try {  
        	//create connect
        	url = new URL(urlString);
        	urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(connectTimeout);
            urlConn.setReadTimeout(readTimeout);
            
            //get data
            inputStream = urlConn.getInputStream();
            // The charset is not taken from the response headers; only the flag chooses between
            // UTF-8 and GB2312.
            String charSetName = "utf-8";
            if(isGB2312){
            	charSetName = "gb2312";
            }
			buffer = new BufferedReader(new InputStreamReader(inputStream,
						charSetName));
            // readLine drops the line terminator, so a body of "a\nb" comes back as "ab".
            while (true) {
                String line = buffer.readLine();
                if (line == null){
                   break;
                }
                sb.append(line);
            }
            
    	} catch (Exception e) {
    		System.out.println("GET error:"+e.getMessage());
			e.printStackTrace();
        } finally {  
        	//close
        	try{
	            if (inputStream != null){
	            	inputStream.close();
	            }
	            if (buffer != null){
	            	buffer.close();
	            }
	            urlConn.disconnect();
        	} catch(Exception e){
    			e.printStackTrace();
            }
        }
    	// Text read before an exception is still returned; an unreachable host yields an empty
    	// string.
    	return sb.toString();
	}

	public String postData(String urlString, String postDataString){
		
		System.out.println("http post: " + urlString);
		
		StringBuffer getBuffer = new StringBuffer();
		BufferedReader buffer = null;
		
    	//create connect
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(urlString);
		// The caller must pass JSON text, because this header declares the body as JSON.
		httppost.addHeader("Content-Type", "application/json");
		httppost.addHeader("User-Agent", "imgfornote");

		try { 
			// Encodes the body as UTF-8 whatever the platform default is.
			StringEntity postDataStringEntity = new StringEntity(postDataString,"utf-8");
			httppost.setEntity(postDataStringEntity);
			HttpResponse response = httpclient.execute(httppost);
        	// Only a 200 status reads the body; any other status returns an empty string without
        	// raising an error.
        	if (response.getStatusLine().getStatusCode() == 200){
    			// No charset is given here, so the reply is decoded with the platform default
    			// encoding.
    			buffer = new BufferedReader(new InputStreamReader(response
    					.getEntity().getContent()));
                while (true) {
                    String line = buffer.readLine();
                    if (line == null){
                       break;
                    }
                    getBuffer.append(line);
                }
                buffer.close();
            }
        } catch (Exception e) {
    		System.out.println("post error:"+e.getMessage());
            if (buffer != null){
            	try{
		            buffer.close();
	        	} catch(Exception e1){
	    			e1.printStackTrace();
	            }
            }
        }
    	// Releases the connection, also when a response other than 200 was left unread.
    	httpclient.getConnectionManager().shutdown();
    
    	return getBuffer.toString();
	}

}
