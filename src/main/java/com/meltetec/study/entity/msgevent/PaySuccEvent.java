/*
 * Parses a product id string into a long once, at construction.
 */
package com.meltetec.study.entity.msgevent;

import android.text.TextUtils;

public class PaySuccEvent {

  long productId;
  public PaySuccEvent(String id) {
    // Null, empty or non-digit ids leave productId at 0, e.g. "42" gives 42 but "4a" gives 0.
    if(!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)){
      productId = Long.parseLong(id);
    }
  }
  public long getProductId() {
    return productId;
  }
}
