/* Stand-in for SmartRefreshLayout's refresh header interface (the library is not served). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
