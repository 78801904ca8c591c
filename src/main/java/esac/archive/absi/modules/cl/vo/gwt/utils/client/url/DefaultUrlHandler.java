/*
 * Encodes and decodes strings with GWT's query-string URL encoding, returning null for null input
 * instead of passing it to the URL class.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.url;

import com.google.gwt.http.client.URL;

public class DefaultUrlHandler implements UrlHandler 
{

    @Override
    public void initialize() {} 
       

    @Override
    public String encode(String decodedURL)
    {
        if ( decodedURL == null ) 
        {
            return null;
        }
        
        // encodeQueryString also escapes characters such as '&' and '=', and it writes a space as
        // '+'.
        return URL.encodeQueryString(decodedURL);
    }


    @Override
    public String decode(String encodedURL)
    {
        if (encodedURL == null) 
        {
            return null;
        }
  
        return URL.decodeQueryString(encodedURL);
    }
}
