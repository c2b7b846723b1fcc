package modeller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a web address with HTTP GET. HttpURLConnection honours the JVM's proxy setting
 * (http.proxyHost / http.proxyPort).
 */
public class WebData {

    /**
     * Gives the reply body as text, or "" when the request fails or the service answers with an
     * error status. Spaces and double quotes in the address are percent-encoded.
     */
    public String getString(String address) {
        String url = address.trim().replace(" ", "%20").replace("\"", "%22");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() >= 400) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            System.out.println("WebData: " + url + " failed: " + e);
            return "";
        }
    }
}
