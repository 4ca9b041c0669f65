/* Stand-in for the Tencent X5 SslError: the certificate error of a page load (the system engine's). */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
