package com.telbevia.main;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtils {  
	  
    /** 
     * Encodes the string in UTF-8 URL form and decodes it back. 
     */  
    public static String normalize(String url) throws UnsupportedEncodingException{  
        // The round trip returns ordinary text unchanged. For example, "a b+c" becomes "a+b%2Bc"
        // and then "a b+c" again.
        String newUrl = URLEncoder.encode(url,"UTF-8");  
		return URLDecoder.decode(newUrl,"UTF-8");  
    }  
  
}
