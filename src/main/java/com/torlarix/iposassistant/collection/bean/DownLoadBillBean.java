/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.torlarix.iposassistant.collection.bean;

public class DownLoadBillBean {
}
