/*
 * Encodes and decodes URL text; UrlHandlerFactory initializes it on each fetch.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.url;

public interface UrlHandler 
{
    void initialize();

    String encode(String decodedURL);

    String decode(String encodedURL);
}
