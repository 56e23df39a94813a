/*
 * Common view of an API reply: typed payload, status code and paging information.
 */
package app.order.response.base;

import com.melvotor.vthemestore.core.data.model.common.PageInfo;

public interface ApiResponse<T> {
  T getData();

  int getCode();


  PageInfo getPageInfo();
}
