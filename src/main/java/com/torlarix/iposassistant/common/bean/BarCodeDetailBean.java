/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.torlarix.iposassistant.common.bean;

public class BarCodeDetailBean {
}
