/*
 * Holds three base URL strings, all set to the same value by default, each readable and
 * replaceable through its own getter and setter. The setters change only this instance, so a new
 * ConnectionUrl starts with the defaults again.
 */
package com.synetix.sgps.connection;

public class ConnectionUrl {

    String baseurl = "https://portal.example/onlinepay/";
    String baseur2 = "https://portal.example/onlinepay/";
    String baseur3 = "https://portal.example/onlinepay/";

    public String getBaseurl() {
        return baseurl;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public String getBaseur2() {
        return baseur2;
    }

    public void setBaseur2(String baseur2) {
        this.baseur2 = baseur2;
    }

    public String getBaseur3() {
        return baseur3;
    }

    public void setBaseur3(String baseur3) {
        this.baseur3 = baseur3;
    }
}
