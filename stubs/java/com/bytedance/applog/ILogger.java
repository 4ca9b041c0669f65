/* Plain stand-in for the ByteDance AppLog analytics SDK (not served): its log callback. */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
