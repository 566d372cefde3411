/*
 * Data binding id constants; _all, value 0, stands for every bindable property.
 */
package com.evbetro;

public class BR {
  public static final int _all = 0;
}
