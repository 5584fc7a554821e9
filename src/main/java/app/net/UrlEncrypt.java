/*
 * signUrl hands back the given URL unchanged, adding no parameters.
 */
package app.net;

public class UrlEncrypt {

    public static String signUrl(String url) {
        return url;
    }

}
